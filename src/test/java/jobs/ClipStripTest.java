/*
 * Builds the multi-clip strip through the Phone driver and checks the static
 * selectedVideoPathLocal list behind it. It covers adding, drag reordering, deleting, the cap of
 * ten, and camera recordings in both count types.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsalia.inputgallary.gallery.CustomListCutInfo;
import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.player.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import phone.Clips;
import phone.Phone;

/** Jobs 21 and 22: the camera button, and the clip strip of the "multy" count type. */
@RunWith(RobolectricTestRunner.class)
public class ClipStripTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Reduces the shared strip to bare file names, in order.
     */
    private static List<String> strip() {
        List<String> names = new ArrayList<>();
        for (CustomListCutInfo clip : GalleryActivityNew.selectedVideoPathLocal) {
            names.add(new File(clip.getSegmentname()).getName());
        }
        return names;
    }

    @Test
    public void clipsAreAddedReorderedByDragDeletedAndCappedAtTen() throws Exception {
        File root = Clips.folder(media.getRoot());
        // The numbered buttons are 1-based positions in the opened folder, so #1 adds a.mp4 and #2
        // adds b.mp4. The same clip can be added more than once.
        Phone phone = new Phone().start(root).does("permission grant").does("counttype multy")
                .does("tap fullscreen_fistscreen").does("item gridview12 0")
                .does("tap btnopen#1").does("tap btnopen#2").does("tap btnopen#1");
        assertEquals(List.of("a.mp4", "b.mp4", "a.mp4"), strip());
        assertTrue(phone.screen().contains("\" 3 Clip\""));
        // Dragging position 0 to 2 takes a.mp4 out of a, b, a and reinserts it last, giving b, a,
        // a.
        phone.does("dragitem dynamic_grid 0 2");
        assertEquals(List.of("b.mp4", "a.mp4", "a.mp4"), strip());
        // imDeleteSeg#1 removes the first clip, b.mp4.
        phone.does("tap imDeleteSeg#1");
        assertEquals(List.of("a.mp4", "a.mp4"), strip());
        // Nine more adds to the two clips would make 11. The strip stops at 10, and the refusal is
        // reported with a toast.
        for (int i = 0; i < 9; i++) phone.does("tap btnopen#2");
        assertEquals(10, strip().size());
        assertTrue(phone.toasts().contains("You can select at most 10 videos"));
    }

    @Test
    public void theCamerasRecordingJoinsTheStripAndACancelIsSaid() throws Exception {
        File root = Clips.folder(media.getRoot());
        Phone phone = new Phone().start(root).does("permission grant").does("counttype multy")
                .does("tap fullscreen_fistscreen").does("tap cameraBtn")
                .does("camera " + new File(root, "Trips/b.mp4"));
        assertEquals(1, strip().size());
        // The recording is kept under a VideoPopupRecordings path rather than the path the camera
        // returned.
        assertTrue(GalleryActivityNew.selectedVideoPathLocal.get(0).getSegmentname().contains("VideoPopupRecordings"));
        phone.does("tap cameraBtn").does("camera cancel");
        // A cancelled capture is reported with a toast.
        assertTrue(phone.toasts().contains("Recording cancelled"));
    }

    @Test
    public void inSingleModeTheRecordingPlaysAsATappedVideoDoes() throws Exception {
        File root = Clips.folder(media.getRoot());
        Phone phone = new Phone().start(root).does("permission grant").does("counttype single")
                .does("tap fullscreen_fistscreen").does("tap cameraBtn").does("camera " + new File(root, "Trips/b.mp4"));
        // In single mode the recording skips the strip and opens the player, whose static url
        // points at the recording.
        assertTrue(phone.topActivity() instanceof MainActivity);
        assertTrue(MainActivity.url.contains("VideoPopupRecordings"));
    }
}
