// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Each callback is empty, so a listener overrides only the events it handles.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
