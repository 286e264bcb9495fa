/*
 * A floating video player that draws over other apps through a WindowManager overlay and runs as a
 * Service, playing entries of GridViewAdapterVideoNew.mGalleryModelList. onCreate sets up the
 * window parameters, the popup view, the home-key watcher and the call-state listener. Each
 * onStartCommand then loads a URL chosen by the static start_service2 and the "mode" extra, and
 * its prepared listener sizes the window to the video's aspect ratio. Minimizing either stops the
 * service behind an ongoing notification, or, with background play on, removes the overlay and
 * keeps the sound going in a separate MediaPlayer. Position, list index and subtitle flags are
 * saved in static fields so a later start, possibly in a new instance, can restore them. Static
 * fields such as start_service2, previous_url_service2, ConServ2 and repeatCounter are read and
 * written by other classes and stay in the process after the instance is gone.
 */
package com.dorsalia.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.inputgallary.gallery.GridViewAdapterVideoNew;
import com.dorsalia.player.MainActivity;
import com.dorsalia.player.ScreenOrientationEnforcer;
import com.dorsalia.player.VodView;
import com.dorsalia.setting.AppSettings;
import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.HomeWatcher;
import com.fenvonix.videopopup.OnHomePressedListener;
import com.fenvonix.videopopup.R;
import com.fenvonix.videopopup.SubtitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the seek-bar listener for the popup's own seek bar, and OnInfoListener, which
 * onStartCommand registers on the VodView to build the internal subtitle track list.
 */
public class serv2 extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {
    /**
     * NOTIFICATION_CHANNEL_ID carries the minimize notifications posted under id and under 25.
     * NOTIFICATION_CHANNEL_ID_1 carries the single notification that onCreate posts under 500.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "20002";
    public static final String NOTIFICATION_CHANNEL_ID_1 = "220002";
    /**
     * Read by onStartCommand and the home-key handler to tell the popup's state. The minimize
     * button sets it to 300, a value of 400 makes the next start restore the saved state, and that
     * restore then sets it to 3. It is static, so it outlives stopSelf and is seen by the next
     * instance.
     */
    public static int start_service2;
    /**
     * Set to this instance in onCreate and set back to null on every close or stop path. The
     * fullscreen button passes it to StaaticVariable.OpenApp.
     */
    public static Context ConServ2;
    public static int app_flag1;

    /**
     * True while the popup is muted. The sound button's prepared callback flips it, and both
     * background players start at zero volume when it is set.
     */
    public boolean flag_volume;
    Button fullscreen, mini, cross, app;
    public boolean Flag_show;
    /**
     * URL of the entry now playing. The sound button, the restore path, both notifications and the
     * background players reload from it or take the file name from it. Closing the popup sets it
     * to null.
     */
    public static String previous_url_service2;
    /**
     * Static, so the repeat mode carries over into the next instance. The non-popup start path
     * overwrites it from the "repeatCounter" extra.
     */
    static int repeatCounter;
    NotificationCompat.Builder myNotification;
    NotificationManager mNotificationManager;
    MediaPlayer gMediaPlayer;
    /**
     * Playback position in milliseconds, saved by the minimize button. In background mode the
     * restore path takes it from gMediaPlayer instead, and then seeks the video to it.
     */
    public static int pos1;
    static boolean showSubtitleatMinimize;

    private WindowManager.LayoutParams params;
    private ScaleGestureDetector mScaleGestureDetector;
    ScreenOrientationEnforcer screenChangelistner;
    private AudioManager mAudioManager;
    Runnable mRunnable;
    private GestureDetector mGestureDetector;

    Thread appOpenThread;

    protected boolean foreground = false;
    protected boolean cancelNotification = false;
    boolean soundButtonClicked = false;

    /**
     * Holds the "mode" extra of the last start. "popup" means the URL comes from
     * GalleryActivityNew.videourl; any other value means it comes from MainActivity.url.
     */
    String PopupMode = "";

    /**
     * Binding is not offered; the popup is driven only by start intents and its own controls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    int p = 1;

    /**
     * Notification id, and PendingIntent request code, of the notification posted when the popup
     * is minimized without background play. The cross button cancels it in that mode.
     */
    protected int id = 2;
    //create video play button,stop button,next button and previous button
    Button backword, play, forwd, repeat, sound;
    /**
     * Index into GridViewAdapterVideoNew.mGalleryModelList of the current entry. The forward,
     * backward, completion and error paths all read it and advance it.
     */
    private int currentSongIndex = 0;
    /**
     * Together with showSubtitleatMinimize and showInternalSubtitleatMinimize, it holds the list
     * index and subtitle flags across a minimize. The restoring start may run in a fresh instance,
     * and inflateview copies them back when start_service2 is 400.
     */
    static int currentSongIndexatMinimize;
    //create seekbar for forwrd and backworad function
    SeekBar seek;
    //Create textview for current time and full time
    TextView currentTime, totaltime;
    //create video view for play or find the video file
    RelativeLayout videof;
    VodView video;
    private String url1 = "";

    /**
     * mHandler drives the repeating mUpdateTimeTask. mHandler1 drives mRunnable, which hides the
     * controls 20 seconds after a start or a tap. Both are created with the service instance on
     * the main thread.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    Utilities utils;
    int errorget = 1;
    boolean flag_incoming_call = false;
    PhoneStateListener phoneStateListener;
    private boolean isShuffle = false;
    private WindowManager wm;
    private View myView;
    private Notification notification;
    public static String url_service2 = "";

    /**
     * Becomes true when a background MediaPlayer did not start. While it is true the call listener
     * leaves gMediaPlayer alone, and the next restore rereads backgroundPlay and clears it.
     */
    static Boolean video1080error = false;

    /**
     * True once the delayed fullscreen resize has run. It swaps the drag limits, makes newly
     * prepared videos fill the screen, and turns the fullscreen button into a way back to the
     * small popup.
     */
    boolean flag_fullscreen = false;
    SubtitleView subtitlebox;
    RelativeLayout up_layout;
    /**
     * Loop condition of the fullscreen polling thread. It is volatile so that the write from the
     * main thread in minimizeMethod, or from the thread itself, ends the loop.
     */
    volatile Boolean ThreadWhile = true;
    LinearLayout bottm_layout;

    //declare class for Appsetting
    public static AppSettings settings;
    MainActivity context;
    /**
     * Copied from settings on a fresh start, and again after a failed background player. It
     * decides whether minimize keeps the sound playing or stops the service.
     */
    boolean backgroundPlay = false;

    TextView subtitleViewInternal;
    ArrayList<String> SubtitleList = new ArrayList<String>();
    /**
     * MediaPlayer track index of the chosen timed-text track, or 0 when there is none. onInfo and
     * the subtitle dialog convert it to and from positions in SubtitleList.
     */
    int selectedTrackNumber = 0;
    boolean showSubtitle = false;
    boolean showInternalSubtitle = false;
    MediaPlayer mediaplayerGlobalforSubtitle;
    Button subtitleButton;
    /**
     * Number of audio and video tracks counted during the last onInfo scan. It is the offset
     * between MediaPlayer track indexes and SubtitleList positions.
     */
    int AudioVideoTrackNumbers = 0;
    static boolean showInternalSubtitleatMinimize;

    //HomeWatcher
    HomeWatcher mHomeWatcher;
    private static int aux2;

    /**
     * Display size, stored by onCreate in portrait terms. Fullscreen sizing and the fullscreen
     * drag limits use the two values swapped.
     */
    int screenheight, screenwidth;
    int videoWidth, videoHeight;
    /**
     * Width divided by height of the last prepared video; for example, 720x1280 gives 0.5625.
     * Every resize derives one window side from the other with it.
     */
    float videoProportion;
    /**
     * Refreshes both time labels and the bar, then reposts itself every 100 ms. It runs until
     * removed from mHandler, which the seek-bar callbacks and onDestroy do.
     */
    private Runnable mUpdateTimeTask = new Runnable() {

        public void run() {
            long totalDuration = video.getDuration();
            long currentDuration = video.getCurrentPosition();
            totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));
            currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seek.setProgress(progress);
            // Reposting from inside run keeps the loop going. Each updateProgressBar call adds one
            // more chain, and removeCallbacks clears every chain at once.
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Prepares the overlay window parameters, inflates and shows the popup, starts the home-key
     * watcher and registers the call-state listener. Loading a video is left to onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // utils and settings must exist before inflateview runs, because inflateview formats times
        // with utils and reads settings.
        utils = new Utilities();
        ConServ2 = this;
        settings = AppSettings.getSettings(this);

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // In landscape the two display sides are swapped on assignment, so both fields match
        // portrait. Example: a 1080x1920 panel held sideways reports width 1920 and height 1080,
        // which are stored as screenheight 1920 and screenwidth 1080.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenheight = windowManager.getDefaultDisplay().getWidth();
            screenwidth = windowManager.getDefaultDisplay().getHeight();
        } else {
            screenwidth = windowManager.getDefaultDisplay().getWidth();
            screenheight = windowManager.getDefaultDisplay().getHeight();
        }
        screenChangelistner = new ScreenOrientationEnforcer(serv2.this);
        // The window type constant depends on whether the device runs Android O or later. Both
        // variants start as a centred, translucent WRAP_CONTENT window, which the prepared
        // listener resizes later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    2002,
                    520,// 512+8
                    PixelFormat.TRANSLUCENT);
        else
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    2038,
                    520,// 512+8
                    PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.CENTER;
        // Kept in a field because the popup is added, updated and removed through it from many
        // callbacks.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        //Call method for setting view of popup window
        inflateview();

        //HomeWatcher start
        startHomeWatcher();

        // Turns a confirmed single tap on the popup into a toggle of the controls. The popup's
        // touch listener feeds it events.
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification is shown only if its channel exists, so the channel is
            // created before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "NOTIFICATION_CHANNEL_NAME";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_1, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID_1)
                    .setSmallIcon(R.drawable.notification) // notification icon
                    .setContentTitle("Video Popup player"); // title for notification

            // Posted once per onCreate under id 500. The close paths of this class cancel only the
            // ids 25 and id, so this one stays.
            mNotificationManager.notify(500, mBuilder.build());
        }

        // Playback pauses while a call rings or is active, and on idle what the call paused
        // resumes. When minimized (300) the target is gMediaPlayer; otherwise it is the popup video.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (start_service2 == 300) {
                        // A true video1080error means the background player never started, so only
                        // a working gMediaPlayer is touched. The try absorbs the
                        // IllegalStateException from a player that the restore path has already
                        // released.
                        if (video1080error != null && video1080error != true && gMediaPlayer != null)
                        {
                        try {
                            if (gMediaPlayer.isPlaying()) {
                                flag_incoming_call = true;
                                gMediaPlayer.pause();
                            }
                        } catch (Exception e) {
                        }
                        }
                    } else {
                        if (video != null && video.isPlaying()) {
                            flag_incoming_call = true;
                            video.pause();
                            play.setBackgroundResource(R.drawable.play_1);
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE && flag_incoming_call) {
                    //Not in call: Play music
                    flag_incoming_call = false;
                    if (start_service2 == 300) {
                        if (video1080error != null && video1080error != true && gMediaPlayer != null) {
                            try {
                                gMediaPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        video.start();
                        play.setBackgroundResource(R.drawable.pause_1);
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (start_service2 == 300) {
                        if (video1080error != null && video1080error != true && gMediaPlayer != null) {
                            try {
                                if (gMediaPlayer.isPlaying()) {
                                    flag_incoming_call = true;
                                    gMediaPlayer.pause();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (video != null && video.isPlaying()) {
                            flag_incoming_call = true;
                            play.setBackgroundResource(R.drawable.play_1);
                            video.pause();

                        }
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Unregistered in onDestroy with LISTEN_NONE, using the same listener object.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every stopSelf path, so the home watcher, the handlers and the background player
        // are cleaned up once per instance.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        // The call listener, the repeating tasks and the background player would otherwise
        // outlive the service.
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler1.removeCallbacks(mRunnable);
        if (gMediaPlayer != null) {
            gMediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Inflates pop_xml, binds every control, registers all listeners, and finally adds the view to
     * the window. It also sets currentSongIndex and the subtitle flags: from the minimize snapshot
     * when start_service2 is 400, otherwise from settings and the gallery's selected position.
     */
    public void inflateview() {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.pop_xml, null);
        mScaleGestureDetector = new ScaleGestureDetector(serv2.this, new MyScaleGestureListener());
        video = (VodView) myView.findViewById(R.id.videoView);
        seek = (SeekBar) myView.findViewById(R.id.mplayer_seekbar);
        currentTime = (TextView) myView.findViewById(R.id.mplayer_curpos);
        totaltime = (TextView) myView.findViewById(R.id.mplayer_maxpos);
        repeat = (Button) myView.findViewById(R.id.suffle_btn);
        sound = (Button) myView.findViewById(R.id.popup_btn);
        play = (Button) myView.findViewById(R.id.play_btn);
        bottm_layout = (LinearLayout) myView.findViewById(R.id.bottom_layout);
        up_layout = (RelativeLayout) myView.findViewById(R.id.up_layout);
        forwd = (Button) myView.findViewById(R.id.forword_btn);
        backword = (Button) myView.findViewById(R.id.backword_btn);
        videof = (RelativeLayout) myView.findViewById(R.id.video_frame);
        subtitlebox = (SubtitleView) myView.findViewById(R.id.subs_box);
        subtitleViewInternal = (TextView) myView.findViewById(R.id.SubtitleTextView);
        subtitleButton = (Button) myView.findViewById(R.id.subtitle_btn);
        fullscreen = (Button) myView.findViewById(R.id.fullscreenplayer);


        // A max of 100 matches the scale that mUpdateTimeTask writes and that onStopTrackingTouch
        // reads back through progressToTimer.
        seek.setOnSeekBarChangeListener(this); // Important
        seek.setProgress(0);
        seek.setMax(100);
        app = (Button) myView.findViewById(R.id.app);
        // No URL is set yet, so these labels show the empty VodView's values until mUpdateTimeTask
        // first runs.
        long totalDuration = video.getDuration();
        long currentDuration = video.getCurrentPosition();

        // current duration
        currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
        // displaing total duration time
        totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));


//toggle visibility
        mRunnable = new Runnable() {

            // Posted on mHandler1 with a 20-second delay. It only hides, and only when both bars
            // are showing, so it never brings the controls back.
            @Override
            public void run() {
                if (up_layout.isShown() && bottm_layout.isShown()) {
                    togglevisibility();
                }
            }
        };

        //first check the start_service2 equal to 400
        if (start_service2 == 400) {
            //then set currentSongIndex from currentSongIndexatMinimize
            currentSongIndex = currentSongIndexatMinimize;
            showSubtitle = showSubtitleatMinimize;
            showInternalSubtitle = showInternalSubtitleatMinimize;
        } else {

            // backgroundPlay is read only here and in the restore path, so a changed setting takes
            // effect from the next new instance.
            backgroundPlay = settings.getbackgroundplayingPopup();
            showSubtitle = settings.getSubtitle();

            //set currentSongIndex from gridadapter position
            currentSongIndex = GridViewAdapterVideoNew.currentpos;
            showInternalSubtitle = settings.getInternalSubtitle();
        }

        if (showSubtitle) {
            subtitlebox.setVisibility(View.VISIBLE);
        }

        // The first press goes fullscreen in two stages. It brings the app forward, dims and
        // disables the controls, and a polling thread waits for the app to reach the foreground
        // before resizing. A press while fullscreen goes back to the small popup through
        // minimizeMethod.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {

                if (!flag_fullscreen) {
                    StaaticVariable.OpenApp(ConServ2);
                    Toast.makeText(serv2.this, getString(R.string.LandScapeToPortrait), Toast.LENGTH_LONG).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.fullScreenModeLandscape = true;
                        if (settings.activityNumberForLandscape == 1)
                        {
                            Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                            FirstScreen.con.setRequestedOrientation(0);
                        }
                        if (settings.activityNumberForLandscape == 2)
                        {
                            Log.e("fullscreen", "else  inisde");
                            GalleryActivityNew.navigation.setRequestedOrientation(0);
                        }
                    }
                    // mini and cross are bound further down in inflateview, before any click can
                    // arrive. The controls stay disabled until the posted resize block re-enables
                    // them in either of its branches, or until minimizeMethod does.
                    fullscreen.setClickable(false);
                    app.setClickable(false);
                    mini.setClickable(false);
                    backword.setClickable(false);
                    forwd.setClickable(false);
                    play.setClickable(false);
                    repeat.setClickable(false);
                    sound.setClickable(false);
                    cross.setClickable(false);

                    fullscreen.setAlpha(0.5f);
                    app.setAlpha(0.5f);
                    mini.setAlpha(0.5f);
                    backword.setAlpha(0.5f);
                    forwd.setAlpha(0.5f);
                    play.setAlpha(0.5f);
                    repeat.setAlpha(0.5f);
                    sound.setAlpha(0.5f);
                    cross.setAlpha(0.5f);

                    ThreadWhile = true;

                    appOpenThread = new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // wait until the app is in the foreground, then go fullscreen
                                        while (ThreadWhile) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            if (!StaaticVariable.isAppIsInBackground(getApplicationContext())) {
                                                // Window and view changes must run on the main
                                                // thread, which owns the overlay. runOnUiThread of
                                                // the activity posts the block there.
                                                FirstScreen.con.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            flag_fullscreen = true;
                                                            screenChangelistner.start();
                                                            videof.setBackgroundResource(R.color.popup_background_transparent);
                                                            // Height is set to screenwidth and width follows the
                                                            // video ratio, then both shrink if the width exceeds
                                                            // screenheight. Example with screenwidth 1080 and
                                                            // screenheight 1920: a 2000x1000 video gives
                                                            // 2160x1080, capped to 1920x960, and a 1080x1920
                                                            // video gives 607x1080.
                                                            params.x = 0;
                                                            params.y = 0;
                                                            params.gravity = Gravity.CENTER;
                                                            params.height = screenwidth;
                                                            params.width = (int) (params.height * videoProportion);
                                                            if (params.width > screenheight) {
                                                                params.width = screenheight;
                                                                params.height = (int) (params.width / videoProportion);
                                                            }

                                                            fullscreen.setBackgroundResource(R.drawable.screen_zoomout2);
                                                            wm.updateViewLayout(myView, params);
                                                            video.setFixedVideoSize(params.width, params.height);
                                                            fullscreen.setClickable(true);
                                                            app.setClickable(true);
                                                            mini.setClickable(true);
                                                            backword.setClickable(true);
                                                            forwd.setClickable(true);
                                                            play.setClickable(true);
                                                            repeat.setClickable(true);
                                                            sound.setClickable(true);
                                                            cross.setClickable(true);

                                                            fullscreen.setAlpha(1.0f);
                                                            app.setAlpha(1.0f);
                                                            mini.setAlpha(1.0f);
                                                            backword.setAlpha(1.0f);
                                                            forwd.setAlpha(1.0f);
                                                            play.setAlpha(1.0f);
                                                            repeat.setAlpha(1.0f);
                                                            sound.setAlpha(1.0f);
                                                            cross.setAlpha(1.0f);

                                                        } catch (Exception e) {
                                                            fullscreen.setClickable(true);
                                                            app.setClickable(true);
                                                            mini.setClickable(true);
                                                            backword.setClickable(true);
                                                            forwd.setClickable(true);
                                                            play.setClickable(true);
                                                            repeat.setClickable(true);
                                                            sound.setClickable(true);
                                                            cross.setClickable(true);

                                                            fullscreen.setAlpha(1.0f);
                                                            app.setAlpha(1.0f);
                                                            mini.setAlpha(1.0f);
                                                            backword.setAlpha(1.0f);
                                                            forwd.setAlpha(1.0f);
                                                            play.setAlpha(1.0f);
                                                            repeat.setAlpha(1.0f);
                                                            sound.setAlpha(1.0f);
                                                            cross.setAlpha(1.0f);
                                                        }
                                                    }
                                                });
                                                // Cleared right after posting, so the resize block
                                                // is posted only once.
                                                ThreadWhile = false;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    appOpenThread.start();

                } else {
                    minimizeMethod();
                }

            }
        });

        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens FirstScreen as a new task, and only when the app is in the background. Any
                // failure is ignored and the popup stays as it is.
                if (StaaticVariable.isAppIsInBackground(getApplicationContext())) {
                    try {
                        Intent dialogIntent = new Intent(serv2.this, FirstScreen.class);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialogIntent.setAction(Intent.ACTION_MAIN);
                        dialogIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(dialogIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        //setOnErrorListener for 1080p
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for the failed entry.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // While errorget is 2, a backward press first subtracts one from currentSongIndex.
                // playVideobyItsPosition sets it back.
                errorget = 2;
                // A video reported as 1080 high is reloaded once at the same index. Any other error
                // moves to the next entry, and an error on the last entry closes the popup.
                if (videoHeight == 1080) {
                    // videoHeight is zeroed before the reload, so a second error on the same entry
                    // takes the skip branch instead of reloading again and again.
                    videoHeight = 0;
                    try {
                        url1 = url1 = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex).url;
                        Uri uri = Uri.parse(url1);
                        previous_url_service2 = url1;
                        video.setVideoURI(uri);
                        seek.setProgress(0);
                        seek.setMax(100);
                        video.start();
                        updateProgressBar();

                    } catch (Exception e) {
                    }
                } else {
                    if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {
                        try {
                            url1 = url1 = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).url;
                            currentSongIndex = currentSongIndex + 1;
                            Uri uri = Uri.parse(url1);
                            previous_url_service2 = url1;
                            video.setVideoURI(uri);
                            seek.setProgress(0);
                            seek.setMax(100);
                            video.start();
                            updateProgressBar();

                        } catch (Exception e) {
                        }
                    } else {
                        // Closes the popup the same way the cross button does, but without the
                        // orientation and notification steps.
                        previous_url_service2 = null;
                        GalleryActivityNew.counter--;
                        stopSelf(); // stop the service
                        ConServ2 = null;
                        wm.removeView(myView);
                    }
                }
                return true;
            }
        });
        //if forwad button is clicked then execute this method
        forwd.setOnClickListener(new View.OnClickListener() {
            // Hides the controls and subtitles, then moves to the next entry whose getFlag is
            // false, stepping over at most one flagged entry, and wraps to index 0 past the end.
            // Example with size 5: index 2 with entry 3 flagged plays 4, and index 3 with entry 4
            // flagged wraps to 0.
            @Override
            public void onClick(View view) {
                bottm_layout.setVisibility(View.GONE);
                up_layout.setVisibility(View.GONE);
                if (subtitlebox != null) {
                    subtitlebox.setText("");
                    subtitlebox.setVisibility(View.GONE);
                    // The old player is detached from the subtitle view before the reload; the
                    // prepared listener attaches the new one.
                    subtitlebox.setPlayer(null);
                }
                if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1))
                {
                    Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + "1");
                    if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag())
                    {
                        playVideobyItsPosition(currentSongIndex + 1);
                    } else
                    {
                        if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2))
                        {
                            playVideobyItsPosition(currentSongIndex + 2);
                        } else
                        {
                            Toast.makeText(serv2.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                            playVideobyItsPosition(0);
                        }

                    }

                }
                else
                {
                    Toast.makeText(serv2.this, "First Video of Folder", Toast.LENGTH_SHORT).show();

                    playVideobyItsPosition(0);
                }
            }
        });
        //if backword button is clicked then execute this method
        backword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottm_layout.setVisibility(View.GONE);
                up_layout.setVisibility(View.GONE);
                if (subtitlebox != null) {
                    subtitlebox.setText("");
                    subtitlebox.setVisibility(View.GONE);
                    subtitlebox.setPlayer(null);
                }

                // Example with size 5: index 0 wraps to entry 4, or to 3 when entry 4 is flagged.
                // Index 3 with entry 2 flagged plays 1, and index 1 with entry 0 flagged wraps to
                // 4.
                if (errorget == 2) {
                    currentSongIndex = currentSongIndex - 1;
                }

                // previous song
                if (currentSongIndex > 0)
                {
                    // Any failure during the lookup or the start of playback falls back to entry
                    // 0.
                    try {
                        if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex - 1).getFlag()) {
                            playVideobyItsPosition(currentSongIndex - 1);

                        } else {
                            if (currentSongIndex > 1) {
                                playVideobyItsPosition(currentSongIndex - 2);

                            } else {
                                Toast.makeText(serv2.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();

                                playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exception", "line 866 " + e.toString());
                        playVideobyItsPosition(0);
                    }
                } else {
                    Toast.makeText(serv2.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
                    if (!GridViewAdapterVideoNew.mGalleryModelList.get(GridViewAdapterVideoNew.mGalleryModelList.size() - 1).getFlag()) {
                        playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
                    } else {
                        playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 2);

                    }

                }
            }
        });
        //if repeat button is clicked then execute this method
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRepeatCounter();
                setRepeatButton();
            }
        });

        subtitleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                SubtitleListMethod();
            }
        });

        //if video is completed then exicute this method
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
	    /*
                 * repeatCounter 0 - not repeating any file
	     * repeatCounter 1 - repeat current file 
	     * repeatCounter 2 - repeat all videos from given location
	     */
                if (repeatCounter == 2) {

                    // Uses the same step-over-one-flagged rule as the forward button, but wraps to
                    // 0 without a toast.
                    if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {
                        Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + "1");

                        if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag()) {

                            playVideobyItsPosition(currentSongIndex + 1);
                        } else {

                            if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {

                                playVideobyItsPosition(currentSongIndex + 2);
                            } else {
                                playVideobyItsPosition(0);
                            }

                        }
                    } else
                    playVideobyItsPosition(0);

                } else if (repeatCounter == 1) {
                    playVideobyItsPosition(currentSongIndex);
                } else {
                    // With repeat off, the video stays stopped at its end and only the play icon
                    // changes.
                    play.setBackgroundResource(R.drawable.play_1);
                }
            }
        });

		/*
		 * On Sound button click
		 *
		 */
        sound.setOnClickListener(new Button.OnClickListener() {

            // Reloads the current URL and seeks back to the saved position, so the mute toggle is
            // applied to the newly prepared MediaPlayer in the callback below. This prepared
            // listener replaces the one set in onStartCommand until the next start installs that
            // one again.
            @Override
            public void onClick(View v) {

                soundButtonClicked = true;
                try {
                    int videoCurrentPostion = video.getCurrentPosition();
                    Uri uri = Uri.parse(previous_url_service2);
                    if (subtitlebox != null) {
                        subtitlebox.setPlayer(null);
                    }
                    video.setVideoURI(uri);

                    video.seekTo(videoCurrentPostion);
                    play.setBackgroundResource(R.drawable.pause_1);
                    video.start();
                } catch (Exception e) {
                }
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (showSubtitle) {
                            if (previous_url_service2 != null) {
                                if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service2))) {

                                    subtitlebox.setVisibility(View.VISIBLE);
                                    subtitlebox.setPlayer(mp);
                                    subtitlebox.setSubSource(getSubtitlePath(previous_url_service2), "application/x-subrip");

                                } else {
                                    subtitlebox.setText("");
                                    subtitlebox.setVisibility(View.GONE);
                                    subtitlebox.setPlayer(mp);
                                    subtitlebox.setSubSource(null, "application/x-subrip");
                                }
                            }
                        }

                        // Only the reload started by this button toggles the mute. Any other
                        // prepare that reaches this listener reapplies the stored flag_volume.
                        if (soundButtonClicked) {
                            soundButtonClicked = false;
                            if (flag_volume == false) {
                                mp.setVolume(0, 0);
                                sound.setBackgroundResource(R.drawable.mute_blue_60);
                                flag_volume = true;

                            } else {
                                sound.setBackgroundResource(R.drawable.volume_icon);
                                mp.setVolume(100, 100);
                                flag_volume = false;
                            }
                        } else {
                            if (flag_volume == true) {
                                mp.setVolume(0, 0);
                                sound.setBackgroundResource(R.drawable.mute_blue_60);
                                flag_volume = true;

                            } else {
                                sound.setBackgroundResource(R.drawable.volume_icon);
                                mp.setVolume(100, 100);
                                flag_volume = false;
                            }
                        }

                    }
                });


            }
        });

    	/*
		 * On Play button click event
		 *
		 * */

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The play icon is shown while paused and the pause icon while playing, matching
                // the completion listener and playVideobyItsPosition.
                if (video.isPlaying()) {
                    //set the play Button to play button icon
                    play.setBackgroundResource(R.drawable.play_1);
                    video.pause();
                }
                else {
                    //set the play Button to pause button icon
                    play.setBackgroundResource(R.drawable.pause_1);
                    video.start();
                }
            }
        });
        mini = (Button) myView.findViewById(R.id.minimize);
        cross = (Button) myView.findViewById(R.id.cross);
        // Saves position, index and subtitle flags into statics and sets start_service2 to 300. It
        // then either keeps the sound going in gMediaPlayer with the overlay removed, or posts the
        // reopen notification and stops the service.
        mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The auto-hide timer is cancelled because the controls it would hide are leaving
                // the screen.
                mHandler1.removeCallbacks(mRunnable);
                try {
                    if (flag_fullscreen) {
                        screenChangelistner.stop();
                    }

                    pos1 = video.getCurrentPosition();
                    serv2.start_service2 = 300;
                    currentSongIndexatMinimize = currentSongIndex;
                    showSubtitleatMinimize = showSubtitle;
                    showInternalSubtitleatMinimize = showInternalSubtitle;
                    if (subtitlebox != null) {
                        subtitlebox.setPlayer(null);
                    }

                    if (backgroundPlay) {
                        wm.removeView(myView);
                        playAudioinBackGround();

                    } else {
                        Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
                        // Posted before stopSelf. It builds its text from previous_url_service2,
                        // which must be non-null here.
                        foregroundNotification(1);
                        wm.removeView(myView);
                        ConServ2 = null;
                        stopSelf(); // stop the service
                    }
                } catch (Exception e) {
                }
            }
        });
        // Full close. It resets the requested orientation when GalleryActivityNew.counter is 1,
        // detaches subtitles, clears the shared state, removes the overlay, cancels the minimize
        // notification that matches the background setting and stops the service.
        cross.setOnClickListener(new View.OnClickListener() {
            //on Cross Click going for finish the activity
            @Override
            public void onClick(View v) {

                mHandler1.removeCallbacks(mRunnable);
                try {
                    if (flag_fullscreen) {
                        screenChangelistner.stop();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (GalleryActivityNew.counter == 1) {
                            if (settings.activityNumberForLandscape == 1)
                            {
                                Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                                FirstScreen.con.setRequestedOrientation(7);
                                settings.fullScreenModeLandscape = false;
                            }
                            if (settings.activityNumberForLandscape == 2)
                            {
                                Log.e("fullscreen", "else  inisde");
                                GalleryActivityNew.navigation.setRequestedOrientation(7);
                                settings.fullScreenModeLandscape = false;
                            }
                        }
                    }
                    if (subtitlebox != null) {
                        subtitlebox.setPlayer(null);
                    }
                    GalleryActivityNew.servic2 = true;

                    previous_url_service2 = null;
                    GalleryActivityNew.flag_check_popup3 = 4;
                    GalleryActivityNew.counter--;
                    wm.removeView(myView);
                    ConServ2 = null;
                    NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // A background minimize posts under 25 and the other kind under id, so which
                    // one is cancelled follows backgroundPlay.
                    if (backgroundPlay) {
                        nm.cancel(25);
                    } else {
                        nm.cancel(id);
                    }

                    stopSelf(); // stop the service


                } catch (Exception e) {
                }
            }
        });

        GalleryActivityNew.servic1 = false;
        GalleryActivityNew.servic2 = false;
        GalleryActivityNew.servic3 = true;

        // updatedParameters is the same object as params, so a drag edits the window's live layout
        // params. Later resizes keep the dragged x and y unless they reset them, as fullscreen and
        // minimizeMethod do.
        myView.setOnTouchListener(new View.OnTouchListener() {
            WindowManager.LayoutParams updatedParameters = params;
            double x;
            double y;
            double pressedX;
            double pressedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both detectors see every event before the drag handling, so a pinch or a tap is
                // detected even while the window moves.
                mScaleGestureDetector.onTouchEvent(event);
                mGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        x = updatedParameters.x;
                        y = updatedParameters.y;

                        pressedX = event.getRawX();
                        pressedY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new offset is the start position plus the finger's travel. Example:
                        // a press at raw (500,800) with params at (0,0), then a move to (620,760),
                        // gives x 120 and y -40.
                        updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
                        updatedParameters.y = (int) (y + (event.getRawY() - pressedY));
                        // keep the popup within half a screen of the center
                        if (flag_fullscreen) {
                            // Each limit is half a screen side. With screenwidth 1080 and
                            // screenheight 1920, x stays within ±540 and y within ±960 normally;
                            // in fullscreen the sides swap to x ±960 and y ±540.
                            if (updatedParameters.y > (screenwidth / 2)) {
                                updatedParameters.y = screenwidth / 2;
                            }
                            if (updatedParameters.y < -(screenwidth / 2)) {
                                updatedParameters.y = -(screenwidth / 2);
                            }
                            if (updatedParameters.x > (screenheight / 2)) {
                                updatedParameters.x = screenheight / 2;
                            }
                            if (updatedParameters.x < -(screenheight / 2)) {
                                updatedParameters.x = -(screenheight / 2);
                            }
                        } else {
                            if (updatedParameters.y > (screenheight / 2)) {
                                updatedParameters.y = screenheight / 2;
                            }
                            if (updatedParameters.y < -(screenheight / 2)) {
                                updatedParameters.y = -(screenheight / 2);
                            }
                            if (updatedParameters.x > (screenwidth / 2)) {
                                updatedParameters.x = screenwidth / 2;
                            }
                            if (updatedParameters.x < -(screenwidth / 2)) {
                                updatedParameters.x = -(screenwidth / 2);
                            }
                        }
                        wm.updateViewLayout(myView, updatedParameters);
                        break;
                }
                return false;

            }
        });
        try {
            wm.addView(myView, params);
        } catch (Exception e) {
        }


    }



    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // The first refresh comes after 100 ms; mUpdateTimeTask then keeps rescheduling itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Posts the ongoing notification used when the popup closes without background play, or when a
     * background player fails. Its text is the file name of previous_url_service2, so that must be
     * non-null. Tapping it opens StartService2 through an activity PendingIntent with request code
     * id.
     */
    protected void foregroundNotification(int flag1) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "NOTIFICATION_CHANNEL_NAME";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists is allowed and keeps the user's settings
            // for it, so doing this on every minimize is harmless.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Intent intent = new Intent(this, StartService2.class);

        PendingIntent con = PendingIntent.getActivity(this, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence from = "Video Popup Player";
        // Only the last path segment is shown; for example, a URL ending in /Movies/clip.mp4 shows
        // clip.mp4.
        File actualfile = new File(previous_url_service2);
        CharSequence message = actualfile.getName();
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(from).setContentText(message)
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(con)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.notification);

        mNotificationManager.notify(id, myNotification.build());
    }

    /**
     * Same content as foregroundNotification, but for the background-audio case: it is posted
     * under 25 with request code 5, no PendingIntent flags and FLAG_ACTIVITY_NEW_TASK on the
     * intent. Each new background track posts again under 25, which replaces the shown text.
     */
    protected void foregroundBackNotification(int flag1) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "NOTIFICATION_CHANNEL_NAME";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Intent intent = new Intent(this, StartService2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent con = PendingIntent.getActivity(this, 5,
                intent, 0);
        CharSequence from = "Video Popup Player";
        File actualfile = new File(previous_url_service2);
        CharSequence message = actualfile.getName();
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(from)
                .setContentText(message)
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(con)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.notification);
        mNotificationManager.notify(25, myNotification.build());
    }

    /**
     * Runs on every start, including the one that reopens a minimized popup. It loads the URL for
     * one of three cases, starts playback, then installs the prepared listener that sizes the
     * window and attaches subtitles.
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (subtitlebox != null) {
            subtitlebox.setText("");
            subtitlebox.setVisibility(View.GONE);
            subtitlebox.setPlayer(null);
        }
        // Null when the intent has no "mode" extra. Outside the 400 path, the equals calls then
        // throw inside their try blocks, and nothing is loaded or started.
        PopupMode = intent.getStringExtra("mode");
        try {
            // Every start schedules another auto-hide, and a tap reschedules it.
            mHandler1.postDelayed(mRunnable, 20000);
        } catch (Exception e) {
        }
        try {
            if (start_service2 == 400) {
                //set the popup view at top of screen
                if (backgroundPlay) {
                    // The background minimize removed the overlay, so it is added back here. A
                    // BadTokenException leaves the popup hidden while playback continues below.
                    try {
                        wm.addView(myView, params);
                    } catch (WindowManager.BadTokenException e) {
                    }
                    // The position comes from the sound player, so the video resumes where the
                    // audio reached. The player is then released and cannot be used again.
                    pos1 = gMediaPlayer.getCurrentPosition();
                    gMediaPlayer.stop();
                    gMediaPlayer.release();

                    // Clears the mute flag and puts back the volume icon to match an unmuted
                    // restart.
                    if (flag_volume) {
                        sound.setBackgroundResource(R.drawable.volume_icon);
                        flag_volume = false;
                    }
                    // A restore always returns to the small popup.
                    if (flag_fullscreen) {
                        minimizeMethod();
                    }
                }
                //get the previous  video  url from service
                Uri uri = Uri.parse(previous_url_service2);

                //set the video url
                video.setVideoURI(uri);
                //set the video with current position
                video.seekTo(pos1);
                //change the play button to pause icon
                play.setBackgroundResource(R.drawable.pause_1);
                //start the video
                video.start();
                updateProgressBar();
            }
            else if (PopupMode.equals("popup")) {
                // Gallery start: the URL comes from the gallery, and playback begins in the second
                // block below.
                url_service2 = GalleryActivityNew.videourl;
                previous_url_service2 = GalleryActivityNew.videourl;
                Uri uri = Uri.parse(url_service2);
                video.setVideoURI(uri);
            }
            else {
                url_service2 = MainActivity.url;
                previous_url_service2 = url_service2;

                // The repeat mode defaults to 0, no repeat, when the extra is missing.
                repeatCounter = intent.getIntExtra("repeatCounter", 0);

                Uri uri = Uri.parse(url_service2);
                //set url on videoview
                video.setVideoURI(uri);
            }
        } catch (Exception e) {
        }
        try {
            if (start_service2 == 400) {

                //from minimize to maximize
                if (video1080error != null && video1080error == true) {
                    // After a failed background attempt, the setting is read again and the failure
                    // flag is cleared, so the next minimize tries background play afresh.
                    backgroundPlay = settings.getbackgroundplayingPopup();
                    video1080error = false ;
                }

                // Set to 3 so that a later start is not treated as another restore.
                start_service2 = 3;
            }
            else if (PopupMode.equals("popup")) {
                video.start();
                seek.setProgress(0);
                seek.setMax(100);
                // progress bar updation
                updateProgressBar();
            }
            //if video already running
            else {
                //get the video current postion
                int videoCurrentPostion = MainActivity.mVodView.getCurrentPosition();
                //set the current position on service video
                video.seekTo(videoCurrentPostion);
                //start the video
                video.start();
                seek.setProgress(0);
                seek.setMax(100);
                //start progress bar upadatation
                updateProgressBar();
            }
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // VideoView.setOnInfoListener needs API 17, hence the version check.
            video.setOnInfoListener(this);
        }

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The timed-text listener needs API 16, hence the inner check.
                if (showInternalSubtitle) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        timedtextListenerMethod(mp);

                    }
                }
                if (showSubtitle) //subtitle show
                {
                    if (previous_url_service2 != null) {
                        if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service2))) {

                            subtitlebox.setVisibility(View.VISIBLE);
                            subtitlebox.setPlayer(mp);
                            subtitlebox.setSubSource(getSubtitlePath(previous_url_service2), "application/x-subrip");

                        } else {
                            subtitlebox.setText("");
                            subtitlebox.setVisibility(View.GONE);
                            subtitlebox.setPlayer(mp);
                            subtitlebox.setSubSource(null, "application/x-subrip");
                        }
                    }
                }

                // These sizes also drive the 1080 reload check in onError, the pinch limits and
                // minimizeMethod.
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                videoProportion = (float) videoWidth / videoHeight;
                if (flag_fullscreen) {
                    params.x = 0;
                    params.y = 0;
                    params.gravity = Gravity.CENTER;
                    params.height = screenwidth;
                    params.width = (int) (params.height * videoProportion);
                    if (params.width > screenheight) {
                        params.width = screenheight;
                        params.height = (int) (params.width / videoProportion);
                    }

                    video.setFixedVideoSize(params.width, params.height);
                    fullscreen.setBackgroundResource(R.drawable.screen_zoomout2);
                    wm.updateViewLayout(myView, params);
                } else if (videoHeight > videoWidth) {            //Portrait Video

                    // The non-fullscreen width is a fixed default in dp, converted to pixels, and
                    // the height follows the ratio. Example: a converted width of 495 and a
                    // 720x1280 video, ratio 0.5625, give a 495x880 window.
                    params.width = convertToDp(StaaticVariable.Portrait_Width);
                    params.height = (int) (params.width / videoProportion);

                    video.setFixedVideoSize(params.width, params.height);
                    wm.updateViewLayout(myView, params);
                } else {
                    params.width = convertToDp(StaaticVariable.Landscape_width);
                    params.height = (int) (params.width / videoProportion);
                    video.setFixedVideoSize(params.width, params.height);
                    wm.updateViewLayout(myView, params);
                }

                // Every prepare that comes through this listener starts unmuted, whatever
                // flag_volume holds.
                sound.setBackgroundResource(R.drawable.volume_icon);
                mp.setVolume(100, 100);
                bottm_layout.setVisibility(View.VISIBLE);
                up_layout.setVisibility(View.VISIBLE);

            }
        });

        //set repeat button according to repeat function
        setRepeatButton();
        // If the process is killed, the system does not recreate the service until the next
        // explicit start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Updates stop during a drag so that the task does not move the thumb under the finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removes the updates again in case a start scheduled a new chain during the drag. It then
        // seeks to the time at the thumb and restarts the updates.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = video.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        video.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }


    /**
     * Multiplies by the display density and rounds half up. Example: 180 at density 2.75 gives
     * (int)(495.0 + 0.5) = 495.
     */
    public int convertToDp(int value) {
        float scale =
                getResources().getDisplayMetrics().density;
        int padding_in_dp = (int) (value * scale + 0.5f);
        return padding_in_dp;
    }

    /*
     * onScale Listner class
     * */
    private class MyScaleGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Running size during a pinch, taken from the VideoView at the start of the pinch. They
         * are ints, so each compound multiply truncates.
         */
        private int mH, mW;

        /**
         * Applies the new size only while it is wider than the default popup width and shorter
         * than screenheight. Otherwise the window keeps its last size, but mW and mH go on
         * scaling, so an overshooting pinch can come back into range. Example: 495x880 scaled by
         * 1.1 becomes 544x968.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            mW *= detector.getScaleFactor();
            mH *= detector.getScaleFactor();
            bottm_layout.setVisibility(View.GONE);
            up_layout.setVisibility(View.GONE);
            if (videoHeight > videoWidth) {
                if ((mW > convertToDp(StaaticVariable.Portrait_Width)) && (mH < screenheight)) {
                    params.width = mW;
                    params.height = mH;
                    video.setFixedVideoSize(params.width, params.height);
                    videof.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
                    videof.requestLayout();
                    videof.invalidate();
                    wm.updateViewLayout(myView, params);
                }
            } else {
                if ((mW > convertToDp(StaaticVariable.Landscape_width)) && (mH < screenheight)) {
                    params.width = mW;
                    params.height = mH;
                    video.setFixedVideoSize(params.width, params.height);
                    videof.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
                    videof.requestLayout();
                    videof.invalidate();
                    wm.updateViewLayout(myView, params);
                }
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            videof.setBackgroundResource(R.color.popup_background_transparent);
            bottm_layout.setVisibility(View.GONE);
            up_layout.setVisibility(View.GONE);
            mW = video.getWidth();
            mH = video.getHeight();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /*
     * Simple Gesture Listener class
     * */

    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return super.onDoubleTapEvent(event);
        }

        /**
         * Restarts the 20-second auto-hide from this tap, then shows or hides the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mHandler1.removeCallbacks(mRunnable);
            mHandler1.postDelayed(mRunnable, 20000);
            togglevisibility();

            return true;

        }


    }

    public void togglevisibility() {

        // isShown is also false when an ancestor is hidden, so whenever either bar is not on
        // screen, both are shown.
        if (up_layout.isShown() && bottm_layout.isShown()) {
            up_layout.setVisibility(View.GONE);
            bottm_layout.setVisibility(View.GONE);
        } else {
            up_layout.setVisibility(View.VISIBLE);
            bottm_layout.setVisibility(View.VISIBLE);
            up_layout.invalidate();
            bottm_layout.invalidate();
        }
    }


    //******************* Start HomeWatcher  START*************************//
    private void startHomeWatcher() {
        // A home press returns to the small popup, unless the popup is already minimized with
        // start_service2 at 300. onDestroy stops the watcher.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                if (start_service2 != 300) {
                    minimizeMethod();
                }
            }

            @Override
            public void onHomeLongPressed() {
            }

        });
        mHomeWatcher.startWatch();


    }

    //******************* Start HomeWatcher END *************************//

    @SuppressLint("NewApi")
    public void minimizeMethod() {
        // Has two roles. In fullscreen it resets the orientation request, stops
        // screenChangelistner and shrinks the window to the default width for the video's shape.
        // Otherwise it cancels a pending fullscreen switch by re-enabling the controls and ending
        // the polling thread.
        if (flag_fullscreen)
        {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                settings.fullScreenModeLandscape = false;
                if (settings.activityNumberForLandscape == 1)
                {
                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                    FirstScreen.con.setRequestedOrientation(7);
                }
                if (settings.activityNumberForLandscape == 2)
                {
                    Log.e("fullscreen", "else  inisde");
                    GalleryActivityNew.navigation.setRequestedOrientation(7);
                }
            }
            flag_fullscreen = false;
            screenChangelistner.stop();

            videof.setBackgroundResource(R.color.popup_background_transparent);
            fullscreen.setBackgroundResource(R.drawable.screen_zoomin_popup);

            if (videoHeight > videoWidth) //Portrait Video
            {
                params.x = 0;
                params.y = 0;
                params.gravity = Gravity.CENTER;

                params.width = convertToDp(StaaticVariable.Portrait_Width);
                params.height = (int) (params.width / videoProportion);

                video.setFixedVideoSize(params.width, params.height);
                // updateViewLayout throws IllegalArgumentException when myView is not attached to
                // the window manager. The new params are kept either way and take effect at the
                // next addView.
                try {
                    wm.updateViewLayout(myView, params);
                } catch (IllegalArgumentException e) {
                }
            } else                  //Landscape Video
            {
                params.x = 0;
                params.y = 0;
                params.gravity = Gravity.CENTER;
                params.width = convertToDp(StaaticVariable.Landscape_width);

                params.height = (int) (params.width / videoProportion);
                video.setFixedVideoSize(params.width, params.height);
                try {
                    wm.updateViewLayout(myView, params);
                } catch (IllegalArgumentException e) {
                }
            }
        } else {
            fullscreen.setClickable(true);
            app.setClickable(true);
            mini.setClickable(true);
            backword.setClickable(true);
            forwd.setClickable(true);
            play.setClickable(true);
            repeat.setClickable(true);
            sound.setClickable(true);
            cross.setClickable(true);

            fullscreen.setAlpha(1.0f);
            app.setAlpha(1.0f);
            mini.setAlpha(1.0f);
            backword.setAlpha(1.0f);
            forwd.setAlpha(1.0f);
            play.setAlpha(1.0f);
            repeat.setAlpha(1.0f);
            sound.setAlpha(1.0f);
            cross.setAlpha(1.0f);
            if (appOpenThread != null && appOpenThread.isAlive()) {
                ThreadWhile = false;
            }
        }
    }

    //****************code of the background audio********

    protected void playAudioinBackGround() {
        // Plays the current entry's sound in a new MediaPlayer from pos1 after the overlay has
        // been removed. prepare is synchronous, so a source it cannot open leaves the player not
        // playing, and that state is the failure test below. On failure the service falls back to
        // the notification-and-stop path of a normal minimize.
        gMediaPlayer = new MediaPlayer();
        try {
            gMediaPlayer.setDataSource(previous_url_service2);
            gMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (SecurityException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {
            gMediaPlayer.seekTo(pos1);

            gMediaPlayer.start();
        } catch (IllegalStateException e) {
            // a player that failed to prepare refuses both; the check below reports it
            e.printStackTrace();
        }

        if (!gMediaPlayer.isPlaying()) {
            video1080error = true;
            foregroundNotification(1);
            Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
            ConServ2 = null;
            GalleryActivityNew.counter--;
            stopSelf(); // stop the service

        } else {
            try {
                if (flag_volume) {
                    gMediaPlayer.setVolume(0, 0);
                }
                // If the popup video was paused at minimize, the sound is paused as well, after
                // the start check has passed.
                if (!video.isPlaying())
                    gMediaPlayer.pause();
            } catch (Exception e) {
            }
            foregroundBackNotification(22);
            Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            // Follows the same next-entry rules as the popup's completion listener. With repeat
            // off, the sound simply stops at the end.
            gMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
	                   /*
	                    * repeatCounter 0 - not repeating any file
	     	     * repeatCounter 1 - repeat current file
	     	     * repeatCounter 2 - repeat all videos from given location
	     	     */
                    if (repeatCounter == 2) {
                        if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {
                            Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + "1");

                            if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag()) {

                                playAudiobyItsPosition(currentSongIndex + 1);
                            } else {
                                if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {

                                    playAudiobyItsPosition(currentSongIndex + 2);
                                } else {
                                    playAudiobyItsPosition(0);
                                }

                            }
                        } else
                            playAudiobyItsPosition(0);
                    } else if (repeatCounter == 1) {
                        playAudiobyItsPosition(currentSongIndex);
                    }

                }
            });
        }
    }

    /**
     * Replaces the part after the last dot with .srt, so clip.mp4 becomes clip.srt. The URL must
     * contain a dot: lastIndexOf then returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    protected String getSubtitlePath(String url) {
        int dotPosition = url.lastIndexOf(".");
        return url.substring(0, dotPosition) + ".srt";
    }

    @SuppressLint("NewApi")
    protected void timedtextListenerMethod(MediaPlayer mPlayer) {
        // Each timed-text event replaces the internal subtitle line. An event with no text clears
        // it, and a null event leaves it unchanged.
        mPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                if (text != null) {

                    if (text.getText() != null) {
                        subtitleViewInternal.setText(text.getText());
                    } else {
                        subtitleViewInternal.setText("");
                    }
                }
            }
        });
    }

    /**
     * Called for every info event from the player, so the track list is rebuilt each time and the
     * first timed-text track is selected again. Example: tracks video, audio, text, text give the
     * entries Disable, Track 1 and Track 2, select track 2, and leave AudioVideoTrackNumbers at 2.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        if (showInternalSubtitle) {
            boolean flag = true;
            mediaplayerGlobalforSubtitle = mp;
            MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo(); //<- here u get the list of tracks
            if (!SubtitleList.isEmpty()) {
                SubtitleList.clear();
            }
            selectedTrackNumber = 0;
            SubtitleList.add(0, "Disable");

            AudioVideoTrackNumbers = 0;

            for (int i = 0; i < trackInfo.length; i++) {
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    AudioVideoTrackNumbers++;
                }

                // list position is the track index minus the audio/video tracks counted so far
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {

                    SubtitleList.add(i - (AudioVideoTrackNumbers - 1), "Track " + (i - (AudioVideoTrackNumbers - 1)) + " - [" + trackInfo[i].getLanguage() + "]");
                    if (flag == true) {
                        mp.selectTrack(i);
                        selectedTrackNumber = i;
                        flag = false;
                    }
                }


                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    AudioVideoTrackNumbers++;
                }

            }
            // selectedTrackNumber stays 0 when there is no timed-text track, and that hides both
            // the subtitle line and its button.
            if (selectedTrackNumber != 0) {
                subtitleViewInternal.setVisibility(View.VISIBLE);
                subtitleButton.setVisibility(View.VISIBLE);
            } else {

                subtitleViewInternal.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);
            }
        }

        return true;
    }

    @SuppressLint("InlinedApi")
    protected void SubtitleListMethod() {
        // A service has no activity window, so the dialog's window type is set to an overlay type
        // before show. The checked item and the chosen track are converted with
        // AudioVideoTrackNumbers - 1. Example with 2 audio/video tracks: selectedTrackNumber 2
        // checks item 1, and choosing item 2 selects track 3.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Subtitle track");
        String[] subtitleItems = new String[SubtitleList.size()];
        SubtitleList.toArray(subtitleItems);
        builder.setSingleChoiceItems(subtitleItems, selectedTrackNumber - (AudioVideoTrackNumbers - 1),
                new DialogInterface.OnClickListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selectedTrackNumber = AudioVideoTrackNumbers - 1 + which;
                        // item 0 is "Disable"
                        if (which == 0) {
                            subtitleViewInternal.setVisibility(View.GONE);
                        } else {
                            subtitleViewInternal.setVisibility(View.VISIBLE);
                            mediaplayerGlobalforSubtitle.selectTrack(which + (AudioVideoTrackNumbers - 1));
                        }
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /*
     * Method for play video by its position
    */

    private void playVideobyItsPosition(int position) {
        // Loads and starts the entry at position and makes it current. An index the list rejects
        // stops the service instead.
        try {
            url1 = GridViewAdapterVideoNew.mGalleryModelList.get(position).url;

        } catch (Exception e) {

            GalleryActivityNew.counter--;
            stopSelf(); // stop the service
            return;
        }
        currentSongIndex = position;
        // the step back after an error is for the entry that the error handler moved on from
        errorget = 1;


        //set the video url
        Uri uri = Uri.parse(url1);


        //store Previous video in url
        previous_url_service2 = url1;


        // set the uri to the view
        video.setVideoURI(uri);
        //refrence seekbar to minimum
        seek.setProgress(0);
        seek.setMax(100);
        video.start();
        updateProgressBar();
        //change button to default playing icon
        play.setBackgroundResource(R.drawable.pause_1);
    }

    /**
     * Switches the background player to another entry. reset puts the player back in the idle
     * state so that it accepts a new data source. An index the list rejects falls back to entry 0.
     */
    private void playAudiobyItsPosition(int position) {
        // play Audio
        try {
            url1 = GridViewAdapterVideoNew.mGalleryModelList.get(position).url;
            currentSongIndex = position;

        } catch (Exception e) {
            url1 = GridViewAdapterVideoNew.mGalleryModelList.get(0).url;
            currentSongIndex = 0;

        }


        //store Previous video in url
        previous_url_service2 = url1;

        try {
            gMediaPlayer.reset();
            gMediaPlayer.setDataSource(previous_url_service2);
            gMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (SecurityException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        try {
            gMediaPlayer.start();
        } catch (IllegalStateException e) {
            // a player that failed to prepare refuses start; the check below reports it
            e.printStackTrace();
        }
        // Same failure test as playAudioinBackGround: a player that did not start ends background
        // play and stops the service.
        if (!gMediaPlayer.isPlaying()) {
            video1080error = true;
            foregroundNotification(1);
            Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
            GalleryActivityNew.counter--;
            ConServ2 = null;
            stopSelf(); // stop the service

        }
        else {
            try {
                if (flag_volume) {
                    gMediaPlayer.setVolume(0, 0);
                }
            } catch (Exception e) {
            }
            foregroundBackNotification(22);

        }

    }

    /*
     * repeatCounter cycles 0 -> 1 -> 2 -> 0
     */
    private void changeRepeatCounter() {
        // Any value outside 0 to 2 is left unchanged.
        if (repeatCounter == 0) {
            repeatCounter = 1;
        } else if (repeatCounter == 1) {
            repeatCounter = 2;
        } else if (repeatCounter == 2) {
            repeatCounter = 0;
        }
        Log.e("DefaultServ", "repeatCounter==" + repeatCounter);
    }

    /**
     * Picks the repeat icon for modes 0, 1 and 2. It runs on every start, so a mode from the
     * intent or from an earlier instance shows correctly.
     */
    private void setRepeatButton() {
        if (repeatCounter == 0) {
            repeat.setBackgroundResource(R.drawable.popup_pause_one);
        } else if (repeatCounter == 1) {
            repeat.setBackgroundResource(R.drawable.popup_reapeat_one);
        } else if (repeatCounter == 2) {
            repeat.setBackgroundResource(R.drawable.popup_reapeat_list);
        }
    }

}
