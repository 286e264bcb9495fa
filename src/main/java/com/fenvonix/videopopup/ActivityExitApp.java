/*
 * Exit-confirmation screen that may first show the shared interstitial held in AdSettings_local.
 * That happens only when the purchase flag is not set, the device is online, and the ad is
 * non-null and loaded. Exit returns RESULT_OK to the caller, while Cancel just finishes, leaving
 * Android's default RESULT_CANCELED. Back is ignored, so only the two buttons close the screen.
 */
package com.fenvonix.videopopup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;

public class ActivityExitApp extends Activity {
	Button btnCancel;
	Button btnExit;

	private LinearLayout nativeAdContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_ads_popup);

		// Show the preloaded interstitial only for users who have not purchased
		if(!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(ActivityExitApp.this, AdFlags.purchaseFlag, "InApp")))
		{
			// The null check must come before isLoaded, because the shared ad may not have been
			// created yet.
			if( isOnline() && AdSettings_local.interstitialAd !=null ) {
				if(AdSettings_local.interstitialAd.isLoaded())
				{
					AdSettings_local.interstitialAd.show();

				}

			}
		}




		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent result = new Intent();
				setResult(Activity.RESULT_OK, result);
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Swallowing back forces the user to choose Exit or Cancel, so the caller always receives
		// a deliberate result.
		return ;
	}
	private boolean isOnline(){
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return netInfo != null && netInfo.isConnected();
	}


	public int convertToDp(int input){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Scales by screen density and adds 0.5 so the cast rounds to the nearest value; for
		// example, input 3 at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (input * dm.density + 0.5f);
	}


	@Override
	protected void onDestroy() {

		/**
		 * Remove ad views to avoid window leaks
		 */
		if(nativeAdContainer!=null) {
			nativeAdContainer.removeAllViews();
		}
		super.onDestroy();
	}
}
