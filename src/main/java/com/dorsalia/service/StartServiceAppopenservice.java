/*
 * Activity with no layout that starts AppopenService only while its start_service7 is 9000, moves
 * the field to 10000 so repeat launches skip the start, and finishes.
 */
package com.dorsalia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartServiceAppopenservice extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(AppopenService.start_service7==9000) {

			AppopenService.start_service7 = 10000;
		startService(new Intent(this,AppopenService.class));
		}
		finish();
	}
}
