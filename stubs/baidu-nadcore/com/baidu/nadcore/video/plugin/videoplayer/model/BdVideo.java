/* Stand-in for the Baidu ad SDK's video item model (com.baidu.nadcore.video.plugin.videoplayer.model.BdVideo):
 * one video's title, addresses and its length and position in seconds, as text. */
package com.baidu.nadcore.video.plugin.videoplayer.model;

public class BdVideo {

    private String title;
    private String playUrl;
    private String sourceUrl;
    private String totalLength;
    private String currentLength;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public String getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(String currentLength) {
        this.currentLength = currentLength;
    }
}
