/* Stand-in for the Baidu passport (sapi2) sign-in SDK: activity results the login page hands to the host. */
package com.baidu.sapi2.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
