/*
 * A transparent activity reposts the notification panel, reads the "DO" extra and finishes at
 * once. Every action branch is empty, so all actions end the same way. flag_open_video makes the
 * playlist index copy happen only on the first creation in the process.
 */
package com.dorsalia.player;

import android.app.Activity;
import android.os.Bundle;

import com.dorsalia.inputgallary.gallery.GridViewAdapterVideoNew;
import com.fenvonix.videopopup.R;

public class NotificationReturnSlot extends Activity {

	String action;
	NotificationPanel nPanel;
	public static String url3;
	public static int currentSongIndex;

	public static int flag_open_video = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transp);
		if (flag_open_video == 1) {
			currentSongIndex = GridViewAdapterVideoNew.currentpos;
			flag_open_video++;
		}

		try {
			nPanel = new NotificationPanel(this);

			// With no extras, getExtras returns null and the call throws inside the try, so action
			// stays null and the activity finishes.
			action = (String) getIntent().getExtras().get("DO");

		} catch (Exception e) {

		}
		if (action == null) {
			finish();
		} else if (action.equals("playpause")) {

		} else if (action.equals("stop")) {

		} else if (action.equals("next")) {

		} else if (action.equals("openvideo")) {

		}

		finish();

	}

}
