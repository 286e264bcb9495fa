/*
 * Activity with no layout that starts serv3 only while serv3.start_service3 is 500, and logs each
 * launch and each start. It moves the field to 600 first so that repeat launches skip the start,
 * then finishes.
 */
package com.dorsalia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class StartService3 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("StartService3", "StartService3");

		if(serv3.start_service3==500) {
			
			Log.e("StartService3", "StartService3 flag");

			serv3.start_service3=600;
			startService(new Intent(this,serv3.class));
		}
		finish();
	}
}
