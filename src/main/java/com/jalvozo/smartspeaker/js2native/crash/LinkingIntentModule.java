package com.jalvozo.smartspeaker.js2native.crash;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * React Native module for the speaker pages' intent links, which the speaker's React instance adds (SpeakerManager
 * names it by class). No JS page calls it, so it declares no methods.
 */
public class LinkingIntentModule extends ReactContextBaseJavaModule {

    public LinkingIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LinkingIntentModule";
    }
}
