/*
 * Activity with no layout that starts serv2 only while serv2.start_service2 is 300, sets it to 400
 * so repeat launches skip the start, and then finishes.
 */
package com.dorsalia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartService2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(serv2.start_service2==300) {

			serv2.start_service2 = 400;
			startService(new Intent(this,serv2.class));
		}
		finish();
	}
}
