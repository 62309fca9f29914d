/*
 * Checks the unit thresholds of SizeFormatter: a size moves to the next unit once it is above 900
 * of the current one. Locale.US fixes the decimal point.
 */
package com.calnotro.notification.history.service.core.file;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class SizeFormatterTest {

    private static String format(long size) {
        return SizeFormatter.format(size, Locale.US).toString();
    }

    @Test
    public void eachUnitStartsAbove900OfTheOneBelow() {
        assertEquals("900 B", format(900));
        assertEquals("1 K", format(901));
        assertEquals("900 K", format(900 * 1024));
        // 921601 B is just above 900 K, so it moves to megabytes as 0.9.
        assertEquals("0.9 M", format(900 * 1024 + 1));
        assertEquals("0.93 G", format(950L * 1024 * 1024));
    }
}
