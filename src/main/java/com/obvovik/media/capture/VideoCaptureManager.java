package com.obvovik.media.capture;

import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

/**
 * Shared logger of the video capture classes.
 */
final class VideoCaptureManager {
    static final Logger LOG = LoggerFactory.getLogger("VideoCapture");

    private VideoCaptureManager() {
    }
}
