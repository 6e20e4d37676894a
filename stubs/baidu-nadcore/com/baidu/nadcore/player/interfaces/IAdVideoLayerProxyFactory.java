/* Stand-in for the Baidu ad SDK's video layer proxy factory type (com.baidu.nadcore.player.interfaces): makes the
 * proxy of a video's tail-frame ad layer. */
package com.baidu.nadcore.player.interfaces;

import java.util.Map;

public interface IAdVideoLayerProxyFactory {
    IAdVideoTailFrameLayerProxy getAdVideoTailFrameLayerProxy(Map<String, String> requestParams, Object extra);
}
