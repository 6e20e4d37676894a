package com.obvovik.open.call;

/**
 * Told when every remote party of a call turns observer, or stops being one.
 */
public interface RtcObservedChangedListener {
    void onObservedStateChanged(int callIndex, boolean allObserver);
}
