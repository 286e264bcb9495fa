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

/** Job 10: with Multiple View on, up to three popups at once; the fourth is refused. */
@RunWith(RobolectricTestRunner.class)
public class MultiplePopupsTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void threePopupsAndNoFourth() throws Exception {
        File root = Clips.folder(media.getRoot());
        Clips.mp4(new File(root, "Trips/c.mp4"), 4000).setLastModified(500000);
        Clips.mp4(new File(root, "Trips/d.mp4"), 4000).setLastModified(400000);
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setMultipleView(true);
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0")
                .does("tap btnopen#1").does("back").does("item gridview12 0").does("tap btnopen#1");
        assertTrue(phone.toasts().contains("Video already Playing in Popup"));
        phone.does("tap btnopen#2").does("tap btnopen#3");
        assertTrue(phone.service(serv.class) != null);
        assertTrue(phone.service(serv2.class) != null);
        assertTrue(phone.service(serv3.class) != null);
        assertEquals(3, phone.players().size());
        phone.does("tap btnopen#4");
        assertTrue(phone.toasts().contains("Maximum Of 3 Popups Allowed"));
        assertEquals(3, phone.players().size());
    }
}
