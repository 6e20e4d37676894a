package com.obvovik.media.capture;

import com.obvovik.open.video.RtcVideoFilter;

/**
 * The capture side of a video filter: what VideoModule and the camera sources set on it besides
 * the app-facing RtcVideoFilter calls. A filter that has no use for a setting keeps the no-op.
 */
interface PreviewFilter extends RtcVideoFilter {

    /** Frames are also read back through an ImageReader (Camera2 sources). */
    default void setImageReaderEnabled(boolean enabled) {
    }

    /** The preview's rotation and whether it is mirrored. */
    default void setOrientation(int orientation, boolean mirror) {
    }

    /** The engine source id frames are put under. */
    default void setSourceId(String sourceId) {
    }

    default void setDataSource(String dataSource) {
    }

    default void setFlipEnabled(boolean enabled) {
    }

    default void configurePreview(int scaleType, boolean mirror) {
    }
}
