/*
 * Sets up a muted ad player that adds two layers on top of the mute player's layers: a poster
 * layer and then a tail-frame ad layer. A reference to the tail-frame layer is kept in mAdLayer.
 * getPlayerStageType reports the fixed value 23.
 */
package com.baidu.nadcore.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.interfaces.IKernelLayerReuseCreator;
import com.baidu.nadcore.player.layer.AbsAdLayer;
import com.baidu.nadcore.player.layer.AdLayer;
import com.baidu.nadcore.player.layer.BaseKernelLayer;
import com.baidu.nadcore.player.layer.PosterLayer;

/**
 * 静音视频播放器
 */
public class AdMuteVideoPlayer extends MuteVideoPlayer {
    /**
     * Null until addAdVideoTailFrameAdLayer runs. Each call points it at a new layer, and layers
     * added earlier are not removed here.
     */
    @Nullable
    public AbsAdLayer mAdLayer;

    public AdMuteVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context) {
        super(kernelCreator, context);
    }

    public AdMuteVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context, @NonNull String playerType, @Nullable String playerTag) {
        super(kernelCreator, context, playerType, playerTag);
    }

    public AdMuteVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String playerType) {
        super(kernelCreator, context, kernelLayer, playerType);
    }

    /**
     * 添加视频尾帧广告层
     */
    public void addAdVideoTailFrameAdLayer(String videoTailFrameLayerTag) {
        mAdLayer = new AdLayer(videoTailFrameLayerTag);
        addLayer(mAdLayer);
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        // The parent's layers are added first, so the poster and tail-frame layers are always
        // added after them.
        super.setupLayers(context);
        addLayer(new PosterLayer());
        addAdVideoTailFrameAdLayer("ad_video_tail_frame_layer");
    }

    @Override
    public int getPlayerStageType() {
        return 23;
    }
}
