package jobs;

import static org.junit.Assert.assertTrue;

import com.dorsalia.service.AppopenService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        Phone phone = new Phone().start(root).does("permission grant").does("home").does("overlay on")
                .does("openwith " + new File(root, "Trips/b.mp4")).does("wait 1");
        assertTrue(phone.screen(), phone.service(AppopenService.class) != null);
        assertTrue(phone.players().get(0).isPlaying());
        assertTrue(phone.screen().contains("b.mp4"));
        phone.does("tap minimize").does("notification 2");
        assertTrue(phone.service(AppopenService.class) != null);
        assertTrue(phone.players().get(0).isPlaying());
    }
}
