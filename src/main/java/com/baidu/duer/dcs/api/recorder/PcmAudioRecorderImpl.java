/*
 * Recorder that captures nothing itself: callers feed byte chunks to writeData, which queues them,
 * and a worker thread started by startRecord takes each chunk in order and passes it to the base
 * class's data listeners. startRecord and stopRecord each clear the queue, so chunks written
 * before a start or still pending at a stop are discarded. stopRecord clears the volatile flag and
 * interrupts the worker, which ends it even while it waits on an empty queue.
 */
package com.baidu.duer.dcs.api.recorder;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

@KeepClassAll
public class PcmAudioRecorderImpl extends BaseAudioRecorder {


    /**
     * 录音.
     */
    public volatile boolean isStartRecord = false;
    /**
     * Unlike the base listener list, additions here are not checked for null or duplicates, so a
     * listener added twice hears each status twice.
     */
    private final List<IRecordStatusListener> recordStatusListeners = new CopyOnWriteArrayList<IRecordStatusListener>();
    /**
     * Created without a capacity, so writeData does not wait for space.
     */
    private final LinkedBlockingDeque<byte[]> dataQueue = new LinkedBlockingDeque<byte[]>();
    private Thread recordThread;

    @KeepClassAll
    public interface IRecordStatusListener {
        void onRecordStatus(RecordStatus status);
    }

    public enum RecordStatus {
        BEGIN, END
    }


    private void fireOnRecordStatus(RecordStatus status) {
        for (IRecordStatusListener recordStatusListener : recordStatusListeners) {
            recordStatusListener.onRecordStatus(status);
        }
    }


    /**
     * 开始录音.
     */
    @Override
    public void startRecord() {
        isStartRecord = true;
        dataQueue.clear();
        fireOnRecordStatus(RecordStatus.BEGIN);
        recordThread = new Thread("Thread-PcmAudioRecorder") {
            @Override
            public void run() {
                while (isStartRecord) {
                    try {
                        // Blocks until a chunk arrives; the interrupt from stopRecord ends the
                        // wait with InterruptedException and the break leaves the loop.
                        byte[] data = dataQueue.take();
                        if (data != null) {
                            fireData(data);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        recordThread.start();
    }


    @Override
    public void stopRecord() {
        isStartRecord = false;
        dataQueue.clear();
        fireOnRecordStatus(RecordStatus.END);
        if (recordThread != null) {
            recordThread.interrupt();
        }
    }

    public void addRecordStatusListener(IRecordStatusListener recordStatusListener) {
        recordStatusListeners.add(recordStatusListener);
    }

    /**
     * Stops recording but does not call the base release, so data listeners stay registered.
     */
    @Override
    public void release() {
        stopRecord();
    }

    public void removeRecordStatusListener(IRecordStatusListener recordStatusListener) {
        recordStatusListeners.remove(recordStatusListener);
    }

    public void writeData(byte[] data) {
        dataQueue.add(data);
    }
}
