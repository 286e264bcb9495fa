/*
 * Runs the app through the Phone driver and checks the ad slots. When unpaid, the native list is
 * requested but holds nothing, and the banner is visible but empty. When paid, both slots are
 * hidden.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.NativeAdsManagerDorsalia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Clips;
import phone.Phone;

/** Job 23: ads go through the ad stand-ins, which never fill, and are skipped once paid. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void unpaidTheAdSlotsAskButStayEmpty() throws Exception {
        Phone phone = new Phone().start(Clips.folder(media.getRoot())).does("permission grant").does("wait 4");
        // No network has delivered, so the list screen_1 still answers null.
        assertNull(NativeAdsManagerDorsalia.getNativeAdsForList("screen_1", RuntimeEnvironment.getApplication()));
        assertEquals(0, ((ViewGroup) phone.view("nativeAdContainer")).getChildCount());
        phone.does("tap fullscreen_fistscreen");
        // the first screen, no longer shown, stops asking for its ad
        assertFalse(phone.queuedTasks().contains(FirstScreen.class.getName()));
        ViewGroup banner = (ViewGroup) phone.view("mainadView");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void paidEveryAdSlotIsHidden() throws Exception {
        // The purchase flag is stored before start, so the first screen already treats the app as
        // paid.
        AdSettings_local.setPreferencesCustom(RuntimeEnvironment.getApplication(), AdFlags.purchaseFlag, "true", "InApp");
        Phone phone = new Phone().start(Clips.folder(media.getRoot())).does("permission grant");
        View nativeSlot = phone.topActivity().findViewById(com.fenvonix.videopopup.R.id.nativeAdContainer);
        // The slot is GONE rather than just empty, so it takes no space.
        assertEquals(View.GONE, nativeSlot.getVisibility());
        phone.does("tap fullscreen_fistscreen");
        assertEquals(View.GONE, phone.topActivity().findViewById(com.fenvonix.videopopup.R.id.mainadView).getVisibility());
    }
}
