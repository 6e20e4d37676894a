package com.baidu.duer.superapp.rtc.view.call;

import android.view.TextureView;

/**
 * What a conferee cell that draws its video on a texture reports to the call: its texture is ready, and a tap on it.
 */
public interface CellConfig {

    void onTextureAvailable(TextureView frameTexture);

    void onClick();
}
