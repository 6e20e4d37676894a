/*
 * Shows a detail screen for one circle member, either a person (UserProfile) or a device
 * (UserDevice or SimpleNemoInfo), and lets the viewer call, invite, add or change that member's
 * privacy flag. onCreate reads the launch extras, including the integer show type, and wires the
 * views. onViewAndServiceReady fills the header through the AIDL service, loads the circle, reads
 * the member's privacy flag from it and then calls updateUI, which sets visibility per show type.
 * Button actions go out through the service, their outcomes come back as Messages in onMessage,
 * and EventBus events can change mPrivacy and the permission area later.
 */
package com.valvirex.vulture.business.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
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
import com.valvirex.vulture.business.setting.PermissionManagerActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.BaseUtils;
import app.call2.BlurTask;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.SimpleImageLoaderCallback;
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
 * Screen state is keyed on mShowType, one of the show-type constants below. Those constants are
 * sorted into the mFish and mOptUser lists, and both header filling and privacy lookup go by
 * membership in those lists.
 */
public class OperationDetailActivity extends BaseMobileActivity {
    //盘的详情
    public static final int IS_ADMIN_WATCH_CIRCLE_FISH = 0;
    /**
     * In mFish. updateUI shows the permission area only when the loaded circle has privacy on, and
     * hides the call layout and operation button.
     */
    public static final int IS_ADMIN_WATCH_CONNECT_FISH = 1;
    //我的详情
    public static final int IS_ADMIN_WATCH_USER_SELF = 2;
    //盟主看队员详情
    public static final int IS_ADMIN_WATCH_USER_OTHER = 3;
    //队员看盘的详情
    public static final int NO_ADMIN_WATCH_CIRCLE_FISH_HAS_PRIVATE = 4;
    //盘的详情，无权限
    public static final int NO_ADMIN_WATCH_CIRCLE_FISH_NO_PRIVATE = 5;
    //队员看我的详情
    public static final int NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE = 6;
    //队员看另外队员的详情
    public static final int NO_ADMIN_WATCH_USER_OTHER_HAS_PRIVATE = 7;
    //队员看我的详情，无权限
    public static final int NO_ADMIN_WATCH_USER_SELF_NO_PRIVATE = 8;
    //队员看另外队员的详情，无权限
    public static final int NO_ADMIN_WATCH_USER_OTHER_NO_PRIVATE = 9;
    /**
     * In mFish. updateUI hides the call layout, permission area and operation button, so the
     * screen only shows the device header.
     */
    public static final int NO_ADMIN_WATCH_CONNECT_SELF_FISH = 10;
    //查看本人
    public static final int SEARCH_USER_SELF = 11;

    /**
     * Shares its updateUI branch with IS_ADMIN_WATCH_CIRCLE_FISH. A privacy toggle for it is sent
     * with controller type "nemo".
     */
    public static final int SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH = 12;
    /**
     * Shares its updateUI branch with IS_ADMIN_WATCH_USER_OTHER and is the only search type in
     * mOptUser.
     */
    public static final int SEARCH_IS_ADMIN_WATCH_USER_OTHER = 13;
    /**
     * Shares its updateUI branch with NO_ADMIN_WATCH_USER_OTHER_HAS_PRIVATE: call buttons shown,
     * permission area hidden.
     */
    public static final int SEARCH_NO_ADMIN_WATCH_USER_OTHER = 14;

    /**
     * Types 15 and 16 show the send_invite button, which builds a PRIVACY rule and opens the
     * add-friend message dialog.
     */
    public static final int SEARCH_CIRCLE_NOT_EXIST_USER = 15;
    public static final int SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND = 16;
    /**
     * Shows the add_nemo button, which routes to addNemo. It is in mFish but not in mOptUser.
     */
    public static final int SEARCH_OTHER_FISH = 17;
    /**
     * Types 18 to 20 are connect-style device views. A privacy toggle for any of them is sent with
     * controller type "nemo" and the device id of mDevice.
     */
    public static final int SEARCH_CIRCLE_CONNECT_FISH = 18;
    public static final int SEARCH_IS_ADMIN_WATCH_CONNECT_FISH = 19;
    public static final int SEARCH_NO_ADMIN_WATCH_CONNECT_FISH = 20;
    /**
     * Shows the nemo_member_add button, which sends the person straight to addAddressBook and
     * hides the permission label and area.
     */
    public static final int SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD = 21;

    /**
     * Keys of the launch Intent extras. TYPE_SHOW picks the updateUI branch, M_ENABLE_PERMISSION
     * is read later in updateUI, and HAS_PRIVATE is both sent to and read back from
     * PermissionManagerActivity.
     */
    public static final String M_DEVICE_NEMO_CIRCLE = "m_deviceNemoCircle";
    public static final String M_CIRCLE_ID = "m_circleId";
    public static final String M_PRIVACY = "m_privacy";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_REQUEST_NEMO = "m_requestNemo";
    public static final String M_MODE_READ = "m_mode_read_only";
    public static final String M_IS_VIEWANDCALL = "m_is_view_call";
    public static final String M_USER = "m_user";
    public static final String M_NEMO = "m_nemo";
    public static final String M_IS_ADMIN = "m_is_admin";
    public static final String M_IS_SELF = "m_is_self";
    public static final String M_NEMO_INFO = "m_nemoInfo";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_ENABLE_PERMISSION = "m_permission";
    public static final String TYPE_SHOW = "type_show";
    public static final String HAS_PRIVATE = "has_private";

    /**
     * Values expected in the M_REQUEST_TYPE extra, which onCreate stores in mRequestType, or -1
     * when the extra is absent.
     */
    public static final int REQUEST_TYPE_ADD_NEMO_CIRCLE = 1;
    public static final int REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE = 3;
    public static final int REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE = 4;
    public static final int REQUEST_TYPE_OPT_USER_AUTH = 5;
    public static final int REQUEST_TYPE_OPT_NEMO_AUTH = 6;

    /**
     * onActivityResult takes the new privacy value only when the permission screen, opened with
     * request code 10000, finishes with this result code.
     */
    public static final int RESULT_CODE = 200;


    private int day, month, year;

    /**
     * Parses a "yyyy-MM-dd" string in the default time zone and returns whole seconds since the
     * epoch. Any parse failure or null input is caught and returns 0. A new SimpleDateFormat is
     * built per call, so no format instance is shared between callers.
     */
    public static long getTime(String date) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            // Integer division truncates the milliseconds, so 1500 ms gives 1.
            return sf.parse(date).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * -1 matches no case in updateUI, so the default branch leaves every view as the layout
     * defines it.
     */
    public int mShowType = -1;
    private ImageView ivBackView;
    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private TextView mNemoManager;
    private TextView mOperationButton;
    private DeviceAvatarView mAvatarView;
    private ImageView mPictureBg;
    private String mNemoNumber;
    private UserProfile mLoginUser;
    public ImageLoader imageLoader;
    private UserDevice mDevice;
    private SimpleNemoInfo mNemoInfo;
    /**
     * Set only by the SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD branch of onOperationButtonPressed. The
     * 4122 success branch of onMessage reads index 1 from it.
     */
    private String[] mSpiltPhoneArray;
    /**
     * Filled in onViewAndServiceReady. addNemo scans it to decide whether the target device
     * belongs to the logged-in user.
     */
    private List<UserDevice> mUserDevices;
    private UserProfile mUser;
    private DeviceNemoCircle deviceNemoCircle;
    private TextView mPermissionView;
    /**
     * Starts false and is overwritten from the circle's member entry, from the permission screen's
     * result and from AUTHORITY_SET and CHANGE_PRIVACY events. Every PRIVACY rule this screen
     * sends carries its current value.
     */
    private Boolean mPrivacy = false;
    private int mRequestType;
    private View mCallLayout, mAnthorityOperationArea;
    private long mCircleId;

    private NemoCircle nemoCircle;
    /**
     * Holds at most one entry, the id of mMyDevice. getNemosId turns it into the long[] that
     * addFriend takes.
     */
    private List<Long> mNemoIds = new ArrayList<>();
    /**
     * Built by onOperationButtonPressed just before showAddFriendInputDialog, and read when that
     * dialog is confirmed.
     */
    private NemoPrivacy mRule;
    private Type mType;
    private UserDevice mMyDevice;
    /**
     * Set true by addNemo when the target device is owned by the logged-in user. addNemoSent picks
     * its toast from it.
     */
    private boolean isMyNemo = false;
    private String from;

    private Logger LOGGER = LoggerFactoryXY.getLogger("OperationDetailActivity");

    /**
     * Show types treated as device views. onViewAndServiceReady fills a device header for them and
     * looks up privacy among the circle's devices.
     */
    private List<Integer> mFish = new ArrayList<>();
    /**
     * Show types treated as person views. Their privacy is looked up among the circle's users, and
     * the operation button sends a "user" privacy request for them.
     */
    private List<Integer> mOptUser = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onBusinessEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_operation_detail);

        // onViewAndServiceReady and onOperationButtonPressed classify mShowType by membership in
        // these lists. Both lists must be filled before either of them runs.
        mFish.add(IS_ADMIN_WATCH_CIRCLE_FISH);
        mFish.add(IS_ADMIN_WATCH_CONNECT_FISH);
        mFish.add(NO_ADMIN_WATCH_CIRCLE_FISH_HAS_PRIVATE);
        mFish.add(NO_ADMIN_WATCH_CIRCLE_FISH_NO_PRIVATE);
        // NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE is also added to mOptUser. onViewAndServiceReady
        // tests mFish first for the header but mOptUser first for the privacy lookup, so this type
        // gets a device header and a user privacy lookup, while updateUI calls userSetting for it.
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
        // A missing extra leaves the object fields null and mCircleId at -1. Later code
        // dereferences mUser, mDevice or mMyDevice without checks in the branches that expect
        // them.
        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);

        mDevice = (UserDevice) getIntent().getSerializableExtra(M_NEMO);
        mMyDevice = (UserDevice) getIntent().getSerializableExtra(M_REQUEST_NEMO);
        mShowType = getIntent().getIntExtra(TYPE_SHOW, -1);
        mNemoInfo = getIntent().getParcelableExtra(M_NEMO_INFO);
        deviceNemoCircle = getIntent().getParcelableExtra(M_DEVICE_NEMO_CIRCLE);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, -1L);
        from = getIntent().getStringExtra("from");
        // mMyDevice's id becomes the only entry of mNemoIds.
        if (mMyDevice != null) {
            mNemoIds.add(mMyDevice.getId());
        }
        // The header views are looked up inside info_layout, and the operation button inside
        // action_layout.
        View infoLayout = findViewById(R.id.info_layout);

        mUserNameText = (TextView) infoLayout.findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) infoLayout.findViewById(R.id.contact_phone);
        mNemoManager = (TextView) infoLayout.findViewById(R.id.manager_view);
        mAvatarView = (DeviceAvatarView) infoLayout.findViewById(R.id.nemo_capture);
        mPictureBg = (ImageView) infoLayout.findViewById(R.id.bg_Operation_background);
        ivBackView = (ImageView) infoLayout.findViewById(R.id.back_view);
        mPermissionView = (TextView) infoLayout.findViewById(R.id.permission_view);
        mAnthorityOperationArea = infoLayout.findViewById(R.id.anthority_operation);
        mCallLayout = infoLayout.findViewById(R.id.telephone_layout);

        View actionLayout = findViewById(R.id.action_layout);
        mOperationButton = (TextView) actionLayout.findViewById(R.id.operation_button);
        // This call entry in the action area is hidden. Calls start from the two buttons inside
        // mCallLayout that setCall wires.
        actionLayout.findViewById(R.id.call_layout).setVisibility(View.GONE);

        ivBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Records a statistics event, adds a second one depending on the viewer's role, then runs
        // the action chosen by show type.
        mOperationButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               StatisticsUtil.onEvent("c0200900003");
               // The role-based event needs mLoginUser, which is set only in
               // onViewAndServiceReady, and a circle inside deviceNemoCircle. The circle manager
               // gets one event; anyone else gets another only while mPrivacy is true.
               if (mLoginUser != null && deviceNemoCircle != null && deviceNemoCircle.getCircle() != null) {
                   UserProfile manager = deviceNemoCircle.getCircle().getManager();
                   if (manager != null && mLoginUser.getId() == manager.getId()) {
                       EventBus.getDefault().post(new StatEvent("11327"));
                   } else if (mPrivacy) {
                       EventBus.getDefault().post(new StatEvent("11329"));
                   }
               }
               onOperationButtonPressed();
           }
       });

        // mPrivacy is still false here, so the label starts as closed until the circle is loaded.
        mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);
        // Passes the current value to PermissionManagerActivity. Request code 10000 is what
        // onActivityResult matches.
        mAnthorityOperationArea.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(OperationDetailActivity.this, PermissionManagerActivity.class);
               intent.putExtra(HAS_PRIVATE, mPrivacy);
               startActivityForResult(intent, 10000);
           }
       });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toggle is sent only when the circle was loaded. The four search types below are
        // not yet members. For them only the local value and label change, and the value goes out
        // later with the invite or add request.
        if (requestCode == 10000 && resultCode == RESULT_CODE) {
            mPrivacy = data.getBooleanExtra(HAS_PRIVATE, false);
            mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);
            // Local copy of the show type used for every test below.
            int showType = mShowType;
            if (showType == SEARCH_CIRCLE_NOT_EXIST_USER || showType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND
                    || showType == SEARCH_OTHER_FISH || showType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD) {
                return;
            }
            if(nemoCircle == null){
                return;
            }
            // A single PRIVACY rule carries the new value.
            CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);

            // These five show types treat the member as a device. The request uses mMyDevice's id
            // as the community id, "nemo" as the controller type and mDevice's id as the target,
            // so both devices must be present for these types.
            if (showType == IS_ADMIN_WATCH_CONNECT_FISH
                    || showType == SEARCH_CIRCLE_CONNECT_FISH
                    || showType == SEARCH_IS_ADMIN_WATCH_CONNECT_FISH
                    || showType == SEARCH_NO_ADMIN_WATCH_CONNECT_FISH
                    || showType == SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH) {
                requestOptPrivacy(mMyDevice.getId(), "nemo", mDevice.getId(), rules);

                // The circle_update_private event is posted right after the request call, without
                // waiting for any reply in onMessage.
                NemoCircleMemberUpatePrivateModel nemoCircleMemberUpatePrivateModel = new NemoCircleMemberUpatePrivateModel();
                nemoCircleMemberUpatePrivateModel.setId(mDevice.getId());
                nemoCircleMemberUpatePrivateModel.setType(NemoCircleCollModel.Type.NEMO);
                nemoCircleMemberUpatePrivateModel.setOpen(mPrivacy);
                EventBus.getDefault().post(new BusinessEvent("circle_update_private", nemoCircleMemberUpatePrivateModel));
            } else {
                // Every other show type that reaches this point sends the change for mUser with
                // controller type "user".
                requestOptPrivacy(mMyDevice.getId(), "user", mUser.getId(), rules);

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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the video and voice buttons inside mCallLayout for the given member kind. USER goes
     * through setUserCall and NEMO through setNemoButtonClickEvent. Each updateUI pass that calls
     * this replaces the previous listeners.
     */
    private void setCall(final Type type){
        View viewCall = mCallLayout.findViewById(R.id.id_addressbook_homepage_video);
        viewCall.setOnClickListener(new View.OnClickListener(){

                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                // With no websocket connection the user gets the
                                                // no-network alert and no call starts. If the check
                                                // itself throws, the throwable is only logged and
                                                // the call goes ahead.
                                                if(!getAIDLService().isWebSocketConnected()){
                                                    AlertUtil.alertNoNetwork();
                                                    return;
                                                }
                                            } catch (Throwable throwable) {
                                                LOGGER.info(throwable.toString());
                                            }
                                            // The report scene and trigger time are static fields
                                            // that are set before the call starts.
                                            CallRecordReport.CALL_PROPERTY.scene = "detail";
                                            CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
                                            if (type.equals(Type.USER)) {
                                                setUserCall(CallMode.CallMode_AudioVideo);
                                            } else {
                                                setNemoButtonClickEvent(CallMode.CallMode_AudioVideo);
                                            }
                                            StatisticsUtil.onEvent("c0200900008");
                                        }
                                    });
        View viewTelephone = mCallLayout.findViewById(R.id.id_addressbook_homepage_tel);
        viewTelephone.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 try {
                                                     // Only RemoteException is caught here, so any other
                                                     // exception from the check is not swallowed by this
                                                     // listener.
                                                     if(!getAIDLService().isWebSocketConnected()){
                                                         AlertUtil.alertNoNetwork();
                                                         return;
                                                     }
                                                 } catch (RemoteException e) {
                                                     LOGGER.info(e.toString());
                                                 }
                                                 CallRecordReport.CALL_PROPERTY.scene = "detail";
                                                 CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
                                                 if (type.equals(Type.USER)) {
                                                     setUserCall(CallMode.CallMode_AudioOnly);
                                                 } else {
                                                     setNemoButtonClickEvent(CallMode.CallMode_AudioOnly);
                                                 }
                                                 StatisticsUtil.onEvent("c0200900007");
                                             }
                                         }
        );

    }

    /**
     * Records the member-detail call statistic, then starts the call to mUser.
     */
    private void setUserCall(CallMode mode) {
        EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_member_detail"));
        onCallButtonPressed(mode);
    }

    /**
     * Loads the profile picture into the avatar view with device type 0. The same picture is
     * loaded into the background, with bg_nemo_member as the placeholder.
     */
    private void setUserPicture() {
        mAvatarView.setAvatarUrl(mUser.getProfilePicture(), 0);

        imageLoader.loadImage(CommonUtils.getImageHttpUri(mUser.getProfilePicture()),
                mPictureBg, R.drawable.bg_nemo_member, new SimpleImageLoaderCallback<ImageView>() {
                    @Override
                    public void onLoaded(String imgUri, final ImageView imageView, Bitmap bitmap) {
                        // On API levels above JELLY_BEAN_MR1 (17) the loaded bitmap goes through
                        // BlurTask with radius 20, and its onPostExecute puts the result on the
                        // view. Older levels show the bitmap unblurred.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            new BlurTask(getApplicationContext(), 20) {
                                @Override
                                protected void onPostExecute(Bitmap bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }.execute(bitmap);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }


    /**
     * Copies mDevice into a final local so the dialog callback uses the device as it was at click
     * time. A null device does nothing beyond the statistic. The call starts only from
     * GlobalDialog's callback, after its network-mode prompt.
     */
    private void setNemoButtonClickEvent(final CallMode mode) {
        EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_member_detail"));
        final UserDevice device = mDevice;
        if (device != null) {
            GlobalDialog.INSTANCE.alert34gSaveNetModeOnce(isUse3GNetwork -> {
                Config config = device.getConfig();
                // A missing Config means the ring reminder is on. Otherwise it is the inverse of
                // the disable flag, so isDisableReminderIncall() true gives enableRing false.
                boolean enableRing = config != null ? !config.isDisableReminderIncall() : true;
                // Sets pauseNext on the MonitorStateManager singleton before CallActivity is
                // started.
                getStateManager().setPauseNext(true);
                L.e("FISH_UI", "Going to CallActivity from DeviceListFragment.");
                Intent intent = new Intent(OperationDetailActivity.this, CallActivity.class);
                // The outgoing call has no user profile and targets the device as a HARD RemoteUri
                // built from its id, with an empty dial number and source "app_contact".
                CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, device, PeerType.PeerType_Peer, mode
                        , new RemoteUri(String.valueOf(device.getId()), DeviceType.HARD),
                        "", "app_contact");
                intent.putExtra("key_ring_reminder", enableRing);
                startActivity(intent);
            });
        }
    }

    /**
     * For each show type, picks the header image filler (nemoSetting or userSetting) and the
     * visibility of the call layout, permission area and operation button, and wires call buttons
     * where calls are offered. Branches that test nemoCircle read whatever onViewAndServiceReady
     * loaded, and treat a null circle as privacy off.
     */
    private void updateUI() {
        LOGGER.info("updateUi:" +mShowType);
        switch (mShowType) {
            case SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH:
            case IS_ADMIN_WATCH_CIRCLE_FISH:
                nemoSetting();
                mOperationButton.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                mNemoManager.setVisibility(View.VISIBLE);
                mAnthorityOperationArea.setVisibility(View.GONE);
                setCall(Type.NEMO);
                break;
            case IS_ADMIN_WATCH_CONNECT_FISH:
                nemoSetting();
                // The permission area appears only when the circle was loaded and its circle-wide
                // privacy flag is on.
                if (nemoCircle != null && nemoCircle.getPrivacy()) {
                    mAnthorityOperationArea.setVisibility(View.VISIBLE);
                } else {
                    mAnthorityOperationArea.setVisibility(View.GONE);
                }
                mOperationButton.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                break;
            case IS_ADMIN_WATCH_USER_SELF:
                userSetting();
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);

                break;
            case IS_ADMIN_WATCH_USER_OTHER:
            case SEARCH_IS_ADMIN_WATCH_USER_OTHER:
                userSetting();
                // Same rule as the connect-device branch: a null circle or a circle with privacy
                // off hides the permission area.
                if (nemoCircle != null && nemoCircle.getPrivacy()) {
                    mAnthorityOperationArea.setVisibility(View.VISIBLE);
                } else {
                    mAnthorityOperationArea.setVisibility(View.GONE);
                }
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                setCall(Type.USER);

                break;
            case NO_ADMIN_WATCH_CIRCLE_FISH_HAS_PRIVATE:
                mAnthorityOperationArea.setVisibility(View.GONE);
                nemoSetting();
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                setCall(Type.NEMO);
                mNemoManager.setVisibility(View.VISIBLE);
                break;
            case NO_ADMIN_WATCH_CIRCLE_FISH_NO_PRIVATE:
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                nemoSetting();
                setCall(Type.NEMO);
                mNemoManager.setVisibility(View.VISIBLE);
                break;
            case NO_ADMIN_WATCH_USER_SELF_HAS_PRIVATE:
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                break;
            case NO_ADMIN_WATCH_USER_OTHER_HAS_PRIVATE:
            case SEARCH_NO_ADMIN_WATCH_USER_OTHER:
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                setCall(Type.USER);
                break;
            case NO_ADMIN_WATCH_USER_SELF_NO_PRIVATE:
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                break;
            case NO_ADMIN_WATCH_USER_OTHER_NO_PRIVATE:
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                mOperationButton.setVisibility(View.GONE);
                userSetting();
                setCall(Type.USER);
                break;
            case NO_ADMIN_WATCH_CONNECT_SELF_FISH:
                mAnthorityOperationArea.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                nemoSetting();
                break;
            case SEARCH_USER_SELF:
                mAnthorityOperationArea.setVisibility(View.GONE);
                userSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                break;

            case SEARCH_CIRCLE_NOT_EXIST_USER:
            case SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND:
                userSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.VISIBLE);
                // The invite button is shown and the permission label is refreshed from mPrivacy,
                // which the permission screen can still change before the invite is sent.
                mOperationButton.setText(R.string.send_invite);
                mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);
                if (nemoCircle != null && nemoCircle.getPrivacy()) {
                    mAnthorityOperationArea.setVisibility(View.VISIBLE);
                } else {
                    mAnthorityOperationArea.setVisibility(View.GONE);
                }

                break;
            case SEARCH_OTHER_FISH:
                //权限相关
                if (getIntent().hasExtra(OperationDetailActivity.M_ENABLE_PERMISSION)) {
                    mAnthorityOperationArea.setVisibility(getIntent().getBooleanExtra(OperationDetailActivity.M_ENABLE_PERMISSION, false) ? View.VISIBLE : View.GONE);
                }else if (nemoCircle != null && nemoCircle.getPrivacy()) {
                    mAnthorityOperationArea.setVisibility(View.VISIBLE);
                } else {
                    mAnthorityOperationArea.setVisibility(View.GONE);
                }
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.VISIBLE);
                mOperationButton.setText(R.string.add_nemo);
                mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);
                break;
            case SEARCH_CIRCLE_CONNECT_FISH:
                nemoSetting();
                // Unlike SEARCH_OTHER_FISH, a missing extra here means the area is shown, whatever
                // the circle flag is.
                if (getIntent().hasExtra(OperationDetailActivity.M_ENABLE_PERMISSION)) {
                    mAnthorityOperationArea.setVisibility(getIntent().getBooleanExtra(OperationDetailActivity.M_ENABLE_PERMISSION, false) ? View.VISIBLE : View.GONE);
                } else {
                    mAnthorityOperationArea.setVisibility(View.VISIBLE);
                }
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                break;
            case SEARCH_IS_ADMIN_WATCH_CONNECT_FISH:
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                if (getIntent().hasExtra(OperationDetailActivity.M_ENABLE_PERMISSION)) {
                    mAnthorityOperationArea.setVisibility(getIntent().getBooleanExtra(OperationDetailActivity.M_ENABLE_PERMISSION, false) ? View.VISIBLE : View.GONE);
                } else {
                    mAnthorityOperationArea.setVisibility(View.VISIBLE);
                }

                mOperationButton.setVisibility(View.GONE);
                break;
            case SEARCH_NO_ADMIN_WATCH_CONNECT_FISH:
                nemoSetting();
                mCallLayout.setVisibility(View.GONE);
                mAnthorityOperationArea.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.GONE);
                break;
            case SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD:
                userSetting();
                mCallLayout.setVisibility(View.GONE);
                mOperationButton.setVisibility(View.VISIBLE);
                mOperationButton.setText(R.string.nemo_member_add);
                // Both the permission label and its area are hidden, because this add path sends
                // no privacy rule.
                mPermissionView.setVisibility(View.GONE);
                mAnthorityOperationArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * With a null profile picture, nothing is loaded and the avatar and background keep their
     * layout defaults.
     */
    private void userSetting() {
        if (mUser.getProfilePicture() != null) {
            setUserPicture();
        }
    }

    /**
     * Fills the avatar and background for device views.
     */
    private void nemoSetting() {
        setNemoAvatar();
    }

    /**
     * Chooses the user or device call path in setCall.
     */
    private static enum Type {
        USER, NEMO;
    }

    /**
     * Builds a CallRecord from mUser's name, picture, id and cell phone, with the current time as
     * its start time. It then starts CallActivity for an outgoing peer call to mUser as a SOFT
     * RemoteUri, with the cell phone as the dial number.
     */
    private void onCallButtonPressed(final CallMode mode) {
        CallRecord record = new CallRecord();
        record.setCallType(2);
        record.setDisplayName(mUser.getDisplayName());
        record.setStartTime(System.currentTimeMillis());
        record.setUserPictureUrl(mUser.getProfilePicture());
        record.setDeviceId(mUser.getId());
        record.setCallStatus(1);
        record.setRemoteUrl(RemoteUri.generateUri(String.valueOf(mUser.getId()), DeviceType.SOFT));
        record.setDailNumber(mUser.getCellPhone());
        saveOrUpdateCallRecord(record);

        Intent intent = new Intent(this, CallActivity.class);
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, mUser, null, PeerType.PeerType_Peer, mode
                , new RemoteUri(String.valueOf(mUser.getId()), DeviceType.SOFT)
                , mUser.getCellPhone(), "app_contact");
        startActivity(intent);
    }

    private void saveOrUpdateCallRecord(CallRecord record) {

    }

    /**
     * Fills the header text, then loads the device list, the logged-in user and the circle through
     * the service, reads the member's privacy from the circle, and finally runs updateUI. The
     * circle has to be loaded before updateUI, because several branches there read its privacy
     * flag.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {

        // Device views take their header from mDevice when present, otherwise from mNemoInfo. If
        // both are null, the header text is left unset.
        if (mFish.contains(mShowType)) {
            if (mDevice != null) {
                mNemoNumber = mDevice.getNemoNumber();
                String nemoName = mDevice.getDisplayName();
                UserProfile adminUser = null;
                try {
                    // The manager line prefers the contact looked up by the device's owner id. It
                    // falls back to deviceNemoCircle's admin name, and is left untouched when
                    // neither exists.
                    adminUser = getAIDLService().getContactById(mDevice.getUserProfileID());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                setTitle(mDevice.getDisplayName());
                if (adminUser != null) {
                    mNemoManager.setText(getText(R.string.prompt_nemo_manager) + "：" + adminUser.getDisplayName());
                } else if (deviceNemoCircle != null) {
                    mNemoManager.setText(getText(R.string.prompt_nemo_manager) + "：" + deviceNemoCircle.getAdminDisplayName());
                }
                mUserNameText.setText(nemoName);
                // The number comes first from mDevice, then from deviceNemoCircle when that is
                // empty or null, then from mNemoInfo only while it is still null. For example, a
                // device number of "" with no deviceNemoCircle stays "" and is shown as an empty
                // number, and mNemoInfo is not consulted.
                if (TextUtils.isEmpty(mNemoNumber) && deviceNemoCircle != null) {
                    mNemoNumber = deviceNemoCircle.getNemoNumber();
                }
                if (mNemoNumber != null) {
                    mUserPhoneText.setText(getText(R.string.prompt_nemo_number_old) + "：" + mNemoNumber);
                } else {
                    if (mNemoInfo != null) {
                        mUserPhoneText.setText(getText(R.string.prompt_nemo_number_old) + "：" + mNemoInfo.getNemoNumber());
                    }
                }
            } else {
                // Without a device, the name, title, admin and number all come from mNemoInfo. The
                // circle name serves as both the title and the displayed name.
                if (mNemoInfo != null) {

                    String nemoNumber = mNemoInfo.getNemoNumber();
                    String nemoName = mNemoInfo.getCircleName();
                    String adminName = mNemoInfo.getAdmin();
                    setTitle(mNemoInfo.getCircleName());
                    String nemoAvatar = mNemoInfo.getAdminPicture();
                    mNemoManager.setText(getText(R.string.prompt_nemo_manager) + "：" + adminName);
                    mUserNameText.setText(nemoName);
                    mUserPhoneText.setText(getText(R.string.prompt_nemo_number_old) + "：" + nemoNumber);
                }
            }
        } else {
            // Person views show the display name as name and title. The phone text is cleared only
            // when the cell phone is null and is not set here otherwise.
            mUserNameText.setText(mUser.getDisplayName());
            setTitle(mUser.getDisplayName());
            if (mUser.getCellPhone() == null) {
                mUserPhoneText.setText("");
            }
        }
        // Each service call is guarded separately. A RemoteException leaves that field null and
        // the rest of the setup still runs.
        try {
            mUserDevices = getAIDLService().getDevicesForDeviceList();
        } catch (RemoteException e1) {
            // ignore
        }

        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            // ignore
        }
        try {
            // mCircleId is -1 when the launch extra was missing, and the service result for that
            // id is used as is.
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
            if (nemoCircle != null){
                LOGGER.severe("nemoCircle.getPrivacy="+nemoCircle.getPrivacy()+">>mCircleId="+mCircleId);
            }
        } catch (RemoteException e) {
            // ignore
        }
        // With no circle, mPrivacy keeps its current value, and updateUI hides every permission
        // area that depends on the circle.
        if (nemoCircle == null) {
            updateUI();
            return;
        } else {
            // mOptUser is tested before mFish, so a type in both lists looks up privacy among the
            // circle's users. Entries without a user are logged and skipped. When several entries
            // match mUser's id the last one wins, and with no match mPrivacy keeps its current
            // value.
            if (mOptUser.contains(mShowType)) {
                List<UserNemoCircle> users = nemoCircle.getUsers();
                for (UserNemoCircle up : users) {
                    if (up.getUser() == null) {
                        L.e("up.getUser() is null !, up:" + up);
                        continue;
                    }
                    if (up.getUser().getId() == mUser.getId()) {
                        mPrivacy = up.getPrivacy();
                        LOGGER.severe("contains#mPrivacy="+mPrivacy);
                        mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);
                    }
                }
            } else if (mFish.contains(mShowType)) {
                // Device entries are matched by id against mDevice only. When the screen was
                // opened with mNemoInfo alone, nothing matches and mPrivacy is unchanged.
                List<DeviceNemoCircle> devices =nemoCircle.getNemos();
                for (DeviceNemoCircle ud : devices) {
                    if (ud.getDevice() == null) {
                        L.e("ud.getDevice() is null !, ud:" + ud);
                        continue;
                    }
                    if (ud.getDevice() != null && mDevice != null) {
                        if (ud.getDevice().getId() == mDevice.getId()) {
                            mPrivacy = ud.getPrivacy();
                            mPermissionView.setText(mPrivacy ? R.string.allowd : R.string.closed);
                        }
                    }
                }
            }
        }
        // Runs once, after the privacy lookup, so the visibility rules and the label agree with
        // the loaded circle.
        updateUI();
    }

    /**
     * Copies mNemoIds into an array in order. It is empty when no requesting device was passed in.
     */
    public long[] getNemosId() {
        long[] nemos = new long[mNemoIds.size()];
        for (int i = 0; i < mNemoIds.size(); i++) {
            nemos[i] = mNemoIds.get(i);
        }
        return nemos;
    }

    /**
     * The loading dialog is shown only after the service accepted the call. A RemoteException
     * shows nothing. onMessage's 4065 branch hides the dialog and handles the outcome.
     */
    private void requestAddFriend(long myId,
                                  String message, long[] nemoIds, NemoPrivacy rules) {
        try {
            getAIDLService().addFriend(myId, message, nemoIds, rules);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            // ignore
        }
    }

    /**
     * Sends the add request by device number, with the DEVICEID request type from
     * Notification.NemoRequestType. onMessage's 4109 branch hides the dialog and shows the result.
     */
    private void requestAddNemo(long myDeviceId,
                                String message, String deviceNumber, CommunityRules[] rules) {
        try {
            getAIDLService().addNemoByNumber(myDeviceId,
                    message, deviceNumber,
                    Notification.NemoRequestType.DEVICEID.getType(), rules);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            // ignore
        }
    }

    /**
     * On confirm, passes mUser's id as the myId argument, the typed text as the message, the ids
     * from getNemosId and the mRule prepared by onOperationButtonPressed. Cancel sends nothing.
     */
    private void showAddFriendInputDialog() {
        final CustomInputDialog dialog = new CustomInputDialog(this);
        dialog.setTitle(getString(R.string.prompt_apply_for_verification_title));
        dialog.setContent(getString(R.string.prompt_apply_for_verification_content));
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
            @Override
            public void customAlertDialogOnClick(CustomInputDialog customInputDialog, boolean isCancel, String text) {
                if (!isCancel) {
                    requestAddFriend(mUser.getId(), text,
                            getNemosId(),mRule);
                }
            }
        }).setDefaultButton();
        dialog.show();
    }

    /**
     * On confirm, the number comes from mNemoInfo first, otherwise from mDevice, and may stay
     * null. The request is sent from mMyDevice with the typed message and the rules given here.
     */
    private void showAddNemoInputDialog(final CommunityRules[] rules) {
        final CustomInputDialog dialog = new CustomInputDialog(this);
        dialog.setTitle(getString(R.string.prompt_apply_for_verification_title));
        dialog.setContent(getString(R.string.prompt_apply_nemo_for_verification_content));
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {

            @Override
            public void customAlertDialogOnClick(CustomInputDialog customInputDialog, boolean isCancel, String text) {
                if (!isCancel) {
                    String nemoNumber = null;
                    if (mNemoInfo != null) {
                        nemoNumber = mNemoInfo.getNemoNumber();
                    } else {
                        if (mDevice != null) {
                            nemoNumber = mDevice.getNemoNumber();
                        }
                    }
                    requestAddNemo(mMyDevice.getId(), text, nemoNumber,
                            rules);
                }

            }
        }).setDefaultButton();
        dialog.show();
    }

    /**
     * Thin wrapper over the service call. A RemoteException is dropped, so the user gets no
     * feedback in that case.
     */
    private void requestOptPrivacy(long communityId, String controllerType, long userId, CommunityRules[] rules) {
        try {
            getAIDLService().requestOptPrivacy(communityId, controllerType, userId, rules);
        } catch (RemoteException e) {
            // ignore
        }
    }

    /**
     * Shows the loading dialog, then asks the service to add the member to mMyDevice's circle:
     * mDevice's id with type "nemo" when mType is NEMO, otherwise mUser's id with type "user".
     */
    private void addMember(final CommunityRules[] rules) {
        popupDialog(R.string.loading);
        long id;
        String type;
        if (mType == Type.NEMO) {
            id = mDevice.getId();
            type = "nemo";
        } else {
            id = mUser.getId();
            type = "user";
        }
        try {

            getAIDLService().addNemoCircleMember(mMyDevice.getId(), id, type, rules);
        } catch (RemoteException e) {
            //ignore
        }
    }

    /**
     * Resolves the number the same way as showAddNemoInputDialog. If the logged-in user owns a
     * listed device with that number (compared ignoring case), the request goes out at once with
     * an empty message. Otherwise the user is asked for a message first.
     */
    private void addNemo(final CommunityRules[] rules) {
        String nemoNumber;
        if (mNemoInfo != null) {
            nemoNumber = mNemoInfo.getNemoNumber();
        } else {
            if (mDevice != null) {
                nemoNumber = mDevice.getNemoNumber();
            } else {
                nemoNumber = null;
            }

        }
        // When the device list or the logged-in user is missing, the loop is skipped and the
        // message dialog is always shown. A null number never matches, because
        // equalsIgnoreCase(null) returns false.
        if (mUserDevices != null && mLoginUser != null) {
            for (UserDevice ud : mUserDevices) {
                if (ud.getNemoNumber().equalsIgnoreCase(nemoNumber) && ud.getUserProfileID() == mLoginUser.getId()) {
                    requestAddNemo(mMyDevice.getId(), "", nemoNumber, rules);
                    isMyNemo = true;
                    break;
                }
            }
        }
        // isMyNemo is tested after the loop, so a direct send skips the message dialog.
        if (!isMyNemo) {
            showAddNemoInputDialog(rules);
        }
    }

    /**
     * Picks the action by show type, testing the branches in the order below. The first matching
     * branch runs, and a type matching none of them does nothing.
     */
    private void onOperationButtonPressed() {
        // Adds the person to the address book of mMyDevice. Any exception, including a missing
        // mMyDevice, hides the loading dialog again.
        if (mShowType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_ADD) {
            popupDialog(R.string.loading);
            //直接添加到通讯录
            try {
                String mPhone = mUser.originalCellPhone;
                if (mPhone != null) {
                    // A value shaped "A-B" sends "B". A value without '-' is sent whole. The split
                    // array is kept for the 4122 success branch, which needs at least two parts.
                    String[] phones = mPhone.split("-");
                    mSpiltPhoneArray = phones;
                    if (phones.length >= 2 && phones[1] != null) {
                        mPhone = phones[1];
                    }
                }
                getAIDLService().addAddressBook(mUser.getDisplayName(), mPhone, mMyDevice.getId());
            } catch (Exception e1) {
                hideDialog();
                e1.printStackTrace();
            }
        } else if (mShowType == SEARCH_CIRCLE_NOT_EXIST_USER || mShowType == SEARCH_CIRCLE_NOT_EXIST_USER_BUT_OTHER_CIRCLE_IS_FRIEND) {
            // The privacy choice goes out as a one-rule list keyed by the string form of
            // mMyDevice's id. When mMyDevice is null, mRule is left empty.
            CommunityRules rules = new CommunityRules();
            rules.setAuthName("PRIVACY");
            rules.setAuthValue(mPrivacy);
            List<CommunityRules> mRuleList = new ArrayList<>();
            mRuleList.add(rules);
            mRule = new NemoPrivacy();
            if (mMyDevice != null) {
                mRule.put(String.valueOf(mMyDevice.getId()),mRuleList);
            }
            showAddFriendInputDialog();
        } else if (mOptUser.contains(mShowType)) {
            // Person views resend the current privacy value for mUser with controller type "user".
            final CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), "user", mUser.getId(), rules);
        } else if (mShowType == SEARCH_OTHER_FISH) {
            final CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            addNemo(rules);
        } else if (mShowType == SEARCH_CIRCLE_CONNECT_FISH || mShowType == SEARCH_IS_ADMIN_WATCH_CIRCLE_FISH) {
            final CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            // Device views resend the current privacy value for mDevice with controller type
            // "nemo".
            requestOptPrivacy(mMyDevice.getId(), "nemo", mDevice.getId(), rules);
        }
    }


    /**
     * Toasts the sent notice, finishes every activity still listed in
     * NemoMemberActivity.listActvity, clears that list, then finishes this screen.
     */
    private void addFriendSent() {
        AlertUtil.toastText(R.string.prompt_add_friend_request_sent);
        if (NemoMemberActivity.listActvity != null) {
            for (int i = 0; i < NemoMemberActivity.listActvity.size(); i++) {
                Activity activity = NemoMemberActivity.listActvity.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
            NemoMemberActivity.listActvity.clear();
        }
        finish();
    }

    /**
     * The toast depends on whether addNemo found the device to be the user's own, and is shown
     * only when mMyDevice exists. The listed activities and this screen are then finished as in
     * addFriendSent.
     */
    private void addNemoSent() {
        if (isMyNemo) {
            if (mMyDevice != null) {
                AlertUtil.toastText(R.string.prompt_add_nemo_same_owner);
            }

        } else {
            if (mMyDevice != null) {
                AlertUtil.toastText(R.string.prompt_connect_nemo_request_sent);
            }

        }
        for (int i = 0; i < NemoMemberActivity.listActvity.size(); i++) {
            Activity activity = NemoMemberActivity.listActvity.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        NemoMemberActivity.listActvity.clear();
        finish();
    }

    /**
     * Device type is 1 by default. It is 4 or 5 from the ShowDeviceFilter check on mDevice's
     * serial number, or taken from mNemoInfo's model when there is no device. The avatar comes
     * from mDevice first, then from mNemoInfo, otherwise it is "".
     */
    private void setNemoAvatar() {
        int deviceType = 1;
        String avatarPicture="";
        if (mDevice != null) {
            if(ShowDeviceFilter.isHuaWeiPad(mDevice.getDeviceSN())){
                deviceType = 4;
            }else{
                deviceType = 5;
            }

        } else if (mNemoInfo != null) {
            deviceType = UserDevice.getDeviceType(mNemoInfo.getDeviceModel());
        }

        if (mDevice != null && !BaseUtils.isEmpty(mDevice.getAvatar())) {
            avatarPicture = mDevice.getAvatar();
        } else if (mNemoInfo != null && !BaseUtils.isEmpty(mNemoInfo.getNemoAvatar())) {
            avatarPicture = mNemoInfo.getNemoAvatar();
        }
        mAvatarView.setAvatarUrl(avatarPicture, deviceType);

        // A known avatar is also loaded as the background and blurred with radius 20 above API 17,
        // the same way as setUserPicture.
        if (!BaseUtils.isEmpty(avatarPicture)) {
            imageLoader.loadImage(avatarPicture,
                    mPictureBg, R.drawable.bg_nemo_member, new SimpleImageLoaderCallback<ImageView>() {
                        @Override
                        public void onLoaded(String imgUri, final ImageView imageView, Bitmap bitmap) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                new BlurTask(getApplicationContext(), 20) {
                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }.execute(bitmap);
                            } else {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
        } else {
            // Type 2 can only come from the mNemoInfo model path, and gets a blurred
            // def_puffer_image through GlideHelper. Every other type decodes bg_nemo_member at
            // inSampleSize 8, which is 1/8 of the width and height, so an 800x800 image becomes
            // 100x100.
            if (deviceType == 2) {
                GlideHelper.setBlurImageResource(mPictureBg, R.drawable.def_puffer_image, 20);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_nemo_member,
                        opts);
                mPictureBg.setImageBitmap(bitmap);
            }

        }
    }

    /**
     * Dispatches service results on msg.what. Most branches treat arg1 200 as success, while 4065
     * treats a null obj as success. In each RestMessage switch, error code 5001 goes to
     * goMainActivity. Branches that call hideDialog dismiss the loading dialog before reporting.
     */
    @Override
    public void onMessage(Message msg) {
        if (4065 == msg.what) {
            hideDialog();
            if (msg.obj == null) {
                addFriendSent();

                // After a successful invite the role-based statistic is posted, using the same
                // rule as the operation button click.
                if (mLoginUser != null && deviceNemoCircle != null && deviceNemoCircle.getCircle() != null) {
                    UserProfile manager = deviceNemoCircle.getCircle().getManager();
                    if (manager != null && mLoginUser.getId() == manager.getId()) {
                        EventBus.getDefault().post(new StatIncreaseEvent("11338"));
                    } else if (mPrivacy) {
                        EventBus.getDefault().post(new StatIncreaseEvent("11339"));
                    }
                }
            } else if (msg.obj instanceof RestMessage) {
                // The failure statistic is posted both for a RestMessage reply and for an
                // Exception.
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                RestMessage res = (RestMessage) msg.obj;
                switch (res.getErrorCode()) {
                    case 5001:
                        goMainActivity();
                        break;
                    case 3060:
                        AlertUtil.toastText("Already be friends");
                        break;
                    case 3061:
                        AlertUtil.toastText("Invalid user id");
                        break;
                    case 7003:
                        // Error 7003 gets a dialog with a single confirm button rather than a
                        // toast.
                        new CustomAlertDialog(this).setContent(getString(R.string.error_7003))
                                .setLeftName(getString(R.string.sure)).show();
                        break;
                    default:
                        AlertUtil.toastText("add friend fail");

                        break;
                }
            } else if (msg.obj instanceof Exception) {
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }

        } else if (4124 == msg.what) {
            // This branch leaves the loading dialog alone. A RestMessage with any code other than
            // 5001 gives a generic toast.
            if (msg.arg1 == 200) {
                optMemeberAuthSuccess();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage res = (RestMessage) msg.obj;
                switch (res.getErrorCode()) {
                    case 5001:
                        goMainActivity();
                        break;
                    default:
                        AlertUtil.toastText("Opt failed");
                        break;
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4109 == msg.what) {
            hideDialog();
            // Success finishes the related screens through addNemoSent. Error 4108 has its own
            // message, and other codes get a generic toast.
            if (msg.arg1 == 200) {
                addNemoSent();

            } else if (msg.obj instanceof RestMessage) {
                RestMessage res = (RestMessage) msg.obj;
                switch (res.getErrorCode()) {
                    case 5001:
                        goMainActivity();
                        break;
                    case 4108:
                        AlertUtil.toastText(R.string.error_4108);
                        break;
                    default:
                        AlertUtil.toastText("add nemo failed");
                        break;
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if(4122 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                Intent intent = new Intent();
                String alreadyAddPhone;
                String iconUrl;

                // With fewer than two phone parts or no mUser, the screen finishes without a
                // result. Otherwise it returns result code 1 with the second phone part and the
                // profile picture, so a phone without '-' never sets a result.
                if (mSpiltPhoneArray == null || mSpiltPhoneArray.length < 2 || mUser == null) {
                    LOGGER.info("data error ");
                    finish();
                } else {
                    alreadyAddPhone = mSpiltPhoneArray[1];
                    intent.putExtra("ALREADY_ADD_PHONE", alreadyAddPhone);
                    iconUrl = mUser.getProfilePicture();
                    intent.putExtra("ICON_URL", iconUrl);
                    setResult(1, intent);
                    finish();
                }


            } else if (msg.obj instanceof RestMessage) {
                RestMessage res = (RestMessage) msg.obj;
                switch (res.getErrorCode()) {
                    case 5001:
                        goMainActivity();
                        break;
                    case 7003:
                        AlertUtil.toastText(R.string.error_7003);
                        break;
                    default:
                        AlertUtil.toastText("add nemo failed");
                        break;
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4099 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                Bundle data = msg.getData();
                long birth = data.getLong("birthday");
                SimpleDateFormat birthday = new SimpleDateFormat("yyyy-MM-dd");
                String s = birthday.format(new Date(birth * 1000));
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (6050 == msg.what) {
            // Success with an mUser toasts, returns result code 10501 with the original cell
            // phone, and finishes. A 400 reply expects a RestMessage and shows a dialog only for
            // 7005 or 7002. Other codes show nothing.
            hideDialog();
            if (msg.arg1 == 200) {
                if(mUser!=null){
                    //  加入成功  返回成员页面
                    SystemUtils.showToast(this, getString(R.string.request_sent));
                    Intent intent=new Intent();
                    intent.putExtra("add_new_member_phone",mUser.originalCellPhone);
                    setResult(10501,intent);
                    finish();
                }
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage.getErrorCode() == 7005) {
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                    customAlertDialog.setTitle(getString(R.string.add_failed));
                    customAlertDialog.setContent(getString(R.string.nemo_new_menber_add_fail));
                    customAlertDialog.show();
                } else if (restMessage.getErrorCode() == 7002) {
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                    customAlertDialog.setTitle(getString(R.string.add_failed));
                    customAlertDialog.setContent(getString(R.string.nemo_new_mcircle_enber_add_fail));
                    customAlertDialog.show();
                }
            }
        }
    }

    /**
     * Returns the MonitorStateManager singleton used before starting a device call.
     */
    private MonitorStateManager getStateManager() {
        return MonitorStateManager.getInstance();
    }

    /**
     * Changes only the permission area's visibility. mPrivacy and the label are untouched.
     */
    private void initPrivacy(boolean showPrivay) {
        if (showPrivay) {
            mAnthorityOperationArea.setVisibility(View.VISIBLE);

        } else {
            mAnthorityOperationArea.setVisibility(View.GONE);
        }
    }


    /**
     * Delivered on the main thread, so handlers may touch views. Each known event type casts its
     * object to the type it expects, and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        if ("AUTHORITY_RULES_CHANGE".equals(event.getType())) {
            authorityChange((NotificationContent) event.getObject());
        } else if ("AUTHORITY_SET".equals(event.getType())) {
            authoritySet((NemoCircleOptRestData) event.getObject());
        } else if ("CHANGE_PRIVACY".equals(event.getType())) {
            changePrivacy((Boolean) event.getObject());
        }


    }

    /**
     * Acts only when the user, the requesting device and a circle with a manager are all loaded,
     * and only for the circle's manager. In SEARCH_OTHER_FISH each rule's value sets the area's
     * visibility. Otherwise rules for mUser's own member id are skipped and all other rules are
     * applied. The last applied rule decides, and a null mUser applies none.
     */
    public void authorityChange(NotificationContent contentObject) {
        if (contentObject == null || mLoginUser == null || mMyDevice == null
                || nemoCircle == null || nemoCircle.getManager() == null) {
            return;
        }

        boolean isManager = (mLoginUser.getId() == nemoCircle.getManager().getId());
        ArrayList<CommunityRules> rules = contentObject.getAuthorityRules();
        if (isManager) {
            for (CommunityRules rule : rules) {
                LOGGER.info("authorityChange>rule.getAuthValue()="+rule.getAuthValue() + ">>>isManager=" + isManager + ">>contentObject.getMemberId() =" + contentObject.getMemberId() + ">>mUser.getId()=" + mLoginUser.getId());
                if (SEARCH_OTHER_FISH == mShowType) {
                    initPrivacy(rule.getAuthValue());
                } else {
                    if (mUser != null) {
                        if (contentObject.getMemberId() == mUser.getId()) {
                            continue;
                        } else {
                            initPrivacy(rule.getAuthValue());
                        }
                    }
                }
            }

        }
    }

    /**
     * Each rule overwrites mPrivacy, so the last rule in the array wins. The label is not
     * refreshed here; it changes the next time code sets it, for example in onActivityResult.
     */
    public void authoritySet(NemoCircleOptRestData contentObject) {
        if (contentObject == null) {
            return;
        }
        CommunityRules[] rules = contentObject.getRules();
        if (rules != null) {
            for (CommunityRules rule : rules) {
                mPrivacy = rule.getAuthValue();
            }
        }
    }

    /**
     * Stores the new value only. The permission label and area are not updated.
     */
    public void changePrivacy(Boolean privacy) {
        mPrivacy = privacy;
    }

    private void optMemeberAuthSuccess() {

    }



}
