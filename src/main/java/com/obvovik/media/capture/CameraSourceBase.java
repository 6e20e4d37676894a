package com.obvovik.media.capture;

import android.util.Size;

import com.obvovik.open.video.RtcVideoCapturer;
import com.obvovik.open.video.RtcVideoDataSource;
import com.obvovik.open.video.RtcVideoFilter;

import java.util.logging.Logger;

/**
 * Common side of the local camera capturers (Camera2Source, Camera1Capturer): keeps the data
 * source and preview filter given at onCreate, the wanted capture size, and maps the engine's
 * capture requests onto opening and closing the camera.
 */
abstract class CameraSourceBase implements RtcVideoCapturer {
    static final Logger LOG = VideoCaptureManager.LOG;

    protected RtcVideoDataSource dataSource;
    protected PreviewFilter previewFilter;
    protected int previewWidth;
    protected int previewHeight;
    protected int wantedWidth = MAX_PREVIEW_WIDTH;
    protected int wantedHeight = MAX_PREVIEW_HEIGHT;
    protected int wantedFps;
    protected int previewRotation;

    public abstract void onPreviewUiReady();

    public abstract void selectDefaultFacing();

    public abstract void closeCamera();

    @Override
    public void onCreate(RtcVideoDataSource dataSource, RtcVideoFilter filter) {
        this.dataSource = dataSource;
        this.previewFilter = (PreviewFilter) filter;
        selectDefaultFacing();
    }

    @Override
    public void onDestroy() {
        release();
    }

    /** Closes the camera; subclasses also forget what they picked. */
    public void release() {
        closeCamera();
    }

    /** Reopens the camera, e.g. after the capture settings changed. */
    public void restart() {
        closeCamera();
        onRequestCamera();
    }

    @Override
    public void onReleaseCamera() {
        closeCamera();
    }

    @Override
    public void onStartCapture(String videoSourceId, int textureId, int rotation) {
        onRequestCamera();
    }

    @Override
    public void onStopCapture(String videoSourceId) {
        closeCamera();
    }

    @Override
    public void onParametersUpdated(int width, int height, int fps) {
        wantedWidth = width;
        wantedHeight = height;
        wantedFps = fps;
    }

    @Override
    public void onUpdatePreviewOrientation(int rotation) {
        previewRotation = rotation;
    }

    @Override
    public void notifyVideoNoInput() {
        LOG.severe("notifyVideoNoInput: restart camera");
        restart();
    }

    protected void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        if (previewFilter != null) {
            previewFilter.setPreviewSize(width, height);
        }
    }

    /**
     * The wanted size when the camera offers it, else the largest offered size within
     * MAX_PREVIEW_WIDTH x MAX_PREVIEW_HEIGHT; null when nothing fits.
     */
    protected Size chooseSize(Size[] sizes) {
        if (sizes == null) {
            return null;
        }
        Size best = null;
        for (Size size : sizes) {
            if (size.getWidth() == wantedWidth && size.getHeight() == wantedHeight) {
                return size;
            }
            if (size.getWidth() <= MAX_PREVIEW_WIDTH && size.getHeight() <= MAX_PREVIEW_HEIGHT
                    && (best == null || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best;
    }
}
