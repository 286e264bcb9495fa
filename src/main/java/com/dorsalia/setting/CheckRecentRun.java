/*
 * Runs as a short-lived service that counts the calendar days on which it wakes and, once seven
 * have been counted, posts a notification that opens the gallery. Each onCreate updates the
 * counter kept in AppSettings, schedules itself again through AlarmManager for the next afternoon,
 * and stops, so the chain continues one alarm at a time. The counter moves only while
 * settings.getEnable() is true, but the alarm is rearmed either way.
 */
package com.dorsalia.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.inputgallary.gallery.config.InputLibraryConfig;
import com.fenvonix.videopopup.R;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CheckRecentRun extends Service {
	private static final String TAG = "CheckRecentPlay";
	private static Long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000L;
	private static Long MILLISECS_PER_MIN = 1 * 60 * 1000L;
	/**
	 * One minute in milliseconds: 1 × 60 × 1000 = 60000.
	 */
	private static long delay = MILLISECS_PER_MIN * 1;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG,
				"Service started" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		AppSettings settings = AppSettings.getSettings(this);
		if (settings.getEnable()) {
			// The count is checked before today's day change is applied, so with daily runs the
			// notification comes on the run after the seventh counted day, and that run does not
			// update the stored weekday.
			if (settings.getDayCount() >= 7) {
				// a week has been counted: fire the reminder notification
				Log.e(TAG, "Notifications fireeee");
				sendNotification();
				settings.setDayCount(0);
			} else {
				// A change of DAY_OF_WEEK since the stored weekday counts as one day, and repeat
				// runs on the same day leave the counter alone. Example: stored 3, today 4, count
				// 2 becomes count 3 with stored weekday 4.
				if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != settings
						.getWeekDay()) {
					Log.e(TAG, "counter increment");
					settings.setDayCount(settings.getDayCount() + 1);
					settings.setWeekDay(Calendar.getInstance().get(
							Calendar.DAY_OF_WEEK));
				}
			}
		}
		setAlarm();
		stopSelf();
	}

	public void setAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(CheckRecentRun.this, CheckRecentRun.class);
		// FLAG_CANCEL_CURRENT drops any existing PendingIntent for this request code, and the
		// cancel call clears an alarm still set for a matching intent, so only one alarm stays
		// pending.
		PendingIntent pendingIntent = PendingIntent.getService(CheckRecentRun.this,
				131313, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pendingIntent);
		Calendar time = Calendar.getInstance();
		// HOUR together with AM_PM set to PM resolves to 16:00:00, and the date then moves one day
		// on. A run at 09:30 and a run at 18:00 therefore both schedule 16:00 on the following
		// day.
		time.set(Calendar.HOUR, 4);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.AM_PM, Calendar.PM);
		// Tomorrow, across the end of the week, month and year alike.
		time.add(Calendar.DAY_OF_MONTH, 1);
		// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the service start.
		am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void sendNotification() {
		Intent notificationIntent = new Intent(CheckRecentRun.this,
				GalleryActivityNew.class);
		InputLibraryConfig config = InputLibraryConfig.getSettings(this);
		// The extras take their values from InputLibraryConfig when the notification is built, and
		// FLAG_UPDATE_CURRENT below replaces older extras held under the same request code.
		notificationIntent.putExtra("flag", config.get_Videocount_Type());
		notificationIntent.putExtra("inputType", config.get_Input_Type());
		notificationIntent.putExtra("fullscreenmode", "fullscreen");
		// getNotification is the pre-API-16 name for build, and setAutoCancel removes the
		// notification once it is tapped.
		Notification notification = new Notification.Builder(
				CheckRecentRun.this)
				.setAutoCancel(true)
				.setContentIntent(
						PendingIntent.getActivity(CheckRecentRun.this,
								131314,
								notificationIntent,
								PendingIntent.FLAG_UPDATE_CURRENT))
				.setContentTitle("We Miss You!")
				.setContentText(
						"Start doing Real MultiTasking! Tap to Enjoy Video Popup Player!")
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.new_appicon96)
				.setTicker("Start doing Real MultiTasking! Tap to Enjoy Video Popup Player!")
				.setWhen(System.currentTimeMillis()).getNotification();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A fixed id means a new reminder replaces any earlier one that is still shown.
		notificationManager.notify(131315, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * START_STICKY asks the system to recreate the service if it is killed while started, though
	 * onCreate ends each instance with stopSelf anyway.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
