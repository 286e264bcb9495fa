/*
 * Runs a floating video player in a window drawn over other apps, playing entries from
 * GridViewAdapterVideoNew.mGalleryModelList with play, next, previous, repeat, mute, fullscreen,
 * minimize and close controls. onCreate builds the window parameters, then calls inflateview,
 * which wires every listener and adds the view. onStartCommand then loads a URL, either fresh from
 * the gallery or MainActivity or restored after a minimize. It also installs the prepared listener
 * that sizes the window to the video's aspect ratio. Minimizing either removes the window and
 * posts a notification, or switches to audio-only playback on gMediaPlayer, keeping what a restart
 * needs in static fields such as start_service1, pos and currentSongIndexatMinimize. Two handlers
 * run a 100 ms progress timer and a 20 second auto-hide of the controls, and a phone-state
 * listener pauses whichever player is active during calls.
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
 * Implements the seek bar callbacks so a drag can stop the progress timer and seek, and the info
 * callback so internal subtitle tracks are listed once the VodView's player reports info.
 */
public class serv extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener{
	public static AppSettings settings;
	public static int app_flag;
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
	public boolean Flag_show;
protected boolean foreground=false;
protected boolean cancelNotification=false;
/**
 * Position in GridViewAdapterVideoNew.mGalleryModelList of the entry now playing; next, previous,
 * completion and error handling all step from it.
 */
private int currentSongIndex = 0;
String PopupMode="";
int p=1;
public static Context ConServ;
private String url1 ="";
private boolean isShuffle = false;
/**
 * 1 in normal playback and 2 once the error listener has run; the backward button then steps back
 * one extra entry, and playVideobyItsPosition puts it back to 1.
 */
int errorget =1;
/**
 * Set by the mute button just before it re-prepares the video, so the next onPrepared flips the
 * mute state instead of only reapplying it.
 */
boolean soundButtonClicked = false;
/**
 * True only when a ringing or active call paused playback, so that returning to idle resumes
 * playback the call paused and nothing else.
 */
boolean flag_incoming_call = false;
PhoneStateListener phoneStateListener;
// the main prepared listener, which the mute button's listener runs first
MediaPlayer.OnPreparedListener preparedListener;
protected int id = 1;
/**
 * True while muted; read when a video is prepared and when the background player starts, and
 * cleared when a background session is restored.
 */
public boolean flag_volume;
public static String url_service1="";
/**
 * mHandler drives mUpdateTimeTask every 100 ms; mHandler1 carries only mRunnable, the 20 second
 * auto-hide of the controls.
 */
private Handler mHandler = new Handler();
private Handler mHandler1 = new Handler();
MainActivity context;
private View myView;
private Notification notification;
NotificationManager notificationManager;
private WindowManager.LayoutParams params;
private WindowManager wm;
private AudioManager mAudioManager;
private ScaleGestureDetector mScaleGestureDetector;
/**
 * Both are kept in portrait terms (screenwidth is the short side) whatever the orientation at
 * creation; fullscreen sizing and drag clamping rely on this.
 */
int screenwidth;
int screenheight;
ScreenOrientationEnforcer screenChangelistner;
boolean flag_fullscreen=false;
/**
 * Video width divided by height, set on every prepare; for 1280x720 it is about 1.78 and is used
 * to derive one window side from the other.
 */
float videoProportion;
public static int videoWidth;
public static int videoHeight;
/**
 * Volatile because appOpenThread polls it from another thread; clearing it makes that thread give
 * up waiting for the app to come forward.
 */
volatile Boolean ThreadWhile=true;
/**
 * Whether minimizing continues the audio on gMediaPlayer instead of stopping the service; read
 * from settings on a fresh start and after a failed background attempt.
 */
boolean backgroundPlay=false;
public static final String NOTIFICATION_CHANNEL_ID_1 = "110001" ;
public static final String NOTIFICATION_CHANNEL_ID = "10001" ;
private GestureDetector mGestureDetector;
/**
 * 0 stops at the end, 1 repeats the current entry, 2 moves through the list and wraps; cycled by
 * changeRepeatCounter and shown by setRepeatButton.
 */
static int repeatCounter=0;
/**
 * Set when the background player could not start; the call listener then leaves gMediaPlayer
 * alone, and the next restore re-reads backgroundPlay and clears it.
 */
static Boolean video1080error= false;
VodView video;
Button fullscreen;
Button app,subtitleButton;
Button mini;
Button cross;
/**
 * Static so the index and subtitle choices survive stopSelf and reach the next instance through
 * inflateview when start_service1 is 200.
 */
static int currentSongIndexatMinimize;
/**
 * Playback position in milliseconds saved at minimize; the background player seeks to it, a
 * restore takes it over from gMediaPlayer and seeks the popup to it, then resets it to 0.
 */
public static int pos;
/**
 * The minimize button sets 100, onStartCommand treats 200 as a restore of minimized state and sets
 * 3 once that restore is done.
 */
public static int start_service1;
static boolean showSubtitleatMinimize=false;
static boolean showInternalSubtitleatMinimize=false;
/**
 * URL of the entry now playing; read by the notifications, the mute rebuild, the subtitle lookup
 * and the background player, and set to null when the popup closes.
 */
public static String previous_url_service1;
Utilities utils;
SeekBar seek;
TextView currentTime;
TextView totaltime;
Button repeat;
Button sound;
Button play;
Button forwd;
Button backword;
LinearLayout bottm_layout;
RelativeLayout up_layout;
RelativeLayout videof;
MediaPlayer gMediaPlayer;
Runnable mRunnable;
Thread appOpenThread;
private static int aux1 = 0;
public NotificationCompat.Builder myNotification;
@Override
public void onCreate() {

super.onCreate();
utils=new Utilities();
ConServ=this;
settings = AppSettings.getSettings(this);

WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
// Display size follows the current orientation, so in landscape the two values are swapped; a
// 1920x1080 landscape display yields screenwidth 1080 and screenheight 1920.
if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
	screenheight = windowManager.getDefaultDisplay().getWidth();
	screenwidth=windowManager.getDefaultDisplay().getHeight();
}
else
{
	screenwidth = windowManager.getDefaultDisplay().getWidth();
	screenheight=windowManager.getDefaultDisplay().getHeight();
}
screenChangelistner =new ScreenOrientationEnforcer(this);
	// Below Android O overlays use TYPE_PHONE, while O and later require TYPE_APPLICATION_OVERLAY;
	// FLAG_NOT_FOCUSABLE leaves key input to the app underneath and FLAG_LAYOUT_NO_LIMITS lets the
	// window extend past the screen edges.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
	}else
	{
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
	}
// With CENTER gravity, params.x and params.y are offsets from the screen centre, which the drag
// clamping in the touch listener depends on.
params.gravity = Gravity.CENTER;
wm = (WindowManager) getSystemService(WINDOW_SERVICE);

// inflateview ends by adding the view with params and wm, so both must be set before this call.
inflateview();
startHomeWatcher();


mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());


// Posts a notification with id 800 on channel 110001 as soon as the service is created; the
// minimize paths use other ids, 1 and 5.
if (Build.VERSION. SDK_INT >= Build.VERSION_CODES. ICE_CREAM_SANDWICH) {
mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_1, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
	// Configure the notification channel.
	notificationChannel.enableLights(true);
	notificationChannel.setLightColor(Color.RED);
	mNotificationManager.createNotificationChannel(notificationChannel);
}
NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID_1)
		.setSmallIcon(R.drawable.notification)
		.setContentTitle("Video Popup player");
Notification notification = builder.build();
mNotificationManager.notify(800, notification);


}
		 // pause playback while a call is ringing or active, resume when idle what the call paused
		 phoneStateListener = new PhoneStateListener() {

		 	@Override
		 	public void onCallStateChanged(int state, String incomingNumber) {
		 		if (state == TelephonyManager.CALL_STATE_RINGING) {
		 			// start_service1 of 100 marks the minimized state, in which any playback runs
		 			// on gMediaPlayer rather than on the popup's VodView.
		 			if (start_service1==100)
		 			{
		 				// When video1080error is set, gMediaPlayer never started, so it is not
		 				// touched.
		 				if (!video1080error) {
		 					try {
		 						if (gMediaPlayer != null) {
		 							if (gMediaPlayer.isPlaying()) {
		 								flag_incoming_call = true;
		 								gMediaPlayer.pause();
		 							}
		 						}
		 					} catch (Exception e) {
		 						Log.e("exception","line 248"+e.toString());
		 					}
		 			}
		 			}
		 			else {
		 				if (video!=null)
		 					if (video.isPlaying()) {
		 						flag_incoming_call = true;
		 						video.pause();
		 						play.setBackgroundResource(R.drawable.play_1);
		 					}
		 			}



		 		} else if (state == TelephonyManager.CALL_STATE_IDLE && flag_incoming_call) {
		 			// Cleared first so a later idle event does not resume again; this branch is
		 			// reached only when a call had paused playback.
		 			flag_incoming_call = false;
		 			if (start_service1==100)
		 			{
		 				if (!video1080error) {
		 					if (gMediaPlayer!=null)
		 					try {
		 						gMediaPlayer.start();
		 					}catch (Exception e)
		 					{

		 					}
		 				}
		 			}
		 			else {

		 				// Restarts the popup video and swaps the button back to the pause icon.
		 				video.start();
		 				play.setBackgroundResource(R.drawable.pause_1);

		 			}
		 		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
		 			if (start_service1==100)
		 			{
		 				if (!video1080error) {
		 					try {
		 						if (gMediaPlayer != null) {
		 							if (gMediaPlayer.isPlaying()) {
		 								flag_incoming_call = true;
		 								gMediaPlayer.pause();
		 							}
		 						}
		 					} catch (Exception e) {
		 						e.printStackTrace();
		 					}
		 				}
		 			}
		 			else{
		 				if (video!=null)
		 					if (video.isPlaying()) {
		 						flag_incoming_call = true;
		 						video.pause();
		 						play.setBackgroundResource(R.drawable.play_1);
		 					}
			 		}
			 }
		 		super.onCallStateChanged(state, incomingNumber);
		 	}
		 };
		 TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		 // getSystemService can return null, for example where no telephony service exists, so
		 // listening is skipped then.
		 if (mgr != null) {
		 mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		 }

}


@Override
public void onDestroy() {
	// Stops the home-key watcher started in onCreate before the remaining listeners and timers are
	// released.
	if (mHomeWatcher!=null) {
		mHomeWatcher.stopWatch();
	}
	// the call listener, the repeating tasks and the background player would otherwise outlive it
	((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	mHandler.removeCallbacks(mUpdateTimeTask);
	mHandler1.removeCallbacks(mRunnable);
	if (gMediaPlayer != null) {
		gMediaPlayer.release();
	}
	super.onDestroy();

}

public void inflateview(){

// Inflated with no parent because the view is added as its own overlay window at the end of this
// method.
myView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_xml, null);
mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
video = (VodView) myView.findViewById(R.id.videoView);
seek=(SeekBar) myView.findViewById(R.id.mplayer_seekbar);
currentTime=(TextView) myView.findViewById(R.id.mplayer_curpos);
totaltime=(TextView) myView.findViewById(R.id.mplayer_maxpos);
repeat=(Button) myView.findViewById(R.id.suffle_btn);
sound=(Button) myView.findViewById(R.id.popup_btn);
play=(Button) myView.findViewById(R.id.play_btn);
bottm_layout=(LinearLayout) myView.findViewById(R.id.bottom_layout);
up_layout=(RelativeLayout) myView.findViewById(R.id.up_layout);
forwd=(Button) myView.findViewById(R.id.forword_btn);
backword=(Button) myView.findViewById(R.id.backword_btn);
videof = (RelativeLayout) myView.findViewById(R.id.video_frame);
fullscreen = (Button)  myView.findViewById(R.id.fullscreenplayer);
subtitlebox= (SubtitleView) myView.findViewById(R.id.subs_box);
subtitleViewInternal = (TextView) myView.findViewById(R.id.SubtitleTextView);
subtitleButton = (Button) myView.findViewById(R.id.subtitle_btn);
// Progress is a percentage from 0 to 100: mUpdateTimeTask writes the percentage and
// onStopTrackingTouch converts it back to milliseconds.
seek.setOnSeekBarChangeListener(this);
seek.setProgress(0);
seek.setMax(100);

app=(Button) myView.findViewById(R.id.app);
// No URI is set yet, so these readings only give the time labels a starting value.
long totalDuration = video.getDuration();
long currentDuration = video.getCurrentPosition();


// Displaying Total Duration time
currentTime.setText(""+utils.milliSecondsToTimer(currentDuration));

totaltime.setText(""+utils.milliSecondsToTimer(totalDuration));

// Hides the controls only when both bars are showing; onStartCommand and a confirmed single tap
// post it with a 20 second delay, so the controls hide after 20 idle seconds.
mRunnable = new Runnable() {
	@Override
	public void run() {
		if(up_layout.isShown() && bottm_layout.isShown()){
			togglevisibility();
		}
	}
};
// A restore (200) takes the index and subtitle choices saved at minimize; any other start reads
// the background and subtitle settings and the gallery's current position.
if (start_service1  == 200) {
	currentSongIndex = currentSongIndexatMinimize;
	showSubtitle = showSubtitleatMinimize;
	showInternalSubtitle = showInternalSubtitleatMinimize;
}
else
{
	backgroundPlay=settings.getbackgroundplayingPopup();
	showSubtitle=settings.getSubtitle();
	currentSongIndex = GridViewAdapterVideoNew.currentpos;
	showInternalSubtitle =settings.getInternalSubtitle();

}
if (showSubtitle)
{
	subtitlebox.setVisibility(View.VISIBLE);
}
// Entering fullscreen first brings the app forward with OpenApp and, on O and later, asks the
// activity recorded in activityNumberForLandscape for landscape; the resize then waits on a worker
// thread until the app is in the foreground.
fullscreen.setOnClickListener(new View.OnClickListener() {
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {

	if(!flag_fullscreen)
	{

		if (ConServ==null)
			ConServ = serv.this;
		StaaticVariable.OpenApp( serv.ConServ);
		Toast.makeText(serv.this,getString(R.string.LandScapeToPortrait),Toast.LENGTH_LONG).show();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			settings.fullScreenModeLandscape=true;
			if ( settings.activityNumberForLandscape==1) {
				FirstScreen.con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			if ( settings.activityNumberForLandscape==2) {
				GalleryActivityNew.navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		// All controls are disabled and dimmed while the wait runs, so no other action interferes;
		// the UI-thread task re-enables them after the resize or in its catch block.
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

		// Reset before starting the thread; minimizeMethod clears it to cancel a wait that is
		// still pending.
		ThreadWhile=true;
		// wait until the app is in the foreground, then switch the popup to fullscreen
		appOpenThread=new Thread(new Runnable(){
			@SuppressLint("NewApi")
			@Override
			public void run() {
				try {

					// Checks every 100 ms until the app leaves the background, returning early if
					// ThreadWhile is cleared.
					while (true) {
						if (!ThreadWhile) {
							return;
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e2) {
							e2.printStackTrace();
						}
						if (!StaaticVariable.isAppIsInBackground(getApplicationContext())) {
							break;
						}
					}

					// Window and view changes must run on the UI thread, so the resize is posted
					// through FirstScreen's activity.
					FirstScreen.con.runOnUiThread(new Runnable() {


						@SuppressLint("NewApi")
						@Override
						public void run() {

							try {


								flag_fullscreen=true;
								screenChangelistner.start();
								videof.setBackgroundResource(R.color.popup_background_transparent);
								params.x = 0;
								params.y = 0;
								params.gravity = Gravity.CENTER;
								// In landscape the height is the portrait width (short side) and
								// the width follows from the aspect ratio, capped at the long
								// side. On a 1080x1920 screen a 16:9 video gets 1920x1080; a 2.33
								// ratio would give 2520, so width becomes 1920 and height 822.
								params.height = screenwidth;
								params.width=  (int) (params.height *videoProportion  ) ;
								if (params.width>screenheight)
								{
									params.width=screenheight;
									params.height=(int) (params.width/videoProportion);
								}

								fullscreen.setBackgroundResource(R.drawable.screen_zoomout2);
								wm.updateViewLayout(myView, params);
								video.setFixedVideoSize(params.width,params.height);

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




							}catch (Exception e)
							{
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
						}
					});
					ThreadWhile=false;
				} catch (Exception e) {
					Log.e("exception", "line 625"+e.toString());
				}
			}
		});
		appOpenThread.start();
	}
	else
	{

		// A second press while in fullscreen returns the window to its normal popup size.
		minimizeMethod();

	}
}
});



// Returning true tells MediaPlayer the error was handled, so the completion listener is not called
// for this failure.
video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		errorget = 2;
		// videoHeight is the height of the last prepared video; in that case the current entry is
		// reloaded, but only when its URL differs from url1, which keeps the same failing URL from
		// being retried repeatedly.
		if (videoHeight == 1080) {
			try {
				if (!url1.equals(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex).url)) {

					url1 =GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex).url;
					Uri uri = Uri.parse(url1);
					previous_url_service1 = url1;

					video.setVideoURI(uri);
					seek.setProgress(0);
					seek.setMax(100);
					video.start();
					updateProgressBar();
				}
			}catch (Exception e)
			{
				Log.e("exception","line 690"+e.toString());
			}
		} else {
			// For other failures the next entry is tried, moving currentSongIndex forward;
			// errorget tells the backward button to undo that step.
			if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {

				try {
					url1 =GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).url;
					currentSongIndex += 1;
					Uri uri = Uri.parse(url1);
					previous_url_service1 = url1;
					video.setVideoURI(uri);
					seek.setProgress(0);
					seek.setMax(100);
					video.start();
					updateProgressBar();
				} catch (Exception e) {
					Log.e("exception","line 715 "+e.toString());
				}
			} else {
				// At the last entry the popup closes: the gallery counter drops by one, the
				// gallery flags are updated and the window is removed.
				previous_url_service1 = null;
				GalleryActivityNew.counter = GalleryActivityNew.counter - 1;
				GalleryActivityNew.servic1 = true;
				GalleryActivityNew.flag_check_popup2 = 2;
				previous_url_service1 = null;
				stopSelf();
				ConServ = null;
				wm.removeView(myView);
			}
		}
		return true;
	}
});

forwd.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {

		// Controls are hidden and the external subtitle view is detached from the player before
		// the next entry loads.
		bottm_layout.setVisibility(View.GONE);
		up_layout.setVisibility(View.GONE);
		if (subtitlebox != null) {
			subtitlebox.setText("");
			subtitlebox.setVisibility(View.GONE);
			subtitlebox.setPlayer(null);
		}
		// The next entry is skipped when its flag is set, and the list wraps to 0. With 5 entries
		// at index 2 and entry 3 flagged, entry 4 plays; at index 3 with entry 4 flagged, entry 0
		// plays.
		if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {
			Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + 1);
			if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag())) {
				playVideobyItsPosition(currentSongIndex + 1);
			} else {
				if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 2) {

					playVideobyItsPosition(currentSongIndex + 2);

				} else {
					Toast.makeText(serv.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
					playVideobyItsPosition(0);
				}

			}
		} else {
			Toast.makeText(serv.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
			playVideobyItsPosition(0);
		}
	}
});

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
		// After an error moved the index forward, step back once so the previous button counts
		// from the entry the user was watching.
		if (errorget == 2) {
			currentSongIndex = currentSongIndex - 1;

		}
		// The previous entry is skipped when flagged, and the list wraps to the end. At index 1
		// with entry 0 flagged, the last entry plays; any exception while looking it up falls back
		// to entry 0.
		if (currentSongIndex > 0) {
			try {
				if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex-1).getFlag())) {
					playVideobyItsPosition(currentSongIndex - 1);
				} else {
					if (currentSongIndex > 1) {

						playVideobyItsPosition(currentSongIndex - 2);

					} else {
						Toast.makeText(serv.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
						playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
					}

				}
			} catch (Exception e) {
				Log.e("exception", "line 866 "+e.toString());
				playVideobyItsPosition(0);
			}
		} else {
			Toast.makeText(serv.this, "Last Video of Folder", Toast.LENGTH_SHORT).show();
			// From index 0 the last entry plays, or the one before it when the last is flagged.
			if (!(GridViewAdapterVideoNew.mGalleryModelList.get(GridViewAdapterVideoNew.mGalleryModelList.size()-1).getFlag())) {
				playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 1);
			}else
			{
				playVideobyItsPosition(GridViewAdapterVideoNew.mGalleryModelList.size() - 2);
			}
		}
	}
});



repeat.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		// Cycles 0, 1, 2 and back to 0, then redraws the icon to match.
		changeRepeatCounter();
		setRepeatButton();
	}
});




subtitleButton.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {

		SubtitleListMethod();
	}
});


video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

		// With list repeat the next entry plays using the same flag skipping and wrap to 0 as the
		// forward button; with repeat one the same entry restarts; otherwise playback stops and
		// the play icon is shown.
		if (repeatCounter == 2) {  //repeatcount =2 for list repeat
			if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {
				Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + 1);
				if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag())) {
					playVideobyItsPosition(currentSongIndex + 1);
				} else {
					if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size()-2) {

						playVideobyItsPosition(currentSongIndex+2);
					}else
					{
						playVideobyItsPosition(0);
					}

				}
			}else
			{
				playVideobyItsPosition(0);
			}
		} else if (repeatCounter == 1) {  // for repeat one
			playVideobyItsPosition(currentSongIndex);
		} else {
			play.setBackgroundResource(R.drawable.play_1);
		}
	}
});


app.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		// Opens FirstScreen as a new launcher task only while the app is in the background; a
		// press while it is already in front does nothing.
		if (StaaticVariable.isAppIsInBackground(getApplicationContext())) {
			try {
				Intent launchIntent = new Intent(serv.this, FirstScreen.class);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setAction(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(launchIntent);
			} catch (Exception e) {
				Log.e("exception","line 1080"+e.toString());
			}
		}
	}
});


sound.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {

		// Muting reloads the current URI at the saved position; the flag lets the prepared
		// callback below tell this toggle apart from a later ordinary prepare.
		soundButtonClicked = true;

		try {
			int savedPositionOfCurrentVideoPlayer= video.getCurrentPosition();
			Uri uri = Uri.parse(previous_url_service1);
			if (subtitlebox !=null) {
				subtitlebox.setPlayer(null);
			}
			video.setVideoURI(uri);
			video.seekTo(savedPositionOfCurrentVideoPlayer);
			play.setBackgroundResource(R.drawable.pause_1);
			video.start();
		}catch (Exception e){
			Log.e("exception", "line 1131"+e.toString());
		}

		// This wrapper replaces the prepared listener for this VodView and stays in place for
		// later videos; since preparedListener always resets volume to full, the mute state has to
		// be applied after it.
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// every later video is sized as before; the volume is set below
				preparedListener.onPrepared(mp);

				if (showSubtitle) {

					if (previous_url_service1!=null) {

						if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service1))) {
							subtitlebox.setVisibility(View.VISIBLE);
							subtitlebox.setPlayer(mp);
							subtitlebox.setSubSource(getSubtitlePath(previous_url_service1), "application/x-subrip");
						} else {
							subtitlebox.setText("");
							subtitlebox.setVisibility(View.GONE);
							subtitlebox.setPlayer(mp);
							subtitlebox.setSubSource(null, "application/x-subrip");
						}
					}
				}


				// A click flips the mute state and its icon; any later prepare only reapplies the
				// stored state.
				if (soundButtonClicked) {
					soundButtonClicked = false;
					if (!flag_volume) {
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
	public void onClick(View view) {
				// Toggles between pause and play, showing the icon for the action the next press
				// will take.
				if (video.isPlaying()) {
					play.setBackgroundResource(R.drawable.play_1);
					video.pause();

				} else {
					play.setBackgroundResource(R.drawable.pause_1);
					video.start();

				}
		}

});

// mini and cross are looked up only here, after the fullscreen listener that dims them is set;
// that listener runs only on a click, by which time both are assigned.
mini=(Button) myView.findViewById(R.id.minimize);

cross=(Button) myView.findViewById(R.id.cross);

mini.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		// Stops the pending auto-hide, which would otherwise act on a window that is about to be
		// removed.
		mHandler1.removeCallbacks(mRunnable);
		try {

			if (flag_fullscreen)
				screenChangelistner.stop();
			// Saves position, index and subtitle choices in static fields and marks the minimized
			// state with 100 for the restore in onStartCommand.
			pos = video.getCurrentPosition();
			start_service1 = 100;
			currentSongIndexatMinimize = currentSongIndex;   // for storing the index value of currently minimize video
			showSubtitleatMinimize = showSubtitle;
			showInternalSubtitleatMinimize = showInternalSubtitle;
			if(subtitlebox != null)
			{
				subtitlebox.setPlayer(null);
			}

			// With background play the audio continues on gMediaPlayer and the service stays
			// alive; otherwise a notification is posted and the service stops.
			if (backgroundPlay)
			{
				wm.removeView(myView);
				playAudioinBackGround();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
				// foregroundNotification posts nothing when previous_url_service1 is null.
				foregroundNotification(1);
				wm.removeView(myView);
				ConServ=null;
				stopSelf();
			}

		} catch (Exception e) {
			Log.e("exception","line 1314"+e.toString());
		}
	}
});

cross.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		mHandler1.removeCallbacks(mRunnable);
		try {
			if (flag_fullscreen)
				screenChangelistner.stop();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Orientation is returned to sensor portrait on O and later only when this is the
				// single open popup, so closing one popup does not unlock another's landscape.
				if (GalleryActivityNew.counter==1) {    //check only one popup is open
					if (settings.activityNumberForLandscape==1) {
						Log.e("fullscreen","GalleryActivityNew.navigation==null");
						FirstScreen.con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
						settings.fullScreenModeLandscape=false;
					}
					if (settings.activityNumberForLandscape==2) {
						Log.e("fullscreen","else  inisde");
						GalleryActivityNew.navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
						settings.fullScreenModeLandscape=false;
					}
				}
			}
			if (subtitlebox != null) {
				subtitlebox.setPlayer(null);
			}

			// Releases this popup's slot in the gallery's count and clears the URL so a later
			// notification cannot reopen it.
			GalleryActivityNew.counter = GalleryActivityNew.counter - 1;
			GalleryActivityNew.servic1 = true;
			previous_url_service1 = null;
			GalleryActivityNew.flag_check_popup2 = 2;
			wm.removeView(myView);
			ConServ=null;
			NotificationManager mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the notification id this mode posted: 5 from foregroundBackNotification,
			// otherwise id from foregroundNotification.
			if (backgroundPlay)
			{
				mNotificationManager.cancel(5);

			}else
			{
				mNotificationManager.cancel(id);
			}
			stopSelf();
		} catch (Exception e) {
			Log.e("exception","line 1350:37 "+e.toString());
		}
	}
});


// Marks this popup service as running for GalleryActivityNew; the close, error and
// failed-background paths set servic1 back to true.
GalleryActivityNew.servic1 = false;
GalleryActivityNew.servic2 = true;
GalleryActivityNew.servic3 = false;

myView.setOnTouchListener(new View.OnTouchListener() {
	double pressedX;
	double pressedY;
	double x;
	double y;
	// Refers to the same object as params, so resizes that reset params.x and params.y to 0 also
	// move the drag's starting point.
	WindowManager.LayoutParams updatedParameters = params;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Both detectors see every event first, so pinches and taps work alongside dragging.
		mScaleGestureDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);


		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// A drag adds the finger's movement to the window offset recorded at touch-down: a
				// window at x 100 pressed at rawX 500 and moved to 560 ends at x 160.
				x = updatedParameters.x;
				y = updatedParameters.y;
				pressedX = event.getRawX();
				pressedY = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
				updatedParameters.y = (int) (y + (event.getRawY() - pressedY));

				// Gravity is CENTER, so x and y are offsets from the screen centre and are clamped
				// to plus or minus half the screen. In fullscreen the axes swap, because
				// screenwidth and screenheight are stored for portrait. Example: with screenwidth
				// 1080, y stays within -540..540 in fullscreen.
				// keep the popup inside the screen bounds
				if (flag_fullscreen) {
					if (updatedParameters.y > (screenwidth / 2)) {
						updatedParameters.y = screenwidth / 2;
					}

					if (updatedParameters.y < (-screenwidth / 2)) {
						updatedParameters.y = -(screenwidth / 2);
					}

					if (updatedParameters.x > (screenheight / 2)) {
						updatedParameters.x = screenheight / 2;
					}

					if (updatedParameters.x < (-screenheight / 2)) {
						updatedParameters.x = -(screenheight / 2);
					}
				} else {
					if (updatedParameters.y > (screenheight / 2)) {
						updatedParameters.y = screenheight / 2;
					}

					if (updatedParameters.y < (-screenheight / 2)) {
						updatedParameters.y = -(screenheight / 2);
					}

					if (updatedParameters.x > (screenwidth / 2)) {
						updatedParameters.x = screenwidth / 2;
					}

					if (updatedParameters.x < (-screenwidth / 2)) {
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
		// Adding the overlay can throw BadTokenException, for example when the window cannot be
		// shown; it is logged instead of stopping the service.
		wm.addView(myView, params);
} catch (WindowManager.BadTokenException e) {
	Log.e("exception","line : 1468:44 "+e.toString());
}
}

/**
 * Update timer on seekbar
 */
public void updateProgressBar() {
// Starts the self-reposting timer after 100 ms; onStopTrackingTouch removes any pending run first,
// and onDestroy removes it for good.
mHandler.postDelayed(mUpdateTimeTask, 100);
}


/**
 * Notification for foreground service
 */

protected void foregroundNotification(int i) {
// Posts an ongoing notification with id and request code both equal to id (1), whose tap opens
// StartService through PendingIntent.getActivity. The text is the file name taken from
// previous_url_service1, and the close button cancels this id when background play is off.
mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
	// Configure the notification channel.
	notificationChannel.enableLights(true);
	notificationChannel.setLightColor(Color.RED);
	mNotificationManager.createNotificationChannel(notificationChannel);
}

Intent intent = new Intent(this, StartService.class);

// The PendingIntent is built before the null check, so the method can return without posting
// anything.
PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
		PendingIntent.FLAG_UPDATE_CURRENT);
if (previous_url_service1==null) {
	return;
}
File file = new File(previous_url_service1);

myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
		.setContentTitle("Video Popup Player")
		.setContentText(file.getName())
		.setTicker("Notification!")
		.setWhen(System.currentTimeMillis())
		.setContentIntent(pendingIntent)
		.setOngoing(true)
		.setAutoCancel(false)
		.setSmallIcon(R.drawable.notification);


mNotificationManager.notify(id, myNotification.build());
}
/**
 * Notification for background service
 */
protected void foregroundBackNotification(int i) {
// Same notification as foregroundNotification but under id and request code 5, used while audio
// plays in the background; the close button cancels 5 in that mode.
mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
	// Configure the notification channel.
	notificationChannel.enableLights(true);
	notificationChannel.setLightColor(Color.RED);
	mNotificationManager.createNotificationChannel(notificationChannel);
}
Intent intent = new Intent(this, StartService.class);
intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
PendingIntent pendingIntent = PendingIntent.getActivity(this, 5, intent,0);
// Falls back to url1 so the notification still gets a file name when no URL was stored.
if (previous_url_service1==null)
	previous_url_service1=url1;
File file = new File(previous_url_service1);


myNotification = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
		.setContentTitle("Video Popup Player")
		.setContentText(file.getName())
		.setTicker("Notification!")
		.setWhen(System.currentTimeMillis())
		.setContentIntent(pendingIntent)
		.setOngoing(true)
		.setAutoCancel(false)
		.setSmallIcon(R.drawable.notification);


mNotificationManager.notify(5, myNotification.build());
}
private NotificationManager mNotificationManager;

@SuppressLint("NewApi")
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
// Clears any leftover external subtitle before a new video or restore starts.
if (subtitlebox != null) {
	subtitlebox.setText("");
	subtitlebox.setVisibility(View.GONE);
	subtitlebox.setPlayer(null);
}
PopupMode = intent.getStringExtra("mode");
try {
	// Starts the 20 second auto-hide for this start.
	mHandler1.postDelayed(mRunnable, 20000);
} catch (Exception e) {
	Log.e("exception","line : 1737"+e.toString());
}
try {
	// A restore re-adds the window when background play was active and takes the position from
	// gMediaPlayer, which kept playing, before releasing it. It then reloads previous_url_service1
	// into the popup at that position.
	if (start_service1 == 200) {
		if (backgroundPlay) {
			try {
				wm.addView(myView, params);
			} catch (WindowManager.BadTokenException e) {
				Log.e("exception","line 1756"+e.toString());
			}


			pos = gMediaPlayer.getCurrentPosition();
			gMediaPlayer.stop();
			gMediaPlayer.release();
			// Mute is cleared because the prepared listener installed below always sets full
			// volume and the volume icon.
			if (flag_volume) {
				sound.setBackgroundResource(R.drawable.volume_icon);
				flag_volume = false;
			}
			// A restore always comes back in the normal popup size.
			if (flag_fullscreen)
				minimizeMethod();

		}
		try {
			Uri uri = Uri.parse(previous_url_service1);
			video.setVideoURI(uri);
			video.seekTo(pos);
			play.setBackgroundResource(R.drawable.pause_1);
			video.start();
			pos = 0;
			updateProgressBar();
		} catch (Exception e) {
			Log.e("exception", "line 1789"+e.toString());
		}
	} else {
		try {
			// Mode "popup" takes the URL from GalleryActivityNew.videourl; any other mode takes
			// MainActivity.url and the repeat mode passed in the intent.
			if (PopupMode.equals("popup")) {
				String url = GalleryActivityNew.videourl;
				previous_url_service1 = url;
				url_service1 = url;
				Uri uri = Uri.parse(url);
				video.setVideoURI(uri);

			} else {
				String url = MainActivity.url;
				previous_url_service1 = url;
				url_service1 = url;
				repeatCounter = intent.getIntExtra("repeatCounter", 0);
				Uri uri = Uri.parse(url);
				video.setVideoURI(uri);
			}
		} catch (Exception e) {
			Log.e("exception", "line 1816"+e.toString());
		}
	}
}catch (Exception e){
	Log.e("exception", "line 1824"+e.toString());
}

try {
	if (start_service1 == 200) {
		// After a failed background attempt the setting is read again and the error cleared; 3
		// marks the restore as finished so later starts take the normal path.
		if (video1080error != null) {
			if (video1080error) {
				backgroundPlay = settings.getbackgroundplayingPopup();
				video1080error = false;
			}

		}
		start_service1=3;
	} else if (PopupMode.equals("popup")) {
		video.start();
		seek.setProgress(0);
		seek.setMax(100);
		updateProgressBar();
	} else {
		// This local pos shadows the static field; the popup resumes where MainActivity's player
		// is, and the saved minimize position is not used.
		int pos = MainActivity.mVodView.getCurrentPosition();
		video.seekTo(pos);
		video.start();
		seek.setProgress(0);
		seek.setMax(100);
		updateProgressBar();
	}
}catch (Exception e){
	Log.e("exception", "line 1863"+e.toString());

}


// The info callback calls getTrackInfo, which needs API 16; registering it from API 17 satisfies
// that.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	video.setOnInfoListener(this);
}


// Stored in preparedListener so the mute button's wrapper can run it first. On every prepare it
// attaches subtitles, measures the video and sizes the window, then resets volume and shows the
// controls.
video.setOnPreparedListener(preparedListener = new MediaPlayer.OnPreparedListener() {
	@Override
	public void onPrepared(MediaPlayer mp) {

		// Internal subtitles come from the container's timed text tracks; external ones come from
		// a .srt file beside the video, found by getSubtitlePath.
		if (showInternalSubtitle) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				timedtextListenerMethod(mp);


			}

		}

		if (showSubtitle) {

			if (previous_url_service1!=null) {

				// Without a matching .srt the subtitle view is emptied, hidden and given a null
				// source.
				if (StaaticVariable.isFileExist(getSubtitlePath(previous_url_service1))) {
					subtitlebox.setVisibility(View.VISIBLE);
					subtitlebox.setPlayer(mp);
					subtitlebox.setSubSource(getSubtitlePath(previous_url_service1), "application/x-subrip");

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
			// In the normal popup a portrait video uses Portrait_Width and a landscape one uses
			// Landscape_width, both in dp, and the height follows from the ratio. Landscape_width
			// 300 at density 2 gives 600 px wide, and a 16:9 video gets 337 px high.
			if (videoHeight>videoWidth)
			{
				params.width=convertToDp(StaaticVariable.Portrait_Width);

				params.height=(int) (params.width/videoProportion);
				video.setFixedVideoSize(params.width, params.height);
				wm.updateViewLayout(myView, params);

			}
			else
			{
				params.width=convertToDp(StaaticVariable.Landscape_width);

				params.height=(int) (params.width/videoProportion);
				video.setFixedVideoSize(params.width, params.height);
				wm.updateViewLayout(myView, params);
			}

		}
		// Every prepare starts unmuted; the mute wrapper, when installed, reapplies the stored
		// state afterwards.
		sound.setBackgroundResource(R.drawable.volume_icon);
		mp.setVolume(100, 100);

		bottm_layout.setVisibility(View.VISIBLE);
		up_layout.setVisibility(View.VISIBLE);
	}


});


// Brings the icon in line with repeatCounter, which may have just come from the intent.
setRepeatButton();

// The system will not restart this service on its own after killing it.
return Service.START_NOT_STICKY;
}


@SuppressLint("NewApi")
@Override
public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
// Stops the timer so it does not overwrite the thumb while the user drags.
mHandler.removeCallbacks(mUpdateTimeTask);
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
// Converts the released percentage to milliseconds of the current duration through
// utils.progressToTimer, seeks there and restarts the timer.
mHandler.removeCallbacks(mUpdateTimeTask);
int total = video.getDuration();
int currentPosition = utils.progressToTimer(
seekBar.getProgress(), total);

video.seekTo(currentPosition);

updateProgressBar();

}

/**
 * Update timer on seekbar
 */
private Runnable mUpdateTimeTask = new Runnable() {

public void run() {
// Reads duration and position, writes both time labels and the percentage, and reposts itself, so
// the timer runs until one of its removeCallbacks calls.
long totalDuration = video.getDuration();
long currentDuration = video.getCurrentPosition();

totaltime.setText(""+utils.milliSecondsToTimer(totalDuration));
currentTime.setText(""+utils.milliSecondsToTimer(currentDuration));

int progress = utils.getProgressPercentage(currentDuration, totalDuration);

seek.setProgress(progress);

// Running this thread after 100 milliseconds
mHandler.postDelayed(this,100);
}
};


@Override
public IBinder onBind(Intent arg0) {
return null;
}

public int convertToDp(int value) {
// Multiplies by display density and rounds to the nearest pixel: 200 at density 2.75 gives 550.5,
// which becomes 550.
return (int) (value
* getResources().getDisplayMetrics().density + 0.5f);
}



public void togglevisibility(){
// Hides both bars only if both are showing; any other state shows both.
if(up_layout.isShown() && bottm_layout.isShown()){

up_layout.setVisibility(View.GONE);
bottm_layout.setVisibility(View.GONE);
}
else
{

up_layout.setVisibility(View.VISIBLE);
bottm_layout.setVisibility(View.VISIBLE);
up_layout.invalidate();
bottm_layout.invalidate();
}
}





/**
 * onScaleBegin takes the video's current size, then each onScale multiplies it by the scale factor
 * and applies it only while the width stays above the default popup width and the height below the
 * screen height.
 */
private class MyScaleGestureListener implements
ScaleGestureDetector.OnScaleGestureListener {

private int mW;
private int mH;

@Override
public boolean onScale(ScaleGestureDetector detector) {

mW *= detector.getScaleFactor();
mH *= detector.getScaleFactor();
bottm_layout.setVisibility(View.GONE);
up_layout.setVisibility(View.GONE);
// The minimum width depends on orientation, as in the prepared listener, so a pinch cannot make
// the window smaller than its normal size.
if (videoHeight > videoWidth) {
if (mW > convertToDp(StaaticVariable.Portrait_Width) && mH<screenheight ) {
	params.width = mW;
	params.height =mH;
	video.setFixedVideoSize(params.width, params.height);
	videof.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
	videof.requestLayout();
	videof.invalidate();
	wm.updateViewLayout(myView, params);


}

} else {
if (mW > convertToDp(StaaticVariable.Landscape_width) && mH < screenheight) {

	params.width = mW;
	params.height =mH;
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
	// Controls are hidden while pinching so they do not cover the resized frame.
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


private void startHomeWatcher() {
// Pressing home while the popup is showing leaves fullscreen; once minimized (100) the press is
// ignored.
mHomeWatcher = new HomeWatcher(this);
mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
@Override
public void onHomePressed() {
if (start_service1!=100)
minimizeMethod();

}

@Override
public void onHomeLongPressed() {

}
});
mHomeWatcher.startWatch();
}
protected HomeWatcher mHomeWatcher;



@SuppressLint("NewApi")
public void minimizeMethod() {

if(flag_fullscreen){
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

		settings.fullScreenModeLandscape=false;
		if (settings.activityNumberForLandscape==1) {

			Log.e("fullscreen","GalleryActivityNew.navigation==null");
			FirstScreen.con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		if (settings.activityNumberForLandscape==2) {
			Log.e("fullscreen","else  inisde");
			GalleryActivityNew.navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		}
	}
flag_fullscreen=false;
	screenChangelistner.stop();
	videof.setBackgroundResource(R.color.popup_background_transparent);
	fullscreen.setBackgroundResource(R.drawable.screen_zoomin_popup);
if(videoHeight>videoWidth) {
	params.x = 0;
	params.y = 0;
	params.gravity = Gravity.CENTER;
	params.width = convertToDp(StaaticVariable.Portrait_Width);
	params.height =(int) (params.width/videoProportion);
	video.setFixedVideoSize(params.width, params.height);

	try {
		// The update is wrapped because updateViewLayout throws IllegalArgumentException when the
		// view is not attached, as after minimize removed it.
		wm.updateViewLayout(myView, params);

	} catch (IllegalArgumentException e) {
		Log.e("exception","line 2095"+e.toString());
	}
}else
{
	params.x = 0;
	params.y = 0;
	params.gravity = Gravity.CENTER;
	params.width = convertToDp(StaaticVariable.Landscape_width);
	params.height =(int) (params.width/videoProportion);
	video.setFixedVideoSize(params.width, params.height);

	try {
		wm.updateViewLayout(myView, params);
	} catch (IllegalArgumentException e) {
		Log.e("exception","line 2116"+e.toString());
	}
	}
}
else
{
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
	if (appOpenThread!=null) {
		if (appOpenThread.isAlive()) {
			// Clearing the flag makes the waiting thread return without resizing, as long as it
			// has not already left its loop.
			ThreadWhile=false;
		}
	}
}
}


/**
 * Plays the current URL audio-only on a new gMediaPlayer from the saved position. On success it
 * posts notification 5 and handles repeat on completion; on failure it closes the popup's slot and
 * stops the service.
 */
protected void playAudioinBackGround() {
gMediaPlayer = new MediaPlayer();


try {
gMediaPlayer.setDataSource(previous_url_service1);
// prepare() is synchronous, so the seek and start below can follow directly.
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
gMediaPlayer.seekTo(pos);
gMediaPlayer.start();
} catch (IllegalStateException e) {
// a player that failed to prepare refuses both; the check below reports it
e.printStackTrace();
}

// Whether playback is running is the single test for every failure above, whether from data
// source, prepare or start.
if (gMediaPlayer.isPlaying()) {

try {
if (flag_volume) {
gMediaPlayer.setVolume(0, 0);
}
// Starts paused when the popup's VodView does not report playing.
if (!video.isPlaying())
gMediaPlayer.pause();
} catch (Exception e) {
Log.e("exception","line 2227"+e.toString());
}


} else {
// The error flag makes the call listener skip gMediaPlayer and makes the next restore re-read the
// background setting.
video1080error = true;
foregroundNotification(1);
Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
ConServ=null;

GalleryActivityNew.counter = GalleryActivityNew.counter - 1;
GalleryActivityNew.servic1 = true;
GalleryActivityNew.flag_check_popup2 = 2;
previous_url_service1 = null;

stopSelf();
return;
}
foregroundBackNotification(11);
Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();

gMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
@Override
public void onCompletion(MediaPlayer mp) {
// List repeat advances with the same flag skipping and wrap as the popup; repeat one replays the
// entry; with repeat off nothing follows and the audio ends.
if (repeatCounter == 2) {  //repeatcount =2 for list repeat

	if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size() - 1) {
		Log.e("GridViewAds", "flag==" + GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag() + "and position==" + currentSongIndex + 1);
		if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1).getFlag())) {
			playAudiobyItsPosition(currentSongIndex + 1);
		} else {
			if (currentSongIndex < GridViewAdapterVideoNew.mGalleryModelList.size()-2) {

				playAudiobyItsPosition(currentSongIndex+2);
			}else
			{

				playAudiobyItsPosition(0);
			}

		}
	}else
	{

		playAudiobyItsPosition(0);
	}

} else if (repeatCounter == 1) {  // for repeat one
	playAudiobyItsPosition(currentSongIndex);
}
}
});
}


protected String getSubtitlePath(String urlServicePlaying) {
// Replaces the extension with .srt: "/sdcard/a.mp4" gives "/sdcard/a.srt". A URL with no dot, or a
// null one, throws inside the try and leaves the result as the empty string.
String subtitlePath="";
try {
int index = urlServicePlaying.lastIndexOf(".");
subtitlePath = urlServicePlaying.substring(0, index) + ".srt";
}catch (Exception e)
{

}
return subtitlePath;

}


TextView subtitleViewInternal;
SubtitleView subtitlebox ;
MediaPlayer mediaplayerGlobalforSubtitle;
@SuppressLint("NewApi")
protected void timedtextListenerMethod(MediaPlayer mp)
{
// Each timed text cue replaces the internal subtitle view's text, and a cue with no text clears
// it.
mp.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {

public void onTimedText(MediaPlayer mp, TimedText text) {
if (text != null) {
	if (text.getText() !=null ) {
	subtitleViewInternal.setText(text.getText());
	}
	else
		subtitleViewInternal.setText("");
}
}

});


}
public boolean showSubtitle=false;
public boolean showInternalSubtitle=false;
public int selectedTrackNumber =0;
public int AudioVideoTrackNumbers=0;
ArrayList<String> SubtitleList= new ArrayList<String>();
@SuppressLint("NewApi")
@Override
public boolean onInfo(MediaPlayer mp, int what, int extra) {
int i;
// On every info event with internal subtitles on, the track list is rebuilt, with "Disable" at
// position 0 and each timed text track after it, and the first text track found is selected.
if (showInternalSubtitle) {
mediaplayerGlobalforSubtitle = mp;

MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();


if (!(SubtitleList.isEmpty())) {
SubtitleList.clear();
}
int currentSubTrack;
// the first timed text track found gets selected
boolean flagInSubtitle =true;
selectedTrackNumber=0;
SubtitleList.add(0,"Disable");
AudioVideoTrackNumbers=0;
for ( i = 0; i < trackInfo.length; i++) {

if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
AudioVideoTrackNumbers++;


if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
currentSubTrack = i;
// List position is the track index minus (audio and video tracks counted so far minus 1). For
// tracks video, audio, text, text, the text tracks at 2 and 3 land at positions 1 and 2, and track
// 2 is selected.
SubtitleList.add(i-(AudioVideoTrackNumbers-1), "Track " +(i-(AudioVideoTrackNumbers-1)) + " - [" + trackInfo[i].getLanguage() + "]");
if (flagInSubtitle ==true )
{
	currentSubTrack = i;

	mp.selectTrack(currentSubTrack);
	selectedTrackNumber=currentSubTrack;
	flagInSubtitle=false;
}
}


if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO )
AudioVideoTrackNumbers++;
}

// Zero means no text track was selected, so the internal subtitle view and its button stay hidden.
if (selectedTrackNumber!=0) {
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
		new ContextThemeWrapper(serv.this, R.style.AlertDialogCustom));
builder.setTitle("Subtitle track");


String[] SubtitleTracks =new String[SubtitleList.size()];
SubtitleList.toArray(SubtitleTracks);

// The checked item maps the selected track back to its list position with the same offset; in the
// example above track 2 shows position 1 as checked.
builder.setSingleChoiceItems(SubtitleTracks,selectedTrackNumber-(AudioVideoTrackNumbers-1),new DialogInterface.OnClickListener() {
@SuppressLint("NewApi")
@Override
public void onClick(DialogInterface dialog, int which) {
selectedTrackNumber=(AudioVideoTrackNumbers-1)+which;

// Choosing "Disable" only hides the view; any other choice selects the track at (count minus 1)
// plus the choice on the player saved in onInfo.
if(which==0)
{
	subtitleViewInternal.setVisibility(View.GONE);
}
else {
	subtitleViewInternal.setVisibility(View.VISIBLE);
	mediaplayerGlobalforSubtitle.selectTrack((AudioVideoTrackNumbers-1) + which);
}
dialog.dismiss();

}
});

AlertDialog dialog = builder.create();
// The service has no activity window, so the dialog must be an overlay window type:
// TYPE_APPLICATION_OVERLAY on O and later, TYPE_SYSTEM_ALERT before.
dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
		? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
		: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
dialog.setCanceledOnTouchOutside(true);
dialog.show();

}

private void playVideobyItsPosition( int position) {

try {

	url1 =GridViewAdapterVideoNew.mGalleryModelList.get(position).url;
	currentSongIndex = position;
	// the step back after an error is for the entry that the error handler moved on from
	errorget = 1;
	previous_url_service1 = url1;
	Uri uri = Uri.parse(url1);
	video.setVideoURI(uri);
	seek.setProgress(0);
	seek.setMax(100);
	video.start();
	updateProgressBar();
	play.setBackgroundResource(R.drawable.pause_1);
}catch (Exception e)
{
	Log.e("exception","line 2550"+e.toString());
}

}
private void playAudiobyItsPosition(int position) {
// An index outside the list lowers the gallery counter, updates the gallery flags and calls
// stopSelf.
try {
	url1 = GridViewAdapterVideoNew.mGalleryModelList.get(position).url;
} catch (IndexOutOfBoundsException e) {
	GalleryActivityNew.counter = GalleryActivityNew.counter - 1;
	GalleryActivityNew.servic1 = true;
	GalleryActivityNew.flag_check_popup2 = 2;
	previous_url_service1 = null;
	stopSelf();
	Log.e("exception", "line 2569" + e.toString());
}
currentSongIndex = position;
previous_url_service1 = url1;
try {
	// reset returns the player to its idle state, which setDataSource requires before a new source
	// can be set.
	gMediaPlayer.reset();
	gMediaPlayer.setDataSource(previous_url_service1);
	gMediaPlayer.prepare();
} catch (IllegalArgumentException e) {
	e.printStackTrace();
} catch (SecurityException e) {
	e.printStackTrace();
} catch (IllegalStateException e) {
	e.printStackTrace();
} catch (Exception e) {
	e.printStackTrace();
}
try {
	gMediaPlayer.start();
} catch (IllegalStateException e) {
	// a player that failed to prepare refuses start; the check below reports it
	e.printStackTrace();
}


// As in playAudioinBackGround, whether playback is running decides between success, which keeps
// the mute state, and closing the service.
if (gMediaPlayer.isPlaying()) {

try {
	if (flag_volume) {
		gMediaPlayer.setVolume(0, 0);
	}
} catch (Exception e) {
	Log.e("exception", "line 2622" + e.toString());
}
} else {
video1080error = true;
foregroundNotification(1);
Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
ConServ = null;

GalleryActivityNew.counter = GalleryActivityNew.counter - 1;
GalleryActivityNew.servic1 = true;
GalleryActivityNew.flag_check_popup2 = 2;
previous_url_service1 = null;

stopSelf();
return;
}
foregroundBackNotification(11);
}

private void changeRepeatCounter() {
// Cycles none, repeat one, repeat list and back to none; any other value is left unchanged.
if (repeatCounter == 0) {
repeatCounter = 1;
} else if (repeatCounter == 1) {
repeatCounter = 2;
} else if (repeatCounter == 2) {
repeatCounter = 0;
}
Log.e("DefaultServ", "repeatCounter==" + repeatCounter);

}

private void setRepeatButton() {
// Shows the icon for the current repeat mode; values other than 0, 1 or 2 leave the icon
// unchanged.
if (repeatCounter == 0) {
repeat.setBackgroundResource(R.drawable.popup_pause_one);
} else if (repeatCounter == 1) {
repeat.setBackgroundResource(R.drawable.popup_reapeat_one);
} else if (repeatCounter == 2) {
repeat.setBackgroundResource(R.drawable.popup_reapeat_list);
}
}


private class MySimpleOnGestureListener extends
GestureDetector.SimpleOnGestureListener {


@Override
public boolean onDoubleTapEvent(MotionEvent e) {

return super.onDoubleTapEvent(e);
}

// event when single tap occurs
@Override
public boolean onSingleTapConfirmed(MotionEvent e) {
// A confirmed single tap, one that is not part of a double tap, restarts the 20 second auto-hide
// and toggles the controls.
mHandler1.removeCallbacks(mRunnable);
mHandler1.postDelayed(mRunnable, 20000);
togglevisibility();
return true;
}
}
}
