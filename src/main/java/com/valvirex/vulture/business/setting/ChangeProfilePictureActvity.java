/*
 * Lets the signed-in user replace their own avatar. After layout, the avatar view is made square
 * and filled from the stored login response. Tapping it offers camera or gallery. Either source is
 * handed to a crop step, and the cropped JPEG bytes return under request code 3. There they are
 * decoded, shown and posted on the event bus as a BS_USER_PROFILE_PICTURE event. Request codes 1
 * (camera), REQUST_CODE (gallery) and 3 (crop) tie each launch to its branch in onActivityResult.
 */
package com.valvirex.vulture.business.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvovik.call.R;

import java.io.File;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/***
 * 修改用户头像
 */
public class ChangeProfilePictureActvity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Fixed name in the external storage root, so every camera shot overwrites the previous one.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Gallery request code, kept distinct from 1 (camera) and 3 (crop result) so onActivityResult
     * can tell them apart.
     */
    private static final int REQUST_CODE = 10000;
    private DeviceAvatarView mProfilePicture;
    /**
     * Assigned only by fromCamera when storage is mounted; onActivityResult treats null as missing
     * storage.
     */
    private File tempFile;
    private Logger LOGGER = Logger.getLogger("ChangeProfilePicture =>");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_change_avatar);
        setNavigationTitle(R.string.nemo_user_avatar);
        mProfilePicture = (DeviceAvatarView) findViewById(R.id.user_profile_picture);
        // Posting defers the work until after layout; inside onCreate itself getWidth would still
        // return 0.
        mProfilePicture.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.info("onCreate => mProfilePicture.getWidth():" + mProfilePicture.getWidth());
                // Height is set to the measured width to make the view square, e.g. a width of
                // 1080 px gives a 1080 x 1080 area.
                FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mProfilePicture.getWidth());
                para.gravity = Gravity.CENTER;
                mProfilePicture.setLayoutParams(para);
                loadUserInfo();
            }
        });

        mProfilePicture.setOnClickListener(this);
    }

    public void selectCapture() {
        // The number after "::" in each label is the action id that onSelect receives: 1 for
        // camera, 2 for gallery.
        String[] items = {
                getResources().getString(R.string.from_camera) + "::" + 1,
                getResources().getString(R.string.from_local_gallery) + "::" + 2,
        };

        new PopupUpSelect(this, items, new PopupUpSelect.PopupSelectListener() {
            @Override
            public void onSelect(int actionId) {
                switch (actionId) {
                    case 1:
                        fromCamera();
                        break;
                    case 2:
                        fromGallery();
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }

    private void fromGallery() {
        // The picker returns under REQUST_CODE with the chosen file path in the "singleResult"
        // extra.
        ARouter.getInstance().build("/album/PhoneSelectActivity")
                .withBoolean("directReturn", true)
                .navigation(this, REQUST_CODE);
    }


    private void fromCamera() {
        Intent intent = new Intent(ChangeProfilePictureActvity.this, CameraActivity.class);
        // Without mounted storage the camera still opens but gets no EXTRA_OUTPUT, and tempFile
        // keeps its earlier value.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount reports a different state and is treated as no
     * card.
     */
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
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Storage is checked again because it may have been unmounted while the camera was
                // open.
                if (hasSdcard() && tempFile != null && Uri.fromFile(tempFile) != null) {
                    CommonUtils.cropJpegByUri(this, Uri.fromFile(tempFile), "type_camera");
                } else {
                    AlertUtil.toastText(R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The crop step returns the cropped image as JPEG bytes in the "avatar" extra. The
                // decoded bitmap is shown here and also sent to other listeners through the event
                // bus.
                byte[] bis = data.getByteArrayExtra("avatar");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                mProfilePicture.setAvatarBitmap(bitmap);
                EventBus.getDefault().post(new BusinessEvent("BS_USER_PROFILE_PICTURE", bitmap));
            }
        } else if (requestCode == REQUST_CODE) {
            if (resultCode == RESULT_OK) {
                // The gallery gives back a file path, not a URI, so the path-based crop call is
                // used.
                String path = data.getStringExtra("singleResult");
                CommonUtils.cropJpeg(this, path, "type_gallery");
            }
        }
        // Called after every branch, including unknown request codes, so the base activity also
        // sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadUserInfo() {
        LOGGER.info("loadUserInfo =>");
        LoginResponse loginResponse = null;
        // If the remote call fails, the trace is printed and loginResponse stays null, so the
        // avatar keeps its default look.
        try {
            loginResponse = ServiceGetter.get().getLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (loginResponse != null) {
            UserProfile userProfile = loginResponse.getUserProfile();
            if (userProfile != null && userProfile.getProfilePicture() != null) {
                mProfilePicture.setAvatarUrl(CommonUtils.getImageHttpUri(userProfile.getProfilePicture()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The only view registered with this listener is the avatar, so any click opens the source
        // picker.
        selectCapture();
    }
}
