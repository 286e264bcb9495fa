package phone;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Part of the phone stand-in's media decoder: a MediaPlayer's track list and picture size, read
 * from the header of the file it plays (Robolectric's own player has neither), and a seek that
 * a pause does not drop.
 */
@Implements(MediaPlayer.class)
public class PhoneMediaPlayer extends ShadowMediaPlayer {
    private int selectedTrack = -1;

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() throws Exception {
        MediaHeaders headers = headers();
        List<Integer> types = headers == null ? java.util.Collections.<Integer>emptyList() : headers.trackTypes;
        Constructor<MediaPlayer.TrackInfo> make = MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
        make.setAccessible(true);
        MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[types.size()];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = make.newInstance(types.get(i), new MediaFormat());
        }
        return tracks;
    }

    @Implementation
    protected int getVideoWidth() {
        MediaHeaders headers = headers();
        return headers == null ? 0 : headers.width;
    }

    @Implementation
    protected int getVideoHeight() {
        MediaHeaders headers = headers();
        return headers == null ? 0 : headers.height;
    }

    private MediaHeaders headers() {
        return Device.headersOf(this, ShadowMediaPlayer.class);
    }

    /** A seek still under way when the player pauses ends at its position, as on a phone. */
    @Implementation
    @Override
    protected void _pause() {
        boolean seeking = getPendingSeek() >= 0;
        super._pause();
        if (seeking) {
            // the seek's own completion, if Robolectric's pause left it queued, would run twice
            getHandler().removeCallbacksAndMessages(null);
            invokeSeekCompleteListener();
        }
    }

    @Implementation
    protected void selectTrack(int index) {
        selectedTrack = index;
    }

    @Implementation
    protected void deselectTrack(int index) {
        if (selectedTrack == index) selectedTrack = -1;
    }

    public int getSelectedTrackIndex() {
        return selectedTrack;
    }
}
