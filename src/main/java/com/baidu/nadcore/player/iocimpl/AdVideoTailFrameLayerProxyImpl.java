package com.baidu.nadcore.player.iocimpl;

import com.baidu.nadcore.player.interfaces.IAdVideoTailFrameLayerProxy;

import java.util.Map;

/**
 * The tail-frame layer proxy the factory makes: holds the video_info request parameters and the extra argument
 * it was made with.
 */
public class AdVideoTailFrameLayerProxyImpl implements IAdVideoTailFrameLayerProxy {

    public final Map<String, String> mRequestParams;
    public final Object mExtra;

    public AdVideoTailFrameLayerProxyImpl(Map<String, String> requestParams, Object extra) {
        mRequestParams = requestParams;
        mExtra = extra;
    }
}
