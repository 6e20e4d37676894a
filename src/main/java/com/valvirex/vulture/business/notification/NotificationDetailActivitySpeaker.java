/*
 * Shows the detail of a tapped push notification that asks this user to join a device circle, and
 * lets the user agree to it. onCreate reads the notification and requester profile from the intent
 * and picks NEMO or USER mode from the request type; that mode sets the labels, button text,
 * avatar and statistics tag. onViewAndServiceReady loads the user's devices and circles from the
 * AIDL service. Pressing the button shows a loading dialog and sends agreeAddNemoReq for the
 * matching local device, and the server's answer comes back through onMessage. A CHANGE_PRIVACY
 * event on EventBus changes the privacy value sent with a later agree.
 */
package com.valvirex.vulture.business.notification;

import android.app.DialogFragment;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.CommonUtils;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户点击推送的通知后，显示的详情
 */
public class NotificationDetailActivitySpeaker extends BaseMobileActivity {

    /**
     * Intent extra keys; onCreate reads only the notification, user and avatar extras.
     */
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_USER = "m_user";
    public static final String M_REQUESTER_ID = "m_requesterId";
    public static final String M_REQUESTEE_ID = "m_requesteeId";
    public static final String M_NEMO_AVATAR = "m_nemo_avatar";
    public static final String M_REQUEST_NEMO = "m_requestNemo";

    private ImageView mContatctBorder;
    private UserProfile mUser;
    private UserDevice mDevice;
    /**
     * Device id of the requestee, taken from the notification and used in onViewAndServiceReady to
     * find the matching circle.
     */
    private Long mRequesteeId;
    private Notification mNotification;
    private List<Long> mNemoIds = new ArrayList<>();

    private NemoPrivacy mRule;
    /**
     * Starts as true and is sent as the PRIVACY rule value; onBussinessEvent replaces it when a
     * CHANGE_PRIVACY event arrives.
     */
    private Boolean mPrivacy = true;
    private String mNemoAvatar;

    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private TextView mNemoNameText;
    private TextView mNemoNumberText;
    private TextView mNemoManager;
    private TextView mButton;
    private DeviceAvatarView mAvatarView;

    private int mRequestType;
    private DialogFragment inputDialog;
    /**
     * Stays null until onViewAndServiceReady runs, and getMyNemoByDeviceID returns null while it
     * is null.
     */
    private List<UserDevice> myDevices;
    private UserDevice mMyDevice;
    private UserProfile mLoginUser;
    private NemoCircle mNemoCircle;

    /**
     * Set in onCreate from the request type; it decides the button text, the avatar source and the
     * "join" statistics value.
     */
    private Type mType;
    private long mCircleId;
    private SimpleNemoInfo mNemoInfo;

    private Logger LOGGER = LoggerFactoryXY.getLogger("NotificationDetailActivity");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CommonUtils.stFullScreenStyle(this);
        // Registration lets onBussinessEvent receive privacy changes; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        LOGGER.info("OperationDetailActivity call");

        setContentView(R.layout.notification_detail_item_speaker);

        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);
        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);

        LOGGER.info(" onCreate=> mUser:" + mUser.toString());

        // Caller-supplied avatar URL, read with an empty-string default; NEMO mode uses it ahead
        // of the notification picture.
        mNemoAvatar = BaseUtils.toStr(getIntent().getStringExtra(M_NEMO_AVATAR), "");

        mRequesteeId = mNotification.getRequesteeNemoDeviceId();
        mUserNameText = (TextView) findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) findViewById(R.id.contact_phone);
        mAvatarView = (DeviceAvatarView) findViewById(R.id.nemo_capture);
        mNemoManager = (TextView) findViewById(R.id.contact_detail_user_name_text);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 获取信息展示：如果是设备，自动获取昵称和设备号，不需要手机号。如果是用户则只需要昵称，不需要设备。
         */
        if (mNotification.getNemoRequestType().equals(Notification.NemoRequestType.DEVICEID.getType())) {

            // Device request: shows the requester circle name and its number, prefixed by the
            // number label.
            mUserNameText.setText(mNotification.getRequesterNemoCircleName());
            mUserPhoneText.setText(getString(R.string.prompt_nemo_number_old) + "："
                    + mNotification.getRequesterNemoNumber());
            mUserPhoneText.setVisibility(View.VISIBLE);
            mType = Type.NEMO;
        } else if (mNotification.getNemoRequestType().equals(Notification.NemoRequestType.USERID.getType())) {

            // User request: shows only the requester's display name and hides the number line.
            mUserNameText.setText(mUser.getDisplayName());
            mUserPhoneText.setVisibility(View.GONE);

            mType = Type.USER;
        }

        mButton = (TextView) findViewById(R.id.operation_button);
        mButton.setText(R.string.agree);

        mButton.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 用户同意请求
                 */
                HashMap<String, String> param = new HashMap<String, String>();
                // Both modes send the same two events; only the "join" value differs ("device" or
                // "person").
                if (mType == Type.NEMO) {
                    param.put("join", "device");
                    StatisticsUtil.onEvent("c0200900000", param);
                    StatisticsUtil.onEvent("Agree_To_Invite", param);
                } else {

                    param.put("join", "person");
                    StatisticsUtil.onEvent("c0200900000", param);
                    StatisticsUtil.onEvent("Agree_To_Invite", param);
                }
                // Runs after the statistics are sent and starts the loading dialog and the agree
                // request.
                onOperationButtonPressed();
            }
        });

        // NEMO mode replaces the plain "agree" text and shows who sent the invitation.
        if (mType == Type.NEMO) {
            mButton.setText(R.string.agree_link_nemo);
            mNemoManager.setVisibility(View.VISIBLE);
            mNemoManager.setText(getString(R.string.prompt_nemo_invitor) + "：" + mUser.getDisplayName());

            LOGGER.info("");
            // If it is a Nemo
            if (mNotification != null) {
                // The avatar frame is chosen from the device model named in the notification.
                mAvatarView.setDeviceType(UserDevice.getDeviceType(mNotification.getDeviceModel()));
            } else {
                mAvatarView.setDeviceType(3);
            }

            /**
             * 优先使用传入的头像，为空或为default时使用通知中的图片
             */

            String nemoAvatar = mNemoAvatar;
            // Avatar precedence: if the passed avatar is empty or "default", the notification
            // picture is used; if that is also empty, no URL is set.
            if ((TextUtils.isEmpty(nemoAvatar) || nemoAvatar.equals("default")) && mNotification != null) {
                nemoAvatar = mNotification.getPicture();
            }

            if (!TextUtils.isEmpty(nemoAvatar)) {

                mAvatarView.setAvatarUrl(nemoAvatar);
            }
        } else if (mType == Type.USER) {

            // User mode converts the profile picture path to an HTTP image URI first.
            mAvatarView.setAvatarUrl(com.valvirex.android.utils.CommonUtils.getImageHttpUri(mUser.getProfilePicture()), 0);
        }

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL mService) {
        try {
            // Devices are cached for getMyNemoByDeviceID, which looks up the device to agree on.
            myDevices = mService.getMyDevices();
            mLoginUser = getAIDLService().getLoginUser();

            List<NemoCircle> myNemoCircles = getAIDLService().getMyNemoCircles();
            if (myNemoCircles != null) {
                // Keeps the first circle whose nemo id equals the requestee id.
                for (NemoCircle nemoCircle : myNemoCircles) {

                    if (nemoCircle != null && nemoCircle.getNemo() != null
                            && nemoCircle.getNemo().getId() == mRequesteeId.longValue()) {

                        mNemoCircle = nemoCircle;
                        break;
                    }
                }
            }
        } catch (RemoteException exception) {

            // On a remote failure the message is only logged, so myDevices can stay null and a
            // later agree stops early.
            LOGGER.info("get devices is exception ");
        }
    }

    /**
     * 返回设备ID数组
     *
     * @return 设备ID数组
     */
    public long[] getNemosId() {

        // Copies mNemoIds into a primitive array in the same order; an empty list gives a
        // zero-length array.
        long[] result = new long[mNemoIds.size()];

        for (int i = 0; i < mNemoIds.size(); i++) {

            result[i] = mNemoIds.get(i);
        }

        return result;
    }

    /**
     * Linear search of the cached devices by id; returns null when the cache is null or empty, or
     * when no id matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceId) {

        if (myDevices == null || myDevices.size() == 0) {

            LOGGER.info("mydevices is null or myDevices size is zero");
            return null;
        }

        for (UserDevice userDevice : myDevices) {
            if (userDevice.getId() == deviceId) {

                LOGGER.info("is get deviceid");
                return userDevice;
            }
        }

        LOGGER.info("is get devices null");
        return null;

    }

    private void agreeNemoRequest() {
        // The request carries a single PRIVACY rule whose value is the current mPrivacy.
        CommunityRules[] communityRules = new CommunityRules[1];
        communityRules[0] = new CommunityRules();
        communityRules[0].setAuthName("PRIVACY");
        communityRules[0].setAuthValue(mPrivacy);

        // 根据通知中的设备ID，在我的设备列表中查找
        UserDevice matchedDevice = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
        // No local device matches, so it hides the dialog opened by onOperationButtonPressed and
        // sends nothing.
        if (matchedDevice == null) {

            LOGGER.info("device is null request return");
            hideDialog();
            return;
        }

        // The endpoint passed to the service is the device's nemo number.
        String endpointId = matchedDevice.getNemoNumber();

        try {

            LOGGER.info("agreeNemoRequest is send");
            // The call only sends the request; the loading dialog stays open until onMessage gets
            // message 4110.
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(), endpointId,
                    mNotification.getRequesterId(), communityRules);

        } catch (RemoteException exception) {
            // A remote failure closes the dialog at once and shows a generic error toast.
            LOGGER.info("agreeNemoRequest is exception ");
            hideDialog();
            AlertUtil.toastText(R.string.error_op);
        }
    }

    /**
     * 同意请求并显示加载框
     */
    private void onOperationButtonPressed() {
        LOGGER.info("onOperationButtonPressed");
        // The dialog is shown first so that each early exit in agreeNemoRequest can hide it.
        popupDialog(R.string.loading);
        agreeNemoRequest();

    }

    @Override
    public void onMessage(Message msg) {

        LOGGER.info("msg is receiver :::msg is " + msg.what);
        switch (msg.what) {
            // Result of the agree request; arg1 holds the status code.
            case 4110:

                hideDialog();

                if (msg.arg1 == 200) {

                    this.finish();
                } else if (msg.arg1 == 400) {

                    // On 400 the message object carries a RestMessage with the server error code.
                    RestMessage errorMessage = (RestMessage) msg.obj;

                    switch (errorMessage.getErrorCode()) {
                        case 8004:
                            AlertUtil.toastText("Invalid nemo request type");
                            break;
                        case 8005:
                            AlertUtil.toastText("Invalid nemo request");
                            break;
                        // For 8003 the shown notification is rewritten in place as finished and
                        // read, with no action button, and passed to the service before the screen
                        // closes.
                        case 8003:
                            try {

                                // 将通知标记为已完成
                                Notification notification = mNotification;
                                notification.setType("NEMO_REQ_FINISHED");
                                notification.setReadStatus(1);
                                notification.setActionText("");
                                notification.setContent(getString(R.string.prompt_nemo_connect_succed,
                                        mNotification.getRequesteeNemoCircleName()));
                                notification.setDisplayActionButton(false);
                                notification.setNeedSysNotify(true);

                                getAIDLService().updateNotificationToHasFinished(notification);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            this.finish();
                            break;
                        // Opens a dialog with the 4108 error text instead of a toast.
                        case 4108:
                            RequestNemoUtils.alertDialogForCrossWorld(this,
                                    getFragmentManager(),
                                    getString(R.string.scan_error_4108));
                            break;

                        default:
                            AlertUtil.toastText(R.string.error_op);
                            break;
                    }

                } else {

                    // Any status other than 200 or 400 shows a fixed error toast.
                    AlertUtil.toastText("Agree error.");
                }
                break;

            default:
                break;
        }

    }

    /**
     * subscribe rule change
     *
     * @param bussinessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBussinessEvent(BusinessEvent bussinessEvent) {

        // The event object is a Boolean that is kept for the next agree; true is reported as
        // "private" and false as "contact".
        if ("CHANGE_PRIVACY".equals(bussinessEvent.getType())) {
            mPrivacy = (Boolean) bussinessEvent.getObject();

            // add stat
            EventBus.getDefault().post(
                    new StatEvent("11337", new String[] {
                            mPrivacy.booleanValue() ? "private" : "contact" }));

        } else if ("AUTHORITY_RULES_CHANGE".equals(bussinessEvent.getType())) {

        }

    }

    /**
     * Display mode chosen from the notification's request type.
     */
    private enum Type {
        USER,
        NEMO
    }

}
