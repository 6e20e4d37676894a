/*
 * Forwards camera frames to the native layer through DataSourceNativeManager, keyed by internal
 * data source name, in I420, planar Image or NV21 form. Setting disabled makes every put return
 * false without calling native code. isEnable still reports true either way, so callers still
 * route frames here.
 */
package com.obvovik.media.capture;

import android.media.Image;

import com.obvovik.media.DataSourceNativeManager;
import com.obvovik.open.video.RtcVideoDataSource;

class NativeVideoDataSource implements RtcVideoDataSource {
    public NativeVideoDataSource() {
        VideoCaptureManager.LOG.info("VideoDataSource.init");
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    /**
     * Public and mutable; checked at the top of each put, and it does not affect isEnable.
     */
    public boolean disabled;

    @Override
    public boolean putYuvData_I420(String internalDataSourceName, int width, int height, int length, boolean portrait, byte[] data) {
        if (disabled) {
            return false;
        }
        // Byte count of a 4:2:0 frame, for example 640 by 480 gives 307200 + 153600 = 460800.
        return DataSourceNativeManager.putI420VideoData(internalDataSourceName, data, width * height * 3 / 2, width, height, length, portrait);
    }

    @Override
    public boolean putYuvData_I420P(String internalDataSourceName, int length, boolean portrait, Image image) {
        if (disabled) {
            return false;
        }
        // Plane 0 is luma and planes 1 and 2 are chroma; only plane 1's row and pixel strides are
        // sent, relying on plane 2 matching them as YUV_420_888 provides.
        Image.Plane[] planes = image.getPlanes();
        return DataSourceNativeManager.putVideoYYYYUV(
                internalDataSourceName,
                image.getWidth(),
                image.getHeight(),
                length,
                portrait,
                planes[0].getBuffer(),
                planes[0].getRowStride(),
                planes[1].getBuffer(),
                planes[2].getBuffer(),
                planes[1].getRowStride(),
                planes[1].getPixelStride());
    }

    @Override
    public boolean putYuvData_NV21(String internalDataSourceName, int width, int height, int length, boolean portrait, byte[] data) {
        if (disabled) {
            return false;
        }
        // Uses the same width * height * 3 / 2 size as I420, since NV21 is also 4:2:0.
        return DataSourceNativeManager.putVideoData(internalDataSourceName, data, width * height * 3 / 2, width, height, length, portrait);
    }
}
