/* Stand-in for the qgame video-animation player (animplayer): the settings of one animation file. */
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int width;
    public int height;
    public int fps;
    public int totalFrames;
}
