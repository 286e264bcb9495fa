/*
 * Checks that values written through the AppSettings setters are read back by a fresh instance,
 * while a public field set on the old instance does not carry over.
 */
package com.dorsalia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The settings outlive the process; the landscape fields are shared only while it runs. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    /**
     * Nulls the private static settings field by reflection, so the next getSettings builds a new
     * object from stored values, as after a process restart.
     */
    private static AppSettings restart(Context context) throws Exception {
        Field shared = AppSettings.class.getDeclaredField("settings");
        shared.setAccessible(true);
        shared.set(null, null);
        return AppSettings.getSettings(context);
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings before = AppSettings.getSettings(app);
        // Internal subtitle checking starts out enabled.
        assertTrue(before.getCheckInternalSubtitle());
        before.setMultipleView(true);
        before.setCheckInternalSubtitle(false);
        before.setDayCount(5);
        before.fullScreenModeLandscape = true;
        AppSettings after = restart(app);
        assertNotSame(before, after);
        assertTrue(after.getMultipleView());
        assertFalse(after.getCheckInternalSubtitle());
        assertEquals(5, after.getDayCount());
        // The landscape flag is a plain field, so the new object starts with false.
        assertFalse(after.fullScreenModeLandscape);
    }
}
