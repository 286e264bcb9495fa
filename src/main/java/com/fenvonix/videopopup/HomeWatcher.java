/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener calls, chosen by the "reason" extra.
 * setOnHomePressedListener must come before startWatch, because it builds the receiver. startWatch
 * and stopWatch then register and unregister that receiver with the given context.
 */
package com.fenvonix.videopopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the Home key through the system's ACTION_CLOSE_SYSTEM_DIALOGS broadcast: reason
 * "homekey" is a press, "recentapps" a long press.
 */
public class HomeWatcher {
    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call builds a new receiver, and stopWatch only reaches the newest one. So set the
        // listener while not watching.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason are ignored, and so are reasons other than the two
                // below.
                if (reason == null || mListener == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        // Without a listener set, nothing is registered.
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            try {
                // Throws IllegalArgumentException if never registered or already unregistered. It
                // is ignored, so stopWatch may run any number of times.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException notRegistered) {
            }
        }
    }
}
