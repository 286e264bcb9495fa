/*
 * Reads a video file's header into a duration, track types and a picture size. read picks a parser
 * from the first eight bytes, then mp4 or matroska walks the boxes or elements recursively. The
 * levels share arrays: duration[0] starts at -1, the track list grows by one entry per handler or
 * track-type value, and the size array is filled by whichever level finds it. A walk that never
 * sets a duration gives null, and so does any read error.
 */
package phone;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the phone's stand-in media decoder: reads a video's duration and its track types from
 * the file's own header (MP4/3GP boxes, or Matroska/WebM elements). Track types are
 * MediaPlayer.TrackInfo's: 1 video, 2 audio, 3 timed text.
 */
public final class MediaHeaders {
    /**
     * Milliseconds, rounded down for MP4 and to the nearest millisecond for Matroska.
     */
    public final long durationMs;
    /**
     * One entry per track in file order, with 0 for a type that is none of the three.
     */
    public final List<Integer> trackTypes;
    /** The picture's size, 0 x 0 when the file names none. */
    public final int width, height;

    /**
     * Only size[0] and size[1] are kept; mp4 uses the other two as scratch space.
     */
    private MediaHeaders(long durationMs, List<Integer> trackTypes, int[] size) {
        this.durationMs = durationMs;
        this.trackTypes = trackTypes;
        this.width = size[0];
        this.height = size[1];
    }

    /** The file's header, or null when it is neither MP4 nor Matroska or cannot be read. */
    public static MediaHeaders read(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[8];
            // A file shorter than eight bytes has no header to read.
            if (f.read(head) < 8) return null;
            List<Integer> tracks = new ArrayList<>();
            // -1 marks that no duration was found; it is an array so the recursive parsers can set
            // it.
            long[] duration = {-1};
            // [0] and [1] are the picture's width and height; mp4 puts the latest track header's
            // size in [2] and [3].
            int[] size = new int[4];
            if ((head[0] & 0xff) == 0x1A && (head[1] & 0xff) == 0x45 && (head[2] & 0xff) == 0xDF && (head[3] & 0xff) == 0xA3) {
                // The time scale starts at 1,000,000 and changes only if the file names one, so a
                // raw duration of 3000.0 gives 3000 ms.
                matroska(f, 0, f.length(), duration, new double[]{1000000}, tracks, size);
            } else if (new String(head, 4, 4, "ISO-8859-1").matches("ftyp|moov|mdat|free|wide|skip")) {
                mp4(f, 0, f.length(), duration, tracks, size);
            } else {
                return null;
            }
            return duration[0] < 0 ? null : new MediaHeaders(duration[0], tracks, size);
        } catch (IOException | RuntimeException e) {
            // Any IOException, including a read past the end, or a RuntimeException from a
            // malformed header gives null.
            return null;
        }
    }

    /** picture: the video's width and height, then the last track header's (tkhd comes before hdlr). */
    private static void mp4(RandomAccessFile f, long start, long end, long[] duration, List<Integer> tracks, int[] picture) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            // The 32-bit size is unsigned and includes the header.
            long size = f.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            f.readFully(type);
            String t = new String(type, "ISO-8859-1");
            long header = 8;
            // Size 1 means a 64-bit size follows the type, which makes the header 16 bytes.
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            // A size smaller than the header would never move pos forward, so the walk of this
            // level stops.
            if (size < header) return;
            long body = pos + header;
            // Only these containers are entered, and their children are walked within the box's
            // bounds.
            if (t.equals("moov") || t.equals("trak") || t.equals("mdia")) {
                mp4(f, body, pos + size, duration, tracks, picture);
            } else if (t.equals("mvhd")) {
                // Version 1 has 64-bit creation and modification times and a 64-bit duration;
                // version 0 has 32-bit ones.
                int version = f.readUnsignedByte();
                f.skipBytes(3);
                f.skipBytes(version == 1 ? 16 : 8);
                long timescale = f.readInt() & 0xffffffffL;
                long units = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
                // For example, timescale 1000 with 3000 units gives 3000 ms; a zero timescale
                // gives 0 instead of dividing by zero.
                duration[0] = timescale == 0 ? 0 : units * 1000 / timescale;
            } else if (t.equals("tkhd")) {
                int version = f.readUnsignedByte();
                // Skips the flags, the version's time and id fields, and 52 bytes of reserved,
                // layer, volume and matrix fields to reach the width.
                f.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                // Width and height are 16.16 fixed point, and the shift drops the fraction, so 320
                // << 16 reads as 320.
                picture[2] = f.readInt() >> 16;
                picture[3] = f.readInt() >> 16;
            } else if (t.equals("hdlr")) {
                // Skips the version, the flags and four predefined bytes to reach the handler
                // type.
                f.skipBytes(8);
                byte[] handler = new byte[4];
                f.readFully(handler);
                String h = new String(handler, "ISO-8859-1");
                tracks.add(h.equals("vide") ? 1 : h.equals("soun") ? 2 : h.matches("text|sbtl|subt") ? 3 : 0);
                // Only the first video track's size is kept. It comes from the tkhd just read in
                // the same trak.
                if (h.equals("vide") && picture[0] == 0) {
                    picture[0] = picture[2];
                    picture[1] = picture[3];
                }
            }
            // Moves to the next sibling box whether or not this one was read.
            pos += size;
        }
    }

    /**
     * Reads an EBML variable-length number, whose length comes from the leading zero bits of the
     * first byte. IDs keep the marker bit and sizes drop it; a size made of all one bits means
     * unknown and is returned as -1.
     */
    private static long vint(RandomAccessFile f, boolean keepMarker) throws IOException {
        int first = f.readUnsignedByte();
        // first is 0 to 255, so it has 24 to 32 leading zeros: 0x80 gives length 1, 0x01 gives
        // length 8, and 0x00 gives 9, which is rejected.
        int length = Integer.numberOfLeadingZeros(first) - 23;
        if (length < 1 || length > 8) throw new IOException("bad EBML number");
        // For example, a size byte 0x85 has length 1 and masks to 5.
        long value = keepMarker ? first : first & (0xff >> length);
        boolean allOnes = value == (0xff >> length);
        for (int i = 1; i < length; i++) {
            int b = f.readUnsignedByte();
            value = (value << 8) | b;
            allOnes &= b == 0xff;
        }
        return !keepMarker && allOnes ? -1 : value;
    }

    /**
     * Walks the elements between start and end, entering the listed container ids and reading the
     * others as values.
     */
    private static void matroska(RandomAccessFile f, long start, long end, long[] duration, double[] scale, List<Integer> tracks, int[] picture) throws IOException {
        long pos = start;
        double rawDuration = -1;
        while (pos < end) {
            f.seek(pos);
            long id = vint(f, true);
            long size = vint(f, false);
            long body = f.getFilePointer();
            // An element of unknown size runs to the end of its parent.
            long next = size < 0 ? end : body + size;
            if (id == 0x18538067 || id == 0x1549A966 || id == 0x1654AE6B || id == 0xAE || id == 0xE0) {
                matroska(f, body, Math.min(next, end), duration, scale, tracks, picture);
            } else if (id == 0xB0 && picture[0] == 0) {
                picture[0] = (int) readUnsigned(f, size);
            } else if (id == 0xBA && picture[1] == 0) {
                picture[1] = (int) readUnsigned(f, size);
            } else if (id == 0x2AD7B1) {
                // The scale is shared through the array, so it applies to durations read at any
                // depth after it.
                scale[0] = readUnsigned(f, size);
            } else if (id == 0x4489) {
                // A 4-byte body is read as a float, and any other as an 8-byte double.
                rawDuration = size == 4 ? f.readFloat() : f.readDouble();
            } else if (id == 0x83) {
                long type = readUnsigned(f, size);
                // Maps 1, 2 and 0x11 to the video, audio and timed-text types, and anything else
                // to 0.
                tracks.add(type == 1 ? 1 : type == 2 ? 2 : type == 0x11 ? 3 : 0);
            }
            pos = next;
        }
        // This runs after the loop, so a scale that comes after the duration in the same element
        // still applies: raw 1500.0 with scale 2,000,000 gives 3000 ms.
        if (rawDuration >= 0) duration[0] = Math.round(rawDuration * scale[0] / 1000000);
    }

    private static long readUnsigned(RandomAccessFile f, long size) throws IOException {
        long v = 0;
        // Big-endian: the bytes 0x01 0x40 give 320.
        for (int i = 0; i < size; i++) v = (v << 8) | f.readUnsignedByte();
        return v;
    }
}
