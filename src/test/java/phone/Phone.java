/*
 * Runs the app under Robolectric as a phone would, driving it with text steps. It keeps its own
 * model of the phone: a stack of screens, the running services, every media player created, and a
 * home flag for when the app is in the background. start installs the media parts, outside apps
 * and system settings, then launches the launcher activity. Each step from does or run is followed
 * by settle, which idles the main looper and turns what the app started, stopped or finished into
 * lifecycle calls until a round changes nothing. describe renders the state as text, which the
 * tests read through screen.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app on a Robolectric phone and drives it with a user's steps (README: "Start").
 * It creates only what the manifest names (the Application and the launcher activity); every
 * other activity and service runs because the app started it. Not part of the test suite: run
 * it with -Dtest=Phone -Dmedia=DIR -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    /**
     * The package of the screens registered for outside apps; launch gives a screen in this
     * package no controller, so it stays on the stack only as an intent.
     */
    private static final String SYSTEM = "phone.system";

    /** An activity on the stack: the app's own, or an outside app's screen (controller null). */
    private static class Screen {
        /**
         * Null for an outside app's screen, whose result comes from outsideResult and outsideData
         * rather than from an activity's shadow.
         */
        ActivityController<? extends Activity> controller;
        Intent intent;
        /**
         * The screen that was on top when this one started; finish delivers the result to it if it
         * is still on the stack.
         */
        Screen caller;
        /**
         * -1 for a plain startActivity, for which finish delivers no result.
         */
        int requestCode = -1;
        /**
         * What an outside screen returns when it closes. The camera step sets both values; any
         * other outside screen returns RESULT_CANCELED with no data.
         */
        int outsideResult = Activity.RESULT_CANCELED;
        Intent outsideData;

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    /**
     * Bottom first, with the last entry on top; screens stay here while home is set.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Keyed by component, so a second start of the same service reaches the same instance;
     * insertion order is the order printed and reported to ActivityManager.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Every player ever created, released ones included; players() and describe filter them by
     * state.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Messages for describe; print clears them so each is shown once.
     */
    private final List<String> unanswered = new ArrayList<>();
    /**
     * True while the app is in the background. Lifecycle calls, roots and topActivity all skip the
     * stack's top then.
     */
    private boolean home;
    /**
     * Toasts with a lower index than this have already been printed.
     */
    private int toastsSeen;
    /**
     * Counts start commands across all services, so the first start gets id 1.
     */
    private int startId;
    private Application app;

    @Test
    public void run() throws Exception {
        String media = System.getProperty("media");
        start(media == null ? null : new File(media));
        print("start");
        String steps = System.getProperty("steps", "");
        // Steps are split on ';', so "permission grant; tap setting" is two steps; blank ones are
        // skipped.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            try {
                step(step);
            } catch (Throwable t) {
                // A failed step is printed and the run goes on. IllegalArgumentException carries
                // this class's own message about a bad step, so its stack trace is left out.
                System.out.println("!! step failed: " + step + ": " + t);
                if (!(t instanceof IllegalArgumentException)) t.printStackTrace(System.out);
            }
            try {
                // settle runs even after a failed step, since the step may have set work off
                // before it failed.
                settle();
            } catch (Throwable t) {
                System.out.println("!! the app failed after: " + step + ": " + t);
                t.printStackTrace(System.out);
            }
            print(step);
        }
    }

    /** Turns the phone on with the media folder and starts the app from its launcher icon. */
    public Phone start(File mediaFolder) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Media goes in first so the app's first media query at launch sees the folder's files.
        Device.install(mediaFolder);
        // The listener runs for each player the app creates, so players holds all of them from the
        // start.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            // a call in a state where Android's player refuses it fails as it would there
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // a new player plays at full volume, as Android's does
            player.setVolume(1f, 1f);
        });
        // Registered before launch, so implicit intents sent while the launcher activity starts
        // already resolve.
        installOutsideApps();
        shadowOf(app).checkActivities(true);
        // The overlay permission starts off; the "overlay on" step switches it on.
        ShadowSettings.setCanDrawOverlays(false);
        // online is read only here, so offline() must be called before start to take effect.
        network(online);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch has no caller and no request code, so nothing receives its result.
        launch(launch, null, -1);
        // Runs what the launcher activity's creation set off before start returns.
        settle();
        return this;
    }

    private boolean online = true;

    /** The phone starts without a network. */
    public Phone offline() {
        online = false;
        return this;
    }

    /** Does one of the user's steps (README) and runs what it set off. */
    public Phone does(String step) throws Exception {
        // The returned Phone reflects everything the step led to, because settle has run.
        step(step);
        settle();
        return this;
    }

    /** The app's activity on top of the screen, or null. */
    public Activity topActivity() {
        Screen top = top();
        // Null while home, when the stack is empty, or when an outside screen is on top.
        return home || top == null ? null : top.activity();
    }

    /** The intent of the outside app's screen on top, or null. */
    public Intent outsideScreen() {
        Screen top = top();
        // Null when an app activity is on top; the intent is the one the app sent, so tests can
        // read its data.
        return top == null || top.controller != null ? null : top.intent;
    }

    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(new ComponentName(app, cls));
        return c == null ? null : c.get();
    }

    /** The players that are not released, newest last. */
    public List<MediaPlayer> players() {
        List<MediaPlayer> live = new ArrayList<>();
        for (MediaPlayer p : players) {
            ShadowMediaPlayer.State state = shadowOf(p).getState();
            // END is a released player and IDLE one that is new or reset, so neither is listed.
            if (state != ShadowMediaPlayer.State.END && state != ShadowMediaPlayer.State.IDLE) live.add(p);
        }
        return live;
    }

    /** Whether anything of the app still listens for phone calls. */
    public boolean listensForCalls() {
        // Calls the telephony shadow's getListenersForFlags by name through reflection, asking for
        // listeners registered for call state.
        Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)),
                "getListenersForFlags", ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        return listeners.iterator().hasNext();
    }

    /** The classes whose tasks wait in the main thread's queue (an inner class counts as its outer one). */
    public List<String> queuedTasks() throws Exception {
        // Reads the main queue's private linked list of messages: mMessages is the head and each
        // Message's next field points to the following one.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        List<String> owners = new ArrayList<>();
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // Only messages with a Runnable count; for example, a callback of class a.B$1 is
            // listed as a.B.
            if (m.getCallback() != null) owners.add(m.getCallback().getClass().getName().replaceAll("\\$.*", ""));
        }
        return owners;
    }

    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Every toast shown since the phone started, not only those since the last print.
        for (Toast t : shadowOf(app).getShownToasts()) texts.add(toastText(t));
        return texts;
    }

    /** What the phone shows, as the driver prints it. */
    public String screen() throws Exception {
        // Unlike print, this leaves the seen-toast count and the unanswered lists as they are, so
        // repeated calls show the same text.
        return describe("");
    }

    public View view(String idName) throws Exception {
        return find(idName);
    }

    // ---- the phone's other apps -------------------------------------------------------------

    private void installOutsideApps() {
        // Each row holds an action, a data scheme (or null for none), and the short name of the
        // outside screen that answers it.
        String[][] answered = {
                {Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package", "settings"},
                {Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package", "settings"},
                {MediaStore.ACTION_VIDEO_CAPTURE, null, "camera"},
                {MediaStore.ACTION_IMAGE_CAPTURE, null, "camera"},
                {Intent.ACTION_VIEW, "http", "browser"},
                {Intent.ACTION_VIEW, "https", "browser"},
        };
        for (String[] a : answered) {
            ComponentName c = new ComponentName(SYSTEM, SYSTEM + "." + a[2]);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            IntentFilter f = new IntentFilter(a[0]);
            // launch resolves with MATCH_DEFAULT_ONLY, which matches only filters that have the
            // default category.
            f.addCategory(Intent.CATEGORY_DEFAULT);
            // With a scheme, only intents of that scheme match: an http or https view intent
            // matches, but a mailto one does not.
            if (a[1] != null) f.addDataScheme(a[1]);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
        }
        // The package of the platform's permission-prompt intent, so the prompt's component is
        // registered under the package that intent names.
        String prompt = app.getPackageManager().buildRequestPermissionsIntent(new String[]{""}).getPackage();
        ComponentName c = new ComponentName(prompt == null ? SYSTEM : prompt, SYSTEM + ".permissions");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    // ---- running the app as Android would ----------------------------------------------------

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent, Screen caller, int requestCode) throws Exception {
        // A permission request gets no screen. launch only records it, and the "permission" step
        // answers it through the requesting activity.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission prompt: the "permission" step answers it.
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            unanswered.add("permission prompt: " + (names == null ? "" : String.join(", ", names)));
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent resolves against the outside apps and the manifest; one that
            // nothing matches is recorded and opens nothing.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                unanswered.add(intent.toString());
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Screen below = top();
        Screen s = new Screen();
        s.intent = intent;
        s.caller = caller;
        s.requestCode = requestCode;
        // An outside app's screen has no controller and receives no lifecycle calls.
        if (component.getPackageName().equals(SYSTEM)) {
            unanswered.add("outside app " + component.getShortClassName() + " answers " + intent);
        } else {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            s.controller = Robolectric.buildActivity(cls, intent);
            unanswered.add("activity started: " + cls.getName());
        }
        // As on Android, the screen below is paused before the new one is created and stopped only
        // after the new one resumes; while home, neither call is made.
        if (below != null && below.controller != null && !home) below.controller.pause();
        stack.add(s);
        if (s.controller != null) {
            s.controller.create();
            // An activity that finishes during onCreate goes no further; settle then finds it
            // finishing and removes it.
            if (!s.controller.get().isFinishing()) {
                s.controller.start().postCreate(null);
                // While home, the new activity is created and started but not resumed, as for an
                // app in the background.
                if (!home) s.controller.resume().visible().topActivityResumed(true);
            }
        }
        if (below != null && below.controller != null && !home) below.controller.stop();
    }

    private void finish(Screen s) throws Exception {
        // Whether this screen was on top decides, further down, whether the one below resumes.
        boolean wasTop = s == top();
        stack.remove(s);
        int code = s.outsideResult;
        Intent data = s.outsideData;
        if (s.controller != null) {
            ShadowActivity shadow = shadowOf(s.controller.get());
            // An app activity's result comes from its shadow and replaces the outside-screen
            // values read above.
            code = shadow.getResultCode();
            data = shadow.getResultIntent();
            // Paused before the result reaches the caller and before the caller resumes.
            s.controller.pause();
        }
        Screen below = top();
        // The result goes only to a caller that is still on the stack and is an app activity, and
        // only when a request code was given.
        if (s.caller != null && s.requestCode >= 0 && stack.contains(s.caller) && s.caller.controller != null) {
            // onActivityResult is protected, so it is called through reflection; a RESULT_OK
            // camera answer, for example, reaches the caller with its data.
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(s.caller.activity(), s.requestCode, code, data);
        }
        // Only a finished top screen lets the one below come back; a screen finished lower down
        // leaves the top as it is.
        if (wasTop && below != null && below.controller != null && !home) {
            below.controller.restart().resume().topActivityResumed(true);
        }
        // Stopped and destroyed last, after the screen below has resumed.
        if (s.controller != null) s.controller.stop().destroy();
    }

    private void startService(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        if (c == null) {
            unanswered.add("service " + intent);
            return;
        }
        ServiceController<? extends Service> controller = services.get(c);
        // The first start creates the service; later starts reuse the same instance.
        if (controller == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
            controller = Robolectric.buildService(cls, intent);
            services.put(c, controller);
            controller.create();
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /** Runs what the app asked for until nothing more happens. */
    private void settle() throws Exception {
        // Rounds are capped at 50. Each round first runs the tasks that are due now.
        for (int round = 0; round < 50; round++) {
            idle();
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            // Each activity start is taken from the for-result queue, where a plain start has
            // request code -1.
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                // Also takes the next entry from the plain started-activity queue, so the two
                // queues are consumed together.
                shadowOf(app).getNextStartedActivity();
                Screen caller = top();
                // An activity started while home brings the app back to the front.
                if (home && caller != null) home = false;
                launch(started.intent, caller, started.requestCode);
                changed = true;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                // A stopped service is removed from the map and destroyed; stopping one that never
                // started still counts as a change.
                ServiceController<? extends Service> c = services.remove(stopped.getComponent());
                if (c != null) destroy(c);
                changed = true;
            }
            // Copies the keys, since destroying a service removes its entry during the loop.
            for (ComponentName name : new ArrayList<>(services.keySet())) {
                ServiceController<? extends Service> c = services.get(name);
                // A service that called stopSelf is destroyed like one stopped from outside.
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    services.remove(name);
                    destroy(c);
                    changed = true;
                }
            }
            // Copies the stack, since finish removes screens from it.
            for (Screen s : new ArrayList<>(stack)) {
                if (s.controller != null && s.controller.get().isFinishing()) {
                    finish(s);
                    changed = true;
                }
            }
            // Reports the current services and foreground state each round, so the app's own
            // ActivityManager checks see them.
            updateSystemState();
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // Looking up every alarm fixes its phone date under the date shift in force when it is
            // first seen.
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) alarmDate(a);
            // A round that changed nothing ends settle; otherwise another round runs what the
            // changes set off.
            if (!changed) return;
        }
    }

    /** Destroys a stopped service; its foreground notification goes with it. */
    private void destroy(ServiceController<? extends Service> c) {
        // Read before destroy, since these values belong to the service being destroyed.
        int foreground = shadowOf(c.get()).getLastForegroundNotificationId();
        boolean attached = shadowOf(c.get()).isLastForegroundNotificationAttached();
        c.destroy();
        // A foreground notification still attached is cancelled with its service; id 0 means the
        // service never went to the foreground.
        if (foreground != 0 && attached) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(foreground);
        }
    }

    private void idle() {
        // Runs the main looper's tasks that are due now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void updateSystemState() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ComponentName name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = name;
            running.add(info);
        }
        shadowOf(am).setServices(running);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.pkgList = new String[]{app.getPackageName()};
        Screen top = top();
        // Foreground only when an app activity is on top, the app is not home and the screen is
        // on; otherwise cached, for example while an outside screen is on top.
        process.importance = !home && top != null && top.controller != null && isScreenOn()
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf(am).setProcesses(processes);
    }

    private boolean isScreenOn() {
        return ((PowerManager) app.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    // ---- the user's steps ---------------------------------------------------------------------

    private void step(String step) throws Exception {
        // Splits into at most three words: "item gridview12 0" gives verb item, arg gridview12 and
        // rest "0", and the third word keeps any further spaces.
        String[] w = step.split("\\s+", 3);
        String verb = w[0];
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 2 ? w[2] : "";
        switch (verb) {
            case "tap":
                click(find(arg), false);
                break;
            case "longpress":
                click(find(arg), true);
                break;
            case "button":
                // Takes the whole text after the verb, so "button Remind Me Later" looks for
                // "Remind Me Later".
                clickText(step.substring(verb.length()).trim());
                break;
            case "item":
                item(find(arg), Integer.parseInt(rest.trim()));
                break;
            case "longitem":
                longItem(find(arg), Integer.parseInt(rest.trim()));
                break;
            case "spinner":
                ((Spinner) find(arg)).setSelection(Integer.parseInt(rest.trim()));
                break;
            case "seek":
                seek((SeekBar) find(arg), Integer.parseInt(rest.trim()));
                break;
            case "drag": {
                String[] d = rest.trim().split("\\s+");
                drag(find(arg), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "dragitem": {
                String[] d = rest.trim().split("\\s+");
                dragItem((AdapterView<?>) find(arg), Integer.parseInt(d[0]), Integer.parseInt(d[1]));
                break;
            }
            case "pinch":
                pinch(find(arg), Float.parseFloat(rest.trim()));
                break;
            case "back":
                back();
                break;
            case "home":
                pressHome();
                break;
            case "app":
                bringAppToFront();
                break;
            case "wait":
                waitSeconds(Double.parseDouble(arg));
                break;
            case "days":
                days(Double.parseDouble(arg));
                break;
            case "screen":
                // Only "on" turns the screen on; any other word turns it off.
                screen(arg.equals("on"));
                break;
            case "call":
                call(arg);
                break;
            case "permission":
                permission(arg);
                break;
            case "overlay":
                // Only "on" allows drawing over other apps; any other word takes the permission
                // back.
                ShadowSettings.setCanDrawOverlays(arg.equals("on"));
                break;
            case "network":
                network(arg.equals("on"));
                break;
            case "notification":
                notification(Integer.parseInt(arg), rest.trim());
                break;
            case "openwith":
                openWith(new File(step.substring(verb.length()).trim()));
                break;
            case "camera":
                camera(step.substring(verb.length()).trim());
                break;
            case "counttype":
                // the gallery's public setting: "single" or "multy" (the clip strip)
                com.dorsalia.inputgallary.gallery.config.InputLibraryConfig.getSettings(app).set_Videocount_Type(arg);
                break;
            case "shot":
                shot(new File(arg));
                break;
            default:
                // run reports an unknown verb as a step error.
                throw new IllegalArgumentException("unknown step");
        }
    }

    /** Root views on the phone's screen, from the top down: dialogs, overlay windows, the activity. */
    private List<View> roots() throws Exception {
        List<View> roots = new ArrayList<>();
        // Dialogs come first, with the last one shown at the front of the list.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
        }
        List<View> overlays = overlayWindows();
        // Overlay windows follow the dialogs, newest first.
        for (int i = overlays.size() - 1; i >= 0; i--) roots.add(overlays.get(i));
        Screen top = top();
        // The activity's window comes last, and only when an app activity is on top.
        if (!home && top != null && top.controller != null) roots.add(top.activity().getWindow().getDecorView());
        return roots;
    }

    /**
     * Each overlay's layout parameters, recorded when the windows are listed so shot can place
     * them; weak keys let removed windows go.
     */
    private final Map<View, WindowManager.LayoutParams> overlayParams = new java.util.WeakHashMap<>();

    @SuppressWarnings("unchecked")
    private List<View> overlayWindows() throws Exception {
        // Reads WindowManagerGlobal's private lists of window views and their parameters through
        // reflection; the two lists are copied and paired by index.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        Field params = global.getDeclaredField("mParams");
        views.setAccessible(true);
        params.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(instance));
        List<WindowManager.LayoutParams> ps = new ArrayList<>((List<WindowManager.LayoutParams>) params.get(instance));
        List<View> overlays = new ArrayList<>();
        for (int i = 0; i < all.size() && i < ps.size(); i++) {
            int type = ps.get(i).type;
            // Only windows of the two overlay types count; dialogs and activity windows are
            // handled by roots.
            if (type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY || type == WindowManager.LayoutParams.TYPE_PHONE) {
                overlays.add(all.get(i));
                overlayParams.put(all.get(i), ps.get(i));
            }
        }
        return overlays;
    }

    /**
     * A spec is a view id name with an optional #n that counts matches from 1, so "btnopen#2" is
     * the second visible btnopen in roots() order.
     */
    private View find(String spec) throws Exception {
        String name = spec;
        int nth = 1;
        int hash = spec.indexOf('#');
        // Only a '#' after the first character counts, so a spec that starts with '#' is taken
        // whole as a name.
        if (hash > 0) {
            name = spec.substring(0, hash);
            nth = Integer.parseInt(spec.substring(hash + 1));
        }
        // getIdentifier gives 0 when the app has no id by that name.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id named " + name);
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, id, found);
        // Matches are counted across all roots from the top down, so #1 is in the topmost window
        // that has one.
        if (found.size() < nth) throw new IllegalArgumentException("view " + spec + " not found on the screen");
        return found.get(nth - 1);
    }

    private static void collect(View v, int id, List<View> out) {
        // A view that is not visible hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    private void click(View v, boolean longPress) {
        if (longPress) {
            // performLongClick returns false when no listener took the press; that case is printed
            // rather than thrown.
            if (!v.performLongClick()) System.out.println("(nothing answered the long press)");
        } else {
            v.performClick();
        }
    }

    /**
     * Clicks the first view whose whole trimmed text matches, ignoring case, searching the roots
     * from the top down.
     */
    private void clickText(String text) throws Exception {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                // A list row is clicked as an item, so the list's item listener runs.
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    View clickable = v;
                    // Plain text climbs to the nearest clickable ancestor, such as a label inside
                    // a clickable button layout; with none, the window's root view is clicked.
                    while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                        clickable = (View) clickable.getParent();
                    }
                    clickable.performClick();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no button or item \"" + text + "\" on the screen (no dialog open?)");
    }

    /**
     * Returns the text view, or the list row or clickable view that holds it, so clickText knows
     * what to press.
     */
    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    // A direct child of a list is a row and is passed up as it is.
                    if (found.getParent() == g && g instanceof AdapterView) return found;
                    // A row or clickable view found deeper is passed up unchanged; a plain text
                    // view keeps going up so that a list above can swap in its row.
                    if (!(found instanceof TextView) || found.getParent() instanceof AdapterView || found.isClickable()) return found;
                    // Inside a list, plain text is replaced by row i that holds it. An "OK" text
                    // in a non-clickable row layout comes back as that row, which clickText then
                    // item-clicks.
                    return g instanceof AdapterView ? g.getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    private void item(View list, int index) {
        if (list instanceof android.widget.AbsListView) {
            // a finger on the middle of the row: the row's own children and the list decide
            AdapterView<?> a = (AdapterView<?>) list;
            // A list that is not laid out yet has no rows to touch, so the window is laid out
            // first.
            if (a.getWidth() == 0) layout(a);
            // Rows are children by on-screen position, so the index counts from the first visible
            // item; an item scrolled off gives null.
            View child = a.getChildAt(index - a.getFirstVisiblePosition());
            if (child == null) throw new IllegalArgumentException("no item " + index + " on the screen");
            // The touch point is the row's centre, in the list's coordinates.
            float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            a.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
            a.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y));
            // The list delivers the click from a task posted with the pressed-state delay; moving
            // the clock one millisecond past that delay runs the task.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration() + 1));
        } else if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View child = a.getChildAt(index - a.getFirstVisiblePosition());
            // Other adapter views get the item click directly, with no touch.
            a.performItemClick(child, index, a.getItemIdAtPosition(index));
        } else if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            // Scrolling and then laying out makes the holder for that position exist before it is
            // looked up.
            r.scrollToPosition(index);
            layout(r);
            RecyclerView.ViewHolder holder = r.findViewHolderForAdapterPosition(index);
            if (holder == null) throw new IllegalArgumentException("no item " + index);
            holder.itemView.performClick();
        } else {
            throw new IllegalArgumentException("not a list");
        }
    }

    /**
     * Calls the long-click listener directly, with no touch; without a listener nothing happens.
     */
    private void longItem(View list, int index) {
        AdapterView<?> a = (AdapterView<?>) list;
        View child = a.getChildAt(index - a.getFirstVisiblePosition());
        AdapterView.OnItemLongClickListener l = a.getOnItemLongClickListener();
        if (l != null) l.onItemLongClick(a, child, index, a.getItemIdAtPosition(index));
    }

    private void layout(View v) {
        // Pending tasks run first, so views they add are measured too.
        idle();
        View root = v.getRootView();
        // A root that is not laid out yet is measured at 1080 x 1920; one already laid out keeps
        // its size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static MotionEvent event(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private void seek(SeekBar bar, int percent) {
        if (bar.getWidth() == 0) layout(bar);
        float y = bar.getHeight() / 2f;
        // For example, width 1000 with 20 px padding on each side at 50 percent gives x = 20 + 960
        // * 0.5 = 500.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        // Down, move and up land on the same point, so the bar jumps to that spot rather than
        // being dragged.
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x, y));
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y));
    }

    private void drag(View v, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        // Ten equal moves reach the end point, so dx 100 moves in steps of 10, in the view's own
        // coordinates.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10));
        }
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    /** Long-presses a cell of a grid, drags it onto another cell and lets go. */
    private void dragItem(AdapterView<?> grid, int from, int to) {
        if (grid.getWidth() == 0) layout(grid);
        View a = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View b = grid.getChildAt(to - grid.getFirstVisiblePosition());
        long down = SystemClock.uptimeMillis();
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = b.getTop() + b.getHeight() / 2f;
        grid.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, ax, ay));
        // The long press is delivered by calling the listener while the finger is down, rather
        // than by waiting out the long-press timeout.
        longItem(grid, from);
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, ax + (bx - ax) * i / 10, ay + (by - ay) * i / 10));
        }
        grid.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, bx, by));
    }

    private void pinch(View v, float factor) {
        long down = SystemClock.uptimeMillis();
        // The fingers start 100 px left and right of the view's centre.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f, d0 = 100;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, cx - d0, cy));
        for (int i = 0; i <= 10; i++) {
            // The half-gap grows linearly from 100 to 100 * factor, so factor 2 ends with each
            // finger 200 px from the centre.
            float d = d0 * (1 + (factor - 1) * i / 10f);
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int p = 0; p < 2; p++) {
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = cx + (p == 0 ? -d : d);
                coords[p].y = cy;
                coords[p].pressure = 1;
                coords[p].size = 1;
            }
            // The first event adds the second finger, with pointer index 1 in the action; the rest
            // move both fingers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + i * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, cx - d0 * factor, cy));
    }

    private void back() throws Exception {
        Screen top = top();
        // An outside screen is closed first, since it covers the app and its dialogs.
        if (top != null && top.controller == null && !home) {
            // an outside app's screen covers the app and its dialogs
            finish(top);
            return;
        }
        // Otherwise the first showing dialog in Robolectric's list gets the press before the
        // activity does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.onBackPressed();
                return;
            }
        }
        if (top == null || home) throw new IllegalArgumentException("nothing of the app on the screen");
        top.activity().onBackPressed();
    }

    private void pressHome() throws Exception {
        // Receivers that watch for the home key get this broadcast, with reason "homekey", before
        // the activity stops.
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        close.putExtra("reason", "homekey");
        app.sendBroadcast(close);
        idle();
        Screen top = top();
        if (!home && top != null && top.controller != null) {
            // The stack is kept; only the top screen is paused and stopped.
            top.controller.pause().stop();
        }
        home = true;
    }

    private void bringAppToFront() {
        Screen top = top();
        // Coming back from home restarts the same top activity; with no screens left, the launcher
        // intent starts the app again and settle creates its activity.
        if (home && top != null && top.controller != null) {
            home = false;
            top.controller.restart().resume().topActivityResumed(true);
        } else if (stack.isEmpty()) {
            home = false;
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void waitSeconds(double seconds) throws Exception {
        long end = (long) (seconds * 1000);
        for (long t = 0; t < end; t += 100) {
            // the app's own threads (timers, the popup's fullscreen wait) run in real time
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            settle();
        }
    }

    /**
     * Lets whole days pass, firing the alarms that fall due on the way. The phone's date runs
     * ahead of the machine's by a time zone offset, since the app reads it through Calendar.
     */
    private void days(double days) throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long end = java.time.Instant.now().toEpochMilli() + dateShift + (long) (days * 86400000L);
        for (int fired = 0; fired < 1000; fired++) {
            ShadowAlarmManager.ScheduledAlarm next = null;
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
                // The alarm with the earliest phone date fires first.
                if (next == null || alarmDate(a) < alarmDate(next)) next = a;
            }
            // Stops when no alarm is left or the earliest one falls after the end; at most 1000
            // alarms fire per call.
            if (next == null || alarmDate(next) > end) break;
            // The date never goes back, so an alarm that is already due fires at the current date.
            shiftDate(Math.max(dateShift, alarmDate(next) - java.time.Instant.now().toEpochMilli()));
            shadowOf(am).fireAlarm(next);
            settle();
        }
        // The remaining time passes with no alarm due, so "days 1" with none set moves the date by
        // one day.
        shiftDate(end - java.time.Instant.now().toEpochMilli());
    }

    /**
     * Milliseconds by which the phone's date runs ahead of the machine's clock; it changes only
     * through shiftDate.
     */
    private long dateShift;
    /**
     * Identity keys, since each scheduled alarm is tracked by instance.
     */
    private final Map<ShadowAlarmManager.ScheduledAlarm, Long> alarmDates = new java.util.IdentityHashMap<>();

    /** The phone's date at which an alarm falls due (the app set it by the date it saw then). */
    private long alarmDate(ShadowAlarmManager.ScheduledAlarm alarm) {
        Long date = alarmDates.get(alarm);
        if (date == null) {
            // An alarm with trigger time T, first seen under a one-day shift, falls due at T plus
            // one day; later shifts do not move it.
            date = alarm.getTriggerAtMs() + dateShift;
            alarmDates.put(alarm, date);
        }
        return date;
    }

    private void shiftDate(long shift) {
        dateShift = shift;
        // The shift becomes the default time zone's offset, so Calendar and date formatting run
        // ahead while System.currentTimeMillis does not.
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) shift, "Phone"));
    }

    private void screen(boolean on) throws Exception {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        Screen top = top();
        if (!on) {
            // Turning the screen off pauses the top activity first, then sends the broadcast.
            if (!home && top != null && top.controller != null) top.controller.pause();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            settle();
            Screen now = top();
            // The activity is stopped only if it is still on top after the broadcast was handled;
            // a screen the app put up meanwhile stays as it is.
            if (now == top && top != null && top.controller != null && !home) top.controller.stop();
        } else {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // Turning the screen on restarts and resumes the same top activity, if it is not
            // finishing and still has a window.
            if (!home && top != null && top.controller != null && !top.activity().isFinishing()
                    && top.controller.get().getWindow() != null) {
                try {
                    top.controller.restart().resume();
                } catch (IllegalStateException alreadyResumed) {
                    // the lock screen was already brought up on top
                }
            }
        }
    }

    private void call(String state) {
        // "ringing" and "offhook" map to those states; any other word means idle.
        int s = state.equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
                : state.equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(s, "5550100");
    }

    private void permission(String answer) throws Exception {
        Screen top = top();
        // The app's settings page is an outside screen started with the details-settings action.
        boolean settingsPage = top != null && top.controller == null
                && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(top.intent.getAction());
        // on the app's settings page the user switches the permissions that the app asks for
        Screen asker = settingsPage ? top.caller : top;
        // The request is the last one the asking activity made, as recorded by its shadow; with
        // none, the step fails.
        ShadowActivity.PermissionsRequest request = asker == null || asker.controller == null ? null
                : shadowOf(asker.activity()).getLastRequestedPermission();
        if (request == null) throw new IllegalArgumentException("no permission was asked for");
        if (settingsPage) {
            // On the settings page, permissions change without a callback, so the app finds out
            // only by checking them.
            for (String p : request.requestedPermissions) {
                if (answer.equals("grant")) shadowOf(app).grantPermissions(p);
                else shadowOf(app).denyPermissions(p);
            }
            return;
        }
        // One result per requested permission, all with the same answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String p = request.requestedPermissions[i];
            if (answer.equals("grant")) {
                shadowOf(app).grantPermissions(p);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                shadowOf(app).denyPermissions(p);
                // "deny" leaves the rationale to be shown; any other answer except "grant", such
                // as "never", turns it off.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, answer.equals("deny"));
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // The answer reaches the top activity as the system prompt would deliver it.
        top.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On means a connected Wi-Fi network; off means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private android.service.notification.StatusBarNotification[] notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow's active notifications, in its own order; the notification step and describe
        // number them from 1 in that order.
        return shadowOf(nm).getActiveNotifications();
    }

    private void notification(int index, String viewId) throws Exception {
        android.service.notification.StatusBarNotification[] all = notifications();
        if (index < 1 || index > all.length) throw new IllegalArgumentException("no notification " + index);
        Notification n = all[index - 1].getNotification();
        PendingIntent pending = n.contentIntent;
        if (!viewId.isEmpty()) {
            // A button tap uses the expanded view if there is one, and the normal view otherwise.
            RemoteViews views = n.bigContentView != null ? n.bigContentView : n.contentView;
            pending = clickIntent(views, app.getResources().getIdentifier(viewId, "id", app.getPackageName()));
            if (pending == null) throw new IllegalArgumentException("notification " + index + " has no button " + viewId);
        }
        if (pending == null) throw new IllegalArgumentException("notification " + index + " opens nothing");
        // Opening an activity from a notification brings the app out of home.
        if (pending.isActivity() && home) home = false;
        pending.send();
        // Auto-cancel applies only to a tap on the notification's body, not to one of its buttons.
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0 && viewId.isEmpty()) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(all[index - 1].getTag(), all[index - 1].getId());
        }
    }

    /** The PendingIntent that a RemoteViews sends when the view with the id is tapped. */
    @SuppressWarnings("unchecked")
    private static PendingIntent clickIntent(RemoteViews views, int viewId) throws Exception {
        if (views == null) return null;
        // Reads RemoteViews' private action list and finds the click action registered for that
        // view id.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<Object> list = (List<Object>) actions.get(views);
        if (list == null) return null;
        for (Object action : list) {
            // Matched by simple class name, since the action class is not public.
            if (!action.getClass().getSimpleName().equals("SetOnClickResponse")) continue;
            Field id = findField(action.getClass(), "mViewId");
            if (id.getInt(action) != viewId) continue;
            Field response = findField(action.getClass(), "mResponse");
            Object r = response.get(action);
            // The action keeps its PendingIntent inside a response object, which is also read
            // through reflection.
            Field pending = findField(r.getClass(), "mPendingIntent");
            return (PendingIntent) pending.get(r);
        }
        return null;
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private void openWith(File file) {
        // The file enters the media database first, so the app can find it when it opens the file.
        Device.addFile(file);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "video/*");
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home = false;
        app.startActivity(view);
    }

    private void camera(String answer) throws Exception {
        Screen top = top();
        // The step needs the outside camera screen on top, as started by a video-capture intent.
        if (top == null || top.controller != null || !MediaStore.ACTION_VIDEO_CAPTURE.equals(top.intent.getAction())) {
            throw new IllegalArgumentException("the camera app is not open");
        }
        if (answer.equals("cancel")) {
            top.outsideResult = Activity.RESULT_CANCELED;
        } else {
            Uri out = top.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A file: output URI is used as a path, and a content: one is resolved through its
            // _data column.
            String path = out.getPath();
            if ("content".equals(out.getScheme())) {
                try (android.database.Cursor c = app.getContentResolver().query(out, new String[]{"_data"}, null, null, null)) {
                    c.moveToFirst();
                    path = c.getString(0);
                }
            }
            File target = new File(path);
            target.getParentFile().mkdirs();
            // The answer is the path of a file that is copied into the output as the recording.
            Files.copy(new File(answer).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The new file enters the media database, so the app's queries find it.
            Device.addFile(target);
            top.outsideResult = Activity.RESULT_OK;
            // The result carries the output URI, and finish delivers it to the activity that
            // asked.
            top.outsideData = new Intent().setData(out);
        }
        finish(top);
    }

    private void shot(File file) throws Exception {
        List<View> roots = roots();
        // The picture is as large as the largest root, and at least 1 x 1.
        int w = 0, h = 0;
        for (View r : roots) {
            w = Math.max(w, r.getWidth());
            h = Math.max(h, r.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        // Roots are drawn bottom up, so windows on top are painted last.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            int[] at = new int[2];
            WindowManager.LayoutParams p = overlayParams.get(r);
            // Windows with centred gravity are offset from the middle, so a 600 px popup with x 0
            // on a 1080 px canvas starts at 240; other roots are drawn at 0, 0.
            if (p != null && (p.gravity & android.view.Gravity.CENTER) == android.view.Gravity.CENTER) {
                // a popup window: its x and y are offsets from the middle of the screen
                at[0] = (w - r.getWidth()) / 2 + p.x;
                at[1] = (h - r.getHeight()) / 2 + p.y;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- what the phone shows -----------------------------------------------------------------

    /** Prints what the phone shows; the toasts and intents listed are not listed again. */
    private void print(String after) throws Exception {
        System.out.print(describe(after));
        // Marks every toast so far as printed and clears both lists of intents, so the next print
        // shows only what is new.
        toastsSeen = shadowOf(app).getShownToasts().size();
        PhoneInstrumentation.UNANSWERED.clear();
        unanswered.clear();
    }

    private String describe(String after) throws Exception {
        StringBuilder b = new StringBuilder();
        b.append("\n===== after: ").append(after).append(" =====\n");
        Screen top = top();
        // In order of precedence: home, an empty stack, an outside screen, or else the activity's
        // view tree.
        if (home) {
            b.append("screen: home (the app is in the background)\n");
        } else if (top == null) {
            b.append("screen: home (no activity of the app)\n");
        } else if (top.controller == null) {
            b.append("screen: outside app for ").append(top.intent).append('\n');
        } else {
            b.append("activity: ").append(top.activity().getClass().getName()).append('\n');
            tree(top.activity().getWindow().getDecorView(), b, "  ");
        }
        if (!isScreenOn()) b.append("(the screen is off)\n");
        for (View overlay : overlayWindows()) {
            b.append("overlay window:\n");
            tree(overlay, b, "  ");
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            b.append("dialog:\n");
            tree(d.getWindow().getDecorView(), b, "  ");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only toasts shown after the last print are listed.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            b.append("toast: ").append(toastText(toasts.get(i))).append('\n');
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int n = 1;
        for (android.service.notification.StatusBarNotification sbn : notifications()) {
            Notification note = sbn.getNotification();
            b.append("notification ").append(n++).append(" (id ").append(sbn.getId()).append("): ")
                    .append(note.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(note.extras.getCharSequence(Notification.EXTRA_TEXT));
            RemoteViews custom = note.bigContentView != null ? note.bigContentView : note.contentView;
            if (custom != null) {
                // A custom layout is inflated with RemoteViews.apply so its texts can be listed.
                View v = custom.apply(app, null);
                StringBuilder texts = new StringBuilder();
                texts(v, texts);
                b.append(" / custom view:").append(texts);
            }
            if ((note.flags & Notification.FLAG_ONGOING_EVENT) != 0) b.append(" (ongoing)");
            b.append('\n');
        }
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("EEE yyyy-MM-dd HH:mm", java.util.Locale.ROOT);
            // The alarm is printed at machine time (its phone date minus the current shift), next
            // to the machine's current time.
            b.append("alarm set for ").append(f.format(new java.util.Date(alarmDate(alarm) - dateShift)))
                    .append(" (now ").append(f.format(new java.util.Date())).append(")\n");
        }
        for (ComponentName s : services.keySet()) b.append("service running: ").append(s.getClassName()).append('\n');
        for (Intent u : PhoneInstrumentation.UNANSWERED) b.append("intent that nothing answers: ").append(u.toUri(0)).append('\n');
        // "activity started" lines print as they are; every other entry gets the "intent sent: "
        // prefix.
        for (String u : unanswered) b.append(u.startsWith("activity started") ? "" : "intent sent: ").append(u).append('\n');
        for (MediaPlayer p : players) {
            ShadowMediaPlayer shadow = shadowOf(p);
            if (shadow.getState() == ShadowMediaPlayer.State.END || shadow.getState() == ShadowMediaPlayer.State.IDLE) continue;
            Field ds = ShadowMediaPlayer.class.getDeclaredField("dataSource");
            ds.setAccessible(true);
            // The data source is read from the shadow's private field. The line reads like
            // "/.../Trips/a.mp4 at 1200 of 3000 ms, STARTED, volume 1.0", which the tests match
            // against.
            b.append("media player: ").append(Device.pathOf((org.robolectric.shadows.util.DataSource) ds.get(shadow)))
                    .append(" at ").append(shadow.getCurrentPositionRaw()).append(" of ").append(shadow.getDurationRaw())
                    .append(" ms, ").append(shadow.getState())
                    .append(", volume ").append(shadow.getLeftVolume()).append('\n');
        }
        return b.toString();
    }

    private static String toastText(Toast t) {
        try {
            // Reads ShadowToast's private text field; any failure falls back to the toast's own
            // toString.
            return String.valueOf(findField(org.robolectric.shadows.ShadowToast.class, "text").get(shadowOf(t)));
        } catch (Exception e) {
            return String.valueOf(t);
        }
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void tree(View v, StringBuilder b, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name prints as "-".
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        // Only views with an id, text or a list are printed. Others are skipped, but their
        // children still print at the same indent.
        boolean interesting = !id.isEmpty() || v instanceof TextView || v instanceof AdapterView || v instanceof RecyclerView;
        String next = indent;
        if (interesting) {
            b.append(indent).append(id.isEmpty() ? "-" : id).append(" (").append(v.getClass().getSimpleName()).append(')');
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                b.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
            }
            if (v instanceof Checkable) b.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (v instanceof SeekBar) b.append(" progress ").append(((SeekBar) v).getProgress()).append('/').append(((SeekBar) v).getMax());
            if (!v.isEnabled()) b.append(" [disabled]");
            if (v instanceof AdapterView) b.append(" items ").append(((AdapterView<?>) v).getCount());
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                b.append(" items ").append(((RecyclerView) v).getAdapter().getItemCount());
            }
            b.append('\n');
            // Children of a printed view are indented two more spaces.
            next = indent + "  ";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), b, next);
        }
    }
}
