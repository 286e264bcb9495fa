/*
 * Runs a floating video player in an overlay window owned by a Service. onCreate measures the
 * screen, builds the overlay layout params, inflates and adds the popup, and registers home-press
 * and call-state listeners. onStartCommand then either loads Appopen.url_app_video or restores a
 * minimized session, and installs the prepared listener that sizes the window from the video's
 * aspect ratio. Static fields (previous_url_service5, start_service7, pos6 and the *atMinimize
 * values) carry the session between the popup, the background audio player and later service
 * starts. Two Handlers drive the controls, one refreshing the seek bar every 100 ms and one hiding
 * the controls 20 s after a tap.
 */
package com.dorsalia.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnTimedTextListener;
import android.media.MediaPlayer.TrackInfo;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.appopen.Appopen;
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
import java.util.List;

/**
 * Implements the seek-bar callbacks for user seeking and OnInfoListener, which rebuilds the
 * internal subtitle track list each time the video reports an info event.
 */
public class AppopenService extends Service implements OnSeekBarChangeListener, OnInfoListener {

	/**
	 * Path or URI of the current video, kept static so later service starts, the notifications and
	 * the background MediaPlayer can reload it; the close button and the error listener set it to
	 * null.
	 */
	public static String previous_url_service5;
	/**
	 * Static reference to the running service, passed to StaaticVariable.OpenApp; it is set to
	 * null at each place where the service stops itself.
	 */
	public static Context ConAppopenService;
	protected boolean foreground = false;
	protected boolean cancelNotification = false;
	private int currentSongIndex = 0;

	/**
	 * Set in onPrepared. Comparing the two picks portrait or landscape popup sizing here, in
	 * minimizeMethod and in the scale listener.
	 */
	public static int videoHeight;
	public static int videoWidth;
	/**
	 * Width divided by height, for example 1280x720 gives 1.7778; it derives one side of the
	 * window from the other.
	 */
	float videoProportion;
	public static AppSettings settings;

	int p = 1;
	/**
	 * Both hold portrait-orientation sizes: onCreate swaps the display's width and height when it
	 * starts in landscape.
	 */
	int screenwidth, screenheight;
	private WindowManager wm;
	private Notification notification;
	private View myView;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * The one set of overlay params; the drag listener aliases this same object, so drags, resizes
	 * and fullscreen changes all edit it.
	 */
	private WindowManager.LayoutParams params;
	/**
	 * start_service7 is a mode value: the minimize button sets 9000, 10000 makes inflateview and
	 * onStartCommand restore the minimized session, and onStartCommand then sets it to 3. pos6
	 * carries the playback position in ms between the popup and the background player.
	 */
	public static int start_service7 = 0, app_flag1, pos6 = 0;
	RelativeLayout videof;
	LinearLayout bottm_layout;
	RelativeLayout up_layout;
	MainActivity context;
	/**
	 * Becomes true when the background player fails to play. While it is true the call listener
	 * leaves gMediaPlayer alone, and a 10000 start rereads backgroundPlay and clears it.
	 */
	static Boolean video1080error = false;
	Button shuffle, sound, play, mini, cross, forwd, backword, app, fullscreen,
			subtitleButton;
	SeekBar seek;
	/**
	 * mHandler1 runs only mRunnable (the auto-hide) and mHandler runs only mUpdateTimeTask, so
	 * either can be cancelled with removeCallbacks without touching the other.
	 */
	Handler mHandler1 = new Handler();
	VodView video;
	TextView currentTime, totaltime, subtitleViewInternal;
	SubtitleView subtitlebox;
	private String url1 = null;
	String url;
	private boolean isShuffle = false;
	/**
	 * flag_volume true means muted. It outlives re-preparation, so the sound button's prepared
	 * listener reapplies it.
	 */
	public boolean flag_volume = false, Flag_show;
	Runnable mRunnable;
	/**
	 * Set by the sound button so that the next onPrepared toggles mute instead of only reapplying
	 * the current state.
	 */
	boolean soundButtonClicked = false;
	/**
	 * Set only when a call paused playback, so CALL_STATE_IDLE resumes only that pause.
	 * onStartCommand also starts the video when it is still set.
	 */
	boolean flag_incoming_call = false;
	PhoneStateListener phoneStateListener;
	int errorget = 1;
	Utilities utils;
	/**
	 * Request code and notification id for foregroundNotification. It starts at 5, the same
	 * literal foregroundBackNotification posts under, so while it is unchanged the two
	 * notifications replace each other.
	 */
	protected int id = 5;
	private Handler mHandler = new Handler();
	Thread appOpenThread;
	int width, height, h, w;
	boolean flag_fullscreen = false;
	/**
	 * Loop flag for the fullscreen wait thread. It is volatile so that a false written on the UI
	 * thread by minimizeMethod is seen by the polling thread.
	 */
	volatile Boolean ThreadWhile = true;
	HomeWatcher mHomeWatcher;
	ScreenOrientationEnforcer screenChangelistner;
	MediaPlayer gMediaPlayer;
	/**
	 * Written by the minimize button and read back by inflateview when start_service7 is 10000.
	 */
	static int currentSongIndexatMinimize;
	static boolean showSubtitleatMinimize, showInternalSubtitleatMinimize;
	boolean backgroundPlay = false;
	/**
	 * Entries for the subtitle dialog. Position 0 is always "Disable", and later positions map to
	 * MediaPlayer track indices through AudioVideoTrackNumbers.
	 */
	ArrayList<String> SubtitleList = new ArrayList<String>();
	/**
	 * MediaPlayer track index of the selected subtitle; 0 after an onInfo scan that found no
	 * timed-text track.
	 */
	int selectedTrackNumber = 0;
	boolean showSubtitle = false;
	boolean showInternalSubtitle = false;
	/**
	 * Number of audio and video tracks counted during the onInfo scan, used to shift between list
	 * positions and track indices.
	 */
	int AudioVideoTrackNumbers = 0;
	MediaPlayer mediaplayerGlobalforSubtitle;
	public static final String NOTIFICATION_CHANNEL_ID = "50005";
	public static final String NOTIFICATION_CHANNEL_ID_1 = "550005";
	NotificationCompat.Builder myNotification;
	NotificationManager mNotificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes this a started-only service that clients cannot bind to.
		return null;
	}

	/**
	 * utils and settings must be set before inflateview, which reads both. The gesture detector
	 * can be created afterwards because the touch listener reads it only when a touch arrives.
	 */
	public void onCreate() {
		super.onCreate();
		utils = new Utilities();
		ConAppopenService = this;
		settings = AppSettings.getSettings(this);
		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Normalizes to portrait: in landscape the display's width is the long side, so it is
		// stored as screenheight.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenheight = mWindowManager.getDefaultDisplay().getWidth();
			screenwidth = mWindowManager.getDefaultDisplay().getHeight();
		} else {
			screenwidth = mWindowManager.getDefaultDisplay().getWidth();
			screenheight = mWindowManager.getDefaultDisplay().getHeight();
		}

		screenChangelistner = new ScreenOrientationEnforcer(this);

		// Overlays need TYPE_APPLICATION_OVERLAY from Android O on, and TYPE_PHONE is used below
		// it. NOT_FOCUSABLE passes key input to the window behind, and NO_LIMITS lets the popup
		// extend past the screen edges.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		} else {
			params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		}

		// With CENTER gravity, params.x and params.y are offsets from the screen centre, which is
		// why the drag clamp works in plus or minus half a screen.
		params.gravity = Gravity.CENTER;
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		inflateview();
		startHomeWatcher();
		mGestureDetector = new GestureDetector(this,
				new MySimpleOnGestureListener());
		// Posts a plain notification on channel NOTIFICATION_CHANNEL_ID_1 under id 300 at
		// creation, separate from the id used by the minimize notifications.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_1, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
				mChannel.enableLights(true);
				mChannel.setLightColor(Color.RED);
				mNotificationManager.createNotificationChannel(mChannel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID_1)
					.setSmallIcon(R.drawable.notification)
					.setContentTitle("Video Popup player");
			mNotificationManager.notify(300, builder.build());
		}


		// While minimized (9000), calls pause or resume the background MediaPlayer rather than the
		// popup view. That player is touched only while video1080error is false, because that flag
		// marks a background player that failed to start. Idle resumes only what the call paused.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {

				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (start_service7 == 9000) {
						if (video1080error != null && !video1080error) {
							if (gMediaPlayer != null && gMediaPlayer.isPlaying()) {
								flag_incoming_call = true;
								gMediaPlayer.pause();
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
					flag_incoming_call = false;
					if (start_service7 == 9000) {
						if (video1080error != null && !video1080error) {
							if (gMediaPlayer != null) {
								gMediaPlayer.start();
							}
						}
					} else {
						video.start();
						play.setBackgroundResource(R.drawable.pause_1);
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					if (start_service7 == 9000) {
						if (video1080error != null && !video1080error) {
							if (gMediaPlayer != null && gMediaPlayer.isPlaying()) {
								flag_incoming_call = true;
								gMediaPlayer.pause();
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
		// The listener is removed again in onDestroy with LISTEN_NONE.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public void onLowMemory() {
		super.onLowMemory();
	}

	public void onDestroy() {
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
		}
		// the call listener, the repeating tasks and the background player would otherwise
		// outlive the service
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler1.removeCallbacks(mRunnable);
		if (gMediaPlayer != null) {
			gMediaPlayer.release();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Inflates pop_xml, binds its views, wires every control and adds the popup to the
	 * WindowManager. It is called from onCreate, so it runs before the first onStartCommand sets a
	 * video URI.
	 */
	public void inflateview() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		myView = mInflater.inflate(R.layout.pop_xml, null);
		mScaleGestureDetector = new ScaleGestureDetector(this,new MyScaleGestureListener());
		video = (VodView) myView.findViewById(R.id.videoView);
		seek = (SeekBar) myView.findViewById(R.id.mplayer_seekbar);
		currentTime = (TextView) myView.findViewById(R.id.mplayer_curpos);
		totaltime = (TextView) myView.findViewById(R.id.mplayer_maxpos);
		shuffle = (Button) myView.findViewById(R.id.suffle_btn);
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
		forwd.setVisibility(View.GONE);
		backword.setVisibility(View.GONE);
		seek.setOnSeekBarChangeListener(this);
		seek.setProgress(0);
		// A maximum of 100 matches the percentage returned by utils.getProgressPercentage in
		// mUpdateTimeTask.
		seek.setMax(100);
		fullscreen = (Button) myView.findViewById(R.id.fullscreenplayer);
		app = (Button) myView.findViewById(R.id.app);
		// Show the current position and duration of the video
		long duration = video.getDuration();
		long currentDuration = video.getCurrentPosition();
		currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
		totaltime.setText("" + utils.milliSecondsToTimer(duration));

		// Hides the controls when they are shown
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (up_layout.isShown() && bottm_layout.isShown()) {
					togglevisibility();
				}
			}
		};

		// A 10000 start restores the index and subtitle flags the minimize button saved. Any other
		// value reads them fresh from settings and the gallery adapter; backgroundPlay is read
		// only on this path.
		if (start_service7 == 10000) {
			currentSongIndex = currentSongIndexatMinimize;
			showSubtitle = showSubtitleatMinimize;
			showInternalSubtitle = showInternalSubtitleatMinimize;
		} else {
			backgroundPlay = settings.getbackgroundplayingPopup();
			showSubtitle = settings.getSubtitle();
			currentSongIndex = GridViewAdapterVideoNew.currentpos;
			showInternalSubtitle = settings.getInternalSubtitle();
		}
		if (showSubtitle) {
			subtitlebox.setVisibility(View.VISIBLE);
		} else {
			if (showInternalSubtitle) {
			}
		}

		fullscreen.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// When not in fullscreen, a click requests fullscreen. When in fullscreen, it goes
				// back to popup size through minimizeMethod.
				if (!flag_fullscreen) {
					StaaticVariable.OpenApp(ConAppopenService);
					// The controls stay dimmed and disabled until the wait thread applies
					// fullscreen, or until minimizeMethod cancels the request.
					fullscreen.setClickable(false);
					app.setClickable(false);
					mini.setClickable(false);
					backword.setClickable(false);
					forwd.setClickable(false);
					play.setClickable(false);
					shuffle.setClickable(false);
					sound.setClickable(false);
					cross.setClickable(false);
					fullscreen.setAlpha(0.5f);
					app.setAlpha(0.5f);
					mini.setAlpha(0.5f);
					backword.setAlpha(0.5f);
					forwd.setAlpha(0.5f);
					play.setAlpha(0.5f);
					shuffle.setAlpha(0.5f);
					sound.setAlpha(0.5f);
					cross.setAlpha(0.5f);

					// Reset before each start, because the last run or minimizeMethod left the
					// flag false.
					ThreadWhile = true;
					// Waits until the app is in the foreground, then switches to fullscreen
					appOpenThread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								while (ThreadWhile) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e1) {

										e1.printStackTrace();
									}
									if (!StaaticVariable
											.isAppIsInBackground(getApplicationContext())) {
										FirstScreen.con
												.runOnUiThread(new Runnable() {
													@SuppressLint("NewApi")
													public void run() {
														try {
															flag_fullscreen = true;
															screenChangelistner.start();
															videof.setBackgroundResource(R.color.popup_background_transparent);;
															// Fullscreen treats the screen as landscape. Height
															// becomes screenwidth, and width is height times the
															// proportion, capped at screenheight. On 1080x1920 a
															// 1280x720 video gives 1080x1920; a 2.35 video gives
															// 2538, capped to 1920, so height becomes 817.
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
															shuffle.setClickable(true);
															sound.setClickable(true);
															cross.setClickable(true);
															fullscreen.setAlpha(1.0f);
															app.setAlpha(1.0f);
															mini.setAlpha(1.0f);
															backword.setAlpha(1.0f);
															forwd.setAlpha(1.0f);
															play.setAlpha(1.0f);
															shuffle.setAlpha(1.0f);
															sound.setAlpha(1.0f);
															cross.setAlpha(1.0f);
														} catch (Exception e) {
															fullscreen.setClickable(true);
															app.setClickable(true);
															mini.setClickable(true);
															backword.setClickable(true);
															forwd.setClickable(true);
															play.setClickable(true);
															shuffle.setClickable(true);
															sound.setClickable(true);
															cross.setClickable(true);
															fullscreen.setAlpha(1.0f);
															app.setAlpha(1.0f);
															mini.setAlpha(1.0f);
															backword.setAlpha(1.0f);
															forwd.setAlpha(1.0f);
															play.setAlpha(1.0f);
															shuffle.setAlpha(1.0f);
															sound.setAlpha(1.0f);
															cross.setAlpha(1.0f);
														}

													}

												});
										// Stops polling after a single post.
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
		// Shows a toast, clears the URL and the static context, stops the service and removes the
		// overlay. Returning true marks the error as handled, so the completion listener is not
		// called for it.
		video.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(),
						"Video Format Not Supported. Playing Next Video",
						Toast.LENGTH_SHORT).show();
				previous_url_service5 = null;
				ConAppopenService = null;
				stopSelf();
				wm.removeView(myView);
				return true;
			}
		});
		subtitleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SubtitleListMethod();
			}
		});
		// Only shows the play icon; playback does not advance to another video here.
		video.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play.setBackgroundResource(R.drawable.play_1);

			}
		});

		app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FirstScreen only when the app is not already in front.
				// FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task to start an
				// activity in.
				if (isAppIsInBackground(getApplicationContext())) {
					try {
						Intent dialogIntent = new Intent(AppopenService.this,
								FirstScreen.class);
						dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						dialogIntent.setAction(Intent.ACTION_MAIN);
						dialogIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						startActivity(dialogIntent);
					} catch (Exception e) {

					}
				}
			}
		});
		// Mute is toggled by reloading the same URI at the current position. The prepared listener
		// installed below then flips flag_volume on the new player.
		sound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundButtonClicked = true;
				try {
					int progress = video.getCurrentPosition();
					Uri videoUri = Uri.parse(previous_url_service5);
					if (subtitlebox != null) {
						subtitlebox.setPlayer(null);
					}
					video.setVideoURI(videoUri);
					video.seekTo(progress);
					play.setBackgroundResource(R.drawable.pause_1);
					video.start();
				
			} catch (Exception e) {
			}
				
		// Installed on each sound click, replacing the listener from onStartCommand. After a sound
		// click, later preparations no longer resize the window or attach the internal subtitle
		// listener.
		video.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				 if (showSubtitle) {
					 if (previous_url_service5 != null) {
						 if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service5))) {
							 subtitlebox.setVisibility(View.VISIBLE);
							 subtitlebox.setPlayer(mp);
							 subtitlebox.setSubSource(getSubtitlePath(previous_url_service5), "application/x-subrip");
						 } else {
							 subtitlebox.setText("");
							 subtitlebox.setVisibility(View.GONE);
							 subtitlebox.setPlayer(mp);
							 subtitlebox.setSubSource(null, "application/x-subrip");
						 }
					 }
				 }
				// Only a preparation caused by the sound button flips mute; any other preparation
				// reapplies flag_volume unchanged.
				if (soundButtonClicked) {
					soundButtonClicked = false;
					if (!flag_volume) {
						mp.setVolume(0.0f, 0.0f);
						sound.setBackgroundResource(R.drawable.mute_blue_60);
						flag_volume = true;
					} else {
						sound.setBackgroundResource(R.drawable.volume_icon);
						mp.setVolume(100.0f, 100.0f);
						flag_volume = false;
					}
				} else {
					if (!flag_volume) {
						sound.setBackgroundResource(R.drawable.volume_icon);
						mp.setVolume(100.0f, 100.0f);
					} else {
						mp.setVolume(0.0f, 0.0f);
						sound.setBackgroundResource(R.drawable.mute_blue_60);
					}
				}
			}
		});
}
	});
		play.setOnClickListener(new OnClickListener()

	{

		@Override
		public void onClick(View v) {
			// Toggles by the VideoView's state, so the icon always shows the action that will
			// follow.
			if (video.isPlaying()) {
				play.setBackgroundResource(R.drawable.play_1);
				video.pause();
			} else {
				play.setBackgroundResource(R.drawable.pause_1);
				video.start();
			}
		}
	});

		// mini and cross are assigned only here. The fullscreen handler above uses them only at
		// click time, which comes after this line has run.
		mini = (Button)myView.findViewById(R.id.minimize);
		cross = (Button)myView.findViewById(R.id.cross);
		mini.setOnClickListener(new OnClickListener()

	{

		@Override
		public void onClick(View v) {

			// Cancels the auto-hide before the view leaves the window.
			mHandler1.removeCallbacks(mRunnable);
			try {
				if (flag_fullscreen) {
					screenChangelistner.stop();
				}
				// Saves the position, index and subtitle flags in static fields so a later 10000
				// start can restore them.
				pos6 = video.getCurrentPosition();
				start_service7 = 9000;
				currentSongIndexatMinimize = currentSongIndex;
				showSubtitleatMinimize = showSubtitle;
				showInternalSubtitleatMinimize = showInternalSubtitle;
				if (subtitlebox != null) {
					subtitlebox.setPlayer(null);
				}
				// With background play the service stays alive and continues as audio through
				// gMediaPlayer. Otherwise it posts a notification to reopen the popup and stops.
				if (backgroundPlay) {
					wm.removeView(myView);
					playAudioinBackGround();
				} else {
					Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
					foregroundNotification(1);
					wm.removeView(myView);
					ConAppopenService = null;
					stopSelf();
				}
			} catch (Exception e) {
			}
		}
	});

		cross.setOnClickListener(new OnClickListener()

	{

		@Override
		public void onClick(View v) {

			mHandler1.removeCallbacks(mRunnable);
			try {
				if (flag_fullscreen) {
					screenChangelistner.stop();
				}
				previous_url_service5 = null;

				// On Android O and later, resets the requested orientation of whichever activity
				// settings.activityNumberForLandscape names (1 or 2) and clears
				// fullScreenModeLandscape.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (settings.activityNumberForLandscape == 1) {
						Log.e("fullscreen",
								"GalleryActivityNew.navigation==null");
						FirstScreen.con.setRequestedOrientation(7);
						settings.fullScreenModeLandscape = false;
					}
					if (settings.activityNumberForLandscape == 2) {
						Log.e("fullscreen", "else  inisde");
						GalleryActivityNew.navigation
								.setRequestedOrientation(7);
						settings.fullScreenModeLandscape = false;
					}
				}

				wm.removeView(myView);
				ConAppopenService = null;
				stopSelf();
			} catch (Exception e) {
			}
		}
	});

		myView.setOnTouchListener(new OnTouchListener()

		{

			double x;
			double y;
			double pressedX;
			double pressedY;
			// The same object as params, not a copy, so resizes that reset params.x and params.y
			// also reset the drag origin.
			WindowManager.LayoutParams updatedParameters = params;

			@SuppressLint({"ClickableViewAccessibility", "NewApi"})
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Both detectors see every event: the scale detector resizes, and the gesture
				// detector turns single taps into control toggles.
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
						// New offset = offset at touch-down + finger travel. For example, x = 0 at
						// a press at rawX 500 and a move to 620 gives x = 120.
						updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
						updatedParameters.y = (int) (y + (event.getRawY() - pressedY));
						// In fullscreen the screen is treated as landscape, so the limits swap. In
						// the popup on a 1080-wide screen, x is held within -540 to 540.
						if (flag_fullscreen) {
							if (updatedParameters.y > screenwidth / 2) {
								updatedParameters.y = screenwidth / 2;
							}
							if (updatedParameters.y < -screenwidth / 2) {
								updatedParameters.y = -screenwidth / 2;
							}
							if (updatedParameters.x > screenheight / 2) {
								updatedParameters.x = (screenheight / 2);
							}
							if (updatedParameters.x < -(screenheight / 2)) {
								updatedParameters.x = -(screenheight / 2);
							}
						} else {
							if (updatedParameters.y > screenheight / 2) {
								updatedParameters.y = screenheight / 2;
							}
							if (updatedParameters.y < -screenheight / 2) {
								updatedParameters.y = -screenheight / 2;
							}
							if (updatedParameters.x > screenwidth / 2) {
								updatedParameters.x = (screenwidth / 2);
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
		// A failure to add the overlay, such as a missing overlay permission, is swallowed and
		// leaves the popup unseen.
		try {
			wm.addView(myView, params);
		} catch (Exception e) {
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the 100 ms refresh so it does not move the thumb while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// utils.progressToTimer turns the 0 to 100 progress into a position in ms, using the total
		// duration.
		int totalDuration = video.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		video.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	/**
	 * Refreshes both time labels and the seek bar, then posts itself again after 100 ms. It runs
	 * until removeCallbacks in a seek-bar callback or in onDestroy.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = video.getDuration();
			long currentDuration = video.getCurrentPosition();

			totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));
			currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));

			int progress = utils.getProgressPercentage(currentDuration,
					totalDuration);
			seek.setProgress(progress);

			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Posts an ongoing notification whose tap opens StartServiceAppopenservice through
	 * PendingIntent.getActivity; FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with
	 * the same code. The text is the file name of previous_url_service5, so that field must be
	 * non-null here.
	 */
	protected void foregroundNotification(int app_btn) {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mNotificationManager.createNotificationChannel(mChannel);
		}
		Intent intent = new Intent(this, StartServiceAppopenservice.class);
		PendingIntent pendIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		File itemFile = new File(previous_url_service5);
		myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
			.setContentTitle("Video Popup Player")
			.setContentText(itemFile.getName())
			.setTicker("Notification!")
			.setWhen(System.currentTimeMillis())
			.setContentIntent(pendIntent)
			.setOngoing(true)
			.setAutoCancel(false)
			.setSmallIcon(R.drawable.notification);
		mNotificationManager.notify(id, myNotification.build());
	}

	/**
	 * Posts the notification for background playback. It differs from foregroundNotification only
	 * in the NEW_TASK flag, the PendingIntent flags and the fixed id 5.
	 */
	protected void foregroundBackNotification(int app_btn) {

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mNotificationManager.createNotificationChannel(mChannel);
		}
		Intent intent = new Intent(this, StartServiceAppopenservice.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendIntent = PendingIntent.getActivity(this, 5, intent,
				0);
		File itemFile = new File(previous_url_service5);
		myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
				.setContentTitle("Video Popup Player")
				.setContentText(itemFile.getName())
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendIntent)
				.setOngoing(true)
				.setAutoCancel(false)
				.setSmallIcon(R.drawable.notification);
		mNotificationManager.notify(5, myNotification.build());
	}

	private class MySimpleOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * Fires only for a tap that is not part of a double tap. It restarts the 20 s hide timer
		 * before toggling, so shown controls hide 20 s after the last tap.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mHandler1.removeCallbacks(mRunnable);
			mHandler1.postDelayed(mRunnable, 20000);
			togglevisibility();
			return true;
		}

		public boolean onDoubleTapEvent(MotionEvent ev) {
			return super.onDoubleTapEvent(ev);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			mHandler1.postDelayed(mRunnable, 20000);
		} catch (Exception e) {
		}
		// Attached only on API 17 and later, because VideoView.setOnInfoListener was added in that
		// version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			video.setOnInfoListener(this);
		}
		try {
			// The gallery adapter's position overwrites the index on every start, including a
			// 10000 restore.
			currentSongIndex = GridViewAdapterVideoNew.currentpos;
		} catch (Exception e) {
		}
		if (flag_incoming_call) {
			video.start();
			play.setBackgroundResource(R.drawable.pause_1);
		}
		try {
			// Restore path. When minimizing had switched to background audio, the overlay is added
			// back, the audio player's position becomes the resume point, and that player is
			// stopped and released.
			if (start_service7 == 10000) {
				if (backgroundPlay) {

					try {
						wm.addView(myView, params);
					} catch (WindowManager.BadTokenException e) {
					}
					pos6 = gMediaPlayer.getCurrentPosition();
					gMediaPlayer.stop();
					gMediaPlayer.release();
					// The popup comes back unmuted, so the icon and flag_volume are reset to
					// match.
					if (flag_volume) {
						sound.setBackgroundResource(R.drawable.volume_icon);
						flag_volume = false;
					}
					// Leaves fullscreen so the restored popup uses the small size.
					if (flag_fullscreen) {
						minimizeMethod();
					}
				}
				Uri uri = Uri.parse(previous_url_service5);
				video.setVideoURI(uri);
				video.seekTo(pos6);
				play.setBackgroundResource(R.drawable.pause_1);
				video.start();
				// pos6 is cleared after the seek so a later restore does not reuse it.
				pos6 = 0;
				updateProgressBar();
			} else {
				// Fresh start: takes the URL from Appopen.url_app_video and keeps it in
				// previous_url_service5 for the sound button, the notifications and restores.
				url = Appopen.url_app_video;
				previous_url_service5 = url;
				Uri uri = Uri.parse(url);
				video.setVideoURI(uri);
			}
		} catch (Exception e) {
		}

		try {
			if (start_service7 == 10000) {
				if (video1080error!=null && video1080error) {
					backgroundPlay = settings.getbackgroundplayingPopup();
					video1080error = false;
				}
				// Moves away from 10000, so the next start loads a fresh URL and the call listener
				// treats playback as the popup again.
				start_service7 = 3;
			} else {
				video.start();
				seek.setProgress(0);
				seek.setMax(100);
				updateProgressBar();
			}
		} catch (Exception e) {
		}
		// Installed on every start. It attaches subtitles, sizes the window from the video's
		// proportion, and shows the controls once the video is prepared.
		video.setOnPreparedListener(new OnPreparedListener()

	{

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (showInternalSubtitle) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					timedtextListenerMethod(mp);
				}
			}
			if (showSubtitle) {
				if (previous_url_service5 != null) {
					if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service5))) {
						subtitlebox.setVisibility(View.VISIBLE);
						subtitlebox.setPlayer(mp);
						subtitlebox.setSubSource(getSubtitlePath(previous_url_service5), "application/x-subrip");
					} else {
						subtitlebox.setText("");
						subtitlebox.setVisibility(View.GONE);
						subtitlebox.setPlayer(mp);
						subtitlebox.setSubSource(null, "application/x-subrip");
					}
				}
			}
			videoHeight = mp.getVideoHeight();
			videoWidth = mp.getVideoWidth();
			// With a height of 0 the proportion is not finite, and the integer sizes below are
			// then taken from it.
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
			} else if (videoHeight > videoWidth) {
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
			// Each preparation under this listener sets full volume and the unmuted icon without
			// changing flag_volume.
			sound.setBackgroundResource(R.drawable.volume_icon);
			mp.setVolume(100.0f, 100.0f);
			bottm_layout.setVisibility(View.VISIBLE);
			up_layout.setVisibility(View.VISIBLE);

		
		}
	});

		// START_NOT_STICKY: if the system kills the service, it is not recreated until started
		// again.
		return START_NOT_STICKY;
	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating. For example, 200 at
	 * density 2.625 gives 525.5, which becomes 525.
	 */
	public int convertToDp(int pixels) {
		Resources r = getResources();
		int px = (int) (pixels * r.getDisplayMetrics().density + 0.5f);
		return px;

	}

	/**
	 * Returns true when any running service's class name equals ServiceName exactly, so a fully
	 * qualified name is expected.
	 */
	public static boolean isMyServiceRunning(Context context, String ServiceName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (ServiceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * isShown also needs every ancestor to be visible. When both bars show, it hides them and the
	 * play button; otherwise it shows all three.
	 */
	public void togglevisibility() {
		if (up_layout.isShown() && bottm_layout.isShown()) {
			up_layout.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
			bottm_layout.setVisibility(View.GONE);
		} else {
			up_layout.setVisibility(View.VISIBLE);
			play.setVisibility(View.VISIBLE);
			bottm_layout.setVisibility(View.VISIBLE);

			play.invalidate();
			up_layout.invalidate();
			bottm_layout.invalidate();
		}
	}

	/**
	 * Starts the refresh loop after 100 ms. Calling it again without a removeCallbacks first adds
	 * a second copy of the loop.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	private void startHomeWatcher() {
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {

				// When minimized (9000) a home press does nothing. Otherwise it leaves fullscreen
				// or cancels a pending fullscreen request.
				if (start_service7 != 9000) {
					minimizeMethod();
				}
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();
	}

	@SuppressLint("NewApi")
	public void minimizeMethod() {
		if (flag_fullscreen) {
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
				// IllegalArgumentException from updateViewLayout, which is thrown when the view is
				// not attached, is ignored.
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
			fullscreen.setClickable(true);
			app.setClickable(true);
			mini.setClickable(true);
			backword.setClickable(true);
			forwd.setClickable(true);
			play.setClickable(true);
			shuffle.setClickable(true);
			sound.setClickable(true);
			cross.setClickable(true);
			fullscreen.setAlpha(1.0f);
			app.setAlpha(1.0f);
			mini.setAlpha(1.0f);
			backword.setAlpha(1.0f);
			forwd.setAlpha(1.0f);
			play.setAlpha(1.0f);
			shuffle.setAlpha(1.0f);
			sound.setAlpha(1.0f);
			cross.setAlpha(1.0f);
			// Clearing ThreadWhile ends the wait loop at its next 100 ms check, so fullscreen is
			// never applied.
			if (appOpenThread != null && appOpenThread.isAlive()) {
				ThreadWhile = false;

			}

		}
	}

	@SuppressLint("NewApi")
	private boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Above KITKAT_WATCH, reads the running processes and looks for this package in any
		// process of foreground importance.
		if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		} else {
			// On older versions it compares the top activity of the first running task with this
			// package.
			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}
		return isInBackground;
	}

	/**
	 * Creates a separate MediaPlayer on previous_url_service5, prepares it synchronously, seeks to
	 * pos6 and starts it looping. A prepare failure is only printed; the isPlaying check below
	 * decides whether playback continues.
	 */
	protected void playAudioinBackGround() {
		gMediaPlayer = new MediaPlayer();
		try {
			gMediaPlayer.setDataSource(previous_url_service5);
			gMediaPlayer.prepare();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {

			e1.printStackTrace();
		} catch (IllegalStateException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		gMediaPlayer.setLooping(true);
		try {
			gMediaPlayer.seekTo(pos6);
			gMediaPlayer.start();
		} catch (IllegalStateException e) {
			// a player that failed to prepare refuses both; the check below reports it
			e.printStackTrace();
		}

		// Failure: sets video1080error, posts the reopen notification and stops the service.
		if (!gMediaPlayer.isPlaying()) {
			video1080error = true;
			foregroundNotification(1);
			Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
			ConAppopenService = null;
			stopSelf();
		} else {
			// Mirrors the popup's state: muted if flag_volume is set, and paused if the VideoView
			// was paused at minimize time.
			try {
				if (flag_volume) {
					gMediaPlayer.setVolume(0.0f, 0.0f);
				}
				if (!video.isPlaying()) {
					gMediaPlayer.pause();
				}
			} catch (Exception e) {

			}
			foregroundBackNotification(55);
		}
		Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();

	}

	/**
	 * Swaps the extension for .srt: "/movies/clip.mp4" gives "/movies/clip.srt". With no dot,
	 * lastIndexOf returns -1, substring throws, and "" is returned.
	 */
	protected String getSubtitlePath(String videoPath) {
		try {
			return videoPath.substring(0, videoPath.lastIndexOf(".")) + ".srt";
		} catch (StringIndexOutOfBoundsException e) {
			return "";
		}
	}

	@SuppressLint("NewApi")
	protected void timedtextListenerMethod(MediaPlayer mp) {
		mp.setOnTimedTextListener(new OnTimedTextListener() {

			@SuppressLint("NewApi")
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

	@SuppressLint("NewApi")
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		if (showInternalSubtitle) {

			mediaplayerGlobalforSubtitle = mp;
			TrackInfo[] trackInfo = mp.getTrackInfo();

			if (!SubtitleList.isEmpty()) {
				SubtitleList.clear();
			}
			selectedTrackNumber = 0;
			SubtitleList.add(0, "Disable");
			AudioVideoTrackNumbers = 0;
			boolean subTitleSet = true;
			// List position = track index - (audio/video count - 1). Tracks [video, audio, text]
			// give counts of 1 and then 2 before index 2, so the text track lands at position 2 -
			// 1 = 1, and track 2 is selected.
			for (int i = 0; i < trackInfo.length; i++) {
				if (trackInfo[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					AudioVideoTrackNumbers++;
				}
				if (trackInfo[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					SubtitleList.add(
							(i - (AudioVideoTrackNumbers - 1)),
							"Track "
									+ (i - (AudioVideoTrackNumbers - 1))
									+ " - ["
									+ trackInfo[i].getLanguage() + "]");

					// select the first subtitle track found
					if (subTitleSet) {
						mp.selectTrack(i);
						selectedTrackNumber = i;
						subTitleSet = false;
					}

				}
				trackInfo[i].getTrackType();
				if (trackInfo[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					AudioVideoTrackNumbers++;
				}
			}

			// A selected index other than 0 shows the subtitle view and its button; otherwise both
			// are hidden.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("Subtitle track");
		String[] choice = new String[SubtitleList.size()];
		SubtitleList.toArray(choice);
		// Inverse of the onInfo mapping: selected track 2 with a count of 2 gives position 2 - 1 =
		// 1.
		int selected = (selectedTrackNumber - (AudioVideoTrackNumbers - 1));
		builder.setSingleChoiceItems(choice, selected,
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice 2 with a count of 2 gives track 2 - 1 + 2 = 3, the same index
						// passed to selectTrack below.
						selectedTrackNumber = (AudioVideoTrackNumbers - 1 + which);
						if (which == 0) {
							subtitleViewInternal.setVisibility(View.GONE);
						} else {
							subtitleViewInternal.setVisibility(View.VISIBLE);

							// map the list position back to the track index
							mediaplayerGlobalforSubtitle
									.selectTrack(which
											+ (AudioVideoTrackNumbers - 1));
						}
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		// The service has no activity window, so the dialog uses an overlay window type:
		// TYPE_APPLICATION_OVERLAY on Android O and later, TYPE_SYSTEM_ALERT below.
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Pinch resizing. onScaleBegin takes the current size, and onScale multiplies it by each scale
	 * factor and applies it only within limits.
	 */
	private class MyScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		private int mW;
		private int mH;

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			videof.setBackgroundResource(R.color.popup_background_transparent);
			bottm_layout.setVisibility(View.GONE);
			up_layout.setVisibility(View.GONE);
			// Hides the control bars for the whole gesture and starts from the popup's actual
			// size.
			mW = (int) myView.getWidth();
			mH = (int) myView.getHeight();
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// Compound assignment truncates to int at every step: 600 * 1.05 gives 630, and small
			// factors can lose a pixel each event.
			mW *= detector.getScaleFactor();
			mH *= detector.getScaleFactor();

			bottm_layout.setVisibility(View.GONE);
			up_layout.setVisibility(View.GONE);

			// A new size is applied only while it is wider than the minimum popup width for the
			// video's orientation and shorter than screenheight; other steps keep accumulating
			// without being applied.
			if (videoHeight > videoWidth) {
				if (mW > convertToDp(StaaticVariable.Portrait_Width)
						&& mH < screenheight) {
					params.width = mW;
					params.height = mH;
					video.setFixedVideoSize(params.width, params.height);
					videof.setLayoutParams(new RelativeLayout.LayoutParams(
							params.width, params.height));
					videof.requestLayout();
					videof.invalidate();
					wm.updateViewLayout(myView, params);
				}
			} else {
				if (mW > convertToDp(StaaticVariable.Landscape_width)
						&& mH < screenheight) {
					params.width = mW;
					params.height = mH;
					video.setFixedVideoSize(params.width, params.height);
					videof.setLayoutParams(new RelativeLayout.LayoutParams(
							params.width, params.height));
					videof.requestLayout();
					videof.invalidate();
					wm.updateViewLayout(myView, params);
				}
			}
			return true;

		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}

	}

}
