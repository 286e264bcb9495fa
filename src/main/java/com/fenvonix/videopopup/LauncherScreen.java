/*
 * Splash screen that fades in three views one after another and then closes itself. The icon fades
 * over 2000 ms; its end listener reveals and starts the title fade of 1500 ms, whose end starts
 * the message fade of 1000 ms. When the message fade ends, finish runs, about 4500 ms after start.
 * Back presses are ignored throughout. LauncherContext holds the live instance from onCreate until
 * onDestroy.
 */
package com.fenvonix.videopopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LauncherScreen extends Activity {
    ImageView imgAppIcon, imgTitleIcon;
    TextView tvmsg;
    static  LauncherScreen LauncherContext=null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        LauncherContext=this;

        imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        imgTitleIcon = (ImageView) findViewById(R.id.imgAppTitleIcon);
        // The title is hidden because its alpha stays at its default of 1 until its animator
        // starts. Without this it would appear at full opacity before its fade.
        imgTitleIcon.setVisibility(View.INVISIBLE);
        tvmsg = (TextView) findViewById(R.id.imgAppMsg);
        // Hidden for the same reason as the title, until the title fade ends.
        tvmsg.setVisibility(View.INVISIBLE);

        ObjectAnimator iconFadeIn = ObjectAnimator.ofFloat(imgAppIcon,
                "alpha", 0f, 1f);
        iconFadeIn.setDuration(2000);
        AnimatorSet iconAnimation = new AnimatorSet();
        iconAnimation.play(iconFadeIn);

        ObjectAnimator titleFadeIn = ObjectAnimator.ofFloat(imgTitleIcon,
                "alpha", 0f, 1f);
        titleFadeIn.setDuration(1500);
        final AnimatorSet titleAnimation = new AnimatorSet();
        titleAnimation.play(titleFadeIn);

        ObjectAnimator messageFadeIn = ObjectAnimator.ofFloat(tvmsg, "alpha",
                0f, 1f);
        messageFadeIn.setDuration(1000);
        final AnimatorSet messageAnimation = new AnimatorSet();
        messageAnimation.play(messageFadeIn);

        iconAnimation.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgTitleIcon.setVisibility(View.VISIBLE);
                titleAnimation.start();
            }

        });

        titleAnimation.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvmsg.setVisibility(View.VISIBLE);
                messageAnimation.start();
            }
        });
        // Adding the message listener after start still works, because the message animation
        // begins only after the icon and title fades, about 3500 ms later.
        iconAnimation.start();

        messageAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        return;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps the destroyed activity from being held after it
        // closes.
        LauncherContext=null;
    }
}
