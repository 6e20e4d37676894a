package com.britetix.sdk.impl;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.britetix.sdk.api.Callback;
import com.britetix.sdk.api.BritetixError;
import com.britetix.sdk.api.Listener;
import com.britetix.sdk.api.mmi.DeviceEvent;
import com.britetix.sdk.api.va.IVoiceAssistantControl;
import com.britetix.sdk.api.va.IVoiceAssistantControlSession;
import com.britetix.sdk.api.va.IVoiceAssistantStateListener;
import com.britetix.sdk.api.va.VoiceAssistantEvent;
import com.britetix.sdk.extension.IDeviceStateListener;
import com.britetix.sdk.extension.IBritetixDeviceExtensible;
import com.britetix.sdk.extension.IMessageListener;
import com.britetix.sdk.extension.IMessageWrapper;
import com.britetix.sdk.impl.util.Logg;
import com.britetix.sdk.impl.va.jni.VANativeWrapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * VoiceAssistantControl is the implementation of IVoiceAssistanceControl
 * It takes care of Voice Assistance communication with Britetix Devices.
 * In addition it implements the IVoiceAssistantStateListener in order to be able to handle
 * voice assistant events from the native layer.
 *
 * @see IVoiceAssistantControl
 * @see IVoiceAssistantStateListener
 */
public class VoiceAssistantControl implements IVoiceAssistantControl, IVoiceAssistantStateListener {

    private static final String TAG = "VoiceAssistantCtrl";

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and notification order is
     * unspecified.
     */
    private Set<IVoiceAssistantStateListener> listeners = new HashSet<>();
    protected final VANativeWrapper mNative;


    protected final IBritetixDeviceExtensible mBritetixDevice;


    /**
     * Handler for DeviceMessages; voice assistant event messages (what == 606) are forwarded.
     */
    protected IMessageListener mMessageListener = message -> {
        Logg.i(TAG, "MessageListener: " + message);
        // Only messages with what 606 reach the native layer; all others are just logged.
        if (message.getWhat() == 606) {
            onVoiceAssistantEvent(message);
        }
    };

    /**
     * Listen to device events from the connected Britetix headset.
     * This implementation is triggering the below actions based on event from device
     * - Voice assistant released is forwarded to the native layer
     * - Send audio ready directly to native layer
     */
    protected Listener<DeviceEvent> mDeviceEventListener = new Listener<DeviceEvent>() {
        @Override
        public void onProvided(DeviceEvent deviceEvent) {
            Logg.i(TAG, "DeviceEvent: " + deviceEvent);
            switch (deviceEvent.event()) {
                // Only release and audio-ready events are acted on; every other device event is
                // ignored.
                case VOICE_ASSISTANT_RELEASED:
                    onVoiceAssistantReleased();
                    break;
                case AUDIO_READY:
                    onVoiceAssistantAudioReadyEvent(deviceEvent.parameters());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(BritetixError error, Bundle data) {
            Logg.e(TAG, "Error: " + error);
        }
    };

    protected IDeviceStateListener deviceStateListener = state -> {
        Logg.i(TAG, "StateChanged: " + state);
        switch (state) {
            // Only DISCONNECTED triggers cleanup; every other state change is logged and ignored.
            case DISCONNECTED:
                onDeviceDisconnected();
                break;
            default:
                Logg.i(TAG, "IDeviceStateListener: Unhandled state: " + state);
                break;
        }
    };

    /**
     * Constructor - attaches to the given device right away.
     * @param device
     * @param nativeWrapper
     */
    public VoiceAssistantControl(IBritetixDeviceExtensible device, VANativeWrapper nativeWrapper) {
        mBritetixDevice = device;
        mNative = nativeWrapper;
        // Attaches inside the constructor, so device and native listeners are registered before
        // the object is returned.
        attach();
    }

    private void onVoiceAssistantAudioReadyEvent(List<DeviceEvent.Param> params) {

        // Each param is queued as its own device task, so an empty list sends nothing to native.
        for (final DeviceEvent.Param p : params) {
            mBritetixDevice.execute(() -> {
                BritetixError ret = mNative.onVoiceAssistantAudioReadyEvent(p);
                if (BritetixError.NO_ERROR != ret) {
                    Logg.e(TAG,
                            "onVoiceAssistantAudioReadyEvent failed with " + ret + " for " + p);
                }
            }, false);
        }
    }

    /**
     * Handler for incoming Voice Assistant device events from the connected Britetix Device.
     */
    protected void onVoiceAssistantEvent(final IMessageWrapper message) {
        Logg.d(TAG, "onVoiceAssistantEvent");

        NativeVoiceAssistantEventFactory.fromMessage(message);

        mBritetixDevice.execute(() -> {
            // The params are read inside the queued task, and only the first byte of the array is
            // passed to native with arg1.
            byte[] params = message.getData().getByteArray(
                    "com.gnnetcom.jabraservice.voice_assistant_event_params");
            BritetixError ret = mNative.onVoiceAssistantEvent(message.getArg1(), params[0]);
            if (BritetixError.NO_ERROR != ret) {
                Logg.e(TAG, "onVoiceAssistantEvent failed with " + ret);
            }
        }, false);
    }

    public void onVoiceAssistantReleased() {
        Logg.d(TAG, "onVoiceAssistantReleased");
        mBritetixDevice.execute(() -> {
            mNative.onVoiceAssistantReleased();
        }, false);
    }

    /**
     * Handling a DeviceDisconnected will clean up (same functionality as reset.)
     */
    protected void onDeviceDisconnected() {
        Logg.d(TAG, "onDeviceDisconnected");
        reset();
    }

    /**
     * Add a listener for updating the state of the Voice Assistant Control.
     * @param listener The listener to add.
     */
    @Override
    public void addListener(IVoiceAssistantStateListener listener) {
        Logg.d(TAG, "addListener(" + listeners.size() + "): " + listener);
        listeners.add(listener);
    }

    /**
     * Remove a listener from this Voice Assistant Control.
     * @param listener The listener to remove.
     */
    @Override
    public void removeListener(IVoiceAssistantStateListener listener) {
        Logg.d(TAG, "removeListener: " + listener);
        listeners.remove(listener);
    }

    /**
     * Detaches from the native layer and the Britetix Device and drops all listeners.
     */
    public void reset() {

        Logg.d(TAG, "reset");

        // This is roughly attach() in reverse: the native event listener goes first, then the
        // device registration, then the device-side listeners.
        mNative.removeVoiceAssistantEventListener(this);

        mNative.unregisterDevice();

        mBritetixDevice.removeDeviceStateListener(deviceStateListener);
        mBritetixDevice.removeMessageListener(mMessageListener);
        mBritetixDevice.unsubscribeDeviceEvents(mDeviceEventListener);

        // This also drops listeners added through reserve(), so callers must add them again after
        // a reset.
        listeners.clear();
    }

    @Override
    public void onEvent(VoiceAssistantEvent eventType) {
        Logg.d(TAG, "onEvent: " + eventType);
        Logg.d(TAG, "Notifying " + listeners.size() + " listeners");

        // Each listener is notified through the reply dispatcher. If dispatch fails for one
        // listener, it is logged and the loop moves on to the rest.
        for (IVoiceAssistantStateListener listener : listeners) {
            try {
                mBritetixDevice.getReplyDispatcher().reply(() -> {
                    listener.onEvent(eventType);
                });
            } catch (Exception e) {
                Logg.e(TAG, "Failed to notify mDeviceEventListener " + listener, e);
            }
        }
    }

    /**
     * Reserve the voice assistant service.
     *
     * Callback will be called to report the result of reserving the Britetix Device for voice assistant use.
     *
     * @param listener Sets a listener for voice assistant events for the voice assistant reserve request.
     * @param callback Callback used to report the result of reserving the Britetix Device for voice assistant use.
     * @param field Value passed on to the native reserve call.
     */
    @Override
    public void reserve(@NonNull final IVoiceAssistantStateListener listener,
                        @NonNull final Callback<IVoiceAssistantControlSession> callback, final byte field
    ) {
        // The listener is added even when reserve fails, and it stays until removeListener or
        // reset. A session is created only on NO_ERROR; otherwise the callback gets the error and
        // a null session.
        mBritetixDevice.execute(() -> {
            // Set the listener before call to native in order to avoid race condition
            // - between notifying events from reserve and set the listener:
            addListener(listener);
            BritetixError error = mNative.voiceAssistantReserve(field);
            IVoiceAssistantControlSession session = null;
            if (error == BritetixError.NO_ERROR) {
                session = new VoiceAssistantControlSession(mBritetixDevice, mNative);
            }
            mBritetixDevice.getReplyDispatcher().reply(callback, error, session);
        }, true, callback);
    }

    /**
     * Registers the listeners at the Britetix Device and initializes the native layer.
     */
    public void attach() {
        Logg.d(TAG, "Attaching to BritetixDevice: " + mBritetixDevice);

        // Device listeners are registered before native init, and this object joins as native
        // event listener only after init.
        mBritetixDevice.addDeviceStateListener(deviceStateListener);
        mBritetixDevice.addMessageListener(mMessageListener);
        mBritetixDevice.subscribeDeviceEvents(mDeviceEventListener);

        mNative.init();
        mNative.addVoiceAssistantEventListener(this);
    }
}
