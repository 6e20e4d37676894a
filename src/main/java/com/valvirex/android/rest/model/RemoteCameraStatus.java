/*
 * Plain holder of a device's camera state; isCameraDisabled is true only when cameraStatus is
 * exactly 0.
 */
package com.valvirex.android.rest.model;

/**
 * 远程发送摄像头状态
 */
public class RemoteCameraStatus {

    public long deviceId;

    public int deviceType;

    /**
     * 摄像头可用状态：0 禁用 1可用
     */
    public int cameraStatus;

    // 状态解释
    public String msg;

    public boolean isCameraDisabled() {
        return cameraStatus == 0;
    }

}
