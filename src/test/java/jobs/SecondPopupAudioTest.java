/*
 * Tests background audio in a second popup window. Multiple view and background playing are
 * switched on, and two popups are opened from the Trips folder. The second popup plays, its
 * shuffle is toggled twice and it is minimized. After 2.5 seconds, the printed screen shows which
 * player is playing.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsalia.service.serv;
import com.dorsalia.service.serv2;
import com.dorsalia.service.serv3;
import com.dorsalia.setting.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import phone.Clips;
import phone.Phone;

/** Job 9 in the second of several popups: its background audio plays the folder on. */
@RunWith(RobolectricTestRunner.class)
public class SecondPopupAudioTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void theSecondPopupsBackgroundAudioPlaysTheListOn() throws Exception {
        File root = Clips.folder(media.getRoot());
        // The settings are written before start so the app reads them when it launches.
        AppSettings settings = AppSettings.getSettings(RuntimeEnvironment.getApplication());
        settings.setMultipleView(true);
        settings.setbackgroundplayingPopup(true);
        // serv plays a.mp4 and is paused; serv2 (its window is on top) plays b.mp4 and repeats the list
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0")
                .does("tap btnopen#1").does("tap btnopen#2").does("tap play_btn#2")
                .does("tap suffle_btn#1").does("tap suffle_btn#1").does("tap minimize#1").does("wait 2.5");
        // The screen text holds one line per live player, with its path, position, length and
        // state.
        String screen = phone.screen();
        // (?s) lets the dot match across lines, so the pattern finds a player line anywhere on the
        // screen.
        assertTrue(screen, screen.matches("(?s).*Trips/a\\.mp4 at \\d+ of 3000 ms, STARTED.*"));
        // No player on b.mp4, the 2000 ms clip, may be STARTED at this point.
        assertTrue(screen, !screen.matches("(?s).*Trips/b\\.mp4 at \\d+ of 2000 ms, STARTED.*"));
    }
}
