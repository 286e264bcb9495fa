/*
 * Builds and posts an ongoing notification with id 2. Its custom layout shows the name of the file
 * at MainActivity.url and has four buttons, each starting the PlayAudio service with a "DO" extra
 * naming its action. State lives in static fields, so each construction replaces the builder,
 * views and manager that setListeners and notificationCancel use. setListeners needs parent set
 * first, which the constructor does before calling it.
 */
package com.dorsalia.player;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fenvonix.videopopup.R;

import java.io.File;

public class NotificationPanel {

	public static Context parent;
	public static NotificationCompat.Builder nBuilder;
	public static NotificationManager nManager;
	public static RemoteViews remoteView;
	public static String name;

	public NotificationPanel(Context context) {

		parent = context;

		nBuilder = new NotificationCompat.Builder(parent)
				.setContentTitle("Video Popup player")
				.setSmallIcon(R.drawable.notification).setOngoing(true)
				.setAutoCancel(true);

		remoteView = new RemoteViews(parent.getPackageName(),
				R.layout.big_notification);
		// If MainActivity.url is null, new File throws; the name stays unset and the title text is
		// left blank.
		try {
			File f = new File(MainActivity.url);
			name = f.getName();
			remoteView.setTextViewText(R.id.textSongName, name);
		} catch (Exception e) {

		}

		setListeners(remoteView);

		nBuilder.setContent(remoteView);
		nManager = (NotificationManager) parent
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(2, nBuilder.build());

	}

	public static void setListeners(RemoteViews view) {

		Intent play = new Intent(parent, PlayAudio.class);
		play.putExtra("DO", "playpause");
		// The distinct request codes 0, 1, 2 and 4 keep the PendingIntents apart. Intents that
		// differ only in extras would otherwise match, so every button would share one
		// PendingIntent.
		PendingIntent pt = PendingIntent.getService(parent, 0, play, 0);
		view.setOnClickPendingIntent(R.id.play, pt);

		Intent stop = new Intent(parent, PlayAudio.class);
		stop.putExtra("DO", "stop");

		pt = PendingIntent.getService(parent, 1, stop, 0);
		view.setOnClickPendingIntent(R.id.cross, pt);

		Intent img = new Intent(parent, PlayAudio.class);
		img.putExtra("DO", "openvideo");
		pt = PendingIntent.getService(parent, 2, img, 0);
		view.setOnClickPendingIntent(R.id.imageViewAlbumArt, pt);

		Intent next = new Intent(parent, PlayAudio.class);
		next.putExtra("DO", "next");
		pt = PendingIntent.getService(parent, 4, next, 0);
		view.setOnClickPendingIntent(R.id.next, pt);

	}

	public void notificationCancel() {
		// Cancels using the same id, 2, that the constructor posted with.
		nManager.cancel(2);

	}

}
