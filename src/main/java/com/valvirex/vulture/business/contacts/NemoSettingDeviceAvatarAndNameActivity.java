/*
 * Lets the signed-in user change their avatar and display name, reading both from the login data
 * of the bound AIDL service once it is ready. Tapping the avatar or the picture tips opens a
 * camera/gallery chooser. Camera shots are written to a file in external storage, and gallery
 * picks come back as a path; both are handed to CommonUtils for cropping. A result carrying avatar
 * bytes is shown and posted on EventBus. Name edits go through a dialog to the service, which
 * answers through onMessage, where the loading dialog is closed and the profile is reloaded on
 * success.
 */
package com.valvirex.vulture.business.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.Formatter;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvovik.call.R;

import java.io.File;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 头像昵称修改界面
 */
@Route(path = "/xiaoyu/NemoSettingDeviceAvatarAndNameActivity")
public class NemoSettingDeviceAvatarAndNameActivity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Request code for the album picker opened in fromGallery; onActivityResult matches it to read
     * the chosen picture path.
     */
    private static final int REQUST_CODE = 1000;
    private DeviceAvatarView user_avatar;
    private TextView id_name;
    private TextView id_done;
    private Logger LOGGER = Logger.getLogger("avatarAndName ==>");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setBaseContentView, since Android only accepts
        // window features before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LOGGER.info("onCreate");
        setBaseContentView(R.layout.activity_setting_avatarandname);

        setNavigationTitle(R.string.change_avatar_and_name);

        user_avatar = (DeviceAvatarView) findViewById(R.id.user_avatar);
        id_name = (TextView) findViewById(R.id.id_name);
        id_done = (TextView) findViewById(R.id.id_done);


        findViewById(R.id.nemo_picture_tips).setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        id_name.setOnClickListener(this);
        id_done.setOnClickListener(this);
    }

    /**
     * Fills the name and avatar views from the service's LoginResponse. A null service, a
     * RemoteException or a missing profile only logs and leaves the views unchanged. The avatar is
     * only set when a profile picture is present, and its URL is built by
     * CommonUtils.getImageHttpUri.
     */
    private void loadUserInfo(IServiceAIDL aidl) {
        if (aidl != null) {
            LoginResponse userinfo = null;
            try {
                userinfo = aidl.getLoginResponse();
            } catch (RemoteException e) {
                // ignore
                LOGGER.severe("e is " + e);
            }

            if (userinfo != null && userinfo.getUserProfile() != null) {
                UserProfile userProfile = userinfo.getUserProfile();
                id_name.setText(userProfile.getDisplayName());
                if(userProfile.getProfilePicture() != null) {
                    LOGGER.info("userProfile.getProfilePicture():" + userProfile.getProfilePicture());
                    user_avatar.setAvatarUrl(CommonUtils.getImageHttpUri(userProfile.getProfilePicture()));
                }
            } else {
                LOGGER.severe("userinfo is " + userinfo);
            }
        } else {
            LOGGER.severe("getAIDLService() is " + getAIDLService());
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL aidl) {
        LOGGER.info("onViewAndServiceReady  ");
        // The first profile load waits for this callback because loadUserInfo needs the service
        // instance.
        loadUserInfo(aidl);
    }

    /**
     * Prefills the dialog with the current name, or null if the remote call throws. Input is
     * limited to 20 characters. Text with illegal characters only shows a toast and is never sent.
     * A cancelled dialog does nothing.
     */
    private void showInputDisplayNameDialog() {
        String display_name = null;
        try {
            display_name = getAIDLService().getLoginUser().getDisplayName();
        } catch (RemoteException e) {
            // ignore
        }
        CustomInputDialog dialog = new CustomInputDialog(this);
        dialog.setTitle(getString(R.string.prompt_for_change_d_name_title))
                .setContent(getString(R.string.prompt_for_change_d_name_content))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setInitText(display_name)
                .setMaxLength(20)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean cancel, String text) {
                        if (!cancel) {
                            if (Formatter.checkExistIllegalChar(text)) {
                                AlertUtil.toastText(R.string.check_exist_illegal_char_toast);
                            } else {
                                try {
                                    getAIDLService().updateDisplayName(text);
                                    // The loading dialog stays up until onMessage receives the
                                    // update reply and calls hideDialog.
                                    popupDialog(R.string.loading);
                                } catch (RemoteException e) {
                                    LOGGER.severe("updateDisplayName e is " + e);
                                    AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
                                }
                            }
                        }
                    }
                }).setDefaultButton().show();
    }

    @Override
    protected void onMessage(Message msg) {
        // response to the display name update
        if (msg.what == 4067) {
            // The loading dialog is hidden for every reply. A 200 status reloads the profile so
            // the new name shows. A 400 status carrying a RestMessage with error code 3063 shows
            // the failure toast. Any other reply closes the dialog without a message.
            hideDialog();
            if (msg.arg1 == 200) {
                loadUserInfo(getAIDLService());
            } else if (msg.arg1 == 400 && msg.obj instanceof RestMessage) {
                RestMessage rs = (RestMessage) msg.obj;
                if (rs != null && rs.getErrorCode() == 3063) {
                    AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera result: the photo is read back from tempFile, so storage must still be mounted
        // and fromCamera must have set the file; otherwise the user gets the sdcard toast.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (hasSdcard() && tempFile != null) {
                    Uri uri = Uri.fromFile(tempFile);
                    if (uri != null) {
                        CommonUtils.cropJpegByUri(this, uri, "type_camera");
                    } else {
                        AlertUtil.toastText(R.string.sdcard_not_found);
                    }

                } else {
                    AlertUtil.toastText(R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == 3) {
            // 新的头像回传
            if (resultCode == Activity.RESULT_OK) {
                // Decodes the returned bytes and sets them on the avatar view, then posts the same
                // Bitmap under BS_USER_PROFILE_PICTURE so other listeners can update.
                byte[] bis = data.getByteArrayExtra("avatar");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                user_avatar.setAvatarBitmap(bitmap);
                EventBus.getDefault().post(new BusinessEvent("BS_USER_PROFILE_PICTURE", bitmap));
            }
        } else if (requestCode == REQUST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The album picker returns a file path under "singleResult", which is cropped with
                // the "type_gallery" tag, while camera shots use "type_camera".
                String picturePath = data.getStringExtra("singleResult");
                CommonUtils.cropJpeg(NemoSettingDeviceAvatarAndNameActivity.this, picturePath, "type_gallery");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by fromCamera and read when the camera result arrives, so it carries the output location
     * across the round trip to CameraActivity.
     */
    private File tempFile;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";


    /**
     * True only when external storage is in the MEDIA_MOUNTED state. A read-only mount or removed
     * media counts as no storage.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * The number after "::" in each label is the id that onSelect receives: 1 opens the camera and
     * 2 opens the gallery.
     */
    public void selectCapture() {
        // 弹出对话.
        String[] attachFiles = new String[]{getResources().getString(R.string
                .from_camera) + "::1",
                getResources().getString(R.string.from_local_gallery) + "::2"};
        new PopupUpSelect(this, attachFiles, new PopupUpSelect
                .PopupSelectListener() {

            @Override
            public void onSelect(int id) {
                if (id == 1) {
                    fromCamera();
                } else if (id == 2) {
                    fromGallery();
                }
            }
        }, null);
    }

    private void fromGallery() {
        // directReturn asks the picker to return right after one selection, with its result
        // delivered under REQUST_CODE.
        ARouter.getInstance().build("/album/PhoneSelectActivity").withBoolean("directReturn", true).navigation
                (NemoSettingDeviceAvatarAndNameActivity.this, REQUST_CODE);
    }


    private void fromCamera() {
        Intent intentCamera = new Intent(this, CameraActivity.class);
        // Without mounted storage, the camera still starts but gets no EXTRA_OUTPUT and tempFile
        // keeps its earlier value. The request-code-1 branch then only proceeds if storage is
        // mounted and tempFile is non-null.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            // 从文件中创建uri
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intentCamera, 1);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the tips view and the avatar open the same chooser, and each tap also posts a
        // statistics event.
        if (R.id.nemo_picture_tips == id || R.id.user_avatar == id) {
            selectCapture();
            EventBus.getDefault().post(new StatIncreaseEvent("sidebar_account_click_change_avatar"));
        } else if (R.id.id_name == id) {
            showInputDisplayNameDialog();
        } else if (R.id.id_done == id) {
            finish();
        }
    }
}
