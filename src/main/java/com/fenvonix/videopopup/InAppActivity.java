/*
 * In-app purchase screen built on IabHelper. onCreate starts setup asynchronously, and a
 * successful setup queries the inventory. If the inventory holds the upgrade SKU, the purchase
 * flag is stored and a message is shown; otherwise a Buy dialog launches the purchase flow. Google
 * Play's result comes back through onActivityResult to the helper, which calls the purchase
 * listener. Every callback returns early once onDestroy has nulled mHelper, and every final dialog
 * finishes the activity when dismissed.
 */
package com.fenvonix.videopopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorsalia.setting.AppSettings;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.util.IabHelper;
import com.fenvonix.videopopup.util.IabResult;
import com.fenvonix.videopopup.util.Inventory;
import com.fenvonix.videopopup.util.Purchase;

public class InAppActivity extends Activity {

	// Debug tag, for logging
	static final String TAG = "imagetext";
	// SKUs for products

	static final String SKU_UPGRADE = "vidpopup0001";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 11011;

	// The helper object
	IabHelper mHelper;

	AppSettings setting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_app);
		setting = AppSettings.getSettings(InAppActivity.this);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// IAB is set up; query the inventory of owned items.
				if (mHelper == null) return;
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Set only from the inventory query; nothing else reads it.
	 */
	boolean mIsAlreadyPurchased = false;

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null) return;
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);

				return;
			}

			// Do we have the Upgrades?
			mIsAlreadyPurchased = inventory.hasPurchase(SKU_UPGRADE);
			if (mIsAlreadyPurchased) {

				// The message depends on whether the local flag was already true: if so it reports
				// an existing purchase, otherwise a restore. In both cases the flag is then
				// written as "true".
				if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "InApp")))
				{
					complain("Item already purchased.");
				}else {
					complain("You have successfully restored your pre-purchased app.");
				}
				AdSettings_local.setPreferencesCustom(InAppActivity.this,AdFlags.purchaseFlag,"true","InApp");


			} else {
				upgradeAlert();
			}

		}
	};


	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null) return;
			if (result.isFailure()) {
				// 7: item already owned
				if (result.getResponse() == 7) {

					// On response 7 with the local flag still false, no dialog is shown and the
					// flag is left unchanged.
					if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "InApp")))
					{
						complain("Item already purchased.");
					}

				} else {
					complain("Error purchasing: ");
				}
				return;
			}

			// The flag is stored before the alert, so the purchase persists even if the user never
			// taps OK.
			if (purchase.getSku().equals(SKU_UPGRADE)) {
				// Full item.
				AdSettings_local.setPreferencesCustom(InAppActivity.this,AdFlags.purchaseFlag,"true","InApp");

				purchaseAlert();
			}
		}
	};



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Pass on the activity result to the helper for handling
		if (mHelper == null) {

			return;

		}

		// handleActivityResult returns false for request codes the helper did not start, and those
		// go to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null)
		{
			try {
				// An IllegalArgumentException from dispose is swallowed, so mHelper is still
				// cleared afterwards.
				mHelper.dispose();
			} catch (IllegalArgumentException exe) {
			}

			mHelper = null;
		}

	}

	void complain(String message) {

		alert(message);

	}


	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		// Since the dialog cannot be cancelled, only OK dismisses it, and that finishes the
		// activity.
		bld.setCancelable(false);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		bld.create().show();
	}


	public void upgradeAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Video Popup player");
		builder.setIcon(R.drawable.new_appicon96);
		builder.setCancelable(false);
		builder.setMessage("Would you like to buy full version of the App to remove Ads.");
		builder.setPositiveButton("Buy",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The RC_REQUEST passed here is the code that later arrives in
							// onActivityResult and is handed back to the helper. Exceptions are
							// only printed.
							mHelper.launchPurchaseFlow(InAppActivity.this, SKU_UPGRADE, RC_REQUEST,
									mPurchaseFinishedListener, null);
						} catch (Exception e) {
							e.printStackTrace();

						}


					}
				});
		builder.setNegativeButton("Remind Me Later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Finishing here ends the screen without writing any purchase state.
						finish();
					}
				});
		builder.create().show();
	}


	public void purchaseAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.new_appicon96);
		builder.setMessage("You have successfully purchased.");
		builder.setCancelable(false);
		builder.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.create().show();
	}



}
