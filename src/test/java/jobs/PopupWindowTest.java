/*
 * Checks how the popup behaves as a window: its landscape fullscreen, minimize to a notification
 * and reopen, audio while minimized, pausing for phone calls, and clean-up after closing. Each
 * test starts from popup(), which plays a.mp4 in the gallery's popup for a second. overlays()
 * counts overlay windows in the Phone screen dump. AppSettings' fullScreenModeLandscape flag shows
 * whether the popup is in its fullscreen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;

import com.dorsalia.service.Defaultserv;
import com.dorsalia.setting.AppSettings;
import com.fenvonix.videopopup.FirstScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Clips;
import phone.Phone;

/** Jobs 8, 9 and 20: the popup's fullscreen, its minimize and reopen, and phone calls. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private Phone popup() throws Exception {
        return new Phone().start(Clips.folder(media.getRoot())).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#1").does("wait 1");
    }

    /**
     * Counts the marker's occurrences: a dump holding it twice splits into three pieces, giving 2.
     * The -1 limit keeps a trailing empty piece, so a marker at the very end still counts.
     */
    private static int overlays(Phone phone) throws Exception {
        return phone.screen().split("overlay window:", -1).length - 1;
    }

    @Test
    public void fullscreenHoldsLandscapeAndHomeLeavesIt() throws Exception {
        Phone phone = popup().does("tap fullscreenplayer").does("wait 1");
        assertTrue(phone.toasts().contains("Press the fullscreen button again to go back to the popup"));
        assertTrue(AppSettings.getSettings(RuntimeEnvironment.getApplication()).fullScreenModeLandscape);
        // Fullscreen adds a second overlay window. Home removes one of them while the player goes
        // on.
        assertEquals(2, overlays(phone));
        phone.does("home");
        assertEquals(1, overlays(phone));
        assertTrue(phone.players().get(0).isPlaying());
    }

    @Test
    public void fullscreenFillsTheWindowAndCloseGivesThePortraitBack() throws Exception {
        Phone phone = popup().does("tap fullscreenplayer").does("wait 1");
        View frame = phone.view("video_frame");
        // The video frame must match its root view's width and height, so it fills the fullscreen
        // window.
        assertEquals(frame.getRootView().getWidth(), frame.getWidth());
        assertEquals(frame.getRootView().getHeight(), frame.getHeight());
        phone.does("tap cross");
        assertFalse(AppSettings.getSettings(RuntimeEnvironment.getApplication()).fullScreenModeLandscape);
        // Closing resets the landscape flag and leaves the top activity asking for sensor
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, phone.topActivity().getRequestedOrientation());
    }

    @Test
    public void minimizeThenTheNotificationBringsThePopupBackAtItsPosition() throws Exception {
        Phone phone = popup();
        // The position is read before minimizing so the reopened popup can be checked to resume
        // within 100 ms of it.
        int position = phone.players().get(0).getCurrentPosition();
        phone.does("tap minimize");
        // Without popup audio, minimize stops the service and releases the player, leaving an
        // ongoing notification.
        assertNull(phone.service(Defaultserv.class));
        assertTrue(phone.players().isEmpty());
        assertTrue(phone.screen().contains("Video Popup Player / a.mp4 (ongoing)"));
        phone.does("notification 2");
        assertTrue(phone.service(Defaultserv.class) != null);
        MediaPlayer player = phone.players().get(0);
        assertTrue(player.isPlaying());
        assertTrue(Math.abs(player.getCurrentPosition() - position) < 100);
        assertTrue(phone.topActivity() != null);
    }

    @Test
    public void withPopupAudioOnMinimizePlaysOnInTheBackground() throws Exception {
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setbackgroundplayingPopup(true);
        Phone phone = popup().does("tap minimize").does("wait 0.5");
        // With popup audio on, minimize keeps the service and its player but removes every overlay
        // window. After 1.5 s in all, the position is past 1000 ms.
        assertTrue(phone.service(Defaultserv.class) != null);
        assertFalse(phone.screen().contains("overlay window:"));
        assertEquals(1, phone.players().size());
        assertTrue(phone.players().get(0).isPlaying());
        assertTrue(phone.players().get(0).getCurrentPosition() > 1000);
    }

    @Test
    public void aPausedPopupMinimizedWithAudioOnKeepsItsPosition() throws Exception {
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setbackgroundplayingPopup(true);
        Phone phone = popup().does("seek mplayer_seekbar 50").does("tap play_btn").does("tap minimize");
        assertFalse(phone.players().get(0).isPlaying());
        // Seeking to 50 puts the three-second clip within 50 ms of 1500 ms, and neither minimizing
        // nor reopening from the notification may move it.
        assertEquals(1500, phone.players().get(0).getCurrentPosition(), 50);
        phone.does("notification 2");
        assertEquals(1500, phone.players().get(0).getCurrentPosition(), 50);
    }

    @Test
    public void aRingingCallPausesThePopupAndIdleResumesIt() throws Exception {
        // A ringing call pauses the video and the idle state resumes it, but only when the call
        // caused the pause.
        Phone phone = popup().does("call ringing");
        assertFalse(phone.players().get(0).isPlaying());
        phone.does("call idle");
        assertTrue(phone.players().get(0).isPlaying());
        // a video that the user paused stays paused when a call ends
        phone.does("tap play_btn").does("call ringing").does("call idle");
        assertFalse(phone.players().get(0).isPlaying());
    }

    @Test
    public void closingThePopupLeavesNothingRunning() throws Exception {
        Phone phone = popup().does("tap cross").does("wait 30");
        // After 30 seconds no call listener and no queued Defaultserv task may remain.
        assertFalse(phone.listensForCalls());
        assertFalse(phone.queuedTasks().contains(Defaultserv.class.getName()));
    }

    @Test
    public void backOnTheHomeScreenMinimizesRunningPopups() throws Exception {
        // Two backs leave the gallery for FirstScreen while the popup keeps playing.
        Phone phone = popup().does("back").does("back");
        assertTrue(phone.topActivity() instanceof FirstScreen);
        phone.does("tap fullscreenplayer").does("wait 1").does("back");
        // The popup leaves its fullscreen and stays; the home screen closes without the exit dialog.
        assertNull(phone.topActivity());
        assertFalse(AppSettings.getSettings(RuntimeEnvironment.getApplication()).fullScreenModeLandscape);
        assertEquals(1, overlays(phone));
        assertTrue(phone.service(Defaultserv.class) != null);
    }
}
