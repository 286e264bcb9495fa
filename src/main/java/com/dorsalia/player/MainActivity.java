/*
 * Full-screen player activity built on VodView and static state. onCreate picks its source: the
 * intent extra, else the position PlayAudio's player leaves, else the lock screen's. It releases
 * any player it takes over, then seeks and starts. A 100 ms handler loop refreshes the time labels
 * and seek bar between onResume and onPause, and halts while the bar is dragged. onPause, the
 * screen-off receiver and openInPopup each pass playback on and finish the activity.
 */
package com.dorsalia.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.inputgallary.gallery.GridViewAdapterVideoNew;
import com.dorsalia.lockscreen.lockscreen;
import com.dorsalia.service.Defaultserv;
import com.dorsalia.service.Utilities;
import com.dorsalia.service.serv;
import com.dorsalia.service.serv2;
import com.dorsalia.service.serv3;
import com.dorsalia.setting.AppSettings;
import com.fenvonix.videopopup.R;

/**
 * The full-screen player. It plays the "id" extra, or, opened again without it, goes on with the
 * file and position of the background audio player or of the lock screen. Leaving it while it
 * plays hands the audio to PlayAudio when the setting asks for it; the screen going off hands
 * playback to the lock screen; its popup control moves the video into a popup, once the
 * draw-over-apps permission is there. Each hand-over finishes it.
 */
public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * The file now playing. It comes from the extra, a hand-back, or the next list entry, and is
     * copied to GalleryActivityNew.videourl for the popup.
     */
    public static String url;
    /**
     * Static, so it holds the view of the most recently created player. Each onCreate replaces it.
     */
    public static VodView mVodView;
    public static boolean back_ground_flag_on;
    // 0 off, 1 repeat one, 2 play the list on.
    public static int repeatCounter;
    /**
     * Set by the screen-off hand-over and cleared when a player reopens from the lock screen.
     * While it is true, onPause starts no PlayAudio.
     */
    public static boolean lockcseen;
    private static final int REQUEST_OVERLAY_PERMISSION = 101;

    private final Handler mHandler = new Handler();
    private final Utilities utils = new Utilities();
    private AppSettings settings;
    private int currentSongIndex;
    private Button play, repeat;
    private SeekBar seek;
    private TextView currentTime, totalTime;

    /**
     * Reposts itself every 100 ms until onPause or onStartTrackingTouch removes it. Before prepare
     * the duration is -1, so the total shows 0:00 and the bar 0. For example, 30000 of 120000 ms
     * shows 0:30, 2:00 and 25.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long total = mVodView.getDuration();
            long current = mVodView.getCurrentPosition();
            currentTime.setText(utils.milliSecondsToTimer(current));
            totalTime.setText(utils.milliSecondsToTimer(Math.max(total, 0)));
            seek.setProgress(utils.getProgressPercentage(current, total));
            mHandler.postDelayed(this, 100);
        }
    };

    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a playing video is handed on. A paused player stays when the screen goes off.
            if (mVodView.isPlaying()) {
                lockcseen = true;
                Intent lock = new Intent(MainActivity.this, lockscreen.class);
                lock.putExtra("app_foreground", true);
                startActivity(lock);
                mVodView.pause();
                // the lock screen takes over, and opens a new player when it hands back
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = AppSettings.getSettings(this);
        mVodView = (VodView) findViewById(R.id.videoView);
        play = (Button) findViewById(R.id.play_btn);
        repeat = (Button) findViewById(R.id.suffle_btn);
        seek = (SeekBar) findViewById(R.id.mplayer_seekbar);
        currentTime = (TextView) findViewById(R.id.mplayer_curpos);
        totalTime = (TextView) findViewById(R.id.mplayer_maxpos);
        seek.setOnSeekBarChangeListener(this);
        showRepeatMode();

        // Only the two hand-over branches give a start position other than 0.
        int position = 0;
        String id = getIntent().getStringExtra("id");
        // Index into GridViewAdapterVideoNew.mGalleryModelList. List mode steps from it to find
        // the next video.
        currentSongIndex = GridViewAdapterVideoNew.currentpos;
        // With no extra and neither hand-over, url keeps the static value left by the previous
        // player.
        if (id != null) {
            url = id;
        } else if (PlayAudio.flag_open_video == 40 && PlayAudio.objPlayer != null) {
            // Opened from the background audio's notification.
            url = PlayAudio.url1;
            currentSongIndex = PlayAudio.currentSongIndex;
            position = PlayAudio.objPlayer.getCurrentPosition();
            // Read the position first, then release. Nulling the field keeps this branch from
            // being taken again with a released player.
            PlayAudio.objPlayer.release();
            PlayAudio.objPlayer = null;
        } else if (lockscreen.bacpress && lockscreen.objPlayer1 != null) {
            // Opened from the lock screen.
            url = lockscreen.url3;
            position = lockscreen.objPlayer1.getCurrentPosition();
            lockscreen.objPlayer1.release();
            lockscreen.objPlayer1 = null;
            // Cleared so a later plain reopen skips this branch, and lockcseen is cleared so
            // onPause can hand to PlayAudio again.
            lockscreen.bacpress = false;
            lockcseen = false;
        }

        mVodView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNextByRepeatMode();
            }
        });
        mVodView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(MainActivity.this, "Can't play this video.", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        // setVideoPath clears any pending seek or start, so it must come first. VodView then keeps
        // the seek and start below until prepare finishes.
        mVodView.setVideoPath(url);
        mVodView.seekTo(position);
        mVodView.start();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodView.isPlaying()) {
                    mVodView.pause();
                    play.setBackgroundResource(R.drawable.play_1);
                } else {
                    mVodView.start();
                    play.setBackgroundResource(R.drawable.pause_1);
                }
            }
        });
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0, 1, 2, then back to 0. The static value carries over to the next
                // player.
                repeatCounter = (repeatCounter + 1) % 3;
                showRepeatMode();
            }
        });
        findViewById(R.id.to_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // as the home screen's Popup button: a popup only with the draw-over-apps permission
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Settings.canDrawOverlays(MainActivity.this)) {
                    openInPopup();
                } else {
                    askOverlayPermission();
                }
            }
        });
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    private void showRepeatMode() {
        if (repeatCounter == 1) {
            repeat.setBackgroundResource(R.drawable.popup_reapeat_one);
        } else if (repeatCounter == 2) {
            repeat.setBackgroundResource(R.drawable.popup_reapeat_list);
        } else {
            repeat.setBackgroundResource(R.drawable.popup_pause_one);
        }
    }

    /**
     * At the end: list mode plays the next video of the folder (skipping an ad row, wrapping to
     * the first), repeat one plays it again, off stops.
     */
    private void playNextByRepeatMode() {
        // Off: the play button shows play again and nothing restarts.
        if (repeatCounter == 0) {
            play.setBackgroundResource(R.drawable.play_1);
            return;
        }
        // In list mode with no list, this block is skipped and the current url replays.
        if (repeatCounter == 2 && GridViewAdapterVideoNew.mGalleryModelList != null) {
            int size = GridViewAdapterVideoNew.mGalleryModelList.size();
            int next = currentSongIndex + 1;
            // At most one flagged row is skipped per step. For example, with size 5, index 2 and
            // row 3 flagged, next becomes 4. From index 4, next is 5, which is out of range, so
            // playback wraps to 0.
            if (next < size && GridViewAdapterVideoNew.mGalleryModelList.get(next).getFlag()) {
                next++;
            }
            currentSongIndex = next < size ? next : 0;
            url = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex).url;
        }
        // Repeat one (1) arrives here with url unchanged and replays from the start.
        mVodView.setVideoPath(url);
        mVodView.start();
    }

    private void askOverlayPermission() {
        // The positive button is labelled Cancel and only closes the dialog. setCancelable(false)
        // leaves the two buttons as the only way out.
        new AlertDialog.Builder(this).setTitle("Permission needed")
                .setMessage(getString(R.string.System_permission_dialog_message))
                .setPositiveButton("Cancel", null)
                .setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // paused, so that leaving for the settings page hands nothing to PlayAudio
                        mVodView.pause();
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the permission decides; resultCode is ignored. Without the permission the player
        // simply stays.
        if (requestCode == REQUEST_OVERLAY_PERMISSION && Settings.canDrawOverlays(this)) {
            openInPopup();
        }
    }

    private void openInPopup() {
        // Defaultserv unless multiple view is on. In that case GalleryActivityNew's servic2 and
        // servic3 flags choose serv2 or serv3, else serv.
        Class<?> service = Defaultserv.class;
        if (settings.getMultipleView()) {
            service = GalleryActivityNew.servic2 ? serv2.class : GalleryActivityNew.servic3 ? serv3.class : serv.class;
        }
        // The URL goes through this static field; the intent carries only the mode and the repeat
        // mode.
        GalleryActivityNew.videourl = url;
        Intent intent = new Intent(this, service);
        intent.putExtra("mode", "fullscreen");
        intent.putExtra("repeatCounter", repeatCounter);
        // Paused before finish, so the onPause that follows finds nothing playing and starts no
        // PlayAudio.
        mVodView.pause();
        startService(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh loop right away; onPause removes it.
        mHandler.post(mUpdateTimeTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mUpdateTimeTask);
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive is false once the screen is off. In that case the video is left as it is.
        if (!power.isInteractive()) {
            // The screen went off: the screen-off receiver hands playback to the lock screen.
            return;
        }
        // Needs the background setting on, a playing video, and no lock-screen hand-over already
        // in progress.
        if (!lockcseen && mVodView.isPlaying() && settings.getbackgroundplaying()) {
            back_ground_flag_on = true;
            Intent intent = new Intent(this, PlayAudio.class);
            intent.setAction("com.dorsalia.customnotification.action.startforeground");
            // Only the index goes in the intent; the file is left in the static url.
            intent.putExtra("currentSongIndex", currentSongIndex);
            startService(intent);
            // PlayAudio takes over, and its notification opens a new player
            finish();
        }
        // Every onPause with the screen on pauses the video, including after the hand-over above.
        mVodView.pause();
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate, so it is unregistered here to match.
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop so it does not move the thumb under the finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, 40 percent of 200000 ms seeks to 80000. Before prepare the duration is -1,
        // so any progress gives 0, which is kept as the pending seek.
        mVodView.seekTo(utils.progressToTimer(seekBar.getProgress(), mVodView.getDuration()));
        mHandler.post(mUpdateTimeTask);
    }
}
