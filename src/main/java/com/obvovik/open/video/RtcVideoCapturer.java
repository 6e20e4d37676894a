/*
 * Declares the hooks a video capturer implements: camera request, release and switch events,
 * creation with a data source and filter, start and stop per video source id, and orientation
 * queries. SOURCE_ID_LOCAL_PREVIEW is the id that RtcConfereeLayout.getLocalLayout stores as
 * videoSourceId for the local preview.
 */
package com.obvovik.open.video;

public interface RtcVideoCapturer extends RtcVideoInputListener {
    String SOURCE_ID_LOCAL_PREVIEW = "LocalPreviewID";
    /**
     * Together with MAX_PREVIEW_HEIGHT this gives a 1280 by 720 preview bound, a 16:9 ratio.
     */
    int MAX_PREVIEW_WIDTH = 1280;
    int MAX_PREVIEW_HEIGHT = 720;

    /**
     * 切换摄像头时触发
     */
    void onSwitchCamera();
    /**
     * 请求相机设备时触发
     */
    void onRequestCamera();
    /**
     * 释放相机设备时触发
     */
    void onReleaseCamera();
    /**
     * 设置相机参数变更通知
     * @param width 捕获数据的宽度
     * @param height 捕获数据的高度
     * @param fps 捕获数据的帧率
     */
    void onParametersUpdated(int width, int height, int fps);

    void onCreate(RtcVideoDataSource dataSource, RtcVideoFilter filter);
    void onDestroy();
    void onStartCapture(String videoSourceId, int textureId, int rotation);
    void onStopCapture(String videoSourceId);
    void onUpdatePreviewOrientation(int rotation);
    Integer getSensorOrientation();
    boolean isFrontCamera();
}
