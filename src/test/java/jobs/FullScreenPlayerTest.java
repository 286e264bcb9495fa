/*
 * Drives the app through the Phone harness into MainActivity's full-screen player, then checks how
 * playback moves from there to the PlayAudio background service, the lockscreen activity and the
 * Defaultserv popup. Each test starts from playing(), which builds a clip folder in a temporary
 * directory and opens one of its videos. Steps are string commands passed to does(), and the
 * checks read the app's static player fields. The background tests turn background playing on
 * through AppSettings before they start, since the home press is expected to hand the audio over
 * only with that setting.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.inputgallary.gallery.GalleryActivityNew;
import com.dorsalia.lockscreen.lockscreen;
import com.dorsalia.player.MainActivity;
import com.dorsalia.player.PlayAudio;
import com.dorsalia.service.Defaultserv;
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

/** Jobs 16, 17 and 18: the full-screen player, its background audio, lock screen and popup. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Grants storage access, taps the full-screen entry, opens the first folder in the grid and
     * taps the open button of item number video, so "1" plays a.mp4 as the tests expect. The
     * one-second wait lets playback pass its first second.
     */
    private Phone playing(String video) throws Exception {
        return new Phone().start(Clips.folder(media.getRoot())).does("permission grant")
                .does("tap fullscreen_fistscreen").does("item gridview12 0").does("tap btnopen#" + video).does("wait 1");
    }

    @Test
    public void pauseSeekAndTheListPlayingOn() throws Exception {
        Phone phone = playing("1").does("tap play_btn");
        assertFalse(MainActivity.mVodView.isPlaying());
        // Seeking the bar to 50 must land at 1500 ms, half of a three-second clip.
        phone.does("seek mplayer_seekbar 50");
        assertEquals(1500, MainActivity.mVodView.getCurrentPosition());
        // After resuming, two taps on the repeat button must leave repeatCounter at 2. In that
        // mode the end of a.mp4 leads into b.mp4 within the next two seconds.
        phone.does("tap play_btn").does("tap suffle_btn").does("tap suffle_btn");
        assertEquals(2, MainActivity.repeatCounter);
        phone.does("wait 2");
        assertTrue(MainActivity.url.endsWith("Trips/b.mp4"));
        assertTrue(MainActivity.mVodView.isPlaying());
    }

    @Test
    public void homeHandsTheAudioToTheNotificationWhoseOpenBringsThePlayerBack() throws Exception {
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setbackgroundplaying(true);
        Phone phone = playing("1").does("home");
        // The service is kept in a variable now because reopening the player is expected to stop
        // it, as the null check below requires.
        PlayAudio audio = (PlayAudio) phone.service(PlayAudio.class);
        assertTrue(PlayAudio.objPlayer.isPlaying());
        assertTrue(phone.screen().contains("custom view: \"a.mp4\""));
        // The position is read just before the notification tap so the reopened player can be
        // checked to resume within 200 ms of it.
        int position = PlayAudio.objPlayer.getCurrentPosition();
        phone.does("notification 1 imageViewAlbumArt");
        assertTrue(phone.topActivity() instanceof MainActivity);
        assertEquals(null, phone.service(PlayAudio.class));
        assertTrue(audio != null && MainActivity.mVodView.isPlaying());
        assertTrue(Math.abs(MainActivity.mVodView.getCurrentPosition() - position) < 200);
        // the player that handed the audio over is gone: Back leads to the gallery
        phone.does("back");
        assertTrue(phone.topActivity() instanceof GalleryActivityNew);
    }

    @Test
    public void theAudioServiceIsInTheForegroundAndAListThatNoLongerPlaysStopsIt() throws Exception {
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setbackgroundplaying(true);
        Phone phone = playing("1").does("home");
        // Robolectric records this id only when the service calls startForeground, so the check
        // proves the service runs in the foreground.
        assertEquals(101, shadowOf(phone.service(PlayAudio.class)).getLastForegroundNotificationId());
        // Emptying every folder leaves Next with no video to move to, and the service must then
        // stop itself.
        for (File folder : media.getRoot().listFiles()) for (File video : folder.listFiles()) video.delete();
        phone.does("notification 1 next");
        assertNull(phone.service(PlayAudio.class));
    }

    @Test
    public void theScreenGoingOffOpensTheLockScreenPlayingOn() throws Exception {
        // a file without a picture, between a.mp4 and b.mp4, is passed over by the lock screen's Next
        Clips.unreadable(new File(media.getRoot(), "Trips/x.mp4")).setLastModified(2500000);
        Phone phone = playing("1").does("screen off");
        assertTrue(phone.topActivity() instanceof lockscreen);
        assertTrue(MainActivity.lockcseen);
        assertTrue(lockscreen.objPlayer1.isPlaying());
        assertTrue(lockscreen.objPlayer1.getCurrentPosition() >= 1000);
        phone.does("screen on").does("tap btnNext");
        // Next must skip the unreadable x.mp4 and show b.mp4 with a picture, with just one player
        // left afterwards.
        assertEquals("b.mp4", ((TextView) phone.view("textSongName")).getText().toString());
        assertTrue(((ImageView) phone.view("imageViewAlbumArt")).getDrawable() != null);
        assertEquals(1, phone.players().size());
        assertTrue(lockscreen.objPlayer1.isPlaying() && lockscreen.url3.endsWith("Trips/b.mp4"));
        phone.does("tap btnPause");
        assertFalse(lockscreen.objPlayer1.isPlaying());
        // Delete on the lock screen stops the call listening and returns to MainActivity, which
        // plays the video the lock screen had reached.
        phone.does("tap btnDelete");
        assertFalse(phone.listensForCalls());
        assertTrue(phone.topActivity() instanceof MainActivity);
        assertTrue(MainActivity.mVodView.isPlaying());
        assertTrue(MainActivity.url.endsWith("Trips/b.mp4"));
        phone.does("back");
        assertTrue(phone.topActivity() instanceof GalleryActivityNew);
    }

    @Test
    public void thePopupControlGoesOnAtTheSamePosition() throws Exception {
        Phone phone = playing("1").does("tap to_popup");
        assertTrue(phone.screen().contains("Permission needed"));
        assertTrue(phone.service(Defaultserv.class) == null);
        // After overlay access is granted in settings and the user comes back, MainActivity gives
        // way to Defaultserv, whose single player must carry on from past the first second of
        // a.mp4.
        phone.does("button Open Settings").does("overlay on").does("back");
        assertFalse(phone.topActivity() instanceof MainActivity);
        assertTrue(phone.service(Defaultserv.class) != null);
        phone.does("wait 0.2");
        assertTrue(phone.players().size() == 1);
        assertTrue(phone.players().get(0).isPlaying());
        assertTrue(phone.players().get(0).getCurrentPosition() >= 1000);
        assertEquals(new File(media.getRoot(), "Trips/a.mp4").getPath(), Defaultserv.previous_url_service4);
    }
}
