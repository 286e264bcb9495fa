/*
 * Simulates a view request for a file while the app is in the background, and checks that
 * AppopenService plays it in a popup. That popup must survive minimize and reopen and leave
 * nothing behind once closed. The request is then repeated with an mkv to reach the subtitle track
 * dialog.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsalia.service.AppopenService;
import com.dorsalia.setting.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import phone.Clips;
import phone.Phone;

/** Job 19: another app's VIEW intent for a video plays it in AppopenService's popup. */
@RunWith(RobolectricTestRunner.class)
public class OpenWithTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void aViewIntentPlaysTheFileInAPopup() throws Exception {
        File root = Clips.folder(media.getRoot());
        // Going home first means the request arrives with no activity of the app in front. Overlay
        // permission is switched on beforehand so the popup can appear.
        Phone phone = new Phone().start(root).does("permission grant").does("home").does("overlay on")
                .does("openwith " + new File(root, "Trips/b.mp4")).does("wait 1");
        // The screen dump is the failure message, so a missing service shows what was on screen
        // instead.
        assertTrue(phone.screen(), phone.service(AppopenService.class) != null);
        assertTrue(phone.players().get(0).isPlaying());
        assertTrue(phone.screen().contains("b.mp4"));
        // Minimizing and then tapping the second notification must bring back the service and a
        // playing player.
        phone.does("tap minimize").does("notification 2");
        assertTrue(phone.service(AppopenService.class) != null);
        assertTrue(phone.players().get(0).isPlaying());
        // the closed popup leaves nothing running
        phone.does("tap cross").does("wait 30");
        assertFalse(phone.listensForCalls());
        assertFalse(phone.queuedTasks().contains(AppopenService.class.getName()));
        // a video's own text tracks are listed in the subtitle dialog
        File talk = new File(root, "Talks/talk.mkv");
        talk.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/raw/tempvideo1.mkv"), talk.toPath());
        // Internal subtitles must be on for the popup to list the mkv's own text track.
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setInternalSubtitle(true);
        phone.does("openwith " + talk).does("wait 1").does("tap subtitle_btn");
        assertTrue(phone.screen().contains("Subtitle track"));
    }
}
