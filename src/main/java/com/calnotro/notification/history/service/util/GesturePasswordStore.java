/*
 * Converts patterns to and from digit strings and keeps the string in SettingsStore, which must be
 * initialised first. Verification compares the drawn pattern's string with the stored one.
 */
package com.calnotro.notification.history.service.util;

import android.content.Context;

import com.calnotro.notification.history.service.widget.SudokuPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gesture password as its string form: one digit (row * 3 + column) per cell.
 */
public class GesturePasswordStore {
    private static final String KEY_PATTERN = "gesture_pattern";

    public GesturePasswordStore(Context context) {
    }

    public static String patternToString(List<SudokuPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (SudokuPatternView.Cell cell : pattern) {
            // Cells map to digits 0 to 8, so (0,0),(1,1),(2,2) becomes "048".
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public static List<SudokuPatternView.Cell> parsePattern(String string) {
        List<SudokuPatternView.Cell> pattern = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            // Expects only the digits 0 to 8: '4' gives row 1, column 1, and any other character
            // indexes outside the grid and throws.
            int index = string.charAt(i) - '0';
            pattern.add(SudokuPatternView.Cell.of(index / 3, index % 3));
        }
        return pattern;
    }

    /** Stores the pattern; from now on the app asks for it instead of creating one ("is_lock" false). */
    public void savePattern(List<SudokuPatternView.Cell> pattern) {
        SettingsStore.getInstance().putString(KEY_PATTERN, patternToString(pattern));
        SettingsStore.getInstance().putBoolean("is_lock", false);
    }

    public boolean verifyPattern(List<SudokuPatternView.Cell> pattern) {
        String saved = SettingsStore.getInstance().getStringOrEmpty(KEY_PATTERN);
        // An empty stored string means no pattern is saved, so nothing verifies until one is.
        return !saved.isEmpty() && saved.equals(patternToString(pattern));
    }
}
