/* Stand-in for the listener of com.andrognito.patternlockview, which no registry here serves. */
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    /** The first dot is selected. */
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger lifts after selecting one dot or more. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** A drawn pattern is taken away as a new one begins. */
    void onCleared();
}
