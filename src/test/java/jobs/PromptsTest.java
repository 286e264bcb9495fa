/*
 * Tests that the two prompts open at launch once their stored counters reach set values. Each test
 * writes the counters into preferences before the phone starts, grants the permission and waits 6
 * seconds so the app's timed work runs. It then checks the screen, the toasts and the outside
 * screens.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.InAppActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** Job 4: the in-app and rating prompts once their counters pass the thresholds. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Writes the counter as text, the same form the test reads back, before start so the app finds
     * it at launch.
     */
    private static void counter(String flag, int value) {
        Context c = RuntimeEnvironment.getApplication();
        AdSettings_local.setPreferencesCustom(c, flag, String.valueOf(value), "firstactivity");
    }

    @Test
    public void theInAppPromptOpensOnceItsCounterReachesTen() throws Exception {
        counter(AdFlags.Inapp_counter, 10);
        // Granting the permission lets the launch carry on; the 6-second wait gives the prompt's
        // timers time to fire.
        Phone phone = new Phone().start(media.getRoot()).does("permission grant").does("wait 6");
        assertTrue(phone.topActivity() instanceof InAppActivity);
        // Opening the in-app screen sets its counter back to "0".
        assertEquals("0", AdSettings_local.getPreferencesCustom(RuntimeEnvironment.getApplication(), AdFlags.Inapp_counter, "firstactivity"));
    }

    @Test
    public void theRatingDialogOffersMailStoreAndNoThanks() throws Exception {
        // The in-app counter stays one below the 10 that opens the in-app screen in the test
        // above, so this test checks the rating dialog.
        counter(AdFlags.Inapp_counter, 9);
        counter(AdFlags.Rating_InappCounter, 5);
        Phone phone = new Phone().start(media.getRoot()).does("permission grant").does("wait 6");
        assertTrue(phone.screen().contains("No thanks"));
        phone.does("tap feedback");
        // No mail app is registered, so the app shows a toast and its mailto intent goes
        // unanswered.
        assertTrue(phone.toasts().contains("There are no email clients installed."));
        assertTrue(phone.screen().contains("intent that nothing answers: mailto:support@appmaker.example"));
        phone.does("tap like");
        // The registered browser screen answers the http view intent; its data string is the URL
        // the app sent.
        assertEquals("http://play.google.com/store/apps/details?id=com.fenvonix.videopopup", phone.outsideScreen().getDataString());
        // Back closes the browser screen, then "No thanks" dismisses the dialog.
        phone.does("back").does("tap nothanks");
        assertTrue(!phone.screen().contains("No thanks"));
    }
}
