package com.britetix.sdk.impl;

import com.britetix.sdk.api.va.IVoiceAssistantControl;
import com.britetix.sdk.api.va.IVoiceAssistantProvider;

/**
 * This implementation of the provider for Voice Assistant Control.
 *
 * @see VoiceAssistantFactory
 */
public class VoiceAssistantProvider extends VoiceAssistantProviderBase<IVoiceAssistantControl> {

    /**
     * Constructor for this provider, using a VoiceAssistantFactory.
     */
    public VoiceAssistantProvider() {
        // The default wiring uses VoiceAssistantFactory; the package-private constructor lets any
        // other IVoiceAssistantProvider be supplied instead.
        this(new VoiceAssistantFactory());
    }

    /**
     * Generic constructor for this provider.
     *
     * @param factory the factory which defines what Voice Assistant Control can be returned
     */
    VoiceAssistantProvider(IVoiceAssistantProvider factory) {
        super(factory);
    }

}
