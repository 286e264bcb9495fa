/*
 * Walks the start-up permission prompt through its three answers. Grant reaches FirstScreen, and
 * deny shows a toast and closes the app. Never-ask-again offers the app's settings page, from
 * which a grant leads back to FirstScreen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.GetterSetterForPermissions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

/** Job 2: the storage and phone-state prompt. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Static fields outlive a single test in the same run, so without this reset a never-ask-again
     * answer would carry into the tests after it.
     */
    @Before
    public void askingAgainIsAllowed() {
        // The prompt's "never ask again" record lives in a static of the app's.
        GetterSetterForPermissions.getInstance().setNeverAskAgain(false);
    }

    @Test
    public void grantGoesOn() throws Exception {
        Phone phone = new Phone().start(media.getRoot()).does("permission grant");
        assertTrue(phone.topActivity() instanceof FirstScreen);
        assertTrue(phone.toasts().isEmpty());
    }

    @Test
    public void denyExplainsAndCloses() throws Exception {
        Phone phone = new Phone().start(media.getRoot()).does("permission deny");
        assertEquals("Video Popup needs Read Phone State and  Write Storage Permissions to work.", phone.toasts().get(0));
        // No top activity means the app has finished itself after the toast.
        assertEquals(null, phone.topActivity());
    }

    @Test
    public void neverAskAgainLeadsToTheAppsSettingsPage() throws Exception {
        Phone phone = new Phone().start(media.getRoot()).does("permission never");
        assertTrue(phone.screen().contains("Allow Permission"));
        phone.does("button Open Settings");
        // The settings button must send the app-details settings intent out of the app. Granting
        // there and pressing back then lands on FirstScreen with phone state granted.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, phone.outsideScreen().getAction());
        phone.does("permission grant").does("back");
        assertTrue(phone.topActivity() instanceof FirstScreen);
        assertEquals(PackageManager.PERMISSION_GRANTED, phone.topActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }
}
