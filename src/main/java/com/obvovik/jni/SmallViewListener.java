/*
 * Reports small-view changes; RtcJniBridge forwards isSmall to native as isSmallView.
 */
package com.obvovik.jni;

import com.obvovik.handler.LocalService;

public interface SmallViewListener extends LocalService {
    void updateSmallViewState(boolean isSmall);
}
