/* Stand-in for the RTC engine's native encoder callback interface (com.obvovik.callback). */
package com.obvovik.callback;

public interface EncoderBridge {
    void configureEncoder(int requestCode, int deliverMode, int bitrate);

    void setRecording(boolean isRecording);
}
