/*
 * Hands out one Surface that video frames can be drawn into for video input, through a single
 * shared instance whose two getInputSurface methods are synchronized on it. On API 26 and above it
 * first asks SurfaceManager for a native surface. If none comes back, it falls back to an
 * ImageReader whose size comes from the requested or configured resolution. Each call fills in and
 * returns the same SurfaceInfo object, so callers hold a live, mutable view. A listener set
 * through setImageReaderListener is attached to the current reader and to every reader built
 * later. The filter flag only takes effect on the next native surface request.
 */
package com.obvovik.open.video;

import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.os.Build;
import android.view.Surface;

import com.obvovik.HandlerProvider;
import com.obvovik.RtcEnvManager;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.RtcContext;
import com.obvovik.video.SurfaceManager;

import java.util.logging.Logger;

public final class RtcVideoInputExtend {
    private static final Logger LOGGER = LoggerFactory.getLogger("RtcVideoInputExtend");
    public static final RtcVideoInputExtend INSTANCE = new RtcVideoInputExtend();

    private RtcVideoInputExtend() {
    }


    /**
     * Records where the current surface came from; nativeObject is written only on the native
     * path.
     */
    public static class SurfaceInfo {
        public Surface surface;
        public boolean isNative;
        public long nativeObject;
    }

    //获取视频Surface对象，用于高级用法
    private final SurfaceInfo inputSurface = new SurfaceInfo();
    /**
     * Reader behind the fallback surface; it is null while the native surface is in use.
     */
    private ImageReader inputReader = null;
    private int surfaceWidth, surfaceHeight;
    /**
     * Set when the reader is first built; true only when the hardware encoder input is off,
     * letting later size changes rebuild the reader.
     */
    private boolean reBuildSurface = false;
    /**
     * Kept so that readers built later get the same listener.
     */
    private ImageReader.OnImageAvailableListener inputReaderListener = null;
    //增加视频滤镜能力
    private boolean enableVideoFilter = false;

    /**
     * If either width or height is zero, both become 1280x720 before any path is chosen.
     */
    public synchronized SurfaceInfo getInputSurface(int width, int height, boolean forceMediaCodec) {
        RtcContext.loadLibrary(false);
        if (width == 0 || height == 0) {
            width = 1280;
            height = 720;
        }

        // On success the old ImageReader is closed, so the native surface replaces it entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Surface surface = SurfaceManager.getInputSurface(enableVideoFilter, width, height, forceMediaCodec);
            if (surface != null) {
                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (Exception ignore) {
                    }
                    inputReader = null;
                }
                inputSurface.surface = surface;
                inputSurface.isNative = true;
                inputSurface.nativeObject = SurfaceManager.nativeObject;
                LOGGER.info("getInputSurface: from native: " + inputSurface.surface + ", obj=" + inputSurface.nativeObject);
                return inputSurface;
            }
        }

        //使用ImageReader提供Surface
        if (inputSurface.surface == null || inputSurface.isNative) {
            MediaSettings mediaSettings = RtcEnvManager.getVideoConfig();
            int inWidth = width, inHeight = height;
            //硬件输入不使用编码器时，分辨率改变后surface需要重建，其他场景下并不需要，使用原来的即可
            reBuildSurface = !mediaSettings.videoIn.useOmx;
            // With useOmx the configured size wins. A request for 640x480 with a config of
            // 1280x720 builds a 1280x720 reader with no later rebuilds.
            if (mediaSettings.videoIn.useOmx) {
                //硬件设置采集输出分辨率的硬件不改变输出尺寸，采用配置的分辨率,保证采集和编码器都能工作
                inWidth = mediaSettings.videoIn.width;
                inHeight = mediaSettings.videoIn.height;
            }
            surfaceWidth = inWidth;
            surfaceHeight = inHeight;
            LOGGER.info("getInputSurface: init ImageReader, width=" + surfaceWidth + ", height=" + surfaceHeight + ", inWidth=" + inWidth + ", inHeight=" + inHeight + ", re-build=" + reBuildSurface);
            // maxImages is 1, so a listener must close each acquired image before the next one can
            // be acquired.
            inputReader = ImageReader.newInstance(surfaceWidth, surfaceHeight, ImageFormat.YUV_420_888, 1);
            if (inputReaderListener != null) {
                inputReader.setOnImageAvailableListener(inputReaderListener, HandlerProvider.getHandler("rtc_video"));
            }
            inputSurface.surface = inputReader.getSurface();
            inputSurface.isNative = false;
        } else {
            // Rebuild only on a real size change. With a current 1280x720 reader and a request for
            // 640x360, the old reader and surface are released and a 640x360 reader replaces them.
            if (reBuildSurface && (width != surfaceWidth || height != surfaceHeight)) {
                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (Exception ignore) {
                    }
                }
                if (inputSurface.surface != null) {
                    try {
                        inputSurface.surface.release();
                    } catch (Exception ignore) {
                    }
                }
                surfaceWidth = width;
                surfaceHeight = height;
                LOGGER.info("getInputSurface: rebuild ImageRender, width=" + surfaceWidth + ", height=" + surfaceHeight);
                inputReader = ImageReader.newInstance(surfaceWidth, surfaceHeight, ImageFormat.YUV_420_888, 1);
                if (inputReaderListener != null) {
                    inputReader.setOnImageAvailableListener(inputReaderListener, HandlerProvider.getHandler("rtc_video"));
                }
                inputSurface.surface = inputReader.getSurface();
                inputSurface.isNative = false;
            }
        }
        // This is the same shared object on every path, including an unchanged reuse.
        return inputSurface;
    }

    /**
     * 设置使用高级用法后的Ui角度
     */
    public void setCameraOrientation(Integer degrees) {
        if (degrees == null) {
            LOGGER.info("setCameraOrientation ignore null");
            return;
        }
        RtcContext.loadLibrary(false);
        SurfaceManager.setCameraOrientation(degrees, false);
    }

    /**
     * A null listener is stored, so later readers get none, but it is not detached from the
     * current reader.
     */
    public synchronized void setImageReaderListener(ImageReader.OnImageAvailableListener listener) {
        inputReaderListener = listener;
        if (inputReader != null && listener != null) {
            inputReader.setOnImageAvailableListener(inputReaderListener, HandlerProvider.getHandler("rtc_video"));
        }
    }

    public void setCameraOrientation(Integer degrees, boolean b) {
        if (degrees == null) {
            LOGGER.info("setCameraOrientation ignore null");
            return;
        }
        RtcContext.loadLibrary(false);
        SurfaceManager.setCameraOrientation(degrees, b);
    }

    /**
     * Uses the configured input size, or 1024x576 when either value is zero, so the inner 1280x720
     * default is never reached from here.
     */
    public synchronized SurfaceInfo getInputSurface() {
        MediaSettings mediaSettings = RtcEnvManager.getVideoConfig();
        int width = mediaSettings.videoIn.width;
        int height = mediaSettings.videoIn.height;
        if (width == 0 || height == 0) {
            width = 1024;
            height = 576;
        }
        return getInputSurface(width, height, false);
    }

    /**
     * Not synchronized; the next native request reads the value.
     */
    public void enableVideoFilter(boolean enable) {
        enableVideoFilter = enable;
    }

    public boolean isEnableVideoFilter() {
        return enableVideoFilter;
    }

}
