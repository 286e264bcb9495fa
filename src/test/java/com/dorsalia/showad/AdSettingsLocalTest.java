/*
 * Exercises the static helpers of AdSettings_local against the app's preferences under
 * Robolectric. It covers parsing helpers, per-key defaults, visit counting, the full-screen show
 * path with no ad loaded, the choice between the in-app and rating prompts, and applying rows from
 * the shared ad list. Every value is read back through get, under a reference name such as an
 * activity name.
 */
package com.dorsalia.showad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorsalia.setting.AppSettings;
import com.fenvonix.videopopup.InAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The preference rules that the ad and prompt jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsLocalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads one stored value by flag and reference name; an unknown flag gives null.
     */
    private String get(String flag, String ref) {
        return AdSettings_local.getPreferencesCustom(app, flag, ref);
    }

    @Test
    public void numbersAndFlagsAreReadStrictly() {
        // stringToint accepts a sign. toBoolean accepts only true, in any letter case, and maps
        // null to false.
        assertEquals(-12, AdSettings_local.stringToint("-12"));
        assertEquals(305, AdSettings_local.stringToint("305"));
        assertTrue(AdSettings_local.toBoolean("TRUE"));
        assertFalse(AdSettings_local.toBoolean("yes"));
        assertFalse(AdSettings_local.toBoolean(null));
        // A non-number falls back to 2 in toInt, and null falls back to 20 in toIntformultiAd.
        assertEquals(2, AdSettings_local.toInt("x"));
        assertEquals(20, AdSettings_local.toIntformultiAd(null));
    }

    @Test
    public void eachKnownKeyHasItsDefaultAndAnUnknownOneNone() {
        assertEquals("true", get(AdFlags.Banner_Flag_ON_OFF, "VideoList_activity"));
        assertEquals("false", get(AdFlags.FullScreen_Flag_ON_OFF, "VideoList_activity"));
        assertEquals("-1", get(AdFlags.FullScreen_AppCounter, "VideoList_activity"));
        assertEquals("10", get(AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog"));
        assertEquals("5", get(AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show"));
        assertEquals("false", get(AdFlags.purchaseFlag, "InApp"));
        assertNull(get("NoSuchFlag", "x"));
    }

    @Test
    public void visitsAreCountedFromMinusOne() {
        // Each visit adds one to counters that start at -1, so two visits take them from -1 to 0
        // to 1.
        AdSettings_local.checkAddFlag(app, "Setting_Activity");
        AdSettings_local.checkAddFlag(app, "Setting_Activity");
        assertEquals("1", get(AdFlags.FullScreen_AppCounter, "Setting_Activity"));
        assertEquals("1", get(AdFlags.FullScreen_Init_AppCounter, "Setting_Activity"));
        assertEquals("1", get(AdFlags.Banner_Init_App, "Setting_Activity"));
        // At 1001 the init counter is no longer increased by a visit.
        AdSettings_local.setPreferencesCustom(app, AdFlags.FullScreen_Init_AppCounter, "1001", "Setting_Activity");
        AdSettings_local.checkAddFlag(app, "Setting_Activity");
        assertEquals("1001", get(AdFlags.FullScreen_Init_AppCounter, "Setting_Activity"));
    }

    @Test
    public void withNoLoadedAdTheCountersStayAndTheShowIsTriedAgain() {
        // With no interstitial loaded, adsDisplayFlag leaves the counter at 7, so the show is
        // tried again on the next call.
        AdSettings_local.interstitialAd = null;
        AdSettings_local.setPreferencesCustom(app, AdFlags.FullScreen_AppCounter, "7", "x");
        AdSettings_local.adsDisplayFlag(true, 7, 3, 5, 1, true, app, 3, "x");
        assertEquals("7", get(AdFlags.FullScreen_AppCounter, "x"));
        // setCounter puts the counter back to -1 and records the only-once flag as true.
        AdSettings_local.setCounter(3, app, "x");
        assertEquals("-1", get(AdFlags.FullScreen_AppCounter, "x"));
        assertEquals("true", get(AdFlags.FullScreen_App_OnlyOnce, "x"));
    }

    @Test
    public void theInAppPromptWinsOverRatingButNotForAPaidApp() {
        // Primes the in-app counter at 10 and the rating counter at 5.
        AdSettings_local.setPreferencesCustom(app, AdFlags.Inapp_counter, "10", "firstactivity");
        AdSettings_local.setPreferencesCustom(app, AdFlags.Rating_InappCounter, "5", "firstactivity");
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // InAppActivity is started, the in-app counter drops to 0, and the rating counter is left
        // at 5.
        AdSettings_local.setRateInappPlan(screen);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0", get(AdFlags.Inapp_counter, "firstactivity"));
        assertEquals("5", get(AdFlags.Rating_InappCounter, "firstactivity"));

        AdSettings_local.setPreferencesCustom(app, AdFlags.Inapp_counter, "10", "firstactivity");
        // Storing true for the purchase flag under InApp marks the app as paid.
        AdSettings_local.setPreferencesCustom(app, AdFlags.purchaseFlag, "true", "InApp");
        AdSettings_local.setRateInappPlan(screen);
        // For a paid app nothing is started and the rating counter is set to 0.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("0", get(AdFlags.Rating_InappCounter, "firstactivity"));
    }

    /**
     * Builds an ad row from counter, flag, id, the fixed value 4 and the comma-separated screen
     * names, all passed as strings.
     */
    private static AdValueFirebase row(int id, String name, boolean flag, int counter) {
        return new AdValueFirebase(String.valueOf(counter), String.valueOf(flag), String.valueOf(id), "4", name);
    }

    @Test
    public void remoteRowsGoByTheirIdRanges() {
        // adList is static and shared between tests, so it is emptied before the rows are set.
        AdSettings_local.adList.clear();
        AdSettings_local.adList.addAll(Arrays.asList(
                row(106, "VideoList_activity,Setting_Activity", true, 9),
                row(107, "VideoList_activity", false, 0),
                row(3002, "x", false, 8),
                row(1001, "x", true, 6),
                row(4001, "x", true, 2),
                row(4002, "x", false, 0),
                row(4003, "x", false, 0),
                row(4005, "x", false, 0),
                row(4006, "x", false, 0)));
        // Applies the rows to the three named screens.
        AdSettings_local.setAdsFlagsUsingParse(app, new String[]{"VideoList_activity", "Setting_Activity", "Player_activity"});
        // Row 106 names both VideoList_activity and Setting_Activity, so both take its counter 9,
        // and its fixed 4 becomes the init counter.
        assertEquals("9", get(AdFlags.FullScreen_ParseCounter, "Setting_Activity"));
        assertEquals("4", get(AdFlags.FullScreen_Init_ParseCounter, "VideoList_activity"));
        // Player_activity is named in no row, so its counter keeps the default of -1.
        assertEquals("-1", get(AdFlags.FullScreen_ParseCounter, "Player_activity"));
        // Row 107 turns the VideoList_activity banner off and sets that screen's banner init value
        // to 4.
        assertEquals("false", get(AdFlags.Banner_Flag_ON_OFF, "VideoList_activity"));
        assertEquals("4", get(AdFlags.Banner_Init_Parse, "VideoList_activity"));
        // Row 3002 sets the rating prompt off with counter 8, and row 1001 sets the query time to
        // 6.
        assertEquals("false", get(AdFlags.RatingAleart_Flag_ON_OFF, "Rating_dialog_show"));
        assertEquals("8", get(AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show"));
        assertEquals("6", get(AdFlags.QueryFlag_Time, "Query"));
        // Together, the rows in the 4000 range leave native ads switched off in AppSettings.
        assertFalse(AppSettings.getSettings(app).get_native_ads_on_off_flag());
    }
}
