/* Stand-in for the qgame video-animation player (animplayer): how the animation fits its view. */
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
