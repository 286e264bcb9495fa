/*
 * A full-screen activity shown over the lock screen plays the current video's sound through a
 * static MediaPlayer, resuming at the position MainActivity's video view had reached. The file
 * comes from MainActivity.url, and the playlist comes from the static list and index in
 * GridViewAdapterVideoNew. Buttons pause or resume, step to the next item, or return to
 * MainActivity. A phone listener pauses playback for calls, and onPause and onResume carry the
 * position across. onDestroy unregisters the listener and releases the player unless the delete
 * button set bacpress.
 */
package com.dorsalia.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.inputgallary.gallery.GridViewAdapterVideoNew;
import com.dorsalia.player.MainActivity;
import com.fenvonix.videopopup.R;

import java.io.File;

@SuppressLint("InlinedApi")
public class lockscreen extends Activity implements
		MediaPlayer.OnErrorListener {

	static final String INTENT_KEY_APP_FOREGROUND = "app_foreground";
	/**
	 * Static, so every handler here and onDestroy act on one player instance, which is replaced
	 * whenever the next button builds a new one.
	 */
	public static MediaPlayer objPlayer1;
	/**
	 * Set in onPause only when a call paused playback, then sought to in onResume.
	 */
	public static int pos1;
	Button btnPause, btnDelete, btnNext;
	/**
	 * True after the delete button so onDestroy keeps the player; onBackPressed resets it to
	 * false.
	 */
	public static boolean bacpress;
	public static int counter;
	boolean flag_incoming_call = false;
	PhoneStateListener phoneStateListener;
	public static String url3;
	static MainActivity context1;
	/**
	 * Starts at the gallery's current index and only ever moves forward through the next button.
	 */
	private int currentSongIndex = 0;

	private boolean mForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mForeground = getIntent()
				.getBooleanExtra(INTENT_KEY_APP_FOREGROUND, false);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Feature requests must come before setContentView, which is why this precedes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		setContentView(R.layout.custom_notification);

		currentSongIndex = GridViewAdapterVideoNew.currentpos;
		try {


			// Pauses while a call rings or is active and restarts playback when the state returns
			// to idle after the call paused it. flag_incoming_call lets onPause and onResume keep
			// the position across the call.
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {

					if (state == TelephonyManager.CALL_STATE_RINGING) {
						if (objPlayer1 != null) {

							if (objPlayer1.isPlaying()) {
								flag_incoming_call = true;
								objPlayer1.pause();

								btnPause.setBackgroundResource(R.drawable.lock_screen_play);
							}
						}
					} else if (state == TelephonyManager.CALL_STATE_IDLE && flag_incoming_call) {
						// Not in call: Play music
						flag_incoming_call = false;

						if (objPlayer1 != null) {
							objPlayer1.start();

							btnPause.setBackgroundResource(R.drawable.lock_screen_pause);
						}
					} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
						// A call is dialing, active or on hold

						if (objPlayer1 != null) {
							if (objPlayer1.isPlaying()) {
								flag_incoming_call = true;
								objPlayer1.pause();
							}
						}
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};
			// If the telephony service is unavailable, no listener is registered. Any exception
			// during setup is swallowed, so playback setup still continues below.
			TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (mgr != null) {
				mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} catch (Exception e) {

		}

		btnPause = (Button) findViewById(R.id.btnPause);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnNext = (Button) findViewById(R.id.btnNext);

		btnNext.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// Advances only while a later item exists. With 5 items and index 3, the test 3 <
				// 4 passes and the index becomes 4; at index 4, the tap does nothing.
				if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList
						.size() - 1)) {

					try {
						objPlayer1.reset();
						btnPause.setBackgroundResource(R.drawable.lock_screen_pause);
						// play next song
						url3 = GridViewAdapterVideoNew.mGalleryModelList
								.get(currentSongIndex + 1).url;

						currentSongIndex = currentSongIndex + 1;
						File f = new File(url3);
						String name = f.getName();
						TextView songname = (TextView) findViewById(R.id.textSongName);
						songname.setText(name);
						String path = url3;
						TextView tv = (TextView) findViewById(R.id.textAlbumName);

						tv.setText(" Video Popup Player");

						ImageView imageView = (ImageView) findViewById(R.id.imageViewAlbumArt);
						Bitmap bmp = ThumbnailUtils
								.createVideoThumbnail(path,
										MediaStore.Video.Thumbnails.MICRO_KIND);
						imageView.setImageBitmap(bmp);
						// A video without a thumbnail is passed over for the one after it, if any.
						if (bmp == null && currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList
								.size() - 1)) {

							objPlayer1.reset();

							currentSongIndex = currentSongIndex + 1;
							url3 = GridViewAdapterVideoNew.mGalleryModelList
									.get(currentSongIndex).url;

							songname = (TextView) findViewById(R.id.textSongName);
							songname.setText(new File(url3).getName());
							path = url3;
							tv = (TextView) findViewById(R.id.textAlbumName);

							tv.setText("Video Popup Player");

							imageView = (ImageView) findViewById(R.id.imageViewAlbumArt);
							objPlayer1.release();
							objPlayer1 = MediaPlayer.create(lockscreen.this,
									Uri.parse(url3));

							objPlayer1.setLooping(false);

							objPlayer1.start();
						}
						// Recomputed from path, which now names whichever item ended up selected.
						Bitmap bmp1 = ThumbnailUtils
								.createVideoThumbnail(path,
										MediaStore.Video.Thumbnails.MICRO_KIND);
						imageView.setImageBitmap(bmp1);

						// The old player is released before a new one is made for url3.
						// MediaPlayer.create returns an already prepared player, so start can
						// follow directly. Any exception in this sequence is swallowed, leaving
						// the screen as it was.
						objPlayer1.release();
						objPlayer1 = MediaPlayer.create(lockscreen.this,
								Uri.parse(url3));

						objPlayer1.setLooping(false);

						objPlayer1.start();

					} catch (Exception e) {

					}
				}

			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			public void onClick(View v) {

				// The button background shows play while paused and pause while playing.
				if (objPlayer1.isPlaying()) {
					objPlayer1.pause();

					btnPause.setBackgroundResource(R.drawable.lock_screen_play);
				} else {
					objPlayer1.start();
					btnPause.setBackgroundResource(R.drawable.lock_screen_pause);
				}

			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before finish so that onDestroy skips releasing the player.
				bacpress = true;

				objPlayer1.pause();

				startActivity(new Intent(lockscreen.this, MainActivity.class));

				finish();

			}
		});

		url3 = MainActivity.url;

		File f = new File(url3);
		String name = f.getName();

		TextView songname = (TextView) findViewById(R.id.textSongName);
		songname.setText(name);
		String path = url3;
		TextView tv = (TextView) findViewById(R.id.textAlbumName);

		tv.setText("Video Popup Player");

		ImageView imageView1 = (ImageView) findViewById(R.id.imageViewAlbumArt);

		// MICRO_KIND asks for the smallest thumbnail size; a file without a frame yields null and
		// an empty image view.
		Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MICRO_KIND);
		imageView1.setImageBitmap(bmp);

		objPlayer1 = MediaPlayer.create(lockscreen.this, Uri.parse(url3));

		objPlayer1.setLooping(false);
		objPlayer1.setOnErrorListener(this);

		// Seeking to the video view's current position makes the sound continue where the video
		// stopped.
		int pos = MainActivity.mVodView.getCurrentPosition();

		objPlayer1.seekTo(pos);
		objPlayer1.start();
		// On completion only the icon resets; playback does not advance to the next item.
		objPlayer1.setOnCompletionListener(new OnCompletionListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onCompletion(MediaPlayer mp) {

				btnPause.setBackgroundResource(R.drawable.lock_screen_play);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();

		// The position is saved only when a call caused the pause, so an ordinary pause leaves
		// pos1 untouched.
		if (flag_incoming_call) {

			pos1 = objPlayer1.getCurrentPosition();
		}
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// The delete button hands the player to MainActivity, which releases it.
		if (!bacpress && objPlayer1 != null) {
			objPlayer1.release();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Stops and releases the player, then clears MainActivity.lockcseen and bacpress before
		// closing.
		objPlayer1.stop();
		objPlayer1.release();
		MainActivity.lockcseen = false;
		bacpress = false;

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (flag_incoming_call) {
			flag_incoming_call = false;

			// Restores the position saved in onPause and clears the flag; it seeks but does not
			// call start.
			objPlayer1.seekTo(pos1);
			btnPause.setBackgroundResource(R.drawable.lock_screen_pause);
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Any player error closes the activity. Returning true marks the error handled, so
		// MediaPlayer does not go on to call the completion listener.
		finish();
		return true;
	}

}
