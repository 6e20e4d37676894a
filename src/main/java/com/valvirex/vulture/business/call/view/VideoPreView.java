/*
 * Shows a live preview of one bound device on the home page by opening an observer-mode call
 * through the remote service and rendering its video stream. Each connection outcome becomes a
 * status screen with a retry button, a talk button and a full-screen entry. Attach, visibility
 * changes, device switches and retries all lead into a 500 ms debounced connect, which either
 * adopts an ongoing session or calls prepareCall; EventBus events then feed the prepare result,
 * layout changes, audio readiness and call-state changes back into the view. mConnectState,
 * mainCallIndex, connectSequence and the visibility flag are the state these paths share, and a
 * self-reposting runnable drives frame rendering while connected. setNemoDevice must run before
 * the view is attached, because the attach, visibility and event handlers dereference the device,
 * and EventBus registration lasts from attach to detach.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.NemoCircle;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.IntentUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.CallStateNotify;
import com.valvirex.vulture.business.call.model.MakeCallResult;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.OnVideoStreamReqested;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.view.svc.OpenGLTextureView;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.CallAudioStateEvent;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.event.NetworkStateEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.event.UIEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.MainPageState;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.LoginHelper;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.ContextUtil;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.valvirex.vulture.view.SmallBallLoadingView;
import com.valvirex.vulture.view.alphaview.AlphaImageView;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.GlobalUtils;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPreView extends RelativeLayout implements OpenGLTextureView.RenderCallBack {
    /**
     * Each value picks which widgets updateViewByState shows and which tip text it sets; the field
     * below only takes a new value when privacy is granted.
     */
    public enum ViewState {
        DEFAULT, LOADING, ON_STATE_0FFLINE, ON_STATE_DND, CONNECT_FAILED, PEAR_NOT_FOUND, BUSY, EXPIRED,
        ENTERPRISE_MODE, LOCAL_RECORDING, CONNECT_MANUAL, CONNECTED, CAMERA_DISABLED, IN_REMOTE_CONTROLLING, NO_NETWORK,
        REST_MODE, BOOT_INCOMPLETE
    }

    /**
     * "CS_IDLE -> CS_WAIT_PREPARE -> CS_CONNECTED", the usual connect flow.
     * "CS_CONNECTED -> CS_CONNECTED_MAX", switching to the full screen call page.
     */
    public enum ConnectedState {
        /**
         * CS_DISCONNECTED is written by disconnectDevice and by a disconnect of the main call, and
         * showDisconnected then always moves the state back to CS_IDLE, so it is only ever a
         * transient value.
         */
        CS_IDLE, CS_WAIT_PREPARE, CS_CONNECTED, CS_CONNECTED_MAX, CS_DISCONNECTED
    }
    private static final Logger LOGGER = Logger.getLogger("VideoPreView =>");
    /**
     * Index of the observer call, taken from the prepare result or from an ongoing session; 0
     * means no call, and disconnectDevice hangs up only when the value is above 0.
     */
    private int mainCallIndex;
    private Context mContext;
    /**
     * These three sizes are in dp and are multiplied by the screen density in setOtherObservers
     * before use.
     */
    private final int LAYOUT_MARGIN = 5; // 5 dp
    private final int CAPTURE_SIZE = 40; // 40 dp
    private final int BORDER_WIDTH = 1;  // 1 dp
    /**
     * Message code for the delayed connect; every schedule and every cancel uses this same code,
     * so removeMessages drops any pending connect.
     */
    private final int WHAT_DELAY_WATCH = Integer.MIN_VALUE + 1;

    public OpenGLTextureView videoView;
    public ImageView imgBg;
    public SmallBallLoadingView imgLoading;
    public ConstraintLayout mBootIncompleteFailedLayout;
    public ImageView imgState;
    public AlphaImageView imgConnectFailedBtn;
    public TextView tvConnectFailed;
    public ImageView imgActionIcon;
    public ImageView muteActionIcon;
    public LinearLayout otherObserversLayout;

    /**
     * Read from the service on attach and in setNoticePrivate; while false, updateViewByState
     * shows the no-permission screen whatever state is requested, and watchEnable returns false,
     * which blocks auto connect.
     */
    public boolean privacy = false;
    /**
     * Within this class it is only read by the info-icon click handler to choose between two help
     * pages; authorityChange uses its own local variable of the same name.
     */
    public boolean isManager = false;
    public ViewState viewState = ViewState.DEFAULT;
    /**
     * Frames per second for the render loop; the repost delay is 1000 / rate in integer ms, so 15
     * gives 66 ms, and onVideoStreamRequested only ever stores positive values, which keeps the
     * divisor non-zero.
     */
    private int requestRenderFramerate = 15;
    private UserDevice mNemoDevice;
    private AtomicBoolean incall = new AtomicBoolean(false);
    private AtomicBoolean connected = new AtomicBoolean(false);
    private ConnectedState mConnectState = ConnectedState.CS_IDLE;
    // key = userId of the contact, value = path of the image
    private Map<Long, String> mProfilePictureMap = new HashMap<>();
    /**
     * Same caching scheme as the profile map, but keyed by device id and holding device avatar
     * URLs.
     */
    private Map<Long, String> mNemoAvatarMap = new HashMap<>();
    // 视频预览区域默认静音，这个值代表了状态，默认是ture（静音）
    private boolean mIsSpeakerMute = true;
    private RemoteUri mDeviceUri;
    /**
     * Render loop: each run draws one frame and then reposts itself through requestRender, so it
     * keeps running until something calls handler.removeCallbacks, as hiding, disconnecting and a
     * call disconnect do.
     */
    private Runnable requestRenderRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler's looper thread, so the texture view is asked to render from
            // that thread at the loop's rate.
            videoView.requestRender();
            requestRender(true);
        }
    };
    /**
     * This class's own visibility flag, written by both setVisibility variants and by
     * onVisibilityChanged; it gates auto connect, layout updates and audio readiness.
     */
    private boolean visibility = false;
    /**
     * Set when _connectDevice begins and consumed once by rxPrepareCallResult, so prepare results
     * this view did not ask for are ignored.
     */
    private boolean startConnect = false;

    /**
     * Every schedule and every disconnect increments it, so a delayed message carrying an older
     * value in arg2 is dropped when it fires.
     */
    private int connectSequence = 0; //auto connect的时候，在一系列事件的触发(resume,prepare call)下，其实只需要真正Connect一次就可以了，所以这里需要一个标识来循环Connect的操作
    /**
     * The handler is bound to the looper of the thread that builds the view and only reacts to
     * WHAT_DELAY_WATCH; returning false leaves the message unhandled for any other code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_DELAY_WATCH) {
                // Locks the same monitor as connectDevice(boolean) and disconnectDevice, so
                // comparing the sequence cannot interleave with an increment.
                synchronized (VideoPreView.this) {
                    LOGGER.info("connectDevice, expect=" + msg.arg2 + ", actual=" + connectSequence + ", time="
                            + System.currentTimeMillis());
                    //只需要执行最后一个connect的操作即可
                    if (msg.arg2 == connectSequence) {
                        _connectDevice(msg.arg1 == 1);//arg1 默认是0 当arg1是1的时候才是真的点击
                    }
                }
            }
            return false;
        }
    });
    /**
     * Inflates main_video_view into this view and wires its buttons; every id looked up here is
     * dereferenced straight away, so the layout must contain all of them.
     */
    public VideoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.main_video_view, this, true);

        videoView = view.findViewById(R.id.video_view);
        videoView.setMaxLostFrame(0);
        // The render callback only logs the result in drawResult.
        videoView.setRenderCallBack(this);
        imgBg = view.findViewById(R.id.img_bg);
        imgLoading = view.findViewById(R.id.img_loading);
        mBootIncompleteFailedLayout = view.findViewById(R.id.id_boot_incomplete_failed_layout);
        imgState = view.findViewById(R.id.img_state);
        imgConnectFailedBtn = view.findViewById(R.id.image_connect_failed_btn);
        tvConnectFailed = view.findViewById(R.id.tv_connect_failed);
        imgActionIcon = view.findViewById(R.id.img_action_icon);
        muteActionIcon = view.findViewById(R.id.mute_action_icon);
        otherObserversLayout = view.findViewById(R.id.other_observers_layout);
        mTalkBtn = findViewById(R.id.id_talk_btn);
        imgInfoIcon = findViewById(R.id.img_info_icon);
        // Opens one of two help pages depending on isManager and posts a counter event for the
        // click.
        imgInfoIcon.setOnClickListener(view1 -> {
            LOGGER.info("dev ismanager = " + isManager);
            String url;
            if(isManager){
                url= "https://cdn.example/html/goHomeVisit/what_is_go_home_visit_no_private_manager.html";
            }else{
                url= "https://cdn.example/html/goHomeVisit/what_is_go_home_visit_no_private.html";
            }
            IntentUtil.loadWebPage(mContext,url,"",false,true);
            EventBus.getDefault().post(new StatIncreaseEvent("12077"));

        });

        // The talk button starts the talk flow and also posts a business event for the
        // invite-friend guide.
        mTalkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onScrollToTalk();
                EventBus.getDefault().post(new BusinessEvent("guide_invite_friend"));
            }
        });

        // Retry from the boot-incomplete screen records a manual-refresh statistic, then schedules
        // a connect with createTemp = true, which tags the call report as a click.
        view.findViewById(R.id.id_boot_incomplete_btn).setOnClickListener(v -> {
            LOGGER.info("id_boot_incomplete_btn => ");
            clickRefresh();
            connectDevice(true);
        });

        // Same retry path as the boot-incomplete button, used from every other failure screen.
        imgConnectFailedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRefresh();

                connectDevice(true);
            }
        });

        imgActionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHorizontalMode();
            }

        });

        // Toggles the preview's speaker mute in the service and swaps the icon; a counter event is
        // posted only on clicks, not when the icon is first set up.
        muteActionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The local flag is flipped before the remote call, so a RemoteException from
                    // setSpeakerMute skips the icon update and the statistic but keeps the flipped
                    // flag.
                    mIsSpeakerMute = !mIsSpeakerMute;
                    ServiceGetter.get().setSpeakerMute(mIsSpeakerMute);
                    if (mIsSpeakerMute) {
                        muteActionIcon.setImageResource(R.drawable.icon_unmute_home_selector);
                    } else {
                        muteActionIcon.setImageResource(R.drawable.icon_mute_home_selector);
                    }
                    //点击图标，首次加载不算，点击一次加一次统计
                    EventBus.getDefault()
                            .post(new StatEvent("11845",
                                    new String[] {"1",mIsSpeakerMute?"1":"2"}));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reports a manual refresh together with the current observer mode: 0 maps to always, 1 to
     * wifi and 2 to off; any other value leaves automatic_setting out of the map.
     */
    private void clickRefresh() {
        HashMap<String,String> map = new HashMap<>();
        map.put("way","manual");

        switch (LocalConfigPreference.INSTANCE.getObserverMode()){
            case 0:
                map.put("automatic_setting","always");
                break;
            case 1:
                map.put("automatic_setting","wifi");
                break;
            case 2:
                map.put("automatic_setting","off");
                break;
        }
        StatisticsUtil.onEvent("c0200800007",map);
    }

    /**
     * Reads the real mute state back from the service and redraws the icon; called whenever the
     * view becomes visible and on call-state event 4.
     */
    public void updateSpeakerMuteUI() {
        try {
            mIsSpeakerMute = ServiceGetter.get().getSpeakerMute();
            if (mIsSpeakerMute) {
                // 静音
                muteActionIcon.setImageResource(R.drawable.icon_unmute_home_selector);
            } else {
                // 非静音
                muteActionIcon.setImageResource(R.drawable.icon_mute_home_selector);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private AlphaImageView imgInfoIcon;

    private View mTalkBtn;

    /**
     * The device uri is built from the device id with DeviceType.HARD and is later matched against
     * layout remote ids; this must be called before attach, since later code reads the device
     * without null checks.
     */
    public void setNemoDevice(UserDevice device) {
        this.mNemoDevice = device;
        this.mDeviceUri = new RemoteUri(String.valueOf(mNemoDevice.getId()), DeviceType.HARD);
        setNemoAvatarBackground();
    }

    public UserDevice getUserDevice() {
        return mNemoDevice;
    }

    /**
     * Registration here is paired with the unregister in onDetachedFromWindow; privacy is
     * refreshed before the redraw so the first screen shown reflects the current permission.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        LOGGER.info("onAttachedToWindow");
        try {
            this.privacy = ServiceGetter.get().getPrivacyInDevice(mNemoDevice.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        updateViewByState(viewState);

        // Auto connect is attempted only for the device currently selected on the main page, so
        // other previews attached at the same time stay idle.
        if (MainPageState.getCurrentDevice() != null
                && MainPageState.getCurrentDevice().getId() == mNemoDevice.getId()) {
                autoConnectDevice();
        }
    }

    /**
     * Whether one of the touch-tracking buttons is currently being touched.
     */

    public boolean isScrollLayoutSliding(){
        boolean scv = false;
        if(imgInfoIcon != null) {
            scv = imgInfoIcon.isTouching();
            LOGGER.info("isScrollLayoutSliding " + scv);
        }
        if(imgConnectFailedBtn != null){
            if(!scv){
                scv = imgConnectFailedBtn.isTouching();
            }
        }
        return scv;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        LOGGER.info("onDetachedFromWindow");
        if (imgLoading != null) {
            imgLoading.stopLoading();
        }
        handler.removeMessages(WHAT_DELAY_WATCH);
        if (mConnectState == ConnectedState.CS_CONNECTED || mConnectState == ConnectedState.CS_WAIT_PREPARE) {
            disconnectDevice();
        }
    }

    /**
     * A scroll-driven resume goes through setScrollVisibility, which skips the counter event that
     * the public setVisibility posts.
     */
    public void onResume(boolean fromScroll) {
        if (fromScroll) {
            setScrollVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * An unmeasured view of 0 by 0 counts as not covered; otherwise the view is covered when no
     * part of it is on screen, for example when it has been scrolled fully out of its parent.
     */
    private boolean isCover() {
        Rect r = new Rect();
        if (this.getHeight() == 0 & this.getWidth() == 0) {
            return false;
        }
        return (!getGlobalVisibleRect(r)) || ((r.width() <= 0) || (r.height() <= 0));

    }

    /**
     * Calls the superclass directly to bypass this class's setVisibility override and its
     * statistic, while still keeping the local flag in step.
     */
    private void setScrollVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = (visibility == View.VISIBLE);
    }

    /**
     * Posts a counter event only on a real change to VISIBLE while the info icon is shown, then
     * updates the local flag.
     */
    @Override
    public void setVisibility(int visibility){
        if(visibility == View.VISIBLE && getVisibility() != View.VISIBLE){
            if (imgInfoIcon.getVisibility() == View.VISIBLE){
                EventBus.getDefault().post(new StatIncreaseEvent("12076"));
            }
        }
        super.setVisibility(visibility);
        this.visibility = (visibility == View.VISIBLE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            this.visibility = true;
            updateSpeakerMuteUI();
            switch (mConnectState) {
                case CS_IDLE:
                    if (getVisibility() == View.VISIBLE && MainPageState.getCurrentDevice() != null
                            && MainPageState.getCurrentDevice().getId() == mNemoDevice.getId()) {
                        autoConnectDevice();
                    }
                    break;
                case CS_CONNECTED:
                    requestRender(true);
                    break;
                case CS_CONNECTED_MAX:
                    mConnectState = ConnectedState.CS_CONNECTED;
                    requestRender(true);
                    break;
                default:
                    break;
            }
        } else {
            this.visibility = false;
            // The render loop is stopped on every hide, before the state switch, so no frames are
            // requested while the view is off screen.
            handler.removeCallbacks(requestRenderRunnable);

            switch (mConnectState) {
                case CS_IDLE:
                case CS_DISCONNECTED:
                    showDisconnected(ViewState.DEFAULT.name());
                    break;
                case CS_CONNECTED:
                case CS_WAIT_PREPARE:
                    disconnectDevice();
                    break;
                case CS_CONNECTED_MAX:
                    requestRender(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forces an exact height of 5/8 of the given width using integer math; for example a width of
     * 1080 px gives 675 px and 1000 px gives 625 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 5 / 8, MeasureSpec.EXACTLY));
    }

    /**
     * With privacy off it draws the no-permission screen and ignores the argument; with privacy on
     * it stores the state and derives each widget's visibility from it, then sets the tip text,
     * colour and button image per state.
     */
    public void updateViewByState(ViewState viewState) {
        LOGGER.info("autoConnect=> updateViewState "+privacy+"  "+viewState);
        if (!this.privacy) {
            // The background and whether the retry button and tip are shown depend on the
            // ShowDeviceFilter serial-number check of the bound device; with no device set, the
            // alternate background is used.
            if(mNemoDevice != null && !ShowDeviceFilter.isHuaWeiPad(mNemoDevice.getDeviceSN())){
                imgBg.setBackgroundResource(R.drawable.home_huawei_bg_backhome);
            }else{
                imgBg.setBackgroundResource(R.drawable.home_huawei_bg_backhome_new);
            }
            if (imgInfoIcon.getVisibility() != View.VISIBLE){
                EventBus.getDefault().post(new StatIncreaseEvent("12076"));
            }
            imgInfoIcon.setVisibility(GONE);
            imgBg.setVisibility(View.VISIBLE);
            if(mNemoDevice != null && !ShowDeviceFilter.isHuaWeiPad(mNemoDevice.getDeviceSN())){
                tvConnectFailed.setVisibility(View.VISIBLE);
                imgConnectFailedBtn.setVisibility(View.VISIBLE);
            }
            tvConnectFailed.setText(R.string.nemo_no_privacy_permission_tip);
            tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
            imgLoading.setVisibility(GONE);
            imgLoading.stopLoading();
            imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            imgActionIcon.setVisibility(GONE);
            muteActionIcon.setVisibility(GONE);
            // The no-permission screen never keeps the screen awake.
            setKeepScreenOn(false);
        } else {
            imgInfoIcon.setVisibility(GONE);
            // Only this branch stores the state, so watchEnable and onNetworkStateEvent see the
            // last state drawn while privacy was granted.
            this.viewState = viewState;
            // True for every state except CONNECTED and ENTERPRISE_MODE.
            boolean imgBgVisiable = viewState == ViewState.DEFAULT || viewState == ViewState.LOADING
                    || viewState == ViewState.BUSY || viewState == ViewState.EXPIRED
                    || viewState == ViewState.ON_STATE_0FFLINE || viewState == ViewState.LOCAL_RECORDING
                    || viewState == ViewState.ON_STATE_DND || viewState == ViewState.CAMERA_DISABLED
                    || viewState == ViewState.CONNECT_FAILED || viewState == ViewState.PEAR_NOT_FOUND
                    || viewState == ViewState.CONNECT_MANUAL || viewState == ViewState.IN_REMOTE_CONTROLLING
                    || viewState == ViewState.NO_NETWORK || viewState == ViewState.BOOT_INCOMPLETE
                    || viewState == ViewState.REST_MODE;
            imgBg.setVisibility(imgBgVisiable ? View.VISIBLE : View.GONE);

            // The full-screen and mute icons appear only while video is connected.
            boolean actionImgVisiable = (viewState == ViewState.CONNECTED);
            imgActionIcon.setVisibility(actionImgVisiable ? View.VISIBLE : View.GONE);

            muteActionIcon.setVisibility(actionImgVisiable ? View.VISIBLE : View.GONE);

            boolean loadingVisiable = (viewState == ViewState.LOADING);
            imgLoading.setVisibility(loadingVisiable ? View.VISIBLE : View.GONE);

            if (loadingVisiable) {
                // Records the moment loading starts for the call report each time LOADING is
                // drawn.
                CallRecordReport.CALL_PROPERTY.loading = System.currentTimeMillis();
                imgLoading.startLoading();
            } else
                imgLoading.stopLoading();

            // True for every state except LOADING, CONNECTED, ON_STATE_0FFLINE and
            // ENTERPRISE_MODE.
            boolean imgConnectFailedBtnVisiable = viewState == ViewState.DEFAULT || viewState == ViewState.BUSY
                    || viewState == ViewState.EXPIRED || viewState == ViewState.CAMERA_DISABLED
                    || viewState == ViewState.CONNECT_FAILED || viewState == ViewState.PEAR_NOT_FOUND
                    || viewState == ViewState.LOCAL_RECORDING || viewState == ViewState.ON_STATE_DND
                    || viewState == ViewState.CONNECT_MANUAL || viewState == ViewState.IN_REMOTE_CONTROLLING
                    || viewState == ViewState.NO_NETWORK || viewState == ViewState.BOOT_INCOMPLETE
                    || viewState == ViewState.REST_MODE;
            imgConnectFailedBtn.setVisibility(imgConnectFailedBtnVisiable ? View.VISIBLE : View.GONE);

            // Uses the same set of states as the retry button; ON_STATE_0FFLINE and
            // ENTERPRISE_MODE get tip text below while the tip itself stays hidden.
            boolean tvConnectFailVisiable = viewState == ViewState.DEFAULT || viewState == ViewState.BUSY
                    || viewState == ViewState.EXPIRED || viewState == ViewState.CONNECT_FAILED
                    || viewState == ViewState.PEAR_NOT_FOUND || viewState == ViewState.LOCAL_RECORDING
                    || viewState == ViewState.ON_STATE_DND || viewState == ViewState.CONNECT_MANUAL
                    || viewState == ViewState.CAMERA_DISABLED || viewState == ViewState.IN_REMOTE_CONTROLLING
                    || viewState == ViewState.NO_NETWORK || viewState == ViewState.BOOT_INCOMPLETE
                    || viewState == ViewState.REST_MODE;
            tvConnectFailed.setVisibility(tvConnectFailVisiable ? View.VISIBLE : View.GONE);

            // The talk button is shown for every state but LOADING, which leaves it as it was;
            // BOOT_INCOMPLETE hides it again below.
            if (viewState != ViewState.LOADING) {
                mTalkBtn.setVisibility(View.VISIBLE);
            }
            // Reset on each call so the boot-incomplete layout shows only while BOOT_INCOMPLETE is
            // the state being drawn.
            mBootIncompleteFailedLayout.setVisibility(View.GONE);

            // set connect failed tip
            if (viewState == ViewState.NO_NETWORK) {
                EventBus.getDefault().post(new StatIncreaseEvent("local_network_not_available_full"));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                tvConnectFailed.setText(R.string.no_network_toast_long);
            } else if (viewState == ViewState.CONNECT_FAILED) {
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                tvConnectFailed.setText(R.string.device_state_connect_failed);
            } else if (viewState == ViewState.ON_STATE_0FFLINE) {
                tvConnectFailed.setText(R.string.device_state_offline);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.ON_STATE_DND) {
                tvConnectFailed.setText(R.string.device_state_dnd);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.BOOT_INCOMPLETE) {
                // Overrides the visibilities computed above, swapping the retry button and tip for
                // the dedicated boot-incomplete layout.
                imgConnectFailedBtn.setVisibility(View.GONE);
                tvConnectFailed.setVisibility(View.GONE);
                mBootIncompleteFailedLayout.setVisibility(View.VISIBLE);
                mTalkBtn.setVisibility(View.GONE);
            } else if (viewState == ViewState.REST_MODE) {
                tvConnectFailed.setText(R.string.device_state_rest_mode);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.CAMERA_DISABLED) {
                tvConnectFailed.setText(R.string.device_camera_disabled);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.PEAR_NOT_FOUND) {
                EventBus.getDefault().post(new StatIncreaseEvent("other_not_online_full"));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                tvConnectFailed.setText(R.string.device_state_peer_not_found);
            } else if (viewState == ViewState.CONNECT_MANUAL || viewState == ViewState.DEFAULT) {
                // The timestamp makes disconnectDevice end the timed statistic started on the next
                // line.
                startVideoPre = System.currentTimeMillis();
                StatisticsUtil.onEventStart("c0200800005","回家看看时间点");
                StatisticsUtil.onEvent("c0200800002");
                // Devices that pass the serial-number check get an enabled entry button with its
                // tip; all others get the button disabled and both widgets hidden.
                if(mNemoDevice != null && !ShowDeviceFilter.isHuaWeiPad(mNemoDevice.getDeviceSN())){
                    imgBg.setBackgroundResource(R.drawable.home_huawei_bg_backhome);
                    tvConnectFailed.setText(R.string.go_back_home_have_a_look);
                    imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome);
                    imgConnectFailedBtn.setEnabled(true);
                    tvConnectFailed.setVisibility(View.VISIBLE);
                    imgConnectFailedBtn.setVisibility(View.VISIBLE);
                }else{
                    imgBg.setBackgroundResource(R.drawable.home_huawei_bg_backhome_new);
                    tvConnectFailed.setText("");
                    imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
                    imgConnectFailedBtn.setEnabled(false);
                    tvConnectFailed.setVisibility(View.GONE);
                    imgConnectFailedBtn.setVisibility(View.GONE);
                }
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_ff4300));
            } else if (viewState == ViewState.BUSY) {
                tvConnectFailed.setText(R.string.device_state_busy);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.EXPIRED) {
                tvConnectFailed.setText(R.string.device_state_expired);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.ENTERPRISE_MODE) {
                tvConnectFailed.setText(R.string.device_state_enterprise_mode);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.LOCAL_RECORDING) {
                tvConnectFailed.setText(R.string.device_state_local_recording);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            } else if (viewState == ViewState.IN_REMOTE_CONTROLLING) {
                tvConnectFailed.setText(R.string.peer_reject_control_conflict_control);
                tvConnectFailed.setTextColor(getResources().getColor(R.color.color_666666));
                imgConnectFailedBtn.setImageResource(R.drawable.home_huawei_backhome_off);
            }
            // Uses the flag computed earlier rather than the widgets' final visibility, so
            // BOOT_INCOMPLETE and the hidden DEFAULT variant still keep the screen on.
            setKeepScreenOn(tvConnectFailVisiable);
        }

    }

    /**
     * Watching is allowed only with privacy granted and when the last stored state is neither
     * offline nor do-not-disturb.
     */
    public boolean watchEnable() {
        return this.privacy && (viewState != ViewState.ON_STATE_0FFLINE) && (viewState != ViewState.ON_STATE_DND);
    }

    /**
     * Mode 2 never auto-connects, mode 0 always does, and mode 1 does only when not on a mobile
     * network; any other mode, or a missing preference instance, returns false.
     */
    private boolean isAutoObserver() {
        LocalConfigPreference configPreference = LocalConfigPreference.INSTANCE;
        if (null != configPreference) {
            if (configPreference.getObserverMode() == 2) {
                return false;
            } else if (configPreference.getObserverMode() == 0) {
                return true;
            } else if (configPreference.getObserverMode() == 1) {
                if (isMobileNetType()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the observer mode as a decimal string, for example "1"; the empty string is returned
     * only when the preference instance is null.
     */
    public String getAutoConnectType(){
        LocalConfigPreference configPreference = LocalConfigPreference.INSTANCE;
        if (null != configPreference) {
            return configPreference.getObserverMode()+"";
        }
        return "";
    }

    /**
     * True only when the service reports a MOBILE network type; a missing service, a
     * RemoteException or a null state all count as not mobile, which lets mode 1 auto-connect.
     */
    private boolean isMobileNetType() {
        if (ServiceGetter.get() != null) {
            NetworkState networkState = null;
            try {
                networkState = ServiceGetter.get().getNetworkState();
            } catch (RemoteException e) {
            }
            if (networkState != null && networkState.getType() == NetworkState.NetworkType.MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Proceeds only for the visible view of the currently selected device. createTemp = true only
     * relaxes the not-idle check; the connect it schedules is still tagged as automatic.
     */
    public void autoConnectDevice( boolean createTemp) {
        if (getVisibility() == View.VISIBLE && MainPageState.getCurrentDevice() != null
                && MainPageState.getCurrentDevice().getId() == mNemoDevice.getId()) {
            boolean isCover = isCover();
            boolean watchEnable = watchEnable();
            boolean isAutoObserver = this.isAutoObserver() && !ShowDeviceFilter.isHuaWeiPad(mNemoDevice.getDeviceSN());
            boolean atXYHome = GlobalDialog.INSTANCE.isAtXYHome();
            LOGGER.info("autoConnect=> autoConnectDevice: mConnectState=" + mConnectState + ", watchEnable="
                    + watchEnable + ", isAutoObserver=" + isAutoObserver + ", isCover=" + isCover + ", visibility="
                    + visibility + ", isAtXYHome=" + atXYHome+" isAuto:"+createTemp);
            // A covered view never connects; a state other than CS_IDLE blocks unless createTemp
            // is set.
            if (isCover || ((mConnectState != ConnectedState.CS_IDLE) && !createTemp)) {
                return;
            }

            // Privacy, the auto-observer setting (which already includes the serial-number check),
            // the local visibility flag and the home-page check must all hold.
            if(!watchEnable || !isAutoObserver || !visibility || !atXYHome){
                return;
            }
            //auto connect, report this behavior
            EventBus.getDefault().post(new StatEvent("11843",new String[]{getAutoConnectType()}));
            // Always schedules with createTemp = false, so the call report scene is auto_observer
            // even when reached through autoConnectDevice(true).
            connectDevice();
        }

    }

    public void autoConnectDevice(){
        this.autoConnectDevice(false);
    }

    /**
     * Debounces connect requests: each call cancels any pending one and schedules a fresh message
     * 500 ms later, carrying createTemp in arg1 and the new sequence in arg2, so only the last
     * request in a burst reaches _connectDevice.
     */
    private synchronized void connectDevice(boolean createTemp) {
        connectSequence++;
        handler.removeMessages(WHAT_DELAY_WATCH);
        Message message = Message.obtain();
        message.what = WHAT_DELAY_WATCH;
        message.arg1 = (createTemp ? 1 : 0);
        message.arg2 = connectSequence;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Runs from the handler under the view's lock. It skips everything while a re-login is needed,
     * forces the speaker mute and tags the call report, then either adopts an ongoing session as
     * CS_CONNECTED or, when a logged-in profile exists, shows loading and calls prepareCall in
     * observer mode as CS_WAIT_PREPARE. With neither, the state is left as it was.
     */
    private void _connectDevice(boolean createTemp) {
        if (LoginHelper.needReLogin()) {
            LOGGER.severe("_connectDevice => needReLogin");
            return;
        }
        LOGGER.info("_connectDevice: " +createTemp);
        startConnect = true;
        mIsSpeakerMute = true;
        muteActionIcon.setImageResource(R.drawable.icon_unmute_home_selector);
        // A RemoteException from setSpeakerMute is swallowed and also skips tagging the call
        // report scene and trigger time.
        try {
            ServiceGetter.get().setSpeakerMute(true);
            if(createTemp){
                CallRecordReport.CALL_PROPERTY.scene = "click_observer";
                CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
            }else{
                CallRecordReport.CALL_PROPERTY.scene = "auto_observer";
                CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
            }
        } catch (RemoteException e) {
        }
        try {
            CallSession ongoingSession = ServiceGetter.get().getOngoingSession();
            if (ongoingSession != null) {
                // 设备已接听，处于通话中
                applyOnGoingCallSession(ongoingSession);
                // An already running call is adopted directly, so no prepare result is expected
                // and startConnect stays set until the next prepare result arrives.
                mConnectState = ConnectedState.CS_CONNECTED;
            } else if (ServiceGetter.get().getLoginResponse() != null
                    && ServiceGetter.get().getLoginResponse().getUserProfile() != null) {
                if(!createTemp){
                    HashMap<String,String> map = new HashMap<>();
                    map.put("way","auto");

                    switch (LocalConfigPreference.INSTANCE.getObserverMode()){
                        case 0:
                            map.put("automatic_setting","always");
                            break;
                        case 1:
                            map.put("automatic_setting","wifi");
                            break;
                        case 2:
                            map.put("automatic_setting","off");
                            break;
                    }
                    StatisticsUtil.onEvent("c0200800007",map);
                }
                showLoading();
                String phoneNumber = ServiceGetter.get().getLoginResponse().getUserProfile().getCellPhone();
                LOGGER.info("autoConnect=> _connectDevice#prepareCall");
                ServiceGetter.get().prepareCall(false, mDeviceUri, PeerType.PeerType_Peer, CallMode.CallMode_Observer, "",
                        phoneNumber, "app_contact", "", false);

                // Set only after prepareCall returns; rxPrepareCallResult accepts a result only in
                // this state.
                mConnectState = ConnectedState.CS_WAIT_PREPARE;
            }
        } catch (RemoteException e) {
            // On failure the screen shows CONNECT_FAILED while mConnectState keeps its previous
            // value.
            LOGGER.info("autoConnect=> _connectDevice#RemoteException:" + e);
            incall.set(false);
            startConnect = false;
            updateViewByState(ViewState.CONNECT_FAILED);
        }
    }

    public void connectDevice() {
        LOGGER.info("autoConnect=> connectDevice");
        connectDevice(false);
    }

    /**
     * Tears down the preview and redraws it in the default state.
     */
    public synchronized void disconnectDevice() {
        disconnectDevice(ViewState.DEFAULT);
    }

    /**
     * Ends the timed statistic if one was started, bumps the sequence to cancel any pending
     * connect, stops the render loop and hangs up the main call when its index is above 0. Setting
     * CS_DISCONNECTED before showDisconnected makes it map the given state name instead of falling
     * into its CS_CONNECTED branch; it then resets the index and returns to CS_IDLE. A null
     * viewState skips that redraw and reset.
     */
    private synchronized void disconnectDevice(ViewState viewState) {
        if(startVideoPre != 0) {
            StatisticsUtil.onEventEnd("c0200800005", "回家看看时间点");
        }
        connectSequence++;
        handler.removeMessages(WHAT_DELAY_WATCH);
        handler.removeCallbacks(requestRenderRunnable);
        try {
            LOGGER.info("disconnectDevice, mainCallIndex=" + mainCallIndex);

            if (mainCallIndex > 0) {
                ServiceGetter.get().pridaTix(mainCallIndex, "");
            }
        } catch (RemoteException e) {
        }
        mConnectState = ConnectedState.CS_DISCONNECTED;
        if (viewState != null) {
            showDisconnected(viewState.name());
        }
        setKeepScreenOn(false);
    }

    public void showLoading() {
        updateViewByState(ViewState.LOADING);
    }

    /**
     * Adopts a call that is already running: stores its index, draws the connected screen and
     * applies the session's current layout so video and the other observers appear without waiting
     * for a layout event.
     */
    private void applyOnGoingCallSession(CallSession callSession) {
        LOGGER.info("applyOnGoingCallSession, deviceUri=" + mDeviceUri);
        LOGGER.info("connectDevice, setMainCallIndex=" + callSession.getCallIndex());
        setMainCallIndex(callSession.getCallIndex());
        showConnected();
        ArrayList<SDKLayoutInfo> layoutInfoList = callSession.getLayoutInfos();
        handleLayoutChanged(layoutInfoList);
    }

    private void setMainCallIndex(int callIndex) {
        LOGGER.info("setMainCallIndex, mainCallIndex=" + callIndex);
        this.mainCallIndex = callIndex;
    }

    private void showConnected() {
        LOGGER.info("showConnected mDeviceUri=" + mDeviceUri);
        updateViewByState(ViewState.CONNECTED);
        otherObserversLayout.removeAllViews();
    }

    /**
     * Splits the layout list: the entry whose remote id equals this device's uri goes to
     * setLayoutInfo and the rest are drawn as other observers after their pictures are resolved. A
     * null or empty list changes nothing, so avatars already shown stay; a list holding only this
     * device clears the row.
     */
    private void handleLayoutChanged(ArrayList<SDKLayoutInfo> layoutInfos) {
        LOGGER.info("handleLayoutChanged layoutInfo:" + layoutInfos);
        if (null != layoutInfos && layoutInfos.size() > 0) {
            ArrayList<SDKLayoutInfo> otherLayoutInfo = new ArrayList<>();
            for (int i = 0; i < layoutInfos.size(); i++) {
                SDKLayoutInfo layoutInfo = layoutInfos.get(i);
                if (mDeviceUri.getUri().equals(layoutInfo.getRemoteID())) {
                    setLayoutInfo(layoutInfo);
                } else {
                    otherLayoutInfo.add(layoutInfo);
                }
            }
            if (!otherLayoutInfo.isEmpty()) {
                loadUserPictureUrl(otherLayoutInfo);
                loadNemoAvatarUrl(otherLayoutInfo);
                setOtherObservers(otherLayoutInfo);
            } else {
                setOtherObservers(otherLayoutInfo);
            }
        }
    }

    /**
     * A camera-disabled mute tears the preview down with CAMERA_DISABLED. A non-empty data source
     * id means video is available, so the connected screen is drawn and the render loop starts; an
     * empty id shows loading and stops the loop.
     */
    private void setLayoutInfo(SDKLayoutInfo layoutInfo) {
        if (mDeviceUri != null && mDeviceUri.getUri().equals(layoutInfo.getRemoteID())) {
            if (layoutInfo.isVideoMute() && SDKLayoutInfo.MuteReason.MuteByCameraDisabled
                    .equals(layoutInfo.getVideoMuteReason())) {
                disconnectDevice(ViewState.CAMERA_DISABLED);
                return;
            }
            if (!TextUtils.isEmpty(layoutInfo.getDataSourceID())) {
                boolean sourceChanged = !layoutInfo.getDataSourceID().equals(videoView.getSourceID());
                showConnected();
                updateSourceId(layoutInfo.getDataSourceID(), true);
            } else {
                showLoading();
                updateSourceId(layoutInfo.getDataSourceID(), false);
            }
        } else {
            LOGGER.info("handleLayoutChanged, ignore layout infos. reason: remoteID not match.");
        }
    }

    @Override
    public void drawResult(boolean success) {
        LOGGER.info("drawResult " + success);
    }

    /**
     * Points the texture view at the stream's source id, then starts or stops the render loop.
     */
    private void updateSourceId(String sourceId, boolean reqRender) {
        LOGGER.info("updateSourceId sid:" + sourceId + ", reqRender:" + reqRender);
        videoView.setSourceID(sourceId);
        requestRender(reqRender);
    }

    /**
     * Always cancels first so at most one render runnable is queued; with the rate at 30 the next
     * frame is requested after 1000 / 30 = 33 ms.
     */
    private void requestRender(boolean reqRender) {
        handler.removeCallbacks(requestRenderRunnable);
        if (reqRender) {
            handler.postDelayed(requestRenderRunnable, 1000 / requestRenderFramerate);
        }
    }

    /**
     * load the profile pictures of the other observers that are not devices
     */
    private void loadUserPictureUrl(ArrayList<SDKLayoutInfo> otherObservers) {
        // Device entries are skipped here and handled by loadNemoAvatarUrl.
        for (SDKLayoutInfo layoutInfo : otherObservers) {
            if (layoutInfo.getRemoteType() == DeviceType.HARD) {
                continue;
            }
            // The numeric id comes from the remote uri, with -1 passed as the fallback to
            // BaseUtils.toLong.
            long remoteId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
            if (!mProfilePictureMap.containsKey(remoteId)) {
                String profilePictureUrl = null;
                UserProfile userProfile = null;
                try {
                    userProfile = ServiceGetter.get().getContactById(remoteId);
                } catch (RemoteException e) {
                }
                if (null != userProfile) {
                    profilePictureUrl = CommonUtils.getImageHttpUri(userProfile.getProfilePicture());
                }
                mProfilePictureMap.put(remoteId, profilePictureUrl);
            }
            // Writes the cached URL, which may be null, onto the layout entry so setOtherObservers
            // can read it.
            layoutInfo.setRemotePicture(mProfilePictureMap.get(remoteId));
        }
    }

    /**
     * Counterpart of loadUserPictureUrl for device entries; a device with an empty avatar is
     * cached with a null URL.
     */
    private void loadNemoAvatarUrl(ArrayList<SDKLayoutInfo> otherObservers) {
        for (SDKLayoutInfo layoutInfo : otherObservers) {
            if (layoutInfo.getRemoteType() != DeviceType.HARD)
                continue;
            long remoteId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
            if (!mNemoAvatarMap.containsKey(remoteId)) {
                String avatarUrl = null;
                UserDevice userDevice = null;
                try {
                    userDevice = ServiceGetter.get().getDeviceById(remoteId);
                } catch (RemoteException e) {
                }
                if (null != userDevice && (!BaseUtils.isEmpty(userDevice.getAvatar()))) {
                    avatarUrl = CommonUtils.getImageHttpUri(userDevice.getAvatar());
                }
                mNemoAvatarMap.put(remoteId, avatarUrl);
            }
            layoutInfo.setRemotePicture(mNemoAvatarMap.get(remoteId));
        }
    }

    /**
     * Rebuilds the row from scratch on every call. Sizes are scaled by density and then truncated;
     * at density 3.0 the margin is 15 px and each avatar is 120 px.
     */
    private void setOtherObservers(ArrayList<SDKLayoutInfo> otherObservers) {
        // The row is made visible even when the list is empty.
        otherObserversLayout.setVisibility(View.VISIBLE);
        otherObserversLayout.removeAllViews();
        Context context = otherObserversLayout.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (density * LAYOUT_MARGIN);
        int size = (int) (density * CAPTURE_SIZE);
        // One LayoutParams instance is shared by every avatar added in the loop, so all of them
        // get the same size and right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = margin;
        for (SDKLayoutInfo layoutInfo : otherObservers) {
            // Device entries get their device type from a fresh service lookup on every rebuild;
            // user entries get type 0 and resolution 40.
            if (layoutInfo.getRemoteType() == DeviceType.HARD) {
                DeviceAvatarView nemoAvatarView = new DeviceAvatarView(context);
                nemoAvatarView.setAvatarUrl(layoutInfo.getRemotePicture(),
                        getDeviceAvatarViewDeviceType(layoutInfo));
                otherObserversLayout.addView(nemoAvatarView, params);
            } else {
                DeviceAvatarView avatarView = new DeviceAvatarView(context);
                avatarView.setDeviceType(0);
                avatarView.setResolution(40);
                avatarView.setAvatarUrl(layoutInfo.getRemotePicture(), 0);
                otherObserversLayout.addView(avatarView, params);
            }
        }
    }

    /**
     * Looks the device up by the id parsed from the remote uri and returns its device type, or 2
     * when the lookup fails or throws.
     */
    private int getDeviceAvatarViewDeviceType(SDKLayoutInfo layoutInfo) {
        long remoteId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
        UserDevice targetDevice = null;
        try {
            targetDevice = ServiceGetter.get().getDeviceById(remoteId);
        } catch (RemoteException e) {
        }
        if (null != targetDevice) {
            LOGGER.info("getDeviceAvatarViewDeviceType, userDevice=" + targetDevice);
            return targetDevice.getDeviceType();
        } else {
            return 2;
        }
    }
    
    /**
     * A view still in CS_CONNECTED always gets CONNECT_MANUAL. Otherwise the reason is matched
     * case-insensitively, so "busy" gives BUSY and "REST_MODE_PRIVATE" gives REST_MODE, and a null
     * or unmatched reason gives CONNECT_FAILED. Every path ends with the call index cleared and
     * the state at CS_IDLE.
     */
    private void showDisconnected(String reason) {
        LOGGER.info("showDisconnected reason " + reason);
        if (mConnectState == ConnectedState.CS_CONNECTED) {
            updateViewByState(ViewState.CONNECT_MANUAL);
        }else if (reason!=null&&reason.equalsIgnoreCase("Peer_Not_Found")) {
            updateViewByState(ViewState.PEAR_NOT_FOUND);
        } else if (reason!=null&&reason.equalsIgnoreCase("DONT_DISTURB")) {
            updateViewByState(ViewState.ON_STATE_DND);
        } else if (reason!=null&&(reason.equalsIgnoreCase("REST_MODE")||reason.equalsIgnoreCase("REST_MODE_PRIVATE"))) {
            updateViewByState(ViewState.REST_MODE);
        } else if (reason!=null&&reason.equalsIgnoreCase("BOOT_INCOMPLETE")) {
            updateViewByState(ViewState.BOOT_INCOMPLETE);
        } else if (reason!=null&&reason.equalsIgnoreCase("BUSY")) {
            updateViewByState(ViewState.BUSY);
        } else if (reason!=null&&reason.equalsIgnoreCase("EXPIRED")) {
            updateViewByState(ViewState.EXPIRED);
        } else if (reason!=null&&reason.equalsIgnoreCase("ENTERPRISE_MODE")) {
            updateViewByState(ViewState.ENTERPRISE_MODE);
        } else if (reason!=null&&reason.equalsIgnoreCase("LOCAL_RECORDING")) {
            updateViewByState(ViewState.LOCAL_RECORDING);
        }else if (reason!= null && (reason.equalsIgnoreCase("DEFAULT") || reason.equalsIgnoreCase("STATUS_OK"))) {
            LOGGER.info(" autoConnect=> showDisconnected");
            updateViewByState(ViewState.DEFAULT);
        }else if (reason!=null&& reason.equalsIgnoreCase(ViewState.CAMERA_DISABLED.name())){
            updateViewByState(ViewState.CAMERA_DISABLED);
        }else if (reason!=null&& reason.equalsIgnoreCase("IN_REMOTE_CONTROLLING")){
            updateViewByState(ViewState.IN_REMOTE_CONTROLLING);
        } else {
            updateViewByState(ViewState.CONNECT_FAILED);
        }
        
        LOGGER.info("showDisconnected, setMainCallIndex0");
        // Clearing the index means a later disconnectDevice will not hang up this call again.
        setMainCallIndex(0);
        mConnectState = ConnectedState.CS_IDLE;
    }

    /**
     * Opens the full call page for talking. Observer-only devices stop after the statistic. The
     * network prompt runs first, its callback checks the network type and the websocket, and only
     * then are the preview state and intent prepared. observing is an AtomicBoolean so the lambda
     * can update it.
     */
    private void onScrollToTalk() {
        LOGGER.info("onScrollToTalk");
        final AtomicBoolean observing = new AtomicBoolean(mConnectState == ConnectedState.CS_CONNECTED);
        if(this.privacy) {
            EventBus.getDefault().post(new StatIncreaseEvent(
                    observing.get() ? "private_slid_to_call_from_portrait_observing" : "private_slid_to_call_from_portrait"));
        }
        if (isObserverOnly()) {
            return;
        }
        LOGGER.info("onScrollToTalk 1");
        GlobalDialog.INSTANCE.alert34gSaveNetModeOnce((confirmed) -> {
            try {
                IServiceAIDL serviceAIDL = ServiceGetter.get();
                if (serviceAIDL == null) {
                    return;
                }
                LOGGER.info("networkstate type = " + serviceAIDL.getNetworkState().getType() + " isConnected = " + serviceAIDL.isWebSocketConnected());
                if (serviceAIDL.getNetworkState().getType() ==  NetworkState.NetworkType.UN_KNOWN) {
                    AlertUtil.alertNoNetwork();
                    EventBus.getDefault().post(new StatIncreaseEvent("local_network_not_available"));
                    return;
                }
                if (!serviceAIDL.isWebSocketConnected()) {
                    AlertUtil.alertNoNetwork();
                    EventBus.getDefault().post(new StatIncreaseEvent("local_network_not_available"));
                    return;
                }
            } catch (RemoteException e) {
            }

            // CS_CONNECTED becomes CS_CONNECTED_MAX so hiding the preview keeps the observer call
            // for the call page; CS_WAIT_PREPARE becomes CS_IDLE, so a late prepare result fails
            // rxPrepareCallResult's state check.
            switch (mConnectState) {
                case CS_CONNECTED:
                    observing.set(true);
                    mConnectState = ConnectedState.CS_CONNECTED_MAX;
                    break;
                case CS_WAIT_PREPARE:
                    mConnectState = ConnectedState.CS_IDLE;
                    break;
                default:
                    break;
            }

            final Intent intent1 = new Intent(getContext(), CallActivity.class);
            CallIntent.putExtra(intent1, IntentActions.Call.OUTGOING, null, mNemoDevice, PeerType.PeerType_Peer,
                    CallMode.CallMode_AudioVideo, mDeviceUri,
                    "", "app_contact");
            intent1.putExtra("key_ring_reminder", !isDisableReminderIncall());
            // Both flags tell the call page whether the preview was already watching, which is
            // true when the state was CS_CONNECTED either before or inside the callback.
            intent1.putExtra("key_observer_connect", observing.get());
            intent1.putExtra("key_video_connect", observing.get());
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            CallRecordReport.CALL_PROPERTY.scene = "home_page_scroll";
            CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
            saveOrUpdateCallRecord();
            getContext().startActivity(intent1);
        });

    }

    private void saveOrUpdateCallRecord() {
        CallRecord record = new CallRecord();
        if (null != mNemoDevice) {
            LOGGER.info("saveOrUpdateCallRecord##" + mNemoDevice);
            record.setDailNumber(mNemoDevice.getNemoNumber());
            record.setDisplayName(mNemoDevice.getDisplayName());
            record.setStartTime(System.currentTimeMillis());
            record.setUserPictureUrl(mNemoDevice.getAvatar());
            record.setDeviceId(mNemoDevice.getId());
            record.setCallStatus(4);
            record.setCallType(1);
            record.setRemoteUrl(RemoteUri.generateUri(String.valueOf(mNemoDevice.getId()), DeviceType.HARD));
        }
    }

    /**
     * Works only from CS_CONNECTED; switching to CS_CONNECTED_MAX before the launch makes the hide
     * that follows stop rendering instead of hanging up.
     */
    private void onHorizontalMode() {
        if (mConnectState != ConnectedState.CS_CONNECTED) {
            return;
        }
        mConnectState = ConnectedState.CS_CONNECTED_MAX;
        EventBus.getDefault().post(new StatIncreaseEvent("observing_click_full_screen"));

        Intent intent = new Intent(getContext(), CallActivity.class);
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, mNemoDevice, PeerType.PeerType_Peer,
                CallMode.CallMode_Observer, mDeviceUri, "", "app_contact");
        // Passes the preview's current mute state and the device config flags so the full-screen
        // page starts consistent with the preview.
        intent.putExtra("key_isObserverAutoMute", mIsSpeakerMute);
        intent.putExtra("key_ring_reminder", !isDisableReminderIncall());
        intent.putExtra("key_isObserverOnly", isObserverOnly());
        intent.putExtra("key_disableRecord", disableRecordWhenMonitor());
        intent.putExtra("key_video_connect", true);
        // set start flag - ActivityManager
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(intent);
    }

    /**
     * Each of these three config checks returns false when the device has no config; the device
     * itself must already be set.
     */
    private boolean isObserverOnly() {
        Config config = mNemoDevice.getConfig();
        return null != config ? config.isContactObserverOnly() : false;
    }

    private boolean isDisableReminderIncall() {
        Config config = mNemoDevice.getConfig();
        return null != config ? config.isDisableReminderIncall() : false;
    }

    private boolean disableRecordWhenMonitor() {
        Config config = mNemoDevice.getConfig();
        return null != config ? config.isDisableRecordWhenMonitor() : false;
    }

    /**
     * startConnect is a one-shot gate cleared on the first result, even when the state check below
     * then rejects it. A failure with the NO_NETWORK reason shows NO_NETWORK, any other or null
     * reason shows CONNECT_FAILED, and both return to CS_IDLE; success stores the call index and
     * moves to CS_CONNECTED.
     */
    public void rxPrepareCallResult(MakeCallResult callResult) {
        if (!startConnect) {
            return;
        }
        startConnect = false;
        LOGGER.info("autoConnect=> rxPrepareCallResult: displayName=" + mNemoDevice.getDisplayName() +
                ", mConnectState=" + mConnectState.name() + ", " + callResult);

        if (mConnectState != ConnectedState.CS_WAIT_PREPARE) {
            return;
        }
        if (!callResult.isSucceed()) {
            MakeCallResult.FailureType reason = callResult.getReason();
            if (null != reason) {
                if (MakeCallResult.FailureType.NO_NETWORK.equals(reason)) {
                    updateViewByState(ViewState.NO_NETWORK);
                } else {
                    updateViewByState(ViewState.CONNECT_FAILED);
                }
            } else {
                updateViewByState(ViewState.CONNECT_FAILED);
            }
            mConnectState = ConnectedState.CS_IDLE;
        } else {
            mConnectState = ConnectedState.CS_CONNECTED;
            setMainCallIndex(callResult.getCallIndex());
        }
    }

    /**
     * Layout updates are ignored while the view is hidden or no connect is in progress.
     */
    public void rxLayoutChanged(ArrayList<SDKLayoutInfo> layoutInfos) {
        if (!visibility) {
            return;
        }
        if (mConnectState == ConnectedState.CS_IDLE) {
            return;
        }
        handleLayoutChanged(layoutInfos);
    }

    /**
     * 处理设备连接事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallAudioStateEvent(CallAudioStateEvent event) {
        if (event == null) {
            return;
        }

        if (2 == event.getState()) {
            rxAudioReady();
        } else if (3 == event.getState()) {
            rxCallStateChanged((CallStateNotify)event.getResult());
        } else if (1 == event.getState()) {
            rxLayoutChanged((ArrayList<SDKLayoutInfo>) event.getResult());
        } else if (0 == event.getState()) {
            rxPrepareCallResult((MakeCallResult) event.getResult());
        } else if (4 == event.getState()) {
            onVideoStreamRequested((OnVideoStreamReqested) event.getResult());
        }
    }

    /**
     * Mutes the microphone once call audio is ready, but only while the view is visible.
     */
    public void rxAudioReady() {
        if (!visibility) {
            return;
        }
        LOGGER.info("rxAudioReady " + mNemoDevice.getDisplayName());
        try {
            ServiceGetter.get().setMicMute(true);
        } catch (RemoteException e) {
        }
    }

    /**
     * An observer call that connects while this view is hidden is hung up at once. A disconnect
     * always stops rendering and clears the observers row, but the state and screen change only
     * when it is the main call.
     */
    public void rxCallStateChanged(CallStateNotify callStateNotify) {
        LOGGER.info("rxCallStateChanged: displayName=" + mNemoDevice.getDisplayName() + ", " + callStateNotify);
        switch (callStateNotify.getCallState()) {
            case CALL_STATE_CONNECTED:
                if(getVisibility()!=VISIBLE&&callStateNotify.getCallMode()== CallMode.CallMode_Observer){
                    try {
                        ServiceGetter.get().pridaTix(callStateNotify.getCallIndex(), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case CALL_STATE_DISCONNECTED:
                handler.removeCallbacks(requestRenderRunnable);
                if (callStateNotify.getCallIndex() == mainCallIndex) {
                    mConnectState = ConnectedState.CS_DISCONNECTED;
                    showDisconnected(callStateNotify.getReason());
                }
                otherObserversLayout.removeAllViews();
                break;

            default:
                break;
        }
    }

    /**
     * The frame rate is truncated to int and values of 0 or below are ignored.
     */
    public void onVideoStreamRequested(OnVideoStreamReqested event) {
        int framerate = (int) event.getFramerate();
        if (framerate > 0) {
            requestRenderFramerate = framerate;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent uiEvent) {
        if (uiEvent == null) {
            return;
        }

        if ("main_switch_in_device".equals(uiEvent.getTag())) {
            rxSwitchInDevice((UserDevice)uiEvent.getObject());
        } else if ("main_switch_out_device".equals(uiEvent.getTag())) {
            rxSwitchOutDevice((UserDevice)uiEvent.getObject());
        }
    }

    /**
     * Switching in re-attempts auto connect only when the view is visible and the device matches.
     */
    public void rxSwitchInDevice(UserDevice userDevice) {
        LOGGER.info("switchInDevice " + getVisibility() + " " + userDevice.getId() + " " + mNemoDevice.getId());
        if (userDevice.getId() == mNemoDevice.getId() && getVisibility() == View.VISIBLE) {
            autoConnectDevice();
        }
    }

    /**
     * Switching out tears down the preview for this device.
     */
    public void rxSwitchOutDevice(UserDevice userDevice) {
        if (userDevice.getId() == mNemoDevice.getId()) {
            disconnectDevice();
        }
    }

    /**
     * After 500 ms the privacy flag is re-read for this device, even when the circle belongs to
     * another device. For a matching circle the default screen is drawn first, then the preview is
     * disconnected if privacy is off, or auto connect runs with the not-idle check relaxed.
     */
    public void setNoticePrivate(final NemoCircle circle) {
        // 延迟500毫秒后再刷新隐私状态
       postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoPreView.this.privacy = ServiceGetter.get().getPrivacyInDevice(mNemoDevice.getId());
                    if (circle.getNemo().getId() == mNemoDevice.getId() ) {
                        LOGGER.info(" autoConnect=> setNoticePrivate");
                        updateViewByState(ViewState.DEFAULT);
                        if (!VideoPreView.this.privacy) {
                            disconnectDevice();
                        }else {
                            autoConnectDevice(true);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
       }, 500);

    }

    /**
     * Replaces the stored device object with the updated one, so later reads see its new fields.
     */
    public void rxOnNemoAvatarChanged(UserDevice userDevice) {
        if (userDevice.getId() == mNemoDevice.getId()) {
            mNemoDevice = userDevice;
            setNemoAvatarBackground();
        }
    }

    private void setNemoAvatarBackground() {
        LOGGER.info("setNemoAvatarBackgroud start " + mNemoDevice.getAvatar());
    }

    /**
     * Waits 2 s on a new Handler bound to the calling thread's looper, then auto-connects only if
     * this is still the selected, visible device and the screen is on, unlocked and the app is in
     * the foreground.
     */
    public void websocketInAvtive() {
        LOGGER.info("websocketInAvtive getVisibility() == View.VISIBLE ? " + (getVisibility() == View.VISIBLE)
                + ", visibility: " + visibility);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainPageState.getCurrentDevice()  != null
                        && MainPageState.getCurrentDevice().getId() == mNemoDevice.getId()
                        && getVisibility() == View.VISIBLE
                        && VideoPreView.this.visibility) {
                    boolean screenOn = ContextUtil.isScreenOn();
                    boolean screenLock = ContextUtil.isScreenLock();

                    LOGGER.info("websocketInAvtive: screenOn=" + screenOn + ", screenLock=" + screenLock
                            + ", GlobalUtils.isForeground(): " + GlobalUtils.isForeground());

                    if (screenOn && !screenLock && GlobalUtils.isForeground()) {
                        autoConnectDevice();
                    }
                }

            }
        }, 2000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent businessEvent) {
        if (businessEvent == null) {
            return;
        }

        if ("NEMO_CHANGED".equals(businessEvent.getType())) {
            rxNemoNameChanged((NotificationContent)businessEvent.getObject());
        } else if ("AUTHORITY_RULES_CHANGE".equals(businessEvent.getType())) {
            authorityChange((NotificationContent)businessEvent.getObject());
        } else if ("BS_SHOW_UNBIND_POPUP_DIALOG".equals(businessEvent.getType())) {
            disconnectDevice();
        } else if ("bs_private_type_is".equals(businessEvent.getType())) {
            setNoticePrivate((NemoCircle)businessEvent.getObject());
        } else if ("BS_NEMO_AVATAR_CHANGED_RESPONSE".equals(businessEvent.getType())) {
            rxOnNemoAvatarChanged((UserDevice) businessEvent.getObject());
        }
    }

    /**
     * Updates the display name on the shared device object in place.
     */
    public void rxNemoNameChanged(NotificationContent nemoNameChanged) {
        if (mNemoDevice.getId() == nemoNameChanged.getNemoid()) {
            mNemoDevice.setDisplayName(nemoNameChanged.getNemoName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateEvent(NetworkStateEvent event) {
        if (ViewState.NO_NETWORK.equals(viewState) && event.getState() != null && !NetworkState.NetworkType.UN_KNOWN
                .equals(event.getState().getType())) {
            LOGGER.info("updateViewByState=> netWrokStatusChange");
            updateViewByState(ViewState.DEFAULT);
        }
        LOGGER.info("status change");
    }

    /**
     * Finds the manager of the circle that holds this device and acts only when the logged-in user
     * is that manager. For each rule, a true value aimed at the logged-in member clears the
     * observers row; any other rule hides the retry button and tip.
     */
    public void authorityChange(NotificationContent contentObject) {
        if (null == contentObject) {
            return;
        }
        LOGGER.severe("authorityChange>>>contentObject>"+contentObject);
        UserProfile nemoDeviceManager = null;
        UserProfile loginUser = null;
        List<NemoCircle> myNemoCircles = null;
        try {
            loginUser = ServiceGetter.get().getLoginUser();
            myNemoCircles = ServiceGetter.get().getMyNemoCircles();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (myNemoCircles != null) {
            for (NemoCircle circle : myNemoCircles) {
                LOGGER.info("circle.getId()=" + circle.getId() + ">>contentObject.getCircleid()>" + contentObject.getCircleofnemo());
                if (mNemoDevice.getId() == circle.getNemo().getId()) {
                    nemoDeviceManager = circle.getManager();
                    break;
                }
            }
        }

        if (loginUser != null && nemoDeviceManager != null) {
            // A local flag, separate from the isManager field used by the info icon.
            boolean isManager = loginUser.getId() == nemoDeviceManager.getId() ? true : false;
            for (CommunityRules rule : contentObject.getAuthorityRules()) {
                if (isManager) {
                    LOGGER.severe("authorityChange>rule.getAuthValue()="+rule.getAuthValue());
                    if (rule.getAuthValue() && contentObject.getMemberId() == loginUser.getId()) {
                        otherObserversLayout.removeAllViews();
                    } else {
                        imgConnectFailedBtn.setVisibility(View.GONE);
                        tvConnectFailed.setVisibility(View.GONE);
                    }

                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (5 == event.getState()) {
            disconnectDevice();
        } else if (4 == event.getState()) {
            updateSpeakerMuteUI();
        }
    }

    /**
     * Millisecond time at which the default or manual screen was last drawn; any non-zero value
     * makes disconnectDevice end the timed statistic.
     */
    private long startVideoPre;

}
