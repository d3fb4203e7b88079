package com.sparky.videoplayer;

import static org.junit.Assert.assertEquals;

import b.q.w;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void sizesChangeUnitAtTheirBase() {
        assertEquals("1023 B", w.a(1023, false));
        assertEquals("1.0 KiB", w.a(1024, false));
        assertEquals("1.0 MiB", w.a(1024 * 1024, false));
        assertEquals("999 B", w.a(999, true));
        assertEquals("1.0 kB", w.a(1000, true));
        assertEquals("1.0 MB", w.a(1000 * 1000, true));
    }

    @Test
    public void durationsShowHoursFromOneHour() {
        assertEquals("0:00", w.g("999"));
        assertEquals("59:59", w.g("3599999"));
        assertEquals("1:00:00", w.g("3600000"));
        assertEquals("10:01:01", w.g("36061000"));
    }
}
