/*
 * Runs a floating video player in its own window over other apps, playing items from the shared
 * list GridViewAdapterVideoNew.mGalleryModelList with play, skip, repeat, mute, subtitle, drag,
 * pinch-zoom and fullscreen controls. onCreate measures the screen, builds the window parameters
 * and calls inflateview, which wires every control and adds the window. onStartCommand then loads
 * the URL, starts playback and installs the prepared listener that sizes the window to the video.
 * Minimizing either removes the window and posts a reopen notification, or keeps the sound going
 * through a separate MediaPlayer. Static fields such as start_service6, pos5 and
 * previous_url_service4 carry position and mode across restarts, and a phone-state listener pauses
 * and resumes whichever player is active.
 */
package com.dorsalia.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import android.view.Display;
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
 * This is a service class for popup and audio purpose.
 * All work related to audio player and popup is here.
 */
public class Defaultserv extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {
    /**
     * Channel for the reopen and background-audio notifications built in foregroundNotification
     * and foregroundBackNotification. onCreate's startup notification uses
     * NOTIFICATION_CHANNEL_ID_1 instead, so on Oreo and above the two kinds sit on separate
     * channels.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "40004";
    /**
     * Static handle on the live instance. onCreate sets it, and the minimize, close, error and
     * failed-audio paths clear it as they stop the service. The fullscreen button restores it from
     * this instance when it is null, before passing it to StaaticVariable.OpenApp.
     */
    public static Defaultserv ConDefSer = null;
    /**
     * Also overwritten with the background player's position on a reopen. It is the seek target
     * both in onStartCommand's reopen path and in playAudioinBackGround, so the popup and the
     * sound-only player continue from the same millisecond.
     */
    public static int pos5 = 0; //Position saved when the popup is minimized.
    public static int app_flag1 = 0;
    /**
     * URL of the item now loaded. The load paths write it, the close button and the last-item
     * error path set it to null, and the sound button, both notifications, the .srt lookup and the
     * background player read it back.
     */
    public static String previous_url_service4 = null;
    /**
     * Shared settings object, loaded in onCreate. It supplies the background-play and subtitle
     * defaults, and the landscape fields that fullscreen, close and minimize read and write.
     */
    public static AppSettings settings;
    /**
     * Set to true when the background player fails to start. While it is true the call handler
     * leaves gMediaPlayer alone and onStartCommand skips re-adding the window for background play.
     * A reopen with start_service6 at 2000 rereads backgroundPlay and sets this back to false.
     */
    static Boolean video1080error = false;
    //Notification channel id for Oreo and above.
    public static final String NOTIFICATION_CHANNEL_ID_1 = "440004";
    /**
     * Mode applied when an item ends, read by both completion listeners: 0 stops, 1 replays the
     * same item, 2 moves on through the list. changeRepeatCounter cycles it 0, 1, 2, 0. Because it
     * is static it outlives a restart, and playlist mode overwrites it from the intent.
     */
    static int repeatCounter = 0;
    /**
     * Values used here: the minimize button sets 1000, the value 2000 is read as a reopen after
     * minimizing, and onStartCommand moves a handled reopen to 3. The call handler reads 1000 to
     * decide that the sound comes from gMediaPlayer.
     */
    public static int start_service6 = 0; //This variable is used for call and to get the if popup is minimized. This allow us to restart the service and video position can be handled.
    /**
     * Created only in playAudioinBackGround and reused by playAudiobyItsPosition. onStartCommand
     * stops and releases it when the popup is reopened, and onDestroy releases it.
     */
    public MediaPlayer gMediaPlayer; //Global Media player variable used for manipulation of service media player.
    /**
     * Assigned in onInfo, so the subtitle dialog can select a track only after an info event has
     * arrived for the current video.
     */
    MediaPlayer mediaplayerGlobalforSubtitle; //Global Media player variable used for getting audio and subtitle track of video for Subtitle tack.
    Button backword, forwd, play, repeat, sound, mini, cross, subtitleButton; //button for backword,forward,play pause, repeate,sound(volume),minimize,cross,Subtitle.
    Button app, fullscreen; //app is used for open app button.
    Utilities utils; // Utils class variable.
    Runnable mRunnable; //Runnable that hides the popup controls.
    TextView totaltime, currentTime, subtitleViewInternal; //textview is for subtiles ,totaltime,current time.
    Thread appOpenThread; //This thread is used  to get the time when to make app open in full screen mode.
    LinearLayout bottm_layout; // This is Bottom of popup media player.
    RelativeLayout videof, up_layout; //This is video frams used for subtitle allignment and detection and used by seek bar.
    SeekBar seek; //seek bar for media player.
    NotificationManager mNotificationManager; //notification manager used for notification interaction with user.
    private Notification notification;
    private WindowManager.LayoutParams params; //L.P is used to position and resize the popup window.
    private WindowManager wm; //W.M. is used to set the view of popup.
    private NotificationCompat.Builder builder;
    private View myView; //video view for managing media player.
    private ScaleGestureDetector mScaleGestureDetector; //zooming of video in popup.
    /**
     * Index into GridViewAdapterVideoNew.mGalleryModelList. The skip and completion handlers read
     * the items next to it, so it must stay inside the list's bounds.
     */
    private int currentSongIndex = 0; //variable to receive the current position of video playing - used for giving flag in minimize and changing and popup and playlist
    private GestureDetector mGestureDetector; //gesture detection for managing popup movement
    /**
     * True means muted. The sound button flips it inside the next prepare, the background player
     * applies it right after starting, and a reopen from background play sets it back to false.
     */
    public boolean flag_volume = false; //flag for managing volume
    protected int id = 4; //Notification id.
    ScreenOrientationEnforcer screenChangelistner; //keeps the screen orientation while in full screen.
    HomeWatcher mHomeWatcher; //managing home button
    protected boolean foreground = false; //flag of foreground notification
    protected boolean cancelNotification = false; //flag for cancellatio of notification
    NotificationCompat.Builder myNotification; //notification builder
    private String url1 = "";//url of the video currently playing from the gallery list.
    VodView video; //Here main video play of popup window is done.
    /**
     * Read from the intent's mode extra. The value "popup" starts the item from zero; any other
     * value continues from MainActivity.mVodView's position and takes repeatCounter from the
     * intent.
     */
    String PopupMode = ""; //popup or play through playlist
    /**
     * Width divided by height, set on each prepare. A 1920 by 1080 video gives about 1.78, and
     * window heights are then derived as width / videoProportion.
     */
    float videoProportion; //for managing popup window size ratio maintained.
    int videoHeight, videoWidth; //maintaining video height and video with.
    /**
     * Set just before the sound button reloads the video, so that the prepare which follows flips
     * the mute state once. Later prepares only reapply flag_volume.
     */
    boolean soundButtonClicked = false; // flag & boolean used for sound button clicked to manage user checking of button clicked.
    /**
     * Measured as if the device were in portrait: onCreate swaps the display's sides when the
     * service starts in landscape. That is why fullscreen sizing treats screenwidth as the window
     * height and screenheight as its width limit.
     */
    int screenwidth; //screen width
    int screenheight; //screen height
    String url; //variable for url of video.
    private Handler mHandler1 = new Handler(); //Handler that hides the popup controls after a delay.

    /**
     * flag_fullscreen tells whether the popup window is in full screen (landscape) mode.
     */
    boolean flag_fullscreen = false;

    /**
     * boolean checks for incoming call update
     */
    boolean flag_incoming_call = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. During a call it pauses whichever
     * player is active, and it resumes that player when the call ends.
     */
    PhoneStateListener phoneStateListener;

    /**
     * Error getting and detection  and solving through counter variable.
     */
    int errorget = 1;

    /**
     * Boolean for managing the thread and hadler while making full screen true.
     */
    volatile Boolean ThreadWhile = true;

    /**
     * Background playing flag
     */
    public boolean backgroundPlay = false;

    /**
     * Flag for background checking.
     */
    boolean isInBackground = false;

    /////////////////// Sub-Title
    ArrayList<String> SubtitleList = new ArrayList<String>();//Subtitle track names found in the video.
    /**
     * Raw index into the getTrackInfo array of the text track last selected. It stays 0 when
     * onInfo selects no text track.
     */
    int selectedTrackNumber = 0;//SubTitle Track Number
    public boolean showSubtitle = false;//Checking to get the subtitle flag.
    SubtitleView subtitlebox;//Subtitle view
    boolean showInternalSubtitle = false; //Internal subtitle Track Flag.
    /**
     * The subtitle dialog maps between its list positions and raw track indices with this count: a
     * list position equals the track index minus (count − 1).
     */
    int AudioVideoTrackNumbers = 0; //Number of audio and video track.
    /**
     * These three are static so that they survive stopSelf. inflateview restores them into the
     * instance fields when start_service6 is 2000.
     */
    static boolean showSubtitleatMinimize = false; //Boolean for minimize subtitle show
    static boolean showInternalSubtitleatMinimize = false; // boolean fo internal subtitle show while minimizing and reopening
    static int currentSongIndexatMinimize = 0; //current song index at minimize detection

    MainActivity context;
    RelativeLayout videoFrameTop;
    int p = 1;
    private boolean isShuffle = false;

    /**
     * Builds the window before any start command arrives. It measures the screen, picks the window
     * type for the API level, inflates and adds the popup, starts the home and orientation
     * watchers, posts a startup notification and registers for call-state changes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        utils = new Utilities();
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        settings = AppSettings.getSettings(this);
        // When the service starts in landscape, the display's width and height are swapped here,
        // so both fields always hold portrait values. For a 1920 by 1080 landscape display,
        // screenwidth is 1080 and screenheight is 1920.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenheight = window.getDefaultDisplay().getWidth();
            screenwidth = window.getDefaultDisplay().getHeight();
        } else {
            screenwidth = window.getDefaultDisplay().getWidth();
            screenheight = window.getDefaultDisplay().getHeight();
        }
        // Published before the window is built, so that code reaching the service through
        // ConDefSer finds it during setup.
        ConDefSer = this;

        // From Oreo, overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves older
        // releases. FLAG_NOT_FOCUSABLE keeps key input and focus with the app behind the popup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        // With CENTER gravity, params.x and params.y are offsets from the screen centre. This is
        // why the drag handler clamps them to plus or minus half the screen.
        params.gravity = Gravity.CENTER;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        inflateview();
        startHomeWatcher();
        screenChangelistner = new ScreenOrientationEnforcer(this);
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The channel is created on every start; recreating a channel that already exists with
            // the same id leaves it in place.
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_1, "NOTIFICATION_CHANNEL_NAME", importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);

                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID_1)
                            .setSmallIcon(R.drawable.notification)
                            .setContentTitle("Video Popup player");
            // Id 300 differs from the reopen notification's id and from the background
            // notification's id 5, so this notification does not replace them.
            int notificationId = 300;
            mNotificationManager.notify(notificationId, builder.build());

        }

        // Ringing and off-hook pause whichever player is active, and idle resumes it.
        // flag_incoming_call records that a call caused the pause, so a video the user paused is
        // not restarted when a call ends.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // A value of 1000 means the popup was minimized with its sound in
                    // gMediaPlayer. That player is touched only if the background start did not
                    // fail.
                    if (start_service6 == 1000) {
                        if (video1080error != null)
                            if (video1080error == false) {
                                if (gMediaPlayer != null) {
                                    if (gMediaPlayer.isPlaying()) {
                                        flag_incoming_call = true;
                                        gMediaPlayer.pause();
                                    }
                                }
                            }

                    } else {
                        // Otherwise the popup's own video is paused and its play button switches
                        // to the play icon, matching what a manual pause shows.
                        if (video != null) {
                            if (video.isPlaying()) {
                                flag_incoming_call = true;
                                video.pause();
                                play.setBackgroundResource(R.drawable.play_1);
                            }
                        }
                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE && flag_incoming_call) {
                    // When the call ends, playback is restarted on whichever player the call
                    // paused.
                    flag_incoming_call = false;
                    // Resumes the same player the call paused. The popup branch restarts the video
                    // and switches the button back to the pause icon.
                    if (start_service6 == 1000) {
                        if (video1080error != null)
                            if (video1080error == false) {
                                if (gMediaPlayer != null) {
                                    gMediaPlayer.start();
                                }
                            }
                    } else {
                        video.start();
                        play.setBackgroundResource(R.drawable.pause_1);
                    }

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Off-hook covers outgoing calls and answering a ringing call. The pause only
                    // happens if the player is still playing, so a call that already paused it on
                    // ringing does not pause it twice.
                    if (start_service6 == 1000) {
                        if (video1080error != null)
                            if (video1080error == false) {
                                if (gMediaPlayer != null) {
                                    if (gMediaPlayer.isPlaying()) {
                                        flag_incoming_call = true;
                                        gMediaPlayer.pause();
                                    }
                                }
                            }

                    } else {
                        if (video != null) {
                            if (video.isPlaying()) {
                                flag_incoming_call = true;
                                play.setBackgroundResource(R.drawable.play_1);
                                video.pause();
                            }
                        }
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // To make any phone state listener and detect the state at any moment.
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Listening starts only if a telephony manager was returned.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onDestroy() {
        // The home watcher is stopped first, so a home press during teardown no longer reaches
        // minimizeMethod.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        // The call listener, the repeating tasks and the background player would otherwise outlive
        // the service.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Removes the pending progress update and the control-hiding timer, which would otherwise
        // run against views of a destroyed service.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler1.removeCallbacks(mRunnable);
        // gMediaPlayer exists only if the popup was minimized with background play at some point.
        if (gMediaPlayer != null) {
            gMediaPlayer.release();
        }
        super.onDestroy();

    }

    @Override
    @SuppressLint("NewApi")
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * inflateview method holds all basic and important values of pop window.
     */
    public void inflateview() {
        // The view is inflated with no parent because it becomes the root of its own window, added
        // through WindowManager at the end of this method.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = layoutInflater.inflate(R.layout.pop_xml, null);
        // The scale detector and the gesture detector both get every touch from the touch listener
        // below, so pinch and tap handling run alongside dragging.
        mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());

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

        // The seek bar works on a 0–100 scale. The update task and onStopTrackingTouch convert
        // between that scale and milliseconds through utils.
        seek.setOnSeekBarChangeListener(this);
        seek.setProgress(0);
        seek.setMax(100);

        mini = (Button) myView.findViewById(R.id.minimize);

        cross = (Button) myView.findViewById(R.id.cross);

        app = (Button) myView.findViewById(R.id.app);
        // The time labels are filled once here, before any video is loaded; mUpdateTimeTask
        // refreshes them after playback starts.
        long totalDuration = video.getDuration();
        long currentDuration = video.getCurrentPosition();
        currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
        totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));

        // When the popup is not in fullscreen, this brings the app forward, asks an activity for
        // landscape on Oreo and above, dims and disables the controls, and starts a thread that
        // waits for the app to reach the foreground before resizing. When it already is in
        // fullscreen, the click goes back to the normal popup through minimizeMethod.
        fullscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (flag_fullscreen == false) {
                    if (ConDefSer == null) {
                        ConDefSer = Defaultserv.this;
                    }
                    StaaticVariable.OpenApp(ConDefSer);
                    Toast.makeText(Defaultserv.this, getString(R.string.LandScapeToPortrait), Toast.LENGTH_LONG).show();
                    // to make code compatible with all versions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // activityNumberForLandscape chooses which activity receives the landscape
                        // request: 1 is FirstScreen.con and 2 is GalleryActivityNew.navigation.
                        // Any other value requests nothing.
                        settings.fullScreenModeLandscape = true;
                        if (settings.activityNumberForLandscape == 1) {

                            FirstScreen.con.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        if (settings.activityNumberForLandscape == 2) {

                            GalleryActivityNew.navigation.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                    // The controls stay disabled and half transparent while the thread waits, so
                    // nothing else can act on the popup mid-switch. The resize runnable, the
                    // exception path and minimizeMethod each enable them again.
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
                    // Reset before each new thread, because a previous run or minimizeMethod
                    // leaves it false and the loop would exit at once.
                    ThreadWhile = true;
                    //Thread that waits until the app is in the foreground.
                    appOpenThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The loop ends when ThreadWhile is false. It is set to false
                                // after the resize has been posted, or by minimizeMethod if the
                                // user backs out while the thread waits.
                                while (true) {
                                    if (!ThreadWhile) {
                                        break;
                                    }
                                    try {
                                        // Polls every 100 ms; an interrupt is only printed, and
                                        // the loop carries on.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    // Keeps waiting while the app is still in the background,
                                    // since the landscape request only applies once an activity is
                                    // showing.
                                    if (StaaticVariable.isAppIsInBackground(getApplicationContext())) {
                                        continue;
                                    }
                                    // Views may only change on the main thread, so the resize is
                                    // posted through FirstScreen.con's runOnUiThread.
                                    FirstScreen.con.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            flag_fullscreen = true;
                                            screenChangelistner.start();
                                            videof.setBackgroundResource(R.color.popup_background_transparent);

                                            // Fullscreen sizing starts from the full short side
                                            // and fits the width to the aspect ratio. With
                                            // screenwidth 1080, screenheight 1920 and a 16:9
                                            // video, the height is 1080 and the width 1920, which
                                            // fits. A 2.35:1 video would need 2538, so the width
                                            // is capped at 1920 and the height becomes 817.
                                            params.x = 0;
                                            params.y = 0;
                                            params.gravity = Gravity.CENTER;
                                            params.height = screenwidth;
                                            params.width = (int) (params.height * videoProportion);
                                            if (params.width > screenheight) {
                                                params.width = (int) screenheight;
                                                params.height = (int) (params.width / videoProportion);
                                            }


                                            fullscreen.setBackgroundResource(R.drawable.screen_zoomout2);

                                            // The window is resized first, then the video surface
                                            // is fixed to the same size, so the picture fills the
                                            // new window.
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

                                            fullscreen.setAlpha(1f);
                                            app.setAlpha(1f);
                                            mini.setAlpha(1f);
                                            backword.setAlpha(1f);
                                            forwd.setAlpha(1f);
                                            play.setAlpha(1f);
                                            repeat.setAlpha(1f);
                                            sound.setAlpha(1f);
                                            cross.setAlpha(1f);
                                        }
                                    });
                                    // Set right after posting the resize, so the loop ends after
                                    // one pass once the app is in the foreground.
                                    ThreadWhile = false;

                                }
                            } catch (Exception e) {
                                // This runs on the worker thread, and views may only change on the
                                // main thread.
                                mHandler1.post(new Runnable() {
                                    // Restores the controls the click disabled, so a failure in
                                    // the wait thread does not leave the popup unusable.
                                    @Override
                                    public void run() {
                                        fullscreen.setClickable(true);
                                        app.setClickable(true);
                                        mini.setClickable(true);
                                        backword.setClickable(true);
                                        forwd.setClickable(true);
                                        play.setClickable(true);
                                        repeat.setClickable(true);
                                        sound.setClickable(true);
                                        cross.setClickable(true);

                                        try {
                                            fullscreen.setAlpha(1f);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        app.setAlpha(1f);
                                        mini.setAlpha(1f);
                                        backword.setAlpha(1f);
                                        forwd.setAlpha(1f);
                                        play.setAlpha(1f);
                                        repeat.setAlpha(1f);
                                        sound.setAlpha(1f);
                                        cross.setAlpha(1f);
                                    }
                                });
                            }
                        }
                    });
                    appOpenThread.start();

                } else {
                    minimizeMethod();
                }
            }
        });


        // Only hides the controls, and only when both bars are showing. Showing them again is left
        // to a single tap through togglevisibility.
        mRunnable = new Runnable() {
            public void run() {
                if (up_layout.isShown() && bottm_layout.isShown()) {
                    togglevisibility();
                }
            }
        };


        // On a reopen, the index and subtitle flags saved at minimize are restored. backgroundPlay
        // is not reread in this branch, so it keeps the value this instance already holds.
        // Otherwise all four come from the gallery adapter and the settings.
        if (start_service6 == 2000) {
            currentSongIndex = currentSongIndexatMinimize;
            showSubtitle = showSubtitleatMinimize;
            showInternalSubtitle = showInternalSubtitleatMinimize;
        } else {
            currentSongIndex = GridViewAdapterVideoNew.currentpos;
            backgroundPlay = settings.getbackgroundplayingPopup();
            showSubtitle = settings.getSubtitle();
            showInternalSubtitle = settings.getInternalSubtitle();
        }
        if (showSubtitle) {
            subtitlebox.setVisibility(View.VISIBLE);
        } else if (showInternalSubtitle) {
        }
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Marks that an error happened; while errorget is 2 the back button steps one item
                // further.
                errorget = 2;
                // A video whose reported height is 1080 gets the same item reloaded once. Other
                // videos skip to the next item. On the last item the popup window is removed and
                // the service stops.
                if (videoHeight == 1080) {
                    // Cleared so that a second error on the same item does not reload it again.
                    // With the height at 0 the next error falls through to skipping ahead.
                    videoHeight = 0;
                    try {
                        url1 = url1 = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex).url;
                        Uri uri = Uri.parse(url1);

                        previous_url_service4 = url1;

                        video.setVideoURI(uri);
                        seek.setProgress(0);
                        seek.setMax(100);
                        video.start();
                        updateProgressBar();

                    } catch (Exception e) {
                    }
                } else if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {

                    try {
                        url1 = url1 = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).url;
                        currentSongIndex = currentSongIndex + 1;

                        Uri uri = Uri.parse(url1);

                        previous_url_service4 = url1;

                        video.setVideoURI(uri);
                        seek.setProgress(0);
                        seek.setMax(100);
                        video.start();
                        updateProgressBar();

                    } catch (Exception e) {
                    }

                } else {
                    // On the last item there is nothing to skip to. The URL is cleared, the
                    // service stops, and the window is removed.
                    previous_url_service4 = null;
                    stopSelf();
                    ConDefSer = null;
                    wm.removeView(myView);
                }
                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not called for it.
                return true;
            }
        });

        // Hides the controls, clears the subtitle view, then plays the next item. An item whose
        // getFlag() is true is skipped, and the list wraps to index 0 at the end.
        forwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottm_layout.setVisibility(View.GONE);
                up_layout.setVisibility(View.GONE);

                //Subtitle
                if (subtitlebox != null) {
                    // The subtitle view is detached from the old player before the next load, so
                    // no cue from the previous item stays on screen.
                    subtitlebox.setText("");
                    subtitlebox.setVisibility(View.GONE);
                    subtitlebox.setPlayer(null);
                }
                // Worked case with 5 items: from index 2 with item 3 flagged, 2 < 3 holds and
                // index 4 plays. From index 3 with item 4 flagged, the check fails and index 0
                // plays with the first-video toast.
                if (GridViewAdapterVideoNew.mGalleryModelList != null) {
                    if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {
                        Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + (currentSongIndex) + "1");
                        if (GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() != true) {
                            playVideobyItsPosition(currentSongIndex + 1);
                        } else {
                            if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 2) {
                                playVideobyItsPosition(currentSongIndex + 2);
                            } else {
                                Toast.makeText(Defaultserv.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                                playVideobyItsPosition(0);
                            }
                        }
                    } else {
                        Toast.makeText(Defaultserv.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                        playVideobyItsPosition(0);
                    }
                }
            }
        });

        backword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottm_layout.setVisibility(View.GONE);
                up_layout.setVisibility(View.GONE);

                //Sub Title
                if (subtitlebox != null) {
                    subtitlebox.setText("");
                    subtitlebox.setVisibility(View.GONE);
                    subtitlebox.setPlayer(null);
                }

                // After the error listener has moved past a failing item, one extra step back
                // lands before that item rather than on it.
                if (errorget == 2) {
                    currentSongIndex = currentSongIndex - 1;
                }
                // The mirror of forward: a flagged neighbour is jumped over. From index 1 with
                // item 0 flagged, playback wraps to the last item.
                if (currentSongIndex > 0) {
                    if (GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex - 1).getFlag() != true) {
                        playVideobyItsPosition(currentSongIndex - 1);
                    } else {
                        if (currentSongIndex > 1) {
                            playVideobyItsPosition(currentSongIndex - 2);
                        } else {
                            Toast.makeText(Defaultserv.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
                            playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
                        }
                    }
                } else {
                    // From index 0 playback wraps to the last item, or to the one before it when
                    // the last item is flagged.
                    Toast.makeText(Defaultserv.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
                    if (GridViewAdapterVideoNew.mGalleryModelList.get(GridViewAdapterVideoNew.mGalleryModelList.size() - 1).getFlag() != true) {
                        playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
                    } else {
                        playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 2);
                    }
                }

            }
        });
        repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The counter advances first, so the icon set next shows the new mode.
                changeRepeatCounter();
                setRepeatButton();

            }
        });
        //InternalSubtitleClicked
        subtitleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog lists the tracks gathered by the latest onInfo call.
                SubtitleListMethod();

            }
        });

        // Ends of items follow repeatCounter. With 2 playback moves to the next unflagged item and
        // wraps to 0, with 1 the same item plays again, and with 0 playback stops and the button
        // shows the play icon.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeatCounter == 2) {
                    if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {
                        Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + (currentSongIndex) + "1");
                        if (GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() != true) {
                            playVideobyItsPosition(currentSongIndex + 1);
                        } else {
                            if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 2) {
                                playVideobyItsPosition(currentSongIndex + 2);
                            } else {
                                playVideobyItsPosition(0);
                            }
                        }

                    } else {
                        playVideobyItsPosition(0);
                    }
                } else if (repeatCounter == 1) {
                    playVideobyItsPosition(currentSongIndex);
                } else {
                    play.setBackgroundResource(R.drawable.play_1);
                }
            }
        });

        app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The launcher-style intent brings the app forward only when it is in the
                // background; otherwise the click does nothing.
                boolean isInBackground = StaaticVariable.isAppIsInBackground(getApplicationContext());

                if (isInBackground) {

                    try {
                        Intent i = new Intent(Defaultserv.this,
                                FirstScreen.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // service context.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    } catch (Exception e) {
                    }
                }

            }
        });

        sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mute is applied in onPrepared on the MediaPlayer that the callback receives. So
                // the button reloads the current URI at the current position to trigger a fresh
                // prepare, and the flag tells that prepare to toggle.
                soundButtonClicked = true;
                try {
                    int currentPositionBtn = video.getCurrentPosition();
                    Uri uri = Uri.parse(previous_url_service4);

                    //Subtitle
                    if (subtitlebox != null) {
                        // The subtitle view lets go of the old player before the reload; the
                        // prepared listener below attaches the new one.
                        subtitlebox.setPlayer(null);

                    }
                    video.setVideoURI(uri);
                    video.seekTo(currentPositionBtn);

                    play.setBackgroundResource(R.drawable.pause_1);
                    video.start();

                } catch (Exception e) {

                }

                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Reattaches the .srt that sits next to the video if the file exists.
                        // Otherwise it clears the view and attaches a null source.
                        if (showSubtitle) {
                            if (previous_url_service4 != null) {

                                if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service4))) {
                                    subtitlebox.setVisibility(View.VISIBLE);
                                    subtitlebox.setPlayer(mp);
                                    // set subtitle file path from player
                                    subtitlebox.setSubSource(getSubtitlePath(previous_url_service4), "application/x-subrip");
                                } else {
                                    subtitlebox.setText("");
                                    subtitlebox.setVisibility(View.GONE);
                                    subtitlebox.setPlayer(mp);
                                    subtitlebox.setSubSource(null, "application/x-subrip");
                                }
                            }
                        }

                        // A prepare caused by the button flips the mute state and its icon. Any
                        // other prepare through this listener only reapplies the current state.
                        if (soundButtonClicked == true) {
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
                            if (flag_volume) {
                                mp.setVolume(0, 0);
                                sound.setBackgroundResource(R.drawable.mute_blue_60);
                            } else {
                                sound.setBackgroundResource(R.drawable.volume_icon);
                                mp.setVolume(100, 100);
                            }
                        }
                    }
                });
            }
        });

        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon shows the action the next click will take: play while paused, pause
                // while playing.
                if (video.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play_1);
                    video.pause();
                } else {
                    play.setBackgroundResource(R.drawable.pause_1);
                    video.start();
                }
            }
        });
        mini.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The hide timer is cancelled first, because the window is about to be removed.
                mHandler1.removeCallbacks(mRunnable);
                try {
                    if (flag_fullscreen) {
                        screenChangelistner.stop();
                    }
                    pos5 = video.getCurrentPosition();
                    // This is used for managing the state of popup like playing of audio in backgorund, calling etc
                    start_service6 = 1000;
                    // These copies are static, so a service recreated on reopen can restore the
                    // index and subtitle flags in inflateview.
                    currentSongIndexatMinimize = currentSongIndex;
                    showSubtitleatMinimize = showSubtitle;
                    showInternalSubtitleatMinimize = showInternalSubtitle;

                    //Subtitile Box Removal
                    if (subtitlebox != null) {
                        subtitlebox.setPlayer(null);
                    }
                    // With background play the window goes away but the service keeps running and
                    // plays the sound on its own. Without it, a reopen notification is posted and
                    // the service stops.
                    if (backgroundPlay) {

                        wm.removeView(myView);

                        playAudioinBackGround();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
                        // The notification is built before stopSelf while previous_url_service4
                        // still holds the URL, since its text is the file name.
                        foregroundNotification(1);
                        wm.removeView(myView);
                        ConDefSer = null;
                        stopSelf();
                    }
                } catch (Exception e) {
                }

            }
        });

        cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler1.removeCallbacks(mRunnable);
                try {
                    if (flag_fullscreen) {
                        screenChangelistner.stop();
                    }

                    // to make code compatible with all versions; the single popup's opening is
                    // never counted, so its Close undoes the landscape request whatever the counter
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Lands the chosen activity back in portrait and clears the landscape
                        // flag. activityNumberForLandscape selects the activity in the same way as
                        // the fullscreen button.
                        if (settings.activityNumberForLandscape == 1) {
                            Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                            FirstScreen.con.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                            settings.fullScreenModeLandscape = false;

                        }
                        if (settings.activityNumberForLandscape == 2) {
                            Log.e("fullscreen", "else  inisde");
                            GalleryActivityNew.navigation.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                            settings.fullScreenModeLandscape = false;

                        }
                    }
                    //Subtitle
                    if (subtitlebox != null) {
                        subtitlebox.setPlayer(null);
                    }
                    // Clearing the URL and setting GalleryActivityNew.flag_check_popup1 to 1 mark
                    // that no popup is open before the window is removed.
                    previous_url_service4 = null;
                    GalleryActivityNew.flag_check_popup1 = 1;
                    GalleryActivityNew.counter--;
                    wm.removeView(myView);
                    ConDefSer = null;
                    stopSelf();

                } catch (Exception e) {

                }

            }
        });
        myView.setOnTouchListener(new View.OnTouchListener() {
            // This is the same object as params, not a copy, so a drag also moves the window that
            // later resizes start from.
            WindowManager.LayoutParams updatedParameters = params;
            double x;
            double y;
            double pressedX;
            double pressedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event before the drag logic, so a pinch or tap is
                // recognised even while the window moves.
                mScaleGestureDetector.onTouchEvent(event);
                mGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    // On press, the window's offset and the raw screen position of the finger are
                    // recorded. Each move then adds the finger's travel to that starting offset.
                    case MotionEvent.ACTION_DOWN:
                        x = updatedParameters.x;
                        y = updatedParameters.y;

                        pressedX = event.getRawX();
                        pressedY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:

                        break;

                    // Worked case: a window at x 0 pressed at raw x 300 and moved to raw x 420
                    // ends at x 120.
                    case MotionEvent.ACTION_MOVE:
                        updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
                        updatedParameters.y = (int) (y + (event.getRawY() - pressedY));
                        // In fullscreen the device is in landscape, so the portrait-measured sides
                        // are swapped for the limits. With a 1080 by 1920 portrait screen, y is
                        // held to ±540 and x to ±960.
                        if (flag_fullscreen) {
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
                            // In normal mode a 1080 by 1920 screen holds x to ±540 and y to ±960
                            // around the centre.
                            if (updatedParameters.y > (screenheight / 2)) {
                                updatedParameters.y = screenheight / 2;
                            }

                            if (updatedParameters.y < -(screenheight / 2)) {
                                updatedParameters.y = -(screenheight / 2);

                            }
                            if (updatedParameters.x > (screenwidth / 2)) {
                                updatedParameters.x = (screenwidth / 2);
                            }

                            if (updatedParameters.x < -(screenwidth / 2)) {
                                updatedParameters.x = -(screenwidth / 2);
                            }
                        }

                        wm.updateViewLayout(myView, updatedParameters);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
        // If WindowManager refuses the window with BadTokenException, the exception is caught and
        // the popup is not shown.
        try {
            wm.addView(myView, params);

        } catch (WindowManager.BadTokenException exception) {
        }
    }

    /**
     * Loads item i and plays it: sets the URL and index, resets the seek bar, starts the video,
     * schedules progress updates and shows the pause icon. The index i must be valid for
     * mGalleryModelList.
     */
    private void playVideobyItsPosition(int i) {

        url1 = GridViewAdapterVideoNew.mGalleryModelList.get(i).url;
        currentSongIndex = i;
        // the step back after an error is for the item that the error handler moved on from
        errorget = 1;

        previous_url_service4 = url1;

        Uri uri = Uri.parse(url1);
        video.setVideoURI(uri);
        seek.setProgress(0);
        seek.setMax(100);
        video.start();
        updateProgressBar();
        play.setBackgroundResource(R.drawable.pause_1);
    }

    /**
     * For playing audio by its position
     */
    private void playAudiobyItsPosition(int i) {

        // The background counterpart of playVideobyItsPosition. It reuses gMediaPlayer through
        // reset, setDataSource and a blocking prepare, then checks whether playback actually
        // started.
        url1 = GridViewAdapterVideoNew.mGalleryModelList.get(i).url;
        currentSongIndex = i;

        previous_url_service4 = url1;

        try {
            gMediaPlayer.reset();
            gMediaPlayer.setDataSource(previous_url_service4);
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
        // Prepare failures are only printed. A player that failed to prepare refuses start, and
        // the isPlaying check after it decides whether to continue.
        try {
            gMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (gMediaPlayer.isPlaying()) {
            try {
                // On success, mute is reapplied because reset drops the player's volume setting,
                // and the background notification is refreshed.
                if (flag_volume) {
                    gMediaPlayer.setVolume(0, 0);
                }

            } catch (Exception e) {
            }
            foregroundBackNotification(44);
        } else {
            // On failure, the same steps as a failed background start run: the flag is set, a
            // reopen notification is posted, and the service stops.
            video1080error = true;
            foregroundNotification(1);

            Toast.makeText(getApplicationContext(),
                    "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
            ConDefSer = null;
            stopSelf();
        }
    }

    /**
     * Used for Repeat/random shuffle of button.
     */
    private void changeRepeatCounter() {
        // Cycles 0 → 1 → 2 → 0. Any other value is left unchanged.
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
     * Update time on sthe seek bar of media player.
     */
    public void updateProgressBar() {
        // The update task reschedules itself every 100 ms. The seek bar touch handlers and
        // onDestroy remove it.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Created as the service is constructed, on the main thread, so the update task it runs may
     * touch views.
     */
    private Handler mHandler = new Handler();

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Reads the video's duration and position, writes both as timers, and moves the seek
            // bar to the matching point on its 0–100 scale.
            long totalDuration = video.getDuration();
            long currentDuration = video.getCurrentPosition();

            totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));
            currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));

            int progress = utils.getProgressPercentage(currentDuration, totalDuration);

            seek.setProgress(progress);
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Notification from which the user can reopen the popup.
     */
    protected void foregroundNotification(int notificationId) {
        // Posts the reopen notification under the id field. It is ongoing and not auto-cancelled,
        // so it stays until replaced or cancelled, and tapping it starts StartDefaultService
        // through an activity PendingIntent.
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, StartDefaultService.class);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
        // extras on each post.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the last path segment is shown: a URL of /sdcard/Movies/a.mp4 gives the text a.mp4.
        File mFile = new File(previous_url_service4);
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Video Popup Player")
                .setContentText(mFile.getName())

                .setTicker("Notification!")

                .setWhen(System.currentTimeMillis())

                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.notification);

        mNotificationManager.notify(id, myNotification.build());
    }

    /**
     * Start command of service called when intent is called
     */
    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // PopupMode holds whether the popup is start from service or playlist.
        PopupMode = intent.getStringExtra("mode");

        //Subtitle
        if (subtitlebox != null) {
            // Each start clears the subtitle state, schedules the control-hiding timer, reloads
            // the player according to start_service6 and PopupMode, installs the info and prepared
            // listeners, and updates the repeat icon.
            subtitlebox.setText("");
            subtitlebox.setVisibility(View.GONE);
            subtitlebox.setPlayer(null);
        }
        try {
            // The controls hide by themselves 20 seconds after each start command.
            mHandler1.postDelayed(mRunnable,
                    20000);

        } catch (Exception e) {
        }


        // A start arriving after a call paused the popup restarts the video at once.
        if (flag_incoming_call == true) {

            video.start();
            play.setBackgroundResource(R.drawable.pause_1);
        }
        // Reopen path. With background play, the window is added again, gMediaPlayer's position is
        // taken into pos5, and that player is stopped and released. Then the saved URL is loaded
        // at pos5 in the popup.
        if (start_service6 == 2000) {
            // for start service through minimize value
            if (backgroundPlay) {
                // addView fails if the window is still attached; that failure is ignored and the
                // existing window is kept.
                try {
                    wm.addView(myView, params);
                } catch (Exception e) {
                }

                if (gMediaPlayer != null) {
                    pos5 = gMediaPlayer.getCurrentPosition();
                    gMediaPlayer.stop();
                    gMediaPlayer.release();
                }

                // The next prepare sets full volume anyway, so the icon and flag are reset to
                // match it.
                if (flag_volume) {
                    sound.setBackgroundResource(R.drawable.volume_icon);
                    flag_volume = false;
                }

                // A popup minimized from fullscreen comes back at normal size.
                if (flag_fullscreen) {
                    minimizeMethod();
                }

            }


            try {
                Uri uri = Uri.parse(previous_url_service4);
                video.setVideoURI(uri);

                video.seekTo(pos5);
                play.setBackgroundResource(R.drawable.pause_1);
                video.start();
                updateProgressBar();
            } catch (Exception e) {
            }

        } else {

            // Fresh start: the index comes from the gallery adapter's current position.
            currentSongIndex = GridViewAdapterVideoNew.currentpos;

            if (video1080error != null) {
                if (video1080error == false) {

                    if (backgroundPlay) {
                        if (start_service6 == 1000) {

                            // If the window is still attached it is removed before being added
                            // again, since adding a view that already has a parent throws.
                            if (myView.getParent() != null) {

                                wm.removeView(myView);

                            }
                            wm.addView(myView, params);

                            if (gMediaPlayer != null) {
                                pos5 = gMediaPlayer.getCurrentPosition();
                                gMediaPlayer.stop();
                                gMediaPlayer.release();
                            }
                        }
                    }

                }

            }
            // Both modes load GalleryActivityNew.videourl. Playlist mode also takes the repeat
            // mode from the intent, defaulting to 0.
            if (PopupMode.equals("popup")) {
                url = GalleryActivityNew.videourl;
                previous_url_service4 = url;

                Uri uri = Uri.parse(url);
                video.setVideoURI(uri);
            } else {
                url = GalleryActivityNew.videourl;
                previous_url_service4 = url;
                repeatCounter = intent.getIntExtra("repeatCounter", 0);
                Uri uri = Uri.parse(url);
                video.setVideoURI(uri);

            }

        }
        // Moves a handled reopen to 3. If the last background start had failed, backgroundPlay is
        // reread from settings and the failure flag is cleared.
        if (start_service6 == 2000) {

            if (video1080error != null) {
                if (video1080error == true) {
                    backgroundPlay = settings.getbackgroundplayingPopup();
                    video1080error = false;
                }
            }
            start_service6 = 3;

        } else {

            // After a background minimize, the value 1000 moves to 3. Without background play
            // start_service6 keeps its value.
            if (backgroundPlay) {
                if (start_service6 == 1000) {

                    start_service6 = 3;
                }

            }

            // Popup mode plays from the start; playlist mode seeks to MainActivity.mVodView's
            // position, so the popup continues where the main player was.
            if (PopupMode.equals("popup")) {

                video.start();
                seek.setProgress(0);
                seek.setMax(100);

                updateProgressBar();
            } else {
                int currentPos = MainActivity.mVodView.getCurrentPosition();
                video.seekTo(currentPos);
                video.start();
                seek.setProgress(0);
                seek.setMax(100);

                updateProgressBar();
            }

        }
        // To check version if above get listener
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The info listener is what fills the internal subtitle track list through onInfo.
            video.setOnInfoListener(this);
        }
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //for internal subtitle prepare
                if (showInternalSubtitle) {
                    // TimedText callbacks exist only from Jelly Bean, so internal subtitles are
                    // wired only there.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        timedtextListenerMethod(mp);
                    }
                }


                if (showSubtitle) {
                    if (previous_url_service4 != null) {

                        if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service4))) {
                            subtitlebox.setVisibility(View.VISIBLE);
                            subtitlebox.setPlayer(mp);
                            subtitlebox.setSubSource(getSubtitlePath(previous_url_service4), "application/x-subrip");
                        } else {
                            subtitlebox.setText("");
                            subtitlebox.setVisibility(View.GONE);
                            subtitlebox.setPlayer(mp);
                            subtitlebox.setSubSource(null, "application/x-subrip");
                        }
                    }
                }

                // The size is kept in fields because the error listener checks the height against
                // 1080, and minimize and pinch use height against width to choose the minimum
                // popup width.
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                videoProportion = (float) videoWidth / videoHeight;
                // Fullscreen reuses the sizing of the fullscreen button. Otherwise a portrait or
                // landscape base width is converted with convertToDp, and the height follows the
                // ratio: a 600-pixel width with a 16:9 video gives a height of 337.
                if (flag_fullscreen) {
                    params.x = 0;
                    params.y = 0;
                    params.gravity = Gravity.CENTER;
                    params.height = (int) screenwidth;
                    params.width = (int) (params.height * videoProportion);
                    if (params.width > screenheight) {
                        params.width = (int) screenheight;
                        params.height = (int) (params.width / videoProportion);
                    }


                    video.setFixedVideoSize(params.width, params.height);

                    fullscreen.setBackgroundResource(R.drawable.screen_zoomout2);

                    wm.updateViewLayout(myView, params);

                } else {
                    if (videoHeight > videoWidth) {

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
                }

                // Each load through this listener plays at full volume and shows the volume icon.
                sound.setBackgroundResource(R.drawable.volume_icon);
                mp.setVolume(100, 100);


                // The controls appear after each load, and the 20-second timer hides them again.
                bottm_layout.setVisibility(View.VISIBLE);
                up_layout.setVisibility(View.VISIBLE);


            }
        });
        // Matches the icon to repeatCounter, which playlist mode may just have read from the
        // intent.
        setRepeatButton();
        // START_NOT_STICKY: the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Updates stop while the thumb is dragged, so the task does not move it away from the
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Converts the released percentage to milliseconds of the current video, seeks there, and
        // resumes updates.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = video.getDuration();
        int currentPosition = utils.progressToTimer(bar.getProgress(), totalDuration);

        video.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Converts a size in dp to pixels for the current display density.
     */
    public int convertToDp(int px) {
        // Multiplies by the display density and rounds by adding 0.5 before truncation: 200 at
        // density 2.625 gives 525.5 and then 525.
        Resources r = getResources();
        int dp = (int) (px * r.getDisplayMetrics().density + 0.5f);
        return dp;
    }

    public static boolean isMyServiceRunning(Context context, String name) {
        // Compares each running service's class name with name, so name must be the fully
        // qualified class name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (name.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pinch-to-resize for the popup. The window grows or shrinks with the pinch, but only while
     * its width stays above the minimum popup width and its height below the screen height.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int mW, mH;

        /**
         * Captures the video's current size as the starting point and hides the controls for the
         * pinch.
         */
        public boolean onScaleBegin(ScaleGestureDetector sgd) {
            videof.setBackgroundResource(R.color.popup_background_transparent);
            bottm_layout.setVisibility(View.GONE);
            up_layout.setVisibility(View.GONE);

            mW = video.getWidth();
            mH = video.getHeight();
            return true;
        }


        public boolean onScale(ScaleGestureDetector sgd) {

            // The compound assignment truncates to int after each step: 600 × 1.05 becomes 630.
            mW *= sgd.getScaleFactor();
            mH *= sgd.getScaleFactor();
            bottm_layout.setVisibility(View.GONE);
            up_layout.setVisibility(View.GONE);
            // A tall video is checked against the portrait base width and a wide one against the
            // landscape base width. A step outside the range is ignored, but the running size
            // keeps the scaled value.
            if (videoHeight > videoWidth) {
                if (mW > convertToDp(StaaticVariable.Portrait_Width) && mH < screenheight) {
                    params.width = mW;
                    params.height = mH;
                    video.setFixedVideoSize(params.width, params.height);
                    videof.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
                    videof.requestLayout();
                    videof.invalidate();
                    wm.updateViewLayout(myView, params);
                }
            } else {
                if (mW > convertToDp(StaaticVariable.Landscape_width) && mH < screenheight) {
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


        public void onScaleEnd(ScaleGestureDetector sgd) {
        }

    }

    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A confirmed single tap is one not followed by a second tap. It restarts the 20-second
         * hide timer and flips the controls.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {

            mHandler1.removeCallbacks(mRunnable);
            mHandler1.postDelayed(mRunnable,
                    20000);
            togglevisibility();
            return true;
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    }

    /**
     * Visibility of media player of popup controls.
     */
    public void togglevisibility() {
        // isShown also needs every ancestor to be visible, so the bars count as hidden whenever
        // the window itself is not showing.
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

    /**
     * For listening of home button
     */
    private void startHomeWatcher() {
        // A home press folds the popup back to normal size unless it is already minimized
        // (start_service6 at 1000).
        mHomeWatcher = new HomeWatcher(Defaultserv.this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (start_service6 != 1000) {
                    minimizeMethod();
                }

            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * Used to minimized the popup.
     * Method called in minimize and when clicked get the Defaultserv.settings to normal.
     */
    @SuppressLint("NewApi")
    public void minimizeMethod() {

        // In fullscreen, the landscape request is undone on Oreo and above, the orientation
        // enforcer stops, and the window returns to the centred base size. Otherwise the controls
        // are enabled again and any fullscreen wait thread is told to stop.
        if (flag_fullscreen == true) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.fullScreenModeLandscape = false;
                if (settings.activityNumberForLandscape == 1) {
                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                    FirstScreen.con.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                }
                if (settings.activityNumberForLandscape == 2) {
                    Log.e("fullscreen", "else  inisde");
                    GalleryActivityNew.navigation.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                }
            }


            flag_fullscreen = false;
            screenChangelistner.stop();

            videof.setBackgroundResource(R.color.popup_background_transparent);
            fullscreen.setBackgroundResource(R.drawable.screen_zoomin_popup);

            if (videoHeight > videoWidth) {

                params.x = 0;
                params.y = 0;
                params.gravity = Gravity.CENTER;
                params.width = convertToDp(StaaticVariable.Portrait_Width);
                params.height = (int) (params.width / videoProportion);

                video.setFixedVideoSize(params.width, params.height);
                // updateViewLayout throws IllegalArgumentException when the window is not
                // attached. That case is ignored and the new size applies on the next add.
                try {
                    wm.updateViewLayout(myView, params);
                } catch (IllegalArgumentException e) {

                }
            } else {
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
            // This branch undoes what the fullscreen button does while its thread waits, for when
            // home or a second click arrives before the switch.
            fullscreen.setClickable(true);
            app.setClickable(true);
            mini.setClickable(true);
            backword.setClickable(true);
            forwd.setClickable(true);
            play.setClickable(true);
            repeat.setClickable(true);
            sound.setClickable(true);
            cross.setClickable(true);

            fullscreen.setAlpha(1f);
            app.setAlpha(1f);
            mini.setAlpha(1f);
            backword.setAlpha(1f);
            forwd.setAlpha(1f);
            play.setAlpha(1f);
            repeat.setAlpha(1f);
            sound.setAlpha(1f);
            cross.setAlpha(1f);
            // The thread sees the flag at its next check and exits within about 100 ms without
            // resizing.
            if (appOpenThread != null) {
                if (appOpenThread.isAlive()) {
                    ThreadWhile = false;
                }
            }

        }
    }

    public int getScreenOrientation() {
        Display display = ((WindowManager) getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_SQUARE;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else if (display.getWidth() < display.getHeight()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * Play background audio when background is true in on minimize
     */
    protected void playAudioinBackGround() {
        // Plays the popup's current item as sound only after the window is removed. It prepares
        // synchronously and seeks to pos5, then either keeps playing with a notification and
        // repeat handling, or reports failure and stops.
        gMediaPlayer = new MediaPlayer();
        try {
            gMediaPlayer.setDataSource(previous_url_service4);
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
            gMediaPlayer.seekTo(pos5);

            gMediaPlayer.start();
        } catch (IllegalStateException e) {
            // a player that failed to prepare refuses both; the check below reports it
            e.printStackTrace();
        }
        if (gMediaPlayer.isPlaying()) {
            try {
                if (flag_volume) {
                    gMediaPlayer.setVolume(0, 0);
                }
                // If the popup video was paused when minimized, the sound is paused right after
                // starting, so the state carries over.
                if (!video.isPlaying()) {
                    gMediaPlayer.pause();
                }
            } catch (Exception e) {

            }
            // Notification 5 lets the user reopen the popup while the sound continues.
            foregroundBackNotification(44);

            Toast.makeText(getApplicationContext(),
                    "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            gMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Same repeat rules as the popup's completion listener, using
                    // playAudiobyItsPosition. With repeatCounter 0 playback simply stops.
                    if (repeatCounter == 2) {
                        if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {
                            Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + (currentSongIndex) + "1");

                            if (GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() != true) {
                                playAudiobyItsPosition(currentSongIndex + 1);
                            } else {
                                if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 2) {
                                    playAudiobyItsPosition(currentSongIndex + 2);
                                } else {
                                    playAudiobyItsPosition(0);
                                }
                            }
                        } else {
                            playAudiobyItsPosition(0);
                        }
                    } else if (repeatCounter == 1) {
                        playAudiobyItsPosition(currentSongIndex);
                    }

                }
            });
        } else {
            // Setting the flag makes the call handler and the next start skip gMediaPlayer. The
            // reopen notification lets the user return to the popup.
            video1080error = true;

            foregroundNotification(1);


            Toast.makeText(getApplicationContext(),
                    "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
            ConDefSer = null;
            stopSelf();

        }
    }

    // This is foreground notification for Oreo and below Oreo.
    protected void foregroundBackNotification(int notificationId) {
        // Builds the notification shown while sound plays in the background, posted under id 5, so
        // it does not replace the reopen notification posted under the id field.
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, StartDefaultService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 5 with flags 0 reuses an existing matching PendingIntent without updating
        // its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                5, intent, 0);
        File mFile = new File(previous_url_service4);
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Video Popup Player")
                .setContentText(mFile.getName())

                .setTicker("Notification!")

                .setWhen(System.currentTimeMillis())

                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setAutoCancel(false)

                .setSmallIcon(R.drawable.notification);
        mNotificationManager.notify(5, myNotification.build());

    }

    /**
     * Get the .srt subtitle path next to the video file.
     */
    protected String getSubtitlePath(String videopath) {
        int dotPos = videopath.lastIndexOf(".");
        // path without an extension
        if (dotPos < 0) {
            dotPos = videopath.length();
        }
        // The extension is replaced by .srt: /sdcard/Movies/clip.mp4 gives
        // /sdcard/Movies/clip.srt, and a path with no dot just gets .srt appended.
        return videopath.substring(0, dotPos) + ".srt";
    }

    // Internal subtitle methods

    @SuppressLint("NewApi")
    protected void timedtextListenerMethod(MediaPlayer mp) {

        // Each cue's text goes into the internal subtitle view; a null cue is ignored and a cue
        // with null text clears the view.
        mp.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {

            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                if (text == null) {
                    return;
                } else {
                    if (text.getText() != null) {
                        subtitleViewInternal.setText(text.getText());
                    } else {
                        subtitleViewInternal.setText("");
                    }
                }
            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Rebuilds the internal subtitle list on every info event while internal subtitles are
        // enabled, selects the first text track it finds, and shows or hides the subtitle button
        // to match.
        if (showInternalSubtitle) {
            mediaplayerGlobalforSubtitle = mp;
            MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();

            boolean flagfirtTrue = true;
            if (!SubtitleList.isEmpty()) {
                SubtitleList.clear();
            }
            selectedTrackNumber = 0;
            // Position 0 of the list is always the Disable entry, so the text tracks start at
            // position 1.
            SubtitleList.add(0, "Disable");
            AudioVideoTrackNumbers = 0;
            // Worked case with tracks video, audio, text: the video track makes the count 1, the
            // audio track makes it 2, and the text track at index 2 is listed at 2 − (2 − 1) = 1
            // as "Track 1 - [language]". It becomes the selected track.
            for (int i = 0; i < trackInfo.length; i++) {

                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    AudioVideoTrackNumbers++;
                }
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN) {

                }
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {

                    SubtitleList.add(i - (AudioVideoTrackNumbers - 1), "Track " + (i - (AudioVideoTrackNumbers - 1)) + " - " + "[" + trackInfo[i].getLanguage() + "]");
                    // Only the first text track is selected automatically; others are just listed.
                    if (flagfirtTrue) {
                        mp.selectTrack(i);
                        selectedTrackNumber = i;
                        flagfirtTrue = false;
                    }
                }
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {

                }
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {

                    AudioVideoTrackNumbers++;
                }
            }


            // When no text track was selected the number stays 0, and both the internal view and
            // its button are hidden.
            if (selectedTrackNumber == 0) {

                subtitleViewInternal.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);
            } else {
                subtitleViewInternal.setVisibility(View.VISIBLE);
                subtitleButton.setVisibility(View.VISIBLE);
            }
        }
        // Returning true marks every info event as handled.
        return true;
    }

    /**
     * Used to set the radio button for the Subtitle list.
     */
    protected void SubtitleListMethod() {

        // The dialog is themed with AlertDialogCustom through a ContextThemeWrapper, since the
        // service itself has no activity theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

        builder.setTitle("Subtitle track");
        String[] subtitleTracks = new String[SubtitleList.size()];
        SubtitleList.toArray(subtitleTracks);
        // The checked row is the selected track mapped to list position. With selectedTrackNumber
        // 2 and a count of 2, row 2 − 1 = 1 is checked.
        builder.setSingleChoiceItems(subtitleTracks, selectedTrackNumber - (AudioVideoTrackNumbers - 1), new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int item) {

                // Maps the row back to a raw track index. Row 0 only hides the view and leaves the
                // text track selected on the player.
                selectedTrackNumber = AudioVideoTrackNumbers - 1 + item;
                if (item == 0) {

                    subtitleViewInternal.setVisibility(View.GONE);
                } else {

                    subtitleViewInternal.setVisibility(View.VISIBLE);
                    mediaplayerGlobalforSubtitle.selectTrack(AudioVideoTrackNumbers - 1 + item);
                }
                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = builder.create();
        // The service has no activity window to attach the dialog to, so it is shown as an overlay
        // window: TYPE_APPLICATION_OVERLAY from Oreo, TYPE_SYSTEM_ALERT before.
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();

    }

    /**
     * Button images changed to required backgrounds
     */
    private void setRepeatButton() {
        // One icon per mode: 0 stop at end, 1 repeat one, 2 repeat the list.
        if (repeatCounter == 0) {

            repeat.setBackgroundResource(R.drawable.popup_pause_one);
        } else if (repeatCounter == 1) {

            repeat.setBackgroundResource(R.drawable.popup_reapeat_one);
        } else if (repeatCounter == 2) {
            repeat.setBackgroundResource(R.drawable.popup_reapeat_list);
        }
    }

}
