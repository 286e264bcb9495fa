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
        imgTitleIcon.setVisibility(View.INVISIBLE);
        tvmsg = (TextView) findViewById(R.id.imgAppMsg);
        tvmsg.setVisibility(View.INVISIBLE);

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imgAppIcon,
                "alpha", 0f, 1f);
        scaleDownX.setDuration(2000);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX);

        ObjectAnimator scalTitleDownX = ObjectAnimator.ofFloat(imgTitleIcon,
                "alpha", 0f, 1f);
        scalTitleDownX.setDuration(1500);
        final AnimatorSet scaleTitleDown = new AnimatorSet();
        scaleTitleDown.play(scalTitleDownX);

        ObjectAnimator scalTvDownX = ObjectAnimator.ofFloat(tvmsg, "alpha",
                0f, 1f);
        scalTvDownX.setDuration(1000);
        final AnimatorSet scaleTvDown = new AnimatorSet();
        scaleTvDown.play(scalTvDownX);

        scaleDown.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgTitleIcon.setVisibility(View.VISIBLE);
                scaleTitleDown.start();
            }

        });

        scaleTitleDown.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("NewApi")
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvmsg.setVisibility(View.VISIBLE);
                scaleTvDown.start();
            }
        });
        scaleDown.start();

        scaleTvDown.addListener(new AnimatorListenerAdapter() {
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
        LauncherContext=null;
    }
}
