/* Stand-in for the Baidu ad SDK's video player start (com.baidu.nadcore.player.init): the SDK's own player kernel
 * is not here; the system media player needs no setup, so both steps have nothing to do. */
package com.baidu.nadcore.player.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.baidu.nadcore.init.IOnAppInit;

public class InitSysVideoPlayer implements IOnAppInit {

    @Override
    public void onAttachBaseContext(@NonNull Application context) {
    }

    @Override
    public void onInitBackground() {
    }
}
