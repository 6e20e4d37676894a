/*
 * Draws the status overlay for one participant's cell in a call layout: background covers, avatar,
 * name, audio and video mute icons, a warning strip, tip text and loading indicators. Public
 * setters turn state changes into ShowModel entries, which are queued and then played on the view;
 * each entry updates the boolean flags and sets child visibility. The intended visibility of many
 * children is also written into their tag, where 0 means shown and 4 or 8 means hidden. onLayout
 * reads those tags back through getVisibility and picks a full-screen or small arrangement, using
 * full screen when the cell is wider than a quarter of the screen. EventBus registration is tied
 * to window attach and detach, and delivers camera and call-state events on the main thread.
 */
package com.valvirex.vulture.business.call.view.svc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.log.LoggerFactoryXY;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.view.widget.CachedLayoutPosition;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.event.CameraEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.valvirex.vulture.view.Loading3BallView;
import com.valvirex.vulture.view.SmallBallLoadingView;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vulture.module.call.camera.CameraHelper;

/**
 * 每一个用户画布上显示的状态
 */
public class CellStateView extends ViewGroup {
    private static final Logger LogWriter = LoggerFactoryXY.getLogger("CellStateView");

    /**
     * 事件回调
     */
    interface OnCellStateEventListener {

        /**
         * 点击取消加入按钮
         */
        void onClickCancelAddOther(CellStateView cellStateView);
    }


    /**
     * Full-cell overlay that is visible only while the LOADING model is active; onLayout stretches
     * it over the cell.
     */
    private ImageView mCellLoadingStateBg;
    private ImageView mCellStateBg;
    private ImageView mCellStateBgCover;
    private ImageView mSmallBg;
    private TextView mProfileNameSmall;
    private TextView mProfileName;
    private DeviceAvatarView mProfileImg;
    private ImageView mVideoMuteImage;
    private ImageView mCellCameraPermission;
    
    /**
     * Large tip text, laid out only in the full-screen arrangement; cell_state_small_tip is its
     * counterpart in the small arrangement, and onLayout hides whichever one does not fit the
     * current mode.
     */
    private TextView cell_state_tip;
    private TextView cell_state_small_tip;
    private ImageView cell_state_add_other_failed_cover;
    private ImageView cell_state_camera_off_cover;
    
    private ImageView mCancelAddOtherImage;
    private ImageView mAudioMuteImageSmall;
    private ImageView mPSTNImage;
    private TextView mPSTNText;

    private SmallBallLoadingView mLoadingImage;
    private Loading3BallView mSmallLoadingView;

    /**
     * Cached so that setProfileName can skip calls that would set the same text again.
     */
    private String nameText;
    private String profilePictureUrl;

    protected OnCellStateEventListener mCellStateEventListener = null;

    /**
     * Display density, read once in initView and used to turn every dp constant in onLayout into
     * pixels.
     */
    private float density;

    /**
     * These start as dp values and initView multiplies them by density once, storing whole pixels.
     * For example, at density 2.75, 15 × 2.75 = 41.25 is stored as 41. They are instance fields,
     * so each new view starts again from the dp values.
     */
    private int ICON_SIZE_W = 15;
    private int ICON_SIZE_H = 18;
    private int ICON_SIZE_W_FS = 72;
    private int ICON_SIZE_H_FS = 58;

    /**
     * Name width caps in dp, converted to pixels in setIsFullScreen; the two text sizes are passed
     * to TextView.setTextSize, which reads them as sp.
     */
    private static final float TEXT_NAME_MAX_WIDTH = 100;
    private static final float TEXT_NAME_MAX_WIDTH_FS = 203;
    private static final float TEXT_NAME_SIZE = 14;
    private static final float TEXT_NAME_SIZE_FS = 30;

    /**
     * The last add-other state, kept so resetTipText can choose between the pending text and the
     * failed text.
     */
    private LayoutVideoState mAddOtherState;

    private View warnArea;
    private TextView warnText;

    /**
     * True while a call-out to this participant is pending or has failed; it forces the name,
     * avatar and tips on and shows the cancel button in small mode.
     */
    private boolean addOtherState = false;
    private boolean isUsingPSTN = false;
    /**
     * 工具栏是否显示
     */
    private boolean isToolbarShow;
    
    private boolean isPstn;

    /**
     * The bounds most recently passed to onLayout, reused by layoutSelf to rerun the layout
     * directly; null until the first layout pass.
     */
    private CachedLayoutPosition params = null;

    private boolean isAudioOnly;
    private boolean isVideoMute;
    private boolean isObserve;
    private boolean isNoVideo;
    private boolean isOppositeVideoClose = false;
    private boolean isVideoMode = false;
    /**
     * Set by setNoVideo. The no-bandwidth and no-decoder states override the mute reason in both
     * the tip text and the warning text.
     */
    private LayoutVideoState mVideoLayoutState;

    /**
     * Set by setProfileType and read only by fillNoVideoReason; mDeviceType, set by setDeviceType,
     * is a separate field that decides how the avatar is sourced.
     */
    private DeviceType deviceType;

    /**
     * Last non-empty avatar URL recorded by setRemoteUriPicNessage.
     */
    private String lastCellStateBgUrl = "";
    private DeviceType mDeviceType;

    /**
     * True when the latest mute reason passed to setMuteVideo or setDeviceId is
     * MuteByCameraDisabled. It shows the camera-off cover and suppresses the warning strip.
     */
    private boolean cameraDisabled = false;
    /**
     * Recomputed from the current ShowModel whenever a MUTE_VIDEO or NO_VIDEO model is played;
     * like cameraDisabled, it shows the camera-off cover.
     */
    private boolean mIsMuteByNoInput = false;
    private boolean mIsSelf;
    /**
     * While true, the name and avatar stay hidden but the main background and its cover stay
     * visible.
     */
    private boolean isAudioOutgoing = false;

    // 设备ID，用于查询对方设备类型
    private long deviceId;

    /**
     * A Boolean rather than a boolean, so that null marks "not yet set" and the first
     * setIsFullScreen call always applies the name widths.
     */
    private Boolean mIsFullScreen = null;

    private boolean mIsVoiceAnswer = false;
    private boolean mIsSelfAudioOnlyClick = false;
    

    /**
     * Every constructor ends in initView, which must run only once per instance because it scales
     * the icon size fields in place.
     */
    public CellStateView(Context context) {
        super(context);
        initView();
    }

    public CellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The click lambda reads mCellStateEventListener when the button is clicked, so the listener
     * can also be replaced later through setCellStateEventListener.
     */
    public CellStateView(Context context, OnCellStateEventListener cellStateEventListener) {
        super(context);

        setCellStateEventListener(cellStateEventListener);

        initView();
    }

    public void setCellStateEventListener(OnCellStateEventListener cellStateEventListener) {
        this.mCellStateEventListener = cellStateEventListener;
    }

    /**
     * Reads the display metrics, converts the icon sizes to pixels, inflates the cell layout into
     * this group, and looks up every child that later code uses.
     */
    private void initView() {
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        density = metric.density;
        mScreenWidth = metric.widthPixels;

        ICON_SIZE_W *= density;
        ICON_SIZE_H *= density;

        ICON_SIZE_W_FS *= density;
        ICON_SIZE_H_FS *= density;

        // Inflates with this view as the parent, so the layout's children become children of this
        // group and findViewById below can find them.
        inflate(getContext(), R.layout.cell_state_view, this);

        // Turns off clipping so that the cancel button, which onLayout places at a negative top
        // offset, can draw past the cell's top edge.
        this.setClipChildren(false);

        mCellStateBg = (ImageView) findViewById(R.id.cell_state_bg);
        mCellStateBgCover = (ImageView) findViewById(R.id.cell_state_bg_cover);
        mCellLoadingStateBg = (ImageView) findViewById(R.id.loading_cell_state_bg);
        mSmallBg = (ImageView) findViewById(R.id.cell_state_small_bg);
        mSmallBgCover = (ImageView) findViewById(R.id.cell_state_small_bg_cover);
        cell_state_add_other_failed_cover = (ImageView) findViewById(R.id.cell_state_add_other_failed_cover);
        cell_state_camera_off_cover = (ImageView) findViewById(R.id.cell_state_camera_off_cover);

        mProfileName = (TextView) findViewById(R.id.cell_state_user_profile_name);
        mProfileNameSmall = (TextView) findViewById(R.id.cell_state_user_profile_name_small);

        mCancelAddOtherImage = (ImageView) findViewById(R.id.cell_cancel_addother);
        
        mVideoMuteImage = (ImageView) findViewById(R.id.cell_state_video);
        
        mAudioMuteImageSmall = (ImageView) findViewById(R.id.cell_state_audio_small);

        mCellCameraPermission = (ImageView)findViewById(R.id.cell_state_camera_permission);

        mProfileImg = (DeviceAvatarView) findViewById(R.id.cell_profile_pic);
        mProfileImgFS = (DeviceAvatarView) findViewById(R.id.cell_profile_pic_fs);

        // A click with no listener set is ignored.
        mCancelAddOtherImage.setOnClickListener(view -> {
            if (mCellStateEventListener != null) {
                mCellStateEventListener.onClickCancelAddOther(CellStateView.this);
            }
        });

        mLoadingImage = (SmallBallLoadingView) findViewById(R.id.cell_state_loading);
        
        warnArea = findViewById(R.id.cell_warn_area);
        warnText = (TextView) findViewById(R.id.cell_warn_text);
        cell_state_tip = (TextView)findViewById(R.id.cell_state_tip);
        cell_state_small_tip = (TextView) findViewById(R.id.cell_state_small_tip);
        mSmallLoadingView = (Loading3BallView)findViewById(R.id.small_loading_view);
    }

    /**
     * Re-reads only the screen width, so the full-screen threshold in onLayout follows a rotation;
     * density and the converted sizes stay as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        mScreenWidth = metric.widthPixels;
    }


    public void setDeviceType(DeviceType deviceType) {
        LogWriter.info("setDeviceType##"+deviceType);
        this.mDeviceType = deviceType;
    }

    /**
     * A repeated non-null name returns early, while null always gets through. A self cell shows a
     * fixed string resource in the large name, but the given name in the small one. mIsSelf must
     * be set before this call, because the early return stops a later setIsSelf from refreshing
     * the text.
     */
    public void setProfileName(String nameText) {
        if (nameText != null && nameText.equals(this.nameText)) {
            return;
        }
        this.nameText = nameText;
        if (this.mIsSelf){
            mProfileName.setText(R.string.cell_state_audio_only_self_name);
        }else {
            mProfileName.setText(this.nameText);
        }
        mProfileNameSmall.setText(this.nameText);
    }

    public void setProfileType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The URL is only stored here; showProfileImageAndName applies it to both avatars the next
     * time it shows them.
     */
    public void setProfilePicture(String profilePictureUrl) {
        if (profilePictureUrl != null && profilePictureUrl.equals(this.profilePictureUrl)) {
            return;
        }
        this.profilePictureUrl = profilePictureUrl;
        if(TextUtils.isEmpty(this.profilePictureUrl)){
            queryOrUpdateCallRecord();
        }
    }

    private void queryOrUpdateCallRecord() {
        ServiceGetter.get();
    }

    /**
     * 显示/隐藏静音标志
     */
    public void setMuteAudio(boolean mute) {
        // MUTE_AUDIO has no duplicate check in addShowModel, so every call is queued and played.
        addShowModel(new ShowModel(ShowModel.MUTE_AUDIO, mute));
    }

    /**
     * Relays out only on a real change. The toolbar moves the full-screen audio icon 60dp to the
     * left and hides the warning strip.
     */
    public void setToolbarShow(boolean show) {
        if (isToolbarShow == show) {
            return;
        }

        isToolbarShow = show;
        layoutSelf();
    }

    /**
     * 设置正在加载的动画
     */
    public void setLoading(boolean loading) {
        addShowModel(new ShowModel(ShowModel.LOADING, loading));
    }

    /**
     * 设置用户是否通过电话接入
     */
    public void setUsingPSTN(boolean usingPSTN) {
        // The PSTN model shows the avatar and name, puts the in-call phone text into the warning
        // strip and shows that strip.
        addShowModel(new ShowModel(ShowModel.PSTN, usingPSTN));
    }

    /**
     * 设置用户当前是否语音接入
     */
    public void setAudioOnly(boolean isAudioOnly) {
        addShowModel(new ShowModel(ShowModel.AUDIO_ONLY, isAudioOnly));
    }

    /**
     * When unmuting, the reason is forced to MuteByUser so that an old reason cannot linger.
     * cameraDisabled is updated even if addShowModel then drops the model as unchanged. For
     * example, setMuteVideo(false, MuteByCameraDisabled) stores MuteByUser and clears
     * cameraDisabled.
     */
    public void setMuteVideo(boolean isMuteVideo, SDKLayoutInfo.MuteReason reason) {
        ShowModel model = new ShowModel(ShowModel.MUTE_VIDEO, isMuteVideo);
        model.reason = isMuteVideo ? reason : SDKLayoutInfo.MuteReason.MuteByUser;
        cameraDisabled = SDKLayoutInfo.MuteReason.MuteByCameraDisabled.equals(model.reason);
        addShowModel(model);
    }

    /**
     * The video state is stored before queueing, so fillNoVideoReason and resetTipText see it when
     * the model is played; the reason is kept as given, even when isNoVideo is false.
     */
    public void setNoVideo(LayoutVideoState videoState, boolean isNoVideo, SDKLayoutInfo.MuteReason reason) {
        this.mVideoLayoutState = videoState;
        ShowModel model = new ShowModel(ShowModel.NO_VIDEO, isNoVideo);
        model.reason = reason;
        addShowModel(model);
    }

    /**
     * 设置用户当前是否为观察模式
     */
    public void setObserverMode(boolean isObserve) {
        addShowModel(new ShowModel(ShowModel.OBSERVE, isObserve));
    }

    /**
     * Only stores the flag; it changes the audio-only and camera-off tip text the next time
     * resetTipText runs, and it does not trigger a relayout.
     */
    public void setIsVideoMode(boolean isVideoMode) {
        LogWriter.info("setIsVideoMode="+isVideoMode);
        this.isVideoMode = isVideoMode;
    }

    /**
     * 设置外呼的状态
     */
    public void setAddOtherState(LayoutVideoState state, DeviceType deviceType) {
        // Both the pending state and the failed state count as add-other.
        addOtherState = (state == LayoutVideoState.kLayoutStateAddotherFailed || state == LayoutVideoState.kLayoutStateAddother);

        mAddOtherState = state;
        mCancelAddOtherImage.setVisibility(addOtherState ? View.VISIBLE : View.GONE);

        cell_state_tip.setVisibility(addOtherState ? View.VISIBLE : View.INVISIBLE);
        // The tag records the intended visibility (0 shown, 4 hidden) for onLayout, which reads
        // tags rather than the current visibility.
        cell_state_tip.setTag(addOtherState ? 0 : 4);

        cell_state_small_tip.setVisibility(addOtherState ? View.VISIBLE : View.INVISIBLE);
        cell_state_small_tip.setTag(addOtherState ? 0 : 4);

        mSmallLoadingView.setVisibility(addOtherState ? View.VISIBLE : View.INVISIBLE);
        mSmallLoadingView.setTag(addOtherState ? 0 : 4);

        // Stops the animation whenever the small loading view is hidden, so it does not keep
        // running while invisible.
        if (mSmallLoadingView.isAnimating() && mSmallLoadingView.getVisibility() != View.VISIBLE) {
            mSmallLoadingView.stopAnimate();
        }

        resetTipText();

        if (state == LayoutVideoState.kLayoutStateAddotherFailed) {
            cell_state_add_other_failed_cover.setVisibility(View.VISIBLE);
            cell_state_add_other_failed_cover.setTag(0);
        } else {
            cell_state_add_other_failed_cover.setVisibility(View.GONE);
            cell_state_add_other_failed_cover.setTag(8);
        }

        // Puts the real name back into the large name view, which setProfileName replaces with the
        // fixed self string for a self cell.
        if (addOtherState) {
            mProfileName.setText(nameText);
            mProfileNameSmall.setText(nameText);
        }

        // Runs after the tip visibility set above and overrides it: the tips stay visible whenever
        // any other flag still calls for the name and head.
        showProfileImageAndName();

        layoutSelf();
    }

    @SuppressLint("WrongCall")
    protected void layoutSelf() {
        if (params != null) {
            onLayout(true, params.getL(), params.getT(), params.getR(), params.getB());
            invalidate();
        } else {
            requestLayout();
        }
    }

    /**
     * Chooses tip text by priority: add-other, speaker-type devices, observing, no bandwidth or no
     * decoder, muted for no input, audio only, camera disabled in video mode, then a default. It
     * returns false only for the audio-only and default branches, and onLayout uses that to
     * substitute text for a self cell. For example, with no add-other, no observing, a normal
     * state and isAudioOnly true with isVideoMode false, both tips get the short audio-only string
     * and it returns false.
     */
    private boolean resetTipText() {
        if (addOtherState) {
            if (mAddOtherState == LayoutVideoState.kLayoutStateAddother) {
                cell_state_tip.setText(R.string.cell_state_tip_add_other_state);
                cell_state_small_tip.setText(R.string.cell_state_tip_add_other_state);
            }
            if (mAddOtherState == LayoutVideoState.kLayoutStateAddotherFailed) {
                cell_state_tip.setText(R.string.cell_state_tip_add_other_state_failed);
                cell_state_small_tip.setText(R.string.cell_state_tip_add_other_state_failed);
            }
            return true;
        }

        //音箱类型设备不更新提示文字
        if (ShowDeviceFilter.isSpeakerType()) {
            // Returns true without changing the text, so the last text set stays in place.
            return true;
        }
        if (isObserve) {
            cell_state_tip.setText(R.string.cell_state_tip_observing);
            cell_state_small_tip.setText(R.string.cell_state_tip_observing);
            return true;
        }

        if (mVideoLayoutState == LayoutVideoState.kLayoutStateNoBandwidth) {
            cell_state_tip.setText(R.string.call_video_mute);
            cell_state_small_tip.setText(R.string.call_video_mute);
            return true;
        } else if (mVideoLayoutState == LayoutVideoState.kLayoutStateNoDecoder) {
            cell_state_tip.setText(R.string.call_video_mute);
            cell_state_small_tip.setText(R.string.call_video_mute);
            return true;
        } else {
            // Only this branch gives the large and small tips different texts: a specific no-input
            // message and a general video-mute message.
            if (mIsMuteByNoInput) {
                cell_state_tip.setText(R.string.MuteByNoInput);
                cell_state_small_tip.setText(R.string.call_video_mute);
                return true;
            }
        }

        LogWriter.info("isAudioOnly=" + isAudioOnly + ", isOppositeVideoClose="+isOppositeVideoClose+
                ", cameraDisabled=" + cameraDisabled);
        if (isAudioOnly) {
            if (isVideoMode) {
                cell_state_tip.setText(R.string.cell_state_audio_only_tip);
                cell_state_small_tip.setText(R.string.cell_state_audio_only_small_tip);
            } else {
                cell_state_tip.setText(R.string.cell_state_audio_only_small_tip);
                cell_state_small_tip.setText(R.string.cell_state_audio_only_small_tip);
            }
            return false;
        } else {
            // The camera-off text is used only in video mode; otherwise a disabled camera falls
            // through to the default text.
            if (cameraDisabled && isVideoMode) {
                cell_state_tip.setText(R.string.cell_state_tip_camera_off);
                cell_state_small_tip.setText(R.string.cell_state_tip_camera_off);
                return true; 
            }
            cell_state_tip.setText(R.string.cell_state_audio_only_small_tip);
            cell_state_small_tip.setText(R.string.cell_state_audio_only_small_tip);
            return false;
        }

    }

    /**
     * Reads the model currently being played, so it is only meaningful during playShowModel. It is
     * true only when that model's status is true, the video state is neither no-bandwidth nor
     * no-decoder, and the reason is MuteByNoInput.
     */
    private boolean isMuteByNoInput() {
        if (showModel != null && showModel.status && mVideoLayoutState != LayoutVideoState.kLayoutStateNoBandwidth && mVideoLayoutState != LayoutVideoState.kLayoutStateNoDecoder) {
            return SDKLayoutInfo.MuteReason.MuteByNoInput.equals(showModel.reason);
        }
        return false;
    }

    /**
     * Relays out only; the visibility it affects is recomputed the next time
     * showProfileImageAndName runs.
     */
    public void setOutgoingModule(boolean outgoingModule) {
        this.isAudioOutgoing = outgoingModule;
        layoutSelf();
    }

    /**
     * 是否显示用户头像和名字
     */
    private void showProfileImageAndName() {
        // Any active state shows the name and head unless an outgoing call is in progress; for
        // example, isAudioOnly true and isAudioOutgoing false gives true.
        boolean showNameAndHead = (!isAudioOutgoing) && (isAudioOnly || isVideoMute || isNoVideo || isPstn || isObserve || addOtherState);
        //是否显示无视频的图标
        boolean showNoVideoIcon = (!isObserve) && (isVideoMute || isNoVideo);
        //是否显示语音的图标
        boolean showMuteIcon = (!isObserve) && (isAudioOnly || isPstn);

        LogWriter.info("showProfileImageAndName: nameText " + nameText + ", showNameAndHead " + showNameAndHead + ", showNoVideoIcon " + showNoVideoIcon
                + ", profilePictureUrl:" + profilePictureUrl + ", deviceType:" + mDeviceType
                 + ", mDeviceId:" + deviceId);
        // The main background is also shown during an outgoing call, even though the name and head
        // are hidden.
        int showNameAndHeadVisibility = showNameAndHead || isAudioOutgoing ? View.VISIBLE : View.INVISIBLE;

        mCellStateBg.setVisibility(showNameAndHeadVisibility);
        mCellStateBgCover.setVisibility(showNameAndHeadVisibility);

        mProfileName.setVisibility(showNameAndHead ? View.VISIBLE : View.INVISIBLE);

        cell_state_tip.setVisibility(showNameAndHead ? View.VISIBLE : View.INVISIBLE);
        cell_state_tip.setTag(showNameAndHead ? 0 : 4);

        cell_state_small_tip.setVisibility(showNameAndHead ? View.VISIBLE : View.INVISIBLE);
        cell_state_small_tip.setTag(showNameAndHead ? 0 : 4);

        // Refreshes the tip text after visibility has been decided, so newly shown tips carry the
        // text for the current flags.
        resetTipText();


        mSmallBg.setVisibility(showNameAndHead ? View.VISIBLE : View.INVISIBLE);
        mSmallBgCover.setVisibility(showNameAndHead ? View.VISIBLE : View.INVISIBLE);

        if (showNameAndHead) {
            mProfileImg.setVisibility(View.VISIBLE);
            mProfileImg.setTag(0);

            mProfileImgFS.setVisibility(View.VISIBLE);
            mProfileImgFS.setTag(0);

            // Soft devices use avatar type 0 directly. For other devices the type is looked up by
            // deviceId, and when the lookup returns null a remote query is sent instead.
            // onCallStateEvent passes state 1 messages to setRemoteUriPicNessage, which applies a
            // returned UserDevice's type and avatar.
            if (mDeviceType == DeviceType.SOFT) {
                mProfileImg.setDeviceType(0);
                mProfileImgFS.setDeviceType(0);
            }else {
                try {
                    UserDevice device = ServiceGetter.get().getDeviceById(deviceId);
                    if (device != null) {
                        mProfileImg.setDeviceType(device.getDeviceType());
                        mProfileImgFS.setDeviceType(device.getDeviceType());
                    } else {
                        ServiceGetter.get().getRemoteUriInfo(deviceId + "", false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty URL leaves whatever avatar the views already show.
            if (!TextUtils.isEmpty(profilePictureUrl)) {
                mProfileImg.setAvatarUrl(profilePictureUrl);
                mProfileImgFS.setAvatarUrl(profilePictureUrl);
            }
            LogWriter.info("showProfileImageAndName## profilePictureUrl:" + profilePictureUrl + ", mDeviceType:" + mDeviceType);
        } else {

            mProfileImg.setVisibility(View.GONE);
            mProfileImg.setTag(8);

            mProfileImgFS.setVisibility(View.GONE);
            mProfileImgFS.setTag(8);
        }

        // The video-off icon appears only when no audio-only or PSTN icon competes with it. Its
        // tag uses View.VISIBLE and View.INVISIBLE, which equal 0 and 4 and so match the tag rule
        // in getVisibility.
        int showVideoMuteVisibility = showNoVideoIcon && !showMuteIcon ? View.VISIBLE : View.INVISIBLE;
        mVideoMuteImage.setVisibility(showVideoMuteVisibility);
        mVideoMuteImage.setTag(showNoVideoIcon && !showMuteIcon ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否在画布上显示警告
     */
    private void showWarn() {
        LogWriter.info("showWarn## isAudioOnly=" + isAudioOnly + ", isVideoMute=" + isVideoMute + ", isNoVideo=" + isNoVideo + ", cameraDisabled=" + cameraDisabled);
        // Because && binds tighter than ||, PSTN alone is enough to show the strip. For example,
        // isPstn true with isAudioOnly true still shows it, while a video mute is shown only when
        // the call is not audio-only and the camera is not disabled.
        boolean isShow = (!isAudioOnly)

                && (isVideoMute || isNoVideo) && (!cameraDisabled)

                || isPstn;
        // Muting for no input hides the strip in every case, because the camera-off cover and tip
        // already show it.
        if (isMuteByNoInput()){
            isShow = false;
        }
        warnArea.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        warnArea.setTag(isShow ? 0 : 4);
    }

    /**
     * Turns the tag rule into a visibility: a tag of 0 gives VISIBLE, and any other value or a
     * null tag gives INVISIBLE, so hidden children are never reported as GONE here. A non-null tag
     * must be an Integer.
     */
    private int getVisibility(View v) {
        Object o = v.getTag();
        if (o == null) {
            return View.INVISIBLE;
        }
        return ((Integer) o).intValue() == 0 ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Screen width in pixels; onLayout compares the cell width with a quarter of it.
     */
    private int mScreenWidth;
    private DeviceAvatarView mProfileImgFS;
    private ImageView mSmallBgCover;

    /**
     * Applies name width caps only when the mode actually changes; at density 2 the cap is 406px
     * in full screen and 200px in small mode.
     */
    private void setIsFullScreen(boolean isFullScreen) {
        if (mIsFullScreen == null || mIsFullScreen != isFullScreen) {
            mIsFullScreen = isFullScreen;
            if (isFullScreen) {
                mProfileName.setMaxWidth((int) (TEXT_NAME_MAX_WIDTH_FS * density));
                mProfileNameSmall.setMaxWidth((int) (TEXT_NAME_MAX_WIDTH_FS * density));

            } else {
                mProfileName.setMaxWidth((int) (TEXT_NAME_MAX_WIDTH * density));
                mProfileNameSmall.setMaxWidth((int) (TEXT_NAME_MAX_WIDTH * density));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;

        float edge = 5 * density;

        // Uses integer division: on a 1080px screen the threshold is 270, so a 300px cell is full
        // screen and a 260px cell is not.
        boolean isFullScreen = w > mScreenWidth / 4;
        Log.d("VellState", "onLayout => width:" + w + " mScreenWidth:" + mScreenWidth + " isFullScreen:" + isFullScreen + " density:" + density);
        setIsFullScreen(isFullScreen);

        // 根据是否全屏选取icon大小
        int iconHeight, iconWidth;
        if (isFullScreen) {
            iconWidth = ICON_SIZE_W_FS;
            iconHeight = ICON_SIZE_H_FS;
        } else {
            iconWidth = ICON_SIZE_W;
            iconHeight = ICON_SIZE_H;
        }
        Log.d("VellState", "onLayout => iconHeight:" + iconHeight + " iconWidth:" + iconWidth);

        // Backgrounds and covers are stretched from the origin to r and b, and only while visible.
        if (mCellStateBg.getVisibility() == View.VISIBLE) {
            mCellStateBg.layout(0, 0, r, b);
        }
        if (mCellStateBgCover.getVisibility() == View.VISIBLE) {
            mCellStateBgCover.layout(0, 0, r, b);
        }
        if (mCellLoadingStateBg.getVisibility() == View.VISIBLE) {
            mCellLoadingStateBg.layout(0, 0, r, b);
        }

        // The camera-off cover is decided by flags rather than by a tag, and is reapplied on every
        // layout.
        if (cameraDisabled || mIsMuteByNoInput) {
            cell_state_camera_off_cover.setVisibility(View.VISIBLE);
            cell_state_camera_off_cover.layout(0,0,r,b);
        } else {
            cell_state_camera_off_cover.setVisibility(View.GONE);
        }

        // Keeps the bounds so that layoutSelf can rerun this method without a new layout pass.
        if(params == null) {
            params = new CachedLayoutPosition(l, t, r, b);
        } else {
            params.setVals(l, t, r, b);
        }

        if (isFullScreen) {
            mProfileName.setTextSize(TEXT_NAME_SIZE_FS);
            mProfileNameSmall.setTextSize(TEXT_NAME_SIZE_FS);
        } else {
            mProfileName.setTextSize(TEXT_NAME_SIZE);
            mProfileNameSmall.setTextSize(TEXT_NAME_SIZE);
        }

        // UNSPECIFIED lets the names measure at their natural width, bounded by the max width
        // set in setIsFullScreen.
        mProfileName.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets each name report its natural size, limited by the max width, so the
        // branches below can centre or right-align it.
        mProfileNameSmall.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // A self cell on a device without a camera shows the permission overlay across the whole
        // cell.
        if (mIsSelf) {
            if (CameraHelper.INSTANCE.hasCamera()){
                mCellCameraPermission.setVisibility(View.INVISIBLE);
            }else {
                mCellCameraPermission.setVisibility(View.VISIBLE);
                mCellCameraPermission.layout(0,0,r,b);
            }
        }

        // Until the first ShowModel has been played, only the covers above are placed.
        ShowModel layoutInfo = showModel;
        if (layoutInfo == null) {
            return;
        }

        int profileNameWidth = mProfileName.getMeasuredWidth();
        int profileNameHeight = mProfileName.getMeasuredHeight();

        if (isFullScreen) {
            // Centres the small name horizontally; for example, w 800 and a 200px name give a left
            // edge of 300.
            float marginLeft = w / 2 - profileNameWidth / 2;
            float marginTop = h * 0.33f + h * 0.28f + profileNameHeight / 2;
            float marginRight = marginLeft + profileNameWidth;
            float marginBottom = marginTop + profileNameHeight;

            // The loading image is 12dp wide and 4dp tall, sitting just left of the horizontal
            // centre and slightly above the vertical centre; the small name is moved 40dp above
            // the computed name row.
            if (mLoadingImage.getVisibility() == View.VISIBLE) {
                float loadingMarginLeft = w / 2 - 12 * density;
                float loadingMarginTop = h / 2 - 4 * density;
                float loadingMarginRight = loadingMarginLeft + 12 * density;
                float loadingMarginBottom = loadingMarginTop + 4 * density;
                mLoadingImage.layout((int) loadingMarginLeft, (int) loadingMarginTop, (int) loadingMarginRight, (int) loadingMarginBottom);
                mLoadingImage.startLoading();
                if (mProfileNameSmall.getVisibility() == View.VISIBLE) {
                    mProfileNameSmall.layout((int) marginLeft, (int) (marginTop - 40 * density), (int) marginRight, (int) marginBottom);
                }
            }
            // Full screen uses only the large avatar and follows its tag; the small avatar is
            // always GONE here.
            mProfileImgFS.setVisibility(getVisibility(mProfileImgFS) == View.VISIBLE ? View.VISIBLE : View.GONE);
            mProfileImg.setVisibility(View.GONE);

            // A 75dp square to the left of centre. At density 2 with r 1000 and b 600 it spans
            // 208,226 to 358,376.
            float img_left = r / 2 - 146 * density;
            float img_top = b / 2 - 37 * density;
            float img_right = img_left + 75 * density;
            float img_bottom = img_top + 75 * density;

            mProfileImgFS.layout((int) img_left, (int) img_top, (int) img_right, (int) img_bottom);

            if (mProfileName.getVisibility() == View.VISIBLE) {
                // Starts the name 58dp left of centre, to the right of the avatar; the same
                // example gives a left of 384 and a top of 220.
                float nameMarginLeft = r / 2 - 58 * density;
                float nameMarginTop = b / 2 - 40 * density;
                float nameMarginRight = nameMarginLeft + profileNameWidth;
                float nameMarginBottom = nameMarginTop + profileNameHeight;
                mProfileName.layout((int) nameMarginLeft, (int) nameMarginTop, (int) nameMarginRight, (int) nameMarginBottom);
            }

            // An 18dp audio icon near the top-right corner, 32dp from the right edge, or 92dp from
            // it when the toolbar is showing so it clears the toolbar.
            mAudioMuteImageSmall.setVisibility(getVisibility(mAudioMuteImageSmall) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            if (mAudioMuteImageSmall.getVisibility() == View.VISIBLE) {
                if(isToolbarShow){
                    int muteMarginLeft = (int) (r - 92 * density);
                    int muteMarginTop = (int) (t + 14 * density);
                    int muteMarginRight = (int) (r - 74 * density);
                    int muteMarginBottom = (int) (t + 32 * density);
                    mAudioMuteImageSmall.layout(muteMarginLeft, muteMarginTop, muteMarginRight, muteMarginBottom);
                }else{
                    int muteMarginLeft = (int) (r - 32 * density);
                    int muteMarginTop = (int) (t + 14 * density);
                    int muteMarginRight = (int) (r - 14 * density);
                    int muteMarginBottom = (int) (t + 32 * density);
                    mAudioMuteImageSmall.layout(muteMarginLeft, muteMarginTop, muteMarginRight, muteMarginBottom);
                }
            }
            
            mVideoMuteImage.setVisibility(View.INVISIBLE); //全屏的时候不显示视频关闭图标

            if (isToolbarShow) { //全屏状态下工具栏显示，则隐藏warnArea
                warnArea.setVisibility(View.INVISIBLE);
            } else {
                warnArea.setVisibility(getVisibility(warnArea) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            }
            // The strip is measured at its natural size, centred horizontally and placed 10dp (two
            // edges) from the top.
            if (warnArea.getVisibility() == View.VISIBLE) {
                warnArea.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                float warnAreaWidth = warnArea.getMeasuredWidth();
                float warnAreaHeight = warnArea.getMeasuredHeight();
                float warnAreaMarginLeft = w / 2 - warnAreaWidth / 2.0f;
                float warnAreaMarginTop = 2 * edge;
                warnArea.layout((int) warnAreaMarginLeft, (int) warnAreaMarginTop, (int) (warnAreaMarginLeft + warnAreaWidth), (int) (warnAreaMarginTop + warnAreaHeight));
            }
            
            // Children used only in small mode are hidden in full screen.
            mCancelAddOtherImage.setVisibility(View.INVISIBLE);
            cell_state_small_tip.setVisibility(View.INVISIBLE);
            cell_state_tip.setVisibility(getVisibility(cell_state_tip) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            if(cell_state_tip.getVisibility() == View.VISIBLE) {
                // When the tip text falls back to the audio-only or default text, a self cell that
                // is not adding another participant gets the short audio-only string.
                if(!resetTipText()){
                    if (!addOtherState && mIsSelf){
                        cell_state_tip.setText(R.string.cell_state_audio_only_small_tip);
                    }
                }
                int textMarginLeft, textMarginTop, textMarginRight, textMarginBottom;
                // The tip box runs from 58dp left of centre to 146dp right of it, beside the
                // avatar; the bottom adds 11 raw pixels that are not scaled by density.
                textMarginLeft = (int) (r / 2 - 58 * density);
                textMarginTop = (int) (b / 2 - 2 * density);
                textMarginRight = (int) (r / 2 + 146 * density);
                textMarginBottom = (int) (b / 2 + 37 * density + 11);

                // Tips of eight characters or fewer are moved 10dp lower (top at b/2 + 8dp instead
                // of b/2 − 2dp).
                if(cell_state_tip.getText().length() <= 8) {
                    textMarginTop = (int) (b / 2 + 8 * density);
                }
                cell_state_tip.layout(textMarginLeft, textMarginTop, textMarginRight, textMarginBottom);
            }
            
            // Small-mode covers and the small loading view are hidden, and its animation is
            // stopped so it does not run while unseen.
            mSmallBg.setVisibility(View.INVISIBLE);
            mSmallBgCover.setVisibility(View.INVISIBLE);
            cell_state_add_other_failed_cover.setVisibility(View.INVISIBLE);
            mSmallLoadingView.setVisibility(View.INVISIBLE);
            if (mSmallLoadingView.isAnimating()) {
                mSmallLoadingView.stopAnimate();
            }
        } else {

            float marginLeft = w / 2 - profileNameWidth / 2;
            // Puts the name row 10dp plus 57% of the height from the top, nudged by a quarter of
            // the name height.
            float marginTop = 2 * edge + h * 0.57f + profileNameHeight / 4;
            float marginRight = marginLeft + profileNameWidth;
            float marginBottom = marginTop + profileNameHeight;

            if (mLoadingImage.getVisibility() == View.VISIBLE) {
                // A 24dp-wide loading image centred horizontally. Its top is 10dp + 16dp and its
                // bottom is 10dp + 24dp, so at density 2 it runs from 52 to 68.
                float loadingRadius = 24 * density / 2;
                float loadingMarginLeft = w / 2 - loadingRadius;
                int loadingMarginTop = (int) (2 * edge + 16 * density);
                int loadingMarginRight = (int) (loadingMarginLeft + 2 * loadingRadius);
                int loadingMarginBottom = (int) (2 * edge + 2 * loadingRadius);
                mLoadingImage.layout((int) loadingMarginLeft, loadingMarginTop, loadingMarginRight, loadingMarginBottom);
                mLoadingImage.startLoading();
                if (mProfileNameSmall.getVisibility() == View.VISIBLE) {
                    // While loading, the small name is placed 16dp above the name row.
                    mProfileNameSmall.layout((int) marginLeft, (int) (marginTop - 16 * density), (int) marginRight, (int) marginBottom);
                }
            }

            mProfileImgFS.setVisibility(View.GONE);
            mProfileImg.setVisibility(getVisibility(mProfileImg) == View.VISIBLE ? View.VISIBLE : View.GONE);

            // A 28dp avatar 7dp in from the top-left corner.
            float img_left = 7 * density;
            float img_top = 7 * density;
            float img_right = img_left + 28 * density;
            float img_bottom = img_top + 28 * density;

            mProfileImg.layout((int) img_left, (int) img_top, (int) img_right, (int) img_bottom);

            if (mProfileName.getVisibility() == View.VISIBLE) {
                // The name is right-aligned 7dp from the right edge and starts halfway down the
                // cell.
                float nameMarginLeft = r - profileNameWidth - 7 * density;
                float nameMarginTop = h * 0.5f;
                float nameMarginRight = nameMarginLeft + profileNameWidth;
                float nameMarginBottom = nameMarginTop + profileNameHeight;
                mProfileName.layout((int) nameMarginLeft, (int) nameMarginTop, (int) nameMarginRight, (int) nameMarginBottom);
            }

            int muteImageWidth = iconWidth;
            int muteImageHeight = iconHeight;
            // The video-off icon uses the pixel icon sizes from the top-left edge; at density 2
            // with a 30×36 icon it spans 10,10 to 40,46.
            int muteImageRight = (int) (edge + muteImageWidth);
            int muteImageBottom = (int) (edge + muteImageHeight);

            mVideoMuteImage.setVisibility(getVisibility(mVideoMuteImage) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            if (mVideoMuteImage.getVisibility() == View.VISIBLE) {
                mVideoMuteImage.layout((int) edge, (int) edge, muteImageRight, muteImageBottom);
            }

            mAudioMuteImageSmall.setVisibility(getVisibility(mAudioMuteImageSmall) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            if (mAudioMuteImageSmall.getVisibility() == View.VISIBLE) {
                // An 18dp audio icon 7dp inside the top-right corner, offset by t.
                int muteMarginRight = (int) (r - 7 * density);
                int muteMarginLeft = (int) (r - 25 * density);
                int muteMarginBottom = (int) (t + 25 * density);
                int muteMarginTop = (int) (t + 7 * density);
                mAudioMuteImageSmall.layout(muteMarginLeft, muteMarginTop, muteMarginRight, muteMarginBottom);
            }

            if (addOtherState) {
                mCancelAddOtherImage.setVisibility(View.VISIBLE);
                // The 22dp cancel button overhangs the top-right corner: at w 400 with a 60px
                // drawable its left is 360 and its top is −20. It stays visible because clipping
                // is off. The negative padding enlarges the drawn image beyond the button bounds.
                int mCancelWidth = w - mCancelAddOtherImage.getDrawable().getIntrinsicWidth() * 2 / 3;
                int mCancelHeight = -mCancelAddOtherImage.getDrawable().getIntrinsicWidth() / 3;
                mCancelAddOtherImage.layout(mCancelWidth, mCancelHeight, (int) (mCancelWidth + 22 * density),
                        (int) (mCancelHeight + 22 * density));
                int p = -10;
                mCancelAddOtherImage.setPadding(p, p, p, p);
            } else {
                mCancelAddOtherImage.setVisibility(View.INVISIBLE);
            }
            

            // Children used only in full screen are hidden in small mode.
            warnArea.setVisibility(View.INVISIBLE);
            cell_state_tip.setVisibility(View.INVISIBLE);
            cell_state_small_tip.setVisibility(getVisibility(cell_state_small_tip) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            if(cell_state_small_tip.getVisibility() == View.VISIBLE) {
                resetTipText();
                int textMarginLeft, textMarginTop, textMarginRight, textMarginBottom;
                // The small tip is measured at its natural size and placed in the bottom-right
                // corner, 7dp from the right edge and 4dp from the bottom.
                cell_state_small_tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int tw = cell_state_small_tip.getMeasuredWidth();
                int th = cell_state_small_tip.getMeasuredHeight();
                textMarginRight = (int) (r - 7 * density);
                textMarginLeft = (int) (r - tw - 7 * density);
                textMarginTop = (int) (b - th - 4 * density);
                textMarginBottom = (int) (b - 4 * density);
                cell_state_small_tip.layout(textMarginLeft, textMarginTop, textMarginRight, textMarginBottom);
            }
            // The small background follows the avatar's tag.
            int smallBgVisible = getVisibility(mProfileImg) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE;
            mSmallBg.setVisibility(smallBgVisible);
            if (mSmallBg.getVisibility() == View.VISIBLE) {
                mSmallBg.layout(0, 0, r, b);
            }
            // The small cover is forced on while loading, so the spinner has a backdrop even
            // without an avatar.
            if (mLoadingImage.getVisibility() == View.VISIBLE) {
                smallBgVisible = View.VISIBLE;
                mSmallBgCover.setVisibility(smallBgVisible);
                mSmallBgCover.layout(0, 0, r, b);
            } else {
                smallBgVisible = getVisibility(mProfileImg) == View.VISIBLE ? View.VISIBLE : View.INVISIBLE;

                mSmallBgCover.setVisibility(smallBgVisible);
                if (mSmallBgCover.getVisibility() == View.VISIBLE) {
                    mSmallBgCover.layout(0, 0, r, b);
                }
            }
            
            // The add-other failure cover follows its tag and becomes GONE when hidden.
            smallBgVisible = getVisibility(cell_state_add_other_failed_cover) == View.VISIBLE ? View.VISIBLE : View.GONE;
            cell_state_add_other_failed_cover.setVisibility(smallBgVisible);
            if(cell_state_add_other_failed_cover.getVisibility() == View.VISIBLE) {
                cell_state_add_other_failed_cover.layout(0, 0, r, b);
            }
            
            smallBgVisible = getVisibility(mSmallLoadingView) == View.VISIBLE ? View.VISIBLE : View.GONE;
            mSmallLoadingView.setVisibility(smallBgVisible);
            if (mSmallLoadingView.getVisibility() == View.VISIBLE) {
                // A 30dp-wide, 12dp-tall strip near the right edge, 22dp from the top; its
                // animation starts only if it is not already running.
                int left = (int) (r - 35 * density);
                float top = 22 * density;
                int right = (int) (r - 5 * density);
                float bottom = top + 12 * density;
                mSmallLoadingView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mSmallLoadingView.layout(left, (int) top, right, (int) bottom);
                if (!mSmallLoadingView.isAnimating()) {
                    mSmallLoadingView.startAnimate();
                }

            }

        }
        Log.d("VellState", "onLayout => mProfileNameSmall getVisibility: "+mProfileNameSmall.getVisibility()+
        " mProfileImg getVisibility:"+mProfileImg.getVisibility());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so the subscriber methods below run only for
        // cells on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the group's own size comes from the specs; children are not measured here, and
        // onLayout measures the ones whose size it needs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Also updates cameraDisabled from the reason, but does not relay out or play a model.
     */
    public void setDeviceId(long deviceId, SDKLayoutInfo.MuteReason reason) {
        this.deviceId = deviceId;
        cameraDisabled = SDKLayoutInfo.MuteReason.MuteByCameraDisabled.equals(reason);
    }

    public void setIsSelf(boolean isSelf) {
        this.mIsSelf = isSelf;
    }

    /**
     * Stores the flag and relays out; addShowModel clears it whenever audio-only mode ends.
     */
    public void setVoiceAnswer(boolean voiceAnswer) {
        this.mIsVoiceAnswer = voiceAnswer;
        layoutSelf();
    }

    /**
     * Stores the flag and refreshes the tip text straight away.
     */
    public void setIsSelfAudioOnlyClick(boolean audioOnlyClick) {
        this.mIsSelfAudioOnlyClick = audioOnlyClick;
        resetTipText();
    }

    /**
     * A queued state change: a kind, an on/off status and, for video mutes, a reason. Equality and
     * hash use only the kind, so the queue holds at most one pending entry of each kind.
     */
    private static class ShowModel {
        static final int LOADING = 0;
        static final int AUDIO_VIDEO = 1;
        static final int MUTE_AUDIO = 2;
        static final int MUTE_VIDEO = 3;
        static final int AUDIO_ONLY = 4; //语音
        static final int NO_VIDEO = 5;
        static final int OBSERVE = 6;
        static final int PSTN = 7;

        /**
         * Used only by toString, to print kind names in the log.
         */
        private static final Map<Integer, String> MODE_MAP = new HashMap<>();

        static {
            MODE_MAP.put(0, "LOADING");
            MODE_MAP.put(1, "AUDIO_VIDEO");
            MODE_MAP.put(2, "MUTE_AUDIO");
            MODE_MAP.put(3, "MUTE_VIDEO");
            MODE_MAP.put(4, "AUDIO_ONLY");
            MODE_MAP.put(5, "NO_VIDEO");
            MODE_MAP.put(6, "OBSERVE");
            MODE_MAP.put(7, "PSTN");
        }

        final int model;
        final boolean status;
        /**
         * Not final: setMuteVideo and setNoVideo fill it in after construction, and it stays null
         * for every other kind.
         */
        SDKLayoutInfo.MuteReason reason;

        ShowModel(int model, boolean status) {
            this.model = model;
            this.status = status;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShowModel showModel = (ShowModel) o;

            return model == showModel.model;

        }

        @Override
        public int hashCode() {
            return model;
        }

        @Override
        public String toString() {
            return "ShowModel{" +
                    "model=" + MODE_MAP.get(model) +
                    ", status=" + status +
                    ", reason=" + reason +
                    '}';
        }
    }

    /**
     * Pending models waiting to be played. Because equality is by kind, a new model replaces a
     * pending one of the same kind.
     */
    private ArrayBlockingQueue<ShowModel> modeQueue = new ArrayBlockingQueue<>(7);
    /**
     * Marks that a drain is in progress, so a call arriving during it only queues its model and
     * the running drain plays it.
     */
    private AtomicBoolean showModelPlaying = new AtomicBoolean(false);
    /**
     * The model being played or played last; isMuteByNoInput, fillNoVideoReason and onLayout read
     * it.
     */
    private ShowModel showModel;


    /**
     * For flag kinds, drops a model whose status matches the current flag, and otherwise updates
     * the flag before queueing so that playback sees the new state. LOADING, AUDIO_VIDEO and
     * MUTE_AUDIO are always queued.
     */
    private void addShowModel(ShowModel showModel) {
        switch (showModel.model) {
            case ShowModel.LOADING:
                break;
            case ShowModel.AUDIO_VIDEO:
                break;
            case ShowModel.MUTE_AUDIO:
                break;
            case ShowModel.MUTE_VIDEO:
                if (isVideoMute == showModel.status) {
                    return;
                }
                isVideoMute = showModel.status;
                break;
            case ShowModel.AUDIO_ONLY:
                if (isAudioOnly == showModel.status) {
                    return;
                }
                isAudioOnly = showModel.status;
                // Leaving audio-only mode also clears the voice-answer flag, which triggers a
                // relayout.
                if (!isAudioOnly){
                    setVoiceAnswer(false);
                }
                break;
            case ShowModel.NO_VIDEO:
                if (isNoVideo == showModel.status) {
                    return;
                }
                isNoVideo = showModel.status;
                break;
            case ShowModel.OBSERVE:
                if (isObserve == showModel.status) {
                    return;
                }
                isObserve = showModel.status;
                // The observer state tints the small cover, and the tip text is refreshed here
                // because playing an OBSERVE model changes nothing.
                if (isObserve) {
                    mSmallBgCover.setBackgroundResource(R.color.color_80fa8224);
                } else {
                    mSmallBgCover.setBackgroundResource(R.color.nemo_black_30);
                }
                resetTipText();
                break;
            case ShowModel.PSTN:
                if (isPstn == showModel.status) {
                    return;
                }
                isPstn = showModel.status;
                break;
        }

        // Removing first moves an updated model of the same kind to the tail and keeps a single
        // entry per kind.
        modeQueue.remove(showModel);
        modeQueue.add(showModel);

        if (!modeQueue.isEmpty()) {
            playShowModel();
        }

    }


    private void playShowModel() {
        // getAndSet claims the drain; when another drain already holds it, this call returns and
        // leaves its entry in the queue.
        if (showModelPlaying.getAndSet(true)) {
            return;
        }
        ShowModel showModel;
        while ((showModel = modeQueue.poll()) != null) {
            playShowModel(showModel);
        }
        // Releases the flag and checks again, because an entry added after the last poll but
        // before the release would otherwise stay queued.
        showModelPlaying.compareAndSet(true, false);

        if (!modeQueue.isEmpty()) {
            playShowModel();
        }
    }

    private void playShowModel(ShowModel layoutInfo) {
        LogWriter.info("playShowModel: " + layoutInfo.toString() + ", " + nameText + ", " + deviceId + ", " + mDeviceType + ", " + isObserve + ", " + layoutInfo.status);
        // Stored before the switch because the helpers called below read the current model.
        this.showModel = layoutInfo;
        switch (layoutInfo.model) {
            case ShowModel.LOADING:
                // While loading, the small name is shown and tagged, and the loading overlay and
                // spinner are started; ending the load reverses all three.
                mProfileNameSmall.setVisibility(layoutInfo.status ? View.VISIBLE : View.INVISIBLE);
                mProfileNameSmall.setTag(layoutInfo.status ? 0 : 4);
                if (layoutInfo.status) {
                    mCellLoadingStateBg.setVisibility(View.VISIBLE);
                    mLoadingImage.setVisibility(View.VISIBLE);
                    mLoadingImage.startLoading();
                } else {
                    mCellLoadingStateBg.setVisibility(View.INVISIBLE);
                    mLoadingImage.setVisibility(View.INVISIBLE);
                    mLoadingImage.stopLoading();
                }
                break;
            case ShowModel.AUDIO_VIDEO:
                break;
            case ShowModel.MUTE_AUDIO:
                // The audio-mute icon stays hidden in observe mode even when muted.
                mAudioMuteImageSmall.setVisibility(!isObserve && layoutInfo.status ? View.VISIBLE : View.INVISIBLE);
                mAudioMuteImageSmall.setTag(!isObserve && layoutInfo.status ? View.VISIBLE : View.INVISIBLE);
                break;
            case ShowModel.MUTE_VIDEO:
                // The order matters: mIsMuteByNoInput must be current before the tip text is
                // chosen, and the warning text is filled before showWarn decides whether to show
                // the strip.
                mIsMuteByNoInput = isMuteByNoInput();
                showProfileImageAndName();
                fillNoVideoReason();
                showWarn();
                if(layoutInfo.status) {
                    // Mirrors the mute status; resetTipText only logs it.
                    isOppositeVideoClose = true;
                }else {
                    isOppositeVideoClose = false;    
                }
                resetTipText();
                break;
            case ShowModel.AUDIO_ONLY:
                showProfileImageAndName();
                showWarn();
                break;
            case ShowModel.NO_VIDEO:
                mIsMuteByNoInput = isMuteByNoInput();
                showProfileImageAndName();
                fillNoVideoReason();
                showWarn();
                resetTipText();
                break;
            case ShowModel.OBSERVE:
                break;
            case ShowModel.PSTN:
                showProfileImageAndName();
                // The phone-call text is written only when PSTN turns on; turning it off leaves
                // the text, and showWarn hides the strip unless a video mute still calls for it.
                if(layoutInfo.status) {
                    warnText.setText(getResources().getString(R.string.cell_state_pstn_incall));
                } 
                showWarn();
                break;
        }
        layoutSelf();
    }

    private void fillNoVideoReason() {
        // Does nothing when the model's status is false. The no-bandwidth and no-decoder states
        // override the reason. Otherwise the reason must be non-null, because switching on a null
        // enum throws.
        if (showModel.status) {
            if (mVideoLayoutState == LayoutVideoState.kLayoutStateNoBandwidth) {
                warnText.setText(getResources().getString(R.string.call_no_video));
            } else if (mVideoLayoutState == LayoutVideoState.kLayoutStateNoDecoder) {
                warnText.setText(getResources().getString(R.string.call_video_mute));
            } else {
                switch (showModel.reason) {
                    case MuteByUser:
                        // The user-mute text depends on deviceType from setProfileType: HARD
                        // devices get the audio-only in-call text.
                        warnText.setText(getResources().getString(deviceType == DeviceType.HARD ?
                                R.string.cell_state_audio_only_incall : R.string.MuteByUser ));
                        break;
                    case MuteByNoInput:
                        warnText.setText(getResources().getString(R.string.MuteByNoInput));
                        break;
                    case MuteByBWLimit:
                        warnText.setText(getResources().getString(R.string.MuteByBWLimit));
                        break;
                    case MuteByConfMgmt:
                        warnText.setText(getResources().getString(R.string.MuteByConfMgmt));
                        break;
                    case MuteByCameraDisabled:
                        warnText.setText(getResources().getString(R.string.device_camera_disabled_conversation));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(CameraEvent event) {
        // Reacts only to camera-open events and only on a self cell, toggling the permission
        // overlay by whether a camera exists; onLayout applies the same rule on its next run.
        if (event.isOpenCamera()) {
            Log.d("onRxCameraOpen", "onRxCameraOpen: ===> ");
            if (mIsSelf) {
                if (CameraHelper.INSTANCE.hasCamera()) {
                    mCellCameraPermission.setVisibility(View.INVISIBLE);
                } else {
                    mCellCameraPermission.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        // State 1 must carry a Message, because the cast throws for any other object; every other
        // state is ignored.
        switch (event.getState()) {
            // 对方头像信息返回
            case 1:
                setRemoteUriPicNessage((Message) event.getObject());
                break;

        }
    }

    /**
     * 远程头像选取
     * 对方设备的类型不同，要取不同的图片
     */
    public void setRemoteUriPicNessage(Message msg) {
        LogWriter.info("==yy======message===>" + msg);
        // Payloads other than UserDevice are only logged. For a HARD mDeviceType the device type
        // and avatar are applied to both avatars even when the URL is empty; only a non-empty URL
        // is recorded in lastCellStateBgUrl.
        if (msg.obj instanceof UserDevice) {
            UserDevice uri = (UserDevice) msg.obj;
            if (DeviceType.HARD == mDeviceType) {
                mProfileImg.setDeviceType(uri.getDeviceType());
                mProfileImgFS.setDeviceType(uri.getDeviceType());
                String url = uri.getAvatar();
                mProfileImg.setAvatarUrl(url);
                mProfileImgFS.setAvatarUrl(url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (!TextUtils.isEmpty(lastCellStateBgUrl) && lastCellStateBgUrl.equals(url)) {//小框的头像 
                } else {
                    lastCellStateBgUrl = url;

                }
            }
            LogWriter.info("setRemoteUriPicMessage##UserDevice:"+uri);
        }
    }
}
