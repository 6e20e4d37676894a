/*
 * Opens app screens by ARouter route path or by explicit Intent, passing arguments under the KEY_
 * constants below. The device setting and member routes go through checkLoginState. That check
 * navigates at once when LoginHelper reports no re-login is needed; otherwise it shows the login
 * dialog and navigates only after a successful login and DeviceHelper's device-list check. Several
 * routes first look at the top activity and do nothing if it is already the target screen, so
 * repeated calls do not stack copies.
 */
package com.valvirex.vulture.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Parcelable;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.activity.business.bindguide.XiaoYuBindingGuideActivity;
import com.valvirex.vulture.activity.business.bindguide.XiaoYuGuideAlbumTipActivity;
import com.valvirex.vulture.business.contacts.NemoMemberActivity;
import com.valvirex.vulture.business.contacts.NemoMemberActivitySpeaker;
import com.valvirex.vulture.business.contacts.NemoSettingUserAvatarAndNameActivity;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

import java.util.logging.Logger;

/**
 * 优化跳转步骤
 */
public class XiaoyuARouter {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("XiaoyuARouter");
    /**
     * Extra keys read by the target screens. KEY_AROUTER is set to true on every router route here
     * except the main screen.
     */
    public static final String KEY_AROUTER = "_key_arouter_";
    public static final String KEY_ARGS_TYPE = "_key_args_type_";
    public static final String KEY_DEVICE_SN = "_key_deice_sn_";
    public static final String KEY_DEVICE_ID = "_key_deice_id_";
    public static final String KEY_CLIENT_ID = "_key_client_id_";
    public static final String KEY_JSON_STRING = "_key_json_string_";
    public static final String KEY_DEVICE_NAME = "_key_deice_name_";
    public static final String KEY_SHOW_MY_CARD = "_key_show_mycard_";

    /**
     * Values for KEY_ARGS_TYPE. Every route here sends ARGS_TYPE_DEVICE together with sn and
     * clientId.
     */
    public static final int ARGS_TYPE_DEVICE = 0;// 通过设备的 sn 和 clientId 跳转
    public static final int ARGS_TYPE_PROFILE = 1;
    public static final int ARGS_TYPE_JSON = 2;// 通过 JSON 参数跳转

    /**
     * 检测是否需要登录，需要时先弹出登录框，登录成功后再跳转
     */
    private static void checkLoginState(Postcard postcard, boolean isSpeaker) {
        LOGGER.info("checkLoginState =>");
        // A null postcard does nothing.
        if(postcard == null) return;
        if(LoginHelper.needReLogin()){
            LOGGER.info("checkLoginState =>needReLogin");
            // Both callers in this class pass false for isSpeaker.
            GlobalDialog.INSTANCE.showLoginDialog(
                    new LoginHelper.LoginListener(){
                        @Override
                        public void onLoginSuccess(LoginResponse loginResponse) {
                            // Only success is overridden, so a failed, errored or kicked-out login
                            // leaves the user where they are. On success, navigation waits until
                            // the device-list check calls back.
                            DeviceHelper.checkDeviceListLoad(postcard::navigation);
                        }
                    },
                    isSpeaker
            );
        } else {
            LOGGER.info("checkLoginState =>  go navigation");
            postcard.navigation();
        }
    }

    /**
     * 跳转到设备的控制中心
     */
    @Deprecated
    public static void goDeviceHome(String sn, String clientId) {
        // Unlike goDeviceSetting, this route skips the login check.
        ARouter.getInstance().build("/xiaoyu/NemoDeviceActivity")
                .withBoolean(KEY_AROUTER, true)
                .withInt(KEY_ARGS_TYPE, ARGS_TYPE_DEVICE)
                .withString(KEY_DEVICE_SN, sn)
                .withString(KEY_CLIENT_ID, clientId)
                .navigation();
    }

    /**
     * 跳转到设备设置界面
     */
    public static void goDeviceSetting(String sn, String clientId) {
        checkLoginState(
                ARouter.getInstance().build("/xiaoyu/NemoSettingActivity")
                        .withBoolean(KEY_AROUTER, true)
                        .withInt(KEY_ARGS_TYPE, ARGS_TYPE_DEVICE)
                        .withString(KEY_DEVICE_SN, sn)
                        .withString(KEY_CLIENT_ID, clientId),
                false
        );
    }

    /**
     * 跳转到用户信息修改界面
     */
    public static void goSettingUserAvatarAndName(int KEY_TYPE) {
        LOGGER.info("XiaoyuARouter ==> goSettingUserAvatarAndName: ");
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // Skipped when the top activity is already this screen. The type is sent under the literal
        // key "KEY_TYPE", not a KEY_ constant.
        if(activity == null || !(activity instanceof NemoSettingUserAvatarAndNameActivity)) {
            ARouter.getInstance().build("/xiaoyu/NemoSettingUserAvatarAndNameActivity")
                    .withBoolean(KEY_AROUTER, true)
                    .withInt("KEY_TYPE", KEY_TYPE)
                    .navigation();
        }
    }

    /**
     * 跳转到设备的详情界面
     */
    public static void goNemoMemberActivity(String sn, String clientId) {
        // Shorthand with no device name and showMyCard set to true.
        goNemoMemberActivity(sn, clientId, null, true);
    }

    // 跳转到主界面
    public static void goXiaoYuDeviceHomeCard() {
        // Plain route with no extras and no login check.
        ARouter.getInstance().build("/app/MainActivity")
                .navigation();
    }


    public static void goXiaoYuBindingGuideActivity(String clientId) {
        //附加窗口判断
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // Skipped if the binding guide is already on top; the client id goes under the key
        // "CLIENT_ID".
        if(activity == null || !(activity instanceof XiaoYuBindingGuideActivity)) {
            ARouter.getInstance().build("/xiaoyu/XiaoYuBindingGuideActivity")
                    .withBoolean(KEY_AROUTER, true)
                    .withString("CLIENT_ID", clientId)
                    .navigation();
        }
    }

    public static void goXiaoYuGuideAlbumTipActivity() {
        //附加窗口判断
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // Also skipped while the binding guide is on top, not only when the tip screen itself is.
        if(activity == null ||
                !(activity instanceof XiaoYuGuideAlbumTipActivity || activity instanceof XiaoYuBindingGuideActivity)
        ) {
            ARouter.getInstance().build("/xiaoyu/XiaoYuGuideAlbumTipActivity")
                    .withBoolean(KEY_AROUTER, true)
                    .navigation();
        }
    }

    /**
     * 跳转到设备的详情界面
     */
    public static void goNemoMemberActivity(String sn, String clientId, String deviceName, boolean showMyCard) {
        String type = "/xiaoyu/NemoMemberActivity";
        // Speaker devices get a separate member screen; the Intent-based overloads below choose
        // the same way by class.
        if(ShowDeviceFilter.isSpeakerType()){
            type = "/xiaoyu/NemoMemberActivitySpeaker";
        }
        checkLoginState(
                ARouter.getInstance().build(type)
                        .withBoolean(KEY_AROUTER, true)
                        .withBoolean(KEY_SHOW_MY_CARD, showMyCard)
                        .withInt(KEY_ARGS_TYPE, ARGS_TYPE_DEVICE)
                        .withString(KEY_DEVICE_NAME, deviceName)
                        .withString(KEY_DEVICE_SN, sn)
                        .withString(KEY_CLIENT_ID, clientId),
                false);
    }


    /**
     * 跳转到设备的详情界面
     */
    public static void goNemoMemberActivity(Context context, UserDevice device) {
        Class<?> clazz = NemoMemberActivity.class;
        if(ShowDeviceFilter.isSpeakerType()){
            clazz = NemoMemberActivitySpeaker.class;
        }
        // device must be non-null and a Parcelable, since both its id and the object itself are
        // put into the extras.
        Intent intent = new Intent(context, clazz);
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP reuses an existing
        // member screen and closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ep_id", device.getId());
        intent.putExtra("key_device", (Parcelable)device);
        context.startActivity(intent);
    }

    /**
     * 跳转到设备的详情界面
     */
    public static void goNemoMemberActivityForGoHomeAndCard(Context context, UserDevice device, String clientId, String sn) {
        Class<?> clazz = NemoMemberActivity.class;
        if(ShowDeviceFilter.isSpeakerType()){
            clazz = NemoMemberActivitySpeaker.class;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("ep_id", device.getId());
        intent.putExtra("key_device", (Parcelable)device);
        // Differs from goNemoMemberActivity by keeping the screen out of recents instead of
        // clearing the top, and by also passing clientId and sn.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("key_client_id", clientId);
        intent.putExtra("key_device_sn", sn);
        context.startActivity(intent);
    }

    /**
     * 跳转到设备信息设置界面
     */
    public static void goSettingDeviceAvatarAndName() {
        LOGGER.info("XiaoyuARouter ==> goSettingUserAvatarAndName: ");
        // This route has no login check and no duplicate-screen guard.
        ARouter.getInstance().build("/xiaoyu/NemoSettingDeviceAvatarAndNameActivity")
                .withBoolean(KEY_AROUTER, true)
                .navigation();
    }
}
