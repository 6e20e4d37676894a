/*
 * Screen where the user sets an avatar and a display name, in a mode chosen by the KEY_TYPE extra:
 * 1 for pad, 4 for the setup guide and 5 for the home card. Clicking the avatar opens a
 * camera-or-gallery menu, and both routes end in a crop step. The crop result arrives in
 * onActivityResult, which updates the avatar view and posts the picture on the event bus. The done
 * button submits the name through the AIDL service, and onMessage handles message 4067 as the
 * reply. The flags isSetAvatar, isSetName and isEditName are shared by these callbacks and decide
 * when done is enabled and when the screen may close.
 */
package com.valvirex.vulture.business.contacts;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.http.HttpConnector;
import android.http.request.Post;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserGuideConfig;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.Formatter;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.valvirex.vulture.utils.ScreenUtil;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.dcs.WakeupCenter;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuChangeUserNameAndAvatarSuccessEvent;
import com.baidu.duer.superapp.xiaoyu.ShowManager;
import com.obvovik.call.R;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import config.event.MyProfileChangeEvent;

@Route(path="/xiaoyu/NemoSettingUserAvatarAndNameActivity")
public class NemoSettingUserAvatarAndNameActivity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Request code for the gallery picker; camera capture uses 1, and onActivityResult reads the
     * returned avatar bytes under request code 3.
     */
    private static final int REQUST_CODE = 1001;
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("avatarAndName ==>");
    // 更换头像
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Root layout that ScreenUtil watches to detect the soft keyboard opening and closing.
     */
    private View mRootView;
    private DeviceAvatarView user_avatar;
    private View user_avatar_shadow;
    private EditText id_name;
    private TextView id_done;

    /**
     * Camera output file in the external storage root; it stays null when storage isn't mounted,
     * and the camera result then shows the no-sdcard toast.
     */
    private File tempFile;
    private TextView nemo_picture_tips;
    private boolean isPad;
    /**
     * Built on the first back press and reused on later ones.
     */
    private CommonDialog mExitDialog;
    /**
     * Stays -1 when the intent has no KEY_TYPE, and then none of isPad, isGuide or isHomeCard is
     * set.
     */
    private int mType = -1;
    /**
     * Set in onDestroy so that onMessage ignores replies arriving after the screen is gone.
     */
    private boolean isDestroy;

    /**
     * Nemo type
     */
    public static final String KEY_TYPE = "KEY_TYPE";

    private boolean isGuide;
    private boolean isHomeCard;

    /**
     * 检查是否设置了头像 和 名字
     */
    private boolean isSetAvatarAndName;

    /**
     * True between keyboard open and close, so the name is validated on a close only if the
     * keyboard was opened first.
     */
    boolean isCheckName;

    /**
     * True once an avatar is loaded from the profile or picked; together with isEditName it
     * enables the done button.
     */
    private boolean isSetAvatar;
    /**
     * True once the profile already has a name or the 4067 reply carries arg1 200.
     */
    private boolean isSetName;
    /**
     * Set by every checkName call, even when the name fails validation, and when a stored name is
     * loaded.
     */
    private boolean isEditName;

    /**
     * 上传头像 和 名称到服务器
     */
    public static void setAvatarAndName() {
        // Signs the settings URL with no extra parameters and posts a Post built from that URI
        // alone; the reply is only logged, so callers get nothing back.
        URI setAvatarAndNameUri = HttpConnector.signUri(Uris.getSettingAvatarAndNameUrl(), null);
        HttpConnector.postExecute(new Post(setAvatarAndNameUri), new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse httpResponse) {
                ByteBuffer data = httpResponse.getData();
                // Logs the raw reply body, decoded with the platform default charset.
                LOGGER.info("postSetAvatarAndName  onDone  buf:" + new String(data.array())+" esponse.isSuccess():"+httpResponse.isSuccess());
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("postSetAvatarAndName  Exception :" + e);
            }
        });
        LOGGER.info("postSetAvatarAndName uri => : " + setAvatarAndNameUri.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and before any setContentView, because window features must
        // be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(KEY_TYPE, -1);
        // Example: KEY_TYPE 4 makes isGuide true, so the guide layout with its skip button is
        // used; KEY_TYPE 2 sets none of the three flags and gets the plain settings layout.
        isPad = (1 == mType);
        isGuide = (4 == mType);
        isHomeCard = (5 == mType);
        LOGGER.info("onCreate mType:" + mType  + " isPad:" + isPad + " isGuide: "+isGuide);
        //设置UI
        if (isGuide) {
            setContentView(R.layout.activity_setting_guide_avatarandname);
            findViewById(R.id.id_btn_pass).setOnClickListener(this);

            //检查头像和名字
            isSetAvatarAndName = isSetAvatarAndName();
            LOGGER.info("onCreate# isSetAvatarAndName:"+isSetAvatarAndName);
        } else {
            setBaseContentView(R.layout.activity_setting_avatarandname);
            setNavigationTitle(R.string.change_avatar_and_name);
            if (isHomeCard) {
                // The config flag is read only in guide and home card modes, and loadUserInfo uses
                // it to decide whether to show the stored avatar.
                isSetAvatarAndName = isSetAvatarAndName();
            }
        }


        mRootView = findViewById(R.id.root_view);
        user_avatar = (DeviceAvatarView) findViewById(R.id.user_avatar);
        user_avatar_shadow = findViewById(R.id.user_avatar_shadow);
        id_name = (EditText) findViewById(R.id.id_name);
        id_done = (TextView) findViewById(R.id.id_done);
        nemo_picture_tips = (TextView) findViewById(R.id.nemo_picture_tips);

        // Animating alpha from 0.3 to 0.3 just dims the done button; with setClickable(false)
        // below, it stays inactive until isShowDoneButton enables it.
        ObjectAnimator.ofFloat(id_done, "alpha", 0.3f,0.3f).start();

        //点击事件
        findViewById(R.id.nemo_picture_tips).setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        user_avatar_shadow.setOnClickListener(this);
        id_done.setOnClickListener(this);
        id_done.setClickable(false);

        // When the keyboard closes after having opened, the typed name is validated;
        // checkSettingSuccess runs only for its prompt toasts, and its result is ignored.
        new ScreenUtil(this).observeInputlayout(mRootView, new ScreenUtil.OnInputActionListener() {
            @Override
            public void onOpen() {
                isCheckName = true;
            }

            @Override
            public void onClose() {
                if (isCheckName) {
                    isCheckName = false;
                    if (checkName(id_name.getText().toString())) {
                        checkSettingSuccess();
                    }
                }
            }
        });
    }

    /**
     * Reads the guide config from DeviceHelper and returns false when the config is missing.
     */
    public boolean isSetAvatarAndName(){

        UserGuideConfig userGuideConfig = DeviceHelper.getUserGuideConfig();
        if(userGuideConfig!=null){
            LOGGER.info("isSetAvatarAndName# userGuideConfig:"+userGuideConfig.toString());
            return userGuideConfig.isSetAvatarAndName();

        }else{
            LOGGER.info("isSetAvatarAndName# userGuideConfig is "+userGuideConfig);
        }

        return false;

    }

    /**
     * 修改用户信息
     *
     * @param textView
     */
    private void changeUserName(TextView textView) {
        // Validates the name, then asks the AIDL service to update it and shows a progress dialog,
        // which onMessage hides when message 4067 arrives; any exception from the call, including
        // a null service, only shows the failure toast.
        String name = textView.getText().toString();
        LOGGER.info("changeUserName => textView.getText().toString():"+textView.getText().toString());
        if (!checkName(name)) {
            return;
        }
        try {
            getAIDLService().updateDisplayName(name);
            popupDialog(R.string.change_name_loading);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.info("changeUserName => E:"+e);
            AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
        }
    }

    /**
     * check name
     * @param name
     * @return
     */
    private boolean checkName(String name) {
        // The flag and the done-button check run before validation, so even a rejected name counts
        // as edited.
        isEditName = true;
        isShowDoneButton();
        // Accepts 1 to 20 characters; an empty string or a 21-character name shows the length tip
        // and returns false.
        if (name.isEmpty() || name.length() < 1 || name.length() > 20) {
            AlertUtil.toastText(R.string.change_name_tip);
            return false;
        }
        // A name that passes the length check is still rejected if Formatter reports an illegal
        // character.
        if (Formatter.checkExistIllegalChar(name)) {
            AlertUtil.toastText(R.string.check_exist_illegal_char_toast);
            return false;
        }
        return true;
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        // Only guide and home card modes prefill from the login profile; other modes start with
        // whatever the layout shows.
        LOGGER.info("onViewAndServiceReady  => mType:"+mType);
        if(isGuide || isHomeCard){
            loadUserInfo(service);
            isShowDoneButton();
        }
    }

    /**
     * 设置用户名字
     * @param service
     */
    private void loadUserInfo(IServiceAIDL service) {
        LOGGER.info("loadUserInfo =>  in");
        // A RemoteException leaves loginResponse null, which goes to the log below without
        // touching the views.
        if (service != null) {
            LoginResponse loginResponse = null;
            try {
                loginResponse = service.getLoginResponse();
            } catch (RemoteException e) {
                LOGGER.severe("loadUserInfo => e is "+e);
            }
            if(loginResponse != null && loginResponse.getUserProfile() != null){
                UserProfile userProfile = loginResponse.getUserProfile();
                if(!TextUtils.isEmpty(userProfile.getDisplayName())){
                    id_name.setText(userProfile.getDisplayName());
                    // Puts the cursor after the prefilled name.
                    id_name.setSelection(userProfile.getDisplayName().length());

                    isSetName = true;
                    isEditName = true;
                }else{
                    LOGGER.severe("loadUserInfo => userProfile name is "+userProfile.getDisplayName());
                }
                // The stored picture is shown only when the guide config says avatar and name are
                // already set; otherwise isSetAvatar is cleared, and the user must pick an avatar
                // before done is enabled.
                if(isSetAvatarAndName && userProfile.getProfilePicture() != null){
                    LOGGER.info("loadUserInfo => userProfile.getProfilePicture():"+userProfile.getProfilePicture());
                    user_avatar.setAvatarUrl(CommonUtils.getImageHttpUri(userProfile.getProfilePicture()));
                    user_avatar.setVisibility(View.VISIBLE);
                    user_avatar_shadow.setVisibility(View.GONE);
                    nemo_picture_tips.setText(getText(R.string.change_avatar));

                    isSetAvatar = true;

                } else {
                    isSetAvatar = false;
                }
            }else{
                LOGGER.severe("loadUserInfo => userinfo is "+loginResponse);
            }


        }else{
            LOGGER.severe("loadUserInfo => getAIDLService() is "+getAIDLService());
        }
    }


    /**
     * Returns true only when both the avatar and the name are set; otherwise it shows at most one
     * prompt, the avatar prompt first and the name prompt only when isEditName is false. With an
     * avatar, isEditName true and isSetName false, it returns false with no toast.
     */
    private boolean checkSettingSuccess(){

        LOGGER.info("checkSettingSuccess => isSetAvatar:"+isSetAvatar + " isSetName:"+isSetName);
        if(isSetAvatar && isSetName){
            return true;
        }else{
            if(!isSetAvatar){
                AlertUtil.toastText(R.string.nemo_please_set_avatar);
            }else if(!isEditName){
                AlertUtil.toastText(R.string.nemo_please_set_name);
            }
        }
        return false;

    }

    /**
     * Enables done once an avatar exists and the name has been edited; nothing in this class
     * disables it again.
     */
    private void isShowDoneButton(){
        if(isSetAvatar && isEditName){
            // Alpha 1.0 to 1.0 restores full opacity over the 0.3 dimming set in onCreate.
            ObjectAnimator.ofFloat(id_done, "alpha", 1.0f,1.0f).start();
            id_done.clearAnimation();
            id_done.setClickable(true);
        }
    };

    @Override
    protected void onMessage(Message msg) {
        if (isDestroy) {
            return;
        }

        // Handled as the reply to changeUserName: the progress dialog is hidden first, and only
        // arg1 values 200 and 400 are acted on.
        if (msg.what == 4067) {
            hideDialog();
            if (msg.arg1 == 200) {
                isSetName = true;
                // On success the settings request is sent again before deciding whether the screen
                // can close.
                setAvatarAndName();
                if(checkSettingSuccess()){
                    // finish() runs before the navigation calls. In guide mode the home card is
                    // opened and wakeup starts, the same sequence as the skip button. Other modes
                    // post a success event with the launch type instead. Both tell the profile changed.
                    finish();
                    EventBus.getDefault().post(new MyProfileChangeEvent());
                    if(isGuide){
                        //开启唤醒
                        WakeupCenter.getInstance().startWakeupByDefault();
                        XiaoyuARouter.goXiaoYuDeviceHomeCard();
                        ShowManager.getInstance().scanAndUpdateDeviceList(true);
                    }else{
                        EventBus.getDefault().post(new XiaoyuChangeUserNameAndAvatarSuccessEvent(true, mType));
                    }
                }

            } else if (msg.arg1 == 400) {

                // Only error code 3063 gets a toast; any other 400 reply just closes the dialog.
                if (msg.obj instanceof RestMessage) {


                    RestMessage errorMessage = (RestMessage) msg.obj;
                    if (errorMessage != null) {
                        //exception message
                        if (errorMessage.getErrorCode() == 3063) {
                            //change name failed
                            AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOGGER.info("onDestroy ==>");
        // Set after super.onDestroy so that any message processed later returns early.
        isDestroy = true;

    }

    /**
     * 选择头像结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Camera result: on success the photo in tempFile goes to the crop step tagged
        // type_camera, and a cancelled capture does nothing.
        if (requestCode == 1) {
            //自定义 相机
            if (resultCode != Activity.RESULT_OK) {
            } else {
                if (hasSdcard() && tempFile != null && Uri.fromFile(tempFile) != null) {
                    CommonUtils.cropJpegByUri(this, Uri.fromFile(tempFile), "type_camera");
                } else {
                    AlertUtil.toastText(R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {

            } else {
                // Set before the bytes are checked, so a result without the avatar extra still
                // counts as an avatar being set.
                isSetAvatar = true; // 此时已经设置

                byte[] imgData = data.getByteArrayExtra("avatar");
                if (imgData != null) {
                    // Decodes the returned bytes, shows the bitmap in place of the shadow view and
                    // posts it on the event bus under BS_USER_PROFILE_PICTURE.
                    Bitmap cropped = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    user_avatar.setAvatarBitmap(cropped);
                    user_avatar.setVisibility(View.VISIBLE);
                    user_avatar_shadow.setVisibility(View.GONE);
                    EventBus.getDefault().post(new BusinessEvent("BS_USER_PROFILE_PICTURE", cropped));

                    // checkSettingSuccess runs here only for its prompt toast; the settings
                    // request follows, and then the done button is checked again.
                    checkSettingSuccess();
                    setAvatarAndName();

                    isShowDoneButton();
                }
            }
        } else if (requestCode == REQUST_CODE) {
            // Gallery result: the file path from singleResult goes to the crop step tagged
            // type_gallery.
            if (resultCode == Activity.RESULT_OK) {
                final String filename = data.getStringExtra("singleResult");
                CommonUtils.cropJpeg(this,filename,"type_gallery");
            }

        }

        // Every request code is also passed on to the base class after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选择相册或者相机拍照
     */
    public void selectCapture() {
        // Each menu entry ends in a ::1 or ::2 suffix, and onSelect branches on ids 1 and 2 to
        // open the camera or the gallery.
        String[] mMenuString = {getResources().getString(R.string.from_camera) + "::1"
                , getResources().getString(R.string.from_local_gallery) + "::2"};

        new PopupUpSelect(NemoSettingUserAvatarAndNameActivity.this, mMenuString, new PopupUpSelect.PopupSelectListener() {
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

    /**
     * 相册 拍照 本地图片 选择 aliRouter
     */
    private void fromGallery() {
        // Passes directReturn as true; the result comes back under REQUST_CODE with the chosen
        // path in singleResult.
        ARouter.getInstance().build("/album/PhoneSelectActivity").withBoolean("directReturn",true).navigation(this,REQUST_CODE);
    }

    /**
     * 相机拍照
     */
    private void fromCamera() {
        // Without mounted storage no output file is set and tempFile keeps its previous value, but
        // the camera still starts.
        Intent intent = new Intent(this, CameraActivity.class);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            tempFile = new File(Environment
                    .getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // Request code 1 sends the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void back() {
        LOGGER.info("back ==> mType:"+mType);
        // Guide and home card modes leave at once; other modes ask for confirmation first.
        if(isGuide || isHomeCard){
            super.back();
            return;
        }
        showExitDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so none reaches the default key
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        LOGGER.info("onBackPressed ==> isPad:"+isPad + " mType:"+mType);
        if(isGuide || isHomeCard){
            super.onBackPressed();
            return ;
        }
        showExitDialog();
    }

    @Override
    protected boolean hasIdleWakeupOpt() {
        return true;
    }

    /**
     * 退出确认对话框
     */
    private void showExitDialog() {
        // The message is chosen from isPad only when the dialog is first built; later back presses
        // show the same dialog.
        if (mExitDialog == null) {
            int messageId = isPad ? R.string.str_init_avatar_and_name_warning_msg_for_pad :
                    R.string.str_init_avatar_and_name_warning_msg;
            mExitDialog = new CommonDialog.Builder(this)
                    .setMessageRes(messageId)
                    .setNegativeButton(R.string.str_init_avatar_and_name_warning_button_ok, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming the exit posts the change event with false and the launch
                            // type, then closes the screen.
                            XiaoyuChangeUserNameAndAvatarSuccessEvent successEvent = new
                                    XiaoyuChangeUserNameAndAvatarSuccessEvent(false, mType);
                            //仅通知 返回
                            EventBus.getDefault().post(successEvent);
                            finish();
                        }
                    }).setPositiveButton(R.string.str_init_avatar_and_name_warning_button_cancel,
                            null).create();
        }
        mExitDialog.show();
    }

    @Override
    public void popupDialog(CharSequence title, CharSequence message) {
        super.popupDialog(title, message);
        // Replaces any open dialog with an indeterminate progress dialog that the user cannot
        // cancel; it stays up until code closes it, as onMessage does through hideDialog.
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // All three avatar views open the same camera-or-gallery menu and post a click statistic.
        if (R.id.nemo_picture_tips == i || R.id.user_avatar == i || R.id.user_avatar_shadow == i) {
            selectCapture();
            EventBus.getDefault().post(new StatIncreaseEvent("sidebar_account_click_change_avatar"));
        } else if (R.id.id_done == i) {
            // Done only submits the name; the screen closes from onMessage once the update
            // succeeds and checkSettingSuccess passes.
            changeUserName(id_name);
        }  else if (R.id.id_btn_pass == i) {
            //跳过
            WakeupCenter.getInstance().startWakeupByDefault();

            // Skip in guide mode starts wakeup, closes the screen, opens the device home card and
            // rescans the device list, the same steps as a successful guided save.
            finish();
            XiaoyuARouter.goXiaoYuDeviceHomeCard();
            ShowManager.getInstance().scanAndUpdateDeviceList(true);
        }
    }

}
