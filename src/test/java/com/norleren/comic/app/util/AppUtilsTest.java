/*
 * Checks plain helpers: masking a mobile number, parsing and formatting dates with a pattern, and
 * comparing a date string with the current time. Each is also tried with empty, null or unreadable
 * input.
 */
package com.norleren.comic.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void masksTheMiddleOfAMobileNumber() {
        // An 11-digit number keeps its first 3 and last 4 digits. Surrounding spaces are trimmed
        // first, a 7-character input keeps one character at each end with five stars, 2 characters
        // stay as they are, and empty or null input gives an empty string.
        assertEquals("138****5678", PhoneUtils.maskMobile("13812345678"));
        assertEquals("138****5678", PhoneUtils.maskMobile(" 13812345678 "));
        assertEquals("1*****7", PhoneUtils.maskMobile("1234567"));
        assertEquals("12", PhoneUtils.maskMobile("12"));
        assertEquals("", PhoneUtils.maskMobile(""));
        assertEquals("", PhoneUtils.maskMobile(null));
    }

    @Test
    public void parsesAndFormatsDates() {
        long t = DateUtils.parseDate("2018-03-15", "yyyy-MM-dd");
        assertEquals("2018-03", DateUtils.formatDatetime(t, "yyyy-MM"));
        // Parsing a date-only pattern lands at midnight, so hour and minute format as 00:00.
        assertEquals("2018-03-15 00:00", DateUtils.formatDatetime(t, "yyyy-MM-dd HH:mm"));
        // Empty text or text that does not fit the pattern parses to 0 instead of throwing.
        assertEquals(0L, DateUtils.parseDate("", "yyyy-MM-dd"));
        assertEquals(0L, DateUtils.parseDate("15/03/2018", "yyyy-MM-dd"));
    }

    @Test
    public void comparesDatesWithNow() {
        assertTrue(DateTimeUtils.isBeforeNow("2000-01-01", "yyyy-MM-dd"));
        // A far-future date keeps this result the same whenever the test runs.
        assertFalse(DateTimeUtils.isBeforeNow("2999-01-01", "yyyy-MM-dd"));
        // unreadable dates count as long past
        assertTrue(DateTimeUtils.isBeforeNow(null, "yyyy-MM-dd"));
    }
}
