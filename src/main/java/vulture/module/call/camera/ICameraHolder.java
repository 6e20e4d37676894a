/*
 * Declares the contract for a camera holder: acquiring and releasing the camera, querying it,
 * orienting its display, switching cameras and filling a buffer.
 */
package vulture.module.call.camera;

public interface ICameraHolder {

    void startFillBuffer(String path, int width, int height, int bitrate);

    void requestCamera();

    void releaseCamera();

    int getCameraId();

    void setCameraDisplayOrientation(int rotation, int width);

    boolean hasCamera();

    void switchCamera(CameraHelper.CameraSwitchCallback cb);
}
