// Stand-in for the Play in-app billing helper (a billing service, not served here). It always
// answers unpaid: setup succeeds, the inventory holds no purchase, and every purchase flow ends
// in "billing unavailable".
package com.fenvonix.videopopup.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context and public key are ignored: no billing service is bound and no purchase
     * signature is ever checked, unlike the real helper.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Success is posted to the main looper without contacting any service, so the listener runs
     * only once that looper handles the message.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * Answers whether or not setup has finished, where the real helper requires setup to be done
     * first.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    /**
     * No buy screen is started, so no activity result follows. The sku, request code and extra
     * data are ignored, and the listener gets a null purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), null);
            }
        });
    }

    /**
     * Always false here, so no result is claimed. The real helper returns true for the request
     * code its own purchase flow used.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * There is nothing to release, since nothing was bound.
     */
    public void dispose() {
    }
}
