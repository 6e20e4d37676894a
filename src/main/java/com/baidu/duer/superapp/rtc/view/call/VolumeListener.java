package com.baidu.duer.superapp.rtc.view.call;

/**
 * A vertical slide on the full-screen cell: the rate slid (1.0 for half the view's shorter side, negative downward),
 * then the slide's end.
 */
public interface VolumeListener {

    void onVolumeSlide(float rate);

    void onVolumeSlideEnd();
}
