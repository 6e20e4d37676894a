/* Stand-in for the app's React Native module com.jalvozo.smartspeaker.js2native.crash.LinkingIntentModule (package absent from the first commit): the module the speaker's React instance adds (SpeakerManager names it by class) for the pages' intent links; no JS runtime calls it here, so it declares no methods. */
package com.jalvozo.smartspeaker.js2native.crash;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class LinkingIntentModule extends ReactContextBaseJavaModule {

    public LinkingIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LinkingIntentModule";
    }
}
