package com.baidu.duerface;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The face check of a picture for the child-mode face list: the picture passes when the face the
 * strategy ranks first is a good one (confident and of high quality). It works through the DuerFace
 * detector, which release() tears down again.
 */
public class FaceDetect {
    private static volatile FaceDetect instance;

    private final Context context;

    private FaceDetect(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FaceDetect getInstance(Context context) {
        if (instance == null) {
            synchronized (FaceDetect.class) {
                if (instance == null) {
                    instance = new FaceDetect(context);
                }
            }
        }
        return instance;
    }

    public boolean isGoodFace(Bitmap bitmap, DuerFace.FaceRankStrategy strategy) {
        DuerFace duerFace = DuerFace.getInstance(context);
        if (duerFace == null) {
            return false;
        }
        FaceInfo[] faces = duerFace.detectFromBitmap(bitmap, strategy);
        return faces != null && faces.length > 0 && duerFace.isGoodFace(faces[0]);
    }

    public void release() {
        DuerFace.destroy();
    }
}
