/*
 * Activity with no layout that starts serv only while serv.start_service1 is 100, sets it to 200
 * so repeat launches skip the start, and then finishes.
 */
package com.dorsalia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartService extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(serv.start_service1==100) {

			serv.start_service1 = 200;
			startService(new Intent(this,serv.class));
		}
		finish();
	}
}
