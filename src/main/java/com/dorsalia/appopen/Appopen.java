/*
 * Gates a video popup behind permissions. On API 23 and above it first needs
 * WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE, then the draw-over-apps permission, and only then
 * does showPopup resolve the intent's data URI to a file path and start AppopenService. Answers
 * from the system or from settings screens come back through onRequestPermissionsResult and
 * onActivityResult, which pick up the chain by request code. State shared across these calls lives
 * in the GetterSetterForPermissions singleton's never-ask-again flag and in FirstScreen's static
 * booleans, which ToastShow reads and then clears.
 */
package com.dorsalia.appopen;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.player.VodView;
import com.dorsalia.service.AppopenService;
import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.GetterSetterForPermissions;
import com.fenvonix.videopopup.R;

public class Appopen extends Activity {
	GetterSetterForPermissions permissionflag;
	/**
	 * Resolved path of the video to open. It is static and reassigned on every showPopup call,
	 * with null meaning there is nothing to play.
	 */
	public static String url_app_video;
	AlertDialog.Builder builder;
	VodView video;
	/**
	 * The three request codes differ so that onActivityResult and onRequestPermissionsResult can
	 * tell which request is answering.
	 */
	private int REQUEST_OVERLAY_PERMISSION = 101;
	private int PERMISSION_CODE = 21;
	private int REQUEST_RUNTIME_PERMISSION = 202;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		permissionflag = GetterSetterForPermissions.getInstance();
		super.onCreate(savedInstanceState);
		// Before API 23 dangerous permissions and overlays are granted at install time, so the
		// popup starts directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			checkRuntimePermissions();
		else
			showPopup();
	}

	void checkRuntimePermissions() {
		// Both permissions must be held. If either is missing and the never-ask-again flag was
		// recorded earlier, the system prompt would not appear, so the user is sent to app
		// settings instead.
		if (!(isReadPhoneStateAllowed() && isWriteExternalAllowed())) {
			boolean neverask = permissionflag.isNeverAskAgain();
			if (neverask)
				showAlertDialogWriteStorage(this, "Allow Permission", getString(R.string.permission_dialog_message));
			else
				requestStoragePermission();

		} else {
			checkOverlayPermission();
		}
	}

	void checkOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				showAlertDialog(this, "Permission needed", getString(R.string.System_permission_dialog_message));
			} else
				showPopup();
		}
	}

	public void showAlertDialog(Activity act, String title, CharSequence message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(act);

		if (title != null)
			alert.setTitle(title);
		alert.setMessage(message);
		// The positive slot carries the Cancel label and the negative slot carries Open Settings,
		// so the behaviour follows the labels, not the button roles.
		alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Toast.makeText(Appopen.this, "Popup mode cannot be used without this Permission", Toast.LENGTH_LONG).show();
				finish();
			}
		});
		alert.setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				requestManageOverlayPermission();
			}
		});
		// Not cancelable, so the user must press a button. Each button either finishes the
		// activity or leaves for settings.
		alert.setCancelable(false);
		alert.show();
	}

	public void requestManageOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				// The package URI opens the overlay screen for this app, and the answer returns to
				// onActivityResult under code 101.
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
			}
		}
	}

	/**
	 * Falls back to the raw URI path when the media store lookup gives null. Any exception (an
	 * intent without a URI) clears the static url_app_video, so no earlier video opens. The
	 * activity always finishes here.
	 */
	void showPopup() {
		try {
			Intent intent = getIntent();
			Uri fileUri = intent.getData();
			url_app_video = getRealPathFromURI(getApplicationContext(), fileUri);
			if (url_app_video == null) {
				url_app_video = fileUri.getPath();
			}
		} catch (Exception e) {
			url_app_video = null;
		}
		if (url_app_video != null) {
			// The path is left in the static field; the service intent carries no extras.
			startService(new Intent(this, AppopenService.class));
		}
		finish();
	}

	/**
	 * Reads the DATA column for the URI and returns the first row's value. A null cursor, a
	 * missing column or an empty result each throw inside the try and give null, and the finally
	 * block still closes any cursor that was opened.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private boolean isWriteExternalAllowed() {
		return ContextCompat.checkSelfPermission(Appopen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(23)
	private boolean isReadPhoneStateAllowed() {
		return ContextCompat.checkSelfPermission(Appopen.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The overlay screen's result code is not read; the permission is checked again directly.
		if (requestCode == REQUEST_OVERLAY_PERMISSION) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					Toast.makeText(this, "Popup mode cannot be used without this Permission", Toast.LENGTH_LONG).show();
					finish();
				} else {
					showPopup();
				}
			}
		}
		// Returning from app settings repeats the runtime check. If a permission is still missing,
		// the settings dialog reopens; otherwise the flow moves on to the overlay step.
		if (requestCode == REQUEST_RUNTIME_PERMISSION)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!(isReadPhoneStateAllowed() && isWriteExternalAllowed())) {
					showAlertDialogWriteStorage(this, "Allow Permission", getString(R.string.permission_dialog_message));
				} else {
					checkOverlayPermission();
				}
			}
	}

	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(Appopen.this,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE }, PERMISSION_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_CODE) {
			// grantResults follows the order of the requested array: index 0 is write storage and
			// index 1 is read phone state. When a denial leaves no rationale to show, the
			// never-ask-again flag is set and settings are offered. When a rationale would still
			// be shown, the matching FirstScreen flag is set for ToastShow instead.
			if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				boolean showwritestorage = ActivityCompat.shouldShowRequestPermissionRationale(Appopen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (!showwritestorage) {
					permissionflag.setNeverAskAgain(true);

					showAlertDialogWriteStorage(this, "Allow Permission", getString(R.string.permission_dialog_message));
				} else {
					FirstScreen.Write_storage_granted = true;
				}
			}
			if (!(grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				boolean showreadphonestate = ActivityCompat.shouldShowRequestPermissionRationale(Appopen.this, Manifest.permission.READ_PHONE_STATE);
				if (!showreadphonestate) {
					permissionflag.setNeverAskAgain(true);
					showAlertDialogWriteStorage(this, "Allow Permission", getString(R.string.permission_dialog_message));
				} else {
					FirstScreen.Read_State_granted = true;
				}
			}

			ToastShow();
		}
	}

	/**
	 * Picks one outcome from the two FirstScreen flags. If either flag is set, it shows a toast
	 * and finishes. If neither is set and never-ask-again is off, it goes on to the overlay check.
	 * For example, write denied with a rationale and read granted gives the write-storage toast.
	 * Both flags are cleared at the end so the next result starts from false.
	 */
	void ToastShow() {
		Log.e("ToastShow", "ToastShow Write_storage_granted==" + FirstScreen.Write_storage_granted + " Read_State_granted==" + FirstScreen.Read_State_granted);
		if (FirstScreen.Write_storage_granted && FirstScreen.Read_State_granted) {
			Toast.makeText(Appopen.this, "Video Popup needs Read Phone State and  Write Storage Permissions to work.", Toast.LENGTH_LONG).show();
			finish();
		} else if (FirstScreen.Read_State_granted) {
			Toast.makeText(Appopen.this, "Video Popup needs Read Phone State Permission to work.", Toast.LENGTH_LONG).show();
			finish();
		} else if (FirstScreen.Write_storage_granted) {
			Toast.makeText(Appopen.this, "Video Popup needs Write Storage Permission to work.", Toast.LENGTH_LONG).show();
			finish();
		} else if (!permissionflag.isNeverAskAgain())
			checkOverlayPermission();
		FirstScreen.Write_storage_granted = false;
		FirstScreen.Read_State_granted = false;
	}

	public void showAlertDialogWriteStorage(Activity act, String title, CharSequence message) {
		builder = new AlertDialog.Builder(act);
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		});
		builder.setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				// Code 202 brings the user back into onActivityResult, which rechecks both
				// permissions before the overlay step.
				startActivityForResult(intent, REQUEST_RUNTIME_PERMISSION);

			}
		});
		builder.setCancelable(false);

		try {
			builder.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
