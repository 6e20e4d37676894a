package com.obvovik.open.video;

import android.media.Image;

/**
 * Where a video capturer hands its frames. Each put returns whether the frame was taken.
 */
public interface RtcVideoDataSource {
    boolean isEnable();

    boolean putYuvData_I420(String internalDataSourceName, int width, int height, int length, boolean portrait, byte[] data);

    boolean putYuvData_I420P(String internalDataSourceName, int length, boolean portrait, Image image);

    boolean putYuvData_NV21(String internalDataSourceName, int width, int height, int length, boolean portrait, byte[] data);
}
