// Part of the in-app billing stand-in: the outcome of a billing call.
package com.fenvonix.videopopup.util;

public class IabResult {
    private final int response;
    private final String message;

    /**
     * The message is kept exactly as given; the real class appends a description of the response
     * code to it and also offers getMessage, which this stub lacks.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Shows the bare response number where the real class shows a description.
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
