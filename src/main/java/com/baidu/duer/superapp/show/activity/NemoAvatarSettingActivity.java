/*
 * Lets the user change the avatar for the endpoint given by the ep_id extra, starting from the
 * picture at the KEY_AVATAR_URL extra. One button opens the album picker through a route, and the
 * other asks PhotoHelper for camera permission. onActivityResult sends the picked path or the
 * camera file to a crop step. The cropped bitmap that returns under request code 3 is shown,
 * converted to bytes and Base64, and uploaded with changeDeviceInfo. On success, the new avatar is
 * returned to the caller in the avatar extra and the screen finishes.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.duer.superapp.rtc.bean.payload.UpdateDeviceInfoPayload;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.obvovik.call.R;

import router.Router2;

import java.util.logging.Logger;

import app.util5.SystemUtils;

import app.call2.Base64Util;
import app.call2.AppUtils;
import app.call2.PhotoHelper;

import imageloader.ImageLoader2;

import errorlog.ErrorLogger;

import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper;

import http.HttpCallback2;

public class NemoAvatarSettingActivity extends BaseMobileActivity {

    public static final String KEY_AVATAR_URL = "KEY_AVATAR_URL";

    /**
     * Request code for the album picker. Codes 1 and 3 are handled as literals in
     * onActivityResult.
     */
    private static final int REQUEST_ALBUM = 2;

    public Logger logger = Logger.getLogger("AvatarSettingActivity =>");

    public ImageView avatarImageView;
    public long epId;
    public String avatarUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutRes(R.layout.activity_nemo_avatar_setting);
        setTitleRes(R.string.title_nemo_avatar_setting);

        avatarImageView = findViewById(R.id.id_nemo_pic);
        // Defaults to 0 when the extra is absent. This id is passed to changeDeviceInfo on upload.
        epId = getIntent().getLongExtra("ep_id", 0);
        avatarUrl = getIntent().getStringExtra(KEY_AVATAR_URL);
        logger.info("mAvatarStr :" + avatarUrl);

        findViewById(R.id.action_from_local_gallery).setOnClickListener(v -> onBackViewClicked(v));
        findViewById(R.id.action_from_camera_mannual).setOnClickListener(v -> onCameraClick(v));

        ImageLoader2.loadImage(avatarImageView, avatarUrl, R.drawable.nemo_default_avatar);
    }

    private void onBackViewClicked(View view) {
        openAlbum();
    }

    private void onCameraClick(View view) {
        PhotoHelper.requestCameraPermission(this);
    }

    /**
     * Passes directReturn true to the picker. The chosen path comes back in the singleResult extra
     * under REQUEST_ALBUM.
     */
    public final void openAlbum() {
        Router2.getInstance()
                .build("/album/PhoneAlbumSelectActivity")
                .withBoolean("directReturn", true)
                .navigationForResult(this, REQUEST_ALBUM);
    }

    /**
     * Shows an uploading subtitle, then sends the image. Both callback branches call
     * dismissProgress before anything else.
     */
    public final void uploadAvatar(String base64) {
        setSubtitleRes(R.string.uploading_nemo_avatar);
        new GatewayHttpWatchHelper().changeDeviceInfo(null, epId, base64, new HttpCallback2<UpdateDeviceInfoPayload>() {

            @Override
            public void onSuccess(UpdateDeviceInfoPayload data) {
                dismissProgress();

                SystemUtils.showShortToast(NemoAvatarSettingActivity.this, R.string.prompt_nemo_avatar_changed);
                Intent intent = new Intent();
                intent.putExtra("avatar",data.getAvatar());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFail(int errorcode, String msg) {
                dismissProgress();
                // Error code 230050 gets its own toast, and any other code shows the general
                // upload failure message. Either way the screen stays open for another try.
                if (errorcode == 230050) {
                    SystemUtils.showShortToast(NemoAvatarSettingActivity.this, R.string.upload_picture_illegal);
                } else {
                    SystemUtils.showShortToast(NemoAvatarSettingActivity.this, R.string.upload_picture_failure);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //修改选中的图片
        if (requestCode == REQUEST_ALBUM) {
            // Album result: the selected path goes to the crop step tagged type_gallery. A cancel
            // or null data is ignored.
            if (data != null && resultCode == RESULT_OK) {
                String path = data.getStringExtra("singleResult");
                AppUtils.startCropPath(this, path, "type_gallery");
            }
        } else if (requestCode == 1) {
            // Request code 1 is handled as the camera return. The shared PhotoHelper.cameraFile is
            // cropped only when the SD card is mounted and the file is set; otherwise the
            // sdcard_not_found toast is shown.
            if (resultCode == RESULT_OK) {
                if (PhotoHelper.isSdCardMounted()) {
                    if (PhotoHelper.cameraFile != null
                            && Uri.fromFile(PhotoHelper.cameraFile) != null) {
                        AppUtils.startCropUri(this, Uri.fromFile(PhotoHelper.cameraFile), "type_camera");
                    } else {
                        SystemUtils.showShortToast(this,R.string.sdcard_not_found);
                    }
                } else {
                    SystemUtils.showShortToast(this,R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == 3) {
            // Request code 3 carries the cropped bitmap in the data extra. It is displayed at
            // once, before the upload finishes.
            if (data != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    avatarImageView.setImageBitmap(bitmap);
                    byte[] byteArray = AppUtils.bitmapToBytes(bitmap);
                    if (byteArray != null) {
                        String faceBase64 = Base64Util.encode(byteArray, 2);
                        uploadAvatar(faceBase64);
                    }
                }
            }
            // The camera file is deleted after every request code 3 result, even one with no data.
            // A failed delete is only logged.
            if (PhotoHelper.cameraFile != null && !PhotoHelper.cameraFile.delete()) {
                ErrorLogger.log("del file error");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
