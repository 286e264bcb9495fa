/*
 * Tests the upgrade dialog that the upgrade button opens in the in-app screen. Buy ends in a
 * purchase error whose OK returns to the first screen, and Remind Me Later closes the dialog
 * straight away.
 */
package jobs;

import static org.junit.Assert.assertTrue;

import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.InAppActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

/** Job 15: the upgrade screen asks, and with billing unpaid a purchase ends in an error. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void buyEndsInThePurchaseError() throws Exception {
        Phone phone = new Phone().start(media.getRoot()).does("permission grant").does("tap btnupgrade");
        assertTrue(phone.topActivity() instanceof InAppActivity);
        assertTrue(phone.screen().contains("Would you like to buy full version of the App to remove Ads."));
        // The button step finds the dialog's button by its whole text, ignoring case.
        phone.does("button Buy");
        // The purchase fails on this phone, and the error dialog shows its message.
        assertTrue(phone.screen().contains("Error purchasing: "));
        phone.does("button OK");
        assertTrue(phone.topActivity() instanceof FirstScreen);
    }

    @Test
    public void remindMeLaterCloses() throws Exception {
        Phone phone = new Phone().start(media.getRoot()).does("permission grant").does("tap btnupgrade")
                .does("button Remind Me Later");
        assertTrue(phone.topActivity() instanceof FirstScreen);
    }
}
