/*
 * Sets up a reward-video player whose setupLayers does not call the parent's, so it installs only
 * a poster layer and makes the layer container non-clickable. The inherited control and ad layer
 * fields therefore stay null unless their add methods are called.
 */
package com.baidu.nadcore.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.interfaces.IKernelLayerReuseCreator;
import com.baidu.nadcore.player.layer.BaseKernelLayer;
import com.baidu.nadcore.player.layer.PosterLayer;

public class AdRewardVideoPlayer extends AdShortVideoPlayer {

    public AdRewardVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context) {
        super(kernelCreator, context);
    }

    public AdRewardVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context, @NonNull String playerType, @Nullable String playerTag) {
        super(kernelCreator, context, playerType, playerTag);
    }

    public AdRewardVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String playerType) {
        super(kernelCreator, context, kernelLayer, playerType);
    }

    @Override
    public void setupLayers(@Nullable Context context) {

        // Skipping super.setupLayers leaves out the parent's gesture, network-tip, control, error
        // and tail-frame layers.
        addLayer(new PosterLayer());
        /**激励视频没有点击*/
        getLayerContainer().setClickable(false);

    }

    @Override
    public int getPlayerStageType() {
        return 23;
    }
}
