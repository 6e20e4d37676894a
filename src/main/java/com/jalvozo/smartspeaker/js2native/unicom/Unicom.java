/*
 * Lets JavaScript encrypt a Base64 image payload with EncryptHelper and get the resulting string
 * back through a callback.
 */
package com.jalvozo.smartspeaker.js2native.unicom;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import encrypt.EncryptHelper;

public class Unicom extends ReactContextBaseJavaModule {

    private final static String TAG = "Unicom";

    public Unicom(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getEncryptMessage(String imgBase64Message, String fileName, final Callback callback) {
        if (callback == null)
            return;
        try {
            String encryptMsg = EncryptHelper.encrypt(imgBase64Message, fileName);
            callback.invoke(encryptMsg);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is printed and reported as an empty string, so a non-null callback is
            // always invoked exactly once.
            callback.invoke("");
        }
    }

    @Override
    public String getName() {
        // The name is the simple class name, "Unicom", so renaming the class changes the name
        // JavaScript must use.
        return getClass().getSimpleName();
    }

}
