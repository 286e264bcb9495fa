/*
 * Keeps a video's audio playing in a background service through one shared MediaPlayer, and shows
 * a notification with play/pause, next, close and open buttons. Taps on those buttons come back to
 * this same service as new start commands. Below API 16 the command travels as a "DO" extra, and
 * from API 16 as the intent action. A start command must come first: it builds objPlayer from
 * MainActivity's url and video position, then the notification. Later commands find objPlayer null
 * and only cancel the notification and stop. Track changes walk
 * GridViewAdapterVideoNew.mGalleryModelList through the static currentSongIndex, and phone calls
 * pause and resume the player.
 */
package com.dorsalia.player;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dorsalia.inputgallary.gallery.GridViewAdapterVideoNew;
import com.fenvonix.videopopup.R;

import java.io.File;
import java.io.IOException;

public class PlayAudio extends Service {

    /**
     * Static so that every start command, which reaches the same running service, acts on one
     * player; it is null until a start command builds it and again after stopPlayer releases it,
     * and each command handler checks for null first.
     */
    public static MediaPlayer objPlayer;
    public static String url1;
    /**
     * Starts at 1, is set to 100 on every start command and to 40 just before openPlayer brings
     * MainActivity back.
     */
    public static int flag_open_video = 1;
    /**
     * Holds the running instance from onCreate until onDestroy sets it back to null.
     */
    static PlayAudio playAudioContext;
    /**
     * Position in GridViewAdapterVideoNew.mGalleryModelList of the entry now playing; the start
     * intent's "currentSongIndex" extra sets it (0 if absent), and playAudiobyItsPosition moves
     * it.
     */
    static int currentSongIndex;
    /**
     * These notification objects stay null until a start command shows the notification; later
     * handlers that touch them before then throw inside try blocks that swallow the error.
     */
    NotificationManager nManager;
    RemoteViews remoteView;
    NotificationCompat.Builder nBuilder;
    String action;
    static NotificationPanel nPanel;
    /**
     * Builder for the API 16+ notification; handlers re-post it with id 101 after editing
     * remoteView, so the icon and title change in place.
     */
    public NotificationCompat.Builder myNotification;
    private String NOTIFICATION_CHANNEL_ID = "100001";

    private final String LOG_TAG = "NotificationService";
    PhoneStateListener phoneStateListener;
    /**
     * Set only when the call listener itself paused playback, so returning to idle resumes just
     * that pause and not one the user chose from the notification.
     */
    boolean flag_incoming_call = false;
    /** Entries that failed one after another; a whole list of them stops playback. */
    int entriesFailed = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        playAudioContext = PlayAudio.this;
        try {
            // Ringing or an active call pauses playback. Returning to idle starts again what the
            // call paused.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {

                    try {
                        if (state == TelephonyManager.CALL_STATE_RINGING) {
                            //Incoming call: Pause music
                            if (objPlayer != null) {
                                if (objPlayer.isPlaying()) {
                                    flag_incoming_call = true;
                                    objPlayer.pause();

                                }
                            }

                        } else if (state == TelephonyManager.CALL_STATE_IDLE && flag_incoming_call) {
                            //Not in call: Play music
                            flag_incoming_call = false;

                            if (objPlayer != null) {

                                objPlayer.start();

                            }
                        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            //A call is dialing, active or on hold
                            if (objPlayer != null) {
                                if (objPlayer.isPlaying()) {
                                    flag_incoming_call = true;
                                    objPlayer.pause();

                                }
                            }

                        }
                    } catch (Exception e) {

                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // The listener stays registered for the service's whole life; onDestroy removes it
            // with LISTEN_NONE.
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets flag_open_video, then routes by platform level, because the two notification builders
     * below encode button commands differently: as "DO" extras below API 16, as intent actions
     * from it on.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        flag_open_video = 100;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            codebelow16(intent);
        } else {

            codeAbove16(intent);
        }

        // START_NOT_STICKY: if the system kills the service, it is not restarted without a new
        // start command, so the player is never rebuilt without fresh data from MainActivity.
        return Service.START_NOT_STICKY;
    }

    /**
     * Reads the command from the "DO" extra that setListeners puts on each button intent;
     * "Started" comes from the code that launches playback.
     */
    private void codebelow16(Intent intent) {
        action = (String) intent.getExtras().get("DO");
        flag_open_video = 100;
        if (action.equals("Started")) {
            currentSongIndex = intent.getIntExtra("currentSongIndex", 0);
            // When MainActivity raised back_ground_flag_on, the url goes through setDataSource and
            // prepare and the flag is cleared; otherwise MediaPlayer.create is used, which answers
            // null instead of throwing when it cannot open the source.
            if (MainActivity.back_ground_flag_on) {
                MainActivity.back_ground_flag_on = false;
                url1 = MainActivity.url;
                objPlayer = new MediaPlayer();
                try {
                    objPlayer.setDataSource(url1);
                    objPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    stopSelf();
                    return;
                }
            } else {
                url1 = MainActivity.url;
                objPlayer = MediaPlayer.create(this, Uri.parse(url1));
                if (objPlayer == null) {
                    Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;
                }
            }
            // Seeking to the video view's current position lets the audio go on from where the
            // picture stopped, e.g. 42000 ms into the clip.
            int currentPosition = MainActivity.mVodView.getCurrentPosition();
            objPlayer.seekTo(currentPosition);
            objPlayer.start();
            // Start can fail without throwing, so isPlaying is checked; only a playing player gets
            // a notification and the completion listener.
            if (!objPlayer.isPlaying()) {
                Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                stopSelf();
            } else {
                ShowNotification(PlayAudio.this);
                playinBackground(objPlayer);
            }
        } else if (action.equals("playpause")) {
            playpausePlayer();

        } else if (action.equals("stop")) {
            stopPlayer();
        } else if (action.equals("next")) {
            PlayNextVideo();
        } else if (action.equals("openvideo")) {
            openPlayer();
        }


    }


    /**
     * Same start sequence as codebelow16, but commands arrive as the actions that showNotification
     * sets on its button intents.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void codeAbove16(Intent intent) {
        if (intent.getAction().equals("com.dorsalia.customnotification.action.startforeground")) {

            currentSongIndex = intent.getIntExtra("currentSongIndex", 0);
            if (MainActivity.back_ground_flag_on) {
                MainActivity.back_ground_flag_on = false;
                url1 = MainActivity.url;
                objPlayer = new MediaPlayer();
                // Checked before setDataSource so a missing url ends the service with a message
                // instead of an exception.
                if (url1 == null) {
                    Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;

                }
                try {
                    objPlayer.setDataSource(url1);
                    objPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                    return;
                }
            } else {
                url1 = MainActivity.url;
                try {
                    objPlayer = MediaPlayer.create(this, Uri.parse(url1));
                    // create answers null for a file that the player cannot open
                    if (objPlayer == null) throw new NullPointerException(url1);
                } catch (NullPointerException e) {
                    Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;
                }
            }
            // Both branches above return on failure, so objPlayer is non-null here.
            int currentPosition = MainActivity.mVodView.getCurrentPosition();
            objPlayer.seekTo(currentPosition);
            objPlayer.start();
            if (!objPlayer.isPlaying()) {
                Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                stopSelf();
            } else {
                showNotification(PlayAudio.this);
                playinBackground(objPlayer);
            }
        } else if (intent.getAction().equals(
                "com.dorsalia.customnotification.action.open")) {
            openPlayer();

        } else if (intent.getAction().equals("com.dorsalia.customnotification.action.play")) {
            playpausePlayer();


        } else if (intent.getAction().equals("com.dorsalia.customnotification.action.next")) {
            PlayNextVideo();
        } else if (intent.getAction().equals("com.dorsalia.customnotification.action.stopforeground")) {
            stopPlayer();
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Pre-API 16 notification: the title is the file name of MainActivity.url, e.g.
     * "/sdcard/Movies/clip.mp4" shows "clip.mp4", and the button shows pause because playback has
     * just begun.
     */
    private void ShowNotification(PlayAudio context) {


        nBuilder = new NotificationCompat.Builder(context)
                .setContentTitle("Video Popup player")
                .setSmallIcon(R.drawable.notification)
                .setOngoing(true)
                .setAutoCancel(true);
        remoteView = new RemoteViews(context.getPackageName(), R.layout.big_notification);
        try {
            File file = new File(MainActivity.url);

            String title = file.getName();

            remoteView.setTextViewText(R.id.textSongName, title);
            remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
        } catch (Exception e) {

        }

        // Buttons must be wired before setContent so the built notification carries their
        // PendingIntents.
        setListeners(remoteView, context);
        nBuilder.setContent(remoteView);
        nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 101 is shared with every later update and with notificationCancel, so all of them
        // address this one notification.
        nManager.notify(101, nBuilder.build());

    }

    /**
     * API 16+ notification: makes the channel on Android 8+, where a notification without a
     * channel is not shown. Its buttons then become PendingIntents that send actions back to this
     * service. The notification is posted with id 101, and the service is moved to the foreground.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(PlayAudio context) {

        nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            nManager.createNotificationChannel(notificationChannel);
        }


        remoteView = new RemoteViews(context.getPackageName(), R.layout.big_notification);
        try {
            File file = new File(MainActivity.url);

            String title = file.getName();

            remoteView.setTextViewText(R.id.textSongName, title);
            remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
        } catch (Exception e) {

        }


        // All four PendingIntents below use request code 0, yet stay distinct because their
        // intents differ in action, which is part of intent equality.
        Intent play = new Intent(this, PlayAudio.class);
        play.setAction("com.dorsalia.customnotification.action.play");
        PendingIntent pendingPlay = PendingIntent.getService(this, 0, play, 0);
        remoteView.setOnClickPendingIntent(R.id.play, pendingPlay);


        Intent next = new Intent(this, PlayAudio.class);
        next.setAction("com.dorsalia.customnotification.action.next");
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, next, 0);
        remoteView.setOnClickPendingIntent(R.id.next, pendingIntent);


        Intent stop = new Intent(this, PlayAudio.class);
        stop.setAction("com.dorsalia.customnotification.action.stopforeground");
        PendingIntent pendingIntentStop = PendingIntent.getService(this, 0, stop, 0);
        remoteView.setOnClickPendingIntent(R.id.cross, pendingIntentStop);


        Intent openMain = new Intent(this, PlayAudio.class);
        openMain.setAction("com.dorsalia.customnotification.action.open");
        PendingIntent pendingOpen = PendingIntent.getService(this, 0, openMain, 0);
        remoteView.setOnClickPendingIntent(R.id.imageViewAlbumArt, pendingOpen);


        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContent(remoteView)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.notification);


        nManager.notify(101, myNotification.build());
        // From Android 8 a service that plays on after the app has left the screen must be in the
        // foreground, or the system stops it.
        startForeground(101, myNotification.build());
    }

    /**
     * Wires the pre-API 16 buttons with "DO" extras. Extras are not part of intent equality, so
     * without the distinct request codes 0, 1, 2 and 4 the system would hand back one shared
     * PendingIntent, and every button would send the same command.
     */
    public static void setListeners(RemoteViews view, PlayAudio context) {
        // Play and pause
        Intent play = new Intent(context, PlayAudio.class);
        play.putExtra("DO", "playpause");
        PendingIntent pendingIntentPlay = PendingIntent.getService(context, 0, play, 0);
        view.setOnClickPendingIntent(R.id.play, pendingIntentPlay);

        // Close the notification
        Intent stop = new Intent(context, PlayAudio.class);
        stop.putExtra("DO", "stop");
        PendingIntent pendingIntentStop = PendingIntent.getService(context, 1, stop, 0);
        view.setOnClickPendingIntent(R.id.cross, pendingIntentStop);

        // Open Player
        Intent open = new Intent(context, PlayAudio.class);
        open.putExtra("DO", "openvideo");
        PendingIntent pendingIntentOpen = PendingIntent.getService(context, 2, open, 0);
        view.setOnClickPendingIntent(R.id.imageViewAlbumArt, pendingIntentOpen);

        // next the track
        Intent next = new Intent(context, PlayAudio.class);
        next.putExtra("DO", "next");
        PendingIntent pendingIntentNext = PendingIntent.getService(context, 4, next, 0);
        view.setOnClickPendingIntent(R.id.next, pendingIntentNext);
    }

    /**
     * Toggles the player and swaps the button icon to match, then re-posts through whichever
     * builder the platform level used; with no player there is nothing to control, so the
     * notification and service end.
     */
    void playpausePlayer() {


        if (objPlayer == null) {
            notificationCancel();
            stopSelf();
        } else {
            boolean isPlaying = false;
            // isPlaying throws IllegalStateException in some player states; such a case counts as
            // not playing, so a start is attempted.
            try {
                isPlaying = objPlayer.isPlaying();
            } catch (Exception e) {

            }
            if (isPlaying) {
                objPlayer.pause();


                try {

                    remoteView.setImageViewResource(R.id.play, R.drawable.play_gray_60);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        nManager.notify(101, nBuilder.build());
                    } else {
                        nManager.notify(101, myNotification.build());
                    }

                } catch (Exception e) {

                }
            } else {
                try {
                    objPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        nManager.notify(101, nBuilder.build());
                    } else {
                        nManager.notify(101, myNotification.build());
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    void stopPlayer() {
        // Closes the expanded notification shade so the tap leaves nothing open.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (objPlayer == null) {
            notificationCancel();
            stopForeground(true);
            stopSelf();
        } else {

            try {
                // Released and set to null so any later command sees no player and ends the
                // service instead of touching a released one.
                objPlayer.stop();
                objPlayer.release();
                objPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            notificationCancel();

            // stopForeground(true) also drops the foreground notification that showNotification
            // attached.
            stopForeground(true);
            stopSelf();
        }

    }

    /**
     * Moves to the next entry, skipping it when its getFlag is true, and wraps to 0 at the end.
     * E.g. with 5 entries and index 2, a flagged entry 3 makes it play 4; at index 3 with entry 4
     * flagged, 3 < 3 fails, so it shows the toast and plays 0.
     */
    void PlayNextVideo() {
        if (objPlayer == null) {


            notificationCancel();
            stopSelf();
        } else {

            if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {

                if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1)).getFlag()) {
                    playAudiobyItsPosition(currentSongIndex + 1);

                } else {
                    if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {
                        // The entry two ahead is played without checking its own flag.
                        playAudiobyItsPosition(currentSongIndex + 2);

                    } else {
                        Toast.makeText(PlayAudio.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                        playAudiobyItsPosition(0);
                    }
                }
            } else {
                Toast.makeText(PlayAudio.this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                playAudiobyItsPosition(0);
            }
        }
    }

    /**
     * Marks flag_open_video with 40 and brings MainActivity to the front. FLAG_ACTIVITY_NEW_TASK
     * is needed because a service has no task to start an activity into. Then the notification and
     * the service end.
     */
    void openPlayer() {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (objPlayer == null) {
            notificationCancel();
            stopSelf();
        } else {
            PlayAudio.flag_open_video = 40;

            Intent intent = new Intent(PlayAudio.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            notificationCancel();
            stopSelf();
        }

    }


    /**
     * Clearing the static reference and unregistering the call listener keeps the finished service
     * from receiving further call-state callbacks.
     */
    @Override
    public void onDestroy() {
        playAudioContext = null;
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }


    /**
     * On completion, MainActivity.repeatCounter picks what follows. With 2 it advances with the
     * same skip-and-wrap rule as PlayNextVideo, without its toasts. With 1 it replays the current
     * entry. Any other value leaves the player stopped and shows the play icon.
     */
    private void playinBackground(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (MainActivity.repeatCounter == 2) {
                    if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 1)) {

                        Log.e("GridViewAds", "flag==" + (GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1)).getFlag() + "and position==" + currentSongIndex + 1);
                        if (!(GridViewAdapterVideoNew.mGalleryModelList.get(currentSongIndex + 1)).getFlag()) {
                            playAudiobyItsPosition(currentSongIndex + 1);

                        } else {
                            if (currentSongIndex < (GridViewAdapterVideoNew.mGalleryModelList.size() - 2)) {
                                playAudiobyItsPosition(currentSongIndex + 2);

                            } else {
                                playAudiobyItsPosition(0);
                            }
                        }
                    } else {
                        playAudiobyItsPosition(0);
                    }
                } else if (MainActivity.repeatCounter == 1) {
                    playAudiobyItsPosition(currentSongIndex);

                } else {
                    try {
                        remoteView.setImageViewResource(R.id.play, R.drawable.play_gray_60);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            nManager.notify(101, nBuilder.build());
                        } else {
                            nManager.notify(101, myNotification.build());
                        }
                    } catch (Exception e) {
                    }
                }

            }

        });
    }

    /**
     * An out-of-range position makes get throw, which is caught to fall back to entry 0, e.g.
     * position 7 in a 5-entry list plays entry 0. reset lets setDataSource be called again from
     * whatever state the player is in; preparation errors are only logged, and the isPlaying check
     * at the end deals with them.
     */
    private void playAudiobyItsPosition(int position) {
        try {
            url1 = GridViewAdapterVideoNew.mGalleryModelList.get(position).url;

            currentSongIndex = position;
        } catch (Exception e) {
            url1 = GridViewAdapterVideoNew.mGalleryModelList.get(0).url;
            currentSongIndex = 0;
        }
        try {
            objPlayer.reset();
            objPlayer.setDataSource(url1);
            objPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            objPlayer.start();
        } catch (IllegalStateException e) {
            // a player that failed to prepare refuses start; the check below reports it
            e.printStackTrace();
        }

        // The notification title follows the file name of the new url, as in the start sequence.
        String songName = new File(url1).getName();
        try {

            remoteView.setTextViewText(R.id.textSongName, songName);
            remoteView.setImageViewResource(R.id.play, R.drawable.pause_white_60);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                nManager.notify(101, nBuilder.build());
            } else {
                nManager.notify(101, myNotification.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the new entry does not play, the next one is tried. That call can come back here
        // again for each entry that fails, until as many have failed as the list holds.
        if (!objPlayer.isPlaying()) {
            Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
            // E.g. with 3 entries that all fail, the count goes 1 and 2, each moving on through
            // PlayNextVideo; at 3, 3 < 3 fails and stopPlayer ends everything. A success sets the
            // count back to 0.
            if (++entriesFailed < GridViewAdapterVideoNew.mGalleryModelList.size()) {
                PlayNextVideo();
            } else {
                stopPlayer();
            }
        } else {
            entriesFailed = 0;
        }

    }

    /**
     * From API 23 the notification is cancelled only when getActiveNotifications still lists it;
     * older levels cancel id 101 directly. A null nManager means no notification was ever shown,
     * so nothing is done.
     */
    public void notificationCancel() {
        if (nManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isNotificatioAlive(101)) {
                    nManager.cancel(101);
                }
            } else {
                nManager.cancel(101);
            }

        }
    }

    /**
     * getActiveNotifications lists only this app's posted notifications, so the loop is a search
     * by id among them.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    boolean isNotificatioAlive(int notificatioId) {
        StatusBarNotification barNotification[] = nManager.getActiveNotifications();
        for (StatusBarNotification notification : barNotification) {
            if (notification.getId() == notificatioId) return true;
        }
        return false;
    }


}
