/*
 * Drives VodView under Robolectric twice: once with a clip from Clips.mp4 that the test expects to
 * last 3000 ms, and once with an empty file. Each case idles the main looper so the asynchronous
 * prepare can finish.
 */
package com.dorsalia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import phone.Clips;
import phone.Device;

/** The video view: what is asked for before the video is ready, and a file it cannot play. */
@RunWith(RobolectricTestRunner.class)
public class VodViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSeekAndStartBeforeTheVideoIsReadyApplyOnceItIs() throws Exception {
        File video = Clips.mp4(folder.newFile("v.mp4"), 3000);
        Device.install(null);
        VodView view = new VodView(RuntimeEnvironment.getApplication());
        view.setVideoPath(video.getPath());
        // The seek and start are issued before preparing ends. The view reports the requested
        // position at once, and a duration of -1 until the player is ready.
        view.seekTo(1200);
        view.start();
        assertEquals(1200, view.getCurrentPosition());
        assertEquals(-1, view.getDuration());
        // Running the queued main-thread work completes preparing, after which the held start and
        // seek take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());
        assertEquals(1200, view.getCurrentPosition());
        assertEquals(3000, view.getDuration());
        view.setFixedVideoSize(160, 90);
        // Even with an exact 500 by 500 spec, the view measures to the fixed 160 by 90 size.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(160, view.getMeasuredWidth());
        assertEquals(90, view.getMeasuredHeight());
    }

    @Test
    public void aFileItCannotReadReachesTheErrorListener() throws Exception {
        File junk = folder.newFile("junk.mp4");
        Device.install(null);
        VodView view = new VodView(RuntimeEnvironment.getApplication());
        final int[] errors = {0};
        view.setVideoPath(junk.getPath());
        // The listener is set after setVideoPath yet still sees the failure, because the error is
        // delivered only when the looper runs. The lambda always returns true.
        view.setOnErrorListener((mp, what, extra) -> ++errors[0] > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The unreadable file produces exactly one error call.
        assertEquals(1, errors[0]);
    }
}
