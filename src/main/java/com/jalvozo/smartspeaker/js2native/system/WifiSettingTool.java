package com.jalvozo.smartspeaker.js2native.system;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The Wi-Fi settings module of the speaker's React instance (SpeakerManager adds it by class); the JS methods it would serve are not in this tree.
 */
public class WifiSettingTool extends ReactContextBaseJavaModule {

    public WifiSettingTool(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WifiSettingTool";
    }
}
