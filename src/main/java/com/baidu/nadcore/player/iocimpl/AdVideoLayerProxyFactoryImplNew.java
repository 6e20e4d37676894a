/*
 * Service that creates ad video layer proxies. Its one method builds a tail-frame proxy and passes
 * the request map and extra object straight to the new AdVideoTailFrameLayerProxyImpl.
 */
package com.baidu.nadcore.player.iocimpl;

import androidx.annotation.NonNull;

import com.baidu.nadcore.player.interfaces.IAdVideoLayerProxyFactory;
import com.baidu.nadcore.player.interfaces.IAdVideoTailFrameLayerProxy;
import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;

import java.util.Map;

/**
 * 说明：贴片-中插-尾帧-工厂
 */
@Service
@Singleton
public class AdVideoLayerProxyFactoryImplNew implements IAdVideoLayerProxyFactory {

    /**
     * 尾帧层组件代理
     *
     * @param requestParams video_info map形式传入
     * @param extra         附加参数
     * @return
     */
    @NonNull
    @Override
    public IAdVideoTailFrameLayerProxy getAdVideoTailFrameLayerProxy(
            Map<String, String> requestParams,
            Object extra) {
        // Each call creates a new proxy; nothing is cached or shared between calls.
        return new AdVideoTailFrameLayerProxyImpl(requestParams, extra);
    }


}
