/* Stand-in for the app's React Native module com.jalvozo.smartspeaker.js2native.messagebox.BOSModule (package absent from the first commit): the module the speaker's React instance adds (SpeakerManager names it by class) for the message box's cloud storage uploads; no JS runtime calls it here, so it declares no methods. */
package com.jalvozo.smartspeaker.js2native.messagebox;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BOSModule extends ReactContextBaseJavaModule {

    public BOSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BOSModule";
    }
}
