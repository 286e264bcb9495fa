package phone;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The phone stand-in's media parts: the media database over a folder of files, and media
 * decoding from the files' own headers (durations for Robolectric's MediaPlayer and
 * MediaMetadataRetriever; a started video reports MEDIA_INFO_VIDEO_RENDERING_START; a file that
 * cannot be read gives a player error).
 */
public final class Device {
    private static MediaStoreProvider provider;

    private Device() {
    }

    /** Sets up MediaStore and media decoding over every file below the folder. */
    public static void install(File mediaFolder) {
        provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String path = pathOf(source);
                MediaHeaders headers = path == null ? null : MediaHeaders.read(path);
                if (headers == null) {
                    // Robolectric turns a missing answer into an error at setDataSource.
                    return null;
                }
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) headers.durationMs, 0);
                info.scheduleInfoAtOffset(1, MediaPlayer_INFO_VIDEO_RENDERING_START, 0);
                return info;
            }
        });
        if (mediaFolder != null) {
            addTree(mediaFolder);
        }
    }

    private static final int MediaPlayer_INFO_VIDEO_RENDERING_START = 3;

    private static void addTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            java.util.Arrays.sort(children);
            for (File child : children) addTree(child);
        } else if (file.isFile()) {
            addFile(file);
        }
    }

    /** Adds one file to the media database, or updates its row (a video or an image by its name). */
    public static void addFile(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        boolean video = name.matches(".*\\.(mp4|3gp|mkv|webm|avi|mov|flv)");
        boolean image = name.matches(".*\\.(jpg|jpeg|png|gif)");
        if (!video && !image) return;
        String path = file.getAbsolutePath();
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", file.getName());
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", folder.getName());
        values.put("datetaken", file.lastModified());
        if (video) {
            MediaHeaders headers = MediaHeaders.read(path);
            if (headers != null) {
                values.put("duration", headers.durationMs);
                registerDuration(path, headers.durationMs);
            }
        }
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        provider.delete(table, "_data = ?", new String[]{path});
        provider.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Lets MediaMetadataRetriever answer the duration of a file the app reads by path. */
    public static void registerDuration(String path, long durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata("file://" + path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }

    /** The header of the file that a media shadow's own (private) data source names, or null. */
    static MediaHeaders headersOf(Object shadow, Class<?> shadowClass) {
        try {
            Field f = shadowClass.getDeclaredField("dataSource");
            f.setAccessible(true);
            String path = pathOf((DataSource) f.get(shadow));
            return path == null ? null : MediaHeaders.read(path);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The file a player's data source names (a path or a file: URI), or null. */
    static String pathOf(DataSource source) {
        if (source == null) return null;
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(source);
            if (s == null) return null;
            if (s.startsWith("file:")) return Uri.parse(s).getPath();
            return s.startsWith("/") ? s : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
