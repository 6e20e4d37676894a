/*
 * Shows one circle contact, either a person or a device, and lets the viewer call it, rename a
 * device they own, invite or add it, or change its privacy setting. onCreate reads the subject
 * objects and a show-type code from the intent. onViewAndServiceReady fills in the name and
 * number, loads the login user, that user's devices and the local circle through the AIDL service,
 * reads the stored privacy for person show types, then calls updateUI to choose the avatar, the
 * visible controls and the call target. Actions go out as service requests, and onMessage handles
 * the replies by message code, closing the screen, returning a result or showing an error.
 * mPrivacy is shared state: a child screen's result, the circle data and EventBus events all set
 * it, and each request sends it as a single PRIVACY rule.
 */
package com.valvirex.vulture.business.contacts;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.model.NemoCircleMemberUpatePrivateModel;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.business.monitor.MonitorStateManager;
import com.valvirex.vulture.business.setting.ChangeDeviceNameActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 音响的操作
 */
public class OperationDetailActivitySpeaker extends BaseMobileActivity {

    /**
     * Keys for the extras of the starting intent. onCreate reads M_USER, M_NEMO, M_REQUEST_NEMO,
     * M_NEMO_INFO, M_REQUEST_TYPE, M_CIRCLE_ID and M_DEVICE_NEMO_CIRCLE, plus TYPE_SHOW and the
     * literal key "from".
     */
    public static final String M_USER = "m_user";
    public static final String M_NEMO = "m_nemo";
    public static final String M_REQUEST_NEMO = "m_requestNemo";
    public static final String M_PRIVACY = "m_privacy";
    public static final String M_CIRCLE_ID = "m_circleId";
    public static final String M_ENABLE_PERMISSION = "m_permission";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_NEMO_INFO = "m_nemoInfo";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_MODE_READ = "m_mode_read_only";
    public static final String M_IS_SELF = "m_is_self";
    public static final String M_IS_ADMIN = "m_is_admin";
    public static final String M_IS_VIEWANDCALL = "m_is_view_call";
    public static final String M_DEVICE_NEMO_CIRCLE = "m_deviceNemoCircle";

    //分享的类型
    public static final String TYPE_SHOW = "type_show";

    /**
     * onActivityResult compares REQUEST_TYPE_ADD_NEMO_CIRCLE with mShowType, not with
     * mRequestType. Because its value is 1, a show type of 1 (the value of
     * IS_ADMIN_WATCH_CONNECT_FISH) takes the device branch there.
     */
    public static final int REQUEST_TYPE_ADD_NEMO_CIRCLE = 1;               //是Nemo加入Circle
    public static final int REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE = 3;  //在Nemo加入Circle时，请求添加个人为好友
    public static final int REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE = 4;    //在Nemo加入Circle时，请求添加Nemo为好友
    public static final int REQUEST_TYPE_OPT_USER_AUTH = 5;                  //管理员操作个人权限
    public static final int REQUEST_TYPE_OPT_NEMO_AUTH = 6;                  //管理员操作妙妙鱼权限


    /**
     * Show-type codes 0 to 21 arrive in the TYPE_SHOW extra. updateUI uses them to pick the
     * layout, onOperationButtonPressed to pick the action, and the mFish and mOptUser lists to
     * group them.
     */
    public static final int IS_ADMIN_WATCH_CIRCLE_FISH = 0;
    public static final int IS_ADMIN_WATCH_CONNECT_FISH = 1;
    public static final int IS_ADMIN_WATCH_USER_SELF = 2;
    public static final int IS_ADMIN_WATCH_USER_OTHER = 3;

    public static final int NO_ADMIN_WATCH_CIRCLE_FISH_HAS_PRIVATE = 4;
    public static final int NO_ADMIN_WATCH_CIRCLE_FISH_NO_PRIVATE = 5;
    public static final int NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE = 6;
    public static final int NO_ADMIN_WATCH_USER_OTHER_HAS_PRIVATE = 7;
    public static final int NO_ADMIN_WATCH_USER_SELF_NO_PRIVATE = 8;
    public static final int NO_ADMIN_WATCH_USER_OTHER_NO_PRIVATE = 9;
    public static final int NO_ADMIN_WATCH_CONNECT_SELF_FISH = 10;

    public static final int SEARCH_USER_SELF = 11;
    public static final int SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH = 12;
    public static final int SEARCH_IS_ADMIN_WATCH_USER_OTHER = 13;
    public static final int SEARCH_NO_ADMIN_WATCH_USER_OTHER = 14;
    public static final int SEARCH_CIRCLE_NOT_EXIST_USER = 15;
    public static final int SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND = 16;
    public static final int SEARCH_OTHER_FISH = 17;
    public static final int SEARCH_CIRCLE_CONNECT_FISH = 18;
    public static final int SEARCH_IS_ADMIN_WATCH_CONNECT_FISH = 19;
    public static final int SEARCH_NO_ADMIN_WATCH_CONNECT_FISH = 20;
    public static final int SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD = 21;      //搜索的用户还没有添加到逗音圈，也可以点击添加到逗音圈

    /**
     * Stays -1 when the intent has no TYPE_SHOW extra. -1 is in neither group list and matches no
     * case in updateUI, so the screen shows only the person's name.
     */
    public int mShowType = -1;

    public static final String HAS_PRIVATE = "has_private";
    /**
     * This is a boxed Boolean and is read by auto-unboxing. It is the value sent as the PRIVACY
     * rule, and it is overwritten by the child screen's result, by the circle lookup and by the
     * AUTHORITY_SET and CHANGE_PRIVACY events.
     */
    private Boolean mPrivacy = false;

    /**
     * Holds at most the requesting device's id, added in onCreate. getNemosId turns it into the id
     * array sent with a friend request.
     */
    private List<Long> mNemoIds = new ArrayList<Long>();
    /**
     * Defaults to -1 when the extra is missing. onViewAndServiceReady uses it to query the local
     * circle.
     */
    private long mCircleId;
    private int mRequestType;
    private View mEditLayout;
    private boolean isMyNemo = false;
    private NemoPrivacy mRule;
    private Type mType;
    private NemoCircle nemoCircle;
    private String from;
    private String[] mSpiltPhoneArray;
    private int year;
    private int month;
    private int day;

    /**
     * Uses java.util.logging, so info and severe are the levels used below.
     */
    private Logger LOGGER = LoggerFactoryXY.getLogger("OperationDetailActivity");

    /**
     * 当前登陆用户的所有设备
     */
    private List<UserDevice> mUserDevices;

    public ImageLoader imageLoader;
    private DeviceAvatarView mAvatarView;
    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private Button mOperationButton;

    private SimpleNemoInfo mNemoInfo;
    private UserProfile mUser;
    private UserDevice mDevice;
    /**
     * The viewer's own device from M_REQUEST_NEMO. Its id is the operator id for every privacy,
     * add-member, add-device and address-book request.
     */
    private UserDevice mMyDevice;
    private DeviceNemoCircle deviceNemoCircle;
    private UserProfile mLoginUser; // 登陆用户信息
    private String mNemoNumber;
    private View mCallLayout;
    /**
     * 返回按钮
     */
    private ImageView ivBackView;

    /**
     * A child screen must return this code for request code 10000 before onActivityResult applies
     * its HAS_PRIVATE value.
     */
    public static final int RESULT_CODE = 200;

    /**
     * Show types whose subject is a device. In onViewAndServiceReady these take the device or
     * circle name and number path. NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE is in both this list and
     * mOptUser.
     */
    private List<Integer> mFish = new ArrayList<Integer>();
    /**
     * Show types whose member privacy is read from the local circle in onViewAndServiceReady.
     * onOperationButtonPressed sends these as a user privacy change.
     */
    private List<Integer> mOptUser = new ArrayList<Integer>();

    /**
     * @param time 格式为 yyyy-MM-dd 的日期
     * @return 秒数，解析失败时为 0
     */
    public static long getTime(String time) {
        // SimpleDateFormat uses the device's default time zone, so the result is local midnight.
        // Dividing the milliseconds by 1000 drops them to whole seconds.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(time).getTime() / 1000;
        } catch (Exception e) {
            // A null argument makes parse throw NullPointerException, which is caught here, so the
            // method returns 0.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class must run first. It is expected to bind the service that later triggers
        // onViewAndServiceReady.
        super.onCreate(savedInstanceState);
        CommonUtils.stFullScreenStyle(this);
        // Registered here and unregistered in onDestroy. Between those two calls, onBusinessEvent
        // receives events on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_operation_detail_speaker);

        // Both group lists are filled before the service callback runs, because
        // onViewAndServiceReady and onOperationButtonPressed branch on them.
        mFish.add(IS_ADMIN_WATCH_CIRCLE_FISH);
        mFish.add(IS_ADMIN_WATCH_CONNECT_FISH);
        mFish.add(NO_ADMIN_WATCH_CIRCLE_FISH_HAS_PRIVATE);
        mFish.add(NO_ADMIN_WATCH_CIRCLE_FISH_NO_PRIVATE);
        mFish.add(NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE);
        mFish.add(NO_ADMIN_WATCH_CONNECT_SELF_FISH);
        mFish.add(SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH);
        mFish.add(SEARCH_CIRCLE_CONNECT_FISH);
        mFish.add(SEARCH_OTHER_FISH);
        mFish.add(SEARCH_IS_ADMIN_WATCH_CONNECT_FISH);
        mFish.add(SEARCH_NO_ADMIN_WATCH_CONNECT_FISH);
        mOptUser.add(IS_ADMIN_WATCH_USER_SELF);
        mOptUser.add(IS_ADMIN_WATCH_USER_OTHER);
        mOptUser.add(NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE);
        mOptUser.add(NO_ADMIN_WATCH_USER_OTHER_HAS_PRIVATE);
        mOptUser.add(NO_ADMIN_WATCH_USER_SELF_NO_PRIVATE);
        mOptUser.add(NO_ADMIN_WATCH_USER_OTHER_NO_PRIVATE);
        mOptUser.add(SEARCH_IS_ADMIN_WATCH_USER_OTHER);
        imageLoader = ImageLoader.getInstance();
        // Any of these objects can be absent. The later code checks mDevice, mNemoInfo, mMyDevice
        // and deviceNemoCircle for null, but on several paths it reads mUser without a check.
        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);
        mDevice = (UserDevice) getIntent().getSerializableExtra(M_NEMO);
        mMyDevice = (UserDevice) getIntent().getSerializableExtra(M_REQUEST_NEMO);
        mShowType = getIntent().getIntExtra(TYPE_SHOW, -1);
        mNemoInfo = (SimpleNemoInfo) getIntent().getParcelableExtra(M_NEMO_INFO);
        deviceNemoCircle = (DeviceNemoCircle) getIntent().getParcelableExtra(M_DEVICE_NEMO_CIRCLE);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, -1);
        from = getIntent().getStringExtra("from");

        // Without a requesting device the id list stays empty, and a friend request then carries a
        // zero-length device array.
        if (mMyDevice != null) {
            mNemoIds.add(mMyDevice.getId());
        }

        View infoView = findViewById(R.id.info_layout);
        mUserNameText = (TextView) infoView.findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) infoView.findViewById(R.id.contact_phone);

        mEditLayout = infoView.findViewById(R.id.edit_layout);
        // The edit and operation controls start hidden. updateUI shows them only for the show
        // types that need them.
        mEditLayout.setVisibility(View.GONE);

        mAvatarView = (DeviceAvatarView) infoView.findViewById(R.id.nemo_capture);
        ivBackView = (ImageView) infoView.findViewById(R.id.iv_setting_common_back);

        mCallLayout = infoView.findViewById(R.id.telephone_layout);
        mOperationButton = (Button) findViewById(R.id.operation_button);
        mOperationButton.setVisibility(View.GONE);

        ivBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the rename screen with the current name and device. The new name comes back
        // through the CIRCLE_UPDATA event, not through an activity result.
        mEditLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangeDeviceNameActivity.class);
            intent.putExtra("intent-nemo-name", mUserNameText.getText().toString().trim());
            intent.putExtra("intent-user-device", (Parcelable) mDevice);
            startActivity(intent);
        });

        mOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mLoginUser is set only in onViewAndServiceReady, so a press before the service
                // is ready skips the role-based stat events but still runs the action.
                EventBus.getDefault().post(new StatIncreaseEvent("family_member_join_invite"));
                if (null != mLoginUser && null != deviceNemoCircle && null != deviceNemoCircle.getCircle()) {
                    UserProfile userProfile = deviceNemoCircle.getCircle().getManager();
                    // Compares the login user's id with the circle manager's id to pick between
                    // the manager stat and the member stat. A member's stat is posted only while
                    // mPrivacy is true.
                    if (null != userProfile && (mLoginUser.getId() == userProfile.getId())) {
                        EventBus.getDefault().post(new StatEvent("11327"));//管理员 邀请家人加入
                    } else {
                        if (mPrivacy) {
                            EventBus.getDefault().post(new StatEvent("11329"));//成员 邀请家人加入
                        }
                    }
                }
                onOperationButtonPressed();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 with RESULT_CODE is handled. A child screen that returns any
        // other code leaves the privacy unchanged.
        if (requestCode == 10000 && resultCode == RESULT_CODE) { //接收显示结果
            // The returned flag replaces mPrivacy even when the early returns below skip sending
            // it. A later operation-button press then sends the new value.
            mPrivacy = data.getBooleanExtra(HAS_PRIVATE, false);
            // Search show types for a person or device outside the circle have no membership to
            // update, so the value is only kept locally.
            if (mShowType == SEARCH_CIRCLE_NOT_EXIST_USER || mShowType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND || mShowType == SEARCH_OTHER_FISH || mShowType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD) {
                return;
            }
            // The change is sent only after onViewAndServiceReady has loaded the local circle.
            if (nemoCircle == null) {
                return;
            }
            // The request takes an array of rules, here holding exactly one PRIVACY rule with the
            // new value.
            CommunityRules[] rules = {new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);

            // Device show types send the device id with type "nemo", and all other show types send
            // the person's id with type "user". Both branches also post circle_update_private so
            // other screens can update the member's open state.
            if (mShowType == REQUEST_TYPE_ADD_NEMO_CIRCLE || mShowType == SEARCH_CIRCLE_CONNECT_FISH
                    || mShowType == SEARCH_IS_ADMIN_WATCH_CONNECT_FISH || mShowType == SEARCH_NO_ADMIN_WATCH_CONNECT_FISH || mShowType == SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH) {
                requestOptPrivacy(mMyDevice.getId(), Type.NEMO.name().toLowerCase(), mDevice.getId(), rules);
                NemoCircleMemberUpatePrivateModel nemoCircleMemberUpatePrivateModel = new NemoCircleMemberUpatePrivateModel();
                nemoCircleMemberUpatePrivateModel.setId(mDevice.getId());
                nemoCircleMemberUpatePrivateModel.setType(NemoCircleCollModel.Type.NEMO);
                nemoCircleMemberUpatePrivateModel.setOpen(mPrivacy);
                EventBus.getDefault().post(new BusinessEvent("circle_update_private", nemoCircleMemberUpatePrivateModel));
            } else {
                requestOptPrivacy(mMyDevice.getId(), Type.USER.name().toLowerCase(), mUser.getId(), rules);
                NemoCircleMemberUpatePrivateModel nemoCircleMemberUpatePrivateModel = new NemoCircleMemberUpatePrivateModel();
                nemoCircleMemberUpatePrivateModel.setId(mUser.getId());
                nemoCircleMemberUpatePrivateModel.setType(NemoCircleCollModel.Type.USER);
                nemoCircleMemberUpatePrivateModel.setOpen(mPrivacy);
                EventBus.getDefault().post(new BusinessEvent("circle_update_private", nemoCircleMemberUpatePrivateModel));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call, the bus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Member
     */
    private enum Type {
        /**
         * Selects the call path in setCall and the id and type string sent to the service.
         */
        USER,
        NEMO
    }

    /**
     * Installs the call click handler only for show types that make the call row visible. The Type
     * argument decides between a person call and a device call.
     */
    private void setCall(final Type type) {
        mCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//拨打电话

                try {
                    // Stops with a no-network alert when the service reports no socket connection.
                    // If the remote call itself fails, the error is only logged and the call
                    // continues.
                    if (!getAIDLService().isWebSocketConnected()) {
                        AlertUtil.alertNoNetwork();
                        return;
                    }
                } catch (RemoteException e) {
                    LOGGER.info(e.toString());
                }

                //拨号打点
                CallRecordReport.CALL_PROPERTY.scene = "detail"; //拨打打点
                CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();

                // Calls from this screen are always audio-only, whatever the subject.
                if (type.equals(Type.USER)) {
                    setUserCall(CallMode.CallMode_AudioOnly);
                } else {
                    setNemoButtonClickEvent(CallMode.CallMode_AudioOnly);
                }

                StatisticsUtil.onEvent("Call_By_Contact");//个人主页点击拨打按钮（视讯Tab）

                //百度统计点
                EventBus.getDefault().post(new StatIncreaseEvent("11852")); //点击拨打按钮（视讯Tab）
            }
        });
    }

    private void setUserCall(CallMode callMode) {
        // Posts the member-detail call stat, then builds the call to the person.
        EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_member_detail"));
        onCallButtonPressed(callMode);
    }

    private void setUserPicture() {
        // The second argument is 0 for a person, while setNemoAvatar passes a device model type.
        // The phone row is hidden on this path.
        mAvatarView.setAvatarUrl(mUser.getProfilePicture(), 0);
        mUserPhoneText.setVisibility(View.GONE);
    }

    private void setNemoButtonClickEvent(CallMode mode) {
        //百度统计点击
        EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_member_detail"));

        // Does nothing when no device was passed. The call is made only inside the dialog
        // callback, so it starts after any network-mode prompt.
        final UserDevice nemoUserDevice = mDevice;
        if (nemoUserDevice != null) {
            GlobalDialog.INSTANCE.alert34gSaveNetModeOnce(confirmed -> {
                boolean remind;
                // A device without a config is treated as having the in-call reminder enabled.
                Config config = nemoUserDevice.getConfig();

                if (config != null) {
                    remind = config.isDisableReminderIncall();
                } else {
                    remind = false;
                }

                // Tells the monitor state manager to pause on the next transition before leaving
                // for the call screen.
                getStateManager().setPauseNext(true);
                L.e("FISH_UI", "Going to CallActivity from DeviceListFragment.");
                Intent intent = new Intent(this, CallActivity.class);
                // The callee is passed as the device with no user profile, and the remote URI is
                // built from the device id with type HARD. Person calls use SOFT.
                CallIntent.putExtra(
                        intent,
                        IntentActions.Call.OUTGOING,
                        null,
                        nemoUserDevice,
                        PeerType.PeerType_Peer,
                        mode,
                        new RemoteUri(String.valueOf(nemoUserDevice.getId()),
                                DeviceType.HARD),
                        "",
                        "app_contact");
                // The flag is inverted. A config with isDisableReminderIncall true sends
                // key_ring_reminder false.
                intent.putExtra("key_ring_reminder", !remind);
                startActivity(intent);
            });
        }
    }

    private void updateUI() {
        LOGGER.info("updateUi:" + String.valueOf(mShowType));
        // Each case sets the avatar, the call row, the operation button and the call target. Show
        // types with no case leave every control as onCreate set it.
        switch (mShowType) {
            case IS_ADMIN_WATCH_CIRCLE_FISH:
            case SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH:
                nemoSetting();
                mOperationButton.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                // Shows the rename control only when the login user owns the device. This reads
                // mLoginUser and mDevice, so both must have been loaded.
                if (mLoginUser.getId() == mDevice.getUserProfileID()) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
                // The call row is made visible above, so the click handler is attached here.
                setCall(Type.NEMO); // 机器人(circle).
                break;

            case IS_ADMIN_WATCH_CONNECT_FISH:
                nemoSetting();
                mOperationButton.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                setCall(Type.NEMO);    //机器人（privacy != true,以管理员,成员的角度去看其他人）.
                break;

            case IS_ADMIN_WATCH_USER_SELF:
                userSetting();
                // The viewer does not call themselves, so the call row stays hidden and no handler
                // is attached.
                mCallLayout.setVisibility(View.GONE);    //IS_ADMIN(管理员) 去看 SELF（自己） 时，圈圈是不显示的.
                mOperationButton.setVisibility(View.GONE);     //IS_ADMIN(管理员) 去看 SELF（自己） 时，加入圈圈按钮是不显示的.
                break;

            case IS_ADMIN_WATCH_USER_OTHER:
            case SEARCH_IS_ADMIN_WATCH_USER_OTHER:
                userSetting();
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                setCall(Type.USER);   //联系人（管理员去看其他人）.
                break;

            case NO_ADMIN_WATCH_CIRCLE_FISH_HAS_PRIVATE:
                nemoSetting();
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                setCall(Type.NEMO);    //机器人（member）.

                // Same ownership test as the admin circle-device case: only the device's owner
                // sees the rename control.
                if (mLoginUser.getId() == mDevice.getUserProfileID()) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
                break;

            case NO_ADMIN_WATCH_CIRCLE_FISH_NO_PRIVATE:
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                nemoSetting();
                setCall(Type.NEMO);
                if (mLoginUser.getId() == mDevice.getUserProfileID()) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
                break;

            case NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE:
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                break;

            case NO_ADMIN_WATCH_USER_OTHER_HAS_PRIVATE:
            case SEARCH_NO_ADMIN_WATCH_USER_OTHER:
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                setCall(Type.USER);
                break;

            case NO_ADMIN_WATCH_USER_SELF_NO_PRIVATE:
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                break;

            case NO_ADMIN_WATCH_USER_OTHER_NO_PRIVATE:
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                setCall(Type.USER);
                break;

            // The viewer's own connected device: the avatar is shown, with no call and no
            // operation button.
            case NO_ADMIN_WATCH_CONNECT_SELF_FISH:
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                nemoSetting();
                break;

            case SEARCH_USER_SELF:
                userSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                break;

            case SEARCH_IS_ADMIN_WATCH_CONNECT_FISH:
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                break;

            // Unlike the cases around it, this case leaves the operation button alone, so it keeps
            // the hidden state set in onCreate.
            case SEARCH_CIRCLE_CONNECT_FISH:
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                break;

            case SEARCH_NO_ADMIN_WATCH_CONNECT_FISH:
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                break;

            // A searched person not yet in the circle gets a visible operation button. Its label
            // depends on the speaker-type check, and a press leads to the friend-request path.
            case SEARCH_CIRCLE_NOT_EXIST_USER:
            case SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND:
                userSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.VISIBLE);
                mOperationButton.setText(ShowDeviceFilter.isSpeakerType() ? R.string.add_contact_member : R.string.send_invite);
                break;

            // Same layout as the case above, but a press adds the person to the address book
            // rather than sending a friend request.
            case SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD:
                userSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.VISIBLE);
                mOperationButton.setText(ShowDeviceFilter.isSpeakerType() ? R.string.add_contact_member : R.string.nemo_member_add);
                break;

            // A searched device owned by someone else gets the add-device button, which a press
            // routes to addNemo.
            case SEARCH_OTHER_FISH:
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.VISIBLE);
                mOperationButton.setText(R.string.add_nemo);
                break;

        }
    }

    private void userSetting() {
        // With no profile picture the avatar view keeps whatever the layout set, and the phone row
        // stays as it was.
        if (mUser.getProfilePicture() != null) {
            setUserPicture();
        }
    }

    /**
     * Devices always get an avatar call, even when setNemoAvatar ends with an empty URL.
     */
    private void nemoSetting() {
        setNemoAvatar();
    }

    private void onCallButtonPressed(CallMode callMode) {
        // Builds a call-history entry for the person from their display name, picture, id, phone
        // and a SOFT remote URI, and passes it on before the call screen opens.
        CallRecord callRecord = new CallRecord();
        callRecord.setCallType(2);
        callRecord.setDisplayName(mUser.getDisplayName());
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setUserPictureUrl(mUser.getProfilePicture());
        callRecord.setDeviceId(mUser.getId());
        callRecord.setCallStatus(1);
        callRecord.setRemoteUrl(RemoteUri.generateUri(String.valueOf(mUser.getId()), DeviceType.SOFT));
        callRecord.setDailNumber(mUser.getCellPhone());
        saveOrUpdateCallRecord(callRecord);

        Intent intent = new Intent(OperationDetailActivitySpeaker.this, CallActivity.class);
        // Only the user callee slot is filled, and the phone number is passed as the dial string
        // along with the SOFT URI built from the person's id.
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, mUser /** callee */
                , null, PeerType.PeerType_Peer, callMode /** modeType */
                , new RemoteUri(String.valueOf(mUser.getId()), DeviceType.SOFT) /** remoteUrl */
                , mUser.getCellPhone(), "app_contact" /** source */);
        startActivity(intent);
    }

    private void saveOrUpdateCallRecord(CallRecord callRecord) {
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        // Device show types take their title, name and number from mDevice, falling back to
        // mNemoInfo. All other show types use mUser, which must be present on that path.
        if (mFish.contains(mShowType)) {
            if (mDevice != null) {
                mNemoNumber = mDevice.getNemoNumber();
                String nemoName = mDevice.getDisplayName();
                try {
                    // Asks the service for the owner's contact record by profile id. The return
                    // value is not used here.
                    getAIDLService().getContactById(mDevice.getUserProfileID());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                setTitle(mDevice.getDisplayName());
                mUserNameText.setText(nemoName);
                //mDevice 没有号码时，从 deviceNemoCircle 获取
                if (TextUtils.isEmpty(mNemoNumber) && deviceNemoCircle != null) {
                    mNemoNumber = deviceNemoCircle.getNemoNumber();
                }
                // When mNemoNumber is still null, the number comes from mNemoInfo. When both are
                // missing, the phone row is still made visible with its existing text.
                if (mNemoNumber != null) {
                    mUserPhoneText.setText(getText(R.string.duer_no) + "：" + mNemoNumber);
                } else if (mNemoInfo != null) {
                    mUserPhoneText.setText(getText(R.string.duer_no) + "：" + mNemoInfo.getNemoNumber());
                }
                mUserPhoneText.setVisibility(View.VISIBLE);
            } else if (mNemoInfo != null) {
                String nemoNumber = mNemoInfo.getNemoNumber();
                String nemoName = mNemoInfo.getCircleName();
                setTitle(mNemoInfo.getCircleName());
                mUserNameText.setText(nemoName);
                mUserPhoneText.setText(getText(R.string.duer_no) + "："
                        + nemoNumber);
                mUserPhoneText.setVisibility(View.VISIBLE);
            }
        } else {
            // A person with no phone gets an empty, visible phone row. A person with a phone keeps
            // the layout's text for that row.
            mUserNameText.setText(mUser.getDisplayName());
            setTitle(mUser.getDisplayName());
            if (mUser.getCellPhone() == null) {
                mUserPhoneText.setText("");
                mUserPhoneText.setVisibility(View.VISIBLE);
            }
        }

        try {
            // Each of the three service reads is independent. A RemoteException leaves that field
            // null or as it was, and the code after it must cope.
            mUserDevices = getAIDLService().getDevicesForDeviceList();
        } catch (RemoteException exception) {
        }

        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
        }

        try {   //本地逗音圈信息
            // An unknown circle id such as the default -1 is expected to yield null here, which
            // skips the privacy lookup.
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
            if (nemoCircle != null) {
                LOGGER.severe("nemoCircle.getPrivacy=" + nemoCircle.getPrivacy() + ">>mCircleId=" + mCircleId);
            }
        } catch (RemoteException e) {
        }

        // Without the local circle the stored privacy cannot be read, so the UI is drawn with
        // mPrivacy as it stands.
        if (nemoCircle == null) {
            updateUI();
            return;
        }

        if (mOptUser.contains(mShowType)) {
            List<UserNemoCircle> ups = nemoCircle.getUsers();
            // Scans every member entry and skips those with no user. If the person appears more
            // than once, the last matching entry sets mPrivacy.
            for (UserNemoCircle up : ups) {
                if (up.getUser() == null) {
                    L.e("up.getUser() is null !, up:" + up);
                    continue;
                }
                if (up.getUser().getId() == mUser.getId()) {
                    mPrivacy = up.getPrivacy();
                    LOGGER.severe("contains#mPrivacy=" + mPrivacy);
                }
            }
        }

        // updateUI runs only after mLoginUser is loaded, because several of its cases read the
        // login user's id.
        updateUI();
    }

    /**
     * Copies the boxed ids into a primitive array in order. An empty list gives a zero-length
     * array.
     */
    public long[] getNemosId() {
        long[] nemos = new long[mNemoIds.size()];
        for (int i = 0; i < mNemoIds.size(); i++) {
            nemos[i] = mNemoIds.get(i);
        }
        return nemos;
    }

    private void requestAddFriend(long targetUserID, String message, long[] nemoIDList, NemoPrivacy rule) {
        try {
            // The loading dialog is shown only when the call returns normally. The reply arrives
            // in onMessage as message 4065, which hides it.
            getAIDLService().addFriend(targetUserID, message, nemoIDList, rule);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
        }
    }

    private void requestAddNemo(long targetDeviceId, String message, String targetNemoNumber, CommunityRules[] rules) {
        try {
            // The target is identified by device number with the DEVICEID id type, and the reply
            // arrives as message 4109.
            String targetIdType = Notification.NemoRequestType.DEVICEID.getType();
            getAIDLService().addNemoByNumber(targetDeviceId, message, targetNemoNumber, targetIdType, rules);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
        }
    }

    private void showAddFriendInputDialog() {
        CustomInputDialog dialog = new CustomInputDialog(this);
        dialog.setTitle(getString(R.string.prompt_apply_for_verification_title));
        dialog.setContent(getString(R.string.prompt_apply_for_verification_content_speaker));
        dialog.setInputType(InputType.TYPE_CLASS_TEXT).setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
            @Override
            public void customAlertDialogOnClick(CustomInputDialog customAlertDialog, boolean isCancel, String text) {
                if (!isCancel) {
                    // Uses mRule built by onOperationButtonPressed just before the dialog opened.
                    // The entered text is sent as the request message, and a cancelled dialog
                    // sends nothing.
                    requestAddFriend(mUser.getId(), text, getNemosId(), mRule);
                }
            }
        }).setDefaultButton().show();
    }

    private void showAddNemoInputDialog(final CommunityRules[] rules) {
        CustomInputDialog dialog = new CustomInputDialog(this);
        dialog.setTitle(getString(R.string.prompt_apply_for_verification_title));
        dialog.setContent(getString(R.string.prompt_apply_nemo_for_verification_content_speaker));
        dialog.setInputType(InputType.TYPE_CLASS_TEXT).setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
            @Override
            public void customAlertDialogOnClick(CustomInputDialog customAlertDialog, boolean isCancel, String text) {
                if (!isCancel) {
                    // Prefers the number from mNemoInfo over mDevice, the same order addNemo uses.
                    // If both are absent, null is sent.
                    String nemoNumber = null;
                    if (mNemoInfo != null) {
                        nemoNumber = mNemoInfo.getNemoNumber();
                    } else if (mDevice != null) {
                        nemoNumber = mDevice.getNemoNumber();
                    }
                    requestAddNemo(mMyDevice.getId(), text, nemoNumber, rules);
                }
            }
        }).setDefaultButton().show();
    }

    private void requestOptPrivacy(long optId, String optType, long targetId, CommunityRules[] rules) {
        try {
            getAIDLService().requestOptPrivacy(optId, optType, targetId, rules);
        } catch (RemoteException e) {
        }
    }

    private void addMember(CommunityRules[] rules) {
        // The loading dialog is shown before the request. Any value of mType other than NEMO,
        // including null, sends the person's id with type "user".
        popupDialog(R.string.loading);
        long id;
        String type;
        if (mType == Type.NEMO) {
            id = mDevice.getId();
            type = Type.NEMO.name().toLowerCase();
        } else {
            id = mUser.getId();
            type = Type.USER.name().toLowerCase();
        }
        try {
            getAIDLService().addNemoCircleMember(mMyDevice.getId(), id, type, rules);
        } catch (RemoteException e) {
        }
    }

    private void addNemo(CommunityRules[] rules) {
        // The target number comes from mNemoInfo first, then mDevice, and may stay null.
        String nemoNumber = null;
        if (mNemoInfo != null) {
            nemoNumber = mNemoInfo.getNemoNumber();
        } else if (mDevice != null) {
            nemoNumber = mDevice.getNemoNumber();
        }

        // A device counts as the viewer's own when its number matches, ignoring case, and it
        // belongs to the login user. That case sends the request directly with an empty message
        // and sets isMyNemo, which addNemoSent reads to pick its toast.
        if (mUserDevices != null && mLoginUser != null) {
            for (UserDevice device : mUserDevices) {
                if (device.getNemoNumber().equalsIgnoreCase(nemoNumber)) {
                    if (device.getUserProfileID() == mLoginUser.getId()) {
                        requestAddNemo(mMyDevice.getId(), "", nemoNumber, rules);
                        isMyNemo = true;
                        break;
                    }
                }
            }
        }

        // For a device the viewer does not own, or when the device list or login user is
        // unavailable, the viewer must enter a verification message first.
        if (!isMyNemo) {
            showAddNemoInputDialog(rules);
        }
    }

    private void onOperationButtonPressed() {
        // The branches are checked in order, and show types that match none of them do nothing
        // after the stat events.
        if (mShowType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD) {
            StatisticsUtil.onEvent("Send_Out_Invitations");
            popupDialog(R.string.loading);
            try {
                // originalCellPhone is split on "-". A value "A-B" sends "B", and a value without
                // a dash is sent whole. The split array is kept for the 4122 reply.
                String phoneNumber = mUser.originalCellPhone;
                if (phoneNumber != null) {
                    String[] splitPhone = mSpiltPhoneArray = phoneNumber.split("-");
                    if (splitPhone.length >= 2) {
                        if (splitPhone[1] != null) {
                            phoneNumber = splitPhone[1];
                        }
                    }
                }
                getAIDLService().addAddressBook(mUser.getDisplayName(), phoneNumber, mMyDevice.getId());
            } catch (Exception e) {
                // Any failure, including a null mMyDevice or mUser, hides the loading dialog shown
                // above.
                hideDialog();
                e.printStackTrace();
            }
        } else if (mShowType == SEARCH_CIRCLE_NOT_EXIST_USER || mShowType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND) {
            //申请加为好友
            CommunityRules rule = new CommunityRules();
            rule.setAuthName("PRIVACY");
            rule.setAuthValue(mPrivacy);
            List<CommunityRules> optList = new ArrayList<CommunityRules>();
            optList.add(rule);
            mRule = new NemoPrivacy();
            if (mMyDevice != null) {
                mRule.put(String.valueOf(mMyDevice.getId()), optList);
            }
            showAddFriendInputDialog();
        } else if (mOptUser.contains(mShowType)) {
            // 操作 个人所在权限
            CommunityRules[] rules = {new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), Type.USER.name().toLowerCase(), mUser.getId(), rules);
        } else if (mShowType == SEARCH_OTHER_FISH) {
            //添加搜索出的妙妙鱼
            CommunityRules[] rules = {new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            addNemo(rules);
        } else if (mShowType == SEARCH_CIRCLE_CONNECT_FISH || mShowType == SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH) {
            //操作鱼所在权限
            CommunityRules[] rules = {new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), Type.NEMO.name().toLowerCase(), mDevice.getId(), rules);
        }
    }

    private void addFriendSent() {
        AlertUtil.toastText(R.string.prompt_add_friend_request_sent);
        // Finishes every member-list screen recorded in the shared static list, clears that list,
        // then closes this screen.
        if (NemoMemberActivitySpeaker.listActvity != null) {
            for (int i = 0; i < NemoMemberActivitySpeaker.listActvity.size(); i++) {
                Activity activity = NemoMemberActivitySpeaker.listActvity.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
            NemoMemberActivitySpeaker.listActvity.clear();
        }
        finish();
    }

    private void addNemoSent() {
        // The toast depends on the requesting device and on whether addNemo found the device among
        // the viewer's own.
        if (mMyDevice != null) {
            if (isMyNemo) {
                AlertUtil.toastText(R.string.prompt_add_nemo_same_owner);
            } else {
                AlertUtil.toastText(R.string.prompt_connect_nemo_request_sent);
            }
        }
        // Unlike addFriendSent, this loop reads the static list without a null check.
        for (int i = 0; i < NemoMemberActivitySpeaker.listActvity.size(); i++) {
            Activity activity = NemoMemberActivitySpeaker.listActvity.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        NemoMemberActivitySpeaker.listActvity.clear();
        finish();
    }

    /**
     * 设置设备头像
     */
    private void setNemoAvatar() {
        // Starts from model type 1. A passed device gets 4 or 5 from its serial number check, and
        // otherwise the model type comes from mNemoInfo.
        int modelType = 1;
        String remoteUrl = "";
        if (mDevice != null) {
            if (ShowDeviceFilter.isHuaWeiPad(mDevice.getDeviceSN())) {
                modelType = 4;       //huawei pad
            } else {
                modelType = 5;
            }
        } else if (mNemoInfo != null) {
            modelType = UserDevice.getDeviceType(mNemoInfo.getDeviceModel());
        }
        // The avatar URL comes from mDevice, then mNemoInfo, and is otherwise left as "".
        if (mDevice != null && !BaseUtils.isEmpty(mDevice.getAvatar())) {
            remoteUrl = mDevice.getAvatar();
        } else if (mNemoInfo != null && !BaseUtils.isEmpty(mNemoInfo.getNemoAvatar())) {
            remoteUrl = mNemoInfo.getNemoAvatar();
        }
        mAvatarView.setAvatarUrl(remoteUrl, modelType);
    }

    @Override
    public void onMessage(Message msg) {
        // Replies are dispatched on msg.what. Message 4065 (friend request) uses a null obj for
        // success, while the other codes use arg1 == 200.
        if (4065 == msg.what) {
            hideDialog();
            if (msg.obj == null) {
                addFriendSent();
                // On success the screen and the member lists are finished first, then a stat is
                // posted that depends on whether the login user manages the circle.
                if (null != mLoginUser && null != deviceNemoCircle && null != deviceNemoCircle.getCircle()) {
                    UserProfile userProfile = deviceNemoCircle.getCircle().getManager();
                    if (null != userProfile && (mLoginUser.getId() == userProfile.getId())) {
                        EventBus.getDefault().post(new StatIncreaseEvent("11338")); //管理员查看成员详情页加好友/加圈/加机器人/加为机器人
                    } else {
                        if (mPrivacy) {
                            EventBus.getDefault().post(new StatIncreaseEvent("11339")); //成员查看成员详情页加好友/加圈/加机器人/加为机器人
                        }
                    }
                }
            } else if (msg.obj instanceof RestMessage) {
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));     //添加成员成功和失败
                RestMessage restMessage = (RestMessage) msg.obj;
                int errorCode = restMessage.getErrorCode();
                // Known error codes get their own message. Code 5001 only closes this screen, and
                // any other code gets a generic failure toast.
                switch (errorCode) {
                    case 7003:
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                        customAlertDialog.setContent(getString(R.string.error_7003));
                        customAlertDialog.setLeftName(getString(R.string.sure)).show();
                        break;
                    case 5001:
                        finish();
                        break;
                    case 3060:
                        AlertUtil.toastText("Already be friends");
                        break;
                    case 3061:
                        AlertUtil.toastText("Invalid user id");
                        break;
                    default:
                        AlertUtil.toastText("add friend fail");
                        break;
                }
            } else if (msg.obj instanceof Exception) {
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));     //添加成员成功和失败
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4124 == msg.what) {
            if (msg.arg1 == 200) {
                optMemeberAuthSuccess();
            } else if (msg.obj instanceof RestMessage) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                if (errorCode == 5001) {
                    goMainActivity();
                } else {
                    AlertUtil.toastText("Opt failed");
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4109 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                addNemoSent();
            } else if (msg.obj instanceof RestMessage) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                if (errorCode == 5001) {
                    goMainActivity();
                } else if (errorCode == 4108) {
                    AlertUtil.toastText(R.string.error_4108);
                } else {
                    AlertUtil.toastText("add nemo failed");
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4122 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                Intent intent = new Intent();
                // Without the split phone or the person, no result is set and the screen simply
                // closes.
                if (mSpiltPhoneArray == null || mSpiltPhoneArray.length < 2 || mUser == null) {
                    LOGGER.info("data error ");
                    finish();
                    return;
                }
                intent.putExtra("ALREADY_ADD_PHONE", mSpiltPhoneArray[1]);
                intent.putExtra("ICON_URL", mUser.getProfilePicture());
                setResult(1, intent);
                finish();
            } else if (msg.obj instanceof RestMessage) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                if (errorCode == 5001) {
                    goMainActivity();
                } else if (errorCode == 7003) {
                    AlertUtil.toastText(R.string.error_7003);
                } else {
                    AlertUtil.toastText("add nemo failed");
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4099 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                long birthday = msg.getData().getLong("birthday");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                simpleDateFormat.format(new Date(birthday * 1000));
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (6050 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {    // success
                if (mUser != null) {
                    SystemUtils.showToast(this, getString(R.string.request_sent));
                    Intent intent = new Intent();
                    intent.putExtra("add_new_member_phone", mUser.originalCellPhone);
                    setResult(10501, intent);
                    finish();
                }
            } else if (msg.arg1 == 400) {  // failed.
                RestMessage restMessage = (RestMessage) msg.obj;
                int errorCode = restMessage.getErrorCode();
                // Error codes other than the two listed leave the screen open with no message.
                if (errorCode == 7005 /** no privilege */) {
                    CustomAlertDialog dialog = new CustomAlertDialog(this);
                    dialog.setTitle(getString(R.string.add_failed));
                    dialog.setContent(getString(R.string.nemo_new_menber_add_fail));
                    dialog.show();
                } else if (errorCode == 7002 /** need invite */) {
                    CustomAlertDialog dialog = new CustomAlertDialog(this);
                    dialog.setTitle(getString(R.string.add_failed));
                    dialog.setContent(getString(R.string.nemo_new_mcircle_enber_add_fail_speaker));
                    dialog.show();
                }
            }
        }
    }

    private void optMemeberAuthSuccess() {

    }

    private MonitorStateManager getStateManager() {
        // Returns the shared monitor state manager used before starting a device call.
        return MonitorStateManager.getInstance();
    }

    /**
     * Delivered on the main thread, so these handlers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        // Event types are compared as exact strings, and a null type matches none of them.
        if ("AUTHORITY_RULES_CHANGE".equals(event.getType())) {

        } else if ("AUTHORITY_SET".equals(event.getType())) {
            authoritySet((NemoCircleOptRestData) event.getObject());
        } else if ("CHANGE_PRIVACY".equals(event.getType())) {
            changePrivacy((Boolean)event.getObject());
        } else if ("CIRCLE_UPDATA".equals(event.getType())) { // 昵称更改时同步更改此处内容.
            // A rename on the child screen updates the held device and the name label, so a later
            // rename opens with the new name.
            UserDevice device = (UserDevice) event.getObject();
            if (mDevice != null) {
                mDevice.setDisplayName(device.getDisplayName());
            }
            if (mUserNameText != null) {
                mUserNameText.setText(device.getDisplayName());
            }
        }
    }

    /**
     * Every rule in the array is applied in turn, whatever its name, so the last one wins. For
     * example, values true and then false leave mPrivacy false.
     */
    public void authoritySet(NemoCircleOptRestData authData) {
        if (authData == null) return;
        CommunityRules[] rules = authData.getRules();
        if (rules == null) return;
        for (CommunityRules rule : rules) {
            mPrivacy = rule.getAuthValue();
        }
    }

    public void changePrivacy(Boolean privacy) {
        // Replaces the flag with no request. The value is sent later by the operation button or by
        // a child screen's result.
        mPrivacy = privacy;
    }
}
