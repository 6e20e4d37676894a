/*
 * Declares a camera contract that covers releasing the camera, stopping preview, toggling
 * autofocus, checking availability and permission, saving captured data and handling camera
 * events; it holds no implementation.
 */
package camera;

import android.content.Context;

import app.callback5.CancelableTask;

/**
 * Camera operations.
 */
public interface CameraHandler {


    void release();



    void stopPreview();



    void setAutoFocusEnabled(boolean active);



    boolean isCameraAvailable(Context con);



    boolean hasCameraPermission(Context con);




    void saveFile(final String filestring, String fileextension, boolean fruit);



    boolean saveFrame(final byte[] frame, final String filestring,
                      int w, int h, boolean oldLeaves);



    void onCameraEvent(int F, CancelableTask onError);
}
