/*
 * Plays a video in a floating overlay window from a Service. It inflates a popup layout, adds it
 * through WindowManager and plays either the URL handed over by GalleryActivityNew or MainActivity
 * or an entry of GridViewAdapterVideoNew.mGalleryModelList in a VodView. onCreate builds the
 * window, the home-key watcher, a notification and the call-state listener; onStartCommand then
 * picks the source from the "mode" extra and the static start_service3 value and installs the
 * prepared listener that sizes the window to the video. Button, touch and gesture handlers share
 * fields such as currentSongIndex, params, flag_fullscreen and repeatCounter. Minimising either
 * hands playback to a separate MediaPlayer for background audio or removes the window and stops
 * after posting a reopen notification, with static fields carrying index, position and subtitle
 * choice into the next start.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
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
 * Implements the seek bar callbacks, which pause the progress task during a drag and seek on
 * release, and MediaPlayer.OnInfoListener, which rebuilds the embedded subtitle track list
 * whenever the popup player reports info.
 */
public class serv3 extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {
	protected boolean foreground = false;
	protected boolean cancelNotification = false;
	/**
	 * Notification id used by foregroundNotification; mini and cross cancel this id when
	 * background play is off and id 15, the background-audio notification, when it is on.
	 */
	protected int id = 3;
	/**
	 * Channel for the reopen and background-audio notifications; the channel below carries only
	 * the notification that onCreate posts under id 600.
	 */
	public static final String NOTIFICATION_CHANNEL_ID = "30003";
	public static final String NOTIFICATION_CHANNEL_ID_1 = "330003";
	public static int app_flag1;
	private boolean isShuffle = false;
	private int currentSongIndex = 0;
	/**
	 * mHandler drives the 100 ms progress task and mHandler1 the 20-second auto-hide of the
	 * control bars; both are created in field initialisers while the service is built on the main
	 * thread, so their posts run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler1 = new Handler();
	private WindowManager wm;
	private View myView;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Layout of the overlay window shared by dragging, pinch-zoom, fullscreen and the prepared
	 * listener; with Gravity.CENTER, x and y are offsets from the screen centre, and a change
	 * takes effect only through wm.updateViewLayout.
	 */
	private WindowManager.LayoutParams params;
	private Notification notification;
	private String url1 = "";
	public static String url_service3 = "";
	/**
	 * Playback position in milliseconds carried between the popup VodView and the background
	 * MediaPlayer: mini stores it, playAudioinBackGround seeks to it, and a restore start reads it
	 * back from the background player before seeking the video.
	 */
	public static int pos2;
	HomeWatcher mHomeWatcher;
	String PopupMode = "";
	String url;
	Utilities utils;
	/**
	 * Start mode shared across instances: the mini button sets 500 while the popup is minimised,
	 * onStartCommand treats 600 as a restore of the saved index, position and subtitle flags and
	 * then sets 3, and the call and home listeners branch on 500.
	 */
	public static int start_service3 = 0;
	SeekBar seek;
	Button fullscreen, subtitleButton;
	MediaPlayer gMediaPlayer;
	boolean soundButtonClicked = false;
	int p = 1;
	NotificationManager mNotificationManager;
	SubtitleView subtitlebox;
	TextView subtitleViewInternal;
	NotificationCompat.Builder myNotification;
	Button play, forwd, backword, cross, mini, sound, repeat;
	VodView video;
	RelativeLayout videof, up_layout;
	/**
	 * Set to true when background audio could not start; the next restore start re-reads the
	 * background-play setting and clears it, and while it is true the call listener leaves
	 * gMediaPlayer alone.
	 */
	static Boolean video1080error = false;
	/**
	 * 1 in normal playback; the error listener sets 2 and playVideobyItsPosition puts it back to
	 * 1.
	 */
	int errorget = 1;
	boolean flag_incoming_call = false;
	PhoneStateListener phoneStateListener;
	// the main prepared listener, which the sound button's listener runs first
	MediaPlayer.OnPreparedListener preparedListener;
	TextView currentTime, totaltime;
	MainActivity context;
	LinearLayout bottm_layout;

	boolean flag_fullscreen = false;
	/**
	 * Held as portrait-orientation values whatever the orientation at creation: screenwidth is the
	 * side that is horizontal in portrait and screenheight the other, so fullscreen landscape
	 * sizing uses screenwidth as the height limit and screenheight as the width limit.
	 */
	int screenheight, screenwidth;
	/**
	 * Width over height of the current video, set on each prepare; a 1920x1080 video gives about
	 * 1.778, used to derive one window side from the other.
	 */
	float videoProportion;
	int videoHeight, videoWidth;
	Thread appOpenThread;
	Button app;
	ScreenOrientationEnforcer screenChangelistner;
	public static AppSettings settings;
	public static Context ConServ3;
	public static String previous_url_service3;
	/**
	 * Polled by appOpenThread off the UI thread and cleared from the UI thread, hence volatile;
	 * false makes the waiting thread return without going fullscreen.
	 */
	volatile Boolean ThreadWhile = true;
	/**
	 * flag_volume is true while the popup is muted; after the first sound click every prepare
	 * reapplies it, so it survives changes of video.
	 */
	public boolean Flag_show, flag_volume;

	/**
	 * Copies taken by the mini button so that a restore start with start_service3 at 600, possibly
	 * in a new service instance, picks up the same list index and subtitle choices.
	 */
	static int currentSongIndexatMinimize;
	static boolean showSubtitleatMinimize;
	static boolean showInternalSubtitleatMinimize;
	/**
	 * Read from settings on a normal start; decides whether mini hands playback to gMediaPlayer or
	 * stops the service.
	 */
	boolean backgroundPlay = false;

	/*Subtitle Selection*/
	ArrayList<String> SubtitleList = new ArrayList<String>();
	/**
	 * Raw index into getTrackInfo() of the chosen text track, not a position in SubtitleList; 0
	 * after onInfo means no text track was selected.
	 */
	int selectedTrackNumber = 0;
	/**
	 * 0 stops at the end of a video, 1 replays the same entry, 2 advances through the list; the
	 * repeat button cycles 0, 1, 2, 0, and the value is static so a restored popup keeps it.
	 */
	static int repeatCounter;
	boolean showSubtitle = false;
	boolean showInternalSubtitle = false;
	/**
	 * Count of audio and video tracks seen so far while scanning getTrackInfo(); the offset
	 * between a raw track index and its SubtitleList position is this count minus one.
	 */
	int AudioVideoTrackNumbers = 0;
	MediaPlayer mediaplayerGlobalforSubtitle;
	/*Subtitle selection*/
	Runnable mRunnable;

	/**
	 * onBind returns null, so the popup is reached only through startService and onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Creation order matters here: params and wm must exist before inflateview, which adds the
	 * view with them at its end.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		utils = new Utilities();
		ConServ3 = this;
		settings = AppSettings.getSettings(this);

		// In landscape the display size is stored swapped so both fields hold portrait-orientation
		// values.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenheight = windowManager.getDefaultDisplay().getWidth();
			screenwidth = windowManager.getDefaultDisplay().getHeight();
		} else {
			screenwidth = windowManager.getDefaultDisplay().getWidth();
			screenheight = windowManager.getDefaultDisplay().getHeight();
		}
		screenChangelistner = new ScreenOrientationEnforcer(this);
		// From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; FLAG_NOT_FOCUSABLE
		// leaves key input with the app underneath, and FLAG_LAYOUT_NO_LIMITS lets the dragged
		// window reach past the screen edges.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		} else {
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		}
		params.gravity = Gravity.CENTER;
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		inflateview();
		startHomeWatcher();
		mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
		// Posts a notification under id 600 on the second channel; on O and later the channel has
		// to be created before notify or the notification is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_1, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.RED);
				mNotificationManager.createNotificationChannel(notificationChannel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID_1).setSmallIcon(R.drawable.notification).setContentTitle("Video Popup player");
			mNotificationManager.notify(600, builder.build());
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing or off-hook pauses whichever player is active: the background gMediaPlayer when
		// start_service3 is 500, the popup video otherwise, and flag_incoming_call records that
		// the pause came from the call.
		phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (start_service3 == 500) {
						if (video1080error != null && !video1080error) {
							if (gMediaPlayer != null && gMediaPlayer.isPlaying()) {
								flag_incoming_call = true;
								gMediaPlayer.pause();
							}
						}
					} else if (video != null && video.isPlaying()) {
						flag_incoming_call = true;
						video.pause();
						play.setBackgroundResource(R.drawable.play_1);
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE && flag_incoming_call) {
					// only what the call paused resumes
					flag_incoming_call = false;
					if (start_service3 == 500) {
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
					if (start_service3 == 500) {
						if (video1080error != null && !video1080error) {
							if (gMediaPlayer != null && gMediaPlayer.isPlaying()) {
								flag_incoming_call = true;
								gMediaPlayer.pause();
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
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onDestroy() {
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
		}
		// the call listener, the repeating tasks and the background player would otherwise
		// outlive the service
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler1.removeCallbacks(mRunnable);
		if (gMediaPlayer != null) {
			gMediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Builds the popup view, wires every control and adds the window; it runs once per service
	 * instance from onCreate, before onStartCommand sets a video source.
	 */
	@SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
	public void inflateview() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		myView = inflater.inflate(R.layout.pop_xml, null);
		mScaleGestureDetector = new ScaleGestureDetector(serv3.this, new MyScaleGestureListener());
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
		fullscreen = (Button) myView.findViewById(R.id.fullscreenplayer);
		subtitlebox = (SubtitleView) myView.findViewById(R.id.subs_box);
		subtitleViewInternal = (TextView) myView.findViewById(R.id.SubtitleTextView);
		subtitleButton = (Button) myView.findViewById(R.id.subtitle_btn);

		// The bar works in percent from 0 to 100; mUpdateTimeTask and onStopTrackingTouch convert
		// to and from milliseconds through utils.
		seek.setOnSeekBarChangeListener(this);
		seek.setProgress(0);
		seek.setMax(100);
		app = (Button) myView.findViewById(R.id.app);

		long totalDuration = video.getDuration();
		long currentDuration = video.getCurrentPosition();
		// Displaying current and total duration time
		currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
		totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));

		/*Hide Navigation*/
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (up_layout.isShown() && bottm_layout.isShown()) {
					togglevisibility();
				}
			}
		};

		// 600 marks a restore after minimising, so the index and subtitle flags come from the
		// statics saved by mini; any other value takes them from settings and from the adapter's
		// current position.
		if (start_service3 == 600) {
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
		}
		// The first click asks for fullscreen; a click while flag_fullscreen is set returns the
		// window to popup size through minimizeMethod.
		fullscreen.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				// While waiting for the app to reach the foreground every control is disabled and
				// dimmed to half alpha, so no second request or close can start meanwhile;
				// minimizeMethod and both branches of the UI runnable below restore them.
				if (!flag_fullscreen) {
					StaaticVariable.OpenApp(ConServ3);
					Toast.makeText(serv3.this, getString(R.string.LandScapeToPortrait), Toast.LENGTH_LONG).show();
					// On O and later the activity chosen by activityNumberForLandscape, 1 for
					// FirstScreen.con and 2 for GalleryActivityNew.navigation, is switched to
					// landscape.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						settings.fullScreenModeLandscape = true;
						if (settings.activityNumberForLandscape == 1) {
							Log.e("fullscreen", "GalleryActivityNew.navigation==null");
							FirstScreen.con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
						if (settings.activityNumberForLandscape == 2) {
							Log.e("fullscreen", "else  inisde");
							GalleryActivityNew.navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
					fullscreen.setClickable(false);
					app.setClickable(false);
					mini.setClickable(false);
					backword.setClickable(false);
					forwd.setClickable(false);
					play.setClickable(false);
					repeat.setClickable(false);
					sound.setClickable(false);
					cross.setClickable(false);

					fullscreen.setAlpha((float) 0.5);
					app.setAlpha((float) 0.5);
					mini.setAlpha((float) 0.5);
					backword.setAlpha((float) 0.5);
					forwd.setAlpha((float) 0.5);
					play.setAlpha((float) 0.5);
					repeat.setAlpha((float) 0.5);
					sound.setAlpha((float) 0.5);
					cross.setAlpha((float) 0.5);

					ThreadWhile = true;
					// Polls every 100 ms until isAppIsInBackground reports false, checking
					// ThreadWhile before each sleep so minimizeMethod can cancel it; the resize is
					// posted to FirstScreen.con's UI thread because window and view updates must
					// run there.
					appOpenThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Wait until the app comes to the foreground, unless cancelled
								do {
									if (!ThreadWhile) {
										return;
									}
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} while (StaaticVariable.isAppIsInBackground(getApplicationContext()));
								FirstScreen.con.runOnUiThread(new Runnable() {
									public void run() {
										try {
											flag_fullscreen = true;
											screenChangelistner.start();
											videof.setBackgroundResource(R.color.popup_background_transparent);
											params.x = 0;
											params.y = 0;
											params.gravity = Gravity.CENTER;
											// The window height is the short screen side and the
											// width follows the video ratio, capped at the long
											// side. On a 1080x1920 screen a 16:9 video gives
											// 1920x1080; a ratio of 2.333 gives 2520 wide, capped
											// to 1920 wide and 822 high.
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
											fullscreen.setAlpha((float) 1);
											app.setAlpha((float) 1);
											mini.setAlpha((float) 1);
											backword.setAlpha((float) 1);
											forwd.setAlpha((float) 1);
											play.setAlpha((float) 1);
											repeat.setAlpha((float) 1);
											sound.setAlpha((float) 1);
											cross.setAlpha((float) 1);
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
											fullscreen.setAlpha((float) 1);
											app.setAlpha((float) 1);
											mini.setAlpha((float) 1);
											backword.setAlpha((float) 1);
											forwd.setAlpha((float) 1);
											play.setAlpha((float) 1);
											repeat.setAlpha((float) 1);
											sound.setAlpha((float) 1);
											cross.setAlpha((float) 1);
										}
									}
								});
								ThreadWhile = false;
							} catch (Exception ex) {
							}
						}
					});
					appOpenThread.start();
				} else {
					minimizeMethod();
				}
			}
		});
		// Steps forward one entry, or two when the next entry's getFlag() is true; past the end it
		// wraps to entry 0 with a toast. With 5 entries at index 3 and entry 4 flagged, 3 < 3
		// fails and playback wraps to 0.
		forwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				bottm_layout.setVisibility(View.GONE);
				up_layout.setVisibility(View.GONE);
				// The subtitle view is emptied and detached so cues from the old source are not
				// shown while the next one prepares; the prepared listener attaches it again.
				if (subtitlebox != null) {
					subtitlebox.setText("");
					subtitlebox.setVisibility(View.GONE);
					subtitlebox.setPlayer(null);
				}

				if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {
					Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + "1");
					if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag()) {
						playVideobyItsPosition(currentSongIndex + 1);
					} else {
						if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {
							playVideobyItsPosition(currentSongIndex + 2);
						} else {
							Toast.makeText(serv3.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
							playVideobyItsPosition(0);
						}
					}
				} else {
					Toast.makeText(serv3.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
					playVideobyItsPosition(0);
				}
			}
		});

		// Mirrors forward with wrap to the last entry. With errorget at 2 the index is first taken
		// back: if entry 2 failed and the error handler moved to 3, the index returns to 2 and
		// entry 1 plays.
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
				if (errorget == 2) {
					currentSongIndex = currentSongIndex - 1;
				}
				// An out-of-range lookup, for example when the list changed under the index, lands
				// in the catch and plays entry 0.
				if (currentSongIndex > 0) {
					try {
						if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex - 1).getFlag()) {
							playVideobyItsPosition(currentSongIndex - 1);
						} else {
							if (currentSongIndex > 1) {
								playVideobyItsPosition(currentSongIndex - 2);
							} else {
								Toast.makeText(serv3.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
								playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
							}
						}

					} catch (Exception ex) {
						Log.e("exception", "line 866 " + ex.toString());
						playVideobyItsPosition(0);
					}
				} else {
					// From index 0 the last entry plays, or the one before it when the last is
					// flagged.
					Toast.makeText(serv3.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
					if (!GridViewAdapterVideoNew.mGalleryModelList.get(GridViewAdapterVideoNew.mGalleryModelList.size() - 1).getFlag()) {
						playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
					} else {
						playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 2);
					}
				}
			}
		});
		repeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View x) {
				changeRepeatCounter();
				setRepeatButton();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener. errorget stays 2 until the next item is chosen, which makes
				// the back button step one further back to undo the skip below.
				errorget = 2;
				// videoHeight holds the height of the last prepared video, so a failing source
				// whose last prepare reported 1080 is reloaded once from the same index before the
				// handler moves on.
				if (videoHeight == 1080) {
					// the retry's own error moves on, unless the retry was prepared
					videoHeight = 0;
					try {
						url1 = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex).url;
						Uri videoUri = Uri.parse(url1);
						previous_url_service3 = url1;
						video.setVideoURI(videoUri);
						seek.setProgress(0);
						seek.setMax(100);
						video.start();
						updateProgressBar();
					} catch (Exception e) {
					}
				} else if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {

					try {
						url1 = GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).url;
						currentSongIndex = currentSongIndex + 1;
						Uri videoUri = Uri.parse(url1);
						previous_url_service3 = url1;
						video.setVideoURI(videoUri);
						seek.setProgress(0);
						seek.setMax(100);
						video.start();
						updateProgressBar();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//Other Case then stop the Service
				else {
					// When the last entry fails, the popup closes with the same bookkeeping as the
					// cross button: counter decremented, servic3 and flag_check_popup4 reset and
					// the window removed.
					previous_url_service3 = null;
					GalleryActivityNew.counter--;
					GalleryActivityNew.servic3 = true;
					GalleryActivityNew.flag_check_popup4 = 0;
					previous_url_service3 = null;
					stopSelf();
					ConServ3 = null;
					wm.removeView(myView);
				}
				return true;
			}
		});

		subtitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View x) {
				SubtitleListMethod();
			}
		});
		// At the end of a video repeatCounter 2 advances like forward but wraps silently, 1
		// replays the same entry, and 0 leaves it stopped and shows the play icon.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if (repeatCounter == 2) {
					if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {
						Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + "1");
						if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag()) {
							playVideobyItsPosition(currentSongIndex + 1);
						} else {
							if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {
								playVideobyItsPosition(currentSongIndex + 2);
							} else
								playVideobyItsPosition(0);
						}
					} else
						playVideobyItsPosition(0);
				} else if (repeatCounter == 1) {
					playVideobyItsPosition(currentSongIndex);
				} else {
					play.setBackgroundResource(R.drawable.play_1);
				}
			}
		});

		// Relaunches FirstScreen only when the app is in the background; FLAG_ACTIVITY_NEW_TASK is
		// needed because the activity is started from a service context.
		app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (StaaticVariable.isAppIsInBackground(getApplicationContext())) {
					try {
						Intent intent = new Intent(serv3.this, FirstScreen.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						startActivity(intent);
					} catch (Exception ex) {
					}
				}
			}
		});
		// Volume is applied in the prepared callback, so the click reloads previous_url_service3
		// at the current position to force a new prepare, and soundButtonClicked tells that
		// prepare to flip flag_volume once instead of only reapplying it.
		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				soundButtonClicked = true;

				try {
					final int currPos = video.getCurrentPosition();
					Uri videoUri = Uri.parse(previous_url_service3);
					if (subtitlebox != null) {
						subtitlebox.setPlayer(null);
					}
					video.setVideoURI(videoUri);
					video.seekTo(currPos);
					play.setBackgroundResource(R.drawable.pause_1);
					video.start();
				} catch (Exception e) {
				}

				// The listener stays installed after the click, so later videos from forward,
				// back, errors or completion also pass through it.
				video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// every later video is sized as before; the volume is set below
						preparedListener.onPrepared(mp);
						if (showSubtitle == true && !(previous_url_service3 == null)) {
							if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service3))) {
								subtitlebox.setVisibility(View.VISIBLE);
								subtitlebox.setPlayer(mp);
								subtitlebox.setSubSource(getSubtitlePath(previous_url_service3), "application/x-subrip");
							} else {
								subtitlebox.setText("");
								subtitlebox.setVisibility(View.GONE);
								subtitlebox.setPlayer(mp);
								subtitlebox.setSubSource(null, "application/x-subrip");
							}
						}

						// The main listener has just unmuted and reset the icon, so the mute state
						// is set again on every prepare and only a click's prepare toggles it.
						// With flag_volume false a click mutes and sets it true; the next video
						// then stays muted.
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
		// Toggles by the VodView's current state and keeps the icon in step; completion and the
		// call listener also set this icon.
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (video.isPlaying()) {
					play.setBackgroundResource(R.drawable.play_1);
					video.pause();
				} else {
					play.setBackgroundResource(R.drawable.pause_1);
					video.start();
				}
			}
		});

		// Declare Other Button : mini, cross
		mini = (Button) myView.findViewById(R.id.minimize);
		// mini and cross are looked up only here, after listeners that mention them; those
		// listeners read them when clicked, after this method has finished.
		cross = (Button) myView.findViewById(R.id.cross);

		// Saves index, subtitle flags and position to statics and sets start_service3 to 500
		// before leaving, so a later restore can continue. With background play the window is
		// removed and gMediaPlayer takes over; otherwise a reopen notification is posted and the
		// service stops.
		mini.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mHandler1.removeCallbacks(mRunnable);
				try {
					if (flag_fullscreen) {
						screenChangelistner.stop();
					}
					NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					// The notification of the current mode is cancelled by id: id without
					// background play, 15 with it; playAudioinBackGround posts 15 again once audio
					// plays.
					if (!(backgroundPlay)) {
						nMgr.cancel(id);
					} else {
						nMgr.cancel(15);
					}
					pos2 = video.getCurrentPosition();
					start_service3 = 500;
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
						foregroundNotification(1);
						wm.removeView(myView);
						ConServ3 = null;
						stopSelf();
					}
				} catch (Exception eq) {
				}
			}
		});
		// Closes the popup for good: restores sensor portrait on O and later when
		// GalleryActivityNew.counter is 1, clears previous_url_service3, decrements the counter,
		// removes the window, cancels the notification and stops the service.
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mHandler1.removeCallbacks(mRunnable);
				try {
					if (flag_fullscreen) {
						screenChangelistner.stop();
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (GalleryActivityNew.counter == 1) {
							if (settings.activityNumberForLandscape == 1) {
								Log.e("fullscreen", "GalleryActivityNew.navigation==null");
								FirstScreen.con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
								settings.fullScreenModeLandscape = false;
							}
							if (settings.activityNumberForLandscape == 2) {
								Log.e("fullscreen", "else  inisde");
								GalleryActivityNew.navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
								settings.fullScreenModeLandscape = false;
							}
						}
					}
					if (subtitlebox != null) {
						subtitlebox.setPlayer(null);
					}
					GalleryActivityNew.servic3 = true;
					previous_url_service3 = null;
					GalleryActivityNew.counter--;
					wm.removeView(myView);
					ConServ3 = null;
					GalleryActivityNew.flag_check_popup4 = 0;
					NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					if (!(backgroundPlay)) {
						nMgr.cancel(id);
					} else {
						nMgr.cancel(15);
					}
					stopSelf();

				} catch (Exception e1) {
				}
			}
		});

		// All three servic flags are cleared while this popup is shown; the close paths of this
		// service set servic3 back to true.
		GalleryActivityNew.servic1 = false;
		GalleryActivityNew.servic2 = false;
		GalleryActivityNew.servic3 = false;
		// updatedParameters is the same object as params, so a drag moves the window that resize
		// code also changes; the position recorded on ACTION_DOWN is offset by the raw pointer
		// movement on ACTION_MOVE.
		myView.setOnTouchListener(new View.OnTouchListener() {

			WindowManager.LayoutParams updatedParameters = params;
			double x;
			double y;
			double pressedX;
			double pressedY;

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				mScaleGestureDetector.onTouchEvent(motionEvent);
				mGestureDetector.onTouchEvent(motionEvent);
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = updatedParameters.x;
						y = updatedParameters.y;
						pressedX = motionEvent.getRawX();
						pressedY = motionEvent.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						updatedParameters.x = (int) (x + (motionEvent.getRawX() - pressedX));
						updatedParameters.y = (int) (y + (motionEvent.getRawY() - pressedY));
						// Offsets are from the centre, so they are clamped to half the screen. On
						// a 1080x1920 portrait screen, fullscreen keeps y within ±540 and x within
						// ±960; popup mode keeps x within ±540 and y within ±960.
						if (flag_fullscreen) {
							if (updatedParameters.y > screenwidth / 2)
								updatedParameters.y = screenwidth / 2;
							if (updatedParameters.y < -screenwidth / 2)
								updatedParameters.y = -screenwidth / 2;

							if (updatedParameters.x > screenheight / 2)
								updatedParameters.x = screenheight / 2;
							if (updatedParameters.x < -screenheight / 2)
								updatedParameters.x = -screenheight / 2;
						} else {
							if (updatedParameters.y > screenheight / 2)
								updatedParameters.y = screenheight / 2;
							if (updatedParameters.y < -screenheight / 2)
								updatedParameters.y = -screenheight / 2;

							if (updatedParameters.x > screenwidth / 2)
								updatedParameters.x = screenwidth / 2;
							if (updatedParameters.x < -screenwidth / 2)
								updatedParameters.x = -screenwidth / 2;
						}
						wm.updateViewLayout(myView, updatedParameters);
						break;
				}
				return false;
			}
		});

		// Any failure to add the window is swallowed, and the service goes on without a visible
		// popup.
		try {
			wm.addView(myView, params);
		} catch (Exception ee) {
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Stops progress updates while the thumb is dragged so the task does not move it back.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * The bar percentage is mapped onto the video's duration by utils.progressToTimer, the result
	 * is used as the seek position in milliseconds, and the update chain is restarted once.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = video.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		// forward or backward to certain seconds
		video.seekTo(currentPosition);
		updateProgressBar();
	}

	/**
	 * Each call starts a new self-repeating chain of mUpdateTimeTask 100 ms later;
	 * onStopTrackingTouch removes the old chain first.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Reposts itself every 100 ms, refreshing both labels and the bar from the VodView, until
	 * removed by a seek-bar touch or onDestroy.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = video.getDuration();
			long currentDuration = video.getCurrentPosition();
			// Displaying Total Duration time
			totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
			// Updating progress bar
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);
			seek.setProgress(progress);
			// Running this thread after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Posts the ongoing reopen notification under id, titled with the file name of
	 * previous_url_service3, which must not be null here since new File(null) throws. Tapping
	 * launches StartService3 as an activity through PendingIntent.getActivity.
	 */
	protected void foregroundNotification(int id1) {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			// A builder from an earlier call, if any, is given the channel before a new builder
			// replaces it.
			if (myNotification != null) {
				myNotification.setChannelId(NOTIFICATION_CHANNEL_ID);
			}
			mNotificationManager.createNotificationChannel(notificationChannel);
		}
		Intent notificationIntent2 = new Intent(this, StartService3.class);
		PendingIntent pendingIntent3 = PendingIntent.getActivity(this, id, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		File file = new File(previous_url_service3);
		myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle("Video Popup Player").setContentText(file.getName()) // message for notification
				.setTicker("Notification!").setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent3).setOngoing(true).setAutoCancel(false).setSmallIcon(R.drawable.notification);
		mNotificationManager.notify(id, myNotification.build());
	}

	/**
	 * Same as foregroundNotification but posted under id 15 with request code 5 and
	 * FLAG_ACTIVITY_NEW_TASK; mini and cross cancel id 15 when background play is on.
	 */
	protected void foregroundBackNotification(int id) {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			mNotificationManager.createNotificationChannel(notificationChannel);
		}
		Intent notificationIntent2 = new Intent(this, StartService3.class);
		notificationIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent3 = PendingIntent.getActivity(this, 5, notificationIntent2, 0);
		File file = new File(previous_url_service3);
		myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle("Video Popup Player").setContentText(file.getName()) // message for notification
				.setTicker("Notification!").setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent3).setOngoing(true).setAutoCancel(false).setSmallIcon(R.drawable.notification);
		mNotificationManager.notify(15, myNotification.build());
	}

	/**
	 * Runs on each startService. It clears subtitles and schedules the auto-hide, then picks a
	 * source: a restore reloads previous_url_service3 at pos2, "popup" mode uses
	 * GalleryActivityNew.videourl, any other mode uses MainActivity.url and the repeatCounter
	 * extra. A second step starts playback, and the prepared listener below sizes the window.
	 */
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (subtitlebox != null) {
			subtitlebox.setText("");
			subtitlebox.setVisibility(View.GONE);
			subtitlebox.setPlayer(null);
		}
		// A missing extra leaves PopupMode null; outside a restore the equals call then throws and
		// the surrounding catch skips loading.
		PopupMode = intent.getStringExtra("mode");
		try {
			mHandler1.postDelayed(mRunnable, 20000);
		} catch (Exception e) {
		}
		try {
			if (start_service3 == 600) {
				// With background play the audio player holds the position: the window is
				// re-added, the position read and the player released, the mute reset and any
				// fullscreen left before the video resumes at pos2.
				if (backgroundPlay) {
					try {
						wm.addView(myView, params);
					} catch (WindowManager.BadTokenException bde) {

					}
					pos2 = gMediaPlayer.getCurrentPosition();
					gMediaPlayer.stop();
					gMediaPlayer.release();
					if (flag_volume) {
						sound.setBackgroundResource(R.drawable.volume_icon);
						flag_volume = false;
					}
					if (flag_fullscreen) {
						minimizeMethod();
					}

				}
				Uri videoUri = Uri.parse(previous_url_service3);
				video.setVideoURI(videoUri);
				video.seekTo(pos2);
				play.setBackgroundResource(R.drawable.pause_1);
				video.start();
				updateProgressBar();
			} else if (PopupMode.equals("popup")) {
				url = GalleryActivityNew.videourl;
				previous_url_service3 = url;
				url_service3 = url;
				Uri videoUri = Uri.parse(url);
				video.setVideoURI(videoUri);
			} else {
				url = MainActivity.url;
				previous_url_service3 = url;
				url_service3 = url;
				repeatCounter = intent.getIntExtra("repeatCounter", 0);
				Uri videoUri = Uri.parse(url);
				video.setVideoURI(videoUri);
			}
		} catch (Exception e) {
		}
		try {
			// A restore leaves start_service3 at 3, so the home and call listeners treat the popup
			// as visible again; a background failure recorded in video1080error makes it re-read
			// the background setting.
			if (start_service3 == 600) {
				if (video1080error != null && video1080error == true) {
					backgroundPlay = settings.getbackgroundplayingPopup();
					video1080error = false;
				}
				start_service3 = 3;
			} else if (PopupMode.equals("popup")) {
				video.start();
				seek.setProgress(0);
				seek.setMax(100);
				updateProgressBar();
			} else {
				// Outside popup mode the popup continues from MainActivity.mVodView's current
				// position.
				int currPos = MainActivity.mVodView.getCurrentPosition();
				video.seekTo(currPos);
				video.start();
				seek.setProgress(0);
				seek.setMax(100);
				updateProgressBar();
			}
		} catch (Exception ex) {
		}

		// onInfo calls getTrackInfo, which exists from API 16; the listener is set here from API
		// 17.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			video.setOnInfoListener(this);
		}
		// Main prepared callback, run for each new source: starts embedded subtitles, attaches an
		// .srt file when one sits next to the video, records size and ratio, sizes the window,
		// unmutes and shows the bars.
		video.setOnPreparedListener(preparedListener = new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (showInternalSubtitle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					timedtextListenerMethod(mp);
				}
				if (showSubtitle == true && !(previous_url_service3 == null)) {
					if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service3))) {
						subtitlebox.setVisibility(View.VISIBLE);
						subtitlebox.setPlayer(mp);
						subtitlebox.setSubSource(getSubtitlePath(previous_url_service3), "application/x-subrip");
					} else {
						subtitlebox.setText("");
						subtitlebox.setVisibility(View.GONE);
						subtitlebox.setPlayer(mp);
						subtitlebox.setSubSource(null, "application/x-subrip");
					}
				}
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
				} else {
					// Popup width is a fixed dp width from StaaticVariable, chosen by the video's
					// shape, and height follows the ratio: a 1280x720 video at a 600 px width gets
					// 337 px height.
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
				sound.setBackgroundResource(R.drawable.volume_icon);
				mp.setVolume(100, 100);
				bottm_layout.setVisibility(View.VISIBLE);
				up_layout.setVisibility(View.VISIBLE);

			}
		});
		setRepeatButton();
		return 2;
	}

	/**
	 * Pinch-zoom resizes the window starting from the video view's size at the beginning of the
	 * gesture.
	 */
	private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		private int mW;
		private int mH;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The int fields absorb each factor with truncation, so 640 times 1.05 gives 672; they
			// change even when the size is rejected below.
			mW *= detector.getScaleFactor();
			mH *= detector.getScaleFactor();
			bottm_layout.setVisibility(View.GONE);
			up_layout.setVisibility(View.GONE);
			if (videoHeight > videoWidth) {
				// A size is applied only if wider than the normal popup width and shorter than the
				// screen height, so pinching cannot take the window below the default popup width.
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

	/**
	 * Multiplies size by the display density and rounds half up: 201 at density 2.625 gives
	 * 527.625 plus 0.5, truncated to 528.
	 */
	public int convertToDp(int size) {
		int px = (int) (size * getResources().getDisplayMetrics().density + 0.5f);

		return px;
	}

	/**
	 * Hides both bars when both are shown, and shows both in every other case.
	 */
	public void togglevisibility() {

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
	 * A home press leaves fullscreen or cancels a pending fullscreen request through
	 * minimizeMethod, except while minimised with start_service3 at 500.
	 */
	private void startHomeWatcher() {
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				if (!(start_service3 == 500)) {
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
	 * Two roles: in fullscreen it returns the window to popup size, centred, and resets the
	 * activity to sensor portrait on O and later; otherwise it re-enables the dimmed controls and
	 * stops a waiting appOpenThread by clearing ThreadWhile.
	 */
	@SuppressLint("NewApi")
	public void minimizeMethod() {
		if (flag_fullscreen) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				settings.fullScreenModeLandscape = false;
				if (settings.activityNumberForLandscape == 1) {
					Log.e("fullscreen", "GalleryActivityNew.navigation==null");
					FirstScreen.con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				if (settings.activityNumberForLandscape == 2) {
					Log.e("fullscreen", "else  inisde");
					GalleryActivityNew.navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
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
				// updateViewLayout throws IllegalArgumentException when the view is not attached,
				// as after a background minimise; that case is ignored.
				try {
					wm.updateViewLayout(myView, params);
				} catch (IllegalArgumentException ee) {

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
				} catch (IllegalArgumentException ee) {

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
			fullscreen.setAlpha((float) 1);
			app.setAlpha((float) 1);
			mini.setAlpha((float) 1);
			backword.setAlpha((float) 1);
			forwd.setAlpha((float) 1);
			play.setAlpha((float) 1);
			repeat.setAlpha((float) 1);
			sound.setAlpha((float) 1);
			cross.setAlpha((float) 1);
			if (appOpenThread != null) {
				if ((appOpenThread.isAlive())) {
					ThreadWhile = false;
				}
			}
		}
	}

	/**
	 * Takes over playback as audio after mini: a new MediaPlayer loads previous_url_service3 and
	 * seeks to pos2.
	 */
	protected void playAudioinBackGround() {
		gMediaPlayer = new MediaPlayer();
		try {
			gMediaPlayer.setDataSource(previous_url_service3);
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
		// prepare is synchronous, so the player is ready for seek and start here unless prepare
		// failed. If it is still not playing right after start, the format is treated as
		// unsupported for background audio and the service shuts down with the reopen
		// notification.
		try {
			gMediaPlayer.seekTo(pos2);
			gMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (!(gMediaPlayer.isPlaying())) {
			video1080error = true;
			foregroundNotification(1);
			Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
			ConServ3 = null;
			GalleryActivityNew.counter--;
			GalleryActivityNew.flag_check_popup4 = 0;
			GalleryActivityNew.servic3 = true;
			previous_url_service3 = null;
			stopSelf();
		} else {
			// The popup's mute carries over, and a popup that was paused leaves the audio paused,
			// after the check above has confirmed the audio can play.
			try {
				if (flag_volume) {
					gMediaPlayer.setVolume(0, 0);
				}
				if (!video.isPlaying()) {
					gMediaPlayer.pause();
				}
			} catch (Exception e) {
			}
			foregroundBackNotification(33);
			Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
			// Follows the video completion rules but through playAudiobyItsPosition; with
			// repeatCounter 0 the audio just ends.
			gMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					if (repeatCounter == 2) {
						if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {
							Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + "1");
							if (!GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag()) {
								playAudiobyItsPosition(currentSongIndex + 1);
							} else {
								if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {
									playAudiobyItsPosition(currentSongIndex + 2);
								} else
									playAudiobyItsPosition(0);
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
	 * Swaps the extension for .srt: "/v/a.mp4" gives "/v/a.srt". For a path without a dot,
	 * lastIndexOf returns -1 and substring throws.
	 */
	protected String getSubtitlePath(String videopath) {
		return videopath.substring(0, videopath.lastIndexOf(".")) + ".srt";
	}

	/**
	 * Shows each cue of the selected embedded track in subtitleViewInternal; a cue without text
	 * clears it, and a null cue is ignored.
	 */
	@SuppressLint("NewApi")
	protected void timedtextListenerMethod(MediaPlayer mplayer) {
		mplayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
			@Override
			public void onTimedText(MediaPlayer miMediaPlayer, TimedText text) {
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
	 * Rebuilds SubtitleList on each info event, "Disable" first, and selects the first text track.
	 * With tracks video, audio, text, text the count is 2 at index 2, so the texts land at
	 * positions 1 and 2, raw track 2 is selected and the subtitle views show.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (showInternalSubtitle) {
			mediaplayerGlobalforSubtitle = mp;
			TrackInfo[] trackInfo = mp.getTrackInfo();
			if (!(SubtitleList.isEmpty())) {
				SubtitleList.clear();
			}
			selectedTrackNumber = 0;
			SubtitleList.add(0, "Disable");
			boolean selectFirstSubtitle = true;
			AudioVideoTrackNumbers = 0;

			for (int i = 0; i < trackInfo.length; i++) {
				if (trackInfo[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					AudioVideoTrackNumbers++;
				}
				if (trackInfo[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
					SubtitleList.add(i - (AudioVideoTrackNumbers - 1), "Track " + (i - (AudioVideoTrackNumbers - 1)) + " - [" + trackInfo[i].getLanguage() + "]");
					if (selectFirstSubtitle) {
						mp.selectTrack(i);
						selectedTrackNumber = i;
						selectFirstSubtitle = false;
					}
				} else if (trackInfo[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					AudioVideoTrackNumbers++;
				}
			}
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

	/**
	 * Lists SubtitleList with the current track checked: raw index 2 minus (2 - 1) gives position
	 * 1. Choosing position 2 selects raw track 3, while position 0 only hides the text view.
	 */
	@SuppressLint("InlinedApi")
	protected void SubtitleListMethod() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		alertDialogBuilder.setTitle("Subtitle track");
		CharSequence[] tempList = new CharSequence[SubtitleList.size()];
		SubtitleList.toArray(tempList);

		alertDialogBuilder.setSingleChoiceItems(tempList, (selectedTrackNumber - (AudioVideoTrackNumbers - 1)), new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedTrackNumber = (AudioVideoTrackNumbers - 1) + which;
				if (which == 0) {
					subtitleViewInternal.setVisibility(View.GONE);
				} else {
					subtitleViewInternal.setVisibility(View.VISIBLE);
					mediaplayerGlobalforSubtitle.selectTrack(which + (AudioVideoTrackNumbers - 1));
				}
				dialog.dismiss();
			}

		});
		AlertDialog alertD = alertDialogBuilder.create();
		// A dialog from a service has no activity window, so it gets an overlay window type before
		// show.
		alertD.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertD.setCanceledOnTouchOutside(true);
		alertD.show();
	}

	/**
	 * Loads an entry into the popup and restarts progress updates; the prepared listener sizes the
	 * window once loading finishes.
	 */
	private void playVideobyItsPosition(int songIndex) {
		url1 = GridViewAdapterVideoNew.mGalleryModelList.get(songIndex).url;
		currentSongIndex = songIndex;
		// the step back after an error is for the entry that the error handler moved on from
		errorget = 1;
		previous_url_service3 = url1;
		Uri videoUri = Uri.parse(url1);
		video.setVideoURI(videoUri);
		seek.setProgress(0);
		seek.setMax(100);
		video.start();
		updateProgressBar();
		play.setBackgroundResource(R.drawable.pause_1);
	}

	/**
	 * Reuses gMediaPlayer after reset, and an index outside the list falls back to entry 0. If the
	 * new source does not play, the service stops with the reopen notification as in
	 * playAudioinBackGround.
	 */
	private void playAudiobyItsPosition(int songIndex) {
		try {
			url1 = GridViewAdapterVideoNew.mGalleryModelList.get(songIndex).url;
			currentSongIndex = songIndex;
		} catch (Exception E) {
			url1 = GridViewAdapterVideoNew.mGalleryModelList.get(0).url;
			currentSongIndex = 0;
		}
		previous_url_service3 = url1;
		try {
			gMediaPlayer.reset();
			gMediaPlayer.setDataSource(previous_url_service3);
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
		if (!(gMediaPlayer.isPlaying())) {
			video1080error = true;
			foregroundNotification(1);
			Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
			GalleryActivityNew.counter--;
			GalleryActivityNew.servic3 = true;
			GalleryActivityNew.flag_check_popup4 = 0;
			previous_url_service3 = null;
			ConServ3 = null;
			stopSelf();
		} else {
			try {
				if (flag_volume) {
					gMediaPlayer.setVolume(0, 0);
				}
			} catch (Exception e) {
			}
			foregroundBackNotification(33);
		}
	}

	/**
	 * Cycles 0, 1, 2, 0; any other value is left unchanged.
	 */
	private void changeRepeatCounter() {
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
	 * Shows the icon matching repeatCounter; onStartCommand also calls it so a restored popup
	 * shows the saved mode.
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

	/**
	 * Only single taps act: each restarts the 20-second auto-hide and toggles the bars.
	 */
	private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mHandler1.removeCallbacks(mRunnable);
			mHandler1.postDelayed(mRunnable, 20000);
			togglevisibility();
			return true;
		}
	}
}
