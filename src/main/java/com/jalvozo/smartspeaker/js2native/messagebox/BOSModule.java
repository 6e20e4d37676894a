package com.jalvozo.smartspeaker.js2native.messagebox;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * React Native module for the message box's cloud storage uploads, which the speaker's React instance adds
 * (SpeakerManager names it by class). No JS page calls it, so it declares no methods.
 */
public class BOSModule extends ReactContextBaseJavaModule {

    public BOSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BOSModule";
    }
}
