/*
 * Bridges a camera SurfaceTexture to a native renderer whose handle is created in the constructor
 * and passed as the first argument of every native call. Each frame-available callback triggers a
 * native draw. Size and preview-source changes rebuild the VideoReader objects built on this
 * instance. release frees everything and leaves the handle at 0.
 */
package com.obvovik.jni;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.obvovik.media.capture.VideoReader;

import java.nio.ByteBuffer;

public class CaptureJni implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Native renderer handle from initRender; release resets it to 0 after deInitRender.
     */
    private long mContext;

    private SurfaceTexture mSurfaceTexture;
    private VideoReader mVideoReader = null;
    private int mWidth;
    private int mHeight;
    private boolean isFrontCamera;
    private int previewRange;
    private VideoReader mPreviewVideoReader = null;
    /**
     * Starts true, so no raw reader exists until setPreviewSource(false); while it is false, a
     * size change also rebuilds a raw reader.
     */
    private boolean mPreviewNeedFilter = true;

    public long getContext() {
        return mContext;
    }

    public CaptureJni() {
        mContext = initRender();
    }

    private native long initRender();

    private native void deInitRender(long _context);

    public native void onViewSize(long _context, int width, int height);

    private native void onVideoSize(long _context, int width, int height);

    private native void draw(long _context, boolean isFrontCamera, int previewRange);

    public native int addWatermark(long _context, Bitmap watermark, int alpha, int layer, float startX, float startY, float endX, float endY);

    public native void updateWatermark(long _context, Bitmap watermark, int id, int alpha, int layer, float startX, float startY, float endX, float endY);

    public native void updateWatermarkPos(long _context, int id, float startX, float startY, float endX, float endY);

    public native void removeWatermark(long _context, int id);

    public native int addDefaultTimestamp(long _context, boolean is24HourFormat, float alpha, float startX, float startY, float textSize);

    public native void removeDefaultTimestamp(long _context, int id);

    public native void setSkinWhitenParam(long _context, int skinLevel, int whitenLevel, float faceDistanceRatio);
    public native int addSkinWhiten(long _context);
    public native void removeSkinWhiten(long _context, int id);
    public native void clearAllUserFilters(long _context);

    public native void previewSurfaceCreate(long _context, Surface surface);

    public native void previewSurfaceDestroy(long _context);

    public native void setFrameRate(long _context, float frameRate);

    private native void setPreviewSource(long _context, boolean bRawPreview);

    private native void setNeedPreview(long _context, boolean needPreview);

    public native void videoReaderSurfaceCreate(long _context, Surface surface, boolean bRaw);

    public native void videoReaderSurfaceDestroy(long _context, boolean bRaw);

    public native void copyData(long _context, ByteBuffer buffer, int isCopyOut, boolean bRaw);

    public native void setDataSource(long _context, String dataSource);

    public native void setTextureId(long _context, int id);

    private void updateTexImage() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
        }
    }

    /**
     * Rebuilds readers only when the size actually changes. A repeated 1280x720 report does
     * nothing. A switch to 1920x1080 releases both old readers, creates a filtered one, creates a
     * raw one if the flag is false, and only then forwards the size to the native renderer.
     */
    public void onVideoSize(int width, int height) {
        if (mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;

            if (mVideoReader != null) {
                mVideoReader.release();
                mVideoReader = null;
            }
            if (mPreviewVideoReader != null) {
                mPreviewVideoReader.release();
                mPreviewVideoReader = null;
            }
            mVideoReader = new VideoReader(this, width, height, false); // filtered buffer

            if (!mPreviewNeedFilter) {
                mPreviewVideoReader = new VideoReader(this, width, height, true); // raw buffer
            }

            onVideoSize(mContext, width, height);
        }

    }

    /**
     * Tears down in a fixed order: readers first, then the listener is removed from the texture so
     * frame callbacks stop reaching draw, and only then is the native context freed. Zeroing
     * mContext means later calls pass 0 instead of the freed handle.
     */
    public void release() {
        if (mVideoReader != null) {
            mVideoReader.release();
            mVideoReader = null;
        }
        if (mPreviewVideoReader != null) {
            mPreviewVideoReader.release();
            mPreviewVideoReader = null;
        }
        setSurfaceTexture(null);
        deInitRender(mContext);

        mContext = 0;
    }

    public synchronized void setNeedPreview(boolean needPreview) {
        setNeedPreview(mContext, needPreview);
    }


    /**
     * Stores the argument directly in mPreviewNeedFilter. With false, the native side is switched
     * first, and a raw reader is created only if both width and height are above 0; otherwise
     * onVideoSize creates it later. With true, the raw reader is released before the native side
     * is switched.
     */
    public synchronized void setPreviewSource(boolean bRawPreview) {
        mPreviewNeedFilter = bRawPreview;
        if (!bRawPreview) {
            setPreviewSource(mContext, bRawPreview);
            if (mPreviewVideoReader == null && mWidth > 0 && mHeight > 0) {
                mPreviewVideoReader = new VideoReader(this, mWidth, mHeight, true);
            }
        } else {
            //release raw buffer,
            if (mPreviewVideoReader != null) {
                mPreviewVideoReader.release();
                mPreviewVideoReader = null;
            }
            setPreviewSource(mContext, bRawPreview);
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Clears the listener on the old texture only when a different texture or null is passed,
        // so setting the same texture again just re-registers this listener.
        if (mSurfaceTexture != null && !mSurfaceTexture.equals(surfaceTexture)) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
        }

        mSurfaceTexture = surfaceTexture;
        if (surfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

    /**
     * Each new camera frame triggers one native draw with the facing flag and preview range last
     * set.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        draw(mContext, isFrontCamera, previewRange);
    }

    public void setPreviewRange(int previewRange) {
        this.previewRange = previewRange;
    }
}
