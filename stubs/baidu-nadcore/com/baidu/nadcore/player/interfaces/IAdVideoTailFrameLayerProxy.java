/* Stand-in for the Baidu ad SDK's tail-frame ad layer proxy type (com.baidu.nadcore.player.interfaces): the layer the
 * SDK's player shows after a video ends; the player is not here, so the type has no members to call. */
package com.baidu.nadcore.player.interfaces;

public interface IAdVideoTailFrameLayerProxy {
}
