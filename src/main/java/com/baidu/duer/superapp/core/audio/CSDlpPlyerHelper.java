/*
 * Process-wide singleton that relays story playback events to registered IStoryPlayerListener
 * objects and caches the last known playing flag and progress. Each fire method loops over the
 * listener list in registration order and then updates isPlaying, so listeners run before the
 * cached flag changes. Only fireStoryProgress stores mCurrent and mTotle. Other code reads the
 * cached state back through isAudioPlaying, getCurrentProgress and getTotle.
 */
package com.baidu.duer.superapp.core.audio;

import java.util.ArrayList;
import java.util.List;

public class CSDlpPlyerHelper {

    private List<IStoryPlayerListener> mStoryPlayerListeners = new ArrayList<>();

    private boolean isPlaying;

    private long mCurrent;

    private long mTotle;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile CSDlpPlyerHelper mCSDlpPlyerHelper;
    private static final Object object = new Object();

    public static CSDlpPlyerHelper getInstance() {

        // The unlocked check skips the lock on every call after the first creation.
        if (mCSDlpPlyerHelper == null) {

            synchronized (object) {

                // Checked again under the lock because two threads can both pass the outer check,
                // and without this the second would build another instance.
                if (mCSDlpPlyerHelper == null) {

                    mCSDlpPlyerHelper = new CSDlpPlyerHelper();
                }
            }
        }

        return mCSDlpPlyerHelper;
    }

    public void fireStoryProgress(long current, long totle) {
        mCurrent = current;
        mTotle = totle;
        for (IStoryPlayerListener storyPlayerListener : mStoryPlayerListeners) {
            storyPlayerListener.onUpdateProgress(current, totle);
        }
        // A progress update counts as playing, so isPlaying becomes true even if fireStoryPlaying
        // was never called.
        isPlaying = true;
    }

    public void fireStoryPlaying() {
        for (IStoryPlayerListener storyPlayerListener : mStoryPlayerListeners) {
            storyPlayerListener.onPlaying();
        }
        isPlaying = true;
    }

    public void fireStoryStopped() {
        for (IStoryPlayerListener storyPlayerListener : mStoryPlayerListeners) {
            storyPlayerListener.onStopped();
        }
        isPlaying = false;
    }

    /**
     * Sends onPaused and then onUpdateProgress to each listener in turn, but leaves mCurrent and
     * mTotle at the last values set by fireStoryProgress.
     */
    public void fireStoryPaused(long current, long totle) {
        for (IStoryPlayerListener storyPlayerListener : mStoryPlayerListeners) {
            storyPlayerListener.onPaused();
            storyPlayerListener.onUpdateProgress(current, totle);
        }
        isPlaying = false;
    }

    /**
     * Leaves isPlaying unchanged, unlike the disconnect event.
     */
    public void fireStoryConnected() {
        for (IStoryPlayerListener storyPlayerListener : mStoryPlayerListeners) {
            storyPlayerListener.onConnected();
        }
    }

    public void fireStoryDisconnected() {
        for (IStoryPlayerListener storyPlayerListener : mStoryPlayerListeners) {
            storyPlayerListener.onDisconnected();
        }
        isPlaying = false;
    }

    public void addStoryPlayerListener(IStoryPlayerListener listener) {
        // ArrayList accepts duplicates, so a listener added twice receives each event twice, and
        // one remove call takes out only its first entry.
        mStoryPlayerListeners.add(listener);
    }

    public void removeStoryPlayerListener(IStoryPlayerListener listener) {
        mStoryPlayerListeners.remove(listener);
    }

    public boolean isAudioPlaying() {
        return isPlaying;
    }

    public long getCurrentProgress() {
        return mCurrent;
    }

    public long getTotle() {
        return mTotle;
    }
}
