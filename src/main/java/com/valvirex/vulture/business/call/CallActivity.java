/*
 * Runs one call screen. It reads the launch intent and waits for both its views and the bound call
 * service, then places an outgoing call, offers an incoming one, or attaches to a session already
 * running. Service events arrive as messages on CallHandler, which unpacks each Bundle into a
 * handle* method, while toolbar and panel clicks arrive through onUserAction as integer codes.
 * These paths share mainCallIndex, callIndexList, mLayoutInfos and the atomic flags incall,
 * userMakingCall, viewReady and serviceReady. Layout updates that land mid-rotation wait in
 * layoutCache until onConfigurationChanged replays them, and every exit goes through
 * disconnectCall or exitActivity.
 */
package com.valvirex.vulture.business.call;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import api.IServiceAIDL;

import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoVersion;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.MeetingChargePrompt;
import com.valvirex.android.utils.NemoAlertDialog;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.base.XYBaseActivity;
import com.valvirex.vulture.business.call.model.CallEventType;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.CalleeStateInfo;
import com.valvirex.vulture.business.call.model.ContentState;
import com.valvirex.vulture.business.call.model.FECCCommand;
import com.valvirex.vulture.business.call.model.ImageParams;
import com.valvirex.vulture.business.call.model.MakeCallResult;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RecordingState;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.utils.CallRecordUtils;
import com.valvirex.vulture.business.call.view.AddOther;
import com.valvirex.vulture.business.call.view.AddOtherConference;
import com.valvirex.vulture.business.call.view.RecordingBar;
import com.valvirex.vulture.business.call.view.Toolbar;
import com.valvirex.vulture.business.call.view.UserActionListener;
import com.valvirex.vulture.business.call.view.VideoStatusBar;
import com.valvirex.vulture.business.call.view.svc.VideoGroupView;
import com.valvirex.vulture.business.call.view.widget.CallRosterView;
import com.valvirex.vulture.business.call.view.widget.CallStatisticsView;
import com.valvirex.vulture.business.call.view.widget.VolumeManager;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.NemoCompat;
import com.valvirex.vulture.utils.RingUtil;
import com.valvirex.vulture.utils.SafeHandler;
import app.call2.NotificationHelper;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.NemoAvatarLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.duer.superapp.rtc.view.OpenGLFragmentAnimationView;
import com.valvirex.vulture.view.animation.OpenGLFragmentAnimation;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.RoundedImageView;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionManager;
import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vulture.module.call.CallSessionManager;
import vulture.module.call.camera.CameraHelper;

/**
 * The listener interfaces let the video group, volume overlay, phone-state manager and toolbar
 * views call straight into this activity. Service traffic does not come this way; it comes through
 * CallHandler.
 */
public class CallActivity extends XYBaseActivity implements EventListener, UserActionListener,
        VolumeManager.MuteCallback, PhoneStateManager.PhoneStateCallback, VideoGroupView.ForceLayoutListener,
        VideoGroupView.ContentModeListener, VideoGroupView.BGCellLayoutInfoListener {

    /**
     * 视频通话进入后台后自动挂断的延时
     */
    private static final int CALLER_VIDEO_TIMEOUT = 3 * 60 * 1000;

    /**
     * Bundle key under which the add-other panel hands over the list of remote URIs to invite.
     * onUserAddOther reads the list back with this constant.
     */
    public static final String CALL_EVENT_ADDOTHER = "CALL_EVENT_ADDOTHER";

    /**
     * Bundle key for the URI-to-name map of invitees. onUserAddOther reads it with the same
     * literal string rather than this constant, so the two must change together.
     */
    public static final String CALL_EVENT_ADDOTHER_MAP = "CALL_EVENT_ADDOTHER_MAP";

    /**
     * Key of the URI list in the cancel bundle that action code 203 passes to
     * onUserCancelAddOther.
     */
    public static final String CALL_EVENT_CANCEL_ADDOTHER = "CALL_EVENT_CANCEL_ADDOTHER";

    /**
     * Event tag sent to the service with every buzzer click from onUserClickBusser.
     */
    private static final String CALL_EVENT_BUZZER = "CALL_EVENT_BUZZER";

    /**
     * Poll period in milliseconds for the statistics panel. startRefreshMediaStatistics reposts
     * itself with this delay for as long as the service keeps returning data.
     */
    private static final int REFRESH_MEDIA_STATICS_DELAYED = 2000;

    /**
     * Poll period in milliseconds for the roster panel. startRefreshRoster reposts with it
     * unconditionally until stopRefreshRoster or exitActivity removes it.
     */
    private static final int REFRESH_ROSTER_DELAYED = 2000;

    /**
     * Local message code for replaying a cached layout. 2147483647 minus 99999 gives 2147383648,
     * far above the codes the service sends, so CallHandler can handle it in the same switch
     * without a clash.
     */
    private static final int WHAT_LAYOUT_CACHE = Integer.MAX_VALUE - 99999;

    /**
     * Intent extra that carries the images picked for content sharing; onNewIntent reads it when
     * the picker returns.
     */
    public static final String KEY_SEND_CONTENT_IMAGES = "ContentSendImages.DATA";

    /**
     * Intent extra that onNewIntent checks first; when it is true, the share button is reset and
     * no images are read.
     */
    public static final String KEY_CONTENT_SHARE_CANCELL_FLAG = "content_share_cancell_flag";

    private static final String BLUETOOTH_CONNECT_ACTION = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

    /**
     * Layout mode that setLayoutStatus pushes to both the video group and the toolbar. onCreate
     * picks it from the intent and the remote device type, and later layout updates, sessions and
     * mode switches revise it.
     */
    public enum LayoutStatus {
        LOCAL,
        /**
         * P2P，软终端，合屏两个窗口
         */
        P2P_NO_HARD,
        /**
         * SVC会议，合屏，多个窗口,NEMO终端，普通点对点通话
         */
        SVC_OR_HARD,
        /**
         * 观察模式
         */
        OBSERVER
    }

    /**
     * Stays null until the first setLayoutStatus call. That method uses the null to tell the
     * initial assignment apart from later switches, which restart the toolbar timer.
     */
    private LayoutStatus mLayoutStatus;
    /**
     * 呼叫模式，语音，视频，旁听
     */
    private CallMode callmode;
    // Callee URI
    private String calleeUri;

    /**
     * Caller name from the launch intent. It is stored as the display name of accepted, rejected
     * and missed call records.
     */
    private String incomingCallRemoteName;
    /**
     * 呼入方的号码
     */
    private String callerNumber;
    /**
     * 拨出的号码
     */
    private String dialNumber;
    /**
     * 呼叫的查询结果的状态是否是成功
     */
    private boolean isQueryResult;
    /**
     * When set, the outgoing call waits for a lookup. onServiceConnected and onViewAndServiceReady
     * still run their setup, but makeCall is held back until a new intent arrives with this
     * cleared.
     */
    private boolean waitingQuery;
    /**
     * When set, lets onServiceConnected proceed normally even though waitingQuery is set and no
     * query result has arrived.
     */
    private boolean callAppNoSearch;
    /**
     * Built from calleeUri for an incoming call. It fills the missed-call record if the call drops
     * before it connects.
     */
    private RemoteUri incomingCallRemoteUri;

    /**
     * Taken from the intent; when true, onCreate uses the SVC_OR_HARD layout whatever the remote
     * type.
     */
    private boolean isSvcOrHard;

    // 是否虚拟会议呼叫
    private boolean isVirtualConferenceCall;

    // 虚拟会议室名称
    private String virtualConferenceName;

    /**
     * Index of the call this screen is about. Connect and disconnect events for other indexes
     * count as side calls, and recording, muting, mode changes and content sharing all target this
     * index.
     */
    private int mainCallIndex;

    /**
     * Intent action: outgoing, incoming, or CONNECTED once handleCallStateChanged sees the main
     * call connect. onViewAndServiceReady, handlePrepareCallResult and newIntentInit all branch on
     * it.
     */
    private String action;

    private Toolbar toolbar;

    private AddOther addOther;

    private AddOtherConference addOtherConference;

    /**
     * Row of avatars for the other listeners in observer mode. The tap handlers show it only while
     * the toolbar is hidden.
     */
    private LinearLayout otherObserversLayout;

    private NemoAvatarLoader nemoAvatarLoader;

    private List<NemoCircle> nemoCircles;

    /**
     * Cache of profile picture URLs by user id for loadUserPictureUrl. Null results are cached as
     * well, so each id is looked up at most once.
     */
    private Map<Long, String> mProfilePictureMap = new HashMap<>();

    /**
     * Cache of device avatar URLs by device id for loadNemoAvatarUrl. A device with no avatar is
     * cached as null and not queried again.
     */
    private Map<Long, String> mNemoAvatarMap = new HashMap<>();

    /**
     * The latest intent. newIntentInit replaces it, so later reads of remote URI, phone and extras
     * see the newest launch data.
     */
    private Intent mIntent;
    /**
     * conf callIndex remoteUri
     */
    private String ConfCallRemoteUri = null;

    /**
     * 分享内容的状态
     */
    private ContentState currentContentState = ContentState.CONTENT_STATE_IDLE;

    /**
     * 分照片分享的照片
     */
    private ArrayList<ImageParams> selectedContentImages = new ArrayList<>();

    /**
     * 分享照片的当前图片的索引已经发送的图片数量
     */
    private int currentContentIndex = 0;

    /**
     * Owns the fragments for the outgoing, incoming and ongoing views inside the fragment
     * container. initFratmentManager creates it during onCreate.
     */
    private CallStateManager callStateManager;

    /**
     * Watches system phone calls. onPhoneCallStart uses it to mute the mic silently while a
     * regular call rings or runs.
     */
    private PhoneStateManager phoneStateManager;

    /**
     * 从后台调起callactivity
     */
    private volatile boolean isFromBg = false;

    private volatile boolean destroyed = false;

    /**
     * Receives the service's messages through the Messenger from getMessenger. It also runs the
     * recording timeout, the background disconnect timer and the delayed CallStateEvent post from
     * onPause.
     */
    private Handler callHandler;

    /**
     * Main-thread handler for UI timers: toolbar hide, status bar hide, statistics and roster
     * polling, the voice-answer reapply and the delayed exit. exitActivity clears all of them with
     * one call.
     */
    private Handler handler = new Handler();

    // 是否具备摄像头控制权限
    private boolean allowControlCamera = true;

    // 是否具备呼叫提示权限
    private boolean allowRingReminder = true;

    /**
     * Holds the last layout update that arrived while the screen was rotating, so it can be
     * applied once the new configuration is in place.
     */
    private static class LayoutCache {
        boolean isLandScape;

        boolean isShowContent;

        ArrayList<SDKLayoutInfo> layoutInfos;
    }

    private LayoutCache layoutCache;

    /**
     * Orientation last requested. requestOrientation returns early when asked for the same value,
     * so orientationIng is raised only when the orientation really changes.
     */
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Used as a set of live call indexes, each key mapping to itself. SparseIntArray keeps keys
     * sorted, so valueAt(0) is the lowest index. pridaTix hangs up every entry.
     */
    private SparseIntArray callIndexList = new SparseIntArray();

    /**
     * Profile picture URLs for the non-observer layout path. Unlike mProfilePictureMap, only found
     * pictures are stored, so an unknown contact is queried again on every layout update.
     */
    private Map<Long, String> profilePictureMap = new HashMap<>();

    /**
     * Used to cancel this app's notifications on resume and destroy, which removes the in-call
     * notification posted by onPause.
     */
    private NotificationManager notificationManager = null;

    private VideoGroupView mVideoGroup;

    private ViewStub mCustomerViewStub;

    /**
     * Inflated from mCustomerViewStub when the first customer-queue event arrives. While it is
     * visible, setToolbarVisible keeps the toolbar hidden, and handleLayoutChanged hides it once
     * participant layouts arrive.
     */
    private View customerWaitView;

    private CallCustomerWaitHelper customerWaitHelper;
    /**
     * 主画面的布局信息
     */
    private SDKLayoutInfo mMainCellLayoutInfo;

    /**
     * Layouts currently shown. It includes invited participants in the add-other state that the
     * service has not reported yet, which updateLayoutInfos carries over from one update to the
     * next.
     */
    private ArrayList<SDKLayoutInfo> mLayoutInfos;
    /**
     * 通话提示音播放器
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Volume and brightness overlay. It calls muteChanged when the user mutes or unmutes through
     * it.
     */
    private VolumeManager mVolumeManager;

    /**
     * Makes handleAudioDisabled run its permission flow at most once per screen instance.
     */
    private boolean isAudioAlertShown = false;

    /**
     * Makes the camera-disabled alert appear at most once per screen instance.
     */
    private boolean isCameralertShown = false;

    /**
     * True while an incoming call is being offered and has not been answered or rejected. Together
     * with isIncomingCallConnect it decides whether a drop is logged as missed.
     */
    private boolean isIncomingCall = false;

    /**
     * Content mode from the last layout update. It is kept so that add-other refreshes in
     * _onUserAddOther redraw with the same mode.
     */
    private boolean showContent = false;

    /**
     * Last battery fraction, from 0 to 1. It is reapplied to the toolbar when the toolbar takes
     * over from the video status bar.
     */
    private float batteryPercent = 0;

    private SensorManager mSensorManager;

    private Sensor mSensor;

    /**
     * Maps remote URI to meeting id. Connect and call-replace events fill it, and
     * handleLayoutChanged uses it to report when a remote's video first loads.
     */
    private Map<String, String> callingMap = new HashMap<>();
    /**
     * 服务是否已连接
     */
    private boolean isOnServerConnect = false;

    /**
     * Set when the incoming call is answered through action 37. It drives the loading and appear
     * timestamps in the call report, and is cleared after the first loaded video is reported.
     */
    private boolean incomeClick = false;

    private boolean showRightToolbar = false;

    /**
     * Registered in onResume and unregistered in onPause, both only outside single-call mode. The
     * two must stay paired, or unregistering would fail or the receiver would leak.
     */
    private BroadcastReceiver callCameraReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // A camera-disabled broadcast raises the alert only once; later broadcasts are
            // ignored.
            if ("com.obvovik.call.com.valvirex.android.broadcast.camera".equals(action)) {
                if (!isCameralertShown) {
                    isCameralertShown = true;
                    alert(getResources().getString(R.string.camera_disabled));
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int current = intent.getIntExtra("level", -1);// 获得当前电量
                int total = intent.getIntExtra("scale", -1);// 获得手机总电量
                // The fraction is level over scale: level 45 of scale 100 gives 0.45, which goes
                // into batteryPercent and the toolbar.
                float percent = (float) current / total;
                updateTimeAndBattery(percent);
            }
        }
    };

    /**
     * Open accept and reject dialogs for extra incoming calls, keyed by call index. A disconnect
     * of that index can then dismiss its own dialog.
     */
    private SparseArray<AlertDialog> addingCallsArray = new SparseArray<>();

    /**
     * Statistics polling step. It is posted on handler and removed by stopRefreshMediaStatistics
     * or exitActivity.
     */
    private Runnable refreshMSRunnable = new Runnable() {

        @Override
        public void run() {

            startRefreshMediaStatistics();
        }
    };

    private Runnable refreshRosterRunnable = new Runnable() {

        @Override
        public void run() {

            startRefreshRoster();
        }
    };

    /**
     * Stores the fraction even when the toolbar is missing, so setToolbarVisible can show it
     * later.
     */
    private void updateTimeAndBattery(float percent) {
        batteryPercent = percent;
        if (toolbar != null) {
            toolbar.updateTimeAndBattery(percent);

        }
    }

    /**
     * Hides the video status bar. startVideoStatusVisibleTimer schedules it five seconds after a
     * poor video status first appears.
     */
    private Runnable videoStatusRunnable = new Runnable() {

        @Override
        public void run() {

            videoStatusBar.setVisible(false);

        }
    };

    /**
     * Auto-hide step for the toolbar, posted seven seconds after the last touch. Hiding the
     * toolbar brings back the observer avatars.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            setToolbarVisible(false, true);

            otherObserversLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Single tap on a video cell: it closes the add-other panel if open, otherwise toggles the
     * toolbar. In both cases the observer avatars are visible exactly when the toolbar is not.
     */
    private View.OnClickListener videoFrameCellClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (addOther.getVisible()) {
                addOther.setVisible(false);
                setToolbarVisible(true);
                otherObserversLayout.setVisibility(toolbar.getVisible() ? View.GONE : View.VISIBLE);
            } else {
                setToolbarVisible(!toolbar.getVisible());
                otherObserversLayout.setVisibility(toolbar.getVisible() ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * Returning false leaves the long press unconsumed. Moved thumbnails are snapped back to their
     * original positions.
     */
    private View.OnLongClickListener videoFrameLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {

            setToolbarVisible(!toolbar.getVisible());
            otherObserversLayout.setVisibility(toolbar.getVisible() ? View.GONE : View.VISIBLE);
            // 归位移动过的小窗口
            mVideoGroup.moveThumbCellsToOriginal();
            return false;
        }
    };

    /**
     * Overlay animation for the buzzer. onDestroy stops and destroys it.
     */
    private OpenGLFragmentAnimation mAimation;

    private boolean isNewIntent = false;

    /**
     * Only double taps act; they steer the far-end camera according to where the tap landed.
     * Single taps are handled by the click listener instead.
     */
    private GestureDetector.OnDoubleTapListener videoFrameDoubleTapListener = new GestureDetector.OnDoubleTapListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {

            doubleClickFeccControl(motionEvent);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {

            return false;
        }
    };

    private ViewGroup mfragmentContainerView;

    /**
     * Raised by requestOrientation and lowered in onConfigurationChanged. While it is raised,
     * handleLayoutChanged stores updates instead of drawing them.
     */
    private AtomicBoolean orientationIng = new AtomicBoolean(false);

    private static final String TAG = "[DX_LOG]";

    /**
     * onPause posts this on callHandler when a video call goes to the background. onResume and
     * pridaTix remove it.
     */
    private Runnable disconnectCallRunnable = new Runnable() {

        @Override
        public void run() {

            pridaTix();

        }
    };

    /**
     * Last camera-control command sent. handleFECCControl uses it so the statistics event fires
     * only when the command changes.
     */
    private FECCCommand mFECCCommand;

    /**
     * URIs refused with REST_MODE_PRIVATE, each waiting for its own confirmation dialog.
     */
    private LinkedList<String> addOtherQueue = new LinkedList<>();

    /**
     * True while one confirmation dialog from addOtherQueue is open, so checkAddOtherQueue does
     * not open a second.
     */
    private boolean otherDialogShowing = false;

    /**
     * Set in initToolbar from the device extra. When true, an outgoing call opens the watch view
     * instead of the outgoing view.
     */
    private boolean watchPublicNemo = false;

    /**
     * Chairman-mode flags set by onConfMgmtMute. feccDisable also blocks double-tap camera control
     * and hides the camera buttons in onChanged; contentDisable blocks action 27.
     */
    private boolean muteDisable;

    private boolean feccDisable;

    private boolean contentDisable;
    /**
     * 批量添加用户的备注
     */
    private HashMap<String, String> addUserMap;

    private FrameLayout mContentView;

    /**
     * Content view height captured on each focus change. onConfigurationChanged uses it as a lower
     * bound for the content width.
     */
    private int mResContentViewHeight;

    /**
     * Shows the recording state the service reports through message 3004.
     */
    private RecordingBar recordingBar;

    private VideoStatusBar videoStatusBar;
    /**
     * 正在录制的对端
     */
    private String mCurrentRecordingRemoteUri;

    /**
     * Stops recording; onUserStartRecording posts it with a twenty-minute delay.
     */
    private Runnable recordTimeoutRunnable = new Runnable() {

        @Override
        public void run() {

            onUserStopRecording();

        }
    };

    /**
     * Conference number from the connected event. onUserHandup needs it to send a speak request.
     */
    private String vcNumber;

    /**
     * Margin, avatar size and border in dp for the observer avatars. setOtherObservers scales them
     * to pixels.
     */
    private final int LAYOUT_MARGIN = 5;
    private final int CAPTURE_SIZE = 40;
    private final int BORDER_WIDTH = 1;

    /**
     * Launch extras with the disconnect reason added. Once set, onPause posts them in a
     * CallStateEvent.
     */
    private Bundle disconnectBundle;

    private ImageLoader mImageLoader;

    private Logger LOGGER = LoggerFactoryXY.getLogger(CallActivity.class.getSimpleName());

    /**
     * Lets onChanged show the toolbar for the first remote main cell only.
     */
    private AtomicBoolean isFirstChange = new AtomicBoolean(true);

    /**
     * viewReady and serviceReady gate onViewAndServiceReady. The first is set at the end of
     * onCreate and the second in onServiceConnected, and the setup runs only once both are set.
     */
    private AtomicBoolean viewReady = new AtomicBoolean(false);

    private AtomicBoolean serviceReady = new AtomicBoolean(false);

    /**
     * Separates a missed incoming call from one that connected when the DISCONNECTED event
     * arrives.
     */
    private AtomicBoolean isIncomingCallConnect = new AtomicBoolean(false);

    /**
     * True while the conversation view is shown, from showConversationView until pridaTix or the
     * main DISCONNECTED clears it.
     */
    private AtomicBoolean incall = new AtomicBoolean(false);

    /**
     * True from dialing until pridaTix; lets an outgoing call that never connected still close the
     * activity on DISCONNECTED.
     */
    private AtomicBoolean userMakingCall = new AtomicBoolean(false);
    /**
     * 自己设置语音通话
     */
    private boolean isAudioOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.stFullScreenStyle(this);

        getWindow();
        LOGGER.info("onCreate");
        mIntent = getIntent();
        action = mIntent.getAction();

        // Portrait is requested before the views are built. showConversationView later switches to
        // landscape outside single-call mode.
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        waitingQuery = mIntent.getBooleanExtra("KEY_OUTGOING_WAIT_QUERY", false);
        isQueryResult = mIntent.getBooleanExtra("KEY_OUTGOING_QUERY_RESULT", false);
        callAppNoSearch = mIntent.getBooleanExtra("KEY_OUTGOING_APP_NO_SEARCH", false);
        dialNumber = mIntent.getStringExtra("KEY_OUTGOING_DIAL_NUMBER");
        // An intent that already carries a query result closes the screen at once. onDestroy then
        // finds no EventBus registration, which its try block absorbs, and null managers, which
        // its null checks skip.
        if (isQueryResult) {
            exitActivity();
            return;
        }
        // Marks a call as in progress for the remote-control helper; onDestroy clears the mark.
        RemoteControllingUtil.setInCalling(true);
        EventBus.getDefault().register(this);
        // Created before the service binding can deliver anything, since getMessenger wraps this
        // handler.
        callHandler = new CallHandler(this);
        callmode = CallIntent.getCallMode(getIntent());
        // 非观察模式时统计进入次数
        if (callmode != CallMode.CallMode_Observer) {
            EventBus.getDefault().post(new StatIncreaseEvent("call_activity_enter_count"));
        }

        isFromBg = getIntent().getBooleanExtra("callFromBg", false);
        allowControlCamera = getIntent().getBooleanExtra("key_control_camera", true);
        allowRingReminder = getIntent().getBooleanExtra("key_ring_reminder", true);
        incomingCallRemoteName = getIntent().getStringExtra("remoteName");
        isSvcOrHard = getIntent().getBooleanExtra("isSvcOrHard", false);
        isVirtualConferenceCall = getIntent().getBooleanExtra("isVirtualConference", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");

        L.i(String.format("%s CallActivity->onCreate, action is: %s isfrombg %b", TAG, action, isFromBg));
        setContentView(R.layout.conversation_svc);
        initToolbar();
        initAddOther();
        initAddOtherConference();
        initFratmentManager();
        otherObserversLayout = findViewById(R.id.other_observers);

        mImageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        mContentView = findViewById(R.id.conv_main_container);
        mCustomerViewStub = findViewById(R.id.viewstub_customer);
        mVideoGroup = findViewById(R.id.render_bg);
        mVideoGroup.setForceLayoutListener(this);
        mVideoGroup.setBGCellLayoutInfoListener(this);
        mVideoGroup.setActionListener(this);
        mVideoGroup.setContext(getApplicationContext());
        mVideoGroup.setContentModeListener(this);
        mVideoGroup.init();
        if (getIntent().getBooleanExtra("key_video_connect", false)) {
            mVideoGroup.setMaxLostFrame(0);
        }
        OpenGLFragmentAnimationView animationView = findViewById(R.id.call_animation_view);
        mAimation = new OpenGLFragmentAnimation(animationView);
        mVolumeManager = new VolumeManager(this, findViewById(R.id.operation_volume_brightness), 0);
        mVolumeManager.setMuteCallback(this);

        phoneStateManager = new PhoneStateManager(this);
        phoneStateManager.initSysCallListener(this);
        // check remote uri
        RemoteUri remoteUri2 = CallIntent.getRemoteUri(getIntent());
        LOGGER.info("action:" + action + ", callMode:" + callmode + ", RemoteUri:" + remoteUri2);
        // Without a remote URI there is nothing to call or show, so the screen exits before any
        // layout status is set.
        if (remoteUri2 == null) {
            L.e("CallActivity, RemoteUri is NULL!!");
            exitActivity();
            return;
        }

        calleeUri = remoteUri2.getUri();
        // Outgoing calls publish the callee URI through CallSessionManager until onDestroy clears
        // it. Incoming calls outside single-call mode reserve the camera before the call is
        // answered.
        if (IntentActions.Call.OUTGOING.equals(action)) {
            CallSessionManager.setOutgoingCalleeUri(calleeUri);
        } else if (IntentActions.Call.INCOMING.equals(action) && !isSingleCallMode()) {
            CameraHelper.INSTANCE.requestCamera(this);
        }
        // isSvcOrHard wins first. Otherwise a SOFT remote gets P2P_NO_HARD, and any other remote
        // gets OBSERVER for observer calls or SVC_OR_HARD for the rest.
        if (isSvcOrHard) {
            setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        } else if (remoteUri2.getRemoteType() == DeviceType.SOFT) {
            setLayoutStatus(LayoutStatus.P2P_NO_HARD);
        } else {
            setLayoutStatus(callmode == CallMode.CallMode_Observer ? LayoutStatus.OBSERVER : LayoutStatus.SVC_OR_HARD);
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // onCreate sets this flag but does not call onViewAndServiceReady itself, so the call
        // setup runs from onServiceConnected.
        viewReady.set(true);
        // An audio-only launch puts the video group in its outgoing audio mode until the call
        // connects.
        isAudioOnly = CallMode.CallMode_AudioOnly.equals(callmode);
        mVideoGroup.setOutgoingModule(isAudioOnly);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void alert(String message) {

        NemoAlertDialog.newInstance(getFragmentManager(), message, R.string.dialog_alert_Known);
    }

    public void setLayoutStatus(LayoutStatus layoutStatus) {
        // Every switch after the first restarts the toolbar hide timer.
        if (mLayoutStatus != null) {
            StartToolbarVisibleTimer();
        }
        mLayoutStatus = layoutStatus;
        mVideoGroup.setLayoutStatus(layoutStatus, callmode, action);
        toolbar.setLayoutStatus(layoutStatus);
        // Leaving observer mode drops the listener avatars, since only that mode shows them.
        if (layoutStatus != LayoutStatus.OBSERVER) {
            otherObserversLayout.removeAllViews();
        }
    }

    protected void requestOrientation(int orientation) {
        LOGGER.info("requestOrientation## currentOrientation:" + currentOrientation + ", orientation:" + orientation);
        if (currentOrientation == orientation) {
            return;
        }
        // Flags a rotation in progress. handleLayoutChanged stores updates until
        // onConfigurationChanged clears the flag.
        orientationIng.compareAndSet(false, true);
        currentOrientation = orientation;
        setRequestedOrientation(orientation);
        // Speaker-type devices skip the camera; others turn the camera to match the new
        // orientation.
        if (ShowDeviceFilter.isSpeakerType()) {
            return;
        }
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
            CameraHelper.INSTANCE.setCameraPortrait();
        } else {
            CameraHelper.INSTANCE.setCameraLandscape();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Keeps the content height of the current orientation for the next configuration change.
        mResContentViewHeight = mContentView.getHeight();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        LOGGER.info("onConfigurationChanged## currentOrientation:" + currentOrientation + ", orientation:"
                + newConfig.orientation);
        if (mContentView != null) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Forces a landscape-shaped content box. The long screen side, or the remembered
            // height if that is larger, becomes the width, and the short side becomes the height:
            // a 1080 by 2340 display gives a box 2340 wide and 1080 high.
            params.width = Math.max(Math.max(dm.widthPixels, dm.heightPixels), mResContentViewHeight);
            params.height = Math.min(dm.widthPixels, dm.heightPixels);
            LOGGER.info("onConfigurationChanged## width:" + params.width + ", height:" + params.height);
            mContentView.setLayoutParams(params);
        }
        // The flag is cleared first, so the replayed layout is drawn rather than stored again.
        orientationIng.compareAndSet(true, false);
        if (layoutCache != null) {
            // The cached layout is replayed through the handler instead of being drawn inside this
            // callback.
            callHandler.sendEmptyMessage(WHAT_LAYOUT_CACHE);
        }
    }

    @Override
    protected void onDestroy() {
        RemoteControllingUtil.setInCalling(false);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i(String.format("%s CallActivity->onDestroy method called.", TAG));
        // Video group and fragments are torn down before notifications and listeners are cleared.
        releaseResources();
        clearSysNotifications();
        if (null != phoneStateManager)
            phoneStateManager.unInitSysCallListener(this);

        stopCallEventAnimation();
        if ( null != mAimation )
            mAimation.destroy();
        super.onDestroy();
        // Clears the outgoing callee URI that onCreate or newIntentInit published.
        CallSessionManager.setOutgoingCalleeUri(null);
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        L.i(String.format("%s CallActivity->releaseResources method called.", TAG));

        if (null != mVideoGroup)
            mVideoGroup.destroy();

        try {
            // An IllegalStateException from callStateManager.destroy is logged and ignored, so
            // onDestroy still completes.
            if (null != callStateManager)
                callStateManager.destroy();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void makeCall(UserProfile profile) {
        // RECORD_AUDIO must be granted before dialing. If it already is, the call goes out right
        // away with the delay flag from the intent.
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        boolean issuc = PermissionUtil.getDeniedPermissions(this, permissions).length == 0;
        if (!issuc) {
            // The request is made from the activity that ActivityLifecycleManager reports as last.
            // Each callback below decides whether dialing goes ahead or the call ends.
            PermissionUtil.checkAndRequestPermissions(ActivityLifecycleManager.getInstance().getLastActivity(), permissions,
                    new PermissionCallback() {

                        @Override
                        public void onGranted(String[] permissions) {
                            boolean bDelay = getIntent().getBooleanExtra("key_call_delay", false);
                            makeCall(profile, bDelay);
                        }

                        @Override
                        public void onDenied(String[] permissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
                            // On denial the permission manager gets a listener that ends the call.
                            // If no permission is permanently denied, the call also ends right
                            // away with the permission message.
                            PermissionManager.getInstance().handleDeniedPermissions(CallActivity.this,
                                    permissions,v->{
                                        disconnectCall(getString(R.string.audio_perimission_denied),
                                                getString(R.string.audio_perimission_denied));});
                            String[] alwaysDeniedPermissions = PermissionUtil.getAlwaysDeniedPermissions(BaseApplication.getAppContext(),permissions);
                            if(alwaysDeniedPermissions.length==0){
                                disconnectCall(getString(R.string.audio_perimission_denied),
                                        getString(R.string.audio_perimission_denied));

                            }
                        }

                        @Override
                        public void showRationale(String[] permissions) {
                            // For a rationale the manager receives this same callback, so a later
                            // grant still dials, plus a listener that ends the call.
                            PermissionManager.getInstance().handleRationalePermissions(CallActivity.this,
                                    permissions, this,v->{
                                            disconnectCall(getString(R.string.audio_perimission_denied),
                                                    getString(R.string.audio_perimission_denied));});
                        }
                    });
        } else {
            boolean bDelay = getIntent().getBooleanExtra("key_call_delay", false);
            makeCall(profile, bDelay);
        }
    }

    /**
     * 发起通话
     */
    private void makeCall(UserProfile profile, boolean bDelaySend) {

        RemoteUri remoteUri = CallIntent.getRemoteUri(mIntent);
        String phone = CallIntent.getRemotePhone(mIntent);
        String localType = CallIntent.getLocalType(mIntent);
        String extraData = getIntent().getStringExtra("call_type");

        LOGGER.info("makeCall##RemoteUri:" + remoteUri + ", phone:" + phone + ", localType:" + localType
                + ", callType:" + localType  + ", callType:" + extraData
                +",dialNumber:"+dialNumber);
        // The call record is saved and userMakingCall raised before the service is asked.
        makeRecord();
        userMakingCall.set(true);
        try {
            // A call_type extra selects prepareCall2, which takes that string. Without it,
            // prepareCall is used with an empty string and the delay flag.
            if(!TextUtils.isEmpty(extraData)){
                ServiceGetter.get().prepareCall2(remoteUri,
                        PeerType.PeerType_Peer, callmode, phone, profile.getCellPhone(), localType,extraData);
            }else{
                ServiceGetter.get().prepareCall(
                        false,
                        remoteUri, PeerType.PeerType_Peer, callmode, phone, profile.getCellPhone(), localType,
                        "",
                        bDelaySend);
            }
        } catch (RemoteException e) {
            // A failed service request is only logged; no disconnect is started here.
            LOGGER.info("makeCallException:" + e);
        }
    }

    private void makeRecord() {
        RemoteUri remoteUri = CallIntent.getRemoteUri(mIntent);
        String phone = CallIntent.getRemotePhone(mIntent);
        CallRecord record = new CallRecord();
        record.setRoompwd(null);
        record.setDailNumber(phone);
        // The URI value must be a numeric id, or Long.valueOf throws NumberFormatException out of
        // makeCall.
        record.setDeviceId(Long.valueOf(remoteUri.getUriValue()));
        record.setRemoteUrl(remoteUri.getUri());
        record.setHasRead(0);
        Bundle bundle = mIntent.getExtras();
        DeviceType remoteType = remoteUri.getRemoteType();
        // Call type and status codes are fixed for each remote type. SOFT and HARD take name,
        // picture and number from the contact or device extra; NEMONO uses a fixed customer label
        // and the URI value as number.
        if (remoteType == DeviceType.SOFT) {
            record.setCallType(2);
            record.setCallStatus(1);
            if (bundle != null) {
                UserProfile userProfile = bundle.getParcelable("key_contact");
                if (userProfile != null) {
                    LOGGER.info("makeCall##UserProfile=" + userProfile);
                    record.setDisplayName(userProfile.getDisplayName());
                    record.setUserPictureUrl(userProfile.getProfilePicture());
                    // A contact without a cell phone falls back to the number that was dialed,
                    // from the intent.
                    if (TextUtils.isEmpty(userProfile.getCellPhone()))
                        record.setDailNumber(dialNumber);
                    else
                        record.setDailNumber(userProfile.getCellPhone());
                }
            }
        } else if (remoteType == DeviceType.HARD) {
            record.setCallType(1);
            record.setCallStatus(1);
            if (bundle != null) {
                UserDevice userDevice = bundle.getParcelable("key_device");
                if (userDevice != null) {
                    record.setDisplayName(userDevice.getDisplayName());
                    record.setUserPictureUrl(userDevice.getAvatar());
                    record.setDailNumber(userDevice.getNemoNumber());
                }
            }
        } else if (remoteType == DeviceType.NEMONO) {
            record.setCallType(3);
            record.setCallStatus(1);
            record.setDisplayName(getString(R.string.call_record_customer));
            record.setDailNumber(remoteUri.getUriValue());
        }
        record.setStartTime(System.currentTimeMillis());
        LOGGER.info("makeCall##Record=" + record);
        saveOrUpdateCallRecord(record);
    }

    /**
     * disconnect from the service and quit the current session
     *
     * @param toastMsg show the message to the user
     * @param reason   the reason of the disconnect
     */
    private void disconnectCall(String toastMsg, String reason) {
        destroyed = true;
        com.orhanobut.logger.Logger.t(TAG).d("disconnectCall");
        L.i(String.format(Locale.US, "%s CallActivity->disconnectCall method called. reason:%s toastMsg:%s", TAG,reason,toastMsg));

        // Toolbar and observer avatars are cleared at once; the screen itself closes one second
        // later.
        if (null != toolbar) {
            toolbar.destroy();
        }
        otherObserversLayout.removeAllViews();
        // "time_out" and "cancel" mean there is no answer from the other side;
        // a call launched from the background goes back to the background
        if ((reason.equalsIgnoreCase("time_out") || reason.equalsIgnoreCase("cancel")) && isFromBg) {
            gotoBackGround();
        } else if (!reason.equalsIgnoreCase("hangup")) {
            AlertUtil.callToaseText(reason);
        }
        // The launch extras, tagged with the reason, are kept for onPause to broadcast as the
        // screen goes away.
        disconnectBundle = mIntent.getExtras();
        if (null != disconnectBundle) {
            disconnectBundle.putString("reason", reason);
        }
        // The exit is delayed by 1000 ms. If exitActivity runs earlier for another reason, its
        // removeCallbacksAndMessages drops this post too.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                exitActivity();
            }
        }, 1 * 1000);
    }

    /**
     * 退出应用
     */
    private void exitActivity() {
        // switch to vertical orientation
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LOGGER.info("exitActivity");
        try {
            // Stopping a player that is not prepared can throw; the empty catch lets the exit
            // continue.
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
        }
        // Clears every pending runnable on the UI handler, including the toolbar timers, the
        // polling and the delayed exit.
        if (null != handler)
            handler.removeCallbacksAndMessages(null);
        // The camera is requested only outside single-call mode, so it is released only in that
        // case too.
        if (!isSingleCallMode()) {
            CameraHelper.INSTANCE.releaseCamera();
        }
        finish();
    }

    /**
     * Send the app to backgruond, the tasks are moved to background and show in
     * the recent tasks list
     */
    private void gotoBackGround() {
        // Starts the home screen in a new task, which puts this task behind it without finishing
        // the activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Callback for notification of the binding to Service, once initialized,
     * query the media service
     */
    @Override
    protected void onServiceConnected(IServiceAIDL mService) {
        // newIntentInit also calls this with a null argument, which is never read here.
        isOnServerConnect = true;
        LOGGER.info("onServiceConnected## waitingQuery:" + waitingQuery + ", isQueryResult:" + isQueryResult
                + ", calleeUri:" + calleeUri + ", callAppNoSearch:" + callAppNoSearch);
        // While an outgoing call waits for a lookup result, the setup still runs, but makeCall is
        // held back in onViewAndServiceReady and the speaker is not unmuted. A finishing activity
        // does nothing unless waitingQuery is set.
        if (isFinishing() || (waitingQuery && !isQueryResult && !callAppNoSearch)) {
            if (waitingQuery) {
                serviceReady.set(true);
                onViewAndServiceReady();
            }
            return;
        }
        serviceReady.set(true);
        onViewAndServiceReady();
        // Talking modes start with the speaker unmuted; observer calls keep the speaker state the
        // service already has.
        if (callmode == CallMode.CallMode_AudioOnly || callmode == CallMode.CallMode_AudioVideo || callmode == CallMode.CallMode_Tel) {
            try {
                ServiceGetter.get().setSpeakerMute(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onViewAndServiceReady() {
        // Does nothing until both flags are set. A missing login user stops the whole setup
        // without any message.
        if (viewReady.get() && serviceReady.get()) {
            try {
                UserProfile me = ServiceGetter.get().getLoginUser();
                if (me == null) {
                    return;
                }
                // The local preview cell, built from the logged-in user, is registered with the
                // video group before any remote layout.
                final SDKLayoutInfo sdkLayoutInfo = buildLocalLayoutInfo(me);
                mVideoGroup.setLocalLayoutInfo(sdkLayoutInfo);
                nemoCircles = ServiceGetter.get().queryNemoCircleSortByMine();
                LOGGER.info("onViewAndServiceReady action:" + action);
                if (IntentActions.Call.OUTGOING.equals(action)) {
                    /**
                     * 观看公有小鱼时直接进入观看界面
                     */
                    if (watchPublicNemo) {
                        callStateManager.showCallOngoingToWatch();
                    } else {
                        DeviceType remoteTypeByUri = RemoteUri.getRemoteTypeByUri(calleeUri);
                        boolean isPublicConfOther = false;
                        if (remoteTypeByUri == DeviceType.HARD
                                || remoteTypeByUri == DeviceType.NEMONO
                                || remoteTypeByUri == DeviceType.CONFNO
                                || isPublicConfOther) {
                            callStateManager.showOutGoingView(mIntent.getExtras());
                        } else {
                            callStateManager.showOutGoingView(mIntent.getExtras());
                        }
                    }
                } else {
                    if (IntentActions.Call.INCOMING.equals(action)) {
                        try {
                            Bundle bundle = getIntent().getExtras();
                            // for incoming call, callIndex is passed in when
                            // CallActivity launched
                            boolean isInCall = ServiceGetter.get().isInCall();
                            int callIndex = CallIntent.getCallIndex(getIntent());
                            incomingCallRemoteUri = new RemoteUri(calleeUri);
                            callerNumber = BaseUtils.toStr(getIntent().getStringExtra("caller_number"), "");
                            mainCallIndex = callIndex;
                            // The incoming index becomes the main call and enters callIndexList,
                            // so onUserAccept answers it and pridaTix can end it.
                            callIndexList.put(callIndex, callIndex);
                            // If the service is no longer in a call, a DISCONNECTED event for the
                            // main index goes through handleCallStateChanged instead of showing
                            // the incoming view. It carries the meeting id of a local session when
                            // one exists, and an empty id otherwise.
                            if (!isInCall) {
                                CallSession session = new CallSessionManager().getCallSession(mainCallIndex);
                                if (session != null) {
                                    handleCallStateChanged(session.getMeetingId(), mainCallIndex,
                                            CallState.CALL_STATE_DISCONNECTED, "", incomingCallRemoteUri.getUri(),
                                            null);
                                    return;
                                } else {
                                    handleCallStateChanged("", mainCallIndex, CallState.CALL_STATE_DISCONNECTED,
                                            "", incomingCallRemoteUri.getUri(), null);
                                }
                                return;
                            }
                            // Marks the offer as pending, so a drop before answering is logged as
                            // missed.
                            isIncomingCall = true;
                            isIncomingCallConnect.set(false);
                            callStateManager.showIncomingView(bundle);
                        } catch (RemoteException e) {
                            L.e("aidl error", e);
                        }
                    }
                    // Incoming calls stop here; the session check below applies only to the
                    // outgoing action.
                    return;
                }
                try {
                    // An outgoing screen attaches to a running session instead of dialing again.
                    // It dials only when there is no session and no pending lookup.
                    CallSession callSession = ServiceGetter.get().getOngoingSession();
                    if (callSession == null) {
                        if (!waitingQuery) {
                            makeCall(me);
                        }
                    } else {
                        applyOnGoingCallSession(callSession);
                    }
                } catch (RemoteException e) {
                }
            } catch (RemoteException e) {
                L.e("onViewAndServiceReady error", e);
            }
        }
    }

    /**
     * 业务层代码，处理进行中的CallSession
     *
     * @param callSession
     */
    private void applyOnGoingCallSession(CallSession callSession) {
        L.i("CallActivity, applyOnGoingCallSession, callsession:" + callSession);
        // When this changes the orientation, orientationIng is raised, so the layout passed at the
        // end is stored and replayed after the rotation.
        showConversationView();
        mainCallIndex = callSession.getCallIndex();
        callIndexList.put(mainCallIndex, mainCallIndex);
        LayoutStatus layoutStatus = LayoutStatus.SVC_OR_HARD;
        // An observer session becomes a talking session when this screen was opened in AudioVideo
        // mode; otherwise the layout stays OBSERVER.
        if (callSession.getCallMode() == CallMode.CallMode_Observer) {
            // 如果是旁听模式切换成直播模式
            if (callmode == CallMode.CallMode_AudioVideo) {
                try {
                    // 切换成直播模式
                    makeRecord();
                    ServiceGetter.get().changeCallMode(mainCallIndex, callmode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                layoutStatus = LayoutStatus.OBSERVER;
            }
        }

        setLayoutStatus(layoutStatus);

        // The mic is opened only for the SVC_OR_HARD layout; observers stay muted.
        if (layoutStatus == LayoutStatus.SVC_OR_HARD) {
            try {
                ServiceGetter.get().setMicMute(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ServiceGetter.get().setMicMute(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        handleLayoutChanged(true, false, callSession.getLayoutInfos());
    }

    @Override
    protected Messenger getMessenger() {
        // Handed to the base activity so the service's messages land on CallHandler.
        return new Messenger(callHandler);
    }

    private void handleAudioReady() {
        try {
            // Once audio is ready, the mic is muted in observer mode and open in every other mode.
            ServiceGetter.get().setMicMute(callmode == CallMode.CallMode_Observer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理语音不可用事件
     */
    public void handleAudioDisabled() {
        if (!isAudioAlertShown) {
            isAudioAlertShown = true;
            String[] permissions = {"android.permission.RECORD_AUDIO"};
            boolean RECORD_AUDIO = PermissionUtil.getDeniedPermissions(this, permissions).length == 0;
            // Only a missing RECORD_AUDIO grant starts a request. If it is granted, the alert flag
            // is still set and nothing else happens.
            if (!RECORD_AUDIO ) {
                PermissionUtil.checkAndRequestPermissions(ActivityLifecycleManager.getInstance().getLastActivity(),permissions, new PermissionCallback() {

                    @Override
                    public void onGranted(String[] permissions) {
                        // Once permission is granted, the mic is unmuted on the service.
                        try {
                            ServiceGetter.get().setMicMute(false);
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onDenied(String[] permissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
                        // Denial ends the call through pridaTix with the permission message,
                        // either through the manager's listener or at once when no permission is
                        // permanently denied.
                        PermissionManager.getInstance().handleDeniedPermissions(CallActivity.this,
                                permissions,v->{pridaTix(R.string.audio_perimission_denied);});
                        String[] alwaysDeniedPermissions = PermissionUtil.getAlwaysDeniedPermissions(BaseApplication.getAppContext(),permissions);
                        if(alwaysDeniedPermissions.length==0){
                            pridaTix(R.string.audio_perimission_denied);
                        }
                    }

                    @Override
                    public void showRationale(String[] permissions) {
                        PermissionManager.getInstance().handleRationalePermissions(CallActivity.this,
                                permissions,this,v->{
                                    pridaTix(R.string.audio_perimission_denied);});
                    }
                });

            }
        }
    }


    public void handlePrepareCallResult(MakeCallResult makeCallResult) {
        // Results are ignored unless this screen is still placing an outgoing call; after connect
        // the action is CONNECTED.
        if (!IntentActions.Call.OUTGOING.equals(action)) {
            LOGGER.warning("CallActivity, makeCallResult Invalid, action=" + action);
            return;
        }

        LOGGER.info("CallActivity, makeCall result:" + makeCallResult.toString());

        // A failed prepare ends the screen. Its reason is not hangup, so disconnectCall shows it
        // as a toast.
        if (makeCallResult.isSucceed() == false) {
            disconnectCall(getString(R.string.call_not_ready), "result_is_null");
        } else {
            // A successful prepare sets the main call index, which later connect and disconnect
            // events are compared against.
            mainCallIndex = makeCallResult.getCallIndex();
            callIndexList.put(makeCallResult.getCallIndex(), makeCallResult.getCallIndex());
        }
    }

    private void handleHowlingDetected(Boolean howlingDetected) {
        try {
            // When feedback is detected in a video call, both mic and speaker are muted. In every
            // mode the volume overlay shows muted and the toolbar's top area is made visible.
            if (howlingDetected) {
                if (callmode == CallMode.CallMode_AudioVideo) {
                    forceMicMute(true, true);
                    ServiceGetter.get().setSpeakerMute(true);
                }
                mVolumeManager.onVolumeMute();
                toolbar.setTopAreaVisible(true);
                setToolbarVisible(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleVideoStatusChange(int currentStatus) {
        // If the status is worse than normal and neither the status bar nor the toolbar is
        // showing, the five-second hide timer starts. Back at normal, a visible bar's timer is
        // cancelled. Either way the bar receives the status and the toolbar width.
        if (currentStatus > VideoStatusBar.VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (!videoStatusBar.isVisible() && !toolbar.getVisible()) {
                startVideoStatusVisibleTimer();
            }
        } else {
            if (videoStatusBar.isVisible()) {
                stopVideoStatusVisibleTimer();
            }
        }
        videoStatusBar.updateVideoStatus(currentStatus, toolbar.getToolbarTopLayoutWidth());
    }

    private void handleDisConnectedAddingCall(int mainCallIndex) {
        // Closes the accept/reject dialog of a side call that dropped before the user chose.
        AlertDialog alertDialog = addingCallsArray.get(mainCallIndex);
        if (alertDialog != null) {
            alertDialog.dismiss();
            addingCallsArray.delete(mainCallIndex);
        }
    }

    /**
     * 加载非小鱼设备参与者的头像地址
     *
     * @param list
     */
    private void loadUserPictureUrl(ArrayList<SDKLayoutInfo> list) {
        for (SDKLayoutInfo layoutInfo : list) {
            // Only non-HARD remotes are looked up as contacts. Unparsable ids become -1 and share
            // one cache slot.
            if (layoutInfo.getRemoteType() != DeviceType.HARD) {

                long userId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
                if (!mProfilePictureMap.containsKey(userId)) {
                    String httpsurl = null;
                    UserProfile userProfile = null;
                    try {
                        userProfile = ServiceGetter.get().getContactById(userId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (userProfile != null) {
                        httpsurl = com.valvirex.android.utils.CommonUtils.getImageHttpUri(userProfile.getProfilePicture());
                    }
                    // A null URL is cached too, so a missing contact is not queried again.
                    mProfilePictureMap.put(userId, httpsurl);
                }
                layoutInfo.setRemotePicture(mProfilePictureMap.get(userId));
            }
        }
    }

    private void loadNemoAvatarUrl(ArrayList<SDKLayoutInfo> list) {
        for (SDKLayoutInfo layoutInfo : list) {
            // HARD remotes only; a device with no avatar or a failed lookup caches null.
            if (layoutInfo.getRemoteType() == DeviceType.HARD) {
                long userId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
                if (!mNemoAvatarMap.containsKey(userId)) {
                    String httpsurl = null;
                    UserDevice userDevice = null;
                    try {
                        userDevice = ServiceGetter.get().getDeviceById(userId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (userDevice != null && !BaseUtils.isEmpty(userDevice.getAvatar())) {
                        httpsurl = com.valvirex.android.utils.CommonUtils.getImageHttpUri(userDevice.getAvatar());
                    }
                    mNemoAvatarMap.put(userId, httpsurl);
                }
                layoutInfo.setRemotePicture(mNemoAvatarMap.get(userId));
            }
        }
    }

    private int getDeviceAvatarViewDeviceType(SDKLayoutInfo layoutInfo) {
        long userId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
        UserDevice userDevice = null;
        try {
            userDevice = ServiceGetter.get().getDeviceById(userId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (userDevice != null) {
            LOGGER.info("getDeviceAvatarViewDeviceType##"+UserDevice.getDeviceType(userDevice.getDeviceModel())+", "+userDevice);
            return userDevice.getDeviceType();
        }
        // Fallback type used when the device lookup fails or finds nothing.
        return 2;
    }

    private void setOtherObservers(ArrayList<SDKLayoutInfo> list) {
        // The avatar row is rebuilt from scratch on each layout update.
        otherObserversLayout.removeAllViews();
        Context context = otherObserversLayout.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are scaled by density and then truncated: at 2.75 that gives a 13 px margin and
        // 110 px avatar.
        int layoutMargin = (int) (dm.density * LAYOUT_MARGIN);
        int captureSize = (int) (dm.density * CAPTURE_SIZE);
        int borderWidth = (int) (dm.density * BORDER_WIDTH);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(captureSize, captureSize);
        lp.setMargins(layoutMargin, layoutMargin, 0, layoutMargin);

        for (SDKLayoutInfo info : list) {
            LOGGER.info("setOtherObservers, info=" + info);
            // HARD participants get a device avatar view using the type from
            // getDeviceAvatarViewDeviceType. Others get a round, white-bordered image loaded with
            // a placeholder.
            if (info.getRemoteType() == DeviceType.HARD) {
                DeviceAvatarView view = new DeviceAvatarView(context);
                view.setAvatarUrl(info.getRemotePicture(), getDeviceAvatarViewDeviceType(info));
                otherObserversLayout.addView(view, lp);
            } else {
                RoundedImageView view = new RoundedImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setTag(info);
                view.borderColor = Color.WHITE;
                view.borderWidth = borderWidth;
                view.oval = true;
                mImageLoader.loadImage(info.getRemotePicture(), view, R.drawable.ic_contact_user_capture_sqlare);
                otherObserversLayout.addView(view, lp);
            }

            // The avatar row stays hidden while the toolbar is showing.
            if (toolbar.getVisible()) {
                otherObserversLayout.setVisibility(View.GONE);
            }
        }
    }

    private void handleLayoutCached() {
        L.i("CallActivity, handleLayoutCached " + layoutCache);
        // Replays through handleLayoutChanged, which clears layoutCache when no rotation is in
        // progress.
        if (layoutCache != null)
            handleLayoutChanged(layoutCache.isLandScape, layoutCache.isShowContent, layoutCache.layoutInfos);
    }

    private void handleLayoutChanged(boolean isLandScape, boolean isShowContent, ArrayList<SDKLayoutInfo> layoutInfos) {
        if (layoutInfos == null)
            return;

        L.i("CallActivity, handleLayoutChanged, isShowContent=" + isShowContent + ", orientationIng="
                + orientationIng.get());
        // During a rotation the newest update replaces any stored one and nothing is drawn;
        // onConfigurationChanged replays it afterwards.
        if (orientationIng.get()) {
            if (layoutCache == null)
                layoutCache = new LayoutCache();
            layoutCache.isLandScape = isLandScape;
            layoutCache.isShowContent = isShowContent;
            layoutCache.layoutInfos = layoutInfos;
            return;
        } else {
            layoutCache = null;
        }
        showContent = isShowContent;
        // Device avatars are resolved for every HARD entry before either branch uses the list.
        loadNemoAvatarUrl(layoutInfos);
        /**
         * 请求观察后，接受远程数据显示
         */
        if (callmode == CallMode.CallMode_Observer) {
            // In observer mode the callee must be in the layout. Entries from the second one on
            // are shown as listener avatars.
            boolean hasMainCell = false;
            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                if (calleeUri.equals(layoutInfo.getRemoteID())) {
                    hasMainCell = true;
                    break;
                }
            }
            if (hasMainCell) {
                mVideoGroup.setLayoutInfo(layoutInfos, isShowContent);
                ArrayList<SDKLayoutInfo> listener = new ArrayList<>();
                if (layoutInfos.size() > 1) {
                    for (int i = 1; i < layoutInfos.size(); i++) {
                        listener.add(layoutInfos.get(i));
                    }
                }
                loadUserPictureUrl(listener);
                loadNemoAvatarUrl(listener);
                setOtherObservers(listener);
            } else {
                // The watched device is not in the call, so this screen ends it.
                L.w("CallActivity, Watch device not in call, will hangup this call.calleeUri:" + calleeUri);
                pridaTix();
            }
        } else {
            // The service's landscape flag picks the layout: true gives SVC_OR_HARD, false gives
            // P2P_NO_HARD.
            LayoutStatus layoutStatus = isLandScape ? LayoutStatus.SVC_OR_HARD : LayoutStatus.P2P_NO_HARD;

            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                if (layoutInfo.getRemoteType() != DeviceType.HARD) {
                    long userId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
                    UserProfile userProfile = null;
                    try {
                        userProfile = ServiceGetter.get().getContactById(userId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (userProfile != null) {
                        String httpsurl = com.valvirex.android.utils.CommonUtils.getImageHttpUri(userProfile.getProfilePicture());
                        profilePictureMap.put(userId, httpsurl);
                    }
                    layoutInfo.setRemotePicture(profilePictureMap.get(userId));
                }

                //通话记录相关，打点
                String meetingId = callingMap.get(layoutInfo.getRemoteID());
                L.i("CallRecordUtils(), sdkLayoutInfo:" + layoutInfo + ", meetingId:" + meetingId);
                // A remote whose meeting id is known and whose video is now received is reported
                // as loaded. The first such report after answering by action 37 also stamps the
                // appear time.
                if (!TextUtils.isEmpty(meetingId) && layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateReceived) {
                    CallRecordUtils.onVideoLoadSuccess(layoutInfo.getRemoteID(), meetingId);
                    if (incomeClick) {
                        CallRecordReport.CALL_PROPERTY.appear = System.currentTimeMillis();
                        incomeClick = false;
                    }
                }
            }
            // The layout switches only when it differs and the screen is not in OBSERVER mode.
            if (layoutStatus != mLayoutStatus && mLayoutStatus != LayoutStatus.OBSERVER) {
                setLayoutStatus(layoutStatus);
            }
            updateLayoutInfos(layoutInfos, isShowContent);
            // Once any participant layout arrives, the customer wait view is hidden.
            if (customerWaitView != null && layoutInfos.size() > 0) {
                customerWaitView.setVisibility(View.GONE);
            }
        }
    }

    private void updateLayoutInfos(ArrayList<SDKLayoutInfo> newLayoutInfos, boolean isShowContent) {
        // Invitations still pending survive refreshes. An old add-other entry whose remote ID,
        // compared ignoring case, is missing from the new list is appended to it: old A
        // (add-other) and B with new B gives B, A.
        if (mLayoutInfos != null) {
            for (SDKLayoutInfo oldLayoutInfo : mLayoutInfos) {
                if (oldLayoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother) {
                    boolean equalsOne = false;
                    for (SDKLayoutInfo newLayoutInfo : newLayoutInfos) {
                        if (newLayoutInfo.getRemoteID().equalsIgnoreCase(oldLayoutInfo.getRemoteID())) {
                            equalsOne = true;
                            break;
                        }
                    }
                    if (!equalsOne) {
                        newLayoutInfos.add(oldLayoutInfo);
                    }
                }
            }
        }
        // The merged list replaces the old one and is handed to both the video group and the
        // add-other panel.
        mLayoutInfos = newLayoutInfos;
        mVideoGroup.setLayoutInfo(mLayoutInfos, isShowContent);
        addOther.setLayoutInfos(mLayoutInfos);
    }

    private void handleCallStateChanged(String meetingid, int callindex, CallState callState, String reason,
                                        String remoteUri, String vcNumber) {
        L.i(String.format(Locale.US,
                "%s CallActivity->handleCallStateChanged, meetingId:%s, remoteUri:%s, callIndex:%d, mainCallIndex:%s, callState is: %s",
                TAG,meetingid, remoteUri, callindex, mainCallIndex,String.valueOf(callState)));

        switch (callState) {
            case CALL_STATE_CONNECTED:
                // Every connect, main or side, stores the conference number and the remote URI
                // that stop recording uses.
                this.vcNumber = vcNumber;
                mCurrentRecordingRemoteUri = remoteUri;
                // Only the main call switches the screen to the conversation view and ends the
                // outgoing audio mode.
                if (mainCallIndex == callindex) {
                    playMusic(R.raw.connect_success);
                    showConversationView();
                    isIncomingCallConnect.set(true);
                    if (mVideoGroup != null) {
                        mVideoGroup.setOutgoingModule(false);
                    }
                    // After an audio-only answer, the audio-only button is clicked so the toolbar
                    // and the call mode follow.
                    if (isAudioOnly && toolbar != null) {
                        toolbar.clickAudioOnlyButton();
                        toolbar.setVideoGroupView(mVideoGroup);
                    }
                    if (mVideoGroup != null) {
                        mVideoGroup.setVoiceAnswer(isAudioOnly);
                    }
                    // The voice-answer state is applied now and again 300 ms later on the UI
                    // handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoGroup != null) {
                                mVideoGroup.setVoiceAnswer(isAudioOnly);
                            }
                        }

                    }, 300);
                    // From here on, handlePrepareCallResult ignores results and newIntentInit
                    // leaves calleeUri alone, since both check for the outgoing action.
                    action = IntentActions.Call.CONNECTED;
                }
                // Connected remotes are tied to their meeting id for the video-load report in
                // handleLayoutChanged.
                callingMap.put(remoteUri, meetingid);
                CallRecordUtils.onPushReceive(remoteUri);
                EventBus.getDefault().post(new StatIncreaseEvent("11227"));
                if (incomeClick) {
                    CallRecordReport.CALL_PROPERTY.loading = System.currentTimeMillis();
                }
                break;
            case CALL_STATE_DISCONNECTED: {
                // The hang-up tone plays for every disconnect, main or side.
                playMusic(R.raw.connect_hang_up);
                if (mainCallIndex == callindex) {
                    // disconnect the call
                    if (reason.equalsIgnoreCase("IN_REMOTE_CONTROLLING")) {
                        reason = reason + "%" + remoteUri;
                    }
                    if (isIncomingCall && !isIncomingCallConnect.get()) {// 只处理未接电话，不处理来电并且在fork的家庭成员
                        // FORK_CANCEL drops are not logged. Any other drop of an unanswered offer
                        // is saved as a missed call, with the caller number replacing the URI
                        // value as the dialed number.
                        if (!reason.equalsIgnoreCase("FORK_CANCEL")) {
                            CallRecord record = new CallRecord();
                            record.setRoompwd(null);
                            record.setDailNumber(incomingCallRemoteUri.getUriValue());
                            record.setDeviceId(Long.valueOf(incomingCallRemoteUri.getUriValue()));
                            record.setRemoteUrl(incomingCallRemoteUri.getUri());
                            record.setHasRead(1);
                            record.setDailNumber(callerNumber);
                            DeviceType remoteType = incomingCallRemoteUri.getRemoteType();
                            if (remoteType == DeviceType.SOFT) {
                                record.setCallType(2);
                                record.setCallStatus(3);
                            } else if (remoteType == DeviceType.HARD) {
                                record.setCallType(1);
                                record.setCallStatus(6);
                            } else if (remoteType == DeviceType.NEMONO) {
                                record.setCallType(3);
                                record.setCallStatus(9);
                            }
                            if (null != incomingCallRemoteName)
                                record.setDisplayName(incomingCallRemoteName);
                            record.setStartTime(System.currentTimeMillis());
                            saveOrUpdateCallRecord(record);
                        }
                    }
                    // pridaTix clears incall and userMakingCall before asking the service to hang
                    // up. So the DISCONNECTED event that follows a local hang-up does not run
                    // disconnectCall a second time, unless an incoming call is still flagged as
                    // pending.
                    if (incall.get() || (userMakingCall.get() && !incall.get())
                            || (isIncomingCall && !incall.get())) {
                        incall.set(false);
                        // When isVisibility reports true, the disconnect toast is shown and the
                        // screen closes after a second. Otherwise pridaTix runs, which also ends
                        // every remaining call index.
                        if (isVisibility()) {
                            disconnectCall(getString(R.string.call_disconnected), reason);
                        } else {
                            pridaTix();
                        }
                    }
                } else {
                    // A side call dropped: its dialog closes, the conference panel hides if that
                    // call was its subject, and its index leaves callIndexList.
                    handleDisConnectedAddingCall(callindex);
                    if (ConfCallRemoteUri != null && remoteUri != null && remoteUri.equalsIgnoreCase(ConfCallRemoteUri))
                        addOtherConference.setVisible(false);

                    callIndexList.delete(callindex);
                }
            }
            break;
            default:
                break;
        }
    }

    private void handleAddingCall(int callIndex, CallInfo callInfo) {
        // The new call joins callIndexList at once, so pridaTix ends it along with the rest even
        // before the user answers.
        callIndexList.put(callIndex, callIndex);
        DebuggingPreferences pref = new DebuggingPreferences(this);
        // The debugging auto-answer preference accepts the call with video and skips the dialog.
        // The answer uses the remote URI and peer type from the launch intent.
        if (pref.isAutoAnswer()) {
            try {
                Intent intent = getIntent();
                PeerType peerType = CallIntent.getPeerType(intent);
                RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
                ServiceGetter.get().answerCall(false, callIndex, remoteUri, peerType,
                        CallMode.CallMode_AudioVideo, false);
                return;
            } catch (RemoteException e1) {
            }
        }
        // The name starts as the call info name. A contact found for the id replaces it, or else a
        // device found for the id.
        String callerName = callInfo.getRemoteName();
        try {
            RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
            UserProfile profileInfo = ServiceGetter.get().getContactById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
            if (profileInfo != null) {
                callerName = profileInfo.getDisplayName();
            } else {
                UserDevice userDevice = ServiceGetter.get().getDeviceById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
                if (userDevice != null) {
                    callerName = userDevice.getDisplayName();
                }
            }
        } catch (RemoteException e) {

        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.title_new_call)
                .setMessage(
                        getResources().getString(R.string.prompt_new_call, callerName))
                .setPositiveButton(R.string.button_text_accept, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = getIntent();
                            PeerType peerType = CallIntent.getPeerType(intent);
                            RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
                            ServiceGetter.get().answerCall(false, callIndex, remoteUri, peerType,
                                    CallMode.CallMode_AudioVideo, false);
                        } catch (RemoteException e1) {
                        }
                        dialog.dismiss();
                        addingCallsArray.delete(callIndex);
                    }

                })
                .setNegativeButton(R.string.button_text_reject, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ServiceGetter.get().pridaTix(callIndex, "");
                        } catch (RemoteException e) {
                        }
                        dialog.dismiss();
                        addingCallsArray.delete(callIndex);
                    }
                }).create();
        // Only the buttons close the dialog. It is stored by call index so a disconnect can
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        addingCallsArray.append(callIndex, dialog);
    }

    /**
     * 通话中有新的会议呼叫，显示加入会议的提示
     *
     * @param callindex
     */
    private void handleConfCall(int callindex, CallInfo callInfo) {
        UserProfile prof;
        UserDevice device;
        try {
            RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
            // Remembered so that a disconnect of this URI hides the conference panel. Actions 201
            // and 202 clear it again.
            ConfCallRemoteUri = remoteUri.getUri();
            callerNumber = BaseUtils.toStr(callInfo.getCallerNumber(), "");
            prof = ServiceGetter.get().getContactById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
            device = ServiceGetter.get().getDeviceById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
            // The bundle keys match those that onUserAction reads back for 201 and 202.
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_contact", prof);
            bundle.putParcelable("key_device", device);
            bundle.putInt("key_callIdex", callindex);
            bundle.putParcelable("key_callmode", callInfo.getCallMode());
            bundle.putParcelable("key_remote_uri", remoteUri);
            bundle.putParcelable("key_peer_type", callInfo.getPeerType());
            bundle.putString("key_caller_name", callInfo.getRemoteName());
            addOtherConference.setCallInfo(bundle);
            addOtherConference.showAddOtherConference();
            addOtherConference.setVisible(true);
        } catch (RemoteException e) {

        }
    }

    /**
     * 替换呼叫(刷新callindex)
     */
    private void handleCallReplace(int callIndex, int oldCallIndex, CallMode newMode, String meetingId, String remoteUri) {
        // The service replaced a call. The old index leaves callIndexList, the new one becomes
        // main with the new call mode, and the listener avatars are cleared.
        callIndexList.delete(oldCallIndex);

        mainCallIndex = callIndex;
        callIndexList.put(mainCallIndex, mainCallIndex);
        callmode = newMode;
        otherObserversLayout.removeAllViews();
        callingMap.put(remoteUri, meetingId);
        CallRecordUtils.onPushReceive(remoteUri);

    }

    private void checkAddOtherQueue() {
        // Only one dialog at a time; each button click calls back in here for the next URI.
        if (otherDialogShowing)
            return;

        final String uri = addOtherQueue.poll();
        if (uri == null)
            return;

        final String username = addUserMap.get(uri);
        // URIs with no name in the latest add map are skipped by recursing to the next queued URI.
        if (username == null) {
            checkAddOtherQueue();
            return;
        }

        otherDialogShowing = true;

        EventBus.getDefault().post(new StatIncreaseEvent("11809"));
        CustomAlertDialog dialog = new CustomAlertDialog(CallActivity.this);
        dialog.setContent(getString(R.string.rest_mode_tips_private_who, username)).setLeftName(
                getString(R.string.rest_mode_cancel))
                .setRightName(getString(R.string.rest_mode_continue)).setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {

            @Override
            public void customAlertDialogOnClick(final CustomAlertDialog customAlertDialog, boolean rightClick) {
                // A left-button click sends this URI again through _onUserAddOther with type 2,
                // and a right-button click drops it. Both free the dialog slot and move on to the
                // queue.
                if (!rightClick) {
                    EventBus.getDefault().post(new StatIncreaseEvent("11810"));
                    ArrayList<String> list = new ArrayList<>();
                    list.add(uri);
                    _onUserAddOther(mainCallIndex, list, 2);
                    otherDialogShowing = false;
                    checkAddOtherQueue();
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("11811"));
                    otherDialogShowing = false;
                    checkAddOtherQueue();
                }
            }

        }).show();
    }

    private void handleConfereeStateChanged(CalleeStateInfo calleeInfo) {
        boolean isSuccess = calleeInfo.getIsSuccess();
        String reason = calleeInfo.getReason();
        // A private-mode refusal is queued for confirmation, and its pending cell is also removed
        // below.
        if("REST_MODE_PRIVATE".equals(reason)) {
            // 排队进行添加操作
            addOtherQueue.offer(calleeInfo.getRemoteURI());
            checkAddOtherQueue();
        }
        // Only the first entry whose remote ID matches, ignoring case, is handled. The break right
        // after the remove stops the loop from running over the changed list.
        for (SDKLayoutInfo layoutinfo : mLayoutInfos) {
            LOGGER.info("layoutinfo.getRemoteID()=" + layoutinfo.getRemoteID() + ", info.getRemoteURI()=" + calleeInfo.getRemoteURI());

            if (layoutinfo.getRemoteID().equalsIgnoreCase(calleeInfo.getRemoteURI())) {
                mLayoutInfos.remove(layoutinfo);

                // Success or a private-mode refusal removes the placeholder cell. Any other
                // outcome marks it failed and shows a toast with the name and reason.
                if (isSuccess) {
                    mVideoGroup.removeAddotherCell(layoutinfo);
                } else if("REST_MODE_PRIVATE".equals(reason)) {
                    mVideoGroup.removeAddotherCell(layoutinfo);
                } else {
                    mVideoGroup.removeAddotherByLayoutInfo(layoutinfo);
                    layoutinfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                    if ("IN_REMOTE_CONTROLLING".equalsIgnoreCase(reason)) {
                        reason = reason + "%" + calleeInfo.getRemoteURI();
                    }
                    AlertUtil.addotherToaseText(layoutinfo.getRemoteName(), reason);
                }
                break;
            }
        }
    }

    private void handleStreamRequested(Bundle data) {
        // The frame rate arrives as a float and is truncated: 29.97 gives 29.
        int maxFrameRate = Float.valueOf(data.getFloat("framerate")).intValue();
        mVideoGroup.setRequestRenderFramerate(maxFrameRate);
        // 单呼叫无需走下面流程
        if (isSingleCallMode()) {
            return;
        }
        CameraHelper.INSTANCE.handleStreamRequested(data);
        L.i("CallActivity, handleStreamRequested, callmode is:" + callmode);
    }

    protected void showConversationView() {
        // Outside single-call mode the call is shown in landscape, with tap, long-press and
        // double-tap handlers on the video cells.
        if (!isSingleCallMode())
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Sets the flag that onResume, onPause and the DISCONNECTED handling use to tell a live
        // call.
        incall.set(true);
        callStateManager.showCallOngoing();
        if (!isSingleCallMode()) {
            StartToolbarVisibleTimer();
            mVideoGroup.setFrameCellClickListener(videoFrameCellClickListener);
            mVideoGroup.setFrameCellLongClickListener(videoFrameLongClickListener);
            mVideoGroup.setFrameCellDoubleTapListener(videoFrameDoubleTapListener);

            try {
                ServiceGetter.get().syncStorageSpace();
            } catch (RemoteException e) {
            }
        }
        try {
            // A disabled mic starts the permission flow in handleAudioDisabled. The mic and
            // speaker states then go to the call fragments.
            boolean micEnable = ServiceGetter.get().checkMicEnable();
            if (!micEnable) {
                handleAudioDisabled();
            }
            callStateManager.setMicEnable(micEnable);

            boolean isSpeakerMute = ServiceGetter.get().getSpeakerMute();
            callStateManager.setSpeakerMute(isSpeakerMute);
        } catch (RemoteException e) {
        }
        // 进入虚拟会议室时，显示欢迎语
        if (isVirtualConferenceCall && virtualConferenceName != null) {
            SystemUtils.showToast(this,
                    getResources().getString(R.string.welcom_enter_conference, virtualConferenceName));
        }

    }

    private SDKLayoutInfo buildLocalLayoutInfo(UserProfile me) {
        SDKLayoutInfo sdkLayoutInfo = new SDKLayoutInfo();
        sdkLayoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateReceived);
        // LocalPreviewID marks the self view. onChanged checks for it so the local cell never
        // triggers the first-time toolbar display.
        sdkLayoutInfo.setDataSourceID("LocalPreviewID");
        sdkLayoutInfo.setRemoteName(me.getDisplayName());
        sdkLayoutInfo.setRemotePicture(com.valvirex.android.utils.CommonUtils.getImageHttpUri(me.getProfilePicture()));
        sdkLayoutInfo.setRemoteType(DeviceType.SOFT);
        return sdkLayoutInfo;
    }

    private ArrayList<SDKLayoutInfo> buildAddOtherLayoutInfo(ArrayList<String> addOthers) {
        ArrayList<SDKLayoutInfo> result = new ArrayList<>();
        int count = 0;
        // Each URI becomes an add-other placeholder cell. A failed lookup skips the entry, and
        // types other than SOFT, HARD and NEMONO add nothing.
        for (String remoteURI : addOthers) {
            DeviceType remoteType = RemoteUri.getRemoteTypeByUri(remoteURI);
            if (remoteType == DeviceType.SOFT) {
                long remoteID = BaseUtils.toLong(RemoteUri.getUriValue(remoteURI), -1);
                UserProfile profileInfo = null;
                try {
                    profileInfo = ServiceGetter.get().getContactById(remoteID);
                } catch (RemoteException e) {
                    continue;
                }
                SDKLayoutInfo sdkLayoutInfo = new SDKLayoutInfo();
                sdkLayoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                sdkLayoutInfo.setDataSourceID("");
                sdkLayoutInfo.setRemoteID(remoteURI);
                sdkLayoutInfo.setRemoteName(profileInfo.getDisplayName());
                sdkLayoutInfo.setRemotePicture(com.valvirex.android.utils.CommonUtils.getImageHttpUri(profileInfo.getProfilePicture()));
                sdkLayoutInfo.setRemoteType(DeviceType.SOFT);
                result.add(sdkLayoutInfo);
            } else if (remoteType == DeviceType.HARD) {
                long remoteID = BaseUtils.toLong(RemoteUri.getUriValue(remoteURI), -1);
                UserDevice deviceInfo = null;
                try {
                    deviceInfo = ServiceGetter.get().getDeviceById(remoteID);
                } catch (RemoteException e) {
                    continue;
                }
                SDKLayoutInfo sdkLayoutInfo = new SDKLayoutInfo();
                sdkLayoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                sdkLayoutInfo.setDataSourceID("");
                sdkLayoutInfo.setRemoteID(remoteURI);
                sdkLayoutInfo.setRemoteName(deviceInfo.getDisplayName());
                sdkLayoutInfo.setRemotePicture(null);
                sdkLayoutInfo.setRemoteType(DeviceType.HARD);
                result.add(sdkLayoutInfo);
            } else if (remoteType == DeviceType.NEMONO) {
                long remoteID = BaseUtils.toLong(RemoteUri.getUriValue(remoteURI), -1);
                UserDevice deviceInfo = null;
                try {
                    deviceInfo = ServiceGetter.get().getDeviceById(remoteID);
                } catch (RemoteException e) {
                    continue;
                }
                SDKLayoutInfo sdkLayoutInfo = new SDKLayoutInfo();
                sdkLayoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                sdkLayoutInfo.setDataSourceID("");
                // NEMONO entries are matched by device id across the circles. The inner break
                // stops only one circle's scan, so a match in a later circle replaces an earlier
                // one.
                String nemMber = null;
                for (NemoCircle nemoCircle : nemoCircles) {
                    List<DeviceNemoCircle> DeviceNemoCircle = nemoCircle.getNemos();
                    for (DeviceNemoCircle circle : DeviceNemoCircle) {
                        if (circle.getDevice().getId() == remoteID) {
                            nemMber = circle.getNemoNumber();
                            break;
                        }
                    }
                }
                String nodeId = String.valueOf(remoteID);
                // The cell is keyed by the device's HARD URI. The caller's list entry is
                // overwritten with a NEMONO URI built from the circle number, and that list is
                // what the service receives.
                sdkLayoutInfo.setRemoteID(RemoteUri.generateUri(nodeId, DeviceType.HARD));
                addOthers.set(count, RemoteUri.generateUri(nemMber, DeviceType.NEMONO));
                sdkLayoutInfo.setRemoteName(deviceInfo.getDisplayName());
                sdkLayoutInfo.setRemotePicture(null);
                sdkLayoutInfo.setRemoteType(DeviceType.NEMONO);
                result.add(sdkLayoutInfo);
            }
            count++;
        }
        return result;
    }

    @Override
    public void onUserAction(int nAction, Bundle args) {
        L.d("CallActivity, onUserAction, nAction:" + nAction + ", args:" + args);

        // Codes come from the toolbar, the add-other panel and the conference panel; several codes
        // lead to the same handler.
        switch (nAction) {
            // 1 and 37 accept with video; 37 also starts the answer timing used by the call
            // report.
            case 1:
            case 37:
                StatisticsUtil.onEvent("c0200800022");
                onUserAccept(false);
                isIncomingCall = false;
                if (37 == nAction) {
                    incomeClick = true;
                    StatisticsUtil.onEvent("Called_Answer");
                }
                break;

            // Accepts the incoming call in audio-only mode.
            case 35:
                StatisticsUtil.onEvent("c0200800023");
                onUserAccept(true);
                isIncomingCall = false;
                break;

            // Rejects the incoming call and logs it through onUserReject.
            case 0:
                StatisticsUtil.onEvent("c0200800021");
                StatisticsUtil.onEvent("Called_Close");
                onUserReject();
                isIncomingCall = false;
                break;

            // 2 cancels an outgoing call and 3 hangs up a live one; both end in pridaTix, and 3
            // also plays the hang-up tone.
            case 2:
                EventBus.getDefault().post(new StatIncreaseEvent("11832"));
                onUserCancel();
                break;

            case 3:
                playMusic(R.raw.connect_hang_up);
                onUserHangup();
                break;

            case 33:
                // 请求发言
                onUserHandup();
                break;

            case 4:
                onUserStartRecording();
                break;

            case 5:
                onUserStopRecording();
                break;

            case 6:
                onUserMute(false);
                break;

            case 7:
                onUserCapture();
                break;

            case 8:
                onUserSwitchCamera();
                break;

            case 9:
                onUserMuteVideo();
                break;

            case 10:
                backToVertical();
                break;

            case 11:
                switchToTalk();
                break;

            // Codes 12 to 16 and 20 to 24 each map to one fixed camera command sent with speed 10.
            case 12:
                handleFECCControl(FECCCommand.FECC_TURN_LEFT);
                break;
            case 13:
                handleFECCControl(FECCCommand.FECC_TURN_RIGHT);
                break;
            case 14:
                handleFECCControl(FECCCommand.FECC_TURN_STOP);
                break;
            case 15:
                handleFECCControl(FECCCommand.FECC_STEP_LEFT);
                break;
            case 16:
                handleFECCControl(FECCCommand.FECC_STEP_RIGHT);
                break;

            case 17:
                onUserClickBusser();
                break;

            case 18:
                onUserEnableVoice();
                break;

            case 19:
                onUserClickAddOther();
                break;

            case 20:
                handleFECCControl(FECCCommand.TILT_CAMERA_TURN_UP);
                break;
            case 21:
                handleFECCControl(FECCCommand.TILT_CAMERA_TURN_DOWN);
                break;
            case 22:
                handleFECCControl(FECCCommand.TILT_CAMERA_STEP_UP);
                break;
            case 23:
                handleFECCControl(FECCCommand.TILT_CAMERA_STEP_DOWN);
                break;
            case 24:
                handleFECCControl(FECCCommand.TILT_CAMERA_TURN_STOP);
                break;
            // The audio-only flag defaults to true when the bundle lacks it.
            case 25:
                boolean isAudioOnlyBtnPress = args.getBoolean("key_call_audio_only_flag", true);
                onUserClickAudioOnly(isAudioOnlyBtnPress);
                break;
            case 26:
                onUserClickSpeakerMode(args.getBoolean("key_call_speaker_mode_flag", true));
                break;
            // Content sharing is skipped while the chairman has disabled it.
            case 27:
                boolean isContentBtnPress = args.getBoolean("key_call_share_image_flag");
                if (!contentDisable) {
                    toolbar.setShareContentImageStatus(isContentBtnPress);
                    fromGallery();
                }
                break;
            case 30:
                stopContent();
                break;

            case 36:
                onUserSpeekerMute();
                break;

            // Ends the call before dialing the support number.
            case 38:
                onUserCancel();
                onGotoCustomerTel();
                break;

            // Codes 101 to 105 drive the statistics and roster panels and the media dump.
            case 101:
                startRefreshMediaStatistics();
                break;

            case 102:
                stopRefreshMediaStatistics();
                break;

            case 103:
                startRefreshRoster();
                break;

            case 104:
                stopRefreshRoster();
                break;

            case 105:
                saveMediaDump();
                break;

            // Codes 200 to 203 come from the add-other and conference panels with a bundle; a null
            // bundle is ignored.
            case 200:
                if (args != null) {
                    onUserAddOther(mainCallIndex, args);
                }
                break;
            case 201:
                if (args != null) {
                    int rejectCallIndex = args.getInt("key_callIdex", -1);
                    ConfCallRemoteUri = null;
                    onUserAddOtherConferenceReject(rejectCallIndex);
                }
                break;
            case 202:
                if (args != null) {
                    int acceptCallIndex = args.getInt("key_callIdex", -1);
                    CallMode confCallMode = (CallMode) args.getParcelable("key_callmode");
                    RemoteUri confRemoteUri = (RemoteUri) args.getParcelable("key_remote_uri");
                    PeerType confPeerType = (PeerType) args.getParcelable("key_peer_type");
                    ConfCallRemoteUri = null;
                    onUserAddOtherConferenceAccept(acceptCallIndex, confRemoteUri, confPeerType, confCallMode);
                }
                break;
            case 203:
                if (args != null) {
                    ArrayList<String> cancelledAddothers = args
                            .getStringArrayList(CALL_EVENT_CANCEL_ADDOTHER);
                    onUserCancelAddOther(mainCallIndex, cancelledAddothers);
                }
                break;
            // 204 and 205 set the main remote's volume: 204 sends 0 with the flag false, 205 sends
            // the bundle's volume with the flag true. Any exception, including one from a missing
            // main cell, is only logged.
            case 204: {
                try {
                    ServiceGetter.get()
                            .adjustedRemoteVolume(mMainCellLayoutInfo.getRemoteDeviceId(), 0, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 205: {
                try {
                    ServiceGetter.get()
                            .adjustedRemoteVolume(mMainCellLayoutInfo.getRemoteDeviceId(),
                                    args.getFloat("volume"), true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    private void handleFECCControl(FECCCommand command) {
        // Button commands always use speed 10; double taps compute their own speed.
        if (ServiceGetter.get() != null && mMainCellLayoutInfo != null) {
            try {
                ServiceGetter.get().farEndHardwareControl(mMainCellLayoutInfo.getParticipantId(), command,
                        10);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
        // Statistics are posted only when the command differs from the previous one, so repeating
        // a command counts once.
        if (command != mFECCCommand) {
            mFECCCommand = command;
            EventBus.getDefault().post(new StatEvent("call_fecc_command_event", new String[]{command.name()}));
        }
    }

    private void backToVertical() {
        // An active recording is stopped before the screen exits; the call itself is not ended
        // here.
        if (toolbar.isRecording()) {
            onUserStopRecording();
        }
        exitActivity();
        EventBus.getDefault().post(new StatIncreaseEvent("11850"));
    }

    /**
     * 旁听模式切换到视频模式
     */
    private void switchToTalk() {
        // Switching from observer to talking: the service changes mode and unmutes both mic and
        // speaker, then the toolbar takes the current recording state and a fresh layout is
        // requested.
        callmode = CallMode.CallMode_AudioVideo;
        // 负责旁听模式的切换到对讲模式
        try {
            ServiceGetter.get().changeCallMode(mainCallIndex, callmode);
            ServiceGetter.get().setMicMute(false);
            ServiceGetter.get().setSpeakerMute(false);
        } catch (RemoteException e) {
        }

        setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        toolbar.setRecordingState(recordingBar.getRecordingState());
        try {
            ServiceGetter.get().requestLayoutInfo();
        } catch (RemoteException e) {
        }
    }

    private void startRefreshMediaStatistics() {
        if (ServiceGetter.get() != null) {
            Map<String, Object> stats = null;
            try {
                stats = ServiceGetter.get().getStatistics();
            } catch (RemoteException e) {
            }

            // Reposts itself every 2000 ms only while statistics come back; a null result ends the
            // polling.
            if (stats != null) {
                toolbar.getStatisticsView().updateStatistics(stats);
                handler.removeCallbacks(refreshMSRunnable);
                handler.postDelayed(refreshMSRunnable, REFRESH_MEDIA_STATICS_DELAYED);
            }
        }
    }

    private void stopRefreshMediaStatistics() {
        if (ServiceGetter.get() != null) {
            // The runnable is removed only while the service is available.
            handler.removeCallbacks(refreshMSRunnable);
        }
    }

    private void startRefreshRoster() {
        Map<String, Object> stats = null;
        if (ServiceGetter.get() != null) {
            try {
                stats = ServiceGetter.get().getStatistics();
            } catch (RemoteException e) {
            }
        }

        // Unlike statistics polling, the roster is updated and rescheduled even when the
        // statistics map is null.
        toolbar.getRosterView().updateRoster(stats);

        handler.removeCallbacks(refreshRosterRunnable);
        handler.postDelayed(refreshRosterRunnable, REFRESH_ROSTER_DELAYED);
    }

    private void stopRefreshRoster() {
        if (ServiceGetter.get() != null) {
            handler.removeCallbacks(refreshRosterRunnable);
        }
    }

    private Boolean recordingCheck() {
        // Recording needs a main cell whose remote ID is a HARD URI. Each failing step shows its
        // own toast and returns false.
        if (mMainCellLayoutInfo == null) {
            SystemUtils.showToast(this, R.string.recording_text_stopped_not_nemo);
            return false;
        }
        String remoteID = mMainCellLayoutInfo.getRemoteID();
        if (remoteID == null) {
            SystemUtils.showToast(this, R.string.recording_text_stopped_local);
            return false;
        }

        RemoteUri remoteUri = new RemoteUri(remoteID);
        DeviceType type = remoteUri.getRemoteType();

        if (type != DeviceType.HARD) {
            SystemUtils.showToast(this, R.string.recording_text_stopped_not_nemo);
            return false;
        }

        return true;
    }

    private void onUserStartRecording() {
        if (!recordingCheck()) {
            return;
        }

        if (ServiceGetter.get() != null) {
            String remoteUri = mMainCellLayoutInfo.getRemoteID();
            try {
                // The URI is kept so that stopping targets the same remote the recording started
                // on.
                mCurrentRecordingRemoteUri = remoteUri;
                ServiceGetter.get().startRecording(mainCallIndex, mCurrentRecordingRemoteUri, true);
                // 20分钟后自动停止录制
                callHandler.postDelayed(recordTimeoutRunnable, 20 * 60 * 1000);
                SystemUtils.showToast(this, R.string.recording_text_will_stopped_tips);
            } catch (RemoteException e) {
                LOGGER.info("onUserStartRecording exception:" + e);
            }
        }
    }

    private void onUserStopRecording() {
        // Needs a remembered recording URI. The bar goes idle before the service is told, and the
        // timeout is cancelled only if that request succeeds.
        if (ServiceGetter.get() != null && mCurrentRecordingRemoteUri != null) {
            recordingBar.setRecordingState(RecordingState.RECORDING_STATE_IDLE, null);
            try {
                ServiceGetter.get().stopRecording(mainCallIndex, mCurrentRecordingRemoteUri);

                callHandler.removeCallbacks(recordTimeoutRunnable);
            } catch (RemoteException e) {
            }
            SystemUtils.showToast(this, R.string.call_recorded_tip);
        }
    }

    private void onUserHandup() {
        // Without a conference number from the connect event nothing is sent and no toast appears.
        if (vcNumber != null && !vcNumber.isEmpty()) {
            try {
                ServiceGetter.get().handup(vcNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            SystemUtils.showToast(this, R.string.speak_request_sent);
        }
    }

    /**
     * @param silent if it is true,this method's right is silent mute;else if it false,this is user mute
     */
    private void onUserMute(boolean silent) {
        if (ServiceGetter.get() != null) {
            try {
                // switchMicMute returns the new mute state, which is pushed to the call, the
                // toolbar and the local cell. A silent call, made from onPhoneCallStart, skips the
                // statistics.
                boolean mute = ServiceGetter.get().switchMicMute();
                ServiceGetter.get().muteAudio(mainCallIndex, mute);
                if (!silent) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mute", mute ? "yes" : "no");
                    StatisticsUtil.onEvent("c0200800027", map);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("Status", mute ? "on" : "off");
                    StatisticsUtil.onEvent("Get_Through_Silence", map2);
                }
                toolbar.setMuteState(mute);
                mVideoGroup.setMuteLocalAudio(mute);
                // Unmuting hides the toolbar's top area.
                if (!mute) {
                    toolbar.setTopAreaVisible(false);
                }
            } catch (RemoteException e) {
            }
        }
    }

    private void onUserSpeekerMute() {
        IServiceAIDL service = ServiceGetter.get();
        if (service != null) {
            try {
                // The service toggles the speaker and returns the new state, which the statistics
                // event and the toolbar receive.
                boolean mute = service.switchSpeakerMute();
                EventBus.getDefault()
                        .post(new StatEvent("11845", new String[]{"2", mute ? "1" : "2"}));
                toolbar.setSpeekerMute(mute);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onConfMgmtMute(int callindex, String operation, boolean parse_chairman, boolean chairman,
                                boolean muteDisabled, boolean feccDisabled, boolean contentDisabled) {
        // A conference manager's mute or unmute changes the service mic only, without muteAudio,
        // and shows a toast.
        if (operation.equalsIgnoreCase("mute")) {
            forceMicMute(true, false);
            AlertUtil.callToaseText(AlertUtil.CALL_REASON_MUTED_BY_CONF_MANAGER);
        } else if (operation.equalsIgnoreCase("unmute")) {
            forceMicMute(false, false);
            AlertUtil.callToaseText(AlertUtil.CALL_REASON_UNMUTED_BY_CONF_MANAGER);
        }

        // Chairman flags are stored only when the message carries them. Disabled muting swaps the
        // mic button for the hand-up button.
        if (parse_chairman) {
            muteDisable = muteDisabled;
            feccDisable = feccDisabled;
            contentDisable = contentDisabled;
            if (muteDisabled) {
                toolbar.setMicMuteViewVisibility(false);
                toolbar.setHandupViewVisibility(true);
                if (operation.equalsIgnoreCase("mute")) {
                    SystemUtils.showToast(this, getString(R.string.meeting_management_charimanmode_forcemute_tip));
                } else if (operation.equalsIgnoreCase("unmute")) {
                    SystemUtils.showToast(this, getString(R.string.meeting_management_charimanmode_handup_accepted));
                }
            } else {
                toolbar.setMicMuteViewVisibility(true);
                toolbar.setHandupViewVisibility(false);
            }
            // Disabled camera control hides the button here; onChanged also checks feccDisable
            // when the main cell changes.
            if (feccDisabled) {
                toolbar.setFECCButtonVisible(false);
            }
        }
    }

    /**
     * 强制修改麦克风静音状态
     *
     * @param mute 是否静音
     * @param both 是否刷新设备层
     */
    private void forceMicMute(Boolean mute, boolean both) {
        if (ServiceGetter.get() != null) {
            try {
                ServiceGetter.get().setMicMute(mute);
                // With both set, the call's audio is muted too, as in the howling case.
                if (both)
                    ServiceGetter.get().muteAudio(mainCallIndex, mute);
                toolbar.setMuteState(mute);
                mVideoGroup.setMuteLocalAudio(mute);
            } catch (RemoteException e) {
            }
        }
    }

    private void onUserMuteVideo() {
        if (ServiceGetter.get() == null) {
            return;
        }

        // The toolbar holds the video mute state; the new state is its inverse.
        boolean mute = toolbar.getMuteVideoState();
        toolbar.setMuteVideoState(!mute);
        muteVideo(!mute);
        mVideoGroup.setMuteLocalVideo(!mute, SDKLayoutInfo.MuteReason.MuteByUser);
    }

    private void muteVideo(boolean mute) {
        // Observers send no video, so nothing happens in that mode.
        if (ServiceGetter.get() != null && callmode != CallMode.CallMode_Observer) {
            try {
                ServiceGetter.get().muteVideo(mainCallIndex, mute);
                // In single-call mode only the service is told; the camera is left alone.
                if (isSingleCallMode()) {
                    return;
                }
                /**
                 * 关闭视频时释放camera，打开时重新申请
                 */
                if (mute) {
                    CameraHelper.INSTANCE.releaseCamera();
                } else {
                    CameraHelper.INSTANCE.requestCamera(this);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onUserClickBusser() {
        if (ServiceGetter.get() != null) {
            // The buzzer works only on HARD main cells; others get a failure toast.
            if (mMainCellLayoutInfo.getRemoteType() != DeviceType.HARD) {
                SystemUtils.showToast(this, R.string.call_buzzer_failed);
                return;
            }
            String remoteUri = mMainCellLayoutInfo.getRemoteID();
            boolean buzzerState = toolbar.getBuzzerState();
            // The toolbar state flips and the animation restarts before the service call.
            toolbar.setBuzzerState(!buzzerState);
            startCallEventAnimation();
            try {
                ServiceGetter.get().clickBuzzer(mainCallIndex, true, remoteUri, CALL_EVENT_BUZZER, null);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * 音频按钮点击
     */
    private void onUserClickAudioOnly(boolean isAudioOnlyBtnPress) {
        IServiceAIDL service = ServiceGetter.get();
        if (service != null) {
            // The button's state decides the new mode. In audio-only mode the toolbar hides camera
            // control and disables record, camera switch and capture.
            isAudioOnly = isAudioOnlyBtnPress;
            callmode = isAudioOnly ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo;
            toolbar.setFECCButtonVisible(!isAudioOnly);
            toolbar.setRecordButtonEnable(!isAudioOnly);
            toolbar.setSwitchCameraButtonEnable(!isAudioOnly);
            toolbar.setCaptureButtonEnable(!isAudioOnly);
            mVideoGroup.setAudioOnlyMode(isAudioOnly);
            mVideoGroup.setVoiceAnswer(mVideoGroup.getVoiceAnswer());
            mVideoGroup.setIsSelfAudioOnlyClick(isAudioOnly);

            try {
                service.changeCallMode(mainCallIndex, callmode);
                boolean headsetOn = service.headsetOrBtConnected();
                // The speaker button shows as on in audio-only mode or when a headset is
                // connected.
                if (isAudioOnly || headsetOn) {
                    toolbar.setSpeakerBtnState(true);
                } else {
                    toolbar.setSpeakerBtnState(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            toolbar.setAudioOnlyButtonEnable(true);
        }
    }

    private void onUserClickSpeakerMode(boolean isSpeakerMode) {
        IServiceAIDL service = ServiceGetter.get();
        if (service != null) {
            boolean headsetOn = false;
            try {
                headsetOn = service.headsetOrBtConnected();
                service.switchSpeakerOnMode(isSpeakerMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A toast appears only in two cases: headphone mode when no headset is connected and
            // the speaker is off, speaker mode when a headset is connected and the speaker is on.
            // A failed headset query counts as no headset.
            if (!headsetOn && !isSpeakerMode) {
                SystemUtils.showToast(this, R.string.button_enter_headphone_mode);
            } else if (headsetOn && isSpeakerMode) {
                SystemUtils.showToast(this, R.string.button_enter_speaker_mode);
            }
            toolbar.setSwitchSpeakerButtonEnable(true);
            EventBus.getDefault().post(
                    new StatEvent("11908", new String[]{isSpeakerMode ? "1" : "0"}));
        }
    }

    private void onUserClickAddOther() {
        IServiceAIDL service = ServiceGetter.get();
        // Invites are offered only in talking modes. Circles and the user id are refreshed first,
        // and a failed id lookup leaves -1.
        if (service != null && (callmode == CallMode.CallMode_AudioVideo || callmode == CallMode.CallMode_AudioOnly)) {
            long myUserId = -1;
            try {
                nemoCircles = ServiceGetter.get().queryNemoCircleSortByMine();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            try {
                myUserId = ServiceGetter.get().getLoginUser().getId();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            addOther.setNemoCircles(nemoCircles);
            addOther.loadAddOthers();
            addOther.setMyUserId(myUserId);

            addOther.setLayoutInfos(mLayoutInfos);
            addOther.setVisible(true);
        }
    }

    private void startCallEventAnimation() {
        if (mAimation != null) {
            // Any running animation is stopped before it is reconfigured and started again.
            mAimation.stop();
            mAimation.setRegion(-0.25f, 0.25f, 0.25f, 0.25f, -0.25f, -0.25f, 0.25f, -0.25f);
            mAimation.setFrameRate(12);
            mAimation.setCells(4, 4, 12);
            mAimation.setLoopCount(3);
            mAimation.setDrawable(R.drawable.buzzer_animation);
            mAimation.start();
        }
    }

    private void stopCallEventAnimation() {
        if (null != mAimation)
            mAimation.stop();
    }

    private void onUserCapture() {
        L.i(String.format("%s CallActivity->onUserCapture", TAG));
        // Capture needs a main cell with a data source; the image comes back later through
        // onCapture.
        if (mMainCellLayoutInfo == null || mMainCellLayoutInfo.getDataSourceID() == null) {
            SystemUtils.showToast(this, R.string.capture_failed);
        } else {
            try {
                ServiceGetter.get().takeVideoCellScreenShot(mMainCellLayoutInfo.getDataSourceID());
            } catch (RemoteException e) {
            }
        }
    }

    private void onUserSwitchCamera() {
        if (isSingleCallMode()) {
            // 单呼叫模式下, 切换摄像头功能屏蔽
            return;
        }

        if (ServiceGetter.get() == null) {
            return;
        }
        // The callback posts to the UI thread before touching the toolbar.
        CameraHelper.INSTANCE.switchCamera(new CameraHelper.CameraSwitchCallback() {
            @Override
            public void onCameraOpen() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setSwitchCameraEnable();
                    }
                });
            }
        });
    }

    private void startContent() {
        if (ServiceGetter.get() != null) {
            try {
                ServiceGetter.get().contentStart(mainCallIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopContent() {
        // Resets the image index and the selection before telling the service to stop.
        currentContentIndex = 0;
        if (selectedContentImages != null)
            selectedContentImages.clear();
        if (ServiceGetter.get() != null) {
            try {
                ServiceGetter.get().contentStop(mainCallIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onUserAccept(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
        mVideoGroup.setAudioOnlyMode(isAudioOnly);
        L.i(String.format("%s CallActivity->onUserAccept", TAG));

        Intent intent = getIntent();
        PeerType peerType = CallIntent.getPeerType(intent);
        final RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
        // The answered call is logged with accepted status codes for each remote type before the
        // answer is sent.
        CallRecord record = new CallRecord();
        record.setRoompwd(null);
        // The URI value must be numeric for Long.valueOf.
        record.setDeviceId(Long.valueOf(remoteUri.getUriValue()));
        record.setRemoteUrl(remoteUri.getUri());
        record.setDailNumber(callerNumber);
        DeviceType remoteType = remoteUri.getRemoteType();
        if (remoteType == DeviceType.SOFT) {
            record.setCallType(2);
            record.setCallStatus(2);
        } else if (remoteType == DeviceType.HARD) {
            record.setCallType(1);
            record.setCallStatus(5);
        } else if (remoteType == DeviceType.NEMONO) {
            record.setCallType(3);
            record.setCallStatus(8);
        }
        record.setDisplayName(incomingCallRemoteName);
        record.setStartTime(System.currentTimeMillis());
        saveOrUpdateCallRecord(record);
        IServiceAIDL service = ServiceGetter.get();
        if (service != null) {
            try {

                // Answers callIndexList.valueAt(0), which is the incoming index set in
                // onViewAndServiceReady unless a lower index has been added since.
                service.answerCall(false, callIndexList.valueAt(0), remoteUri, peerType,
                        callmode, false);

                if (isAudioOnly || service.headsetOrBtConnected()) {
                    toolbar.setSpeakerBtnState(true);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onUserReject() {
        L.i(String.format("%s CallActivity->onUserReject", TAG));
        final RemoteUri remoteUri = CallIntent.getRemoteUri(getIntent());

        // Logged with the same status codes as a missed call; then pridaTix ends every index.
        CallRecord record = new CallRecord();
        record.setRoompwd(null);
        record.setDailNumber(callerNumber);
        record.setDeviceId(Long.valueOf(remoteUri.getUriValue()));
        record.setRemoteUrl(remoteUri.getUri());
        DeviceType remoteType = remoteUri.getRemoteType();
        if (remoteType == DeviceType.SOFT) {
            record.setCallType(2);
            record.setCallStatus(3);
        } else if (remoteType == DeviceType.HARD) {
            record.setCallType(1);
            record.setCallStatus(6);
        } else if (remoteType == DeviceType.NEMONO) {
            record.setCallType(3);
            record.setCallStatus(9);
        }
        record.setDisplayName(incomingCallRemoteName);
        record.setStartTime(System.currentTimeMillis());
        saveOrUpdateCallRecord(record);

        pridaTix();
    }

    private void onUserCancel() {
        L.i(String.format("%s CallActivity->onUserCancel", TAG));
        StatisticsUtil.onEvent("c0200800018");
        StatisticsUtil.onEvent("Get_Through_Close");
        pridaTix();
    }

    private void onGotoCustomerTel() {
        // Dashes are removed from the support number. Without CALL_PHONE granted, nothing is
        // dialed and no permission is requested.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + ContextUtil.getContext().getString(R.string.service_phone_number).replace("-", "")));
        if (ActivityCompat.checkSelfPermission(this,"android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(intent);
    }

    private void pridaTix() {
        // Default message for ordinary ends.
        pridaTix(R.string.call_disconnected);
    }

    private void pridaTix(int resId) {
        com.orhanobut.logger.Logger.t(TAG).d("pridaTix");
        L.i(String.format("CallActivity->pridaTix " + incall.get()));
        // The pending background-disconnect runnable is removed so it cannot run pridaTix a second
        // time.
        callHandler.removeCallbacks(disconnectCallRunnable);
        incall.set(false);
        userMakingCall.set(false);
        String reason = getString(resId);
        if (ServiceGetter.get() != null) {
            try {
                // Every live index goes to the service with the message text. A RemoteException
                // stops the loop, but the teardown below still runs.
                for (int i = 0; i < callIndexList.size(); i++) {
                    ServiceGetter.get().pridaTix(callIndexList.valueAt(i), reason);
                }
            } catch (RemoteException e) {
            }
        }

        // client_inter_error keeps its reason, so disconnectCall shows it. Every other message
        // uses hangup, which shows no toast.
        if (resId == R.string.client_inter_error) {
            disconnectCall(reason, "client_inter_error");
        } else {
            disconnectCall(reason, "hangup");
        }
    }

    private void onUserHangup() {
        L.i(String.format("%s CallActivity->onUserHangup", TAG));
        StatisticsUtil.onEvent("c0200800033");
        StatisticsUtil.onEvent("Call_Answer");
        pridaTix();
    }

    private void onUserEnableVoice() {
        L.i(String.format("%s CallActivity->onUserEnableVoice", TAG));
        // In talking modes the mic is toggled as in onUserMute, without statistics. onVolumeUnmute
        // on the overlay is then called in every mode.
        if ((callmode == CallMode.CallMode_AudioVideo || callmode == CallMode.CallMode_AudioOnly)
                && ServiceGetter.get() != null) {
            try {
                boolean mute = ServiceGetter.get().switchMicMute();
                ServiceGetter.get().muteAudio(mainCallIndex, mute);
                toolbar.setMuteState(mute);
                mVideoGroup.setMuteLocalAudio(mute);
            } catch (RemoteException e) {
            }
        }
        mVolumeManager.onVolumeUnmute();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.conversation_toolbar);
        toolbar.setActionListener(this);
        // 观察模式下开启静音
        boolean isAutoMute = getIntent().getBooleanExtra("key_isObserverAutoMute", false);
        toolbar.setSpeekerMute(isAutoMute);
        CallStatisticsView statisticsView = (CallStatisticsView) findViewById(R.id.conversation_statics);
        toolbar.initStatisticsController(statisticsView);
        CallRosterView rosterView = (CallRosterView) findViewById(R.id.conversation_roster);
        toolbar.initRosterController(rosterView);
        initRecordingBar();
        initVideoStatusBar();
        // A public device in the extras makes the outgoing call open the watch view. The flag also
        // goes to the toolbar, whose isPublicNemo onKeyUp checks.
        UserDevice device = CallIntent.getDevice(getIntent());
        if (null != device) {
            toolbar.setPublicNemo(device.isPublicNemo());
            watchPublicNemo = device.isPublicNemo();
        }
    }

    private void initAddOther() {
        addOther = (AddOther) findViewById(R.id.conversation_add_other);
        addOther.setVisible(false);
        addOther.setActionListener(this);
    }

    private void initAddOtherConference() {
        addOtherConference = (AddOtherConference) findViewById(R.id.conversation_addother_conference);
        addOtherConference.setVisible(false);
        addOtherConference.setActionListener(this);
    }

    private void initRecordingBar() {
        recordingBar = (RecordingBar) findViewById(R.id.conversation_recordingbar);
        recordingBar.setVisible(false);
    }

    private void initVideoStatusBar() {
        videoStatusBar = (VideoStatusBar) findViewById(R.id.conversation_videostatus_bar);
        videoStatusBar.setVisible(false);
    }

    private void initFratmentManager() {
        mfragmentContainerView = (ViewGroup) findViewById(R.id.fragment_container);
        // Created here so the service callbacks can show the outgoing or incoming fragments.
        callStateManager = new CallStateManager(mfragmentContainerView, getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        LOGGER.info("onResume");
        super.onResume();
        // Registration mirrors onPause: outside single-call mode, camera and battery broadcasts
        // are followed only while the screen is resumed.
        if (!isSingleCallMode()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obvovik.call.com.valvirex.android.broadcast.camera");
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(callCameraReceiver, intentFilter);
        }

        mVideoGroup.onResume();
        callStateManager.onResume();
        clearSysNotifications();
        // Coming back before the timeout cancels the background disconnect.
        callHandler.removeCallbacks(disconnectCallRunnable);

        boolean mute = toolbar.getMuteVideoState();
        // Video resumes only in video modes and only if the user had not muted it.
        if (incall.get() && !mute && callmode != CallMode.CallMode_AudioOnly
                && callmode != CallMode.CallMode_Observer) {
            muteVideo(false);
        }

        CallRecordReport.CALL_PROPERTY.appear = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LOGGER.info("onNewIntent:" + intent);
        isNewIntent = true;
        isQueryResult = intent.getBooleanExtra("KEY_OUTGOING_QUERY_RESULT", false);
        waitingQuery = intent.getBooleanExtra("KEY_OUTGOING_WAIT_QUERY", false);
        dialNumber = intent.getStringExtra("KEY_OUTGOING_DIAL_NUMBER");
        // A failure flag starts the exit, but the rest of this method still runs.
        if (intent.getBooleanExtra("KEY_OUTGOING_FAIL", false)) {
            exitActivity();
        }
        newIntentInit(intent);
        // The share picker returns here. A cancel resets the share button; otherwise the selected
        // images start a content session unless one is already sending.
        if (intent.getBooleanExtra(KEY_CONTENT_SHARE_CANCELL_FLAG, false)) {
            toolbar.setShareContentImageStatus(false);
            return;
        }
        selectedContentImages = intent.getParcelableArrayListExtra(KEY_SEND_CONTENT_IMAGES);
        if (selectedContentImages == null) {
            selectedContentImages = new ArrayList<>();
        }
        if (!selectedContentImages.isEmpty()) {
            if (currentContentState != ContentState.CONTENT_STATE_SENDING) {
                startContent();
            }
            super.onNewIntent(intent);
        } else {
            toolbar.setShareContentImageStatus(false);
        }

    }

    private void clearSysNotifications() {
        if (notificationManager != null) {
            try {
                // Clears this app's notifications, including the in-call one from onPause; any
                // failure is ignored.
                notificationManager.cancelAll();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.i("CallActivity onPause " + incall.get());
        if (!isSingleCallMode()) {
            unregisterReceiver(callCameraReceiver);
        }

        mVideoGroup.onPause();
        callStateManager.onPause();
        // Leaving during a talking call posts an ongoing-call notification that carries the launch
        // intent.
        if (incall.get() && (callmode == CallMode.CallMode_AudioVideo || callmode == CallMode.CallMode_AudioOnly)) {
            NotificationHelper.showWithIntent(this, getString(R.string.app_name),
                    getResources().getString(R.string.state_in_call), 0L, false, CommonDef.getNotificationId(),
                    R.drawable.ic_launcher, R.raw.notification_new, IntentActions.Call.INCOMING, mIntent);
        }
        // In video calls the video is muted and a three-minute timer (180000 ms) ends the call
        // unless onResume cancels it.
        if (incall.get() && callmode == CallMode.CallMode_AudioVideo) {
            muteVideo(true);
            callHandler.postDelayed(disconnectCallRunnable, CALLER_VIDEO_TIMEOUT);
        }

        // After a disconnect, the tagged extras are posted 300 ms later in a CallStateEvent with
        // state 3.
        if (disconnectBundle != null) {
            callHandler.postDelayed(() -> EventBus.getDefault().post(new CallStateEvent(3, disconnectBundle)), 300);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isShowFloatingButton() {
        return false;
    }

    private void doubleClickFeccControl(MotionEvent motionEvent) {
        if (feccDisable) {
            return;
        }
        // The tap's offset from the screen centre sets direction and speed. tanX is the offset
        // over half the width, so the angle runs from 0 at the centre to 45 degrees at either
        // edge.
        int introHalfWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
        float stepX = motionEvent.getX() - introHalfWidth;
        double tanX = Math.abs(stepX) / (introHalfWidth / Math.tan(Math.PI / 4));
        float angle = (float) Math.atan(tanX);
        FECCCommand command = FECCCommand.FECC_STEP_LEFT;
        if (stepX > 0) {
            command = FECCCommand.FECC_STEP_RIGHT;
        }
        int degree = (int) (angle * 180 / Math.PI);
        // The multiplier shrinks as the angle grows. At 45 degrees func is 0.9 and the speed 40;
        // at the centre the speed is 0, sent with the left command.
        double func = 1.3 - degree * (0.8 / 90);
        int speed = (int) (degree * (float) func);
        if (ServiceGetter.get() != null && mMainCellLayoutInfo != null) {
            try {
                ServiceGetter.get().farEndHardwareControl(mMainCellLayoutInfo.getParticipantId(), command, speed);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    private void setToolbarVisible(boolean visible) {
        setToolbarVisible(visible, false);
    }

    private void setToolbarVisible(boolean visible, boolean animate) {
        LOGGER.info("setToolbarVisible## visible:" + visible);
        // Showing the toolbar takes over from the video status bar. Hiding it hides that bar too
        // and cancels the bar's timer.
        if (visible) {
            if (videoStatusBar.isVisible()) {
                stopVideoStatusVisibleTimer();
                toolbar.updateTimeAndBattery(batteryPercent);
            } else {
                videoStatusBar.updateVideoStatus(videoStatusBar.getCurrentVideoStatus(),
                        toolbar.getToolbarTopLayoutWidth());
            }
        } else {
            videoStatusBar.setVisible(false);
            stopVideoStatusVisibleTimer();
        }
        // A visible customer wait view keeps the toolbar hidden whatever was requested.
        if (customerWaitView != null && customerWaitView.getVisibility() == View.VISIBLE) {
            toolbar.setVisible(false, animate, false);
        } else {
            toolbar.setVisible(visible, animate, false);
        }
        mVideoGroup.setToolbarShow(visible);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Child views always get the event first; the activity then reports it handled by
        // returning true.
        super.dispatchTouchEvent(event);
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // Lifting a finger restarts the seven-second hide timer. Any other touch, such as a
            // press or move, stops it, so the toolbar stays up while touched.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                L.i("CallActivity dispatchTouchEvent up");
                StartToolbarVisibleTimer();
                break;
            default:
                StopToolbarVisibleTimer();
                break;
        }
        return true;
    }

    private void StartToolbarVisibleTimer() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 7000);
    }

    private void StopToolbarVisibleTimer() {
        handler.removeCallbacks(runnable);
    }

    private void startVideoStatusVisibleTimer() {
        handler.removeCallbacks(videoStatusRunnable);
        handler.postDelayed(videoStatusRunnable, 5000);
    }

    private void stopVideoStatusVisibleTimer() {
        handler.removeCallbacks(videoStatusRunnable);
    }

    @Override
    public void muteChanged(boolean mute) {
        try {
            // Overlay mute maps to the service speaker; unmuting also hides the toolbar's top
            // area.
            ServiceGetter.get().setSpeakerMute(mute);

            if (!mute) {
                toolbar.setTopAreaVisible(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed. A public-device call is ended, observer mode exits to
            // vertical, and otherwise back does nothing.
            case KeyEvent.KEYCODE_BACK:
                if (toolbar.isPublicNemo()) {
                    pridaTix();
                }
                if (callmode == CallMode.CallMode_Observer) {
                    backToVertical();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPhoneCallStart() {
        L.i("CallActivity onPhoneCallStart");
        // A system phone call silently mutes the mic in talking modes if it is not already muted;
        // onPhoneCallStop does not unmute.
        if (ServiceGetter.get() != null && (callmode == CallMode.CallMode_AudioVideo || callmode == CallMode.CallMode_AudioOnly)
                && !toolbar.getMuteState()) {
            onUserMute(true);
        }

    }

    @Override
    public void onPhoneCallStop() {
        L.i("CallActivity onPhoneCallStop");

    }

    private void saveOrUpdateCallRecord(CallRecord record) {
        if (ServiceGetter.get() != null) {
            try {
                // A stored record with the same dialed number lends its picture URL, replacing the
                // one the caller set.
                CallRecord oldRecord = ServiceGetter.get().getCallRecordByNumber(record.getDailNumber());
                if (oldRecord != null && !TextUtils.isEmpty(oldRecord.getUserPictureUrl()))
                    // get userpicture from database
                    record.setUserPictureUrl(oldRecord.getUserPictureUrl());
                ServiceGetter.get().saveOrUpdateCallRecord(record);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /***********************************
     * Operations from the UI to Model
     *********************************************************************/

    /**
     * add others to current session
     *
     * @param callIndex      current session index relate to the remote uri
     * @param addOtherBundle pull other remote uri, which will be connected to the current session
     */
    private void onUserAddOther(int callIndex, Bundle addOtherBundle) {

        // The map is kept for checkAddOtherQueue, which reads invitee names for later private-mode
        // confirmations.
        ArrayList<String> addOthers = addOtherBundle.getStringArrayList(CALL_EVENT_ADDOTHER);
        addUserMap = (HashMap<String, String>) addOtherBundle.getSerializable("CALL_EVENT_ADDOTHER_MAP");
        _onUserAddOther(callIndex, addOthers, 0);
    }

    private void _onUserAddOther(int callIndex, ArrayList<String> addOthers, int type) {

        if (ServiceGetter.get() == null || addOthers == null) {
            return;
        }
        // Placeholder cells are added before the request, so invitees show at once. They stay
        // until handleConfereeStateChanged or a cancel removes them.
        ArrayList<SDKLayoutInfo> addOtherLayoutInfo = buildAddOtherLayoutInfo(addOthers);
        if (mLayoutInfos == null) {
            mLayoutInfos = new ArrayList<>();
        }
        mLayoutInfos.addAll(addOtherLayoutInfo);
        updateLayoutInfos(mLayoutInfos, showContent);
        try {
            UserProfile profile = ServiceGetter.get().getLoginUser();
            // Without a logged-in user the cells remain, but no request is sent.
            if (profile == null)
                return;
            getAIDLService().addother(callIndex, profile.getCellPhone(), type, addOthers);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onUserCancelAddOther(int callIndex, ArrayList<String> cancelledAddOthers) {

        if (ServiceGetter.get() == null || cancelledAddOthers == null) {
            return;
        }
        // Each cancelled URI's first matching placeholder is marked failed and removed; then the
        // service is told about the whole list.
        for (String remoteUri : cancelledAddOthers) {
            for (SDKLayoutInfo layoutinfo : mLayoutInfos) {
                if (layoutinfo.getRemoteID().equalsIgnoreCase(remoteUri)) {
                    mLayoutInfos.remove(layoutinfo);
                    layoutinfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                    mVideoGroup.removeAddotherByLayoutInfo(layoutinfo);
                    break;
                }
            }
        }
        try {
            ServiceGetter.get().cancelAddother(callIndex, cancelledAddOthers);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onUserAddOtherConferenceAccept(int callIndex, RemoteUri remoteUri, PeerType peerType,
                                                CallMode callMode) {
        if (ServiceGetter.get() == null) {
            return;
        }
        try {
            // Answers the side call. The final flag is true here, while every other answerCall in
            // this class passes false.
            ServiceGetter.get().answerCall(false, callIndex, remoteUri, peerType, callMode, true);
        } catch (RemoteException e) {
        }
    }

    private void onUserAddOtherConferenceReject(int callIndex) {
        if (ServiceGetter.get() == null) {
            return;
        }

        try {
            // busy is the reason string sent for a declined conference call.
            ServiceGetter.get().pridaTix(callIndex, "busy");
        } catch (RemoteException e) {
        }
    }

    private void saveMediaDump() {
        if (ServiceGetter.get() != null) {
            try {
                ServiceGetter.get().saveDump();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void setForceLayout(final int layout) {
        if (ServiceGetter.get() != null) {
            try {
                // Forwards the video group's forced layout choice to the service; failures are
                // ignored.
                ServiceGetter.get().setLayoutForceTarget(layout);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void setContentMode(final boolean focused) {
        if (ServiceGetter.get() != null) {
            try {
                ServiceGetter.get().setContentMode(focused);
            } catch (RemoteException e) {
            }
        }
    }

    public void onCapture(byte[] data) {
        // An empty snapshot only shows a failure toast. Otherwise the success toast appears before
        // decoding, and the watermarked image is written to the gallery.
        if (data == null || data.length == 0) {
            SystemUtils.showToast(this, R.string.capture_failed);
            return;
        } else {
            SystemUtils.showToast(this, R.string.capture_saved);
        }
        Bitmap waterMark = BitmapFactory.decodeByteArray(data, 0, data.length);
        waterMark = addWaterMark(waterMark);
        com.valvirex.android.utils.CommonUtils.writeBitmapToGallery(getApplicationContext(), waterMark);
    }

    private Bitmap addWaterMark(Bitmap bitmap) {
        Bitmap wm = BitmapFactory.decodeResource(this.getResources(), R.drawable.water_mark_360);
        Bitmap bitmap2 = com.valvirex.android.utils.CommonUtils.toConformBitmap(bitmap, wm, false);
        // Both inputs are recycled after composing, so callers must use only the returned bitmap.
        wm.recycle();
        bitmap.recycle();
        return bitmap2;
    }

    private boolean checkInDeviceCircle(Long remoteUriNo) {
        if (nemoCircles != null) {
            for (NemoCircle circle : nemoCircles) {
                // A device counts as one of the user's circles when its id or its numeric device
                // number equals the value. An unparsable number gives -1.
                if (circle.getNemo().getId() == remoteUriNo
                        || BaseUtils.toLong(circle.getNemo().getNemoNumber(), -1) == remoteUriNo) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onChanged(SDKLayoutInfo mainCellLayoutInfo) {
        if (mainCellLayoutInfo == null) {
            return;
        }
        // Repeated notices for the same participant id are ignored, so the toolbar is reconfigured
        // only when the main cell changes participant.
        if (mMainCellLayoutInfo == null) {
            mMainCellLayoutInfo = mainCellLayoutInfo;
        } else {
            if (mMainCellLayoutInfo.getParticipantId() == mainCellLayoutInfo.getParticipantId()) {
                return;
            } else {
                mMainCellLayoutInfo = mainCellLayoutInfo;
            }
        }
        LOGGER.info("onChanged_mainCell: " + mainCellLayoutInfo);
        StatisticsUtil.onEvent("c0200800032");
        toolbar.setOldVersin(false);
        if (ServiceGetter.get() != null) {
            // For HARD remotes, the device version sets the old-version marker when ring reminders
            // are allowed. An unknown device triggers a URI info refresh with the service.
            if (mMainCellLayoutInfo.getRemoteType() == DeviceType.HARD) {
                try {
                    NemoVersion version = ServiceGetter.get().queryNemoVersionById(
                            mainCellLayoutInfo.getRemoteDeviceId());
                    if (version != null) {
                        if (allowRingReminder) {
                            if (NemoCompat.isOldVersion(version.getClientVersion())) {
                                toolbar.setOldVersin(true);
                            }
                        }
                        if(version.isHuaWeiPad()){
                            showRightToolbar = false;
                        }else{
                            showRightToolbar = true;
                        }
                    } else {
                        // user device no exist, refresh user device by remoteUri
                        RemoteUri remoteUri = new RemoteUri(mMainCellLayoutInfo.getRemoteID());
                        ServiceGetter.get().getRemoteUriInfo(remoteUri.getUriValue(), false, true);
                        showRightToolbar = false;
                    }
                } catch (RemoteException e) {
                    showRightToolbar = false;
                    e.printStackTrace();
                }
            } else {
                showRightToolbar = true;
            }
        } else {
            showRightToolbar = true;
        }
        boolean enableFECC_L_BTN = false;
        boolean enableFECC_R_BTN = false;
        // Orientation mask bits: value 2 enables the left control and 4 the right, so a mask of 6
        // enables both and 0 neither.
        int mask = mMainCellLayoutInfo.getFeccOri();
        if ((mask & 2) != 0) {
            enableFECC_L_BTN = true;
        }
        if ((mask & 4) != 0) {
            enableFECC_R_BTN = true;
        }

        // Camera controls appear only for HARD remotes with at least one direction, with camera
        // control allowed, outside audio-only mode, and only if the chairman has not disabled
        // them.
        if (feccDisable) {
            toolbar.setFECCButtonVisible(false);
        } else {
            toolbar.setFECCButtonVisible((enableFECC_L_BTN || enableFECC_R_BTN)
                    && mMainCellLayoutInfo.getRemoteType() == DeviceType.HARD && allowControlCamera
                    && callmode != CallMode.CallMode_AudioOnly);
        }
        toolbar.setRecordButtonEnable(canRecord());
        toolbar.setBuzzerButtonEnable(mMainCellLayoutInfo.getRemoteType() == DeviceType.HARD && allowRingReminder);
        toolbar.setSupportFECC(false);
        toolbar.setFeccTiltControl(enableFECC_L_BTN, enableFECC_R_BTN);
        toolbar.setCaptureButtonEnable(canRecord());
        toolbar.setAddotherButtonEnable(callmode != CallMode.CallMode_Observer);
        // The first remote main cell shows the toolbar once; the local preview never does.
        if (!"LocalPreviewID".equals(mMainCellLayoutInfo.getDataSourceID())) {
            if (isFirstChange.compareAndSet(true, false)) {
                setToolbarVisible(true);
            }
        }
    }

    private boolean canRecord() {
        LOGGER.info("canRecord## callMode:" + callmode);
        // Recording and capture need a HARD main cell in the user's circles, a call that is not
        // audio-only, and a data source.
        return (mMainCellLayoutInfo != null && mMainCellLayoutInfo.getRemoteType() == DeviceType.HARD
                && checkInDeviceCircle(BaseUtils.toLong(
                RemoteUri.getUriValue(mMainCellLayoutInfo.getRemoteID()), -1))
                && callmode != CallMode.CallMode_AudioOnly && !TextUtils
                .isEmpty(mMainCellLayoutInfo.getDataSourceID()));
    }

    private void handleCallEventReport(int callIndex, CallEventType eventType, String content) {
        LOGGER.info("handleCallEventReport## eventType=" + eventType + ", content=" + content);
        // Events for side calls are ignored.
        if (callIndex != mainCallIndex) {
            return;
        }
        if (eventType == CallEventType.CALL_EVENT_CHARGE_PROMPT) {
            MeetingChargePrompt.prompt(this, content);
        }
        if (eventType == CallEventType.CALL_EVENT_SERVICE_CUSTOMER_QUEUE) {
            // The stub inflates once. Later queue events reuse the view and update the helper with
            // the new content, and the toolbar is hidden while the view shows.
            if (customerWaitView == null) {
                customerWaitView = mCustomerViewStub.inflate();
            } else {
                customerWaitView.setVisibility(View.VISIBLE);
            }

            if (customerWaitHelper == null) {
                customerWaitHelper = new CallCustomerWaitHelper(customerWaitView, content, this);
            } else {
                customerWaitHelper.updateData(content);
            }
            setToolbarVisible(false);
        }
    }

    /**
     * 监听事件回调
     *
     * @param callStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent == null) {
            return;
        }

        // Runs on the main thread through EventBus. State 5 exits the screen, and state 1 carries
        // a Message for setRemoteUriPicNessage; other states are ignored.
        if (5 == callStateEvent.getState()) {
            LOGGER.info("rxPridaTix");
            exitActivity();
        }
        if (1 == callStateEvent.getState()) {
            setRemoteUriPicNessage((Message) callStateEvent.getObject());
        }

    }

    public void setRemoteUriPicNessage(Message msg) {
        // Only messages with arg1 4321 and a payload are handled.
        if ((msg == null || msg.obj == null) || msg.arg1 != 4321)
            return;

        if (msg.obj instanceof UserDevice) {
            UserDevice userDevice = (UserDevice) msg.obj;

            // Only a device matching the current main cell can set the old-version marker, and
            // only for device type 3.
            if (mMainCellLayoutInfo != null && mMainCellLayoutInfo.getRemoteDeviceId() == userDevice.getId()) {
                LOGGER.info(
                        "==yy======message===>" + userDevice.getDisplayName() + " getDeviceType: " + userDevice.getDeviceType());
                if (userDevice.getDeviceType() == 3) {
                    toolbar.setOldVersin(true);
                }
            }
        }
    }

    public void playMusic(int musicFile) {
        Resources r = getResources();
        // Each call releases and replaces mMediaPlayer. Playback starts once prepareAsync finishes,
        // and the player is released on completion. Any failure only skips the tone.
        try (AssetFileDescriptor afd = r.openRawResourceFd(musicFile)) {
            if (null != mMediaPlayer) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mMediaPlayer = RingUtil.init(this, afd, musicFile);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Uses the ring stream, so the tone follows the ring volume.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setOnPreparedListener(mp -> mp.start());
            mMediaPlayer.setOnCompletionListener(mp -> {
                mp.stop();
                mp.release();
                if (mp == mMediaPlayer) {
                    mMediaPlayer = null;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception ex) {
        }
    }

    /**
     * 收到新的Intent后重新初始化
     *
     * @param intent
     */
    public void newIntentInit(Intent intent) {
        mIntent = intent;
        virtualConferenceName = mIntent.getStringExtra("virtualConferenceName");

        RemoteUri calleenumber = CallIntent.getRemoteUri(intent);

        if (calleenumber == null) {
            L.e("CallActivity, RemoteUri is NULL!!");
            exitActivity();
            return;
        }
        // calleeUri changes only while the screen is still in the outgoing action.
        if (IntentActions.Call.OUTGOING.equals(action)) {
            calleeUri = calleenumber.getUri();
            CallSessionManager.setOutgoingCalleeUri(calleeUri);
            LOGGER.info("newIntentInit##calleeUri:" + calleeUri);
        }
        LOGGER.info("newIntentInit##isOnServerConnect:" + isOnServerConnect);
        // If the service is already bound, the setup runs again with the new extras through
        // onServiceConnected.
        if (isOnServerConnect) {
            onServiceConnected(null);
        }
    }

    private boolean isSingleCallMode() {
        // Speaker-type devices run in single-call mode. There this screen does no landscape
        // switch, no camera handling, no broadcast receiver and no camera switching.
        return ShowDeviceFilter.isSpeakerType();
    }

    private void fromGallery() {
    }

    /**
     * 处理来自通话服务的消息
     */
    private static final class CallHandler extends SafeHandler<CallActivity> {

        private CallHandler(CallActivity callActivity) {
            super(callActivity);
        }

        @Override
        public void handleMessage(CallActivity activity, Message msg) {
            // Each case unpacks the Bundle keys its message carries and calls one activity method.
            L.i(String.format(Locale.US, "%s CallActivity->handleMessage, msg.what:%d, msg.obj:%s", TAG, msg.what, msg.obj));

            switch (msg.what) {
                // Integer.MIN_VALUE closes the screen directly, without ending any call.
                case Integer.MIN_VALUE:
                    activity.exitActivity();
                    break;
                // 1006 ends the call with the internal-error message, the one reason pridaTix
                // passes on to a toast.
                case 1006:
                    activity.pridaTix(R.string.client_inter_error);
                    break;
                case 3003: {
                    CallState state = (CallState) msg.getData().getSerializable("state");
                    int callindex = msg.getData().getInt("callIndex");
                    String reason = msg.getData().getString("reason");
                    String remoteUri = msg.getData().getString("uri");
                    String vocnumber = msg.getData().getString("vcnumber");
                    String meetingId = msg.getData().getString("meetingId");
                    activity.handleCallStateChanged(meetingId, callindex, state, reason, remoteUri, vocnumber);
                    break;
                }
                // The recording state goes to both the toolbar and the recording bar, with the
                // reason for the bar.
                case 3004: {
                    RecordingState recordState = (RecordingState) msg.getData().getSerializable("state");
                    String reason = msg.getData().getString("reason");
                    activity.toolbar.setRecordingState(recordState);
                    activity.recordingBar.setRecordingState(recordState, reason);
                    break;
                }
                case 3005:
                    activity.handleStreamRequested(msg.getData());
                    break;
                case 3014: {
                    CallInfo callInfo = (CallInfo) msg.getData().getSerializable("callInfo");
                    activity.handleAddingCall(msg.getData().getInt("callIndex"), callInfo);
                    break;
                }
                case 3036: {
                    CallInfo info = (CallInfo) msg.getData().getSerializable("callInfo");
                    activity.handleConfCall(msg.getData().getInt("callIndex"), info);
                    break;
                }
                case 3025: {
                    final ArrayList<SDKLayoutInfo> layoutList = msg.getData().getParcelableArrayList("layoutInfos");
                    final boolean isLandScape = msg.getData().getBoolean("isLandscape");
                    final boolean isShowContent = msg.getData().getBoolean("isShowContent");
                    activity.handleLayoutChanged(isLandScape, isShowContent, layoutList);
                    break;
                }
                case 3026: {
                    boolean howlingDetected = msg.getData().getBoolean("howlingDetected");
                    activity.handleHowlingDetected(howlingDetected);
                    break;
                }
                case 3028:
                    activity.onCapture((byte[]) msg.obj);
                    break;

                case 3022:
                    activity.handleAudioReady();
                    break;
                case 3034:
                    activity.handleAudioDisabled();
                    break;
                case 3033: {
                    int vStatus = msg.getData().getInt("videoStatus");
                    activity.handleVideoStatusChange(vStatus);
                    break;
                }
                case 3035: {
                    CalleeStateInfo calleeStateInfo = (CalleeStateInfo) msg.getData().getSerializable("CalleeStateInfo");
                    activity.handleConfereeStateChanged(calleeStateInfo);
                    break;
                }
                case 3037: {
                    int callIndex = msg.getData().getInt("callIndex", -1);
                    int oldCallIndex = msg.getData().getInt("oldCallIndex", -1);
                    String meetingId = msg.getData().getString("meetingId");
                    String remoteUri = msg.getData().getString("remoteUri");
                    CallMode newCallMode = (CallMode) msg.getData().getParcelable("callmode");
                    activity.handleCallReplace(callIndex, oldCallIndex, newCallMode, meetingId, remoteUri);
                    break;
                }
                case 3038: {
                    MakeCallResult makeCallResult = msg.getData().getParcelable("prepareCallResult");
                    activity.handlePrepareCallResult(makeCallResult);
                    break;
                }
                // The locally posted replay code shares this switch with the service codes.
                case WHAT_LAYOUT_CACHE:
                    activity.handleLayoutCached();
                    break;
                // Conference management messages carry the operation and chairman flags, with
                // false as the default for each flag.
                case 3041:
                    activity.onConfMgmtMute(msg.getData().getInt("callIndex"),
                            msg.getData().getString("operation"),
                            msg.getData().getBoolean("parse_chairman_mode"),
                            msg.getData().getBoolean("chairmanMode", false),
                            msg.getData().getBoolean("muteDisabled", false),
                            msg.getData().getBoolean("feccDisabled", false),
                            msg.getData().getBoolean("contentDisabled", false));
                    break;
                case 3049: {
                    CallEventType eventType = (CallEventType) msg.getData().getParcelable("callEventType");
                    // Missing content defaults to the string {}.
                    String content = msg.getData().getString("callContent", "{}");
                    activity.handleCallEventReport(msg.getData().getInt("callIndex"), eventType, content);
                    break;
                }
                // 3060 sets the speaker button from the audio-only flag; 3059 always sets it on.
                case 3060:
                    if (activity.isAudioOnly) {
                        activity.toolbar.setSpeakerBtnState(true);
                    } else {
                        activity.toolbar.setSpeakerBtnState(false);
                    }
                    break;
                case 3059:
                    activity.toolbar.setSpeakerBtnState(true);
                    break;
                // 5018 passes the payload and call mode to the toolbar's remote volume display, if
                // the toolbar exists.
                case 5018:
                    if (activity.toolbar != null) {
                        activity.toolbar.setRemoteVolumeUi(msg.obj, activity.callmode);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
