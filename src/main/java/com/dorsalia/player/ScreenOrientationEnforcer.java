/*
 * Holds landscape by adding a zero-size, unfocusable, untouchable overlay window whose layout
 * params request landscape. The request lasts while the window is attached. mStarted makes start
 * and stop safe to repeat, and the same View is reused for every start. Adding the window needs
 * the draw-over-apps permission.
 */
package com.dorsalia.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the screen in landscape while a popup is in fullscreen: an invisible overlay window that
 * asks for landscape, taken away again by stop().
 */
public class ScreenOrientationEnforcer {
    private final WindowManager mWindowManager;
    private final View mView;
    private boolean mStarted;

    public ScreenOrientationEnforcer(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = new View(context);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        // TYPE_APPLICATION_OVERLAY from Android O onward, where TYPE_PHONE is no longer allowed
        // for app overlays.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mWindowManager.addView(mView, params);
        // Set only after addView returns, so an addView that throws leaves the enforcer stopped.
        mStarted = true;
    }

    public void stop() {
        if (mStarted) {
            mWindowManager.removeView(mView);
            mStarted = false;
        }
    }
}
