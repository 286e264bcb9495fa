/*
 * Follows popup mode from the overlay permission dialog, through the gallery, into the Defaultserv
 * floating player and its play, next, previous, repeat and mute controls. Defaultserv's static
 * previous_url_service4 shows which video the popup holds after each step. The player helper also
 * checks that exactly one framework player exists. Next at the end of the folder and Previous at
 * its start each show a toast.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.provider.Settings;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.inputgallary.gallery.GridViewAdapterVideoNew;
import com.dorsalia.inputgallary.gallery.MediaModel;
import com.dorsalia.service.Defaultserv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import phone.Clips;
import phone.Phone;

/** Job 6: popup mode, from the overlay dialog to the floating player's controls. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Fails unless exactly one player exists, so each use also checks that switching videos left
     * no old player behind.
     */
    private MediaPlayer player(Phone phone) {
        assertEquals(1, phone.players().size());
        return phone.players().get(0);
    }

    @Test
    public void theOverlayDialogThenTheGalleryThenTheFloatingPlayer() throws Exception {
        File root = Clips.folder(media.getRoot());
        Phone phone = new Phone().start(root).does("permission grant").does("tap popup_firstscreenbtn");
        assertTrue(phone.screen().contains("Permission needed"));
        phone.does("button Open Settings");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, phone.outsideScreen().getAction());
        phone.does("overlay on").does("back");
        assertTrue(phone.topActivity() instanceof GalleryActivityNew);
        phone.does("item gridview12 0").does("tap btnopen#1").does("wait 1");
        assertTrue(phone.service(Defaultserv.class) != null);
        assertTrue(player(phone).isPlaying());
        // The maximum label reads 0:03, a.mp4's length in whole seconds.
        assertTrue(phone.screen().contains("mplayer_maxpos (TextView) \"0:03\""));
        phone.does("tap play_btn");
        assertFalse(player(phone).isPlaying());
        // Trace: a.mp4, then Next to b.mp4. Next again at the folder's end gives the first-video
        // toast, and Previous then gives the last-video toast and lands on b.mp4.
        phone.does("tap forword_btn");
        assertEquals(new File(root, "Trips/b.mp4").getPath(), Defaultserv.previous_url_service4);
        phone.does("tap forword_btn");
        assertTrue(phone.toasts().contains("First Video of Folder"));
        phone.does("tap backword_btn");
        assertTrue(phone.toasts().contains("Last Video of Folder"));
        assertEquals(new File(root, "Trips/b.mp4").getPath(), Defaultserv.previous_url_service4);
        phone.does("tap cross");
        assertNull(phone.service(Defaultserv.class));
        // The cross stops the service and releases its player.
        assertTrue(phone.players().isEmpty());
    }

    @Test
    public void repeatOneReplaysAndTheSameVideoAgainIsRefused() throws Exception {
        Phone phone = new Phone().start(Clips.folder(media.getRoot())).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#2");
        // the folder opened again lists new path strings for the same videos
        phone.does("back").does("item gridview12 0").does("tap btnopen#2");
        assertTrue(phone.toasts().contains("Video already Playing in Popup"));
        // One repeat tap, then 2.5 s more, must find b.mp4 started over, with its position back
        // under one second.
        phone.does("tap suffle_btn").does("wait 2.5");
        assertTrue(Defaultserv.previous_url_service4.endsWith("Trips/b.mp4"));
        assertTrue(player(phone).isPlaying());
        assertTrue(player(phone).getCurrentPosition() < 1000);
    }

    @Test
    public void nextAndPreviousStepOverAnAdRow() throws Exception {
        File root = Clips.folder(media.getRoot());
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#1");
        // An ad row, a MediaModel built with true, is inserted between a.mp4 and b.mp4 in the
        // adapter's static list. Next, Previous and the wrap-around must all step over it.
        GridViewAdapterVideoNew.mGalleryModelList.add(1, new MediaModel(new Object(), true));
        phone.does("tap forword_btn");
        assertEquals(new File(root, "Trips/b.mp4").getPath(), Defaultserv.previous_url_service4);
        phone.does("tap backword_btn");
        assertEquals(new File(root, "Trips/a.mp4").getPath(), Defaultserv.previous_url_service4);
        phone.does("tap backword_btn");
        assertTrue(phone.toasts().contains("Last Video of Folder"));
        assertEquals(new File(root, "Trips/b.mp4").getPath(), Defaultserv.previous_url_service4);
    }

    @Test
    public void afterAVideoThatFailsPreviousStepsBackOneAtATime() throws Exception {
        File root = Clips.folder(media.getRoot());
        // x.mp4 cannot be played. The modification times fix where x.mp4 and the extra c.mp4 fall
        // in the folder's list.
        Clips.unreadable(new File(root, "Trips/x.mp4")).setLastModified(4000000);
        Clips.mp4(new File(root, "Trips/c.mp4"), 3000).setLastModified(1500000);
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#2");
        // x.mp4 fails and the popup moves on to a.mp4
        phone.does("tap backword_btn");
        assertEquals(new File(root, "Trips/a.mp4").getPath(), Defaultserv.previous_url_service4);
        // Two Nexts and one Previous must end on b.mp4, so Previous still moves one place after
        // the earlier failure.
        phone.does("tap forword_btn").does("tap forword_btn").does("tap backword_btn");
        assertEquals(new File(root, "Trips/b.mp4").getPath(), Defaultserv.previous_url_service4);
    }

    @Test
    public void muteSilencesThePopup() throws Exception {
        Phone phone = new Phone().start(Clips.folder(media.getRoot())).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#1").does("wait 0.5")
                .does("tap popup_btn");
        // Mute sets the player's volume to zero, which the screen dump reports, while playback
        // goes on.
        assertTrue(phone.screen().contains("volume 0.0"));
        assertTrue(player(phone).isPlaying());
    }
}
