/*
 * Reuses SpeakerActivity but always applies the full-screen status bar style, whatever scene was
 * requested.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/xiaoduspeaker/SpeakerTranslucentActivity")
public class SpeakerTranslucentActivity extends SpeakerActivity {

    @Override
    public boolean isFullScreenScene() {
        return true;
    }
}
