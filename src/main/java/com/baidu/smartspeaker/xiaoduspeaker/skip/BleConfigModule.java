package com.baidu.smartspeaker.xiaoduspeaker.skip;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The BLE network-setup module of the speaker's React instance (SpeakerManager adds it by class); the JS methods it would serve are not in this tree.
 */
public class BleConfigModule extends ReactContextBaseJavaModule {

    public BleConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BleConfigModule";
    }
}
