package vulture.module.call.camera;

/**
 * Told the video's rotation (degrees) when the phone's orientation changes it.
 */
public interface CameraOrientationChangeListener {

    void onChanged(int videoDegree);
}
