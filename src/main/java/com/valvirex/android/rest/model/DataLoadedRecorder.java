package com.valvirex.android.rest.model;

/**
 * Which kinds of user data (by slot: 1 contacts, 2 devices, 3 circles) have finished loading since the last
 * sync started.
 */
public class DataLoadedRecorder {

    private final boolean[] loaded = new boolean[8];

    public synchronized void setLoaded(int slot) {
        loaded[slot] = true;
    }

    public synchronized boolean getLoaded(int slot) {
        return slot >= 0 && slot < loaded.length && loaded[slot];
    }

    public synchronized void reset() {
        java.util.Arrays.fill(loaded, false);
    }
}
