/*
 * Checks where the units and formats change: just under and at 1024 or 1000 bytes, and just under
 * and at one hour.
 */
package com.sparky.videoplayer;

import static org.junit.Assert.assertEquals;

import com.sparky.videoplayer.Utils.VideoUtils;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void sizesChangeUnitAtTheirBase() {
        assertEquals("1023 B", VideoUtils.formatSize(1023, false));
        assertEquals("1.0 KiB", VideoUtils.formatSize(1024, false));
        assertEquals("1.0 MiB", VideoUtils.formatSize(1024 * 1024, false));
        assertEquals("999 B", VideoUtils.formatSize(999, true));
        assertEquals("1.0 kB", VideoUtils.formatSize(1000, true));
        assertEquals("1.0 MB", VideoUtils.formatSize(1000 * 1000, true));
    }

    @Test
    public void durationsShowHoursFromOneHour() {
        // Durations truncate to whole seconds, so 999 ms reads 0:00 and 3599999 ms reads 59:59.
        assertEquals("0:00", VideoUtils.formatDuration("999"));
        assertEquals("59:59", VideoUtils.formatDuration("3599999"));
        assertEquals("1:00:00", VideoUtils.formatDuration("3600000"));
        assertEquals("10:01:01", VideoUtils.formatDuration("36061000"));
    }
}
