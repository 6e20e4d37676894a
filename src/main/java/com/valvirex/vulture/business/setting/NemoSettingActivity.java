/*
 * Shows and edits the settings of one device and its circle: name, avatar, notification and call
 * toggles, voice-shopping options, unbinding and an optional phone-binding row. The device arrives
 * through the ARouterXiaoyuInterceptor.preHandle callback in onCreate, which sets mNemoDevice and
 * mNemoId (mNemoId stays 0 until that callback succeeds). When the view and service are ready, the
 * activity loads the login user, the circle, the face metadata request and the device Config, then
 * fills the toggles and starts LoadCirclesMemeberTask. Toggle changes go back to the service
 * through the updateNemoConfig or updateUserDeviceConfig helpers. Replies to asynchronous service
 * calls arrive as Messages on MessageHandler, and EventBus events refresh the config, account,
 * permissions and phone-binding state.
 */
package com.valvirex.vulture.business.setting;

import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.FaceMetaData;
import com.valvirex.android.rest.model.FaceMetaResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.Formatter;
import com.valvirex.android.utils.IntentUtil;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.MainPageState;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.ARouterXiaoyuInterceptor;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandler;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.NemoAvatarLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuUnbindEvent;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import app.config8.UnicomBindUpdateEvent;
import app.config8.UnicomDevice;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomDeviceHelper;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this activity with ARouter under this path, so other code can open it by path instead
 * of by class.
 */
@Route(path = "/xiaoyu/NemoSettingActivity")
public class NemoSettingActivity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches before it reads a "key_users" list of
     * FaceMetaData from the returned intent.
     */
    public static int SELECTION_REQUEST_CODE = 100;

    private final static Logger LOGGER = LoggerFactoryXY.getLogger("NemoSettingActivity");
    private LinearLayout changeManagerLayout;

    /**
     * Reused list that the background circle task clears and refills on each run; the task returns
     * this same instance.
     */
    private ArrayList<NemoCircleCollModel> modelColls;

    /**
     * Written both in onViewAndServiceReady and in the background task, but only
     * onViewAndServiceReady copies it into nemoTitleTV.
     */
    private String title;

    private String nemoNumber;

    public static final String MNEMO_DEVICE = "mNemo_Device";

    public static final String KEY_DEVICE = "key_device";

    /**
     * Intent extra key under which mNemoId is passed, as a long, to ChangeManagerActivity and
     * NemoAvatarSettingActivity.
     */
    public static final String KEY_DEVICE_ID = "ep_id";

    /**
     * Taken from the circle found by device id in onViewAndServiceReady; stays 0 if that lookup
     * returns null, and the background task then queries circle 0.
     */
    private long circleId;

    private LinearLayout layout_nemo_pic;

    private RelativeLayout action_else_setting;

    /**
     * Login user from the service; stays null if the remote call throws, and reloadData checks for
     * that before using it.
     */
    private UserProfile currentUser;

    /**
     * Set by the background task from the current user's membership entry in the circle; with
     * privacy it allows the avatar row and the ADD action.
     */
    private boolean loginUserHasPrivacy;

    private ImageView mEditorImageView;

    private ImageView nemoAvatarBgImageView;

    private TextView nemo_number_tv;

    private DeviceAvatarView nemo_picture;

    private TextView nemoTitleTV;

    /**
     * Device id every config update and avatar message is keyed on; 0 until the interceptor
     * callback delivers the device.
     */
    public long mNemoId = 0;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    /**
     * Latest circle task; loadNemoCircle cancels it while it is running before starting a
     * replacement.
     */
    private LoadCirclesMemeberTask mLoadTask;

    /**
     * Device Config from the service. The toggle listeners write into it before sending each
     * update, and notifyNemoConfigChanged replaces it only with a Config that has the same id.
     */
    private Config mUserDeviceConfig;

    /**
     * Last face list received, either from a FaceMetaResponse message or from the selection screen
     * result.
     */
    private ArrayList<FaceMetaData> mFaceList;

    /**
     * Created lazily by getMessenger and then reused, so every reply goes to one MessageHandler.
     */
    private Messenger messenger;

    // 联通一键登录手机号
    private UnicomDevice mCurrentUnicomDevice;
    /**
     * Divider, row and label of the phone-binding item; handleUnicomLayout makes them visible and
     * sets the label.
     */
    private View mUnicomSplit;
    private View mUnicomLayout;
    private TextView mUnicomBindText;

    /**
     * Shared by four toggles and dispatched on the view id. Each branch first copies the new state
     * into mUserDeviceConfig so the local Config matches the screen, then sends it. The two
     * notification toggles use the per-user string map of updateUserDeviceConfig; the stranger and
     * go-home toggles use the name/value/reboot list of updateNemoConfig.
     */
    SettingSlipButton.OnChangedCarryViewListener notifyToggleListener = new SettingSlipButton.OnChangedCarryViewListener() {
        @Override
        public void onChanged(boolean checkState, View buttonView) {
            // Returns early only when the service reports an inactive network; then nothing is
            // stored, sent or counted.
            if (!alertNoNetworkToast()) {
                return;
            }
            if (buttonView.getId() == R.id.nemo_setting_video_trips_me) {
                // Stored as the strings "true"/"false", because setUserDeviceConfig reads these
                // two fields back as strings with equalsIgnoreCase.
                mUserDeviceConfig.setReceiveCallNemoNotification(
                        mVideoTripsToggle.isChecked() ? "true" : "false");
                updateUserDeviceConfig("receiveCallNemoNotification",
                        mVideoTripsToggle.isChecked(), mNemoId);
                EventBus.getDefault().post(new StatEvent("nemo_setting_video_trips_me",
                        new String[] { mVideoTripsToggle.isChecked() ? "true" : "false" }));
                // The counter event is posted only when call notifications are turned off.
                if (!mVideoTripsToggle.isChecked()) {
                    EventBus.getDefault().post(new StatIncreaseEvent("settings_someone_video_call_notification_off"));
                }
            } else if (buttonView.getId() == R.id.nemo_setting_see_screen_trips_me) {
                mUserDeviceConfig.setReceiveWatchNemoNotification(
                        mSeeScreenTripsToggle.isChecked() ? "true" : "false");
                updateUserDeviceConfig("receiveWatchNemoNotification",
                        mSeeScreenTripsToggle.isChecked(), mNemoId);
                EventBus.getDefault().post(new StatEvent("nemo_setting_see_screen_trips_me",
                        new String[] { mSeeScreenTripsToggle.isChecked() ? "true" : "false" }));
                // The counter event is posted only when watch notifications are turned on, the
                // reverse of the call toggle above.
                if (mSeeScreenTripsToggle.isChecked()) {
                    EventBus.getDefault().post(new StatIncreaseEvent("settings_someone_watch_notification_on"));
                }
            } else if (buttonView.getId() == R.id.nemo_setting_stranger_incall) {
                mUserDeviceConfig.setAllowStranger(mNemoSettingStrangerIncallToggle.isChecked());
                updateNemoConfig("allowStranger", mNemoSettingStrangerIncallToggle.isChecked(),
                        mNemoId);

            } else if (buttonView.getId() == R.id.nemo_setting_go_back_home_trips) {
                mUserDeviceConfig.setEnableWatchRing(mNemoSettingGoBackHomeTripsToggle.isChecked());
                updateNemoConfig("enableWatchRing", mNemoSettingGoBackHomeTripsToggle.isChecked(),
                        mNemoId);
                // Statistics payload for the go-home toggle is a single entry, "remind" mapped to
                // "on" or "off".
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("remind", mNemoSettingGoBackHomeTripsToggle.isChecked() ? "on" : "off");
                StatisticsUtil.onEvent("c0200800009", event);
            }
        }

    };

    /**
     * Handles the two shopping toggles, where the face check depends on the allow toggle. Turning
     * allow on shows the face-check row. Turning it off forces the face check off and hides both
     * dependent rows. The face toggle shows or hides the family-member row. Both current states
     * are then uploaded together.
     */
    SettingSlipButton.OnChangedCarryViewListener shoppingListener = new SettingSlipButton.OnChangedCarryViewListener() {
        @Override
        public void onChanged(boolean checkState, View buttonView) {
            if (!alertNoNetworkToast()) {
                return;
            }
            if (buttonView.getId() == R.id.nemo_setting_allow_shopping) {
                EventBus.getDefault().post(new StatEvent("nemo_setting_allow_shopping", new String[] { checkState ? "true" : "false" }));
                if (checkState) {
                    setCheckFaceShopoingVisible();
                } else {
                    // Unchecking here makes the upload below send voiceShoppingVeriOn false
                    // whenever voiceShoppingOn is false, e.g. allow off gives [voiceShoppingOn
                    // false, voiceShoppingVeriOn false].
                    mCheckFaceShoppingToggle.setChecked(false);
                    setCheckFaceShoppingGone();
                    setAllowFamilyMemberItemGone(); // 设置成员列表隐藏
                }

            } else if (buttonView.getId() == R.id.nemo_setting_check_face_can_shopping) {
                EventBus.getDefault().post(new StatEvent("nemo_setting_check_face_can_shopping", new String[] { checkState ? "true" : "false" }));
                if (checkState) {
                    setAllowFamilyMemberItemVisible();
                } else {
                    setAllowFamilyMemberItemGone();
                }
            }
            // 更新服务器
            try {
                // Must run after the branches above, because upLoadShoppingServer reads the
                // toggles' checked states at call time.
                upLoadShoppingServer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Views of the shopping section, each paired with its divider line so that row and line are
     * shown or hidden together.
     */
    private View mLineAllowFamily;
    private View mNemoCheckShoppingItem;
    private View mLineSeeSendMsg;
    private View mItemAllowShopping;
    private TextView btn_exit_family_circle;
    private long appDeviceId;
    private SettingSlipButton mVideoTripsToggle;
    private SettingSlipButton mSeeScreenTripsToggle;
    private SettingSlipButton mAllowShoppingToggle;
    private SettingSlipButton mCheckFaceShoppingToggle;
    private View mSelectFamilyMember;
    private LinearLayout mShopping;
    private SettingSlipButton mNemoSettingGoBackHomeTripsToggle;
    private View nemo_setting_go_back_home_trips_topline, nemo_setting_go_back_home_trips_layout;

    /**
     * Device being configured. It is null until the interceptor callback runs, is replaced by
     * changUserProfile, and is read by the name, avatar and unbind paths.
     */
    private UserDevice mNemoDevice;

    private NemoNettoolAdvice nemoNettoolAdvice;

    /**
     * Written by the background task and read in onPostExecute; the local variable with the same
     * name in onViewAndServiceReady does not touch this field.
     */
    private NemoCircle nemoCircle;

    private SettingSlipButton mNemoSettingStrangerIncallToggle;

    private LinearLayout lin_inform_setting;

    /**
     * Serial and client id come from intent extras; they pick the phone-binding device and are
     * carried in every XiaoyuUnbindEvent posted after an unbind or exit.
     */
    private String deviceSn;
    private String clientId;

    /**
     * Both flags are computed in setUserDeviceConfig and gate renaming and avatar editing. They
     * start false, so editing is disabled until the first computation.
     */
    private boolean isMyDevice = false;
    private boolean privacy = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of super.onCreate and setBaseContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_nemo_setting);
        setNavigationTitle(R.string.action_settings);
        // Paired with the unregister call in onDestroy; the two @Subscribe methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new StatIncreaseEvent("setting_activity_enter_count"));
        mVideoTripsToggle = (SettingSlipButton) findViewById(
                R.id.nemo_setting_video_trips_me);
        mSeeScreenTripsToggle = (SettingSlipButton) findViewById(
                R.id.nemo_setting_see_screen_trips_me);

        // 购物设置
        mAllowShoppingToggle = (SettingSlipButton) findViewById(
                R.id.nemo_setting_allow_shopping);
        mCheckFaceShoppingToggle = (SettingSlipButton) findViewById(
                R.id.nemo_setting_check_face_can_shopping);
        // 允许成员，NEMO消息布局
        mSelectFamilyMember = findViewById(R.id.item_allow_family_member);
        mLineAllowFamily = findViewById(R.id.line_allow_family_shopping);
        mItemAllowShopping = findViewById(R.id.rl_allow_shopping);
        // 购物验证
        mNemoCheckShoppingItem = findViewById(R.id.nemo_setting_rl_see_check_shopping);
        mLineSeeSendMsg = findViewById(R.id.line_see_send_msg_for_me);

        action_else_setting = (RelativeLayout) findViewById(R.id.action_else_setting);
        // These sections start hidden; their click listeners are still attached in
        // setItemListener.
        action_else_setting.setVisibility(View.GONE);
        btn_exit_family_circle = (TextView) findViewById(R.id.btn_exit_family_circle);

        nemoTitleTV = (TextView) findViewById(R.id.nemo_name);
        nemo_number_tv = (TextView) findViewById(R.id.nemo_number_tv);
        mEditorImageView = (ImageView) findViewById(R.id.editor);
        nemoAvatarBgImageView = (ImageView) findViewById(R.id.bg_Operation_background_black);
        changeManagerLayout = (LinearLayout) findViewById(R.id.change_manager_layout);
        changeManagerLayout.setVisibility(View.GONE);

        lin_inform_setting = (LinearLayout) findViewById(R.id.lin_inform_setting);
        lin_inform_setting.setVisibility(View.GONE);
        mShopping = (LinearLayout) findViewById(R.id.ll_shopping);
        mShopping.setVisibility(View.GONE);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        layout_nemo_pic = (LinearLayout) findViewById(R.id.layout_nemo_pic);
        nemo_picture = (DeviceAvatarView) findViewById(R.id.layout_nemo_picture);
        nemo_setting_go_back_home_trips_layout = findViewById(
                R.id.nemo_setting_go_back_home_trips_layout);
        nemo_setting_go_back_home_trips_topline = findViewById(
                R.id.nemo_setting_go_back_home_trips_topline);
        mNemoSettingGoBackHomeTripsToggle = (SettingSlipButton) findViewById(
                R.id.nemo_setting_go_back_home_trips);
        mNemoSettingStrangerIncallToggle = (SettingSlipButton) findViewById(
                R.id.nemo_setting_stranger_incall);

        // Needs the views looked up above, because it attaches listeners to action_else_setting,
        // btn_exit_family_circle, changeManagerLayout and mSelectFamilyMember.
        setItemListener();
        modelColls = new ArrayList<>();

        // The rename dialog opens only for the owner or a user with privacy; both flags are false
        // until setUserDeviceConfig runs, so early taps do nothing.
        findViewById(R.id.layout_nemo_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyDevice || privacy) {
                    showInputDialog();
                }
            }
        });

        // Shows the no-network alert on entry; the returned flag is ignored here.
        alertNoNetworkToast();

        // The extra keys must match exactly what the caller puts into the intent, including their
        // spelling.
        deviceSn = getIntent().getStringExtra("_key_deice_sn_");
        clientId = getIntent().getStringExtra("_key_client_id_");

        LOGGER.info("onCreate# XiaoyuUnbindEvent=> deviceSn=" + deviceSn + ", clientId=" + clientId);

        // 联通一键登录手机号
        mUnicomSplit = findViewById(R.id.id_unicom_split);
        mUnicomLayout = findViewById(R.id.id_layout_unicom);
        mUnicomBindText = (TextView) findViewById(R.id.id_unicom_bind_text);
        // The phone-binding row applies only when isPuffer1cUnicom accepts the client id. With no
        // cached device for the serial, getDeviceInfo requests one and the row appears later
        // through onUnicomBindUpdateEvent.
        if (UnicomDeviceHelper.getInstance().isPuffer1cUnicom(clientId)) {
            mCurrentUnicomDevice = UnicomDeviceHelper.getInstance().getUnicomDeviceByDeviceSn(deviceSn);
            if (mCurrentUnicomDevice == null) {
                UnicomDeviceHelper.getInstance().getDeviceInfo(clientId, deviceSn);
            } else {
                handleUnicomLayout();
            }
        }

        // responseCode: 2 失败, 0 成功
        ARouterXiaoyuInterceptor.preHandle(this, this.getIntent(), (responseCode, intent, object) -> {
            if (2 == responseCode) {
                finish();
            } else if (0 == responseCode) {
                mNemoDevice = (UserDevice) object[0];
                // Publishes the device to MainPageState before the rest of the setup.
                MainPageState.setSettingDevice(mNemoDevice);
                mNemoId = mNemoDevice.getId();
                // Shows the cached protected-shopping names right away; updateFaceList writes this
                // cache whenever a face list arrives.
                String protectedShopping = LocalConfigPreference.INSTANCE
                        .getProtectedShopping(mNemoId);
                if (protectedShopping != null && protectedShopping.length() > 0) {
                    ((TextView) findViewById(R.id.nemo_setting_family_peoples))
                            .setText(protectedShopping);
                }
                LOGGER.info("mNemoId: " + mNemoId + "\u3001 mNemoDevice\uff1a " + mNemoDevice
                        + ">>>>>>>>>>>>>>>>>>>>>>");
                if (mNemoDevice != null) {
                    nemo_picture.setDeviceType(mNemoDevice.getDeviceType());
                    // The flag has no effect in setNemoAvatar, so this call and the one after the
                    // circle loads do the same work.
                    setNemoAvatar(false);
                    // The go-home row is shown here unless isHuaWeiPad matches the serial;
                    // setUserDeviceConfig may hide it again later based on permissions.
                    if (!ShowDeviceFilter.isHuaWeiPad(mNemoDevice.getDeviceSN())) {
                        nemo_setting_go_back_home_trips_layout.setVisibility(View.VISIBLE);
                        nemo_setting_go_back_home_trips_topline.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns true, letting the action go on, when the service or network state is missing or the
     * remote call throws; only a network state that reports itself inactive blocks and alerts.
     */
    private boolean alertNoNetworkToast() {
        try {
            if (ServiceGetter.get() != null && ServiceGetter.get().getNetworkState() != null) {
                if (!ServiceGetter.get().getNetworkState().isActive()) {
                    AlertUtil.alertNoNetwork();
                    return false;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void setItemListener() {
        action_else_setting.setOnClickListener(this);
        btn_exit_family_circle.setOnClickListener(this);
        changeManagerLayout.setOnClickListener(this);
        // The family-member row gets its own listener, so taps on it never reach this activity's
        // onClick.
        mSelectFamilyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击暂不处理
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On an early resume mUserDeviceConfig or currentUser is still null and reloadData does
        // nothing; onViewAndServiceReady calls it again once both are loaded.
        reloadData();
        Log.d("layout_nemo_pic", "onResume =>");
    }

    /**
     * Called in onViewAndServiceReady after reloadData has set the shopping toggles, so those
     * first setChecked calls run before this class attaches any listener.
     */
    private void setListener() {
        mVideoTripsToggle.setOnChangedListener(notifyToggleListener);
        mSeeScreenTripsToggle.setOnChangedListener(notifyToggleListener);
        mAllowShoppingToggle.setOnChangedListener(shoppingListener);
        mCheckFaceShoppingToggle.setOnChangedListener(shoppingListener);
        mNemoSettingStrangerIncallToggle.setOnChangedListener(notifyToggleListener);
        mNemoSettingGoBackHomeTripsToggle.setOnChangedListener(notifyToggleListener);
    }

    /**
     * Each of these helpers toggles a row together with its divider line.
     */
    private void setAllowFamilyMemberItemVisible() {
        mSelectFamilyMember.setVisibility(View.VISIBLE);
        mLineAllowFamily.setVisibility(View.VISIBLE);
    }

    private void setCheckFaceShopoingVisible() {
        mNemoCheckShoppingItem.setVisibility(View.VISIBLE);
        mLineSeeSendMsg.setVisibility(View.VISIBLE);
    }

    private void setAllowFamilyMemberItemGone() {
        mSelectFamilyMember.setVisibility(View.GONE);
        mLineAllowFamily.setVisibility(View.GONE);
    }

    private void setCheckFaceShoppingGone() {
        mNemoCheckShoppingItem.setVisibility(View.GONE);
        mLineSeeSendMsg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the views registered in setItemListener with this activity as listener can reach
        // this method.
        if (view.getId() == R.id.item_allow_family_member) {
            // 不处理
        } else if (view.getId() == R.id.action_else_setting) {
            if (!alertNoNetworkToast()) {
                return;
            }
            String version = CommonDef.getAppVersionName(getApplicationContext());
            // Passed into the config page URL; per the inline note 0 selects an in-app intent and
            // 1 a web page.
            int type = 1; // 0 app intent; 1 web ;
            // Builds the device config page URL from the device id, the app's version name and the
            // type, then opens it as a web page titled with the device-detail string.
            IntentUtil.loadWebPage(NemoSettingActivity.this, Uris.getNemoConfigPageUrl(
                    mNemoDevice.getId(), version, type).toString(),
                    getString(R.string.device_detail_nemo_setting));
        } else if (view.getId() == R.id.btn_exit_family_circle) {
            // Starts unbinding; MessageHandler's 4102 branch hides the dialog and shows the result
            // of an unbind.
            DeviceHelper.unbindDevice(this, mNemoDevice.getId());
        } else if (view.getId() == R.id.change_manager_layout) {
            Intent intent = new Intent(NemoSettingActivity.this, ChangeManagerActivity.class);
            // Passes mNemoId as a long so ChangeManagerActivity can read it back with the same
            // key.
            intent.putExtra(KEY_DEVICE_ID, mNemoId);
            startActivity(intent);
        }
    }

    /**
     * Runs the main load in order: login user, circle by device id, face metadata request, device
     * Config, shopping rows, labels, listeners, permission-based visibility, then the circle task.
     * These queries use mNemoId, which is 0 if the interceptor callback has not delivered the
     * device yet.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAIDL iService) {
        currentUser = null;
        try {
            currentUser = iService.getLoginUser();
            LOGGER.info("currentUser: " + currentUser.toString() + ">>>>>>>>>>>>>>>>>>>>>>");
        } catch (RemoteException ignored) {
        }
        try {
            // Local variable; it only supplies circleId, title and nemoNumber, while the field of
            // the same name is filled by the background task.
            NemoCircle nemoCircle = iService.queryNemoCircleByDeviceId(mNemoId);
            if (nemoCircle != null) {
                circleId = nemoCircle.getId();
                title = nemoCircle.getNemo().getDisplayName();
                nemoNumber = nemoCircle.getNemo().getNemoNumber();
                LOGGER.info("circle: " + nemoCircle.toString() + ">>>>>>>>>>>>>>>>>>>>>>");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {
            // Its return value is not used here; the list is applied in MessageHandler's 6024
            // branch when a FaceMetaResponse arrives.
            iService.getFaceMeta(mNemoId, "buyguard");

            mUserDeviceConfig = getAIDLService().getUserDeviceConfigById(mNemoId);

        } catch (RemoteException ignored) {
        }
        // Called again now that mUserDeviceConfig and currentUser may both be set, so the shopping
        // rows reflect the fetched Config.
        reloadData();
        if (nemoNumber != null) {
            nemo_number_tv.setText(nemoNumber);
        }
        if (title != null) {
            nemoTitleTV.setText(title);
        }
        setListener();
        // setUserDeviceConfig reads fields of the Config it receives, so mUserDeviceConfig must be
        // non-null by this point.
        setUserDeviceConfig(mUserDeviceConfig);
        // Last step, so the task reads the circleId set above.
        loadNemoCircle();
    }

    /**
     * 加载圈子
     */
    protected void loadNemoCircle() {
        // Without the service the circle cannot be queried, and no task is started.
        if (getAIDLService() == null) {
            return;
        }
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // Interrupts a task that is still running before replacing it, so only the newest task
            // keeps mLoadTask.
            mLoadTask.cancel(true);
        }
        mLoadTask = new LoadCirclesMemeberTask();
        mLoadTask.execute();
    }

    /**
     * 展示圈子数据.
     * <p>
     * 异步任务加载圈子.
     */
    private class LoadCirclesMemeberTask extends AsyncTask<Void, Void, ArrayList<NemoCircleCollModel>> {

        /**
         * Builds the member grid: users except the manager, devices except this one, then action
         * entries. Per-member privacy is kept only for the owner. Example with manager M, users A
         * (privacy true) and B, devices self and D: the owner gets A(true), B(false), D, ADD,
         * DELETE; a non-owner with privacy gets A(false), B(false), D(false), ADD.
         */
        @Override
        protected ArrayList<NemoCircleCollModel> doInBackground(Void... params) {
            try {
                nemoCircle = getAIDLService().queryNemoCircleById(circleId);
            } catch (RemoteException ignored) {
            }
            // 如果没有圈子在返回圈子列表页面
            if (nemoCircle == null) {
                finish();
                return null;
            }
            // Compares membership ids with currentUser, so the login user must have loaded before
            // the task runs.
            loginUserHasPrivacy = checkLoginUserHasPrivacy(nemoCircle);
            nemoNettoolAdvice = queryUnreadNemoNettoolAdvice(mNemoId);

            title = nemoCircle.getNemo().getDisplayName();
            nemoNumber = nemoCircle.getNemo().getNemoNumber();
            modelColls.clear();
            // Entries with no user are logged and skipped, and the manager is left out of the
            // grid.
            for (UserNemoCircle up : nemoCircle.getUsers()) {
                if (up.getUser() == null) {
                    L.e("up.getUser() is null !, up:" + up);
                    continue;
                }
                if (up.getUser().getId() == nemoCircle.getManager().getId()) {
                    // 管理员不加入列表
                } else if (isMyDevice) {
                    modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(),
                            up.getPrivacy() != null && up.getPrivacy().booleanValue()));
                } else {
                    modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(), false));
                }
            }
            for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
                if (dp.getDevice() == null) {
                    L.e("dp is null !, dp:" + dp.toString());
                    continue;
                }
                // The device whose settings are open is left out of the grid; other devices follow
                // the same owner rule as users.
                if (dp.getDevice().getId() == nemoCircle.getNemo().getId()) {
                    // 当前nemo不加入列表
                } else if (isMyDevice) {
                    modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(),
                            dp.getPrivacy().booleanValue()));
                } else {
                    modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false));
                }

            }
            // The owner gets both ADD and DELETE actions, a member with privacy only ADD, and
            // anyone else no action entries.
            if (isMyDevice) {
                // 管理员可添加和删除成员
                modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION,
                        NemoCircleCollModel.ActionType.ADD));

                modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION,
                        NemoCircleCollModel.ActionType.DELETE));
            } else if (loginUserHasPrivacy) {
                modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION,
                        NemoCircleCollModel.ActionType.ADD));
            }
            return modelColls;
        }

        @Override
        protected void onPostExecute(
                ArrayList<NemoCircleCollModel> collModels) {
            // Null means the circle was not found; the avatar and click setup are skipped.
            if (collModels != null) {
                setNemoAvatar(true);
                // The avatar click handler is attached only for the circle manager or a member
                // with privacy.
                if (currentUser.getId() == nemoCircle.getManager().getId() || loginUserHasPrivacy) {
                    // setOnClickListener makes a view clickable, so the prior state is saved and
                    // restored after it; that keeps the clickability setUserDeviceConfig chose.
                    boolean clickable = layout_nemo_pic.isClickable();
                    layout_nemo_pic.setOnClickListener(v -> {
                        Log.d("layout_nemo_pic", "onPostExecute=> privacy:" + privacy + " isMyDevice:" + isMyDevice);
                        // Rechecks the permission flags at tap time, since setUserDeviceConfig may
                        // have recomputed them after the listener was attached.
                        if (!privacy && !isMyDevice) {
                            return;
                        }
                        Intent i = new Intent(NemoSettingActivity.this, NemoAvatarSettingActivity.class);
                        i.putExtra(KEY_DEVICE_ID, mNemoId);
                        // The current avatar URL is passed only when the device has one.
                        if (mNemoDevice != null && mNemoDevice.getAvatar() != null) {
                            i.putExtra("KEY_AVATAR_URL", mNemoDevice.getAvatar());
                        }
                        startActivity(i);
                    });
                    layout_nemo_pic.setClickable(clickable);
                }
            }
        }
    }

    /**
     * Acts only on an update for the same device whose owner profile id changed. It swaps in the
     * new device, republishes it and recomputes permissions and toggles; the Config in
     * mUserDeviceConfig must already be loaded.
     */
    public void changUserProfile(UserDevice dev) {
        if (dev != null && mNemoDevice != null) {
            if (dev.getId() == mNemoDevice.getId()
                    && dev.getUserProfileID() != mNemoDevice.getUserProfileID()) {
                mNemoDevice = dev;
                MainPageState.setSettingDevice(mNemoDevice);
                setUserDeviceConfig(mUserDeviceConfig);
            }
        }
    }

    /**
     * Computes isMyDevice (login user owns the device), privacy (from the service) and whether
     * isHuaWeiPad matches the serial. It then applies the visibility rules and sets the four
     * toggles from the Config. Any exception is only logged, and flags not yet reached keep their
     * earlier values.
     */
    private void setUserDeviceConfig(Config nemoConfig) {
        boolean isHuaWeiDevice = false;
        try {
            isMyDevice = mNemoDevice != null && currentUser != null
                    && currentUser.getId() == mNemoDevice.getUserProfileID();
            if (mNemoDevice != null) {
                // A remote failure here leaves privacy at its previous value, because the catch
                // below only logs.
                privacy = getAIDLService().getPrivacyInDevice(mNemoDevice.getId());
            }
            if (mNemoDevice != null) {
                String deviceSNHisense = mNemoDevice.getDeviceSN();

                if (ShowDeviceFilter.isHuaWeiPad(deviceSNHisense)) {
                    isHuaWeiDevice = true;
                }
            }
        } catch (Exception e) {
            LOGGER.info(e + "");
        }

        // Without privacy, a non-owner loses every edit affordance, the stranger row and the
        // go-home row, while the owner only loses the inform-phone title. With privacy, the edit
        // affordances and the stranger row are shown, and the go-home row is shown unless the
        // device matched isHuaWeiPad.
        if (!privacy) {
            if (!isMyDevice) {
                layout_nemo_pic.findViewById(R.id.layout_nemo_picture_right_icon)
                        .setVisibility(View.GONE);
                layout_nemo_pic.setClickable(false);
                findViewById(R.id.layout_nemo_name).setClickable(false);
                mEditorImageView.setVisibility(View.GONE);
                findViewById(R.id.nemo_setting_stranger_incall_area).setVisibility(View.GONE);
                findViewById(R.id.nemo_setting_stranger_incall_topline)
                        .setVisibility(View.GONE);
                nemo_setting_go_back_home_trips_layout.setVisibility(View.GONE);
                nemo_setting_go_back_home_trips_topline.setVisibility(View.GONE);
            }
            findViewById(R.id.lin_inform_phone_title).setVisibility(View.GONE);
            if (isHuaWeiDevice) {
                findViewById(R.id.nemo_setting_stranger_incall_topline)
                        .setVisibility(View.GONE);
            }
        } else {
            layout_nemo_pic.findViewById(R.id.layout_nemo_picture_right_icon)
                    .setVisibility(View.VISIBLE);
            layout_nemo_pic.setClickable(true);
            findViewById(R.id.layout_nemo_name).setClickable(true);
            mEditorImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.nemo_setting_stranger_incall_area).setVisibility(View.VISIBLE);
            if (isHuaWeiDevice) {
                nemo_setting_go_back_home_trips_layout.setVisibility(View.GONE);
                nemo_setting_go_back_home_trips_topline.setVisibility(View.GONE);
            } else {
                nemo_setting_go_back_home_trips_layout.setVisibility(View.VISIBLE);
                nemo_setting_go_back_home_trips_topline.setVisibility(View.VISIBLE);
            }
        }
        // This method only hides the exit button: once hidden for a matched owner, it stays
        // hidden.
        if (isHuaWeiDevice && isMyDevice) {
            btn_exit_family_circle.setVisibility(View.GONE);
        }

        // Any value except "false" in any letter case counts as on, so an unexpected string such
        // as "yes" turns the toggle on.
        if (nemoConfig.getReceiveCallNemoNotification().equalsIgnoreCase("false")) {
            mVideoTripsToggle.setChecked(false);
        } else {
            mVideoTripsToggle.setChecked(true);
        }
        if (nemoConfig.getReceiveWatchNemoNotification().equalsIgnoreCase("false")) {
            mSeeScreenTripsToggle.setChecked(false);
        } else {
            mSeeScreenTripsToggle.setChecked(true);
        }
        LOGGER.info("setUserDeviceConfig ==> isEnableWatchRing:" + nemoConfig.isEnableWatchRing());

        // These two Config fields are booleans, unlike the string-valued notification fields
        // above.
        if (!nemoConfig.isEnableWatchRing()) {
            mNemoSettingGoBackHomeTripsToggle.setChecked(false);
        } else {
            mNemoSettingGoBackHomeTripsToggle.setChecked(true);
        }

        LOGGER.info("setUserDeviceConfig ==> getAllowStranger:" + nemoConfig.getAllowStranger());
        LOGGER.info("setUserDeviceConfig ==> config :" + nemoConfig.toString());
        if (nemoConfig.getAllowStranger()) {
            mNemoSettingStrangerIncallToggle.setChecked(true);
        } else {
            mNemoSettingStrangerIncallToggle.setChecked(false);
        }

        if (isMyDevice || !isMyDevice && privacy) {
        } else {
        }
    }

    @Override
    protected Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new MessageHandler(this));
        }
        return messenger;
    }

    /**
     * Routes service replies by msg.what to the activity instance that SafeHandler passes in as
     * host.
     */
    private final class MessageHandler extends SafeHandler<NemoSettingActivity> {

        private MessageHandler(NemoSettingActivity host) {
            super(host);
        }

        @Override
        public void handleMessage(NemoSettingActivity host, Message msg) {
            // This check is separate from the chain below, so a 6024 message is also compared
            // against the other codes.
            if (6024 == msg.what && msg.obj instanceof FaceMetaResponse) {
                FaceMetaResponse response = (FaceMetaResponse) msg.obj;
                host.updateFaceList(response.getData());
            }
            // On an unbind reply, arg1 of 200 shows success, returns to the main page and posts an
            // unbind event. With 400, arg2 picks an English message and only known codes show a
            // toast. Any other arg1 takes the same path as 200.
            if (4102 == msg.what) {// 删除设备
                host.hideDialog();
                if (msg.arg1 == 200) {
                    SystemUtils.showToast(NemoSettingActivity.this, R.string.unbind_device_succeed);
                    host.goMainActivity();
                    EventBus.getDefault().post(new XiaoyuUnbindEvent(XiaoyuUnbindEvent.TYPE_UNBIND, host.deviceSn, host.clientId));
                } else if (msg.arg1 == 400) {
                    String message = null;
                    switch (msg.arg2) {
                        // 2008 Invalid Device SN.	设备序列号无效。
                        case 2008:
                            message = "Invalid Device SN.";
                            break;

                        // 4002 {"message":"Device this device binded to other user."}	设备已绑定到其他用户。
                        case 4002:
                            message = "Device this device binded to other user.";
                            break;

                        case 4003:
                            message = "Device not binded.";
                            break;
                    }
                    if (!TextUtils.isEmpty(message)) {
                        SystemUtils.showToast(NemoSettingActivity.this, message);
                    }
                } else {
                    SystemUtils.showToast(NemoSettingActivity.this, R.string.unbind_device_succeed);
                    host.goMainActivity();
                    EventBus.getDefault().post(new XiaoyuUnbindEvent(XiaoyuUnbindEvent.TYPE_UNBIND, host.deviceSn, host.clientId));
                }
            } else if (4108 == msg.what) {

                host.hideDialog();
                if (msg.arg1 == 200) {
                    EventBus.getDefault().post(new StatIncreaseEvent("settings_remove_nemo_succ"));
                    SystemUtils.showToast(NemoSettingActivity.this, R.string.exit_circle_succeed);
                    host.goMainActivity();
                    EventBus.getDefault().post(new XiaoyuUnbindEvent(XiaoyuUnbindEvent.TYPE_UNBIND, host.deviceSn, host.clientId));
                } else if (msg.arg1 == 400) {
                    String message = null;
                    switch (msg.arg2) {
                        case 1001:
                            message = "Invalid parameter";
                            break;
                        case 5001:
                            message = "nemoId not exist.";
                            break;
                    }
                    if (!TextUtils.isEmpty(message)) {
                        SystemUtils.showToast(NemoSettingActivity.this, message);
                    }
                }
            } else if (4105 == msg.what) {
                host.hideDialog();
                if (msg.arg1 == 200) {
                    String nemoName = (String) msg.obj;
                    host.setNemoName(nemoName);
                    host.mNemoDevice.setDisplayName(nemoName);
                    SystemUtils.showToast(NemoSettingActivity.this, R.string.prompt_nemo_name_changed);
                    EventBus.getDefault().post(new BusinessEvent("CIRCLE_UPDATA", host.mNemoDevice));
                    EventBus.getDefault().post(new StatEvent("nemo_name", new String[] { nemoName }));
                } else {
                    SystemUtils.showToast(NemoSettingActivity.this, R.string.prompt_nemo_name_changed_failed);
                    EventBus.getDefault().post(new StatIncreaseEvent("10327"));
                }
            } else if (4076 == msg.what | 4077 == msg.what) {
                if (msg.arg1 == 200) {
                    long nemoId = msg.getData().getLong("nemoId");
                    if (nemoId == host.mNemoId) {
                        String avatar = msg.getData().getString("avatar");
                        host.mNemoDevice.setAvatar(avatar);
                        host.setNemoAvatar(true);
                        EventBus.getDefault().post(new BusinessEvent("CIRCLE_UPDATA", host.mNemoDevice));
                        if (4077 == msg.what) {
                            EventBus.getDefault().post(new StatEvent("nemo_pic", new String[] { avatar }));
                        }
                    }
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("10329"));
                }
            }
        }
    }

    private void setNemoName(String nemoName) {
        nemoTitleTV.setText(nemoName);
    }

    // 购买人脸 信息
    private void updateFaceList(ArrayList<FaceMetaData> dataList) {
        mFaceList = dataList;
        TextView peopleList = (TextView) findViewById(R.id.nemo_setting_family_peoples);
        // A null list counts as empty and leads to the not-added text and a cleared cache.
        int count = mFaceList == null ? 0 : mFaceList.size();
        ArrayList<FaceMetaData> enableList = new ArrayList<>(count);
        if (mFaceList != null) {
            for (FaceMetaData data : mFaceList) {
                if (data.isEnabled()) {
                    enableList.add(data);
                }
            }
        }
        if (enableList.size() > 0) {
            String nameArray = "";
            int index = 0;
            for (FaceMetaData data : enableList) {
                nameArray += (data.getDisplayName() + " ");
                index++;
                if (index == 3) {
                    if (enableList.size() > 3) {
                        nameArray += "...";
                    }
                    break;
                }
            }
            nameArray = nameArray.trim();
            peopleList.setText(nameArray);

            LocalConfigPreference.INSTANCE.setProtectedShopping(mNemoId, nameArray);
            EventBus.getDefault().post(new StatEvent("nemo_setting_family_peoples", new String[] { nameArray }));
        } else {
            // With no enabled faces the cache is set to null, and onCreate's length check then
            // skips it the next time.
            peopleList.setText(ContextUtil.getContext().getString(R.string.nemo_setting_not_add));

            LocalConfigPreference.INSTANCE.setProtectedShopping(mNemoId, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-empty selection replaces the list; a missing or empty one leaves the current
        // names as they are.
        if (requestCode == SELECTION_REQUEST_CODE && data != null) {
            ArrayList<FaceMetaData> selectUser = data.getParcelableArrayListExtra("key_users");

            if (selectUser != null && selectUser.size() > 0) {
                updateFaceList(selectUser);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: with isVoiceShoppingEnable false every shopping row is hidden. With enable, on and
     * verification all true, both toggles are checked and the face and member rows shown. With
     * enable true but on false, nothing changes. This method never unchecks a toggle.
     */
    private void reloadData() { // 拉去购物数据
        if (mUserDeviceConfig != null && currentUser != null) {
            boolean openShopping = mUserDeviceConfig.isVoiceShoppingEnable();
            boolean systemOpenShopping = mUserDeviceConfig.isVoiceShoppingOn();
            LOGGER.info("nemoId:" + mNemoId + " systemOpenShopping:" + systemOpenShopping);
            boolean openFaceCheck = mUserDeviceConfig.isVoiceShoppingVeriOn();
            LOGGER.info("nemoId:" + mNemoId + "openFaceCheck : " + openFaceCheck);
            if (!openShopping) {// 关闭整个购物功能
                findViewById(R.id.layout_profile_name1).setVisibility(View.GONE);
                findViewById(R.id.v_shopping_line).setVisibility(View.GONE);
                findViewById(R.id.vi_shopping_line).setVisibility(View.GONE);
                findViewById(R.id.ll_trip_shopping).setVisibility(View.GONE);
                mItemAllowShopping.setVisibility(View.GONE);
            } else {
                if (systemOpenShopping) {
                    // 开启购物功能
                    mAllowShoppingToggle.setChecked(true);
                    setCheckFaceShopoingVisible();
                    if (openFaceCheck) {
                        setAllowFamilyMemberItemVisible();
                        mCheckFaceShoppingToggle.setChecked(true);
                    } else {
                        setAllowFamilyMemberItemGone();
                    }
                }
            }
        }
    }

    /**
     * Sends both shopping states in one call as a two-entry list, each entry holding name, value
     * and reboot false, the same entry shape updateNemoConfig builds for a single key.
     */
    private void upLoadShoppingServer() throws RemoteException {
        List<Object> list = new ArrayList<>();
        Map<String, Object> present = new HashMap<>();
        present.put("name", "voiceShoppingOn");
        present.put("value", mAllowShoppingToggle.isChecked());
        present.put("reboot", false);

        Map<String, Object> face = new HashMap<>();
        face.put("name", "voiceShoppingVeriOn");
        face.put("value", mCheckFaceShoppingToggle.isChecked());
        face.put("reboot", false);

        list.add(present);
        list.add(face);
        LOGGER.info("before up load : json data :" + JsonUtil.toJson(list));
        updateNemoConfig(JsonUtil.toJson(list), mNemoId);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the privacy flag of the circle entry whose user id matches the login user. A null
     * flag, no matching entry or a null circle gives false. currentUser must be non-null.
     */
    private boolean checkLoginUserHasPrivacy(NemoCircle nemoCircle) {
        if (nemoCircle != null) {
            for (UserNemoCircle up : nemoCircle.getUsers()) {
                if (up.getUser() == null) {
                    L.e("up.getUser() is null !, up:" + up);
                    continue;
                }
                if (up.getUser().getId() == currentUser.getId()) {
                    return up.getPrivacy() != null ? up.getPrivacy().booleanValue() : false;
                }
            }
        }
        return false;
    }

    /**
     * Returns null both when the service is unavailable and when the remote call throws, so
     * callers cannot tell those cases from "no advice".
     */
    private NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long id) {
        NemoNettoolAdvice nemoNettoolAdvice;
        IServiceAIDL iService = getAIDLService();
        if (iService == null) {
            return null;
        }
        try {
            nemoNettoolAdvice = iService.queryUnreadNemoNettoolAdvice(id);
        } catch (RemoteException e) {
            L.e("error call hasUnreadNemoNettoolAdvice", e);
            return null;
        }
        return nemoNettoolAdvice;
    }

    /**
     * Sends already-built JSON; a RemoteException is dropped without logging.
     */
    private void updateNemoConfig(String json, long nemoId) {
        try {
            getAIDLService().updateNemoConfig(json, nemoId);
        } catch (RemoteException ignored) {
        }
    }

    private void updateUserNemoConfig(String json, long nemoId) {
        try {
            getAIDLService().updateUserNemoConfig(json, nemoId);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Turns the value into a string before sending, e.g. ("receiveCallNemoNotification", true, id)
     * sends {"receiveCallNemoNotification":"true"} through updateUserNemoConfig.
     */
    private void updateUserDeviceConfig(String key, Object value, long nemoId) {
        LOGGER.info("updateUserDeviceConfig ==> value:" + value + " key:" + key + " nemoId:" + nemoId);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value + "");
            getAIDLService().updateUserNemoConfig(JsonUtil.toJson(map), nemoId);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Wraps one key in the list shape the device config call takes, e.g. ("allowStranger", false,
     * id) sends a one-element list with name allowStranger, value false and reboot false; value
     * keeps its boolean type.
     */
    private void updateNemoConfig(String key, Object value, long nemoId) {
        LOGGER.info("updateNemoConfig ==> value:" + value + " key:" + key + " nemoId:" + nemoId);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("name", key);
            map.put("value", value);
            map.put("reboot", false);
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(map);
            getAIDLService().updateNemoConfig(JsonUtil.toJson(list), nemoId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 输入对话框
     */
    private void showInputDialog() {
        // Limits input to 20 characters and starts from the current display name. Only the
        // right-hand button (isLeft false) submits, after the illegal-character, empty-name and
        // network checks pass in that order. The loading dialog stays up until MessageHandler
        // hides it on the rename reply.
        CustomInputDialog nemoName = new CustomInputDialog(this);
        nemoName.setTitle(getString(R.string.prompt_apply_for_nemo_name))
                .setContent(getString(R.string.prompt_apply_for_new_nemo_name))
                .setInputType(InputType.TYPE_CLASS_TEXT).setMaxLength(20)
                .setInitText(mNemoDevice.getDisplayName())
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomInputDialog customInputDialog,
                            boolean isLeft, String configName) {
                        if (!isLeft) {
                            if (Formatter.checkExistIllegalChar(configName)) {
                                SystemUtils.showToast(NemoSettingActivity.this,
                                        R.string.check_exist_illegal_char_toast);
                                return;
                            }
                            if (TextUtils.isEmpty(configName)) {
                                SystemUtils.showToast(NemoSettingActivity.this,
                                        R.string.prompt_apply_for_new_nemo_name);
                                return;
                            }
                            if (!alertNoNetworkToast()) {
                                return;
                            }
                            NemoSettingActivity.this.popupDialog(R.string.loading);
                            try {
                                getAIDLService().updateNemoName(configName, mNemoDevice.getId());
                            } catch (RemoteException e) {
                            }
                        }
                    }
                }).setDefaultButton().show();

    }

    /**
     * 设置NEMO头像
     *
     * @param isReplace
     */
    private void setNemoAvatar(boolean isReplace) {
        // When BaseUtils.isEmpty reports the avatar empty, an empty URL is passed so
        // DeviceAvatarView shows no remote image; the isReplace flag is not read.
        if (!BaseUtils.isEmpty(mNemoDevice.getAvatar())) {
            nemo_picture.setAvatarUrl(mNemoDevice.getAvatar());
        } else {
            nemo_picture.setAvatarUrl("");
        }

    }

    /**
     * Runs on the main thread and dispatches on the event type string, casting the payload to the
     * type each branch expects; unmatched types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent pushRxBusMessage) {
        if (pushRxBusMessage == null) {
            return;
        }
        if ("chang_user_profile".equals(pushRxBusMessage.getType())) {
            changUserProfile((UserDevice) pushRxBusMessage.getObject());
        } else if ("BAIDUACCOUNT_BOUND".equals(pushRxBusMessage.getType())
                || "BAIDUACCOUNT_TOKEN_INVALID".equals(pushRxBusMessage.getType())) {
            onBaiduAccountBind((BaiduAccount) pushRxBusMessage.getObject());
        } else if ("BS_CHANE_NEMO_CONFIG".equals(pushRxBusMessage.getType())) {
            notifyNemoConfigChanged((Config) pushRxBusMessage.getObject());
        } else if ("BS_SHOW_UNBIND_POPUP_DIALOG".equals(pushRxBusMessage.getType())) {
            rxShowUnbindPopupDialog();
        } else if ("AUTHORITY_RULES_CHANGE".equals(pushRxBusMessage.getType())) {
            rxUthorityRulesChange((NotificationContent) pushRxBusMessage.getObject());
        }
    }

    /**
     * 监听百度账号绑定
     *
     * @param status
     */
    public void onBaiduAccountBind(BaiduAccount status) {
        // Account events for other devices, or arriving before the device is known, are ignored.
        if (mNemoDevice == null) {
            return;
        }
        if (status != null && mNemoDevice.getId() == status.getNemoId()) {
            // Both the bound and the token-invalid events come here, and isValid alone decides
            // whether the account is stored or cleared.
            if (status.isValid) {
                mNemoDevice.setBaiduAccount(status);
            } else {
                mNemoDevice.setBaiduAccount(null);
            }
        }
    }

    public void notifyNemoConfigChanged(Config nemoConfig) {
        // Accepts only a Config whose id matches the loaded one, then reapplies permissions and
        // toggles from it.
        LOGGER.info("" + nemoConfig);
        if (mUserDeviceConfig != null && nemoConfig != null
                && nemoConfig.getId() == mUserDeviceConfig.getId()) {
            mUserDeviceConfig = nemoConfig;
            setUserDeviceConfig(mUserDeviceConfig);
        }
    }

    /**
     * 弹出dialog
     */
    public void rxShowUnbindPopupDialog() {
        // Shows the loading dialog; the unbind and exit branches of MessageHandler hide it when
        // their reply arrives.
        popupDialog(R.string.loading);
    }

    /**
     * The notification content is not read; the permission-dependent rows are simply recomputed
     * from the current Config, which must already be loaded.
     */
    public void rxUthorityRulesChange(NotificationContent pushRxBusMessage) {
        if (mUserDeviceConfig != null) {
            setUserDeviceConfig(mUserDeviceConfig);
        }
    }

    /**
     * Needs mCurrentUnicomDevice to be non-null. Shows the row, picks the bind or unbind label
     * from isBindPhone, and replaces the click listener on each call so a tap opens the binding
     * web page for the current device object.
     */
    private void handleUnicomLayout() {
        mUnicomSplit.setVisibility(View.VISIBLE);
        mUnicomLayout.setVisibility(View.VISIBLE);

        if (!mCurrentUnicomDevice.isBindPhone()) {
            mUnicomBindText.setText(R.string.unicom_setting_bind_phone);
        } else {
            mUnicomBindText.setText(R.string.unicom_setting_unbind_phone);
        }

        mUnicomLayout.setOnClickListener(v -> UnicomDeviceHelper.getInstance().openBindPhoneWebActivity(mCurrentUnicomDevice));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnicomBindUpdateEvent(UnicomBindUpdateEvent event) {
        LOGGER.info("onUnicomBindUpdateEvent:" + event);
        LOGGER.info("currentDeviceSn:" + deviceSn);
        String receivedDeviceSn = event.getCuid();
        // Updates only for this screen's serial, then reloads the device from the helper and
        // redraws the row; getCuid must not return null here.
        if (receivedDeviceSn.equals(deviceSn)) {
            mCurrentUnicomDevice = UnicomDeviceHelper.getInstance().getUnicomDeviceByDeviceSn(receivedDeviceSn);
            LOGGER.info("currentUnicomDevice:" + mCurrentUnicomDevice);
            handleUnicomLayout();
        }
    }
}
