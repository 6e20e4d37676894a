/*
 * Lets the user set or change their avatar and display name, either as a step in device setup
 * (pageType 4, guide mode) or as a plain settings page. The cached login profile fills the fields,
 * a photo picked through PhotoHelper is kept as bytes in a view tag, and the Done button compares
 * both against what was loaded to decide which network calls to make. When both change, the avatar
 * is uploaded first and the name update is chained from its callback. Each successful path writes
 * the new values into the cached profile and finishes the page. In guide mode it first moves the
 * device flow on.
 */
package com.baidu.duer.superapp.show.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload;
import com.baidu.duer.superapp.core.utils.ImageLoader2;
import com.baidu.duer.superapp.rtc.bean.payload.ChangeUserProfilePicPayload;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.RtcLoginHelper;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;

import app.util5.InputValidator;
import app.util5.SystemUtils;

import app.call2.CallErrorToast;
import app.call2.PhotoHelper;
import app.call2.Base64Util;

import app.config8.UnicomBindApi;

import network.RtcNetworkHelper;

import http.HttpCallback2;

import log.Logger2;

@Route(path = "/show/NemoSettingUserAvatarAndNameActivity")
public class NemoSettingUserAvatarAndNameActivity extends BaseMobileActivity implements View.OnClickListener {

    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_DEVICE_NAME = "KEY_DEVICE_NAME";

    /**
     * Read from the KEY_TYPE extra with -1 as the default. Only 4 (guide mode), 5 (back allowed)
     * and 1 (pad wording in the exit warning) are checked.
     */
    public int pageType = -1;
    /**
     * Filled only in guide mode, from whether the cached profile already has both an avatar and a
     * name.
     */
    public boolean isSetAvatarAndName;
    public ImageView avatarView;
    public EditText nameInput;
    public TextView doneButton;
    public TextView pictureTips;
    public View avatarShadow;

    public View rootView;

    public String deviceName;
    public boolean guideMode;
    /**
     * When this and guideMode are both false, leaving through close() or onBackPressed shows the
     * exit warning instead of finishing.
     */
    public boolean backAllowed;
    public CommonDialog warningDialog;
    public boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        pageType = getIntent().getIntExtra(KEY_TYPE, -1);
        guideMode = 4 == pageType;
        if (guideMode) {
            // Guide mode uses its own layout with a pass button. The settings layout goes through
            // the base class's content and title helpers instead.
            setContentView(com.obvovik.call.R.layout.activity_setting_guide_avatarandname);
            findViewById(com.obvovik.call.R.id.id_btn_pass).setOnClickListener(this);
            isSetAvatarAndName = hasCompleteProfile();
            Logger2.info("onCreate# isSetAvatarAndName:" + isSetAvatarAndName);
        } else {
            setContentLayoutRes(com.obvovik.call.R.layout.activity_setting_avatarandname);
            setTitleRes(com.obvovik.call.R.string.change_avatar_and_name);
        }
        initView();
        initViewData();
    }

    /**
     * 拦截系统回退键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed here, so the hardware back key never reaches
        // onBackPressed and the page stays open. Leaving happens through the buttons or close().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void initView() {

        rootView = findViewById(com.obvovik.call.R.id.root_view);
        avatarView = findViewById(com.obvovik.call.R.id.user_avatar);
        // Starts with the default head image. initViewData replaces it when the cached profile has
        // an avatar URL.
        avatarView.setImageResource(com.obvovik.call.R.drawable.defalut_head);
        avatarShadow = findViewById(com.obvovik.call.R.id.user_avatar_shadow);
        nameInput = findViewById(com.obvovik.call.R.id.id_name);
        doneButton = findViewById(com.obvovik.call.R.id.id_done);
        pictureTips = findViewById(com.obvovik.call.R.id.nemo_picture_tips);
        findViewById(com.obvovik.call.R.id.nemo_picture_tips).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        avatarShadow.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        if (guideMode) {
            // Runs before initViewData has read KEY_DEVICE_NAME. initViewData sets the same text
            // again once deviceName is known.
            doneButton.setText(
                    getString(com.obvovik.call.R.string.str_set_avatarandname_btn_done_with_device, deviceName)
            );
        }
    }

    public final void initViewData() {

        Logger2.info("initViewData =>  in");

        deviceName = getIntent().getStringExtra(KEY_DEVICE_NAME);
        // A missing extra falls back to a default string resource, so deviceName is never null
        // afterwards.
        if (deviceName == null) {
            deviceName = getString(com.obvovik.call.R.string.jalvozo_default);
        }

        guideMode = (4 == pageType);
        backAllowed = (5 == pageType);
        if (guideMode) {
            doneButton.setText(
                    getString(com.obvovik.call.R.string.str_set_avatarandname_btn_done_with_device, deviceName)
            );
        }

        AppLoginUserInfo userInfoBean = RtcLoginHelper.getCachedUserInfo();
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getNickName())) {
                nameInput.setText(userInfoBean.getNickName());
                // The tag keeps the name as loaded. onClick compares the typed text against it to
                // detect a change. With no cached nickname the tag stays null, so any entered name
                // counts as changed.
                nameInput.setTag(userInfoBean.getNickName());
                try {
                    // Places the cursor after the loaded name. If setting the selection throws, it
                    // falls back to the start.
                    nameInput.setSelection(userInfoBean.getNickName().length());
                } catch (Throwable throwable) {
                    nameInput.setSelection(0);
                }
                Logger2.debug("initViewData => userInfoBean name is " + userInfoBean.getNickName());
            }

            // Only a null URL is skipped here, while hasHeadImg also treats an empty string as no
            // avatar.
            if (null != userInfoBean.getHeadImg()) {
                Logger2.info("initViewData => userInfoBean.getHeadImg():" + userInfoBean.getHeadImg());
                ImageLoader2.loadUrlCenterCropRounded(this, userInfoBean.getHeadImg(), avatarView, com.obvovik.call.R.drawable.defalut_head);
                avatarView.setVisibility(View.VISIBLE);
                avatarShadow.setVisibility(View.GONE);
                pictureTips.setText(getText(com.obvovik.call.R.string.change_avatar));
            }
        }
    }

    public final boolean hasHeadImg() {
        AppLoginUserInfo userInfoBean = RtcLoginHelper.getCachedUserInfo();
        if (userInfoBean != null) {
            return !TextUtils.isEmpty(userInfoBean.getHeadImg());
        }
        return false;
    }

    public boolean hasCompleteProfile() {
        AppLoginUserInfo userInfoBean = RtcLoginHelper.getCachedUserInfo();
        return (userInfoBean != null
                && !TextUtils.isEmpty(userInfoBean.getHeadImg())
                && !TextUtils.isEmpty(userInfoBean.getNickName()));
    }

    @Override
    public boolean hasIdleWakeupOpt() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoHelper handles the result of the pick dialog and passes the chosen image bytes to
        // showAvatarBytes, which marks the avatar as changed.
        PhotoHelper.handleActivityResult(this, requestCode, resultCode, data, bytes -> showAvatarBytes(bytes));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("onDestroy ==>");
        destroyed = true;
    }

    @Override
    public void close() {
        // Without guide mode or back permission, closing asks for confirmation. Otherwise the base
        // close runs as usual.
        Logger2.info("back ==> mType:" + pageType);
        if (!guideMode && !backAllowed) {
            showExitWarning();
        } else {
            super.close();
        }
    }

    @Override
    public void onBackPressed() {
        if (!guideMode && !backAllowed) {
            showExitWarning();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The tips text, the avatar and its shadow all open the same photo picker.
        if (com.obvovik.call.R.id.nemo_picture_tips == id
                || com.obvovik.call.R.id.user_avatar == id
                || com.obvovik.call.R.id.user_avatar_shadow == id) {
            PhotoHelper.showPickDialog(this);
        } else if (com.obvovik.call.R.id.id_done == id) {
            String nameStr = nameInput.getText().toString();
            // Checks run in a fixed order and stop at the first failure: name length, then
            // symbols, then whether any avatar exists. A new picked image or an existing cached
            // URL satisfies the last check.
            if (InputValidator.isIllegalLength(nameStr)) {
                CallErrorToast.show(com.obvovik.call.R.string.illegal_length_tip);
                return;
            }
            if (InputValidator.hasIllegalSymbol(nameStr)) {
                CallErrorToast.show(com.obvovik.call.R.string.illegal_symbol_tip);
                return;
            }
            if (avatarView.getTag(R.id.avatar_bytes) == null && !hasHeadImg()) {
                CallErrorToast.show(com.obvovik.call.R.string.nemo_please_set_avatar);
                return;
            }

            // A change is detected from state the page holds. The avatar_bytes tag is only set
            // after a photo pick, and the name is compared with the tag saved in initViewData.
            boolean changeAvatar = (avatarView.getTag(R.id.avatar_bytes) != null);
            boolean changeName = !nameStr.equals(nameInput.getTag());
            // With nothing changed there is no network call. In guide mode setup is still reported
            // as finished before closing.
            if (!changeAvatar && !changeName) {
                if (guideMode) {
                    notifySetupFinished();
                }
                finish();
            } else if (changeAvatar && changeName) {
                // Both changed: the picked bytes are Base64-encoded without line breaks and
                // uploaded. The returned URL then feeds updateNameThenAvatar, so the name request
                // starts only after the upload succeeds.
                String encodedAvatar = Base64Util.encode((byte[]) avatarView.getTag(R.id.avatar_bytes), Base64.NO_WRAP);
                uploadAvatar(encodedAvatar, avatarUrl -> updateNameThenAvatar(nameStr, avatarUrl));
            } else if (changeAvatar) {
                String encodedAvatar = Base64Util.encode((byte[]) avatarView.getTag(R.id.avatar_bytes), Base64.NO_WRAP);
                uploadAvatar(encodedAvatar, avatarUrl -> saveAvatarAndFinish(avatarUrl));
            } else if (changeName) {
                // The id argument is passed as 0.
                updateDisplayName(nameStr, 0, name -> saveNameAndFinish(name));
            }

        } else if (com.obvovik.call.R.id.id_btn_pass == id) {
            notifySetupFinished();
            finish();
        }
    }

    /**
     * Second step of the combined update. It holds the uploaded avatar URL until the name call
     * succeeds, then caches both together.
     */
    private void updateNameThenAvatar(String nameStr, String avatarUrl) {
        updateDisplayName(nameStr, 0, name -> saveNameAndAvatarAndFinish(avatarUrl, name));
    }

    private void saveNameAndAvatarAndFinish(String avatarUrl, String name) {
        RtcLoginHelper.updateCachedUserInfo(name, avatarUrl);
        if (guideMode) {
            notifySetupFinished();
        }
        finish();
    }

    private void saveAvatarAndFinish(final String avatarUrl) {
        // A null argument is passed for the field that did not change. For example, after an
        // avatar-only change the name argument is null.
        RtcLoginHelper.updateCachedUserInfo(null, avatarUrl);
        if (guideMode) {
            notifySetupFinished();
        }
        finish();
    }

    private void saveNameAndFinish(final String newName) {
        RtcLoginHelper.updateCachedUserInfo(newName, null);
        if (guideMode) {
            notifySetupFinished();
        }
        finish();
    }

    /**
     * Opens the device home card, then sets the network state through UnicomBindApi when that
     * service can be created. If the service is unavailable, only the navigation happens.
     */
    public final void notifySetupFinished() {
        ShowDeviceBindManager.getInstance().goXiaoYuDeviceHomeCard();
        UnicomBindApi unicomService = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        if (unicomService != null) {
            unicomService.setNetworkState(true, true);
        }
    }

    public final void showExitWarning() {
        // The dialog is built on first use and reused after that. The positive button finishes the
        // page; the negative button has no listener.
        if (warningDialog == null) {
            // pageType 1 picks the pad wording for the warning message.
            int textRes = (1 == pageType)
                    ? com.obvovik.call.R.string.str_init_avatar_and_name_warning_msg_for_pad
                    : com.obvovik.call.R.string.str_init_avatar_and_name_warning_msg;
            warningDialog = new CommonDialog.Builder(this)
                    .setMessage(textRes)
                    .setPositiveButton(
                            com.obvovik.call.R.string.str_init_avatar_and_name_warning_button_ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }
                    )
                    .setNegativeButton(
                            com.obvovik.call.R.string.str_init_avatar_and_name_warning_button_cancel,
                            null
                    )
                    .build();

        }
        warningDialog.show();
    }

    @Override
    public void setSubtitleAndHint(CharSequence title, CharSequence hint) {
        super.setSubtitleAndHint(title, hint);
        // Any progress dialog already on screen is dismissed first, so at most one is shown at a
        // time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it while a request is running.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setTitle(title);
        progressDialog.setMessage(hint);
        progressDialog.show();
    }

    public final void updateDisplayName(String userName, long Id, UploadCallback callback) {
        new RtcNetworkHelper().changeUserProfile(userName, Id, new HttpCallback2<RenderStatusPayload>() {
            @Override
            public void onSuccess(RenderStatusPayload payload) {
                // On success the callback receives the name that was sent, not a value from the
                // response.
                if (null != callback) {
                    callback.onResult(userName);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Only the failure path dismisses the progress dialog here. Error code 2100 gets
                // the illegal-nickname toast, and any other code gets the network-exception toast.
                dismissProgress();
                Logger2.error("updateDisplayName", msg);
                if (errorCode == 2100) {
                    SystemUtils.showShortToast(NemoSettingUserAvatarAndNameActivity.this, com.obvovik.call.R.string.update_nick_name_illegal);
                } else {
                    SystemUtils.showShortToast(NemoSettingUserAvatarAndNameActivity.this, com.obvovik.call.R.string.network_exception);
                }
            }
        });
    }

    /**
     * Single callback type used by both requests. For an upload it carries the avatar URL, and for
     * a name update it carries the new name.
     */
    public interface UploadCallback {
        void onResult(String avatarUrl);
    }

    public final void uploadAvatar(String imgSrc, UploadCallback callback) {
        new RtcNetworkHelper().changeUserProfilePic(imgSrc, new HttpCallback2<ChangeUserProfilePicPayload>() {
            @Override
            public void onSuccess(ChangeUserProfilePicPayload payload) {
                // A null payload on success calls no callback, so the page stays open with no
                // toast.
                if (payload != null) {
                    if (null != callback) {
                        callback.onResult(payload.getAvatar());
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Error code 230050 gets the illegal-picture toast, and any other failure gets the
                // generic upload-failure toast.
                if (errorCode == 230050) {
                    SystemUtils.showShortToast(NemoSettingUserAvatarAndNameActivity.this, com.obvovik.call.R.string.upload_picture_illegal);
                } else {
                    SystemUtils.showShortToast(NemoSettingUserAvatarAndNameActivity.this, com.obvovik.call.R.string.upload_picture_failure);
                }
            }
        });
    }

    private void showAvatarBytes(byte[] imageBytes) {
        ImageLoader2.loadBytesCircle(this, imageBytes, avatarView);
        avatarView.setVisibility(View.VISIBLE);
        // Keeping the raw bytes in the tag is what onClick reads to decide that the avatar changed
        // and what it encodes for upload.
        avatarView.setTag(R.id.avatar_bytes, imageBytes);
        avatarShadow.setVisibility(View.GONE);
    }
}
