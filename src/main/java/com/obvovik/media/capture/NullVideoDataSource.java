package com.obvovik.media.capture;

import android.media.Image;

import com.obvovik.open.video.RtcVideoDataSource;

class NullVideoDataSource implements RtcVideoDataSource {
    public NullVideoDataSource() {
        VideoCaptureManager.LOG.info("VideoDataSourceNaN.init");
    }

    /**
     * Returning false makes createPreviewSession skip the extension input surface.
     */
    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean putYuvData_I420(String internalDataSourceName, int width, int height, int length, boolean portrait, byte[] data) {
        return false;
    }

    @Override
    public boolean putYuvData_I420P(String internalDataSourceName, int length, boolean portrait, Image image) {
        return false;
    }

    @Override
    public boolean putYuvData_NV21(String internalDataSourceName, int width, int height, int length, boolean portrait, byte[] data) {
        return false;
    }
}
