/*
 * Checks the gallery reached through the full-screen button: the folder grid, a folder's video
 * list, the all-videos spinner entry, and a tapped video handed to MainActivity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dorsalia.player.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import phone.Clips;
import phone.Phone;

/** Job 5: the gallery in full-screen mode, and a tapped video playing in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Counts the grid's rows through its RecyclerView adapter, which holds folders before a folder
     * is opened and videos after.
     */
    private int items(Phone phone) throws Exception {
        return ((RecyclerView) phone.view("gridview12")).getAdapter().getItemCount();
    }

    @Test
    public void aFoldersVideoPlaysInTheFullScreenPlayer() throws Exception {
        File root = Clips.folder(media.getRoot());
        Phone phone = new Phone().start(root).does("permission grant").does("tap fullscreen_fistscreen");
        // The clip root holds two folders, and the folder that is opened first holds two videos.
        assertEquals(2, items(phone));
        phone.does("item gridview12 0");
        assertEquals(2, items(phone));
        assertTrue(phone.screen().contains("\"Trips\""));
        phone.does("tap btnopen#2");
        assertTrue(phone.topActivity() instanceof MainActivity);
        assertEquals(new File(root, "Trips/b.mp4").getPath(), MainActivity.url);
        // After one second of waiting the player must be running and past 1000 ms.
        phone.does("wait 1");
        assertTrue(MainActivity.mVodView.isPlaying());
        assertTrue(MainActivity.mVodView.getCurrentPosition() >= 1000);
    }

    @Test
    public void theAllVideosEntryListsEveryVideoAndAShortClipGetsTheAlert() throws Exception {
        Phone phone = new Phone().start(Clips.folder(media.getRoot())).does("permission grant")
                .does("tap fullscreen_fistscreen").does("spinner gallery_spinner 0");
        // Spinner entry 0 lists all three videos from both folders. The third is too short, so the
        // alert appears and Ok leaves MainActivity unopened.
        assertEquals(3, items(phone));
        phone.does("tap btnopen#3");
        assertTrue(phone.screen().contains("Video should be more than 1 second."));
        phone.does("button Ok");
        assertTrue(!(phone.topActivity() instanceof MainActivity));
    }
}
