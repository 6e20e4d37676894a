/*
 * Sets the avatar of the device whose id comes in the "ep_id" extra. The current image is loaded
 * from KEY_AVATAR_URL with a default drawable. Gallery (request 2) and camera (request 1) both
 * pass the picture to cropJpegImage. Its result returns under request 3 as a bitmap in the "data"
 * extra; that bitmap is shown, converted to bytes and uploaded through the AIDL service under a
 * progress dialog. The upload outcome arrives as message 4076, which hides the dialog, shows a
 * toast on failure and closes the screen in either case.
 */
package com.valvirex.vulture.business.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.obvovik.call.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.logging.Logger;

public class NemoAvatarSettingActivity extends BaseMobileActivity {

    private Logger LOGGER = Logger.getLogger("AvatarSettingActivity =>");
    private static final String PHOTO_FILE_NAME = "temp_nemo_avatar_photo.jpg";
    /**
     * Intent key under which callers pass the device's current avatar URL.
     */
    public static final String KEY_AVATAR_URL = "KEY_AVATAR_URL";
    private ImageView id_nemo_pic;
    private File tempFile;
    private String avatarStr;
    /**
     * Defaults to 0 when "ep_id" is absent and is passed unchanged to the upload.
     */
    private long nemoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_nemo_avatar_setting);
        setNavigationTitle(R.string.title_nemo_avatar_setting);
        id_nemo_pic = (ImageView) findViewById(R.id.id_nemo_pic);
        nemoId = getIntent().getLongExtra("ep_id", 0);
        avatarStr = getIntent().getStringExtra(KEY_AVATAR_URL);
        LOGGER.info("avatarStr :" + avatarStr);
        findViewById(R.id.action_from_local_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromGallery();
            }
        });

        findViewById(R.id.action_from_camera_mannual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromCamera();
            }
        });

        GlideHelper.setImageResource(id_nemo_pic, avatarStr, R.drawable.nemo_default_avatar);
    }

    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private void fromCamera() {
        Intent intent = new Intent(NemoAvatarSettingActivity.this, CameraActivity.class);
        if (hasSdcard()) {
            // The camera writes to this fixed file, which is deleted once the crop result arrives.
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, 1);
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch checks for data and a URI instead of resultCode, so a cancel that
        // returns no data does nothing.
        if (requestCode == 2) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    CommonUtils.cropJpegImage(this, uri, "type_gallery");
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (hasSdcard() && tempFile != null && Uri.fromFile(tempFile) != null) {
                    CommonUtils.cropJpegImage(this, Uri.fromFile(tempFile), "type_camera");
                } else {
                    AlertUtil.toastText(R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == 3) {
            if (data != null) {
                // The crop result carries the image as a Parcelable bitmap under "data".
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    id_nemo_pic.setImageBitmap(bitmap);
                    byte[] bytes = CommonUtils.bitmap2Bytes(bitmap);
                    if (bytes != null) {
                        // If the remote upload throws, the dialog is closed and a failure toast is
                        // shown; the screen stays open.
                        try {
                            popupDialog(R.string.uploading_nemo_avatar);
                            if (getAIDLService() != null) {
                                getAIDLService().uploadNemoAvatar(nemoId, bytes);
                            }
                        } catch (RemoteException e) {
                            hideDialog();
                            AlertUtil.toastText(R.string.upload_picture_failure);

                        }
                    }
                }
            }
            // The camera temp file is removed when any crop result arrives, whether or not an
            // upload started; a failed delete is only logged.
            if (tempFile != null) {
                boolean delete = tempFile.delete();
                if (!delete) {
                    L.e("del file error");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onMessage(Message message) {
        switch (message.what) {
            case 4076:
                hideDialog();
                // A non-200 status only adds a toast; the screen closes after both success and
                // failure.
                if (message.arg1 != HttpURLConnection.HTTP_OK) {
                    AlertUtil.toastText(R.string.upload_picture_failure);
                }
                finish();
                break;
        }
        // Every message, handled or not, is also passed on to the base activity.
        super.onMessage(message);
    }

}
