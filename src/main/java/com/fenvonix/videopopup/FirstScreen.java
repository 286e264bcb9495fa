/*
 * Entry screen of a video popup player: it asks for storage, phone-state and overlay permissions,
 * then opens the gallery in either popup or fullscreen mode through an Intent extra. onCreate
 * checks permissions, starts ad and launcher flows, and wires the buttons. onStart registers
 * native ad lists and polls for the "screen_1" ad until one can be shown, and onStop cancels that
 * polling. Permission denials lead to dialogs that send the user to system settings, and
 * onActivityResult checks again when they return. Static fields such as con, navigation and
 * settings hold this instance and its settings, so the static helpers depend on onCreate having
 * run first.
 */
package com.fenvonix.videopopup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.inputgallary.gallery.config.InputLibraryConfig;
import com.dorsalia.service.AppopenService;
import com.dorsalia.service.Defaultserv;
import com.dorsalia.service.StaaticVariable;
import com.dorsalia.service.serv;
import com.dorsalia.service.serv2;
import com.dorsalia.service.serv3;
import com.dorsalia.setting.AppSettings;
import com.dorsalia.setting.CheckRecentRun;
import com.dorsalia.setting.SettingActivity;
import com.dorsalia.setting.textVideoSubtitileActivity;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FirstScreen extends Activity {
    public static final int NUMBER_OF_ADS = 5;
    static int currentAdsIndex = -1, currentAdsIndexFacebook = -1;
    public static int isBucketload = 2;
    public static AppSettings settings;
    /**
     * Set to this activity in onCreate; onResume uses it to change orientation.
     */
    public static FirstScreen con;
    public static boolean facebookAdsFlags = false;
    public static boolean Write_storage_granted = false;
    /**
     * Set to this activity in onCreate; the static helpers convertToDp and getDimension read
     * resources and the display through it, so they fail with a null pointer if called before
     * onCreate.
     */
    public static FirstScreen navigation;
    public static String videoUri;
    /**
     * The two *_granted flags are set in onRequestPermissionsResult and cleared again by ToastShow
     * after each permission result.
     */
    public static boolean Read_State_granted = false, reloadNativeAds = false, reloadFacebookNativeAds = false;
    public static List<UnifiedNativeAd> tempNativeAds = new ArrayList<>();
    /**
     * Passed whole to setQueryFire in onStart; its first entry is also the screen tag given to the
     * ad calls in onCreate.
     */
    public static String Activity_name[] = {"fisrtscreen", "VideoList_activity", "Player_activity", "Setting_Activity"};
    public static com.facebook.ads.NativeAd ad, nativeAd;
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    public static View adViewLayout;
    public static AdLoader adLoader;
    public static NativeAdsManager listNativeAdsManager;
    public static LinearLayout nativeAdContainer;
    AdView adView;
    Handler handler;
    public Cursor videoCursor;
    public GridView imagegrid;
    Button btnInapp, btnSettings;
    Dialog dialogFirst;
    Timer timer2;
    Button PopupMode;
    Button fullscreenMode;
    TextView txt1;
    LinearLayout AppNameLayout;
    InputLibraryConfig config;
    HomeWatcher mHomeWatcher;
    int noOfAds;
    public int flag_isshowallbucekets = 1;
    /**
     * Singleton that remembers across launches whether a denial was treated as never ask again,
     * which decides between requesting and showing the settings dialog.
     */
    GetterSetterForPermissions permissionflag;
    public List<Integer> videoBucketList = new ArrayList<>();
    public List<String> videouri = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult; the grant results arrive in the order
     * the permissions are listed in requestStoragePermission.
     */
    private int PERMISSION_CODE = 21;
    /**
     * Passed to showFirstscreenAdd in onCreate as the fullscreen ad unit.
     */
    String FullscreenAdId = "YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID",
            facebook_Native_Id = "", google_Native_Id = "",
            firebase_ads_flag = "";
    int count = 0;
    boolean callToactionClick = false;
    /**
     * Request code for the system overlay settings screen, matched in onActivityResult to launch
     * popup mode once the permission is granted.
     */
    private int REQUEST_OVERLAY_PERMISSION = 101;
    /**
     * Request code for the app details settings screen, matched in onActivityResult to check the
     * runtime permissions again.
     */
    private int REQUEST_RUNTIME_PERMISSION = 202;
    /**
     * Set to true only when a Google unified ad is placed in the first screen container.
     */
    private boolean error_in_facebook_ads = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be fetched before the permission check below, which reads its never-ask-again flag.
        permissionflag = GetterSetterForPermissions.getInstance();
        facebookAdsFlags = false;
        config = InputLibraryConfig.getSettings(FirstScreen.this);

        con = this;
        setContentView(R.layout.first_screen);

        settings = AppSettings.getSettings(this);

        btnInapp = (Button) findViewById(R.id.btnupgrade);

        btnSettings = (Button) findViewById(R.id.setting);
        PopupMode = (Button) findViewById(R.id.popup_firstscreenbtn);
        fullscreenMode = (Button) findViewById(R.id.fullscreen_fistscreen);
        AppNameLayout = (LinearLayout) findViewById(R.id.App_icon_layout);
        txt1 = (TextView) findViewById(R.id.txt1);
        navigation = this;

        // A lock screen setting left on from an earlier run is turned off whenever this screen is
        // created.
        if (settings.getlockscreen()) {
            settings.setlockscreen(false);
        }
        imagegrid = (GridView) findViewById(R.id.gridview12);
        // Runtime permissions only exist from API 23. If either permission is missing and an
        // earlier denial was recorded as never ask again, the system dialog cannot appear, so the
        // settings dialog is shown instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(isReadPhoneStateAllowed() && isWriteExternalAllowed())) {
                if (permissionflag.isNeverAskAgain()) {
                    showAlertDialogWriteStorage(this, "Allow Permission", getString(R.string.permission_dialog_message));
                } else {
                    requestStoragePermission();
                }
            }
        }

        // Only users who have not bought the in-app purchase who are online and have the
        // facebook_activity flag set get the launcher step. Every other path calls
        // setRateInappPlan at once.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))) {
            if (isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAd, "facebook_activity"))) {
                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAd, "facebook_activity"))) {
                    openDialog();
                    // Before Honeycomb the progress dialog from openDialog is closed on the Timer
                    // thread after 4000 ms. Later versions start a separate launcher activity
                    // instead and only delay setRateInappPlan by 5500 ms on this thread's Handler.
                    timer2 = new Timer();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        timer2.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (dialogFirst != null) {
                                    dialogFirst.dismiss();
                                    timer2.cancel();
                                }
                                AdSettings_local.setRateInappPlan(FirstScreen.this);
                            }
                        }, 4000);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AdSettings_local.setRateInappPlan(FirstScreen.this);

                            }
                        }, 5500);
                    }
                }
            } else {
                AdSettings_local.setRateInappPlan(FirstScreen.this);
            }
        } else
            AdSettings_local.setRateInappPlan(FirstScreen.this);

        // get the height & width of screen in pixels
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Shrink the mode buttons on small screens
        if (height <= 320) {
            // convertToDp turns 110 into pixels, so both mode buttons become the same fixed square
            // and are centred in their LinearLayout.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(convertToDp(110), convertToDp(110));
            param.gravity = Gravity.CENTER;
            PopupMode.setLayoutParams(param);
            fullscreenMode.setLayoutParams(param);
        }

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Each launch turns the enable setting off and resets the day count; the exit dialog's
        // Exit button turns enable back on.
        settings.setEnable(false);
        settings.setDayCount(0);

        AdSettings_local.ShowingAd(this, 102, false, "fisrtscreen");
        AdSettings_local.showFirstscreenAdd(this, 102, "fisrtscreen", FullscreenAdId);

        AdSettings_local.setVersionCode(this, false);

        // A home press sets AdSettings_local.activity to true. The watcher is stopped and released
        // in onDestroy.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                AdSettings_local.activity = true;
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();

        // Fullscreen mode needs no overlay permission, so it opens the gallery directly with the
        // configured video count type and input type.
        fullscreenMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StaaticVariable.firstActivitybuttonClicked = true;
                Intent i = new Intent(FirstScreen.this, GalleryActivityNew.class);
                i.putExtra("flag", config.get_Videocount_Type());
                i.putExtra("inputType", config.get_Input_Type());

                i.putExtra("fullscreenmode", "fullscreen");
                startActivity(i);
            }
        });
        // Popup mode draws over other apps, so on API 23 and up the overlay permission is checked
        // first. Without it a dialog is shown, and its Open Settings button leads to
        // requestManageOverlayPermission. onActivityResult then launches the gallery in popup mode
        // if the permission was granted.
        PopupMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StaaticVariable.firstActivitybuttonClicked = true;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(FirstScreen.this)) {

                        showAlertDialog(FirstScreen.this, "Permission needed", getString(R.string.System_permission_dialog_message));

                    } else {
                        Intent i = new Intent(FirstScreen.this, GalleryActivityNew.class);
                        i.putExtra("flag", config.get_Videocount_Type());
                        i.putExtra("inputType", config.get_Input_Type());
                        i.putExtra("fullscreenmode", "popumode");
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(FirstScreen.this, GalleryActivityNew.class);
                    i.putExtra("flag", config.get_Videocount_Type());
                    i.putExtra("inputType", config.get_Input_Type());
                    i.putExtra("fullscreenmode", "popumode");
                    startActivity(i);
                }

                // Runs on every click, including when only the permission dialog was shown and no
                // activity was started.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Obtain the shared Tracker instance.
        MyTracker application = (MyTracker) getApplication();
        // The returned tracker is not kept; the call only makes sure the application's tracker
        // exists.
        application.getTracker(MyTracker.TrackerName.APP_TRACKER);

        btnInapp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstScreen.this, InAppActivity.class));
            }
        });
        btnSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The internal subtitle setting decides which of the two settings screens opens.
                if (settings.getCheckInternalSubtitle())
                    startActivity(new Intent(FirstScreen.this, textVideoSubtitileActivity.class));
                else
                    startActivity(new Intent(FirstScreen.this, SettingActivity.class));
            }
        });

    }

    /**
     * Compares the fully qualified class name with every running service the ActivityManager
     * reports; Integer.MAX_VALUE lifts the limit on how many are listed.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when an active network exists and reports itself connected. No active network
     * (null) counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * If any popup service is running, each one is minimized and the activity closes normally.
     * Otherwise the exit dialog is shown.
     */
    @Override
    public void onBackPressed() {

        // Popup service running: minimize it instead of showing the exit screen
        if ((isMyServiceRunning(Defaultserv.class, this) || isMyServiceRunning(serv.class, this)
                || isMyServiceRunning(serv2.class, this) || isMyServiceRunning(serv3.class, this)
                || isMyServiceRunning(AppopenService.class, this))) {
            // Each service is minimized only when it is running and its static instance reference
            // is set. Any exception is swallowed so the back press still reaches
            // super.onBackPressed and closes the activity.
            try {
                if (isMyServiceRunning(Defaultserv.class, this) && Defaultserv.ConDefSer != null) {
                    Defaultserv.ConDefSer.minimizeMethod();
                }
                if (isMyServiceRunning(serv.class, this) && serv.ConServ != null) {
                    ((serv) serv.ConServ).minimizeMethod();
                }
                if (isMyServiceRunning(serv2.class, this) && serv2.ConServ2 != null) {
                    ((serv2) serv2.ConServ2).minimizeMethod();
                }
                if (isMyServiceRunning(serv3.class, this) && serv3.ConServ3 != null) {
                    ((serv3) serv3.ConServ3).minimizeMethod();
                }
                if (isMyServiceRunning(AppopenService.class, this) && AppopenService.ConAppopenService != null) {
                    ((AppopenService) AppopenService.ConAppopenService).minimizeMethod();
                }
            } catch (Exception e) {
            }

            super.onBackPressed();

        } else {
            new ExitDialog(this).show();
        }
    }

    /**
     * Despite the name, this converts a dp value to pixels: dp times density, plus 0.5 so the int
     * cast rounds to the nearest pixel. At density 2.625, 110 gives 288.75 + 0.5 = 289.25, so 289
     * pixels.
     */
    public static int convertToDp(int dp) {
        return (int) ((dp * navigation.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    protected void onStop() {
        // onStart polls for the ad again
        if (handler != null) {
            // Passing null removes every pending runnable on this handler, which ends the polling
            // loop started in onStart.
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Runs on every start, before the ad checks, with the full list of screen names.
        AdSettings_local.setQueryFire(this, Activity_name);
        // Native ad lists are rebuilt only when the manager's reInitialise flag is set and the ad
        // conditions hold. The "screen_1" list registered here is the one
        // checkIfFirstScreenAdLoaded reads.
        if (NativeAdsManagerDorsalia.reInitialise) {
            if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))) {
                if (isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAd, "facebook_activity"))) {
                    Log.e("checkkk", "cehckkk");
                    try {
                        // Three garbage collection requests are made before the ad manager is
                        // initialised; any failure is only logged.
                        Runtime.getRuntime().gc();
                        Runtime.getRuntime().gc();
                        Runtime.getRuntime().gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NativeAdsManagerDorsalia.initialize(this);
                    NativeAdsManagerDorsalia.addNativeAdList("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", "YOUR_ADMOB_NATIVE_AD_UNIT_ID", "screen_1", 2, this);
                    NativeAdsManagerDorsalia.addNativeAdList("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", "YOUR_ADMOB_NATIVE_AD_UNIT_ID", "screen_2", 4, this);
                }
            }
        }
        // If the user has bought the in-app purchase, is offline or has native ads turned off, the
        // ad container is hidden instead of polled for.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))
                && isOnline() && AppSettings.getSettings(this).get_native_ads_on_off_flag()) {
            try {
                // If no ad is ready yet, it is checked again after 3000 ms and then every 500 ms
                // until the manager returns one. The handler stops re-posting once an ad is found,
                // or when the screen stops.
                if (!checkIfFirstScreenAdLoaded()) {
                    // Poll until the first screen ad becomes available
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!checkIfFirstScreenAdLoaded()) {
                                    // Re-posting itself keeps the check running every 500 ms. When
                                    // an ad is found nothing is posted, so the loop ends.
                                    handler.postDelayed(this, 500);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.setVisibility(View.GONE);
        }
        super.onStart();
    }

    /**
     * Returns true as soon as the manager returns any object for "screen_1", even if it is neither
     * wrapper type and nothing gets shown. Returns false only for null, which keeps onStart's
     * polling alive.
     */
    private boolean checkIfFirstScreenAdLoaded() {
        boolean flag = false;
        Object object = NativeAdsManagerDorsalia.getNativeAdsForList("screen_1", this);

        if (object != null) {
            if (object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                loadFirstScreenAds(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) object).getNextAds());
            } else if (object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                loadFirstScreenAds(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) object).getNextAds());
            }
            flag = true;
        }

        return flag;
    }

    /**
     * Chooses the layout by the ad's runtime type: Facebook NativeAd or Google UnifiedNativeAd. In
     * both cases the container's old views are removed before the new one is added, so at most one
     * ad is shown. Any other object changes nothing.
     */
    private void loadFirstScreenAds(Object object) {
        if (object instanceof NativeAd) {
            View adViewLayout = LayoutInflater.from(this).inflate(R.layout.facebook_firstscreen_ads_mohit, null);
            NativeAdsManagerDorsalia.inflateAdFacebook((com.facebook.ads.NativeAd) object, adViewLayout, this);

            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adViewLayout);
        } else if (object instanceof UnifiedNativeAd) {
            LinearLayout googleUnifiedView = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unified_first_screen, null);
            com.google.android.gms.ads.formats.UnifiedNativeAdView unifiedNativeAdView = (com.google.android.gms.ads.formats.UnifiedNativeAdView) googleUnifiedView.findViewById(R.id.ads);
            NativeAdsManagerDorsalia.inflateAdGoogle((com.google.android.gms.ads.formats.UnifiedNativeAd) object, unifiedNativeAdView);

            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.setVisibility(View.VISIBLE);
            error_in_facebook_ads = true;
            nativeAdContainer.addView(googleUnifiedView);
        }
    }

    @Override
    protected void onResume() {


        super.onResume();

        // Sets the landscape activity number to 1 for this screen each time it comes to the front.
        settings.activityNumberForLandscape = 1;

        // Orientation is only forced on API 26 and up: landscape when fullscreen landscape is
        // enabled, sensor portrait otherwise.
        if (settings.fullScreenModeLandscape) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                con.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }


    }

    /**
     * Before Honeycomb a non-cancellable progress dialog is shown here and dismissed by the Timer
     * in onCreate. On later versions a launcher activity is started instead and dialogFirst stays
     * null.
     */
    public void openDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dialogFirst = new Dialog(this);
            dialogFirst.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFirst.setContentView(R.layout.show_progress);
            dialogFirst.setCancelable(false);
            dialogFirst.show();
        } else {
            Intent i = new Intent(this, LauncherScreen.class);
            startActivity(i);
        }
    }

    @SuppressLint("NewApi")
    private static int getDimension() {
        Display display = navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width <= height) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * Runs one ping as a child process and blocks until it exits. Exit code 0, meaning a reply
     * came back, counts as online. Any exception, such as the command not being available or the
     * wait being interrupted, returns false.
     */
    public static Boolean isAvailable() {
        try {
            Process process = Runtime.getRuntime().exec("ping -c 1    www.google.com");
            boolean online = process.waitFor() == 0;

            if (online) {
                System.out.println("Internet access");

            } else {
                System.out.println("No Internet access");
            }
            return online;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Checks whether SYSTEM_ALERT_WINDOW is granted
    private boolean inSYSTEM_ALERT_WINDOW_Alowed() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isWriteExternalAllowed() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(23)
    private boolean isReadPhoneStateAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The order of the array sets the order of grantResults: write storage first, read phone state
     * second.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERMISSION_CODE);
    }

    /**
     * Each denied permission is checked for a rationale. No rationale means the system will not
     * ask again, so never ask again is recorded and the settings dialog is shown. Otherwise the
     * matching *_granted flag is set, and ToastShow then explains why the app needs it and closes
     * the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {

            // Index 0 is write storage and index 1 is read phone state, matching the request
            // array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionflag.setNeverAskAgain(true);
                    showAlertDialogWriteStorage(FirstScreen.this, "Allow Permission", getString(R.string.permission_dialog_message));
                } else {
                    Write_storage_granted = true;
                }
            }

            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(FirstScreen.this, Manifest.permission.READ_PHONE_STATE)) {
                    permissionflag.setNeverAskAgain(true);
                    showAlertDialogWriteStorage(FirstScreen.this, "Allow Permission", getString(R.string.permission_dialog_message));
                } else {
                    Read_State_granted = true;
                }
            }
            ToastShow();
        }
    }

    // The *_granted flags mark permissions that were denied but may still be asked again
    void ToastShow() {
        // Both flags set gives the combined message; each single flag gives its own message. Any
        // of the three cases finishes the activity. With neither flag set the screen stays open.
        if (Write_storage_granted && Read_State_granted) {
            Toast.makeText(FirstScreen.this, "Video Popup needs Read Phone State and  Write Storage Permissions to work.", Toast.LENGTH_LONG).show();
            finish();
        } else if (Read_State_granted) {
            Toast.makeText(FirstScreen.this, "Video Popup needs Read Phone State Permission to work.", Toast.LENGTH_LONG).show();
            finish();
        } else if (Write_storage_granted) {
            Toast.makeText(FirstScreen.this, "Video Popup needs Write Storage Permission to work.", Toast.LENGTH_LONG).show();
            finish();
        }
        // Cleared in every case so the next permission result starts from false.
        Write_storage_granted = false;
        Read_State_granted = false;
    }

    /**
     * Opens the system overlay settings for this package only on API 23 and up and only if the
     * permission is still missing. Otherwise it does nothing and no result comes back.
     */
    public void requestManageOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // On return from overlay settings, popup mode is launched if the permission is now
        // granted; otherwise a toast explains that popup mode needs it.
        if (requestCode == REQUEST_OVERLAY_PERMISSION && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "Popup mode cannot be used without this Permission", Toast.LENGTH_LONG).show();

            } else {
                Intent i = new Intent(this, GalleryActivityNew.class);
                i.putExtra("flag", config.get_Videocount_Type());
                i.putExtra("inputType", config.get_Input_Type());
                i.putExtra("fullscreenmode", "popumode");
                startActivity(i);
            }
        }

        // On return from the app details screen, both permissions are checked again. If either is
        // still missing the dialog is shown again, so the user either grants both or leaves
        // through Cancel, which finishes the activity.
        if (requestCode == REQUEST_RUNTIME_PERMISSION && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(isReadPhoneStateAllowed() && isWriteExternalAllowed())) {
                showAlertDialogWriteStorage(FirstScreen.this, "Allow Permission", getString(R.string.permission_dialog_message));
            }
        }

        // resultCode -1 is Activity.RESULT_OK.
        if (requestCode == 3231 && resultCode == -1) {
            finish();
        }
    }

    /**
     * Dialog for the missing overlay permission. The button labelled Cancel only closes the
     * dialog, while Open Settings calls requestManageOverlayPermission. With setCancelable(false),
     * back presses and outside touches do not close it.
     */
    public void showAlertDialog(Activity activity, String Title,
                                CharSequence message) {
        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(activity);
        if (Title != null)
            alertBuilder.setTitle(Title);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        alertBuilder.setNegativeButton("Open Settings",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestManageOverlayPermission();
                    }
                });
        alertBuilder.setCancelable(false);
        alertBuilder.show();

    }

    /**
     * Dialog for missing runtime permissions. Cancel closes the whole activity, because the screen
     * cannot work without them. Open Settings opens this app's details page with
     * REQUEST_RUNTIME_PERMISSION, so onActivityResult can check again.
     */
    public void showAlertDialogWriteStorage(Activity activity, String Title,
                                            CharSequence message) {
        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(activity);
        if (Title != null)
            alertBuilder.setTitle(Title);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        alertBuilder.setNegativeButton("Open Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_RUNTIME_PERMISSION);
                    }
                });
        alertBuilder.setCancelable(false);
        alertBuilder.show();

    }

    /**
     * Exit dialog shown from onBackPressed when no popup service is running. It finishes the
     * activity it was created with through the Exit button, and every button press also dismisses
     * it.
     */
    public class ExitDialog extends Dialog implements
            android.view.View.OnClickListener {
        public Dialog dialog;
        public Context context;
        public LinearLayout Exit;
        public RelativeLayout AudioEditor, VideoEditor, YoutubePopup, MoreAppz;


        public ExitDialog(Context con) {
            super(con);
            this.context = con;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_exit);

            // An interstitial is shown over the exit dialog only if the user has not bought the
            // in-app purchase, is online and the shared ad has already loaded.
            if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(FirstScreen.this, AdFlags.purchaseFlag, "InApp"))) {
                if (isOnline()) {
                    if (AdSettings_local.interstitialAd != null && AdSettings_local.interstitialAd.isLoaded()) {
                        AdSettings_local.interstitialAd.show();
                    }
                }
            }
            // A transparent window background so only the layout's own shapes show.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Exit = (LinearLayout) findViewById(R.id.Exit_button);
            AudioEditor = (RelativeLayout) findViewById(R.id.AudioEditor_button);
            VideoEditor = (RelativeLayout) findViewById(R.id.VideoEditor_button);
            YoutubePopup = (RelativeLayout) findViewById(R.id.YoutubePopup_button);
            MoreAppz = (RelativeLayout) findViewById(R.id.MoreApps_button);
            Exit.setOnClickListener(this);
            AudioEditor.setOnClickListener(this);
            VideoEditor.setOnClickListener(this);
            YoutubePopup.setOnClickListener(this);
            MoreAppz.setOnClickListener(this);


            // Touches outside do not close the dialog; only a button press dismisses it.
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // On Honeycomb and later, Exit turns the enable setting back on and starts
                // CheckRecentRun if it is not already running, then finishes the host activity.
                case R.id.Exit_button:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        settings.setEnable(true);
                        if (!isMyServiceRunning(CheckRecentRun.class, FirstScreen.this)) {
                            startService(new Intent(FirstScreen.this, CheckRecentRun.class));
                        }
                    }
                    ((Activity) this.context).finish();
                    break;
                case R.id.AudioEditor_button:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.audioeditor")));

                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorsalia.audioeditor")));

                    }
                    break;
                case R.id.VideoEditor_button:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.videoeditor")));

                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorsalia.videoeditor")));

                    }
                    break;
                case R.id.YoutubePopup_button:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.addmusictovideo")));

                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorsalia.addmusictovideo")));

                    }
                    break;
                case R.id.MoreApps_button:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio")));

                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio")));

                    }
                    break;
                default:
                    break;
            }
            // Runs after every case, including the default, so any click closes the dialog.
            dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the home button watcher started in onCreate and drops the reference.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }
        super.onDestroy();
    }
}
