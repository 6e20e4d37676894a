package com.valvirex.vulture.business.call.model;

/**
 * The call SDK asking for one video stream of this side: which source, at what size and frame rate.
 */
public class OnVideoStreamReqested {

    private String sourceId;
    private int width;
    private int height;
    private float framerate;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getFramerate() {
        return framerate;
    }

    public void setFramerate(float framerate) {
        this.framerate = framerate;
    }
}
