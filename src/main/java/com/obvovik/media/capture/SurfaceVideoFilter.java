/*
 * Forwards raw camera frames to the native data source, while the filter, watermark and effect
 * methods do nothing. The constructor creates a SurfaceTexture and publishes it in the shared
 * media settings, and setPreviewSize keeps its buffer size and the shared preview size in step.
 * Frames arrive on one of two paths: Camera2 images through onImageAvailable or Camera1 byte
 * arrays through onPreviewFrame. Both paths tag each frame with the source id, orientation and
 * mirroring that VideoModule sets through setSourceId and setOrientation.
 */
package com.obvovik.media.capture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.obvovik.RtcEnvManager;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.media.DataSourceNativeManager;
import com.obvovik.open.video.RtcVideoFilter;
import com.obvovik.open.video.RtcVideoInputExtend;

class SurfaceVideoFilter implements PreviewFilter, ImageReader.OnImageAvailableListener, Camera.PreviewCallback {

    /**
     * Set by VideoModule when a stream is requested. Frames are tagged with whatever value it
     * holds when they arrive.
     */
    private String sourceId;
    /**
     * Rotation as VideoModule computes it, in quarter turns rather than degrees.
     */
    private int orientation = 0;
    private boolean mirrored = false;

    private int previewWidth;
    private int previewHeight;

    public SurfaceVideoFilter() {

        VideoFilter.LOG.info("VideoFilterNaN.init");

        // glGenTextures needs a current GL context on the calling thread. The texture name only
        // backs the SurfaceTexture, which is then detached so it can later be attached to another
        // context.
        int[] texType = new int[1];
        GLES20.glGenTextures(1, texType, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        surfaceTexture = new SurfaceTexture(texType[0]);
        surfaceTexture.detachFromGLContext();
        MediaSettings.INSTANCE.videoIn.texture = surfaceTexture;
    }

    private final SurfaceTexture surfaceTexture;

    @Override
    public void setImageReaderEnabled(boolean enbale) {
        // Only true registers this object to receive Camera2 images. False does nothing here, so
        // an earlier registration stays in place.
        if (enbale) {
            RtcVideoInputExtend.INSTANCE.setImageReaderListener(this);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Re-applies the last preview size on each call, so a producer that attaches after
        // setPreviewSize still gets buffers of that size. Before any size is set, both values are
        // 0.
        if (surfaceTexture != null) {
            VideoFilter.LOG.info("setPreviewSize: width=" + previewWidth + ", height=" + previewHeight);
            surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
        }
        return surfaceTexture;
    }



    @Override
    public void onImageAvailable(ImageReader imageReader) {
        try {
            int rectOri = orientation;
            Image image = imageReader.acquireNextImage();
            // acquireNextImage can return null when no new image is queued, and the frame is then
            // dropped.
            if (image ==  null) {
                VideoFilter.LOG.warning("reader.acquireNextImage null");
                return;
            }
            try {
            // For YUV_420_888, plane 0 is Y, 1 is U and 2 is V. The chroma row and pixel strides
            // are taken from the U plane and used for both chroma planes.
            Image.Plane[] planes = image.getPlanes();

            DataSourceNativeManager.putVideoYYYYUV(
                    sourceId,
                    image.getWidth(),
                    image.getHeight(),
                    rectOri,
                    mirrored,
                    planes[0].getBuffer(), planes[0].getRowStride(),
                    planes[1].getBuffer(), planes[2].getBuffer(), planes[1].getRowStride(), planes[1].getPixelStride()
            );
            } finally {
                // Closing in finally frees the reader slot even if the native call throws. Without
                // it, the reader stops delivering once its image limit is reached.
                image.close();
            }
        } catch (Exception exp) {
            // Any failure is logged and the frame is dropped, so the callback thread never
            // receives the exception.
            VideoFilter.LOG.severe(Log.getStackTraceString(exp));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The byte count comes from the stored preview size at 12 bits per pixel, so 640x480 gives
        // 460800 bytes. It only matches the camera's buffers if setPreviewSize was given the
        // camera's real preview size.
        DataSourceNativeManager.putVideoData(sourceId, data,
                previewWidth * previewHeight * 3 / 2,
                previewWidth,previewHeight,
                orientation, mirrored);
        // Returns the buffer to the camera's callback queue for reuse, so the native call has to
        // be finished with data before this line.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // Writes the size to the shared video config as well as to this object, so the config and
        // this object's frame byte count stay equal.
        MediaSettings config = RtcEnvManager.getVideoConfig();
        config.videoIn.previewWidth = width;
        config.videoIn.previewHeight = height;
        previewWidth = width;
        previewHeight = height;
        if (surfaceTexture != null) {
            VideoFilter.LOG.info("setPreviewSize: width=" + previewWidth + ", height=" + previewHeight);
            surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
        }
    }

    @Override
    public void onPreviewSurfaceChanged(int width, int height) {

    }

    @Override
    public  void setOrientation(int ori, boolean mir) {
        // Takes effect from the next frame on either path. VideoModule calls this each time it
        // recomputes orientation.
        this.orientation = ori;
        this.mirrored = mir;
    }

    @Override
    public void setSourceId(String id) {
        this.sourceId = id;
    }

    @Override
    public void setNeedPreview(boolean need) {

    }

    @Override
    public void addListener(RtcVideoFilter.VideoSizeListener videoSizeListener) {

    }

    @Override
    public Size getPreviewSize() {
        return new Size(previewWidth, previewHeight);
    }

    /**
     * Reports false, and the effect methods below store nothing. The watermark, timestamp and
     * whitening adds return 0 as their id.
     */
    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public int addWatermark(Bitmap bitmap, int posX, int posY, float width, float height, float opacity, float rotation) {
        return 0;
    }

    @Override
    public void setPreviewSource(boolean isPreviewSource) {

    }

    @Override
    public void onPreviewSurfaceCreated(Surface surface) {

    }

    @Override
    public void clearAllUserFilters() {

    }

    @Override
    public void onPreviewSurfaceDestroy() {

    }

    @Override
    public void removeWatermark(int id) {

    }

    @Override
    public void updateWatermark(Bitmap bitmap, int id, int posX, int posY, float width, float height, float opacity, float rotation) {

    }

    @Override
    public void updateWatermarkPos(int id, float posX, float posY, float width, float height) {

    }

    @Override
    public void removeListener(RtcVideoFilter.VideoSizeListener videoSizeListener) {

    }

    @Override
    public void bindSurfaceTexture(int texture, SurfaceTexture surfaceTexture) {

    }

    @Override
    public int addDefaultTimestamp(boolean isHorizontal, float marginTop, float marginLeft, float wScale, float hScale) {
        return 0;
    }

    @Override
    public void removeDefaultTimestamp(int id) {

    }

    @Override
    public int addSkinWhiten() {
        return 0;
    }

    @Override
    public void removeSkinWhiten(int id) {

    }

    @Override
    public void setSkinWhitenParam(int id, int param, float ratio) {

    }
}
