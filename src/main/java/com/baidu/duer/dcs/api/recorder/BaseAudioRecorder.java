/*
 * Base for audio sources: a subclass implements start and stop and pushes captured bytes through
 * fireData, which hands each chunk to every registered listener, while fireOnError reports
 * failures the same way. Registration ignores null and already-present listeners, so each listener
 * hears an event once. release only empties the listener list and does not stop recording.
 */
package com.baidu.duer.dcs.api.recorder;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@KeepClassAll
public abstract class BaseAudioRecorder {

    /**
     * A copy-on-write list lets listeners be added or removed, even from inside a callback, while
     * a fan-out iterates over its own snapshot.
     */
    private final List<IRecorderListener> recordListeners = new CopyOnWriteArrayList<IRecorderListener>();

    public abstract void startRecord();

    public abstract void stopRecord();


    @KeepClassAll
    public static class SimpleRecorderListener implements IRecorderListener {
        @Override
        public void onData(byte[] data) {

        }

        @Override
        public void onError(String msg) {

        }
    }

    @KeepClassAll
    public interface IRecorderListener {
        void onData(byte[] data);

        void onError(String msg);
    }

    public void fireData(byte[] data) {
        for (IRecorderListener recordListener : recordListeners) {
            if (recordListener != null) {
                recordListener.onData(data);
            }
        }
    }

    public void fireOnError(String msg) {
        for (IRecorderListener recordListener : recordListeners) {
            if (recordListener != null) {
                recordListener.onError(msg);
            }
        }
    }

    public void release() {
        recordListeners.clear();
    }

    public void addRecorderListener(IRecorderListener recorderListener) {
        if (recorderListener != null) {
            if (!recordListeners.contains(recorderListener)) {
                recordListeners.add(recorderListener);
            }
        }
    }

    public void removeRecorderListener(IRecorderListener recorderListener) {
        if (recorderListener != null) {
            recordListeners.remove(recorderListener);
        }
    }
}
