/*
 * Implements the video service contract with no behavior. Each setter, orientation update and
 * camera call returns at once without storing anything, and getVideoFilter returns null. Callers
 * holding this object therefore get no capture, no preview handling and no filter.
 */
package com.obvovik.media.capture;

import com.obvovik.open.video.RtcVideoCapturer;
import com.obvovik.open.video.RtcVideoFilter;
import com.obvovik.open.video.RtcVideoInputListener;
import com.obvovik.open.video.RtcVideoService;

public class NullVideoService implements RtcVideoService {
    @Override
    public void setVideoCapture(RtcVideoCapturer capture) {

    }

    @Override
    public RtcVideoFilter getVideoFilter() {
        return null;
    }

    @Override
    public void updateActivityScreenOrientation(int screenOrientation) {

    }

    @Override
    public void updatePreviewOrientation(int orientation) {

    }

    @Override
    public void requestCamera() {

    }

    @Override
    public void releaseCamera() {

    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void setVideoInputListener(RtcVideoInputListener listener) {

    }
}
