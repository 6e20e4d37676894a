package com.britetix.sdk.impl;

import com.britetix.sdk.api.va.IVoiceAssistantControl;
import com.britetix.sdk.api.va.IVoiceAssistantProvider;
import com.britetix.sdk.extension.IBritetixDeviceExtensible;
import com.britetix.sdk.impl.va.jni.JNI;
import com.britetix.sdk.impl.va.jni.VANativeWrapper;

/**
 * Factory creating the Voice Assistant Control.
 * This method will always construct a new Voice Assistant Control instance (no reuse).
 *
 * @see IVoiceAssistantControl
 * @see IVoiceAssistantProvider
 */
class VoiceAssistantFactory implements IVoiceAssistantProvider {

    /**
     * Factory method instantiating a new IVoiceAssistantControl instance.
     *
     * @param device The Britetix Device to work with.
     * @return An IVoiceAssistantControl.
     */
    @Override
    public IVoiceAssistantControl getVoiceAssistanceControl(IBritetixDeviceExtensible device) {
        // Every call builds a fresh JNI and native wrapper bound to the device's lib id. The
        // constructor attaches at once, so each call registers another set of listeners on the
        // device.
        return new VoiceAssistantControl(device, new VANativeWrapper(new JNI(), device.getLibId()));
    }

}
