/*
 * Holds app-wide mutable static flags and sizes, plus helpers that check for a file and bring the
 * app's launch screen forward. OpenApp calls isAppIsInBackground with the application context and
 * starts FirstScreen only when that check finds the app neither in a foreground process nor on top
 * of the recent task.
 */
package com.dorsalia.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvonix.videopopup.FirstScreen;

import java.io.File;
import java.util.List;

public class StaaticVariable {


	public static boolean firstActivitybuttonClicked=false;

	public static int serviceNotification = 0;
	public static boolean show_subtitle = true;
	public static int Landscape_width = 260;

	public static int Landscape_Height = 225;
	public static int Portrait_Width = 150;

	public static int Portrait_Height = 310;

	/**
	 * Returns File.exists directly, so a directory at the path also counts as existing.
	 */
	public static boolean isFileExist(String path) {
		File file = new File(path);
		if (file.exists()) {
			return true;

		} else {
			return false;
		}
	}


	/**
	 * A null context returns at once, and any failure while starting the activity is swallowed, so
	 * the caller gets no result either way.
	 */
	public static void OpenApp(Context context) {
		if (context == null)
			return;
		boolean isAppInBackground = isAppIsInBackground(context.getApplicationContext());

		if (isAppInBackground) {
			try {
				Intent launchIntent = new Intent(context, FirstScreen.class);
				// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a
				// service, start the activity.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setAction(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				context.startActivity(launchIntent);
			} catch (Exception e) {

			}
		}
	}


	/**
	 * Starts from true and flips to false only on finding this package. API 21 and later scan
	 * processes of foreground importance; older versions check the top activity of the most recent
	 * task.
	 */
	public static boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
			// An exception during the scan is printed, and the result keeps whatever value it had
			// reached by then.
			try {
				for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
					if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						for (String activeProcess : processInfo.pkgList) {
							if (activeProcess.equals(context.getPackageName())) {
								isInBackground = false;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}

		return isInBackground;
	}

}
