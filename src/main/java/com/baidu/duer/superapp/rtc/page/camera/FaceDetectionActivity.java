package com.baidu.duer.superapp.rtc.page.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.valvirex.vulture.utils.CameraUtils;

import app.call2.AppUtils;

/**
 * Makes an avatar of a photo: the photo (the intent's data for the camera, its "key_image_path" for the gallery, as
 * NewCropActivity takes them) is searched for a face, and the square around the face, scaled to 320 x 320, is
 * answered as JPEG bytes under "avatar". A photo without a face answers nothing and says so.
 */
public class FaceDetectionActivity extends Activity {

    public static final String KEY_AVATAR = "avatar";
    private static final int AVATAR_SIZE = 320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap photo = null;
        try {
            photo = loadPhoto(getIntent());
        } catch (Exception e) {
            photo = null;
        }
        Bitmap avatar = photo == null ? null : cropAroundFace(photo);
        if (avatar == null) {
            Toast.makeText(this, com.baidu.duer.superapp.rtc.R.string.rtc_face_not_found, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(KEY_AVATAR, AppUtils.bitmapToBytes(AppUtils.scaleBitmap(avatar, AVATAR_SIZE, AVATAR_SIZE)));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private Bitmap loadPhoto(Intent intent) throws Exception {
        Uri uri = intent.getData();
        String path;
        if (uri == null) {
            path = intent.getStringExtra(NewCropActivity.KEY_IMAGE_PATH);
            if (path == null) {
                return null;
            }
            uri = Uri.fromFile(new java.io.File(path));
        } else {
            path = CameraUtils.getRealPathFromURI(this, uri);
        }
        int degree = path == null ? 0 : CameraUtils.readPictureDegree(path);
        return CameraUtils.getDownsampledBitmap(this, uri, getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(), degree);
    }

    /** The square around the first face found (three eye distances wide), kept inside the photo; null without one. */
    private Bitmap cropAroundFace(Bitmap photo) {
        // The detector wants RGB_565 and an even width.
        int width = photo.getWidth() & ~1;
        Bitmap rgb = Bitmap.createBitmap(photo, 0, 0, width, photo.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(rgb.getWidth(), rgb.getHeight(), 1).findFaces(rgb, faces);
        if (found < 1 || faces[0] == null) {
            return null;
        }
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        int side = (int) Math.min(Math.min(photo.getWidth(), photo.getHeight()), faces[0].eyesDistance() * 3f);
        side = Math.max(1, side);
        int left = (int) Math.max(0, Math.min(photo.getWidth() - side, mid.x - side / 2f));
        int top = (int) Math.max(0, Math.min(photo.getHeight() - side, mid.y - side / 2f));
        return Bitmap.createBitmap(photo, left, top, side, side);
    }
}
