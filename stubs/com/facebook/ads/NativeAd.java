// Stand-in for Facebook Audience Network's NativeAd: an ad that never arrives, so none is made.
package com.facebook.ads;

import android.view.View;

public class NativeAd {
    public void registerViewForInteraction(View view) {
    }
}
