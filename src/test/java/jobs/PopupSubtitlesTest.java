/*
 * Checks subtitles in the gallery's popup in two ways. With the subtitle setting on, an .srt
 * beside the video is shown as cue text. With internal subtitles on, the subtitle button lists the
 * mkv's own text tracks. Cues and the dialog are read from the Phone screen dump, and the chosen
 * track from the PhoneMediaPlayer shadow.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorsalia.setting.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.shadow.api.Shadow;

import phone.Clips;
import phone.PhoneMediaPlayer;
import phone.Phone;

/** Job 7: subtitles in the popup, from a .srt beside the video or the video's own text tracks. */
@RunWith(RobolectricTestRunner.class)
public class PopupSubtitlesTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Two cues: the first runs from 0.5 s to 2.0 s and the second from 2.0 s to 3.0 s.
     */
    private static final String SRT = "1\n00:00:00,500 --> 00:00:02,000\nHello from the beach\n\n"
            + "2\n00:00:02,000 --> 00:00:03,000\nSecond line\n";

    @Test
    public void theSrtBesideTheVideoShowsItsCueAtThePosition() throws Exception {
        File root = Clips.folder(media.getRoot());
        // The .srt takes a.mp4's base name in the same folder.
        Files.write(new File(root, "Trips/a.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setSubtitle(true);
        Phone phone = new Phone().start(root).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#1").does("wait 1");
        // After one second the position is near 1000 ms, inside the first cue. Another 1.5 s
        // brings it near 2500 ms, inside the second cue.
        assertTrue(phone.screen().contains("subs_box (SubtitleView) \"Hello from the beach\""));
        phone.does("wait 1.5");
        assertTrue(phone.screen().contains("subs_box (SubtitleView) \"Second line\""));
    }

    @Test
    public void theSubtitleButtonListsTheVideosTextTracks() throws Exception {
        File video = new File(media.getRoot(), "Talks/talk.mkv");
        video.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/raw/tempvideo1.mkv"), video.toPath());
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getSettings(app).setInternalSubtitle(true);
        Phone phone = new Phone().start(media.getRoot()).does("permission grant").does("overlay on")
                .does("tap popup_firstscreenbtn").does("item gridview12 0").does("tap btnopen#1").does("wait 0.5")
                .does("tap subtitle_btn");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Subtitle track"));
        assertTrue(screen, screen.contains("\"Disable\"") && screen.contains("\"Track 1 - [und]\""));
        // Shadow.extract reaches the PhoneMediaPlayer shadow behind the framework player, which
        // records the selected track. Index 1 must already be selected while the dialog shows.
        PhoneMediaPlayer player = Shadow.extract(phone.players().get(0));
        assertEquals(1, player.getSelectedTrackIndex());
        phone.does("button Disable");
        assertTrue(!phone.screen().contains("Subtitle track"));
    }
}
