/*
 * Wraps a native face detector loaded from the Face library. initFaceModel must succeed first: it
 * loads the model from a path, then creates a native detector whose handle is kept in
 * nativeDetector. Detection and uninitFaceModel pass that handle and the modelInitialized flag
 * back to native code.
 */
package com.baidu.duerface;

import android.graphics.Bitmap;
import android.util.Log;

public class NCNNFace {
    public NCNNFace() {
    }

    private String TAG = "DUER_FACE";
    /**
     * Set only when both model loading and detector creation succeed; cleared by a failed init or
     * a successful uninit.
     */
    private boolean modelInitialized = false;
    /**
     * Handle from CreateNativeDetectObject; zero until then, and not reset by uninitFaceModel.
     */
    private long nativeDetector = 0;

    private native long CreateNativeDetectObject();

    public boolean initFaceModel(String modelPathIn)     {
        Log.i("DUER_FACE", "begin FaceModelInit in java NCNNFace");
        // Repeat calls after success return true without reloading the model or creating a second
        // detector.
        if (modelInitialized) {
            return true;
        }

        if (modelPathIn == null) {
            Log.i(TAG, "JNI initialization failed! Empty model path for NCNNFaceInit.");
            modelInitialized = false;
            return false;
        }

        try {
            modelInitialized = this.FaceModelInit(modelPathIn);
        }catch (Exception e){
            Log.e(TAG, "Face Model Init failed!");
            modelInitialized = false;
            return false;
        }

        // The detector object is created only after the model loaded, so a false result from
        // FaceModelInit skips it.
        if(modelInitialized == true){
            try{
                nativeDetector = this.CreateNativeDetectObject();
            }catch (Exception e){
                Log.e(TAG, "Ptr Init failed!");
                modelInitialized = false;
                return false;
            }
        }

        return modelInitialized;
    }

    public synchronized boolean uninitFaceModel()     {
        boolean ret = false;
        Log.i("DUER_FACE", "begin FaceModelUnInit in java NCNNFace");
        if (!modelInitialized) {
          return true;
        }
        try{
            // The flag is cleared only when native teardown reports success, so a failed uninit
            // can be retried.
            ret = this.FaceModelUnInit(modelInitialized, nativeDetector);
            if (ret){
                modelInitialized = false;
                Log.i(TAG, "jni UnInit succeed!");
            }else{
                Log.e(TAG, "jni UnInit failed!");
            }
        }catch (Exception e){
            Log.e(TAG, "jni UnInit failed!" + e.getMessage());
            return false;
        }
        return ret;
    }

    private synchronized native boolean FaceModelInit(String modelPath);

    private native boolean FaceModelUnInit(boolean deinitStatus, long detectorPtr);

    public synchronized  int[] detectFaces(byte[] src_img, int image_height, int image_width, int rotate_degree)
    {
        // No check happens here; the flag and handle go straight to native code, so a call before
        // initFaceModel passes a zero handle.
        int[] facesDetected = FaceDetect(src_img, nativeDetector, modelInitialized, image_height, image_width, rotate_degree);
        return facesDetected;
    }

    synchronized int[] detectFacesFromBitmap(Bitmap bitmap) throws RuntimeException{
        int[] facesDetectedByBitmap = null;
        try {
            // OutOfMemoryError is not an Exception, so it is caught separately; both kinds reach
            // callers as RuntimeException.
            facesDetectedByBitmap = FaceDetectFromBitmap(nativeDetector, modelInitialized, bitmap);
        } catch (OutOfMemoryError oumory) {
            throw new RuntimeException(oumory);
        } catch (Exception face) {
            throw new RuntimeException(face);
        }
        return facesDetectedByBitmap;
    }

    private  native int[] FaceDetectFromBitmap(long NativeDetector, boolean modelInitialized, Bitmap
                                               Bitmap);

    private native int[] FaceDetect( byte[] src_img, long nativeDetector, boolean modelInitialized, int image_height, int image_width, int rotate_degree);

    static {
        // Runs once when the class loads, before any native method can be called.
        System.loadLibrary("Face");
    }
}
