/*
 * Holds the inputs for preparing a video: a video URL, an interact URL, a flag for whether
 * preparing is needed, and a stage type. playerStageType defaults to -1 until assigned.
 */
package com.baidu.nadcore.player.model;

public class VideoPrepareModel {

    public String videoUrl;
    public String interactUrl;
    public boolean isNeedPrepare;
    public int playerStageType = -1;

    @Override
    public String toString() {
        return "VideoPrepareModel{"
                + "videoUrl='" + videoUrl + '\''
                + ", interactUrl='" + interactUrl + '\''
                + ", isNeedPrepare=" + isNeedPrepare + ", playerStageType=" + playerStageType + '}';
    }
}
