/*
 * Tests the settings screen and the preferences behind it. The first Settings tap opens the
 * settings screen after the internal-subtitle probe. Tapping list rows then sets the toggles,
 * internal subtitles switch plain subtitles off, and the choices are kept in shared preferences.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorsalia.setting.AppSettings;
import com.dorsalia.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** Jobs 13 and 14: the settings screen behind the one-time internal-subtitle probe. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void theProbeFindsTheTextTrackAndTheTogglesStayExclusiveAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getSettings(app);
        Phone phone = new Phone().start(media.getRoot()).does("permission grant").does("tap setting");
        assertTrue(phone.topActivity() instanceof SettingActivity);
        // After the probe, the check flag is cleared and the option is offered on this device.
        assertFalse(settings.getCheckInternalSubtitle());
        assertTrue(settings.getShowInternalSubtitleOptionInDevice());
        assertTrue(phone.screen().contains("\"Enable Internal Subtitle\""));
        // row 1 is the background audio switch, row 2 the notification player
        assertTrue(phone.screen().contains("\"Enable Audio in BackGround \""));
        // Rows 0 and 3 switch multiple view and subtitles on.
        phone.does("item listView1 0").does("item listView1 3");
        assertTrue(settings.getMultipleView() && settings.getSubtitle());
        // Row 4, internal subtitles, switches plain subtitles off, so the two are exclusive.
        phone.does("item listView1 4");
        assertTrue(settings.getInternalSubtitle());
        assertFalse(settings.getSubtitle());
        // The next Settings tap goes straight to the settings screen.
        phone.does("back").does("tap setting");
        assertTrue(phone.topActivity() instanceof SettingActivity);
        // The choice is written to the "AppSettings" preferences under "MultipleView", not only
        // held in memory.
        assertTrue(app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getBoolean("MultipleView", false));
    }
}
