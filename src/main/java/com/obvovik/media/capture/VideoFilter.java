/*
 * Wraps a native CaptureJni pipeline. It owns a GL texture and its SurfaceTexture, which receive
 * camera frames. It forwards preview surface events, user filters and preview settings to native
 * code, and tells registered listeners when the preview size changes. bindSurfaceTexture can point
 * native input at an external texture, and unbinding returns it to the owned one.
 * getSurfaceTexture always returns whichever texture is current, so the camera writes where native
 * code reads.
 */
package com.obvovik.media.capture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Size;
import android.view.Surface;

import com.obvovik.RtcEnvManager;
import com.obvovik.jni.CaptureJni;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.video.RtcVideoFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 用于预览通道转换
 */
class VideoFilter implements PreviewFilter {
    public static final Logger LOG = LoggerFactory.getLogger("VideoFilter");
    /**
     * Last applied preview size, 0 by 0 until setPreviewSize changes it.
     */
    private int previewWidth;
    private int previewHeight;
    private SurfaceTexture inputTexture;
    /**
     * External texture currently feeding native code; null means inputTexture feeds it.
     */
    private SurfaceTexture bindTexture;

    // CaptureJni相关
    private CaptureJni captureJni;
    private int[] textureIds = new int[1];
    /**
     * Guarded by listenerLock, and size change notifications also run under it.
     */
    private List<RtcVideoFilter.VideoSizeListener> sizeListeners = new ArrayList<>();
    private final Object listenerLock = new Object();

    /**
     * Last name sent to native code; setDataSource skips the native call when the name is
     * unchanged.
     */
    private String dataSource;
    /**
     * Must run on a thread with a current GL context, since glGenTextures needs one to yield a
     * texture name for inputTexture.
     */
    public VideoFilter() {
        GLES20.glGenTextures(1, textureIds, 0);
        inputTexture = new SurfaceTexture(textureIds[0]);
        captureJni = new CaptureJni();
        captureJni.setTextureId(captureJni.getContext(), textureIds[0]);
        captureJni.setSurfaceTexture(inputTexture);
        LOG.info("VideoFilter.init");
    }

    @Override
    public void setDataSource(String dataSource) {
        // While the field is null every call is forwarded, including a null argument.
        if (this.dataSource == null || !this.dataSource.equals(dataSource)) {
            this.dataSource = dataSource;
            captureJni.setDataSource(captureJni.getContext(), this.dataSource);
        }
    }

    /**
     * Null listeners and ones already present, by equals, are ignored.
     */
    @Override
    public void addListener(RtcVideoFilter.VideoSizeListener listener) {
        synchronized (listenerLock) {
            if (listener != null && !sizeListeners.contains(listener)) {
                sizeListeners.add(listener);
                LOG.info("addListener: " + listener.hashCode());
            }
        }
    }

    /**
     * Null unbinds and restores the owned texture only if an external one was bound, and the same
     * texture again is a no-op even with a different textureId. The textureId itself is not
     * stored.
     */
    @Override
    public void bindSurfaceTexture(int textureId, SurfaceTexture texture) {
        LOG.info("bindSurfaceTexture");
        if (texture == null) {
            // 解除绑定，恢复数据流从摄像头获取
            if (bindTexture != null) {
                // preview
                captureJni.setTextureId(captureJni.getContext(), textureIds[0]);
                captureJni.setSurfaceTexture(inputTexture);
                bindTexture = null;
            }
            return;
        }
        if (texture.equals(bindTexture)) {
            return;
        }

        bindTexture = texture;
        LOG.info("bindSurfaceTexture.init other");
        // preview
        captureJni.setTextureId(captureJni.getContext(), textureId);
        captureJni.setSurfaceTexture(bindTexture);
    }

    @Override
    public void removeListener(RtcVideoFilter.VideoSizeListener listener) {
        synchronized (listenerLock) {
            if (listener != null) {
                sizeListeners.remove(listener);
                LOG.info("removeListener: " + listener.hashCode());
            }
        }
    }

    /**
     * Always writes the size into the shared video config, but resizes, informs native code and
     * notifies listeners only on change; for example, 1280 by 720 twice updates only the config
     * the second time. A bound external texture's buffer is not resized here.
     */
    @Override
    public void setPreviewSize(int width, int height) {
        MediaSettings.VideoInSettings videoIn = RtcEnvManager.getVideoConfig().videoIn;
        videoIn.previewWidth = width;
        videoIn.previewHeight = height;

        if (previewWidth != width || previewHeight != height) {
            previewWidth = width;
            previewHeight = height;
            if (bindTexture == null) {
                inputTexture.setDefaultBufferSize(this.previewWidth, this.previewHeight);
            }
            captureJni.onVideoSize(previewWidth, previewHeight);
            synchronized (listenerLock) {
                for (RtcVideoFilter.VideoSizeListener listener : sizeListeners) {
                    listener.onVideoSizeChange(previewWidth, previewHeight);
                }
            }
        }
    }

    @Override
    public void setFlipEnabled(boolean enabled) {
        // 目前无此功能
    }

    /**
     * Returns the native result unchanged.
     */
    @Override
    public int addDefaultTimestamp(boolean visible, float left, float top, float fontSize, float alpha) {
        return captureJni.addDefaultTimestamp(captureJni.getContext(), visible, left, top, fontSize, alpha);
    }

    @Override
    public int addSkinWhiten() {
        return captureJni.addSkinWhiten(captureJni.getContext());
    }

    @Override
    public int addWatermark(Bitmap bitmap, int x, int y, float left, float top, float scale, float alpha) {
        return captureJni.addWatermark(captureJni.getContext(), bitmap, x, y, left, top, scale, alpha);
    }

    @Override
    public void clearAllUserFilters() {
        captureJni.clearAllUserFilters(captureJni.getContext());
    }

    /**
     * mirror is passed to native code as the front camera flag.
     */
    @Override
    public void configurePreview(int scaleType, boolean mirror) {
        captureJni.setPreviewRange(scaleType);
        captureJni.setFrontCamera(mirror);
    }

    @Override
    public Size getPreviewSize() {
        return new Size(previewWidth, previewHeight);
    }

    /**
     * Camera2Source builds its preview Surface from this, so binding must happen before the
     * session is created to take effect.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        return bindTexture != null ? bindTexture : inputTexture;
    }

    /**
     * Always true, unlike the disabled data source.
     */
    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void onPreviewSurfaceChanged(int width, int height) {
        captureJni.onViewSize(captureJni.getContext(), width, height);
    }

    @Override
    public void onPreviewSurfaceCreated(Surface surface) {
        captureJni.previewSurfaceCreate(captureJni.getContext(), surface);
    }

    @Override
    public void onPreviewSurfaceDestroy() {
        captureJni.previewSurfaceDestroy(captureJni.getContext());
    }

    @Override
    public void removeDefaultTimestamp(int timestampStamp) {
        captureJni.removeDefaultTimestamp(captureJni.getContext(), timestampStamp);
    }

    @Override
    public void removeSkinWhiten(int skinWhiten) {
        captureJni.removeSkinWhiten(captureJni.getContext(), skinWhiten);
    }

    @Override
    public void removeWatermark(int watermarkId) {
        captureJni.removeWatermark(captureJni.getContext(), watermarkId);
    }

    /**
     * Like setPreviewSource, this call passes no native context, unlike most forwarding methods
     * here.
     */
    @Override
    public void setNeedPreview(boolean needPreview) {
        captureJni.setNeedPreview(needPreview);
    }

    @Override
    public void setPreviewSource(boolean previewSource) {
        captureJni.setPreviewSource(previewSource);
    }

    @Override
    public void setSkinWhitenParam(int skinWhiten, int key, float value) {
        captureJni.setSkinWhitenParam(captureJni.getContext(), skinWhiten, key, value);
    }

    /**
     * Replaces the bitmap and placement of the watermark with watermarkId.
     */
    @Override
    public void updateWatermark(Bitmap bitmap, int watermarkId, int type, int textEffect, float x, float y, float scale, float alpha) {
        captureJni.updateWatermark(captureJni.getContext(), bitmap, watermarkId, type, textEffect, x, y, scale, alpha);
    }

    /**
     * Changes only position, scale and alpha for the entry at index, and sends no bitmap.
     */
    @Override
    public void updateWatermarkPos(int index, float left, float top, float scale, float alpha) {
        captureJni.updateWatermarkPos(captureJni.getContext(), index, left, top, scale, alpha);
    }
}
