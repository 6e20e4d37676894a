/*
 * Shows one pending connection request and lets the signed-in user accept it. onCreate reads the
 * notification, the requesting user and an optional avatar from the launching Intent, and sorts
 * the request into a device or a user request by its request type. The privacy row opens a
 * permission screen; its result, or a CHANGE_PRIVACY event, updates mPrivacy, which is sent along
 * with the acceptance. Once the remote service is ready, the activity caches the user's devices,
 * the login user and the circle whose device matches the requestee device, and that circle's
 * privacy flag shows or hides the privacy row. The accept button shows a loading dialog and sends
 * the acceptance through the service, and onMessage handles the reply as message 4110.
 */
package com.valvirex.vulture.business.notification;

import android.app.DialogFragment;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.setting.PermissionManagerActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.valvirex.vulture.view.CustomLinearLayout;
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

public class NotificationDetailActivity extends BaseMobileActivity {

    /**
     * Intent extra keys; onCreate reads M_USER, M_NOTIFICATION and M_NEMO_AVATAR, so a caller must
     * put the first two or onCreate fails when it dereferences them.
     */
    public static final String M_USER = "m_user";
    public static final String M_REQUESTER_ID = "m_requesterId";
    public static final String M_REQUESTEE_ID = "m_requesteeId";
    public static final String M_REQUEST_NEMO = "m_requestNemo";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_NEMO_AVATAR = "m_nemo_avatar";

    private UserProfile mUser;
    private Notification mNotification;
    /**
     * getNemosId copies this list into a primitive array.
     */
    private List<Long> mNemoIds = new ArrayList<>();
    private String mNemoAvatar;
    private Long mRequesteeId;
    /**
     * 圈圈详情
     */
    private NemoCircle mNemoCircle;

    private long mCircleId;

    private int mRequestType;
    private TextView mButton;




    private TextView mPermissionView;
    /**
     * user
     */
    private TextView mUserNameText;

    private TextView mUserPhoneText;

    private DeviceAvatarView mAvatarView;
    private ImageView mPictureBgMark;

    /**
     * Chosen in onCreate from the notification's request type; it drives the header layout and the
     * statistics tag sent when the button is pressed.
     */
    private enum Type {USER, NEMO}

    private Type mType;
    private Logger LOGGER = LoggerFactoryXY.getLogger("NotificationDetailActivity");
    private LinearLayout mRootView;
    private NemoPrivacy mRule;
    /**
     * Starts from the notification, is replaced by the permission screen's result or a
     * CHANGE_PRIVACY event, and becomes the PRIVACY rule value in agreeNemoRequest.
     */
    private Boolean mPrivacy = true;
    private TextView mNemoManager;
    private TextView mNemoNameText;
    private TextView mNemoNumberText;
    private SimpleNemoInfo mNemoInfo;
    /**
     * Filled in onViewAndServiceReady; stays null until then, and getMyNemoByDeviceID then finds
     * nothing.
     */
    private List<UserDevice> myDevices;
    private UserDevice mDevice;
    private UserDevice mMyDevice;
    private DialogFragment inputDialog;
    private UserProfile mLoginUser;
    private ImageView mContatctBorder;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration makes onBussinessEvent receive events; onDestroy unregisters so the bus
        // stops delivering to a finished activity.
        EventBus.getDefault().register(this);

        LOGGER.info("OperationDetailActivity call");
        setContentView(R.layout.activity_notification_detail);

        mRootView = (LinearLayout) findViewById(R.id.main_view);

        // The item layout is inflated into a CustomLinearLayout, and that layout's outer
        // container, not the item itself, is what gets added to the root view.
        CustomLinearLayout vi = new CustomLinearLayout(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.notification_detail_item, vi, false);

        vi.addView(view);
        mRootView.addView(vi.getOutSideLinearLayout());

        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);

        mPrivacy = mNotification.isPrivacy();

        LoggerFactoryXY.getLogger("xxx").info("mPrivacy=" + mPrivacy);

        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);

        LOGGER.info(" onCreate=> mUser:" + mUser.toString());

        mNemoAvatar = BaseUtils.toStr(getIntent().getStringExtra(M_NEMO_AVATAR), "");
        // Kept so onViewAndServiceReady can pick out the circle whose device has this id.
        mRequesteeId = mNotification.getRequesteeNemoDeviceId();

        /* 初始化 */
        mUserNameText = (TextView) view.findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) view.findViewById(R.id.contact_phone);
        mAvatarView = (DeviceAvatarView) view.findViewById(R.id.nemo_capture);
        mPictureBgMark = (ImageView) view.findViewById(R.id.bg_Operation_background_black);
        mNemoManager = (TextView)  view.findViewById(R.id.contact_detail_user_name_text);

        view.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPermissionView = (TextView) view.findViewById(R.id.permission_view);

        if(mPrivacy){
            mPermissionView.setText(R.string.allowd);
        }else{
            mPermissionView.setText(R.string.closed);
        }

        // A DEVICEID request shows the circle name and number, and a USERID request shows the
        // user's name. If neither type matches, mType stays null, no avatar branch below runs, and
        // the button reports "person".
        if (mNotification.getNemoRequestType().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            mUserNameText.setText(mNotification.getRequesterNemoCircleName());
            mUserPhoneText.setText(getString(R.string.prompt_nemo_number_old) + "：" + mNotification.getRequesterNemoNumber());
            mUserPhoneText.setVisibility(View.VISIBLE);
            mType = Type.NEMO;
        } else if (mNotification.getNemoRequestType().equals(Notification.NemoRequestType.USERID.getType())) {
            mUserNameText.setText(mUser.getDisplayName());
            mUserPhoneText.setVisibility(View.GONE);
            mType = Type.USER;
        }

        mButton = (TextView) view.findViewById(R.id.operation_button);
        mButton.setText(R.string.agree);
        mButton.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The statistics tag is "device" only for a NEMO request and "person" otherwise;
                // the acceptance is sent after the event in both cases.
                HashMap<String, String> params = new HashMap<String, String>();
                if (mType == Type.NEMO) {
                    params.put("join", "device");
                    StatisticsUtil.onEvent("c0200900000", params);
                } else {
                    params.put("join", "person");
                    StatisticsUtil.onEvent("c0200900000", params);
                }
                onOperationButtonPressed();
            }
        });
        if (mType == Type.NEMO) {
            mPictureBgMark.setVisibility(View.VISIBLE);
            mButton.setText(R.string.agree_link_nemo);
            mNemoManager.setVisibility(View.VISIBLE);
            mNemoManager.setText(getString(R.string.prompt_nemo_invitor) + "：" + mUser.getDisplayName());

            LOGGER.info("");

            if (mNotification != null) {
                mAvatarView.setDeviceType(UserDevice.getDeviceType(mNotification.getDeviceModel()));
            } else {
                mAvatarView.setDeviceType(3);
            }

            // The extra wins unless it is empty or "default". For example, an extra of "default"
            // is replaced by the notification's picture.
            String memoAvatar = mNemoAvatar;
            if ((TextUtils.isEmpty(mNemoAvatar) || mNemoAvatar.equals("default")) && mNotification != null) {
                memoAvatar = mNotification.getPicture();
            }
            // A usable URL feeds both the avatar and the blurred background.
            if (!TextUtils.isEmpty(memoAvatar)) {
                mAvatarView.setAvatarUrl(memoAvatar);

                GlideHelper.setBlurImageResource(mPictureBgMark, memoAvatar, R.drawable.bg_nemo_member,
                        false, 20, 0, null);
            } else {
                // With no picture, only device type 2 gets a blurred default image; other types
                // leave the background as the layout set it.
                if( mNotification != null && UserDevice.getDeviceType(mNotification.getDeviceModel()) == 2){

                    GlideHelper.setBlurImageResource(mPictureBgMark, R.drawable.def_puffer_image, 20);

                }
            }

        } else if (mType == Type.USER) {
            // The avatar is always set from the profile picture URI, but the blurred background
            // only when the picture string is non-empty.
            mAvatarView.setAvatarUrl(CommonUtils.getImageHttpUri(mUser.getProfilePicture()), 0);
             if(!TextUtils.isEmpty(mUser.getProfilePicture())){
                GlideHelper.setBlurImageResource(mPictureBgMark, CommonUtils.getImageHttpUri(mUser.getProfilePicture()),
                        R.drawable.bg_nemo_member, false, 50, 0, null);
            }

        }

        // Passes the current privacy value; request code 10000 is the one onActivityResult checks.
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationDetailActivity.this, PermissionManagerActivity.class);
                intent.putExtra("has_private", mPrivacy);
                startActivityForResult(intent, 10000);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is taken; any other result leaves mPrivacy unchanged. A result
        // missing the extra reads as false.
        if (requestCode == 10000 && resultCode == 200) {
            mPrivacy = data.getBooleanExtra("has_private", false);
            mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the privacy row for true and hides it for false.
     */
    private void initPrivacy(boolean privacy){

        if(privacy){
            findViewById(R.id.ll_privacy).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.ll_privacy).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        // The three remote calls run in order, and a RemoteException skips the rest. For example,
        // if getMyNemoCircles throws, devices and login user are set but mNemoCircle stays null.
        try {
            myDevices = service.getMyDevices();
            mLoginUser = getAIDLService().getLoginUser();
            List<NemoCircle> myNemoCricles = getAIDLService().getMyNemoCircles();
            if (myNemoCricles != null) {
                for (NemoCircle circle : myNemoCricles) {
                    // The first circle whose device id equals the requestee id is kept and sets
                    // the row's visibility. With no match, the row keeps its layout visibility.
                    if (circle != null && circle.getNemo() != null && circle.getNemo().getId() == mRequesteeId) {
                        mNemoCircle = circle;
                        initPrivacy(mNemoCircle.getPrivacy());
                        break;
                    }
                }
            }
        } catch (RemoteException e) {
            LOGGER.info("get devices is exception ");
        }
    }

    /**
     * Unboxes each id in list order; an empty list gives a zero-length array.
     */
    public long[] getNemosId() {
        long[] nemosId = new long[mNemoIds.size()];

        for (int i = 0; i < mNemoIds.size(); i++) {
            nemosId[i] = mNemoIds.get(i);
        }
        return nemosId;
    }

    /**
     * Linear search by id that returns the first match, or null for a missing or empty list or no
     * match.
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
        // The acceptance carries exactly one rule, PRIVACY, holding the privacy choice in effect
        // when the button was pressed.
        CommunityRules[] communityRules = new CommunityRules[1];
        communityRules[0] = new CommunityRules();
        communityRules[0].setAuthName("PRIVACY");
        communityRules[0].setAuthValue(mPrivacy);

        // The requestee device must be one of the user's own devices, since its nemo number is
        // what gets sent. If it isn't found, or devices were never loaded, the dialog is closed
        // and nothing is sent.
        UserDevice device = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
        if (device == null) {
            LOGGER.info("device is null request return");
            hideDialog();
            return;
        }
        String memoNumber = device.getNemoNumber();
        try {
            LOGGER.info("agreeNemoRequest is send");

            // On success the reply arrives later in onMessage, which closes the loading dialog;
            // only a RemoteException closes it here.
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(),
                    memoNumber, mNotification.getRequesterId(), communityRules);
        } catch (RemoteException e) {
            hideDialog();
        }
    }

    private void onOperationButtonPressed() {
        LOGGER.info("onOperationButtonPressed");
        // The loading dialog is closed by hideDialog in onMessage when message 4110 arrives, or
        // right away when nothing could be sent.
        popupDialog(R.string.loading);
        agreeNemoRequest();
    }

    @Override
    public void onMessage(Message msg) {
        LOGGER.info("msg is receiver :::msg is " + String.valueOf(msg.what));
        // Only message 4110, the reply to the acceptance, is handled; other message codes are
        // ignored.
        switch (msg.what) {
            case 4110:
                hideDialog();
                // arg1 200 closes the screen, 400 carries a RestMessage whose error code picks the
                // reaction, and any other value shows a generic toast.
                if (msg.arg1 == 200) {//成功
                    finish();
                } else if (msg.arg1 == 400) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    final int errorCode = restMessage.getErrorCode();
                    switch (errorCode) {
                        case 8004: {
                            AlertUtil.toastText("Invalid nemo request type");
                            break;
                        }
                        case 8005: {
                            AlertUtil.toastText("Invalid nemo request");
                            break;
                        }
                        // Error 8003 is handled as a finished request. The notification, which is
                        // the same object as mNotification, is rewritten as read NEMO_REQ_FINISHED
                        // with no action button and a success text naming the requestee circle. It
                        // is then stored through the service, and the screen closes even if that
                        // call throws.
                        case 8003: {
                            try {
                                Notification notification = mNotification;
                                notification.setType("NEMO_REQ_FINISHED");
                                notification.setReadStatus(1);
                                notification.setActionText("");
                                notification.setContent(getString(R.string.prompt_nemo_connect_succed, mNotification.getRequesteeNemoCircleName()));
                                notification.setDisplayActionButton(false);
                                notification.setNeedSysNotify(true);
                                getAIDLService().updateNotificationToHasFinished(notification);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            finish();
                            break;
                        }
                        // Error 4108 shows a dialog built by RequestNemoUtils instead of a toast.
                        case 4108: {
                            RequestNemoUtils.alertDialogForCrossWorld(this, getFragmentManager(), getString(R.string.scan_error_4108));
                            break;
                        }
                        default: {
                            AlertUtil.toastText(R.string.error_op);
                            break;
                        }
                    }
                } else {
                    AlertUtil.toastText("Agree error.");
                }

                break;
            default:
                break;
        }

    }


    /**
     * Runs on the main thread because it may change view visibility through initPrivacy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBussinessEvent(BusinessEvent event) {
        if ("CHANGE_PRIVACY".equals(event.getType())) {
            // The event object must be a Boolean. The new value is also reported as statistic
            // 11337, tagged "private" or "contact".
            mPrivacy = (Boolean) event.getObject();
            EventBus.getDefault().post(new StatEvent("11337", new String[]{mPrivacy ? "private" : "contact"}));
        }
        else if ("AUTHORITY_RULES_CHANGE".equals(event.getType())) {
            NotificationContent content = (NotificationContent) event.getObject();
            // Without content or a known login user, the manager check can't be made, so the event
            // is dropped.
            if (content == null || mLoginUser == null) {
                return;
            }
            // the circle is only known once it was found among my circles
            boolean isManager = mNemoCircle != null && (mLoginUser.getId() == mNemoCircle.getManager().getId());
            // Each rule passing the check reapplies visibility, so the last one wins; for example,
            // rule values true then false leave the row hidden. Nothing changes unless the login
            // user manages the circle and the rule change concerns a member other than the
            // requester.
            for (CommunityRules rule : content.getAuthorityRules()) {
                LoggerFactoryXY.getLogger("NotificationDetailActivity").info("authorityChange>rule.getAuthValue()="+rule.getAuthValue());
                if (isManager && content.getMemberId() != mUser.getId()) {
                    initPrivacy(rule.getAuthValue());
                }
            }

        }
    }


}
