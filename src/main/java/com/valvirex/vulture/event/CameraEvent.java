/*
 * Event carrying a single flag, set at construction and read through isOpenCamera.
 */
package com.valvirex.vulture.event;

public class CameraEvent {
    boolean openCamera;

    public CameraEvent(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }
}
