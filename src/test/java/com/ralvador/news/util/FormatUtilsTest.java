/*
 * Checks that formatMatchTime trims a full timestamp to month-day and hour:minute and leaves text
 * that is not a timestamp unchanged, and that md5 gives lower-case hex.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void matchStartShowsDayAndTimeAndKeepsOtherText() {
        assertEquals("06-01 20:30", DateFormatUtil.formatMatchTime("2024-06-01 20:30:00"));
        assertEquals("待定", DateFormatUtil.formatMatchTime("待定"));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The digest of "abc" as 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
    }
}
