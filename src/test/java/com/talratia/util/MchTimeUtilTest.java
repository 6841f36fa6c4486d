/*
 * Checks that MchTimeUtil.getFormatTime parses a time in one pattern and writes it in another, and
 * that text which does not match the pattern comes back unchanged.
 */
package com.talratia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MchTimeUtilTest {

    @Test
    public void rewritesTimeFromOnePatternToAnother() {
        assertEquals("03-05 14:30", MchTimeUtil.getFormatTime("20240305143000", "yyyyMMddHHmmss", "MM-dd HH:mm"));
        assertEquals("03月05日", MchTimeUtil.getFormatTime("20240305143000", "yyyyMMddHHmmss", "MM月dd日"));
    }

    @Test
    public void timeNotInThePatternIsReturnedAsGiven() {
        // The text "null" does not parse as yyyyMMddHHmmss, so it is expected back exactly as
        // given.
        assertEquals("null", MchTimeUtil.getFormatTime("null", "yyyyMMddHHmmss", "HH:mm"));
    }
}
