/*
 * Turns a byte count into a short value and unit label for display, dividing by 1024 up to three
 * times while the value is above 900. FormattedSize prints as the value, a space and the unit's
 * one-letter label, such as "4.8 M".
 */
package com.calnotro.notification.history.service.core.file;

import android.annotation.SuppressLint;

import java.util.Locale;

public class SizeFormatter {

    public enum SizeUnit {
        B("B", "B"),
        KB("KB", "K"),
        MB("MB", "M"),
        GB("GB", "G");

        public String label;

        SizeUnit(String label, String shortLabel) {
            // Only the short label is kept, so toString shows "K" rather than "KB".
            this.label = shortLabel;
        }
    }

    public static class FormattedSize {

        public FormattedSize(String val, SizeUnit unit) {
            this.value = val;
            this.unit = unit;
        }

        public String value;
        public SizeUnit unit;

        @Override
        public String toString() {
            return value + " " + unit.label;
        }
    }

    @SuppressLint("DefaultLocale")
    public static FormattedSize format(long size) {
        return format(size, null);
    }

    @SuppressLint("DefaultLocale")
    public static FormattedSize format(long size, Locale locale) {
        // The value is worked in float, which keeps about seven significant digits, more than the
        // two decimals ever printed need.
        float mSize = (float) size;
        String value = null;
        SizeUnit unit = SizeUnit.B;

        // The move to a larger unit happens above 900 rather than at 1024, and GB is the last
        // unit. For example, 2,000,000,000 bytes passes all three checks and becomes "1.86 G",
        // while 2 TiB stays in GB as "2048.00 G".
        if (mSize > 900) {
            unit = SizeUnit.KB;
            mSize = mSize / 1024;
        }

        if (mSize > 900) {
            unit = SizeUnit.MB;
            mSize = mSize / 1024;
        }

        if (mSize > 900) {
            unit = SizeUnit.GB;
            mSize = mSize / 1024;
        }

        // B and KB are rounded to whole numbers, so 1500 bytes gives "1 K" and 950 bytes too. MB
        // keeps one decimal and GB keeps two: 5,000,000 bytes gives "4.8 M". A null locale uses the
        // default locale, which sets the decimal separator.
        switch (unit) {
            case B:
            case KB:
                value = String.valueOf(Math.round(mSize));
                break;
            case MB:
                if (locale == null) {
                    value = String.format("%.1f", mSize);
                } else {
                    value = String.format(locale, "%.1f", mSize);
                }
                break;
            case GB:
                if (locale == null) {
                    value = String.format("%.2f", mSize);
                } else {
                    value = String.format(locale, "%.2f", mSize);
                }
                break;
        }

        return new FormattedSize(value, unit);
    }
}
