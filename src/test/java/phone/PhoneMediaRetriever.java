package phone;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Part of the phone stand-in's media decoder: a video's picture size from its header, and its
 * frames, each a plain picture of one colour at that size (nothing is decoded).
 */
@Implements(MediaMetadataRetriever.class)
public class PhoneMediaRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        MediaHeaders headers = headers();
        if (headers != null && headers.width > 0 && key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) {
            return String.valueOf(headers.width);
        }
        if (headers != null && headers.height > 0 && key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) {
            return String.valueOf(headers.height);
        }
        return super.extractMetadata(key);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        MediaHeaders headers = headers();
        return headers == null || headers.width <= 0 ? null : frame(headers.width, headers.height);
    }

    /** A frame scaled to fit the size asked for, keeping the picture's shape. */
    @Implementation
    protected Bitmap _getFrameAtTime(long timeUs, int option, int width, int height, MediaMetadataRetriever.BitmapParams params) {
        MediaHeaders headers = headers();
        if (headers == null || headers.width <= 0) return null;
        float scale = Math.min((float) width / headers.width, (float) height / headers.height);
        return frame(Math.max(1, Math.round(headers.width * scale)), Math.max(1, Math.round(headers.height * scale)));
    }

    private static Bitmap frame(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(0x3F, 0x51, 0xB5));
        return frame;
    }

    private MediaHeaders headers() {
        return Device.headersOf(this, ShadowMediaMetadataRetriever.class);
    }
}
