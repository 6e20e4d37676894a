package com.jalvozo.smartspeaker.js2native.crash;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * React Native module that passes JS errors to the crash reporter, which the speaker's React instance adds
 * (SpeakerManager names it by class). No JS page calls it, so it declares no methods.
 */
public class RNError2Crab extends ReactContextBaseJavaModule {

    public RNError2Crab(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNError2Crab";
    }
}
