/*
 * Activity with no layout that starts Defaultserv only while Defaultserv.start_service6 equals
 * 1000, and then finishes at once.
 */
package com.dorsalia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class StartDefaultService extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("StartServiceDefault", "StartServiceDefault");

		if(Defaultserv.start_service6==1000) {

			// The field is changed to 2000 before the start, so later launches skip it while the
			// field stays 2000.
			Defaultserv.start_service6=2000;
		
		Log.e("StartServiceDefault", "StartService Defaultstart_service6=="+Defaultserv.start_service6);
		startService(new Intent(this,Defaultserv.class));
		}
		finish();
	}
}
