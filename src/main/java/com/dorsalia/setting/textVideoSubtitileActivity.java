/*
 * Probes whether the device's MediaPlayer reports timed-text tracks by copying a bundled MKV from
 * raw resources into a hidden .vedpop folder on external storage and playing it in a VodView. When
 * the player reports info, onInfo scans the track list, stores in AppSettings whether to offer the
 * internal-subtitle setting, and opens SettingActivity once. A static reference to the running
 * instance lets SettingActivity finish it before deleting the copied file, and a tap on the main
 * layout also closes it.
 */
package com.dorsalia.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsalia.player.VodView;
import com.fenvonix.videopopup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class textVideoSubtitileActivity extends Activity implements MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener{
	VodView myVideoview;
	boolean onlyOnetime;
	String videopath;
	AppSettings settings;
	LinearLayout  mainLayout;
	/**
	 * Set in onCreate. SettingActivity finishes the instance through it and then sets it back to
	 * null.
	 */
	public static textVideoSubtitileActivity contexttextVideoSubtitileActivity;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		contexttextVideoSubtitileActivity= this;
		setContentView(R.layout.activity_textvideosubtitles);
		settings = AppSettings.getSettings(this);
		
		// Guards against opening SettingActivity again when onInfo fires more than once.
		onlyOnetime = true;
		// The copy runs before setVideoPath so that the file exists when playback is set up.
		FromRawTofolder();
		videopath = Environment.getExternalStorageDirectory() + "/.vedpop"
				+ "/tempvideo1.mkv";
	
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		myVideoview = (VodView) findViewById(R.id.videoview);
		myVideoview.setVideoPath(videopath);
		myVideoview.setOnPreparedListener(textVideoSubtitileActivity.this);
		myVideoview.setOnInfoListener(textVideoSubtitileActivity.this);
		mainLayout.setOnClickListener(this);
		myVideoview.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
			super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		// count ends as the index of the last timed-text track. With tracks video, audio and timed
		// text it becomes 2, which turns the option on.
		int count = 0;
		try{
		MediaPlayer.TrackInfo[] info = arg0.getTrackInfo();
		if (info.length != 0) {

			for (int i = 0; i < info.length; i++) {
				if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN) {

				} else if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {

				} else if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {

					count=i;
				} else if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {

				}
			}
		}
		}catch(Exception e){
			// If the track info cannot be read, the activity closes without changing settings or
			// opening SettingActivity.
			finish();
			return false;
		}
		
		Intent intent = new Intent(this, SettingActivity.class);

		if(count == 0){
			settings.setShowInternalSubtitleOptionInDevice(false);
			settings.setCheckInternalSubtitle(false);
		} else {
			settings.setShowInternalSubtitleOptionInDevice(true);
			// Both branches clear the internal-subtitle check flag; only the show-option flag
			// depends on the scan.
			settings.setCheckInternalSubtitle(false);
		}
		if(onlyOnetime){
			startActivity(intent);
			onlyOnetime = false;
		}
		
		
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mainLayout:
			finish();
			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}
	private void FromRawTofolder() {
		
		@SuppressWarnings("ResourceType") int[] rawVideos = { R.raw.tempvideo1 };
		for (int i = 0; i < rawVideos.length; i++) {
			try {
				String root = Environment.getExternalStorageDirectory()
						.toString() + "/.vedpop";
				File myDir = new File(root);
				// mkdirs returns false when the folder already exists, so the isDirectory check
				// lets an existing folder go on to the copy.
				if (!myDir.mkdirs()) {
					if (myDir.isDirectory()) {
						String videoPath = root + "/" + "tempvideo1.mkv";
						// The copy runs only when the file is absent, so a file copied on an
						// earlier run is reused.
						if(!(new File(videoPath).exists()))
						CopyRAWtoSDCard(rawVideos[i], root + File.separator
								+ "tempvideo1.mkv");
					}
				} else {
					String videoPath = root + "/" + "tempvideo1.mkv";
					if(!(new File(videoPath).exists()))
					CopyRAWtoSDCard(rawVideos[i], root + File.separator
							+ "tempvideo1.mkv");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Copies a raw resource to the path in 1 KB chunks until read returns -1. Both streams are
	 * closed in finally, even on a failed write, which leaves no partial file behind.
	 */
	private void CopyRAWtoSDCard(int id, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		InputStream in = getResources().openRawResource(id);
		byte[] buff = new byte[1024];
		int read = 0;
		try {
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
		} catch (IOException e) {
			// later runs take an existing file for a whole copy
			new File(path).delete();
			throw e;
		} finally {
			in.close();
			out.close();
		}
	}
}
