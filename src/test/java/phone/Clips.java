package phone;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

/** Test data: tiny MP4 files that hold only the header the phone's decoder reads. */
public final class Clips {
    private Clips() {
    }

    /** Writes an MP4 header for a 320 x 180 video of that length, with a video and an audio track. */
    public static File mp4(File file, long durationMs) throws IOException {
        file.getParentFile().mkdirs();
        byte[] mvhd = box("mvhd", join(new byte[4], new byte[8], int32(1000), int32((int) durationMs)));
        byte[] tkhd = box("tkhd", join(new byte[76], int32(320 << 16), int32(180 << 16)));
        byte[] video = box("trak", join(tkhd, box("mdia", box("hdlr", join(new byte[8], "vide".getBytes(StandardCharsets.ISO_8859_1))))));
        byte[] audio = box("trak", box("mdia", box("hdlr", join(new byte[8], "soun".getBytes(StandardCharsets.ISO_8859_1)))));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes(StandardCharsets.ISO_8859_1)));
            out.write(box("moov", join(mvhd, video, audio)));
        }
        return file;
    }

    /** A file with a video's name that no decoder can read. */
    public static File unreadable(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[16]);
        return file;
    }

    /**
     * A media folder: Trips (a.mp4 3 s, newest; b.mp4 2 s) and Home (short.mp4 0.5 s, oldest).
     */
    public static File folder(File root) throws IOException {
        mp4(new File(root, "Trips/a.mp4"), 3000).setLastModified(3000000);
        mp4(new File(root, "Trips/b.mp4"), 2000).setLastModified(2000000);
        mp4(new File(root, "Home/short.mp4"), 500).setLastModified(1000000);
        return root;
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] join(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p);
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + body.length);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        return bytes.toByteArray();
    }
}
