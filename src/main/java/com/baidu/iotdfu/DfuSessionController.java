/*
 * Builds a BleMeshOtaDfu handler for a DFU session, keeps it in dfuHandler, and relays pause,
 * resume, abort, MTU and headset-state calls to it. The paused and aborted flags remember control
 * requests that arrive while dfuHandler is still null, and performDfu replays them on the new
 * handler in its finally block. The replay runs whether or not characteristic discovery succeeds.
 */
package com.baidu.iotdfu;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.baidu.iotdfu.internal.exception.DeviceDisconnectedException;
import com.baidu.iotdfu.internal.exception.DfuException;

/**
 * Creates the DFU implementation for a connection and forwards control calls to it.
 */
public class DfuSessionController implements EarDetectionService {
    public AudioRouter dfuHandler;
    public boolean paused;
    public boolean aborted;

    @Override
    public void pause() {
        // Records the request and forwards it to the handler if one exists. performDfu applies it
        // to a handler created later.
        paused = true;
        if (dfuHandler != null) {
            dfuHandler.pause();
        }
    }

    @Override
    public void resume() {
        // Clearing the flag means a later performDfu call will not pause the new handler.
        paused = false;
        if (dfuHandler != null) {
            dfuHandler.resume();
        }
    }

    @Override
    public void abort() {
        aborted = true;
        if (dfuHandler != null) {
            dfuHandler.abort();
        }
    }

    @Override
    public void setMtu(int mtu) {
        if (dfuHandler != null) {
            dfuHandler.setMtu(mtu);
        }
    }

    @Override
    public EarDetectionService.HeadsetState getHeadsetState() {
        // Returns null until performDfu has assigned a handler.
        return dfuHandler != null ? dfuHandler.getHeadsetState() : null;
    }

    public DfuImplementation performDfu(@NonNull final Intent intent,
                                                      @NonNull final DfuBaseService service,
                                                      @NonNull final BluetoothGatt gatt)
            throws DfuException, DeviceDisconnectedException {

        try {
            dfuHandler =
                    new BleMeshOtaDfu(intent, service);

            // When discovery fails the method returns null, but dfuHandler still holds the new
            // handler, so later control calls still reach it.
            if (!dfuHandler.findCharacteristics(intent, gatt)) {
                return null;
            }

            final AudioRouter temp = dfuHandler;
            return temp;
        } finally {
            // apply pause/abort requests made before the handler existed
            if (dfuHandler != null) {
                if (paused) {
                    dfuHandler.pause();
                }

                // Abort is replayed after pause, so a session that was both paused and aborted
                // gets both calls in that order.
                if (aborted) {
                    dfuHandler.abort();
                }
            }
        }
    }
}
