/*
 * Checks the Multiple View setting, under which the popup gallery can run up to three popup
 * services, serv, serv2 and serv3, each with its own player. Each test turns the setting on
 * through AppSettings before starting the Phone, then opens videos from the first folder's grid. A
 * #n suffix picks which popup's or row's button a command taps. Closing every popup is expected to
 * leave no call listener and no queued service task.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.List;
import java.nio.file.Files;
import java.nio.file.Paths;

import phone.Clips;
import phone.Phone;

/** Job 10: with Multiple View on, up to three popups at once; the fourth is refused. */
@RunWith(RobolectricTestRunner.class)
public class MultiplePopupsTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void threePopupsAndNoFourth() throws Exception {
        File root = Clips.folder(media.getRoot());
        // Two extra four-second clips give Trips four videos, so btnopen#4 exists for the fourth
        // attempt. Their modification times fix where they fall in the list.
        Clips.mp4(new File(root, "Trips/c.mp4"), 4000).setLastModified(500000);
        Clips.mp4(new File(root, "Trips/d.mp4"), 4000).setLastModified(400000);
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setMultipleView(true);
        // Reopening the folder and tapping the same first video must be refused while that video
        // plays in a popup.
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0")
                .does("tap btnopen#1").does("back").does("item gridview12 0").does("tap btnopen#1");
        assertTrue(phone.toasts().contains("Video already Playing in Popup"));
        phone.does("tap btnopen#2").does("tap btnopen#3");
        assertTrue(phone.service(serv.class) != null);
        assertTrue(phone.service(serv2.class) != null);
        assertTrue(phone.service(serv3.class) != null);
        assertEquals(3, phone.players().size());
        // A fourth video is refused with a toast, and no fourth player is created.
        phone.does("tap btnopen#4");
        assertTrue(phone.toasts().contains("Maximum Of 3 Popups Allowed"));
        assertEquals(3, phone.players().size());
        // muted, serv3 (newest, #1) and serv (#3) still size the next video and show its controls
        phone.does("tap popup_btn#1").does("tap forword_btn#1").does("tap popup_btn#3").does("tap forword_btn#3").does("wait 0.5");
        // closed popups leave nothing running
        phone.does("tap cross#1").does("tap cross#1").does("tap cross#1").does("wait 30");
        // Each close removes one popup, so three taps on cross#1 close them all. The 30-second
        // wait lets pending work run before the check that no call listener or service task
        // remains.
        assertFalse(phone.listensForCalls());
        List<String> tasks = phone.queuedTasks();
        assertFalse(tasks.contains(serv.class.getName()) || tasks.contains(serv2.class.getName()) || tasks.contains(serv3.class.getName()));
    }

    /**
     * Opens three popups under Multiple View: the first video, then, after going back and
     * reopening the first folder, the second and third, ending with a one-second wait.
     */
    private Phone threePopups(File root) throws Exception {
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setMultipleView(true);
        return new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#1").does("back")
                .does("item gridview12 0").does("tap btnopen#2").does("tap btnopen#3").does("wait 1");
    }

    @Test
    public void eachPopupShowsItsSubtitleTrackDialog() throws Exception {
        // Three copies of the bundled mkv fill a Talks folder. The source path is relative, so it
        // resolves against the working directory.
        for (String name : new String[]{"a", "b", "c"}) {
            File video = new File(media.getRoot(), "Talks/" + name + ".mkv");
            video.getParentFile().mkdirs();
            Files.copy(Paths.get("src/main/res/raw/tempvideo1.mkv"), video.toPath());
        }
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setInternalSubtitle(true);
        Phone phone = threePopups(media.getRoot());
        // Each popup, picked by its #n, must open its own subtitle track dialog, and Disable
        // closes the dialog before the next popup is tried.
        for (int n = 1; n <= 3; n++) {
            phone.does("tap subtitle_btn#" + n);
            assertTrue(phone.screen().contains("Subtitle track"));
            phone.does("button Disable");
        }
        phone.does("tap cross#1").does("tap cross#1").does("tap cross#1");
    }

    @Test
    public void afterAVideoThatFailsPreviousStepsBackOneAtATime() throws Exception {
        File root = Clips.folder(media.getRoot());
        Clips.unreadable(new File(root, "Trips/x.mp4")).setLastModified(4000000);
        Clips.mp4(new File(root, "Trips/c.mp4"), 3000).setLastModified(1500000);
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setMultipleView(true);
        // the first popup (serv) steps back onto x.mp4, which fails, and then forward twice and back once
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on").does("tap popup_firstscreenbtn")
                .does("item gridview12 0").does("tap btnopen#2").does("tap backword_btn").does("tap forword_btn")
                .does("tap forword_btn").does("tap backword_btn");
        // After the failure and the steps traced above, serv's stored url must end on b.mp4.
        assertEquals(new File(root, "Trips/b.mp4").getPath(), serv.previous_url_service1);
        phone.does("tap cross");
    }
}
