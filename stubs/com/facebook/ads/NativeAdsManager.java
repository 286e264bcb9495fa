// Stand-in for Facebook Audience Network's NativeAdsManager: every load ends in "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(String error);
    }

    private Listener listener;

    /**
     * The context, placement id and ad count are ignored, and no request is sent to the ad
     * network.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        // Instead of loading, this only posts a "No fill" error to the main looper, so onAdsLoaded
        // is never called. The listener is read when the message runs, so one set after loadAds
        // still gets the error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdError("No fill");
            }
        });
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
