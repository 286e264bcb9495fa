/*
 * Shows a settings screen of checkbox rows, each toggling one AppSettings flag: multiple popups,
 * background audio, the notification audio player, external subtitles and, on some devices,
 * internal subtitles. onCreate picks the row labels from the API level and the stored
 * internal-subtitle flag, closes any live textVideoSubtitileActivity through its static reference,
 * deletes the .vedpop folder that activity fills, and then builds the list. A tap flips the
 * matching setting and installs a fresh adapter, whose getView reads the settings back to tick
 * each box. The row arrays and getCount use the same conditions, so their lengths agree at four or
 * five.
 */
package com.dorsalia.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.NativeAdsManagerDorsalia;
import com.fenvonix.videopopup.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SettingActivity extends Activity {
	ListView listView;
	MyCustomAdapter dataAdapter = null;
	/**
	 * Assigned in onCreate before the row arrays are chosen. The click listener writes through it
	 * and getView reads from it.
	 */
	public static AppSettings settings;
	String[] list;
	String[] listmode;
	AdView adView;
	RelativeLayout relativeLayoutMoreApps;
	public static InterstitialAd interstitialAd;
	LinearLayout nativeAdContainer;
	LinearLayout nativeAdContainerParent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onPause :" , "mylog onCreate");
		// The window flags and requestWindowFeature come before setContentView, which Android
		// requires for requesting window features.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);       
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		settings = AppSettings.getSettings(this);
		setContentView(R.layout.settings);
		AdSettings_local.ShowingAd(SettingActivity.this, 108, false, "Setting_Activity");
		AdSettings_local.ShowingAd(SettingActivity.this, 108, false, "Setting_Activity");
		// Below API 14 the internal row is never offered. From API 17 it appears only once
		// setShowInternalSubtitleOptionInDevice(true) has been stored.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			list = new String[] { "Enable Multiple Video Popups ",
					"Enable Audio in BackGround ",
					"Enable Audio Only Player in Notification ",
					"Enable External Subtitle" };
			// listmode holds the hint line under each label and must match list index for index.
			listmode = new String[] { "(For Video Popup Mode only)",
					"(For Full Screen Mode only)",
					"(For Video Popup Mode only)",
					"Keep .srt File in same folder and with same filename of video." };
		} else if (settings.getShowInternalSubtitleOptionInDevice()
				&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			list = new String[] { "Enable Multiple Video Popups ",
					"Enable Audio in BackGround ",
					"Enable Audio Only Player in Notification ",
					"Enable External Subtitle", "Enable Internal Subtitle" };
			listmode = new String[] { "(For Video Popup Mode only)",
					"(For Full Screen Mode only)",
					"(For Video Popup Mode only)",
					"Keep .srt File in same folder and with same filename of video.", "External Subtitles will not be used." };
		} else {
			list = new String[] { "Enable Multiple Video Popups ",
					"Enable Audio in BackGround ",
					"Enable Audio Only Player in Notification ",
					"Enable External Subtitle" };
			listmode = new String[] { "(For Video Popup Mode only)",
					"(For Full Screen Mode only)",
					"(For Video Popup Mode only)",
					"Keep .srt File in same folder and with same filename of video." };
		}
		
		
		
		// The playing activity is finished and its static reference cleared before the folder
		// holding the video it plays is deleted.
		if(textVideoSubtitileActivity.contexttextVideoSubtitileActivity!=null){
			textVideoSubtitileActivity.contexttextVideoSubtitileActivity.finish();
			textVideoSubtitileActivity.contexttextVideoSubtitileActivity=null;	
		}
		
		// .vedpop holds the sample video copied by textVideoSubtitileActivity, and this screen
		// removes it each time it opens.
		String root = Environment.getExternalStorageDirectory().toString()
				+ "/.vedpop";
		File myDir = new File(root);
		if (myDir.exists()) {
			deleteRecursive(myDir);
		}
		
		displayListView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape hides the native ad container, and only when the container has been set.
		// The portrait branch leaves visibility as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(nativeAdContainerParent!=null)
				nativeAdContainerParent.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}


	/**
	 * Deletes the children before the directory itself, because File.delete fails on a non-empty
	 * directory. Failed deletes are not reported.
	 */
	void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}
	
	
	private void displayListView() {

		dataAdapter = new MyCustomAdapter(SettingActivity.this,
				R.layout.state_info, list);
		listView = (ListView) findViewById(R.id.listView1);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);

		// myItemInt is the row position, in the same order as list and listmode.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> myAdapter, View myView,
					int myItemInt, long mylng) {
				if (myItemInt == 0) {
					if (settings.getMultipleView())
						settings.setMultipleView(false);
					else
						settings.setMultipleView(true);
				} else if (myItemInt == 1) {
					if (settings.getbackgroundplaying())
						settings.setbackgroundplaying(false);
					else
						settings.setbackgroundplaying(true);
				} else if (myItemInt == 2) {
					if (settings.getbackgroundplayingPopup())
						settings.setbackgroundplayingPopup(false);
					else
						settings.setbackgroundplayingPopup(true);
				} else if (myItemInt == 3) {
					// External and internal subtitles exclude each other: turning one on clears
					// the other, while turning one off leaves the other unchanged. Example: with
					// external on and internal off, tapping row 4 gives internal on and external
					// off.
					if (settings.getSubtitle())
						settings.setSubtitle(false);
					else {
						settings.setSubtitle(true);
						if (settings.getInternalSubtitle())
							settings.setInternalSubtitle(false);
					}
				} else if (myItemInt == 4) {
					if (settings.getInternalSubtitle())
						settings.setInternalSubtitle(false);
					else {
						settings.setInternalSubtitle(true);
						if (settings.getSubtitle())
							settings.setSubtitle(false);
					}
				}
				// A new adapter makes the ListView call getView again for each visible row, so the
				// checkboxes show the updated settings.
				dataAdapter = new MyCustomAdapter(SettingActivity.this,
						R.layout.state_info, list);
				listView.setAdapter(dataAdapter);
			}
		});
	}
/**
 * Adapter over the row labels. strlist is stored, but getView reads list and listmode from the
 * activity, and getCount decides how many rows exist.
 */
private class MyCustomAdapter extends BaseAdapter {
		
		private String[] strlist;

		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] strlist) {
			this.strlist = strlist;
		}

		private class ViewHolder {
			TextView code;
			TextView mode;
			CheckBox name;
		}
		/**
		 * A single holder field shared by the whole adapter, reassigned on every getView call
		 * rather than kept per row.
		 */
		ViewHolder holder = null;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			try {
				// A row keeps its holder as its tag, so a reused convertView gets its own views
				// back, and then this position's text.
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = vi.inflate(R.layout.state_info, null);

					try {
					holder = new ViewHolder();
					holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
					holder.code = (TextView) convertView.findViewById(R.id.code);
					
					holder.mode = (TextView) convertView.findViewById(R.id.mode);
					convertView.setTag(holder);
					} catch (Exception e) {
					}

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.code.setText(list[position]);
				holder.mode.setText(listmode[position]);
					
			} catch (Exception e) {
			}
			holder.name.setTag(position);

			// Each box mirrors the setting that its row toggles in onItemClick, positions 0 to 4
			// in the same order.
			if (position == 0) {
				if (settings.getMultipleView())
					holder.name.setChecked(true);
				else
					holder.name.setChecked(false);
			} else if (position == 1) {
				if (settings.getbackgroundplaying())
					holder.name.setChecked(true);
				else
					holder.name.setChecked(false);
			} else if (position == 2) {
				if (settings.getbackgroundplayingPopup())
					holder.name.setChecked(true);
				else
					holder.name.setChecked(false);
			} else if (position == 3) {
				if (settings.getSubtitle())
					holder.name.setChecked(true);
				else
					holder.name.setChecked(false);
			} else if (position == 4) {
				if (settings.getInternalSubtitle())
					holder.name.setChecked(true);
				else
					holder.name.setChecked(false);
			}
				
				return convertView;
			}

		@Override
		public int getCount() {
			// Must follow the same conditions as the arrays built in onCreate, because a count
			// larger than the arrays would index past their end in getView.
			if (settings.getShowInternalSubtitleOptionInDevice()
					 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return 5;
			} else {
				return 4;

			}
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null for every position, and the click listener works from the position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e("onPause :" , "mylog onResume");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.e("onResume :" , "mylog onResume");
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	public void onBackPressed() {
		// After the default back handling finishes the activity, the native ads for the
		// input_gallery list are reloaded and a slide animation replaces the default exit
		// transition.
		super.onBackPressed();

		NativeAdsManagerDorsalia.reloadNativeAdsInList("input_gallery", this);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	
	/**
	 * True only when an active network exists and reports itself connected. No active network
	 * gives false.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
		    return true;
		}
		return false;
	}
}
