/*
 * Drives ad, in-app offer and rating prompt behaviour from string flags kept in the default
 * SharedPreferences, each under a key made of a flag name plus a screen suffix. Remote settings
 * come from the Firebase node "results" into adList, and setAdsFlagsUsingParse turns them into
 * those preferences; setQueryFire and setQueryFireTime decide when to fetch. Each screen visit
 * through ShowingAd bumps per-screen counters in checkAddFlag, then ShowAd compares them with the
 * remote thresholds in adsDisplayFlag and shows the shared interstitial that showFirstscreenAdd
 * loads. Banner display, banner lifecycle, the app-version user type and the rate/in-app prompts
 * all use the same preference helpers.
 */
package com.dorsalia.showad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalia.service.AppopenService;
import com.dorsalia.service.Defaultserv;
import com.dorsalia.service.serv;
import com.dorsalia.service.serv2;
import com.dorsalia.service.serv3;
import com.dorsalia.setting.AppSettings;
import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.InAppActivity;
import com.fenvonix.videopopup.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class AdSettings_local {
    /**
     * One-shot gate for setQueryFire: it starts true when the class loads and is cleared after the
     * first fetch check, so later calls do nothing until something sets this public field back to
     * true.
     */
    public static boolean activity = true;
    /**
     * Banner view found by show_bannerAdd; setUnsetBannerAd later pauses, resumes or destroys
     * whichever view was stored last.
     */
    static AdView adView;
    /**
     * A Handler built with no arguments binds to the looper of the thread that first loads this
     * class, so updateUI runs on that thread.
     */
    public static Handler myHandler = new Handler();;
    /**
     * Shared interstitial created by showFirstscreenAdd; adsDisplayFlag shows it only when it is
     * non-null and loaded.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Lets onAdLoaded run the display check only once; it is cleared after the first qualifying
     * load, so reloads after an ad closes do not trigger a display on their own.
     */
    public static boolean adflag = true;
    /**
     * Set by ShowingAd before its worker thread starts, because that thread posts whatever this
     * field holds.
     */
    public static Runnable updateRunnable;
    /**
     * Rows from the last Firebase snapshot; the listener clears and refills it, and
     * setAdsFlagsUsingParse reads it.
     */
    public static List<AdValueFirebase> adList = new ArrayList();
    public static List<NativeAd> adObj = new ArrayList();

    /**
     * Decides whether to show the interstitial from counters read by ShowAd or onAdLoaded, and
     * passes co (or co - 1) to setCounter to choose the next OnlyOnce value.
     */
    public static void adsDisplayFlag(boolean _flag_on_off, int _local_counter, int _param_counter, int _local_counter_init,
                                      int _param_counter_init, boolean _flag_2, Context context, int co, String ref) {
        Log.e("ads ", "display=" + _flag_on_off + "   " + _local_counter + "   " + _param_counter + "   " + _param_counter_init +
                "    " + _local_counter_init + "  " + _flag_2 + "   " + co);
        // A local counter of exactly 1000 takes a separate path that shows only when the OnlyOnce
        // flag is true. Any other count only needs to reach the remote threshold.
        if (_flag_on_off && _local_counter == 1000 && _local_counter_init >= _param_counter_init) {
            if (_flag_2) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // setCounter resets the app counter to -1 either way. With an odd co, this
                    // path writes OnlyOnce "true".
                    setCounter(co, context, ref);
                }
            }
        } else if (_flag_on_off && _local_counter >= _param_counter && _local_counter_init >= _param_counter_init) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Passing co - 1 flips the parity, so for an odd co this path writes OnlyOnce
                // "false" and for an even co it writes "true".
                setCounter(co - 1, context, ref);
            }
        }
    }

    /**
     * Parity picks the OnlyOnce value (even gives "false", odd gives "true"). Both branches
     * restart the app counter at -1, so checkAddFlag needs as many increments again before the
     * next show.
     */
    public static void setCounter(int _co, Context context, String ref) {
        if (_co % 2 == 0) {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "-1", ref);
            setPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, "false", ref);
        } else {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, "-1", ref);
            setPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, "true", ref);
        }
    }

    /**
     * Reads the last fetch time and the refetch interval from the "Query" preferences. When the
     * query flag is on, it fetches only once the interval has passed; when the flag is off, it
     * fetches on every call.
     */
    public static void setQueryFireTime(Context context, String[] acti_ref) {
        Log.e("qurytime==", "q" + getPreferencesCustom(context, AdFlags.QueryFlag_FireTme, "Query"));
        long Time_last_fire = stringToint(getPreferencesCustom(context, AdFlags.QueryFlag_FireTme, "Query"));
        long Time_current = System.currentTimeMillis();
        // The stored interval is in hours, converted to milliseconds; for example "6" gives
        // 6*60*60*1000 = 21,600,000. The default "0" makes any elapsed time enough.
        long fireApi_time = stringToint(getPreferencesCustom(context, AdFlags.QueryFlag_Time, "Query")) * 60 * 60 * 1000;
        long total_time = Time_current - Time_last_fire;
        // The absolute difference is taken, so a stored time later than now still counts as
        // elapsed time instead of blocking the fetch.
        if (total_time < 0) {
            total_time = total_time * (-1);
        }
        if (toBoolean(getPreferencesCustom(context, AdFlags.QueryFlag_ON_OFF, "Query"))) {
            if (total_time >= fireApi_time) {
                setAdsFlagsUsingParseFirebase(context);
            }
        } else {
            setAdsFlagsUsingParseFirebase(context);
        }
    }

    // To check service running or not
    private static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for the interstitial check after checkAddFlag has counted a visit. Nothing
     * happens once the purchase flag is "true", or while any of the five listed services is
     * running.
     */
    public static void ShowAd(Context context, int _Co, String ref) {
        if (!toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
            //Its Necessary To Check Whether Any Services Are Running Or Not
            if (isMyServiceRunning(Defaultserv.class, context)
                    || isMyServiceRunning(serv.class, context)
                    || isMyServiceRunning(serv2.class, context)
                    || isMyServiceRunning(serv3.class, context)
                    || isMyServiceRunning(AppopenService.class, context)) {
                Log.e("Local", "dont load ad");
            } else {
                Log.e("Local", " load ad");
                // All six values are read with the same ref suffix that checkAddFlag incremented.
                // Missing keys fall back to the defaults in getPreferences: flag "false", counters
                // "-1", OnlyOnce "true".
                boolean _flag_on_off = toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, ref));
                int local_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, ref));
                int param_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, ref));
                int init_app_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, ref));
                int init_parse_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, ref));
                boolean _flag_2 = toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, ref));
                adsDisplayFlag(_flag_on_off, local_counter, param_counter, init_app_counter, init_parse_counter, _flag_2, context, _Co, ref);
            }
        }
    }

    /**
     * Applies each remote row to preferences for every screen name in acti_ref. The id decides
     * which flags are written. Id, counter and init must be decimal integers, because
     * Integer.parseInt throws on anything else and this loop does not catch it.
     */
    public static void setAdsFlagsUsingParse(Context context, String[] acti_ref) {
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                int act_ID = Integer.parseInt(adList.get(i).getAct_Id());
                String act_name = adList.get(i).getAct_Name();
                boolean act_flag = Boolean.parseBoolean(adList.get(i).getAct_Flag());
                int act_counter = Integer.parseInt(adList.get(i).getAct_Counter());
                int act_init = Integer.parseInt(adList.get(i).getAct_Init());
                for (String ref : acti_ref) {
                    Log.e("data", "details-" + act_ID + "   " + act_name + "    " + act_counter + "     " +
                            act_init + "  " + act_flag);

                    // Even ids up to 200 configure the interstitial for each screen whose ref
                    // occurs anywhere in act_name. For example, id 4 with name "Main,Player"
                    // updates the suffixes "Main" and "Player" when both are in acti_ref.
                    if (act_ID % 2 == 0 && act_ID != 3002 && act_ID <= 200) {
                        if (act_name.contains(ref)) {
                            setPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, act_flag + "", ref);
                            setPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, act_counter + "", ref);
                            setPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, act_init + "", ref);
                        }
                    } else {
                        // Odd ids up to 200 land here and configure the banner flag and banner
                        // threshold for matching screens. Even ids above 200 skip this and reach
                        // the fixed-id branches below.
                        if (act_ID < 1000 && act_ID <= 200) {
                            if (act_name.contains(ref)) {
                                setPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, act_flag + "", ref);
                                setPreferencesCustom(context, AdFlags.Banner_Init_Parse, act_init + "", ref);
                            }
                        } else if (act_ID == 201) {
                            // The fixed-id cases ignore ref and write under constant suffixes, so
                            // each one is rewritten once per entry in acti_ref with the same
                            // value.
                            setPreferencesCustom(context, AdFlags.FaceboookAd, act_flag + "", "facebook_activity");
                        } else if (act_ID == 202) {
                            setPreferencesCustom(context, AdFlags.FaceboookAd, act_flag + "", "navigation_native_ads_Inside_Bucket");
                        } else if (act_ID == 203) {
                            setPreferencesCustom(context, AdFlags.FaceboookFirstScreen, act_flag + "", "Faceboook_FirstScreen");
                        } else if (act_ID == 204) {
                            Log.d("205 facebook case==", act_flag+"facebook_activity");
                            // Only the counter is stored for this id; its flag is logged and
                            // discarded.
                            setPreferencesCustom(context, AdFlags.fbRequestCounter, act_counter+"", "facebook_multiad_request");
                        } else if (act_ID == 205) {
                            Log.e("205 facebook case==", act_flag+"facebook_activity");
                            setPreferencesCustom(context, AdFlags.galleryMultyAds, act_flag+"", "gallery_multy_ads");
                            setPreferencesCustom(context, AdFlags.galleryMultyAdsCounter, act_counter+"", "gallery_multy_ads");
                        } else if (act_ID == 206) {
                            Log.e("205 facebook case==", act_flag+"facebook_activity");
                            setPreferencesCustom(context, AdFlags.galleryMultyAdsInside, act_flag+"", "gallery_multy_ads_inside");
                            setPreferencesCustom(context, AdFlags.galleryMultyAdsCounterInside, act_counter+"", "gallery_multy_ads_inside");
                        } else if (act_ID == 1001) {
                            // Id 1001 sets the query on/off flag and the refetch interval in hours
                            // that setQueryFireTime reads.
                            setPreferencesCustom(context, AdFlags.QueryFlag_ON_OFF, act_flag + "", "Query");
                            setPreferencesCustom(context, AdFlags.QueryFlag_Time, act_counter + "", "Query");
                        } else if (act_ID == 3001) {
                            setPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, act_flag + "", "Inapp_activity_dialog");
                            setPreferencesCustom(context, AdFlags.InappAleart_ParseCounter, act_counter + "", "Inapp_activity_dialog");
                        } else if (act_ID == 3002) {
                            setPreferencesCustom(context, AdFlags.RatingAleart_Flag_ON_OFF, act_flag + "", "Rating_dialog_show");
                            setPreferencesCustom(context, AdFlags.RatingAleart_ParseCounter, act_counter + "", "Rating_dialog_show");
                        } else if (act_ID == 4001) {
                            // Ids 4001 to 4006 go to AppSettings instead of these preferences:
                            // counters for the screen native-ad preferences, flags for the on/off
                            // switches.
                            AppSettings.getSettings(context).set_screen_1_native_ads_preference(act_counter);
                            Log.e(" ratings  call", "lkyes");
                        } else if (act_ID == 4002) {
                            AppSettings.getSettings(context).set_screen_1_facebook_native_ads_flag(act_flag);
                        } else if (act_ID == 4003) {
                            AppSettings.getSettings(context).set_screen_1_google_ads_on_off_flag(act_flag);
                        } else if (act_ID == 4004) {
                            AppSettings.getSettings(context).set_screen_2_native_ads_preference(act_counter);
                        } else if (act_ID == 4005) {
                            Log.e(" ratings  call", "lkyes");
                            AppSettings.getSettings(context).set_screen_2_facebook_native_ads_flag(act_flag);
                        } else if (act_ID == 4006) {
                            AppSettings.getSettings(context).set_screen_2_google_ads_on_off_flag(act_flag);
                        }
                    }
                }
                // The fetch timestamp is written after each row, so after the loop it holds the
                // time the last row was applied.
                setPreferencesCustom(context, AdFlags.QueryFlag_FireTme, System.currentTimeMillis() + "", "Query");
            }
        }
    }

    /**
     * Counts one visit to screen ref on three counters. Each increments only while at or below its
     * cap, so the app counter stops at 100001 and the two init counters stop at 1001.
     */
    public static void checkAddFlag(Context context, String ref) {
        if (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, ref)) <= 100000) {
            setPreferencesCustom(context, AdFlags.FullScreen_AppCounter, (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, ref)) + 1) + "", ref);
        }
        // The init counter is never reset by setCounter, so once it passes the remote init
        // threshold it stays past it. The thresholds only delay the first ads.
        if (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, ref)) <= 1000) {
            setPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, (stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, ref)) + 1) + "", ref);
        }
        if (stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, ref)) <= 1000) {
            setPreferencesCustom(context, AdFlags.Banner_Init_App, (stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, ref)) + 1) + "", ref);
        }
    }

    /**
     * Every flag is stored as key plus screen suffix, so the same flag name keeps separate values
     * per screen.
     */
    public static void setPreferencesCustom(Context context, String key, String value, String acti_name) {
        setPreferences(context, key + acti_name, value);
    }

    /**
     * commit writes synchronously and its success result is ignored.
     */
    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Matches the full key case-insensitively against each known flag plus acti_ref to pick that
     * flag's default. An unknown key, or a stored empty string, yields null.
     */
    public static String getPreferences(Context context, String key, String acti_ref) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String outputVal = "";
        if (key.equalsIgnoreCase(AdFlags.Banner_Flag_ON_OFF + acti_ref)) {
            // Banner defaults are flag "true" and both thresholds "-1", so -1 >= -1 lets a banner
            // show before any remote data has arrived.
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_App + acti_ref)) {
            outputVal = prefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_Parse + acti_ref)) {
            outputVal = prefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Flag_ON_OFF + acti_ref)) {
            outputVal = prefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_App_OnlyOnce + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_AppCounter + acti_ref)) {
            outputVal = prefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_ParseCounter + acti_ref)) {
            outputVal = prefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_AppCounter + acti_ref)) {
            outputVal = prefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_ParseCounter + acti_ref)) {
            outputVal = prefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_ON_OFF + acti_ref)) {
            outputVal = prefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_FireTme + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_Time + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.purchaseFlag + acti_ref)) {
            outputVal = prefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookAd + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookFirstScreen + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Rating_InappCounter + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.Inapp_counter + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_ON_OFF + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_ParseCounter + acti_ref)) {
            // Default thresholds: the in-app offer after 10 counted visits, the rating dialog
            // after 5.
            outputVal = prefs.getString(key, "10");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_ON_OFF + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_ParseCounter + acti_ref)) {
            outputVal = prefs.getString(key, "5");
        } else if (key.equalsIgnoreCase(AdFlags.appVersionflagSetUnset + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.appVersionNew + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.appVersionPrev + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.userType + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.Purchage_Feature_flag_ON_OFF + acti_ref)) {
            outputVal = prefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.PurchageAppCounter + acti_ref)) {
            outputVal = prefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.PurchageParseCounter + acti_ref)) {
            outputVal = prefs.getString(key, "2");
        }else if (key.equalsIgnoreCase(AdFlags.fbRequestCounter + acti_ref)) {
            outputVal = prefs.getString(key, "1");
        }else if (key.equalsIgnoreCase(AdFlags.galleryMultyAds + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.galleryMultyAdsCounter + acti_ref)) {
            outputVal = prefs.getString(key, "20");
        }else if (key.equalsIgnoreCase(AdFlags.galleryMultyAdsInside + acti_ref)) {
            outputVal = prefs.getString(key, "true");
        }else if (key.equalsIgnoreCase(AdFlags.galleryMultyAdsCounterInside + acti_ref)) {
            outputVal = prefs.getString(key, "20");
        }
        // A key matching none of the branches leaves outputVal empty, so it also returns null here
        // instead of an empty string.
        if (TextUtils.isEmpty(outputVal)) {
            return null;
        }
        return outputVal;
    }

    /**
     * Builds the stored key the same way setPreferencesCustom does, and also passes the suffix so
     * getPreferences can match its default.
     */
    public static String getPreferencesCustom(Context context, String key, String acti_name) {
        return getPreferences(context, key + acti_name, acti_name);
    }

    /**
     * Hand-written decimal parse with an optional leading minus; for example "-12" gives -(1*10+2)
     * = -12. The input must be non-null and non-empty, and characters are not checked to be
     * digits.
     */
    public static int stringToint(String str) {
        int result = 0;
        int length = str.length();
        boolean negative = false;
        int i = 0;
        if (str.charAt(0) == '-') {
            negative = true;
            i = 1;
        }
        for (; i < length; i++) {
            result = result * 10 + (str.charAt(i) - '0');
        }
        if (negative) {
            return -result;
        }
        return result;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case; null or any other text gives
     * false.
     */
    public static boolean toBoolean(String s) {
        try {
            boolean ret = Boolean.parseBoolean(s);
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Falls back to 2 when the text is not an integer, the same value getPreferences uses as the
     * purchase threshold default.
     */
    public static int toInt(String s) {
        try {
            int ret = Integer.parseInt(s);
            return ret;
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Falls back to 20, the same value getPreferences uses as the default for both gallery
     * counters.
     */
    public static int toIntformultiAd(String s) {
        try {
            int ret = Integer.parseInt(s);
            return ret;
        } catch (Exception e) {
            return 20;
        }
    }

    /**
     * Shows at most one prompt per call. The in-app offer takes priority when enabled, its visit
     * counter has reached the threshold and nothing is purchased; otherwise the rating dialog is
     * tried. This method only reads and resets the counters.
     */
    public static void setRateInappPlan(final Context context) {
        if (toBoolean(getPreferencesCustom(context, AdFlags.InappAleart_Flag_ON_OFF, "Inapp_activity_dialog"))
                && stringToint(getPreferencesCustom(context, AdFlags.Inapp_counter, "firstactivity")) >= stringToint(getPreferencesCustom(context, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog"))
                && !toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
            // The counter goes back to 0 before the screen opens, so the next offer needs a full
            // threshold of visits again.
            setPreferencesCustom(context, AdFlags.Inapp_counter, "0", "firstactivity");
            context.startActivity(new Intent(context, InAppActivity.class));
        } else if (toBoolean(getPreferencesCustom(context, AdFlags.RatingAleart_Flag_ON_OFF, "Rating_dialog_show"))
                && stringToint(getPreferencesCustom(context, AdFlags.Rating_InappCounter, "firstactivity")) >= stringToint(getPreferencesCustom(context, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show"))) {
            setPreferencesCustom(context, AdFlags.Rating_InappCounter, "0", "firstactivity");
            openDialog(context);
        }
    }

    /**
     * Shows a non-cancelable dialog with feedback, rate and dismiss buttons. Any exception while
     * building or showing it is swallowed, for example when the context cannot host a window.
     */
    public static void openDialog(final Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);
            dialog.setCancelable(false);
            dialog.show();
            Button feedback = (Button) dialog.findViewById(R.id.feedback);
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                    feedbackIntent.setType("text/plain");
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Video Popup Player - Android");
                    feedbackIntent.setData(Uri.parse("mailto:" + "support@appmaker.example"));
                    // NEW_TASK lets the email chooser start even when the dialog's context is not
                    // an Activity.
                    feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(feedbackIntent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button like = (Button) dialog.findViewById(R.id.like);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.fenvonix.videopopup");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // Tries the store app first; if no activity handles that URI, the same
                            // listing opens in a browser. The outer catch absorbs a failure of the
                            // fallback too.
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.fenvonix.videopopup")));
                        }
                    } catch (Exception z) {
                        z.printStackTrace();
                    }
                }
            });
            Button nothanks = (Button) dialog.findViewById(R.id.nothanks);
            nothanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this button closes the dialog; feedback and rate leave it open behind
                    // the launched screen.
                    dialog.dismiss();
                }
            });
        }
        catch (Exception e){
        }
    }

    /**
     * Online means an active network exists and reports connected; no actual reachability check is
     * made.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        System.out.println("Internet access");
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Runs the fetch-time check once per process and then clears the gate.
     */
    public static void setQueryFire(Context context, String[] _acti_ref) {
        if (activity) {
            Log.e("query call yes", "devyes");
            setQueryFireTime(context, _acti_ref);
            activity = false;
        }
    }

    /**
     * Shows the banner for screen ref when the banner flag is on and the banner visit counter has
     * reached its threshold. The context must be an Activity whose layout has mainadView, because
     * of the cast and the lookup.
     */
    public static void show_bannerAdd(Context context, String ref) {
        if (toBoolean(getPreferencesCustom(context, AdFlags.Banner_Flag_ON_OFF, ref)) && stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_App, ref)) >= stringToint(getPreferencesCustom(context, AdFlags.Banner_Init_Parse, ref))) {
            adView = (AdView) ((Activity) context).findViewById(R.id.mainadView);
            System.out.print(isOnline(context));
            // The view is hidden rather than left empty when offline or after a purchase. If the
            // threshold check fails, its visibility is left untouched.
            if (isOnline(context) && !toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Optionally shows the banner right away, then defers the visit count and interstitial check
     * to myHandler through a short-lived thread.
     */
    public static void ShowingAd(final Context context, final int _Co, final boolean _flag, final String ref) {
        if (_flag)
            show_bannerAdd(context, ref);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doTask();
            }
        });
        // the thread posts updateRunnable, so it is set first
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateUI(context, _Co, _flag, ref);
            }
        };
        thread.start();
    }

    /**
     * postAtTime takes an uptime in milliseconds since boot; 500 is already past, so the runnable
     * is queued to run as soon as the handler's looper reaches it.
     */
    public static void doTask() {
        myHandler.postAtTime(updateRunnable, 500);
    }

    /**
     * Counts the visit before checking, so this visit's increment is already included when ShowAd
     * compares the thresholds. removeCallbacks then drops any further queued copies of the same
     * runnable.
     */
    public static void updateUI(final Context context, int _Co, final boolean _flag, final String ref) {
        checkAddFlag(context, ref);
        ShowAd(context, _Co, ref);
        myHandler.removeCallbacks(updateRunnable);
    }

    /**
     * Creates a fresh interstitial for the given ad unit, replacing the shared one, unless the
     * purchase flag is set. Its listener reloads after each close, so ShowAd later finds a loaded
     * ad.
     */
    public static void showFirstscreenAdd(final Context context, final int Count, final String ref,
                                          String FIRST_FULLSCREEN_ADD) {
        //PurchanageFlag
        if (!toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(FIRST_FULLSCREEN_ADD);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4").build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4").build();
                    // Reloading right after close keeps an ad ready for the next adsDisplayFlag
                    // call.
                    interstitialAd.loadAd(adRequest);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    // While any listed service runs, adflag stays true, so a later load can still
                    // perform the first-screen check.
                    if (isMyServiceRunning(Defaultserv.class, context)
                            || isMyServiceRunning(serv.class, context)
                            || isMyServiceRunning(serv2.class, context)
                            || isMyServiceRunning(serv3.class, context)
                            || isMyServiceRunning(AppopenService.class, context)) {
                        Log.e("Local", "dont load ad");
                    } else {
                        if (adflag) {
                            Log.e("Local", " load ad");
                            boolean _flag_on_off = toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_Flag_ON_OFF, ref));
                            int local_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_AppCounter, ref));
                            int param_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_ParseCounter, ref));
                            int init_app_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_AppCounter, ref));
                            int init_parse_counter = stringToint(getPreferencesCustom(context, AdFlags.FullScreen_Init_ParseCounter, ref));
                            boolean _flag_2 = toBoolean(getPreferencesCustom(context, AdFlags.FullScreen_App_OnlyOnce, ref));
                            adsDisplayFlag(_flag_on_off, local_counter, param_counter, init_app_counter, init_parse_counter,
                                    _flag_2, context, Count, ref);
                            // Cleared even when adsDisplayFlag declined to show, so only the first
                            // load after adflag is set gets this immediate check.
                            adflag = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * On the first call (flag default "true") the current versionName is saved as the previous
     * version and the flag is cleared. Every call stores the current version as new. With
     * _saveData, a user type still at 0 becomes 1 when the versions differ, otherwise 2.
     */
    public static void setVersionCode(Context context, boolean _saveData) {
        if (AdSettings_local.toBoolean(getPreferencesCustom(context, AdFlags.appVersionflagSetUnset, "version"))) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                String version = info.versionName;
                setPreferencesCustom(context, AdFlags.appVersionPrev, version, "version");
                setPreferencesCustom(context, AdFlags.appVersionflagSetUnset, "false", "version");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            String version = info.versionName;
            setPreferencesCustom(context, AdFlags.appVersionNew, version, "version");
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (_saveData) {
            // Example: a first call on version 2.0 stores prev 2.0 and new 2.0, so the type
            // becomes 2. The type becomes 1 only if prev was saved under an older version while
            // the type was still 0.
            if (!getPreferencesCustom(context, AdFlags.appVersionPrev, "version").equals(getPreferencesCustom(context, AdFlags.appVersionNew, "version"))) {
                if (stringToint(getPreferencesCustom(context, AdFlags.userType, "version")) == 0) {
                    setPreferencesCustom(context, AdFlags.userType, "1", "version");

                }
            } else {
                if (stringToint(getPreferencesCustom(context, AdFlags.userType, "version")) == 0) {
                    setPreferencesCustom(context, AdFlags.userType, "2", "version");
                }
            }
        }
    }

    /**
     * Applies the named lifecycle event, matched case-insensitively, to the stored banner. A null
     * adView is skipped, so calls before show_bannerAdd do nothing.
     */
    public static void setUnsetBannerAd(String _ondestory, Context context) {
        if (_ondestory.equalsIgnoreCase("onpause")) {
            if (adView != null)
                adView.pause();
        }
        if (_ondestory.equalsIgnoreCase("onresume")) {
            if (adView != null)
                adView.resume();
            // On resume the banner is hidden if a purchase happened while the screen was in the
            // background.
            if (adView != null && toBoolean(getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp"))) {
                adView.setVisibility(View.GONE);
            }
        }
        if (_ondestory.equalsIgnoreCase("ondestroy")) {
            try {
                if (adView != null)
                    adView.destroy();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Registers a listener on the "results" node. The listener stays attached, so every later data
     * change rebuilds adList and reapplies it. Each call adds another listener.
     */
    public static void setAdsFlagsUsingParseFirebase(final Context context) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("results");
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                adList.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // Every child must have all five fields, because a missing one makes
                    // getValue() null and toString() throws.
                    String act_counter = data.child("act_Counter").getValue().toString();
                    String act_Flag = data.child("act_Flag").getValue().toString();
                    String act_Id = data.child("act_Id").getValue().toString();
                    String act_init = data.child("act_Init").getValue().toString();
                    String act_name = data.child("act_Name").getValue().toString();
                    Log.e("act_Counter=", "" + act_counter);
                    Log.e("act_Flag=", "" + act_Flag);
                    Log.e("act_Id=", "" + act_Id);
                    Log.e("act_Init=", "" + act_init);
                    Log.e("act_Name=", "" + act_name);
                    adList.add(new AdValueFirebase(act_counter, act_Flag, act_Id, act_init, act_name));
                }
                // Applies the rebuilt list to the screen names held in FirstScreen.Activity_name;
                // setAdsFlagsUsingParse also records the fetch time.
                setAdsFlagsUsingParse(context, FirstScreen.Activity_name);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
