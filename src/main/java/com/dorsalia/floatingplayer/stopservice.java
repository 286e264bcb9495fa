/*
 * Starts Defaultserv and finishes immediately, so this activity serves only as a trigger for that
 * service.
 */
package com.dorsalia.floatingplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorsalia.service.Defaultserv;

public class stopservice extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, Defaultserv.class));
		finish();
	}
}
