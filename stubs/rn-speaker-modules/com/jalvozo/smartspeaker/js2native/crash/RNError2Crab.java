/* Stand-in for the app's React Native module com.jalvozo.smartspeaker.js2native.crash.RNError2Crab (package absent from the first commit): the module the speaker's React instance adds (SpeakerManager names it by class) that would pass JS errors to the crash reporter; no JS runtime calls it here, so it declares no methods. */
package com.jalvozo.smartspeaker.js2native.crash;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNError2Crab extends ReactContextBaseJavaModule {

    public RNError2Crab(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNError2Crab";
    }
}
