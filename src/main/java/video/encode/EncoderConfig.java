package video.encode;

/**
 * An encoder's output format: the mime type, frame size, bit rate (bits per second), frame rate and key-frame
 * interval (seconds).
 */
public class EncoderConfig {
    private final String mimeType;
    private final int width;
    private final int height;
    private final int bitrate;
    private final int frameRate;
    private final int iFrameInterval;

    public EncoderConfig(String mimeType, int width, int height, int bitrate, int frameRate, int iFrameInterval) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }
}
