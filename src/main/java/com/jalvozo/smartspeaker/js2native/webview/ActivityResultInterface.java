/*
 * Declares the callback an activity result is passed to, with its request code, result code and
 * returned intent.
 */
package com.jalvozo.smartspeaker.js2native.webview;

import android.content.Intent;

interface ActivityResultInterface {
    void callback(int requestCode, int resultCode, Intent data);
}
