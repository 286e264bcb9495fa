/*
 * Boolean and int preferences in the private "AppSettings" file. Each is read with a per-key
 * default and written with apply(). getSettings is synchronized and builds the single instance
 * from the application context; the context passed in is not kept. The two public fields live only
 * in memory and reset when the process restarts.
 */
package com.dorsalia.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences so that they last across starts. getSettings
 * hands out one shared instance, so the two public fields are seen by every screen and service.
 */
public class AppSettings {
    /**
     * Built on the first getSettings call and kept for the life of the process.
     */
    private static AppSettings settings;
    private final SharedPreferences prefs;

    // Which screen is in front for the landscape request: 1 FirstScreen, 2 GalleryActivityNew.
    public int activityNumberForLandscape;
    // True while a popup is in fullscreen, so the screens in front keep landscape.
    public boolean fullScreenModeLandscape;

    private AppSettings(Context context) {
        // The application context outlives any activity that asks first.
        prefs = context.getApplicationContext().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two first calls at once cannot build two instances.
     */
    public static synchronized AppSettings getSettings(Context context) {
        if (settings == null) {
            settings = new AppSettings(context);
        }
        return settings;
    }

    private boolean get(String key, boolean def) {
        // Returns def while the key has never been written.
        return prefs.getBoolean(key, def);
    }

    private void set(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk later, so a get right after
        // sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getMultipleView() {
        // Off by default. When on, the popup control and openInPopup pick among serv, serv2 and
        // serv3.
        return get("MultipleView", false);
    }

    public void setMultipleView(boolean value) {
        set("MultipleView", value);
    }

    public boolean getbackgroundplaying() {
        // Off by default. MainActivity.onPause hands the audio to PlayAudio only when this is on.
        return get("backgroundplaying", false);
    }

    public void setbackgroundplaying(boolean value) {
        set("backgroundplaying", value);
    }

    public boolean getbackgroundplayingPopup() {
        return get("backgroundplayingPopup", false);
    }

    public void setbackgroundplayingPopup(boolean value) {
        set("backgroundplayingPopup", value);
    }

    public boolean getSubtitle() {
        return get("Subtitle", false);
    }

    public void setSubtitle(boolean value) {
        set("Subtitle", value);
    }

    public boolean getInternalSubtitle() {
        return get("InternalSubtitle", false);
    }

    public void setInternalSubtitle(boolean value) {
        set("InternalSubtitle", value);
    }

    public boolean getShowInternalSubtitleOptionInDevice() {
        return get("ShowInternalSubtitleOptionInDevice", false);
    }

    public void setShowInternalSubtitleOptionInDevice(boolean value) {
        set("ShowInternalSubtitleOptionInDevice", value);
    }

    // True until the internal-subtitle probe has run once.
    public boolean getCheckInternalSubtitle() {
        // Defaults to true, unlike the other flags.
        return get("CheckInternalSubtitle", true);
    }

    public void setCheckInternalSubtitle(boolean value) {
        set("CheckInternalSubtitle", value);
    }

    public boolean getEnable() {
        return get("Enable", false);
    }

    public void setEnable(boolean value) {
        set("Enable", value);
    }

    public int getDayCount() {
        // 0 until first set.
        return prefs.getInt("DayCount", 0);
    }

    public void setDayCount(int value) {
        prefs.edit().putInt("DayCount", value).apply();
    }

    public int getWeekDay() {
        return prefs.getInt("WeekDay", 0);
    }

    public void setWeekDay(int value) {
        prefs.edit().putInt("WeekDay", value).apply();
    }

    public boolean getlockscreen() {
        return get("lockscreen", false);
    }

    public void setlockscreen(boolean value) {
        set("lockscreen", value);
    }

    // Native ads show unless the remote flags turned off both networks on both screens.
    public boolean get_native_ads_on_off_flag() {
        // Each flag defaults to true, so ads count as on when nothing is stored. Only all four
        // stored as false turns this off.
        return get("screen_1_facebook_native_ads_flag", true) || get("screen_1_google_ads_on_off_flag", true)
                || get("screen_2_facebook_native_ads_flag", true) || get("screen_2_google_ads_on_off_flag", true);
    }

    public void set_screen_1_native_ads_preference(int value) {
        // The preference ints are written here with no matching getter in this class.
        prefs.edit().putInt("screen_1_native_ads_preference", value).apply();
    }

    public void set_screen_2_native_ads_preference(int value) {
        prefs.edit().putInt("screen_2_native_ads_preference", value).apply();
    }

    /**
     * Each of these four setters writes one of the flags that get_native_ads_on_off_flag combines.
     */
    public void set_screen_1_facebook_native_ads_flag(boolean value) {
        set("screen_1_facebook_native_ads_flag", value);
    }

    public void set_screen_2_facebook_native_ads_flag(boolean value) {
        set("screen_2_facebook_native_ads_flag", value);
    }

    public void set_screen_1_google_ads_on_off_flag(boolean value) {
        set("screen_1_google_ads_on_off_flag", value);
    }

    public void set_screen_2_google_ads_on_off_flag(boolean value) {
        set("screen_2_google_ads_on_off_flag", value);
    }
}
