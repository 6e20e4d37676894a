/*
 * Declares the video operations a caller can route through the service: taking, releasing and
 * switching the camera, and reporting screen and preview orientation. It also lets a caller
 * replace the capturer and the input listener, and fetch the filter; it extends RoutedService.
 */
package com.obvovik.open.video;

import com.obvovik.handler.RoutedService;

public interface RtcVideoService extends RoutedService {

    /**
     * 请求相机的拍摄权
     */
    void requestCamera();

    /**
     * 释放相机的拍摄权
     */
    void releaseCamera();

    /**
     * 切换相机
     */
    void switchCamera();

    /**
     * 更新activityScreenOrientation 横竖屏状态
     */
    void updateActivityScreenOrientation(int activityScreenOrientation);

    /**
     * 更新previewOrientation 当前角度
     */
    void updatePreviewOrientation(int orientation);

    /**
     * Only a getter is declared for the filter.
     */
    RtcVideoFilter getVideoFilter();

    /**
     * 跟换视频采集路由
     */
    void setVideoCapture(RtcVideoCapturer capture);

    /**
     * 增加视频录制回调
     */
    void setVideoInputListener(RtcVideoInputListener videoInputListener);


}
