/*
 * Drives the screen of an ongoing RTC call. It builds a conference view and a toolbar inside the
 * given container, turns toolbar actions (onUserAction codes) into calls on the call service,
 * audio stream controller and video helper, and reacts to call-status, audio-output and sensor
 * callbacks. The constructor registers this object with the active call manager, the audio helper,
 * the permission helper and EventBus, and onDestroy undoes those registrations. The toolbar and
 * conference view are created in bindCallIntent, so most toolbar-dependent methods do nothing or
 * must not run before it. A shared Handler runs a three-minute background countdown and a
 * seven-second toolbar auto-hide, while callMode, speakerOn, headsetOn and callIntent carry call
 * state between methods.
 */
package com.baidu.duer.superapp.rtc.ui.ongoing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.duer.superapp.rtc.CallUtils;
import com.baidu.duer.superapp.rtc.RtcConstants;
import com.baidu.duer.superapp.rtc.RtcIntentConfig;
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload;
import com.baidu.duer.superapp.rtc.core.DeviceType;
import com.baidu.duer.superapp.rtc.dialog.IOSAlertDialog;
import com.baidu.duer.superapp.rtc.redpacket.RedPacketTaskMgr;
import com.baidu.duer.superapp.rtc.redpacket.RtcBroadcastEvent;
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper;
import com.baidu.duer.superapp.rtc.service.RtcCallServiceWrapper;
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager;
import com.baidu.duer.superapp.rtc.service.RtcVideoServiceWrapper;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo;
import com.baidu.duer.superapp.rtc.utils.RingPlayer;
import com.baidu.duer.superapp.rtc.view.OpenGLFragmentAnimationView;
import com.baidu.duer.superapp.rtc.view.call.ConfereeViewGroup;
import com.baidu.duer.superapp.rtc.view.call.LayoutStatus;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardCellView;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardData;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardType;
import com.baidu.duer.superapp.service.contact.Contact;
import com.baidu.duer.superapp.service.contact.DeviceContact;
import com.baidu.duer.superapp.service.contact.UserContact;
import com.baidu.duer.superapp.service.member.MemberAuthType;
import com.obvovik.core.R;
import com.obvovik.open.RtcGlobalConfig;
import com.obvovik.open.RtcUri;
import com.obvovik.open.audio.RtcAudioOutputListener;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusAdapter;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcConfereeState;
import com.obvovik.open.video.RtcConfereeLayout;
import com.obvovik.open.video.RtcConfereeLayouts;
import com.obvovik.open.whiteboard.RtcWhiteBoardInfo;

import contacts.VideoStatusListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.rtc.RtcCallHelper;

import app.util5.SystemUtils;

import app.call2.CallErrorToast;
import app.call2.CallRecordHelper;
import app.call2.CallerInfoLoader;
import app.call2.JsonUtils;
import app.call2.NotificationHelper;

import com.valvirex.vulture.business.call.view.UserActionListener;
import com.baidu.duer.superapp.rtc.view.call.CallStateListener;
import com.baidu.duer.superapp.rtc.view.call.CellClickListener;
import com.baidu.duer.superapp.rtc.view.call.CellConfig;
import com.baidu.duer.superapp.rtc.view.call.CellView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.crypto2.WhiteBoardManager;
import app.crypto2.WhiteBoardStatistics;

import audio.SensorHelper;
import rtchelper.StreamController;

import config.event.ObserverChangeToCallEvent;
import config.event.VolumeUpdateEvent;

import member.CircleProvider;

import router.Router2;

import errorlog.ErrorLogger;

import app.animation.FragmentAnimator;

import http.HttpCallback2;

import logging.Logger2;

import app.config8.UnicomBindApi;

/**
 * One object fills several roles. It is the call-status listener (added to the call service in the
 * constructor), the action listener of the toolbar and the add-conferee panel, the
 * StreamController listener for output device and focus changes, and the SensorHelper callback.
 */
public class CallViewController extends RtcCallStatusAdapter implements UserActionListener, RtcAudioOutputListener,
            SensorHelper.Callback {

    public static final String TAG = "CallViewController";

    public Context context;
    public ViewGroup container;
    public RtcMeetingInviteView inviteView;
    public CallControllerListener callControllerListener;
    public Toolbar toolbar;
    public CallStateListener stateListener;
    public VideoStatusListener videoStatusListener;
    public RtcCallIntent callIntent;
    /**
     * Null means the user has not picked a speaker setting. In audio-only mode updateSpeakerphone
     * reads null as off, and setAudioOnlyMode resets this to null after applying it.
     */
    public Boolean speakerOn = null;
    /**
     * The last headset state that processHeadsetOnChanged acted on. It starts false, so the first
     * reported false is ignored.
     */
    public Boolean headsetOn = false;
    /**
     * Fed by onOutputDeviceChanged and sampled in the constructor, so bursts of device changes
     * collapse into one value.
     */
    public io.reactivex.subjects.PublishSubject<Boolean> headsetSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Kept so onDestroy can dispose the sampling subscription.
     */
    public Disposable headsetDisposable = null;
    public ConfereeViewGroup conferenceView;
    public AddOtherConference addConference;
    public FragmentAnimator animator;
    public RingPlayer ringPlayer;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread. The controller must
     * therefore be built on a Looper thread, and every posted task (countdown, hide task, headset
     * updates) runs there.
     */
    public Handler handler = new Handler();

    // 相册选择时置为true，进入后台时不关闭本地视频
    public boolean albumPicking = false;
    /**
     * Started in the constructor with the context and stopped in onDestroy with the same context.
     */
    public SensorHelper sensorHelper;

    /**
     * Posted by onBackground with a 180000 ms (three-minute) delay and removed by onForeground and
     * onDestroy. If it fires, it calls pridaTix with "drop_call_background_countdown" on the call
     * service, provided that service exists.
     */
    public Runnable dropCountdownTask = new Runnable() {
        @Override
        public void run() {
            if (callService != null) {
                callService.pridaTix("drop_call_background_countdown");
            }
        }
    };
    /**
     * Given to every ConfereeViewGroup built in createConferenceView. A tap on a cell shows the
     * toolbar, and setOngoingVisible(true) also restarts the seven-second hide timer.
     */
    public CellConfig cellConfig = new CellConfig() {
        @Override
        public void onTextureAvailable(TextureView frameTexture) {

        }

        @Override
        public void onClick() {
            setOngoingVisible(true);
        }
    };
    /**
     * Set on each conference view as its frame cell listener. Every callback acts through
     * setOngoingVisible or updateToolbarLayout.
     */
    public CellClickListener cellClickListener = new CellClickListener() {
        @Override
        public void onCellLayout(CellView cell) {
            // The toolbar is rebuilt for whichever peer the cell shows, using the controller's
            // current callMode.
            String peerUri = cell.getPeerUri();
            updateToolbarLayout(callMode, peerUri);
        }

        @Override
        public void onCellDragEnd(View clickCell) {
            if (toolbar == null) {
                return;
            }
            // Flips toolbar visibility, then tells the conference view the resulting state so its
            // layout matches the toolbar.
            setOngoingVisible(!toolbar.getVisible());
            if (conferenceView != null) {
                conferenceView.setToolbarShow(toolbar.getVisible());
            }
        }

        @Override
        public void onThumbSwitch(View clickCell) {
            // Switching a whiteboard cell into the main position hides the toolbar.
            if (clickCell instanceof WhiteBoardCellView) {
                setOngoingVisible(false);
            }
        }

        @Override
        public void onFullScreenTap(View clickCell) {
            if (toolbar == null) {
                return;
            }
            // Toggles the toolbar the same way as a drag end and also slides the invite view out.
            // inviteView must therefore be non-null here.
            setOngoingVisible(!toolbar.getVisible());
            inviteView.slideOut();
        }
    };

    /**
     * Looked up once in the constructor. When it is null the constructor returns early, so none of
     * the listeners, the sensor, EventBus or the headset sampling get set up. setVideoMuted and
     * setMicMuted fetch the active manager again instead of reading this field.
     */
    public RtcCallServiceWrapper callService;
    /**
     * Starts as audio-video. onCallModeChanged, setAudioOnlyMode and returnToCall change it;
     * bindCallIntent does not. createConferenceView therefore reads this field for setCallMode but
     * reads callIntent.callMode for the layout status.
     */
    public RtcCallMode callMode = RtcCallMode.CallMode_AudioVideo;
    /**
     * Written only by setMicMute and pushed into the conference view there.
     */
    public boolean muteState = false;

    public CallViewController(Context context, ViewGroup container,
                              RtcMeetingInviteView inviteView, CallControllerListener callControllerListener,
                              CallStateListener stateListener,
                              VideoStatusListener listener) {
        this.context = context;
        this.container = container;
        this.inviteView = inviteView;
        this.callControllerListener = callControllerListener;
        this.stateListener = stateListener;
        this.videoStatusListener = listener;

        // All fields above are assigned before this check, so finishCall on the failure path can
        // still reach callControllerListener.
        callService = RtcWrapper.instance.getActiveCallManager();

        if (callService == null) {
            Logger2.withTag(TAG).debug("RTCWrapper.INSTANCE.getCallService()  == null !!!!!");
            SystemUtils.showShortToast(context, R.string.call_exception_config_error);
            finishCall();
            return;
        }

        // This is how the status and event callbacks below (layout, conferee result, broadcast,
        // howling, whiteboard) reach the controller. onDestroy removes it again.
        callService.addRtcCallStatusListener(this);

        final StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController != null) {
            // Routes output-device and focus changes to onOutputDeviceChanged and
            // onOutputFocusChanged. onDestroy clears the listener with null.
            streamController.setListener(this);
        }

        sensorHelper = new SensorHelper(this);
        sensorHelper.start(context);
        // If system permission is cancelled, permissionListener ends the call.
        CallPermissionHelper.getInstance().addListener(permissionListener);
        // Required for the @Subscribe handler onRemotePayloadVolume. It is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        // sample(1, SECONDS) passes on only the latest headset value in each one-second window, so
        // a burst of output-device changes leads to one speaker update. Without a scheduler
        // argument, RxJava's sample emits on its computation scheduler, so the update is posted
        // to the main thread. The subscription is disposed in onDestroy.
        headsetDisposable = headsetSubject.sample(1, TimeUnit.SECONDS)
                .subscribe(headsetOnNew -> handler.post(() -> processHeadsetOnChanged(headsetOnNew)));
    }

    /**
     * The visible-side counterpart of hideConferenceView. setOngoingVisible(true) calls it so the
     * conference view lays out around a shown toolbar.
     */
    public void refreshConferenceLayout(){
        if (conferenceView != null) {
            conferenceView.setToolbarShow(true);
        }
    }

    /**
     * Builds and adds a new panel on each call, replacing the previous one. In portrait it is full
     * width at the bottom; in landscape it is full height on the right.
     */
    public final void showAddConference() {
        // Removing the old panel first leaves at most one panel from this method in the container.
        if (addConference != null) {
            container.removeView(addConference);
        }
        addConference = new AddOtherConference(context);
        addConference.setActionListener(this);
        RelativeLayout.LayoutParams params;
        // The orientation is read when the method runs, so the panel is laid out for the
        // orientation current at that moment.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        container.addView(addConference, params);
        addConference.refreshView();
        addConference.setVisible(true);
    }

    /**
     * Registered only after the constructor has checked that callService is non-null. That is why
     * onCanceled can use callService without its own check.
     */
    public CallPermissionHelper.PermissionListener permissionListener = new CallPermissionHelper.PermissionListener() {
        @Override
        public void onCanceled() {
            callService.pridaTix("drop_call_system_permission_canceled");
            finishCall();
        }

        @Override
        public void onGranted(String[] permissions) {
        }
    };

    /**
     * In observer mode the request is ignored. Otherwise it goes to the current active call
     * manager, and nothing happens if there is none.
     */
    public final void setVideoMuted(boolean isMuted) {
        if (callMode != RtcCallMode.CallMode_Observer) {
            RtcCallServiceWrapper callService = RtcWrapper.instance.getActiveCallManager();
            if (callService != null) {
                callService.muteVideo(isMuted);
            }
        }
    }

    /**
     * Order of steps: the audio mute reaches the call service first, then statistics, then the
     * toolbar icon, then the conference view's local mute indicator. Nothing at all happens when
     * there is no active call manager.
     */
    public final void setMicMuted(boolean isMuted) {
        RtcCallServiceWrapper callService = RtcWrapper.instance.getActiveCallManager();
        if (callService == null) {
            return;
        }
        callService.muteAudio(isMuted);

        // Statistics are recorded only when unmuting.
        if (!isMuted) {
            HashMap<String, String> event = new HashMap<>();
            event.put("mute", isMuted ? "yes" : "no");
            StatisticsUtil.onEventWithParams("c0200800027", event);
            HashMap<String, String> event2 = new HashMap<>();
            event2.put("Status", isMuted ? "on" : "off");
            StatisticsUtil.onEventWithParams("Get_Through_Silence", event2);
        }

        if (toolbar != null) {
            toolbar.updateMicMute(isMuted, true);
            if (!isMuted) {
                // Unmuting hides the toolbar's top area, which handleHowling shows after it
                // auto-mutes.
                toolbar.setTopAreaVisible(false);
            }
        }
        if (conferenceView != null) {
            conferenceView.setMuteLocalAudio(isMuted);
        }
    }

    /**
     * Turns observing into a real audio-video call when the user holds DROP_IN authority. A
     * missing CircleProvider counts as no authority. Both branches dereference callIntent, so it
     * must be bound first.
     */
    public final void returnToCall() {
        boolean hasDropInPermission = false;
        CircleProvider circleProvider = Skeleton.getInstance().generateServiceInstance(CircleProvider.class);
        if (circleProvider != null) {
            hasDropInPermission = circleProvider.hasAuth(MemberAuthType.DROP_IN);
        }

        // The mode change is sent to the service before the toolbar and conference view are
        // switched over to the new mode.
        if (hasDropInPermission) {
            callMode = RtcCallMode.CallMode_AudioVideo;
            callService.changeCallMode(callMode);

            //改变toolbar的状态
            updateToolbarLayout(callMode, callIntent.peerUri.getUri());

            //正在观察别人通话通话时  上层在声音静音，但底层还是要保持打开的
            StreamController streamController = RtcWrapper.instance.getAudioHelper();
            if (streamController != null) {
                // Undoes the speaker mute that updateSpeakerForMode applies in observer mode.
                streamController.setSpeakerMute(false);
            }
            if (conferenceView != null) {
                conferenceView.setCallMode(callMode);
                conferenceView.setLayoutStatus(LayoutStatus.LOCAL);
            }
            //返回时，恢复白板显示
            RtcWhiteBoardInfo info = WhiteBoardManager.getInstance().getInfo();
            if (info != null && conferenceView != null) {
                conferenceView.onWhiteBoardInfo(info);
                setOngoingVisible(false);
            }
        } else {
            // Without authority, the observed call is ended and a new audio-video call is started
            // to the same peer uid through RtcCallHelper.
            callService.pridaTix("drop_call_home_to_call_not_permission");
            if (callControllerListener != null) {
                callControllerListener.onCallEnd();
            }
            RtcCallHelper.invoke(new RtcInvokeInfo(callIntent.peerUri.getUid(),
                    RtcCallMode.CallMode_AudioVideo, 0), "CallFromUndefine");
        }

        // Posted in both branches, so subscribers learn of the attempt whether or not permission
        // existed.
        EventBus.getDefault().post(new ObserverChangeToCallEvent());
    }

    /**
     * Stops the buzzer animation before handing control to the listener. The constructor's failure
     * path also calls this, when no toolbar or animator exists yet.
     */
    public final void finishCall() {
        stopBuzzerAnimation();
        if (callControllerListener != null) {
            callControllerListener.onCallEnd();
        }
    }

    /**
     * Turns contacts into add-conferee layout requests. A contact of type 1 is read as a device
     * contact and every other type as a user contact. If the matching sub-contact is null, a
     * layout with unset peerUri and peerName is still added.
     */
    public void addConferees(List<Contact> conferees) {
        List<RtcConfereeLayout> rtcLayouts = new ArrayList<>();
        for (Contact contact : conferees) {
            RtcConfereeLayout rtcLayout = new RtcConfereeLayout();
            rtcLayout.layoutState = RtcConfereeLayout.LayoutState.kLayoutStateAddConferee;

            if (contact.getContactType() == 1) {
                DeviceContact deviceContact = contact.getDeviceContact();
                if (deviceContact != null) {
                    rtcLayout.peerUri = new RtcUri(deviceContact.getDuSn());
                    rtcLayout.peerName = deviceContact.getDeviceName();
                }
            } else {
                UserContact userContact = contact.getUserContact();
                if (userContact != null) {
                    rtcLayout.peerUri = new RtcUri(userContact.getDuSn());
                    rtcLayout.peerName = userContact.getName();
                }
            }

            rtcLayouts.add(rtcLayout);
        }

        // Nothing is sent if the conference view has not been created yet.
        if (conferenceView != null)
            conferenceView.addConferee(rtcLayouts.toArray(new RtcConfereeLayout[]{}));
    }

    /**
     * Undoes the constructor's registrations and stops timers, audio and sensors. It uses null
     * checks because the constructor may have returned early.
     */
    public void onDestroy() {
        if (addConference != null) {
            addConference.hide();
        }

        EventBus.getDefault().unregister(this);

        // Both delayed tasks are removed so neither the drop countdown nor the toolbar hide runs
        // after teardown.
        handler.removeCallbacks(dropCountdownTask);
        cancelHideTask();
        StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController != null) {
            streamController.setListener(null);
        }

        CallPermissionHelper.getInstance().removeListener(permissionListener);

        if (callService != null) {
            // The camera event is sent before this controller stops listening to the call service.
            callService.sendCameraEvent(true);
            callService.removeRtcCallStatusListener(this);
        }
        if (conferenceView != null)
            conferenceView.release();
        if (toolbar != null) {
            // The toolbar is removed and nulled, so later toolbar-guarded methods become no-ops.
            // The conference view is released but stays referenced.
            container.removeView(toolbar);
            this.toolbar = null;
        }

        if (ringPlayer != null) {
            ringPlayer.stop();
        }

        if (sensorHelper != null){
            sensorHelper.stop(context);
        }

        if (headsetDisposable != null){
            headsetDisposable.dispose();
        }

        Logger2.withTag(TAG).debug("onDestroy");
    }

    /**
     * A non-null intent rebuilds and shows the add-conferee panel carrying that intent. A null
     * intent only hides a panel that already exists.
     */
    public void onCallIntentChanged(RtcCallIntent newIntent) {
        if (newIntent != null) {
            showAddConferenceWithIntent(newIntent);
        } else {
            if (addConference != null) {
                addConference.setVisible(false);
            }
        }
    }

    /**
     * Only entering audio-only mode touches the toolbar. Leaving it keeps whatever audio-only
     * state the toolbar already has.
     */
    public void onCallModeChanged(RtcCallMode newMode) {
        this.callMode = newMode;
        if (conferenceView != null) {
            conferenceView.setCallMode(newMode);
            conferenceView.setAudioOnlyMode(newMode == RtcCallMode.CallMode_AudioOnly);
        }

        if (newMode == RtcCallMode.CallMode_AudioOnly) {
            if (toolbar != null) {
                toolbar.setAudioOnlyState(true);
            }
        }
    }

    /**
     * The conference view is paused first, even when no call intent or call manager exists. In
     * that case the method returns before any notification or countdown.
     */
    public void onBackground() {

        if (conferenceView != null) {
            conferenceView.onPause();
        }

        if (callIntent == null || !RtcWrapper.instance.isCallManagerAvailable()) {
            return;
        }

        final boolean isAudioVideo = RtcCallMode.CallMode_AudioVideo.equals(callIntent.callMode);
        boolean isAudioOnly = RtcCallMode.CallMode_AudioOnly.equals(callIntent.callMode);
        boolean isObserverMode = RtcCallMode.CallMode_Observer.equals(callIntent.callMode);

        // Audio-video and observer calls stop sending local video in the background. The exception
        // is when startWhiteBoardShare has set albumPicking for the album picker.
        if (isAudioVideo || isObserverMode) {
            // 选择相册时不关闭本地视频
            if (!albumPicking) {
                setVideoMuted(true);
            }
        }

        // Observer mode gets no ongoing-call notification. Only audio-video and audio-only calls
        // show one.
        if (isAudioVideo || isAudioOnly) {
            NotificationHelper.showWithIntent(context, context.getString(com.obvovik.call.R.string.notification_name),
                    context.getResources().getString(com.obvovik.call.R.string.state_in_call), 0, true,
                    RtcConstants.EXTRA_VALUE,
                    com.baidu.duer.superapp.core.R.mipmap.ic_launcher,
                    com.baidu.duer.superapp.core.R.raw.notification_new,
                    RtcIntentConfig.IntentActions.CALL_INCOMING_ACTION, null);
        }

        // 180000 ms is three minutes. onForeground cancels this countdown if it arrives earlier.
        handler.postDelayed(dropCountdownTask, 180000L);
    }

    /**
     * Reverses onBackground: it resumes the conference view, cancels the drop countdown, resumes
     * the audio stream and may turn local video back on.
     */
    public void onForeground() {
        if (conferenceView != null) {
            conferenceView.onResume();
        }
        handler.removeCallbacks(dropCountdownTask);
        if (RtcWrapper.instance.isCallManagerAvailable()) {
            //正在观察别人通话通话时  上层在声音静音，但底层还是要保持打开的
            StreamController streamController = RtcWrapper.instance.getAudioHelper();
            if (streamController != null) {
                streamController.resume();
            }
        }

        // Video is turned back on only when a toolbar exists, the call manager is available, the
        // toolbar's video-mute state is off, and the intent mode is audio-video or observer. For
        // example, a user who muted video before leaving stays muted. callIntent is read only
        // after the toolbar check, and bindCallIntent sets it when it creates the toolbar.
        boolean needSendVideo = false;
        if (toolbar != null) {
            boolean videoMuted = toolbar.getMuteVideoState();
            needSendVideo = RtcWrapper.instance.isCallManagerAvailable() && !videoMuted
                    && (RtcCallMode.CallMode_AudioVideo.equals(callIntent.callMode)
                    || RtcCallMode.CallMode_Observer.equals(callIntent.callMode));
        }
        if (needSendVideo) {
            setVideoMuted(false);
        }

        // Clears the flag so the next trip to the background mutes video again.
        albumPicking = false;
    }

    /**
     * Answers the intent with its own mode, marks it in the meeting manager, then records the
     * answer. newIntent must be non-null.
     */
    public final void startMeetingFromIntent(RtcCallIntent newIntent) {
        callService.answerCall(newIntent, newIntent.callMode);
        RtcMeetingManager.INSTANCE.updateMeeting(newIntent, newIntent.callIndex,
                true, true);
        CallRecordHelper.answerCall(context, newIntent);
    }

    /**
     * Does nothing until the toolbar exists. It updates callMode, the toolbar buttons and the
     * conference view, then the call service and finally the speaker routing.
     */
    public final void setAudioOnlyMode(boolean isAudioOnlyMode) {
        if (toolbar == null) {
            return;
        }
        callMode = isAudioOnlyMode ? RtcCallMode.CallMode_AudioOnly : RtcCallMode.CallMode_AudioVideo;

        toolbar.setSwitchCameraButtonEnable(!isAudioOnlyMode);
        if (conferenceView != null) {
            conferenceView.setAudioOnlyMode(isAudioOnlyMode);
            conferenceView.setVoiceAnswer(true);
            conferenceView.setIsSelfAudioOnlyClick(isAudioOnlyMode);
            conferenceView.setCallMode(callMode);
        }
        callService.changeCallMode(callMode);
        toolbar.setAudioOnlyButtonEnable(true);
        // updateSpeakerphone reads speakerOn before it is cleared. For example, entering
        // audio-only with no earlier choice (null) gives isOn false, so the earpiece is used.
        // Leaving audio-only gives true.
        updateSpeakerphone(callMode);
        speakerOn = null;
    }

    /**
     * Flips the toolbar's buzzer state. It needs a toolbar and a callService.
     */
    public final void sendBuzzer(String uid) {
        boolean alreadyBuzzer = toolbar.getBuzzerState();
        toolbar.setBuzzerState(!alreadyBuzzer);
        // The animation view is built and added only once, because createAnimationView assigns
        // animator.
        if (animator == null) {
            OpenGLFragmentAnimationView animationView = createAnimationView();
            container.addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The animation restarts on every buzzer, and then the buzzer event is sent to the given
        // uid.
        startBuzzerAnimation();
        callService.sendBuzzerEvent(new RtcUri(uid));
    }

    /**
     * Stores the user's choice so that later audio-only updateSpeakerphone calls use it. It then
     * applies the choice and updates the toolbar, so a toolbar must exist.
     */
    public final void onSpeakerphoneClick(boolean isOn) {
        Logger2.withTag(TAG).debug("onUserClickSpeakerphoneOn: " + isOn);
        speakerOn = isOn;
        applySpeakerphone(isOn);
        toolbar.setSpeakerphoneOn(isOn);
    }

    /**
     * Logs statistics, calls pridaTix with the user-hangup reason, records the hang-up for
     * callIntent, then ends the screen through finishCall.
     */
    public final void onUserHangup() {
        Logger2.withTag(TAG).debug("CallActivity->onUserHangup");
        StatisticsUtil.onEvent("c0200800033");
        StatisticsUtil.onEvent("Call_Answer");
        callService.pridaTix("drop_call_user_action_hangup");
        CallRecordHelper.hangUpCall(context, callIntent);
        finishCall();
    }

    /**
     * The toolbar's switch-camera control is updated even if no video helper exists.
     */
    public final void switchCamera() {
        RtcVideoServiceWrapper video = RtcWrapper.instance.getVideoHelper();
        if (video != null) {
            video.switchCamera();
        }
        if (toolbar != null) {
            toolbar.enableSwitchCamera();
        }
    }

    /**
     * The value applied is the inverse of the current speakerphone state, passed as the speaker
     * mute flag. For example, with speakerphone on, isOn is false: the speaker is unmuted and the
     * speaker_open_state toast is shown.
     */
    public final void toggleSpeaker() {
        StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController == null) {
            return;
        }
        boolean isOn = !streamController.isSpeakerphoneOn();
        setObserverSpeakerMute(isOn);
        SystemUtils.showShortToast(context, isOn ? com.obvovik.call.R.string.speaker_close_state
                : com.obvovik.call.R.string.speaker_open_state);
    }

    /**
     * Starts a draw whiteboard, hides the toolbar, counts the click for the current meeting, and
     * hides the toolbar's whiteboard button.
     */
    public final void startWhiteBoardDraw() {
        WhiteBoardManager.getInstance().startWhiteBoard2(WhiteBoardType.TYPE_DRAW);
        setOngoingVisible(false);
        WhiteBoardData data = WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData();
        data.setMeetingId(RtcMeetingManager.INSTANCE.getMeetingId());
        data.addPhotoDrawClick();
        if (toolbar != null) {
            toolbar.setWhiteBoardVisibility(View.GONE);
        }
    }

    /**
     * The album picker is opened only when the context is an Activity, because navigation needs
     * one to return a result. The toolbar is hidden and the click counted in either case.
     */
    public final void startWhiteBoardShare() {
        if (context instanceof Activity) {
            Router2.getInstance().build("/album/PhoneAlbumSelectActivityLandscape")
                    .withInt("maxSelectCount", 1)
                    .withBoolean("selectCountable", false)
                    .withBoolean("confirmCountable", false)
                    .withBoolean("singleSelect", true)
                    .withString("completeText", context.getString(com.obvovik.call.R.string.rtc_wb_start_share_btn))
                    .withInt("requestedOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    .navigation((Activity) context, 1000);
            // Tells onBackground to keep local video running while the picker covers the call.
            // onForeground clears the flag.
            albumPicking = true;
        }
        setOngoingVisible(false);
        WhiteBoardData data = WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData();
        data.setMeetingId(RtcMeetingManager.INSTANCE.getMeetingId());
        data.addPhotoShareClick();
    }

    /**
     * Runs on the handler thread after the one-second sampling and skips a value equal to the
     * stored one. updateSpeakerphone then re-checks AudioUtils.isHeadsetOn, so the stored flag
     * only decides whether an update happens.
     */
    public final void processHeadsetOnChanged(Boolean isHeadsetOn){
        Logger2.withTag(TAG).debug("processHeadsetOnChanged: " + isHeadsetOn);
        if (this.headsetOn == isHeadsetOn){
            Logger2.withTag(TAG).debug("processHeadsetOnChanged: equals latest isHeadsetOn");
            return;
        }
        this.headsetOn = isHeadsetOn;
        updateSpeakerphone(callMode);
    }

    public void updateShareDrawVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setShareDrawVisibility(visibility);
        }
    }

    /**
     * Creates and adds a new conference view on every call, releasing the previous one, but only
     * one toolbar. createConferenceView reads callIntent.callMode, so newIntent must not be null.
     */
    public void bindCallIntent(RtcCallIntent newIntent) {
        // Must be set before createConferenceView, which reads callIntent.callMode.
        this.callIntent = newIntent;
        if (conferenceView != null) {
            conferenceView.release();
            container.removeView(conferenceView);
        }
        createConferenceView();
        if (toolbar == null) {
            this.toolbar = createToolbar();
            container.addView(toolbar);
        } else {
            // The new conference view was just added on top, so the existing toolbar is brought
            // back above it.
            toolbar.bringToFront();
        }

        if (callIntent != null) {
            updateToolbarLayout(callIntent.callMode, callIntent.peerUri.getUri());

            if (RtcCallMode.CallMode_AudioOnly.equals(callIntent.callMode)) {
                toolbar.performAudioOnlyClick();
            }

            // The observer speaker mute is set first, then speakerphone routing for the same mode.
            updateSpeakerForMode(callIntent.callMode);
            updateSpeakerphone(callIntent.callMode);
            // 如果是观察者模式，不需要更新白板
            if (callIntent.callMode != RtcCallMode.CallMode_Observer) {
                // Restores a whiteboard that already exists in WhiteBoardManager into the new
                // conference view, then closes the toolbar so it does not cover the board.
                String info = WhiteBoardManager.getInstance().getInfoJson();
                if (info != null) {
                    onWhiteBoardInfoChange(info);
                    // 关闭顶部面板
                    setOngoingVisible(false);
                }
            }
        }
    }

    public void setMirrorVideo(boolean isMirror) {
        if (conferenceView != null) {
            conferenceView.setMirrorVideoMode(isMirror);
        }
    }

    /**
     * muteState follows status. The conference view gets muteState while the toolbar gets status.
     * Only byUser calls reach the call service.
     */
    public final void setMicMute(Boolean status, boolean byUser) {
        muteState = status;
        // handleHowling is one caller that passes byUser true, so its auto-mute reaches the
        // service.
        if (byUser) {
            if (callService != null)
                callService.muteAudio(status);
        }

        if (conferenceView != null) {
            conferenceView.setLocalAudioMute(muteState);
            conferenceView.setMuteLocalAudio(muteState);
        }
        toolbar.setMicMuteState(status);
    }

    /**
     * showAddConference has already built and shown a fresh panel. The intent is attached
     * afterwards, so the panel is refreshed again and raised above the conference view and
     * toolbar.
     */
    public final void showAddConferenceWithIntent(RtcCallIntent newIntent) {
        Bundle args = new Bundle();
        args.putParcelable("key_call_intent", newIntent);
        showAddConference();
        addConference.setCallIntent(args);
        addConference.refreshView();
        addConference.setVisible(true);
        addConference.bringToFront();
    }

    /**
     * Only a true value acts; false leaves mic, speaker and toolbar unchanged. Audio-video calls
     * get both mic and speaker muted. In every mode the toolbar top area and toolbar are shown,
     * and setOngoingVisible starts the seven-second hide timer. callIntent and toolbar must be
     * non-null.
     */
    public final void handleHowling(Boolean isHowling) {
        if (isHowling) {
            if (callIntent.callMode == RtcCallMode.CallMode_AudioVideo) {
                setMicMute(true, true);
                StreamController streamController = RtcWrapper.instance.getAudioHelper();
                if (streamController != null) {
                    streamController.setSpeakerMute(true);
                }
            }

            toolbar.setTopAreaVisible(true);
            setOngoingVisible(true);

            // 同步一下RTC通话导航条状态
            if (stateListener != null) {
                stateListener.onCallStateChanged();
            }
        }
    }

    @Override
    public void onCallStatusChanged(RtcCallStateInfo callStateInfo) {
        // Only logs the status here.
        Logger2.withTag(TAG).debug("onCallStatusChanged:" + callStateInfo);
    }

    @Override
    public void onParticipantsChanged(List<RtcUri> participants) {

    }

    /**
     * onConfereeLayoutChanged below only logs, so layouts reach the conference view through this
     * method or through the seeding in createConferenceView.
     */
    public void updateConfereeLayouts(RtcConfereeLayouts layouts) {
        if (layouts != null && conferenceView != null) {
            conferenceView.updateConfereeLayouts(layouts.layouts, false);
        }
    }

    @Override
    public void onConfereeLayoutChanged(RtcConfereeLayouts layouts) {
        Logger2.withTag(TAG).debug("onConfereeLayoutChanged:" + layouts);
    }

    /**
     * The invite view drops the uid whether the add succeeded or failed.
     */
    @Override
    public void onAddConfereeResult(RtcConfereeState confereeState) {
        Logger2.withTag(TAG).debug("onAddConfereeResult:" + confereeState);
        if (conferenceView != null) {
            conferenceView.onAddConfereeResult(confereeState);
        }
        inviteView.removeUid(confereeState.peerUri.getUid());
        if (!confereeState.success) {
            // On failure the peer's name is loaded before the toast. The message is the server
            // userInfo when non-empty, otherwise the reason enum's name. If loading fails, no
            // toast is shown.
            CallerInfoLoader.loadCallerInfo(confereeState.peerUri.getUid(), new HttpCallback2<CallerInfoPayload>() {
                @Override
                public void onSuccess(CallerInfoPayload callerInfoPayload) {
                    if (!TextUtils.isEmpty(confereeState.userInfo)) {
                        CallErrorToast.showCallFailure(callerInfoPayload.getName(), confereeState.userInfo);
                    } else {
                        CallErrorToast.showCallFailure(callerInfoPayload.getName(), confereeState.reason.name());
                    }
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    /**
     * Parses the broadcast content as JSON. A failed parse (null) or an event of type 0 is
     * ignored. Otherwise the event is stamped with the sender's uri and handed to
     * RedPacketTaskMgr.
     */
    @Override
    public void onBroadcastEvent(RtcUri src_uri, String content) {
        Logger2.withTag(TAG).error("onBroadcastEvent " + content);
        RtcBroadcastEvent event = JsonUtils.fromJson(content, RtcBroadcastEvent.class);
        if (event != null && event.type != 0) {
            event.uri = src_uri.getUri();
            RedPacketTaskMgr.Companion.getInstance().onRtcBroadcast(event);
        }

    }

    /**
     * Dispatches toolbar and panel action codes to the methods below. Unknown codes are ignored.
     * Boolean flags read from arguments default to true when their key is missing.
     */
    @Override
    public void onUserAction(int userAction, Bundle arguments) {
        ErrorLogger.log("CallActivity, onUserAction, nAction:" + userAction + ", args:" + arguments);
        switch (userAction) {
            case 3: {
                // Created lazily and reused for later hang-ups. onDestroy stops it.
                if (ringPlayer == null){
                    ringPlayer = new RingPlayer(context);
                }
                ringPlayer.playRing(com.obvovik.call.R.raw.connect_hang_up);
                onUserHangup();
                break;
            }
            case 6: {
                // With no flag in the bundle, the default true mutes the mic.
                boolean isMuted = arguments.getBoolean("key_call_mic_mute_flag", true);
                setMicMuted(isMuted);
                break;
            }
            case 8: {
                switchCamera();
                break;
            }
            case 17: {
                String uid = arguments.getString("remoteCallUrl");
                sendBuzzer(uid);
                break;
            }
            // Hides the toolbar only if one exists, but dismisses the invite view in every case.
            case 19: {
                if (toolbar != null) {
                    setOngoingVisible(false);
                }

                dismissInviteView();
                break;
            }
            case 36: {
                toggleSpeaker();
                break;
            }
            case 10: {
                notifyBackPressed();
                break;
            }
            case 11: {
                returnToCall();
                break;
            }
            case 25: {
                boolean isAudioOnlyMode = arguments.getBoolean("key_call_audio_only_flag", true);
                setAudioOnlyMode(isAudioOnlyMode);
                break;
            }
            case 26: {
                onSpeakerphoneClick(arguments.getBoolean("key_call_speaker_mode_flag", true));
                break;
            }
            case 201: {
                rejectIncomingIntent(arguments);
                break;
            }
            case 202: {
                startMeetingFromBundle(arguments);
                break;
            }

            // Passes a value of 0 and false to setRemoteVolume.
            case 204:{
                String uri = arguments.getString("remoteCallUrl");

                setRemoteVolume(uri, 0, false);
                break;
            }

            // Passes the bundle's "volume" float and true.
            case 205:{
                String uri = arguments.getString("remoteCallUrl");
                float value = arguments.getFloat("volume");

                setRemoteVolume(uri, value, true);
                break;
            }

            case 206:{
                startWhiteBoardShare();
                break;
            }

            case 207:{
                startWhiteBoardDraw();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Forwards the uri, value and flag to setBrightness on UnicomBindApi when that service can be
     * created; otherwise does nothing.
     */
    public final void setRemoteVolume(String uri, float value, boolean isMute){
        UnicomBindApi smartHomeProvider = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        if (smartHomeProvider != null){
            smartHomeProvider.setBrightness(uri, value, isMute);
        }
    }

    /**
     * Rejects with an empty reason string and marks the record as rejected. Nothing happens when
     * the bundle holds no intent or there is no call service.
     */
    public final void rejectIncomingIntent(Bundle arguments) {
        RtcCallIntent newIntent = (RtcCallIntent) arguments.getParcelable("key_call_intent");
        if (newIntent != null) {
            if (callService != null) {
                callService.rejectIncomingCall(newIntent.callIndex, "");
                CallRecordHelper.markCallRejected(context, newIntent, true);
            }
        }
    }

    /**
     * Chooses the toolbar status from call mode, meeting call type and peer device type. The uid
     * is the text after the first colon: "prefix:12345" gives "12345", "a:b:c" gives "b", and a
     * uri without a colon gives "".
     */
    public final void updateToolbarLayout(RtcCallMode mode, String peerUri) {
        if (toolbar == null || peerUri == null) {
            return;
        }
        String[] split = peerUri.split(":");
        String uid = "";
        if (split != null && split.length > 1) {
            uid = split[1];
        }
        DeviceType deviceType = CallUtils.deviceTypeFromUid(uid);
        Logger2.withTag(TAG).debug("setToolbarLayoutStatus, callMode:" + mode
                + ",uid:" + uid + ", deviceType:" + deviceType + "， callType:" + callIntent.callType);
        toolbar.setRemoteCallUrl(uid);
        boolean isObserver = mode == RtcCallMode.CallMode_Observer;
        if (isObserver) {
            toolbar.setViewStatus(Toolbar.ViewStatus.OBSERVER);
        } else {
            RtcMeetingManager meetingManager = RtcMeetingManager.INSTANCE;
            // A meeting call type of 1501 selects the simple status and returns before the
            // device-type and audio-only updates.
            if (meetingManager.getCurrentCallIntent() != null
                    && meetingManager.getCurrentCallIntent().callType == 1501) {
                toolbar.setViewStatus(Toolbar.ViewStatus.STATUS_SIMPLE);
                return;
            }
            // A device type other than SOFT or HARD leaves the view status as it was, but the
            // audio-only state is still updated below.
            if (deviceType == DeviceType.SOFT) {
                toolbar.setViewStatus(Toolbar.ViewStatus.STATUS_COMMON);
            } else if (deviceType == DeviceType.HARD) {
                toolbar.setViewStatus(Toolbar.ViewStatus.STATUS_HARD_WITH_BUZZER);
            }
            boolean needHideVideoMute = (mode == RtcCallMode.CallMode_AudioOnly);
            toolbar.setAudioOnlyState(needHideVideoMute);
        }
    }

    public final void dismissInviteView() {
        inviteView.dismiss();
    }

    /**
     * Passes the flag to the conference view's setLocalAudioMute, the same setter setMicMute uses.
     */
    public void updateRemoteMute(boolean isRemoteMute) {
        if (conferenceView != null) {
            conferenceView.setLocalAudioMute(isRemoteMute);
        }
    }

    /**
     * While a phone call is active, the mic of an audio-only or audio-video call is muted through
     * setMicMuted, unless the toolbar already shows it muted.
     */
    @Override
    public void onPhoneCallStart() {
        if (toolbar == null) {
            return;
        }

        if (callIntent != null
                && (RtcCallMode.CallMode_AudioOnly.equals(callIntent.callMode)
                || RtcCallMode.CallMode_AudioVideo.equals(callIntent.callMode))) {
            // 如果正在通话，就将麦克风置为关闭状态
            if (!toolbar.getMicMuteState()) {
                setMicMuted(true);
            }
        }
    }

    /**
     * Reverses onPhoneCallStart for the same modes, using the toolbar's mic state to decide
     * whether to unmute.
     */
    @Override
    public void onPhoneCallStop() {
        Logger2.info("CallActivity onPhoneCallStop");

        if (callIntent != null && toolbar != null
                && (callIntent.callMode == RtcCallMode.CallMode_AudioVideo
                || callIntent.callMode == RtcCallMode.CallMode_AudioOnly)) {
            boolean isMicMute = toolbar.getMicMuteState();
            if (isMicMute) {
                setMicMuted(false);
            }
        }
    }

    /**
     * HEADSET and BLUETOOTH count as a headset; every other device counts as none. The value goes
     * through headsetSubject's one-second sampling before processHeadsetOnChanged runs on the
     * handler thread.
     */
    @Override
    public void onOutputDeviceChanged(RtcAudioOutputListener.OutputDevice newOutputDevice) {
        Logger2.withTag(TAG).debug("onOutputDeviceChanged: " + newOutputDevice.name());
        boolean needOn = false;
        switch (newOutputDevice) {
            case HEADSET:
            case BLUETOOTH: {
                needOn = true;
                break;
            }
            default: {
                break;
            }
        }
        headsetSubject.onNext(needOn);
    }

    /**
     * Picks the desired speaker state from the mode: audio-only uses speakerOn (null becomes
     * false) and every other mode uses true. For example, audio-only after the user tapped speaker
     * on, with no headset, applies true. With a headset, the toolbar control is disabled and shown
     * off, and the stream controller is left unchanged.
     */
    public final void updateSpeakerphone(RtcCallMode mode) {
        boolean isOn;
        switch (mode) {
            case CallMode_AudioOnly: {
                isOn = speakerOn != null ? speakerOn : false;
                break;
            }
            default: {
                isOn = true;
                break;
            }
        }
        boolean isHeadset = AudioUtils.isHeadsetOn(context);
        Logger2.withTag(TAG).debug("isHeadsetOn: " + isHeadset);
        if (toolbar != null) {
            if (isHeadset) {
                toolbar.setSpeakerphoneOnEnabled(false);
                toolbar.setSpeakerphoneOn(false);
            } else {
                toolbar.setSpeakerphoneOnEnabled(true);
                toolbar.setSpeakerphoneOn(isOn);
            }
        }
        if (!isHeadset) {
            applySpeakerphone(isOn);
        }
    }

    /**
     * No-op when there is no audio helper.
     */
    public final void applySpeakerphone(boolean isOn) {
        StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController == null) {
            return;
        }
        streamController.setSpeakerphoneOn(isOn);
    }

    /**
     * Observer mode mutes the speaker when speakerphone is currently on; every other mode unmutes
     * it. For example, observing with speakerphone on gives mute true.
     */
    public final void updateSpeakerForMode(RtcCallMode mode) {
        StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController == null) {
            return;
        }
        setObserverSpeakerMute(mode == RtcCallMode.CallMode_Observer ?
                streamController.isSpeakerphoneOn() : false);
    }

    /**
     * Applies the mute to the stream and mirrors it on the toolbar's observer speaker icon.
     * Nothing changes without an audio helper.
     */
    public final void setObserverSpeakerMute(boolean mute) {
        StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController == null) {
            return;
        }
        streamController.setSpeakerMute(mute);
        if (toolbar != null) {
            toolbar.setObserverStateSpeakerMute(mute);
        }
    }

    /**
     * EventBus delivers this on the main thread, and only between the constructor's register and
     * onDestroy's unregister.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemotePayloadVolume(VolumeUpdateEvent event) {
        if (toolbar != null) {
            toolbar.setRemoteVolumeUi(event.getVolume());
        }
    }

    @Override
    public void onHowlingEvent(boolean isHowling) {
        handleHowling(isHowling);
    }

    /**
     * Updates the bound intent in place so later reads of callIntent see the new index, peer and
     * mode. The callMode field is left as it is.
     */
    @Override
    public void onCallReplacedEvent(RtcCallEventListener.CallReplaced callReplaced) {
        Logger2.withTag(TAG).debug("onCallReplacedEvent:::" + callReplaced);
        if (callIntent == null) {
            return;
        }
        callIntent.callIndex = callReplaced.callIndex;
        callIntent.peerUri = callReplaced.peerUri;
        callIntent.callMode = callReplaced.callMode;
        updateToolbarLayout(callIntent.callMode, callIntent.peerUri.getUri());
        if (conferenceView != null) {
            conferenceView.setLayoutStatus(LayoutStatus.LOCAL);
            conferenceView.requestLayout();
        }
        updateSpeakerphone(callReplaced.callMode);
    }

    /**
     * The limit dialog is shown only for an Activity context. Its message is formatted with the
     * limited count and available duration, and it cannot be cancelled.
     */
    @Override
    public void onConfereesLimitEvent(RtcCallEventListener.ConfereesLimit confereesLimit) {
        Logger2.withTag(TAG).debug("onConfereesLimitEvent:" + confereesLimit);
        if (confereesLimit == null) {
            return;
        }

        if (context instanceof Activity) {
            new IOSAlertDialog(context)
                    .build()
                    .setTitle(context.getString(com.obvovik.call.R.string.dialog_alert_title))
                    .setMessage(context.getString(com.obvovik.call.R.string.home_nemo_session_exceed_limit_time,
                            confereesLimit.limitedCount, confereesLimit.availableDuration))
                    .setPositiveButton(context.getString(com.obvovik.call.R.string.guide_i_got_it), null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Permanent and transient focus loss both record the same statistics event; other focus
     * changes do nothing.
     */
    @Override
    public void onOutputFocusChanged(RtcAudioOutputListener.OutputFocus outputFocus) {
        if (outputFocus == RtcAudioOutputListener.OutputFocus.LOSS ||
                outputFocus == RtcAudioOutputListener.OutputFocus.LOSS_TRANSIENT) {
            StatisticsUtil.onEvent("5416");
        }
    }

    /**
     * The hidden-side counterpart of refreshConferenceLayout, used by setOngoingVisible(false).
     */
    public void hideConferenceView() {
        if (conferenceView != null) {
            conferenceView.setToolbarShow(false);
        }
    }

    /**
     * 视频状态改变
     *
     * @param videoStatus 视频状态
     */
    @Override
    public void onVideoStatusChange(RtcCallStatusListener.VideoStatus videoStatus) {
        // The toolbar is passed along with the status and may be null before bindCallIntent or
        // after onDestroy.
        Logger2.withTag(TAG).debug("onVideoStatusChange:::" + videoStatus);
        if (videoStatusListener != null) {
            videoStatusListener.onStatusChanged(videoStatus, toolbar);
        }
    }

    @Override
    public void onWhiteBoardInfoChange(String infoJson) {
        Logger2.withTag(CallViewController.TAG).debug("onWhiteBoardInfoChange " + infoJson);
        // In observer mode the whiteboard is not drawn in the conference view, but the toolbar
        // buttons are still updated. callIntent must be set once a conference view exists.
        RtcWhiteBoardInfo info = JsonUtils.fromJson(infoJson, RtcWhiteBoardInfo.class);
        if (conferenceView != null && !RtcCallMode.CallMode_Observer.equals(callIntent.callMode)) {
            conferenceView.onWhiteBoardInfo(info);
        }

        if (toolbar != null) {
            updateWhiteBoardVisibility(info);
        }
    }


    /**
     * For info with code 200: type 1 hides the relevant toolbar buttons and the toolbar, type 0
     * shows the whiteboard button, and any other type changes nothing. For null info or another
     * code, the button is shown unless WhiteBoardManager's stored info still has code 200.
     */
    public void updateWhiteBoardVisibility(RtcWhiteBoardInfo info) {
        if (toolbar == null) {
            return;
        }

        if (info != null && info.code == 200) {
            if(info.type == 1){
                RtcUri localUri = RtcGlobalConfig.getLocalUri();
                // When the local user created the board, only the button for the board's own type
                // (draw or photo) is hidden. A board from anyone else hides the whiteboard button.
                if(localUri != null && localUri.getUri().equals(info.creator)){
                    //是自己画的白板
                    if(WhiteBoardManager.getInstance().getType() == WhiteBoardType.TYPE_DRAW){
                        toolbar.setWhiteBoardVisibility(View.GONE);
                    }else if(WhiteBoardManager.getInstance().getType() == WhiteBoardType.TYPE_PHOTO){
                        toolbar.setShareDrawVisibility(View.GONE);
                    }
                }else{
                    toolbar.setWhiteBoardVisibility(View.GONE);
                }
                //隐藏工具条
                setOngoingVisible(false);
                WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData().setMeetingId(RtcMeetingManager.INSTANCE.getMeetingId());
            }else if(info.type == 0){
                toolbar.setWhiteBoardVisibility(View.VISIBLE);
            }
            return;
        }
        RtcWhiteBoardInfo model = WhiteBoardManager.getInstance().getInfo();
        if (model != null && model.code == 200) {
            return;
        }
        toolbar.setWhiteBoardVisibility(View.VISIBLE);
    }

    /**
     * Assigns animator as a side effect. The caller must add the returned view to the container,
     * as sendBuzzer does.
     */
    public final OpenGLFragmentAnimationView createAnimationView() {
        OpenGLFragmentAnimationView animationView = new OpenGLFragmentAnimationView(context);
        animator = new FragmentAnimator(animationView);
        return animationView;
    }

    /**
     * The toolbar's actions come back to onUserAction through this controller.
     */
    public final Toolbar createToolbar() {
        Toolbar toolbar = new Toolbar(context);
        toolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.setActionListener(this);
        return toolbar;
    }

    /**
     * Builds the conference view for the local uri taken from
     * RtcWrapper.instance.getAccessToken(). It needs callIntent to be set and adds the view last,
     * on top of earlier children.
     */
    public final void createConferenceView() {
        String uid = RtcWrapper.instance.getAccessToken();
        conferenceView = new ConfereeViewGroup(context, new RtcUri(uid), cellConfig);
        conferenceView.setLocalAudioMute(false);//默认为未被静音状态
        conferenceView.setFrameCellClickListener(cellClickListener);
        conferenceView.setUserActionListener(createUserActionListener());
        conferenceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        conferenceView.setLayoutStatus(RtcCallMode.CallMode_Observer.equals(callIntent.callMode) ?
                LayoutStatus.OBSERVER : LayoutStatus.LOCAL);
        conferenceView.setCallMode(callMode);
        conferenceView.setOutgoingModule(RtcCallMode.CallMode_AudioOnly.equals(callMode));

        // Seeds the new view with the meeting's current conferees, so a rebuilt view shows people
        // who are already in the call.
        RtcConfereeLayouts conferees = RtcMeetingManager.INSTANCE.getMeetingConfereeLayouts();
        if (conferees != null) {
            conferenceView.updateConfereeLayouts(conferees.layouts, false);
        }
        container.addView(conferenceView);
    }

    public void addWhiteBoardCell(String peerUri, Bitmap bitmap){
        Logger2.withTag(CallViewController.TAG).debug("confereeViewGroup getWhiteBoardCellView: " + conferenceView);
        if (conferenceView != null){
            conferenceView.createPhotoCanvas(peerUri, bitmap);
        }
    }

    /**
     * Active-cell selection forces that layout on the call service, and peer selection cancels
     * that conferee. Both use the callService field.
     */
    public final com.baidu.duer.superapp.rtc.view.call.UserActionListener createUserActionListener() {
        return new com.baidu.duer.superapp.rtc.view.call.UserActionListener() {
            @Override
            public void onActiveCell(int layout) {
                callService.forceTargetLayout(layout);
            }

            @Override
            public void onPeerSelected(RtcUri uri) {
                callService.cancelConferee(uri);
            }
        };
    }

    /**
     * Reports onCallExit, which is separate from onCallEnd: this path leaves the screen without
     * going through finishCall.
     */
    public final void notifyBackPressed() {
        if (callControllerListener != null) {
            callControllerListener.onCallExit();
        }
    }

    /**
     * Sets voice-answer from the current callMode and clears the outgoing flag. It is a no-op
     * before the conference view exists.
     */
    public void onCreate() {

        int orientation = context.getResources().getConfiguration().orientation;
        Logger2.withTag(CallViewController.TAG).debug("onCreate: orientation=" + orientation);
        if (conferenceView != null) {
            conferenceView.setVoiceAnswer(RtcCallMode.CallMode_AudioOnly.equals(callMode));
            conferenceView.setOutgoingModule(false);
        }
    }

    /**
     * Posted by scheduleHideTask; when it runs, it hides the toolbar.
     */
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideToolbarDelayed();
        }
    };

    private void hideToolbarDelayed() {
        setOngoingVisible(false);
    }

    /**
     * Removing before posting restarts the timer, so only one hide is pending. 7000 ms means the
     * toolbar hides seven seconds after the last show.
     */
    public final void scheduleHideTask() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 7000L);
    }

    public final void cancelHideTask() {
        handler.removeCallbacks(hideTask);
    }

    /**
     * Showing the toolbar starts the seven-second auto-hide, and hiding cancels it. The volume bar
     * is hidden whenever a toolbar exists. The conference view is told in both cases, even with no
     * toolbar.
     */
    public final void setOngoingVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setToolbarVisible(visible, false);
            if (visible) {
                scheduleHideTask();
            } else {
                cancelHideTask();
            }
            toolbar.setVolumeBarVisible(false);
        }

        if (visible) {
            refreshConferenceLayout();
        } else {
            hideConferenceView();
        }
    }

    /**
     * Stops any running animation first so repeated buzzers start over. It then configures the
     * region, frame rate, cell grid, loop count and drawable before starting.
     */
    public final void startBuzzerAnimation() {
        if (animator != null) {
            animator.stop();
            animator.setRegion(-0.25f, 0.25f, 0.25f, 0.25f, -0.25f, -0.25f, 0.25f, -0.25f);
            animator.setFrameRate(12);
            animator.setCells(4, 4, 12);
            animator.setLoopCount(3);
            animator.setDrawable(com.obvovik.call.R.drawable.buzzer_animation);
            animator.start();
        }
    }

    public final void stopBuzzerAnimation() {
        if (animator != null) {
            animator.stop();
        }
    }

    /**
     * Reads the same "key_call_intent" key that showAddConferenceWithIntent stores, and passes the
     * value on unchecked.
     */
    public final void startMeetingFromBundle(Bundle args) {
        RtcCallIntent newIntent = (RtcCallIntent) args.getParcelable("key_call_intent");
        startMeetingFromIntent(newIntent);
    }

    /**
     * Mutes or unmutes the speaker stream. Unmuting also hides the toolbar top area, as
     * setMicMuted does.
     */
    public void setMuteState(boolean muted) {
        StreamController streamController = RtcWrapper.instance.getAudioHelper();
        if (streamController != null) {
            streamController.setSpeakerMute(muted);
        }
        if (!muted && toolbar != null) {
            toolbar.setTopAreaVisible(false);
        }
    }

    /**
     * onCallEnd is reported by finishCall and by the no-permission branch of returnToCall;
     * onCallExit is reported by notifyBackPressed.
     */
    public interface CallControllerListener {
        void onCallEnd();
        void onCallExit();
    }
}
