/*
 * Callback that receives a MediaSettings value through onStateUpdate; it extends LocalService.
 */
package com.obvovik.jni;

import com.obvovik.handler.LocalService;
import com.obvovik.jni.model.MediaSettings;

public interface RtcStateListener extends LocalService {

    void onStateUpdate(MediaSettings rtcRuntimeStatus);
}
