/*
 * Shows SubRip subtitles in step with a MediaPlayer. setSubSource parses the whole file into cues
 * up front with readSrt, and setPlayer supplies the clock. Either call restarts a loop posted on
 * the view's message queue. Each pass reads the player position, picks the covering cue with cueAt
 * and re-posts itself. The loop stops once the player or the cue list is null, or once the player
 * throws because it was released.
 */
package com.fenvonix.videopopup;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The popup's subtitle line. It reads a SubRip (.srt) file and, while a player is set, shows the
 * cue for the player's current position.
 */
public class SubtitleView extends TextView implements Runnable {
    /**
     * Polling period of the loop, so a cue's text can appear up to this late after its start.
     */
    private static final int UPDATE_INTERVAL_MS = 100;
    /**
     * Captures hours, minutes, seconds and milliseconds for the start in groups 1 to 4 and for the
     * end in groups 5 to 8. The fraction may follow a comma or a dot, and find() allows other text
     * around the timing.
     */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    static class Cue {
        final long start, end;
        final String text;

        Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private MediaPlayer mPlayer;
    private List<Cue> mCues;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(MediaPlayer player) {
        mPlayer = player;
        restart();
    }

    public void setSubSource(String path, String mimeType) {
        mCues = path == null ? null : readSrt(path);
        restart();
    }

    private void restart() {
        // Drops any pending pass first, so repeated setPlayer or setSubSource calls never leave
        // two loops running.
        removeCallbacks(this);
        if (mPlayer != null && mCues != null) {
            post(this);
        }
    }

    @Override
    public void run() {
        // With either part missing, the pass ends without re-posting, which stops the loop.
        if (mPlayer == null || mCues == null) {
            return;
        }
        long position;
        try {
            position = mPlayer.getCurrentPosition();
        } catch (IllegalStateException released) {
            mPlayer = null;
            return;
        }
        String text = cueAt(mCues, position);
        // Avoids setting the same text again on each 100 ms pass.
        if (!text.contentEquals(getText())) {
            setText(text);
        }
        postDelayed(this, UPDATE_INTERVAL_MS);
    }

    /**
     * Returns the first cue whose range holds the position, with the start inclusive and the end
     * exclusive. Where cues overlap, the earlier-listed one wins, and a gap gives an empty string.
     */
    static String cueAt(List<Cue> cues, long position) {
        for (Cue cue : cues) {
            if (position >= cue.start && position < cue.end) {
                return cue.text;
            }
        }
        return "";
    }

    /**
     * A timing line opens a cue and resets the text buffer. Following non-blank lines become its
     * text, joined with newlines, and a blank line or the end of the file closes it. Lines before
     * a timing line, such as index numbers, are ignored. On a read or parse failure the cues
     * gathered so far are returned, so a missing file gives an empty list.
     */
    static List<Cue> readSrt(String path) {
        List<Cue> cues = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            Cue timing = null;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                Matcher m = TIMING.matcher(line);
                if (m.find()) {
                    timing = new Cue(millis(m, 1), millis(m, 5), null);
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    if (timing != null) cues.add(new Cue(timing.start, timing.end, text.toString()));
                    timing = null;
                } else if (timing != null) {
                    if (text.length() > 0) text.append('\n');
                    // Strips a byte order mark from a text line; readLine has already dropped any
                    // CR LF ending.
                    text.append(line.replace("\uFEFF", ""));
                }
            }
            if (timing != null) cues.add(new Cue(timing.start, timing.end, text.toString()));
        } catch (Exception e) {
            return cues;
        }
        return cues;
    }

    private static long millis(Matcher m, int group) {
        // For example, 01:00:01,250 gives 1*3600000 + 0 + 1*1000 + 250 = 3601250 ms. The fraction
        // digits are added as written, as milliseconds.
        return Long.parseLong(m.group(group)) * 3600000L + Long.parseLong(m.group(group + 1)) * 60000L
                + Long.parseLong(m.group(group + 2)) * 1000L + Long.parseLong(m.group(group + 3));
    }
}
