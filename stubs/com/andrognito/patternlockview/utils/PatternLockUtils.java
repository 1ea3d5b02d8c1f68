/* Stand-in for the utilities of com.andrognito.patternlockview, which no registry here serves. */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /** Each dot's index, row * 3 + column, in the order drawn. */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder digits = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            digits.append(dot.getRow() * 3 + dot.getColumn());
        }
        return digits.toString();
    }
}
