/* Stand-in for the qgame video-animation player (animplayer): the view playing an animation file. With no
 * decoder here, playing a file that exists reports start and completion at once; a missing file reports failure. */
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;

    public AnimView(Context context) {
        super(context);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void startPlay(File file) {
        IAnimListener l = listener;
        if (l == null) {
            return;
        }
        if (file == null || !file.exists()) {
            l.onFailed(10007, "file not exist");
            return;
        }
        AnimConfig config = new AnimConfig();
        if (l.onVideoConfigReady(config)) {
            l.onVideoStart();
            l.onVideoComplete();
        }
        l.onVideoDestroy();
    }
}
