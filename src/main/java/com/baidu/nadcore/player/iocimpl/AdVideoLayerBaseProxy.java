/*
 * Base class for ad layer proxies. It routes each VideoEvent by type to a subclass handler, stores
 * request parameters such as video info, channel, source and template, and builds the parameter
 * map for an ad request from them. setRequestParams rewrites every stored field, while
 * updateRequestParams changes only the keys present. createPostParam combines these fields with
 * the layer's full-screen state. The AdLayer comes from the constructor or later from setLayer,
 * and event routing does nothing until one is set.
 */
package com.baidu.nadcore.player.iocimpl;

import android.text.TextUtils;

import com.baidu.nadcore.player.BDPlayerConfig;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.interfaces.IAdVideoLayerBaseProxy;
import com.baidu.nadcore.player.layer.AbsAdLayer;
import com.baidu.nadcore.player.layer.AbsLayer;
import com.baidu.nadcore.player.layer.AdLayer;
import com.baidu.nadcore.player.layer.BasePlayerLayer;
import com.baidu.nadcore.safe.JSONUtils;
import com.baidu.nadcore.safe.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdVideoLayerBaseProxy implements IAdVideoLayerBaseProxy {

    /**
     * Read once at class load; when true, createPostParam throws if no video info is stored.
     */
    private static final boolean DEBUG = BDPlayerConfig.isDebug();

    public AdLayer mAdLayer;
    /**
     * These defaults remain when setRequestParams receives a null or empty map, because it returns
     * before assigning anything.
     */
    public String mVideoInfo = "";
    private String mType = "";
    private String mChannelId = "";
    private String mChannelTitle = "";
    public String mSource = "video";
    public String mFrom = "video";
    private String mPd = "";
    public String mTpl = "";
    private String mExtRequest = "";

    public AdVideoLayerBaseProxy(AdLayer adLayer, Map<String, String> requestParam) {
        mAdLayer = adLayer;
        setRequestParams(requestParam);
    }

    public AdVideoLayerBaseProxy(Map<String, String> requestParam) {
        setRequestParams(requestParam);
    }

    /**
     * 处理收到的 VideoEvent
     *
     * @param videoEvent
     */
    @Override
    public final void handleVideoEvent(VideoEvent videoEvent) {
        // Events are dropped until a layer is attached, so a proxy built with the map-only
        // constructor ignores events until setLayer is called.
        if (videoEvent == null || mAdLayer == null) {
            return;
        }
        int type = videoEvent.getType();
        // Type 2 goes to control handling, 3 to layer handling and 4 to player handling; unknown
        // types are ignored.
        switch (type) {
            // 如果是系统级别事件，比如播放器的apn、前后台等状态变化
            case 1:
                handleSystemEvent(videoEvent);
                break;

            case 2:
                handleControlEvent(videoEvent);
                break;

            case 3:
                handleLayerEvent(videoEvent);
                break;

            case 4:
                handlePlayerEvent(videoEvent);
                break;

            default:
                break;
        }
    }


    /**
     * 处理播放器状态信息
     *
     * @param videoEvent 事件
     */
    @Override
    public abstract void handlePlayerEvent(VideoEvent videoEvent);

    /**
     * 处理layer层事件
     *
     * @param videoEvent layer层事件
     */
    @Override
    public abstract void handleLayerEvent(VideoEvent videoEvent);

    /**
     * 处理VideoView发出的消息给组件
     *
     * @param videoEvent 消息主体
     */
    @Override
    public abstract void handleControlEvent(VideoEvent videoEvent);

    /**
     * 是否包含某个事件
     *
     * @param event 事件
     * @return 包含event事件返回true，否则false
     */
    @Override
    public abstract boolean handleInterceptVideoEvent(String event);

    /**
     * video发生stop事件
     */
    @Override
    public void handleVideoStop() {

    }

    /**
     * 处理系统事件
     *
     * @param videoEvent
     */
    @Override
    public abstract void handleSystemEvent(VideoEvent videoEvent);

    @Override
    public abstract void setPlayerMode(boolean isFullScreen);

    @Override
    public abstract void onLayerRelease();

    @Override
    public abstract void onDestroy();

    /**
     * 设置播放相关信息
     *
     * @param requestParam
     */
    @Override
    public void setRequestParams(Map<String, String> requestParam) {
        // With a non-empty map, each of the nine keys is either copied or reset: source and from
        // fall back to "video", and the rest fall back to an empty string. For example, a map
        // holding only tpl also clears a previously set mVideoInfo.
        if (requestParam == null || requestParam.size() <= 0) {
            return;
        }
        if (requestParam.containsKey("video_info")) {
            mVideoInfo = MapUtils.get(requestParam, "video_info");
        } else {
            mVideoInfo = "";
        }
        if (requestParam.containsKey("channel_id")) {
            mChannelId = MapUtils.get(requestParam, "channel_id");
        } else {
            mChannelId = "";
        }
        if (requestParam.containsKey("channel_title")) {
            mChannelTitle = MapUtils.get(requestParam, "channel_title");
        } else {
            mChannelTitle = "";
        }
        if (requestParam.containsKey("type")) {
            mType = MapUtils.get(requestParam, "type");
        } else {
            mType = "";
        }
        if (requestParam.containsKey("source")) {
            mSource = MapUtils.get(requestParam, "source");
        } else {
            mSource = "video";
        }
        if (requestParam.containsKey("from")) {
            mFrom = MapUtils.get(requestParam, "from");
        } else {
            mFrom = "video";
        }
        if (requestParam.containsKey("pd")) {
            mPd = MapUtils.get(requestParam, "pd");
        } else {
            mPd = "";
        }
        if (requestParam.containsKey("tpl")) {
            mTpl = MapUtils.get(requestParam, "tpl");
        } else {
            mTpl = "";
        }
        if (requestParam.containsKey("ext_request")) {
            mExtRequest = MapUtils.get(requestParam, "ext_request");
        } else {
            mExtRequest = "";
        }
    }

    @Override
    public void updateRequestParams(Map<String, String> requestParam) {
        // Partial update: only keys that are present overwrite fields. pd, tpl and ext_request are
        // not read here, so they keep the values from setRequestParams.
        if (requestParam == null || requestParam.size() <= 0) {
            return;
        }
        if (requestParam.containsKey("video_info")) {
            mVideoInfo = MapUtils.get(requestParam, "video_info");
        }
        if (requestParam.containsKey("channel_id")) {
            mChannelId = MapUtils.get(requestParam, "channel_id");
        }
        if (requestParam.containsKey("channel_title")) {
            mChannelTitle = MapUtils.get(requestParam, "channel_title");
        }
        if (requestParam.containsKey("type")) {
            mType = MapUtils.get(requestParam, "type");
        }
        if (requestParam.containsKey("source")) {
            mSource = MapUtils.get(requestParam, "source");
        }
        if (requestParam.containsKey("from")) {
            mFrom = MapUtils.get(requestParam, "from");
        }
    }

    @Override
    public Map<String, Object> createPostParam() {
        // Both values stay empty unless video_info parses into a non-empty JSON object.
        String vid = "", pd = "";

        if (!TextUtils.isEmpty(mVideoInfo)) {
            // vid is read from the top level and pd from the nested ext_log object, so
            // {"vid":"v1","ext_log":{"pd":"feed"}} gives vid "v1" and pd "feed".
            JSONObject vi = JSONUtils.newJSONObject(mVideoInfo);
            if (vi.length() > 0) {
                vid = vi.optString("vid");
                JSONObject extLog = vi.optJSONObject("ext_log");
                if (extLog != null && extLog.length() > 0) {
                    pd = extLog.optString("pd");
                }
            }
        } else if (DEBUG) {
            throw new RuntimeException("mVideoInfo is null");
        }

        Map<String, Object> videoMap = new HashMap<>();
        videoMap.put("vid", vid);
        // An explicit pd request parameter takes priority; the ext_log pd is used only when mPd is
        // empty.
        pd = TextUtils.isEmpty(mPd) ? pd : mPd;
        if (!TextUtils.isEmpty(mTpl)) {
            videoMap.put("tpl", mTpl);
        }
        if (!TextUtils.isEmpty(mExtRequest)) {
            // extRequest is sent as a parsed JSON object, not as the raw string; tpl and
            // extRequest appear only when set, while vid, pd, tab_id and tab_name are always
            // present, possibly empty.
            videoMap.put("extRequest", JSONUtils.newJSONObject(mExtRequest));
        }

        videoMap.put("pd", pd);
        // An empty source becomes "video" here, because the request map may have supplied an empty
        // value.
        videoMap.put("source", TextUtils.isEmpty(mSource) ? "video" : mSource);
        videoMap.put("tab_id", mChannelId);
        videoMap.put("tab_name", mChannelTitle);
        // "1" in full mode; "0" otherwise, including when no layer is attached.
        videoMap.put("screen_type", (mAdLayer != null && mAdLayer.getBindPlayer().isFullMode()) ? "1" : "0");
        return videoMap;
    }

    @Override
    public final boolean isAdLayerVisible() {
        return null != mAdLayer && mAdLayer.isVisible();
    }

    @Override
    public final <T extends AbsLayer> void setLayer(T layer) {
        // The cast accepts only an AdLayer; any other AbsLayer subtype throws ClassCastException.
        mAdLayer = (AdLayer) layer;
    }
}
