/*
 * Checks which screens the app opens at start through the Phone driver. FirstScreen always ends up
 * on top, and LauncherScreen is also started, but only for an unpaid app that is online.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.MyTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** Job 1: the app starts with MyTracker, then FirstScreen, and the splash when online and unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void startsTheHomeScreenWithTheSplash() throws Exception {
        Phone phone = new Phone().start(media.getRoot());
        // The application object is MyTracker.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyTracker);
        assertTrue(phone.topActivity() instanceof FirstScreen);
        // The splash appears only in the screen log, since FirstScreen is on top afterwards.
        assertTrue(phone.screen().contains("activity started: com.fenvonix.videopopup.LauncherScreen"));
    }

    @Test
    public void aPaidAppHasNoSplash() throws Exception {
        // Marking the app as paid before start is enough to skip the splash.
        AdSettings_local.setPreferencesCustom(RuntimeEnvironment.getApplication(), AdFlags.purchaseFlag, "true", "InApp");
        Phone phone = new Phone().start(media.getRoot());
        assertTrue(phone.topActivity() instanceof FirstScreen);
        assertFalse(phone.screen().contains("LauncherScreen"));
    }

    @Test
    public void offlineThereIsNoSplash() throws Exception {
        // The driver starts online; a phone that is offline at start is set up before the launch.
        Phone phone = new Phone().offline().start(media.getRoot());
        assertFalse(phone.screen().contains("LauncherScreen"));
    }
}
