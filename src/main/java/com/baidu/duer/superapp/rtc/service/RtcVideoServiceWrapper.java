/*
 * Holds an RtcVideoService and forwards camera switching, video-input listener setup and
 * screen-orientation updates to it. None of these does anything until setVideoService has supplied
 * a non-null service.
 */
package com.baidu.duer.superapp.rtc.service;

import com.obvovik.open.video.RtcVideoInputListener;
import com.obvovik.open.video.RtcVideoService;

import logging.Logger2;

/**
 * @see com.obvovik.open.video.RtcVideoService
 */
public class RtcVideoServiceWrapper {

    public static final String TAG = "RtcVideoServiceWrapper";

    /**
     * Null until setVideoService runs. Passing null later makes the calls below no-ops again.
     */
    public RtcVideoService videoService;

    public void setVideoService(RtcVideoService videoService) {
        Logger2.withTag(TAG).debug("setRtcVideoService:::" + videoService);
        this.videoService = videoService;
    }

    /**
     * A listener passed while no service is attached is dropped, not kept for later.
     */
    public void setVideoInputListener(RtcVideoInputListener listener) {
        Logger2.withTag(TAG).debug("setVideoInputListener:::" + listener);
        if (videoService == null) {
            return;
        }
        videoService.setVideoInputListener(listener);
    }

    public void switchCamera() {
        Logger2.withTag(TAG).debug("switchCamera");
        if (videoService == null) {
            return;
        }
        videoService.switchCamera();
    }

    public void updateActivityScreenOrientation(int screenOrientation) {
        Logger2.withTag(TAG).debug("updateActivityScreenOrientation, orientation:" + screenOrientation);
        if (videoService != null) {
            videoService.updateActivityScreenOrientation(screenOrientation);
        }
    }

}
