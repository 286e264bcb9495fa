/*
 * Tests the SubRip parsing and cue lookup of SubtitleView directly. It then runs the view's
 * polling loop with a Robolectric media player that is released partway through.
 */
package com.fenvonix.videopopup;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The subtitle line: the .srt's cue for a position. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to v.srt in the temporary folder. The name is fixed, so it can be
     * used only once per test.
     */
    private File srt(String text) throws Exception {
        File f = folder.newFile("v.srt");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void theCueAtAPositionWithItsLinesAndEndsExclusive() throws Exception {
        // The first cue has a byte order mark, CR LF endings and two text lines. The second uses a
        // dot before the milliseconds and has no blank line after it, so it is closed at the end
        // of the file.
        List<SubtitleView.Cue> cues = SubtitleView.readSrt(srt("\uFEFF1\r\n00:00:01,000 --> 00:00:02,500\r\nTwo\r\nlines\r\n\r\n"
                + "2\n01:00:00.000 --> 01:00:01,000\nLate").getPath());
        assertEquals("", SubtitleView.cueAt(cues, 999));
        assertEquals("Two\nlines", SubtitleView.cueAt(cues, 1000));
        // 2500 equals the first cue's end, which is exclusive, so nothing shows.
        assertEquals("", SubtitleView.cueAt(cues, 2500));
        // 3600500 lies between 3600000 and 3601000, inside the second cue.
        assertEquals("Late", SubtitleView.cueAt(cues, 3600500));
    }

    @Test
    public void aMissingFileHasNoCuesAndAReleasedPlayerStopsIt() throws Exception {
        assertEquals(0, SubtitleView.readSrt(new File(folder.getRoot(), "none.srt").getPath()).size());
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SubtitleView view = new SubtitleView(screen, null);
        // Attaching the view to a shown activity lets its posted passes run.
        screen.setContentView(view);
        MediaPlayer player = new MediaPlayer();
        // EMULATE makes calls on a released player throw IllegalStateException, which is what the
        // view's loop catches.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        view.setPlayer(player);
        // The loop is posted only once both the player and the cues are set.
        view.setSubSource(srt("1\n00:00:00,000 --> 00:00:05,000\nHi\n").getPath(), "application/x-subrip");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi", view.getText().toString());
        player.release();
        // 500 ms would cover five passes, but after the release the loop has stopped and the last
        // cue text remains.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("Hi", view.getText().toString());
    }
}
