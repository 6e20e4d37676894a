/*
 * Player plugin that forwards subscribed control, player and other events to the
 * IAdVideoPluginDispatcher. Each event goes out as an AdVideoPluginModel carrying start type,
 * position, duration, start position and millisecond position. It acts only for a BaseVideoPlayer
 * whose video series has a non-empty ext log. It reads ad_extra_param and da_page from that ext
 * log and caches them per ext log string until the plugin is released. Once dispatch and saveInfo
 * have been called, the copied event is recycled.
 */
package com.baidu.nadcore.player.iocimpl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.BaseVideoPlayer;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.interfaces.IAdVideoPluginDispatcher;
import com.baidu.nadcore.player.model.AdVideoPluginModel;
import com.baidu.nadcore.player.plugin.AbsPlugin;
import com.baidu.nadcore.safe.JSONUtils;
import com.baidu.nadcore.video.plugin.videoplayer.model.BdVideoSeries;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 为了满足广告统计的需求，从已有的播放器事件中筛选数据实现
 */
class AdVideoPluginImpl extends AbsPlugin {
    //缓存ExtraParam
    private final HashMap<String, String> cachedExt = new HashMap<>();
    //缓存daPage
    private final HashMap<String, String> cachedPage = new HashMap<>();

    public AdVideoPluginImpl() {
    }

    @Override
    public void onPluginRelease() {
        super.onPluginRelease();
        cachedExt.clear();
        cachedPage.clear();
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        // The three subscribed event types; the player, control and video callbacks all pass their
        // event to dispatch.
        return new int[]{2, 4, 6};
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    @Override
    public void onVideoEventNotify(@NonNull VideoEvent event) {
        dispatch(event);
    }

    private void dispatch(@NonNull VideoEvent videoEvent) {
        if (!isRequirement()) {
            return;
        }
        final AdVideoPluginModel model = new AdVideoPluginModel()
                //注意此处videoEvent 需要copy一下,此处videoEvent是cache的,不copy一下会被回收.
                .setVideoEvent(VideoEvent.copy(videoEvent))
                .setExt1(getStartType())
                .setExt2(getPosition())
                .setExt3(getDuration())
                .setExt4(getStartPosition())
                .setPositionMs(getPositionMs());
        BdVideoSeries video = getBindPlayer() == null ? null : ((BaseVideoPlayer) getBindPlayer()).getVideoSeries();
        if (video != null) {
            String extLog = video.getExtLog();
            // Both caches are filled together, so a miss in cachedExt means this ext log has not
            // been parsed yet; an ext log lacking those keys caches empty strings and is not
            // parsed again.
            String extraParam = cachedExt.get(extLog);
            String daPage = cachedPage.get(extLog);
            if (extraParam == null) {
                //ad_extra_param字段
                JSONObject json = JSONUtils.newJSONObject(extLog);
                extraParam = json.optString("ad_extra_param");
                //da_page字段
                daPage = json.optString("da_page");
                cachedExt.put(extLog, extraParam);
                cachedPage.put(extLog, daPage);
            }
            model.setExtraParam(extraParam);
            model.setDaPage(daPage);
        }
        //调用IAdVideoPluginDispatcher.Impl.getDispatcher()进行统计
        IAdVideoPluginDispatcher.Impl.getDispatcher().dispatch(model);
        IAdVideoPluginDispatcher.Impl.getDispatcher().saveInfo(model);
        // The copy is recycled only after both dispatcher calls have returned.
        if (model != null && model.videoEvent != null) {
            model.videoEvent.recycle();
        }
    }

    private boolean isRequirement() {
        // Without a BaseVideoPlayer that has a series with a non-empty ext log, no model is built
        // and nothing is logged.
        if (!(getBindPlayer() instanceof BaseVideoPlayer)) {
            return false;
        }
        BaseVideoPlayer videoPlayer = (BaseVideoPlayer) getBindPlayer();
        return videoPlayer.getVideoSeries() != null
                && !TextUtils.isEmpty(videoPlayer.getVideoSeries().getExtLog());
    }

    /**
     * @return 视频时长
     */
    private String getDuration() {
        if (getBindPlayer() == null) {
            return "0";
        }
        // Uses the video task's duration when it is positive, otherwise the player's own duration;
        // for example, task duration 0 and player duration 45 yields "45".
        return getBindPlayer().getVideoTask() != null && getBindPlayer().getVideoTask().duration > 0
                ? String.valueOf(getBindPlayer().getVideoTask().duration) : String.valueOf(getBindPlayer().getDuration());
    }

    /**
     * @return 当前播放位置
     */
    private String getPosition() {
        if (getBindPlayer() == null) {
            return "0";
        }
        return String.valueOf(getBindPlayer().getPosition());
    }

    /**
     * @return 当前精确到毫秒的播放位
     */
    private String getPositionMs() {
        if (getBindPlayer() == null) {
            return "0";
        }
        return String.valueOf(getBindPlayer().getPositionMs());
    }

    /**
     * @return 视频开始位置
     */
    private String getStartPosition() {
        if (getBindPlayer() == null) {
            return "0";
        }
        // Falls back to 0 when the player has no video task.
        return String.valueOf(getBindPlayer().getVideoTask() != null ? getBindPlayer().getVideoTask().position : 0);
    }

    /**
     * @return 视频开始类型，startType为0时返回"1"，否则返回"0"
     */
    private String getStartType() {
        // A player that is not a BaseVideoPlayer yields "0".
        if (!(getBindPlayer() instanceof BaseVideoPlayer)) {
            return "0";
        }
        return ((BaseVideoPlayer) getBindPlayer()).getStartType() == 0 ? "1" : "0";
    }
}
