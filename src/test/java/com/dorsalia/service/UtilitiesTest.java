/*
 * Checks how Utilities formats milliseconds as player time text, and how it converts between
 * playback position and seek-bar percentage.
 */
package com.dorsalia.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The popup's time text and seek bar arithmetic. */
public class UtilitiesTest {
    private final Utilities utils = new Utilities();

    @Test
    public void timeTextGrowsAnHourFieldOnlyFromOneHourOn() {
        assertEquals("0:00", utils.milliSecondsToTimer(0));
        // 65999 ms is 65 whole seconds; the leftover 999 ms are dropped and 65 s shows as 1:05.
        assertEquals("1:05", utils.milliSecondsToTimer(65999));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
    }

    @Test
    public void percentagesAndBackAndAnUnknownDuration() {
        assertEquals(50, utils.getProgressPercentage(1500, 3000));
        // An unknown duration of -1 yields 0 rather than a negative percentage.
        assertEquals(0, utils.getProgressPercentage(1500, -1));
        assertEquals(1500, utils.progressToTimer(50, 3000));
        assertEquals(7200000, utils.progressToTimer(100, 7200000));
    }
}
