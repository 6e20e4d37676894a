/*
 * Shows an incoming-call screen that rings, vibrates and lets the user accept with video, accept
 * with voice only, or reject, then passes the first chosen action to the hosting activity. The
 * caller is a contact or a device taken from the fragment arguments and refreshed from a local
 * lookup; its name, avatar and a blurred full-screen background are drawn from it. Once the bound
 * service connects, the fragment either asks it for avatar info or writes the known avatar into
 * the call record. Replies come back through a Messenger handler that refreshes the image and
 * updates the record. Two broadcast receivers follow headset plugging and ringer-mode changes
 * while the view exists, and EventBus call-state events stop the alert or update a device avatar.
 */
package com.valvirex.vulture.business.call;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.XYBaseFragment;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.view.UserActionListener;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.RingUtil;
import com.valvirex.vulture.utils.SafeHandler;
import com.valvirex.vulture.utils.glide.BitmapTarget;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionManager;
import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.bumptech.glide.request.transition.Transition;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫邀请Fragment
 */
public class CallIncomingFragment extends XYBaseFragment implements AudioManager.OnAudioFocusChangeListener {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallIncomingFragment");

    private TextView mTextViewIncomingAddress;
    private View mButtonAccept;
    private View mButtonReject;
    private View mButtonVoiceAccept;
    public ImageLoader imageLoader;
    private TextView mTextViewIncomingTips;
    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;
    private BroadcastReceiver mReceiver;// 监听耳机插拔状态
    private UserActionListener mUserActionListener;
    /**
     * Set by the first sendAction call and never cleared; after that, every later action is
     * dropped and onResume no longer restarts vibration.
     */
    private volatile boolean actionSended;

    /**
     * Set once call state 3 has stopped the ring and vibration.
     */
    private boolean ringStopped;

    /**
     * Caller when the call comes from a person, set in setArguments; when present it takes
     * precedence over device in every branch that checks both.
     */
    private UserProfile contact;

    private UserDevice device;
    /**
     * Defaults to audio-video, but onCreate replaces it with the key_callmode parcelable whenever
     * arguments exist, which can leave it null; a null value selects the audio-only tip text.
     */
    private CallMode callMode = CallMode.CallMode_AudioVideo;

    private View buttonArea;
    private View callDefaultMask;
    private ImageView callIncomeBg;
    private DeviceAvatarView avatar;
    private RingChangeReceiver ringChangeReceiver;

    /**
     * Wraps the system Vibrator obtained in onAttach; every start and stop in the fragment goes
     * through the single instance held in vManager.
     */
    private static class VibrateManager {
        private Vibrator vibrator;

        VibrateManager(Vibrator vibrator) {
            this.vibrator = vibrator;
        }

        void startVibrateIncommingCall() {
            if (vibrator.hasVibrator()) {
                // Timings alternate off and on in milliseconds. Repeat index 1 loops back to the
                // first 2000 ms buzz, so after the initial 1000 ms wait the phone buzzes 2 s and
                // pauses 1 s until stopVibrate cancels it. At each wrap, the last 2000 ms buzz
                // runs straight into the one at index 1.
                long[] pattern = {1000, 2000, 1000, 2000, 1000, 2000};
                vibrator.vibrate(pattern, 1);
            }
        }

        void stopVibrate() {
            vibrator.cancel();
        }
    }

    private VibrateManager vManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        // The host activity must implement UserActionListener, or this cast throws; sendAction
        // reports every user choice through it.
        mUserActionListener = (UserActionListener) activity;
        // The vibrator is fetched here, before the view exists, so vManager is non-null for
        // callbacks that use it unguarded, such as onStop and sendAction.
        vManager = new VibrateManager(
                (android.os.Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so call-state events can arrive before or
        // after the view exists; onCallStateEvent null-checks the views it touches.
        EventBus.getDefault().register(this);
        StatisticsUtil.onEvent("c0200800025");
        Bundle bundle = getArguments();
        // Without arguments, callMode keeps its audio-video default.
        if (null != bundle) {
            callMode = bundle.getParcelable("key_callmode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResLayoutId(), container, false);
        mButtonAccept = view.findViewById(R.id.conn_mt_answer_btn);
        mButtonVoiceAccept = view.findViewById(R.id.conn_mt_voice_answer_btn);
        mButtonReject = view.findViewById(R.id.conn_mt_endcall_btn);
        avatar = (DeviceAvatarView) view.findViewById(R.id.avatar);
        // Both receivers are registered on the activity and unregistered in onDestroyView. They
        // act only once mAudioManager is set further down, so in auto-answer mode they do nothing.
        registerHeadsetPlugReceiver();
        registerRingChangeReceiver();

        mTextViewIncomingAddress = (TextView) view.findViewById(R.id.conn_mt_dial_from_text);
        mTextViewIncomingTips = (TextView) view.findViewById(R.id.conn_mt_dial_from_tips_text);

        callDefaultMask = view.findViewById(R.id.call_default_mask);
        buttonArea = view.findViewById(R.id.call_button_area);
        callIncomeBg = (ImageView) view.findViewById(R.id.call_default_bg);

        // The full incoming-call text is shown only for audio-video mode on a non-speaker device.
        // For example, audio-video on a speaker device, or a null callMode, shows the audio-only
        // text.
        if (CallMode.CallMode_AudioVideo.equals(callMode) && !ShowDeviceFilter.isSpeakerType()) {
            mTextViewIncomingTips.setText(R.string.incoming_call);
        } else {
            mTextViewIncomingTips.setText(R.string.incoming_call_audio_only);
        }

        String callName = "";// 呼叫方

        // The argument object is replaced by the locally stored profile when the lookup returns
        // one; on null or an exception, the argument object is kept.
        if (contact != null) {
            try {
                UserProfile contactById = ServiceGetter.get().getContactById(contact.getId());
                if (contactById != null) {
                    contact = contactById;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callName = contact.getDisplayName();
            // People use device type 0, while the device branch passes the device's own type.
            avatar.setDeviceType(0);
            avatar.setAvatarUrl(contact.getProfilePicture());
            setCallBg(false);
        } else if (device != null) {
            try {
                UserDevice queryDeviceById = ServiceGetter.get().getDeviceById(device.getId());
                if (queryDeviceById != null) {
                    device = queryDeviceById;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callName = device.getDisplayName();
            avatar.setDeviceType(device.getDeviceType());
            avatar.setAvatarUrl(device.getAvatar());
            setCallBg(true);
        }

        mTextViewIncomingAddress.setText(callName);

        // Auto-answer sends action 1 at once and skips wiring the buttons, fetching the
        // AudioManager and ringing, so nothing rings and the buttons have no listeners.
        if (new DebuggingPreferences(getActivity()).isAutoAnswer()) {
            sendAction(1);
        } else {
            mButtonAccept.setOnClickListener(v -> {
                String[] permissions = new String[] {
                        "android.permission.RECORD_AUDIO"
                };
                // Video accept needs RECORD_AUDIO. When nothing is denied, the accept steps run
                // directly; otherwise the same steps run from onGranted after the request.
                boolean b = PermissionUtil.getDeniedPermissions(getContext(), permissions).length == 0;
                if (b) {
                    // Records the accept scene and the tap time in the shared
                    // CallRecordReport.CALL_PROPERTY before sending action 37.
                    CallRecordReport.CALL_PROPERTY.scene = "income_accept";
                    CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
                    sendAction(37);
                    EventBus.getDefault().post(new StatIncreaseEvent("11963"));
                } else {
                    PermissionUtil.checkAndRequestPermissions(ActivityLifecycleManager.getInstance().getLastActivity(),
                            permissions, new PermissionCallback() {
                                @Override
                                public void onGranted(String[] permissions) {
                                    CallRecordReport.CALL_PROPERTY.scene = "income_accept";
                                    CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
                                    sendAction(37);
                                    EventBus.getDefault().post(new StatIncreaseEvent("11963"));
                                }
                                @Override
                                public void onDenied(String[] permissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
                                    // The denied handler is given a reject listener. In addition,
                                    // if no permission is permanently denied, the call is rejected
                                    // at once; repeated rejects are harmless because sendAction
                                    // ignores all but the first.
                                    PermissionManager.getInstance().handleDeniedPermissions(getActivity(), permissions,
                                            v -> onActionReject());
                                    if (PermissionUtil
                                            .getAlwaysDeniedPermissions(BaseApplication.getAppContext(), permissions).length == 0) {
                                        onActionReject();
                                    }
                                }

                                @Override
                                public void showRationale(String[] permissions) {
                                    // Passes this same callback on, so a later grant or denial
                                    // comes back here, with onActionReject as the fallback
                                    // listener.
                                    PermissionManager.getInstance().handleRationalePermissions(getActivity(), permissions,
                                            this, v -> onActionReject());
                                }
                            });
                }
            });
            // Voice-only accept sends action 35 without any permission check.
            mButtonVoiceAccept.setOnClickListener(v -> {
                sendAction(35);
                EventBus.getDefault().post(new StatIncreaseEvent("11966"));
            });
            mButtonReject.setOnClickListener(v -> {
                onActionReject();
                EventBus.getDefault().post(new StatIncreaseEvent("11964"));
            });
            // Fetched only in the manual path, and it must be set before beginToRingAndVibrate,
            // which uses it unguarded.
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            beginToRingAndVibrate();
        }
        return view;
    }

    /**
     * Gives up audio focus before reporting action 0, which both the reject button and the
     * permission-denial paths use.
     */
    private void onActionReject() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        sendAction(0);
    }

    /**
     * Speaker-type devices get their own layout; the chosen layout must provide the ids looked up
     * in onCreateView.
     */
    private int getResLayoutId() {
        if (!ShowDeviceFilter.isSpeakerType()) {
            return R.layout.callincoming_fragment;
        } else {
            return R.layout.callincoming_fragment_speaker;
        }
    }

    /**
     * isNemo selects the device avatar and the avatar view's default device image; otherwise the
     * contact picture and the default head drawable are used. A missing caller leaves the URL
     * empty.
     */
    private void setCallBg(boolean isNemo) {
        DisplayMetrics dm = new DisplayMetrics();
        int defaultImageRes;
        String url = "";
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (isNemo) {
            defaultImageRes = avatar.getDefaultDeviceImage();
            if (device != null) {
                url = device.getAvatar();
            }
        } else {
            defaultImageRes = R.drawable.defalut_head;
            if (contact != null) {
                url = contact.getProfilePicture();
            }
        }
        // Uses blur radius 25 and a portrait-shaped target: the shorter screen side becomes the
        // width and the longer side the height. So a 1920x1080 landscape display still requests
        // 1080x1920.
        GlideHelper.setBlurImageResource(getActivity(), url, 25f, Math.min(dm.widthPixels, dm.heightPixels),
                Math.max(dm.widthPixels, dm.heightPixels), defaultImageRes, new BitmapTarget() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callIncomeBg.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On load failure the default resource itself is blurred into the
                        // background view, so an empty or broken URL still yields a background.
                        GlideHelper.setBlurImageResource(callIncomeBg, defaultImageRes, 25f);
                    }
                });
    }

    /**
     * Called from CallHandler with the avatar returned by the service; an empty URL leaves the
     * current images unchanged.
     */
    private void refreshImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (contact != null) {
            avatar.setDeviceType(0);
            avatar.setAvatarUrl(url);
            // The URL is stored on the contact before setCallBg runs, because setCallBg reads the
            // picture from contact for the background.
            contact.setProfilePicture(url);
            setCallBg(false);
        } else if (device != null) {
            try {
                UserDevice queryDeviceById = ServiceGetter.get().getDeviceById(device.getId());
                if (queryDeviceById != null) {
                    device = queryDeviceById;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            avatar.setDeviceType(device.getDeviceType());
            // For devices the URL is not written back to device, so setCallBg builds the
            // background from the device's stored avatar while the avatar view shows url.
            avatar.setAvatarUrl(url);
            setCallBg(true);
        }
    }

    @Override
    protected void onServiceConnected(IServiceAIDL service) {
        super.onServiceConnected(service);
        try {
            // For a contact with a phone number, a missing picture means asking the service for
            // call URL info, whose reply reaches CallHandler. A known picture is written straight
            // into the call record. Without a phone number, neither happens.
            if (contact != null) {
                if (TextUtils.isEmpty(contact.getProfilePicture()) && !TextUtils.isEmpty(contact.getCellPhone())) {
                    service.getCallUrlInfo(contact.getCellPhone(), 0);
                } else if (!TextUtils.isEmpty(contact.getProfilePicture())
                        && !TextUtils.isEmpty(contact.getCellPhone())) {
                    queryOrUpdateCallRecord(contact.getCellPhone(), contact.getProfilePicture());
                }
            } else if (device != null) {
                try {
                    // A device missing from the local store triggers a remote info request, and
                    // the argument device is kept for the rest of this method.
                    UserDevice queryDeviceById = ServiceGetter.get().getDeviceById(device.getId());
                    if (queryDeviceById != null) {
                        device = queryDeviceById;
                    } else {
                        // 本地查不到该设备时，向服务查询远端信息
                        ServiceGetter.get().getRemoteUriInfo(String.valueOf(device.getId()), false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(device.getAvatar()) && !TextUtils.isEmpty(device.getNemoNumber())) {
                    service.getCallUrlInfo(device.getNemoNumber(), 0);
                } else if (!TextUtils.isEmpty(device.getAvatar()) && !TextUtils.isEmpty(device.getNemoNumber())) {
                    queryOrUpdateCallRecord(device.getNemoNumber(), device.getAvatar());
                }
                // Refreshes the caller name, which may have changed after the local lookup.
                mTextViewIncomingAddress.setText(device.getDisplayName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Messenger getMessenger() {
        // Each call builds a new Messenger around a fresh CallHandler that is given this fragment
        // as its reference.
        return new Messenger(new CallHandler(this));
    }

    private static final class CallHandler extends SafeHandler<CallIncomingFragment> {
        private CallHandler(CallIncomingFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(CallIncomingFragment ref, Message msg) {
            // Only the call URL info reply, what 4600 with arg1 200, is handled; all other
            // messages are ignored.
            if (4600 == msg.what) {
                if (msg.arg1 == 200) {
                    CallUrlInfoRestData restData = (CallUrlInfoRestData) msg.obj;
                    // An ADMIN-owned avatar on a NEMO number (type compared case-insensitively) is
                    // not shown: refreshImage gets an empty string and returns. The record update
                    // below still runs.
                    if ("ADMIN".equals(restData.getAvatarOwner())
                            && restData.getNumberType().equalsIgnoreCase("NEMO")) {
                        ref.refreshImage("");
                    } else {
                        ref.refreshImage(restData.getAvatar());
                    }
                    ref.queryOrUpdateCallRecord(restData.getDialNumber(), restData);
                }
            }
        }
    }

    /**
     * Loads the record for dialNumber through the service, or builds a new one tied to the current
     * contact (SOFT URI) or device (HARD URI), then sets its picture and saves it. Does nothing
     * while the service is not bound.
     */
    private void queryOrUpdateCallRecord(String dialNumber, CallUrlInfoRestData info) {
        if (null == getAIDLService()) {
            return;
        }
        LOGGER.info("queryOrUpdateCallRecord#" + info);
        try {
            CallRecord record = getAIDLService().getCallRecordByNumber(dialNumber);
            if (null == record) {
                record = new CallRecord();
                record.setDailNumber(info.getDialNumber());
                if (null != contact) {
                    record.setRemoteUrl(RemoteUri.generateUri(String.valueOf(contact.getId()), DeviceType.SOFT));
                } else if (null != device) {
                    record.setRemoteUrl(RemoteUri.generateUri(String.valueOf(device.getId()), DeviceType.HARD));
                }
            }
            // For a NEMO number type in any letter case, the picture is cleared unless the owner
            // is exactly NEMO. For example, type nemo with owner ADMIN stores an empty URL, while
            // any other type stores the avatar.
            if (info.getNumberType().equalsIgnoreCase("NEMO")
                    && !"NEMO".equals(info.getAvatarOwner())) {
                record.setUserPictureUrl("");
            } else {
                record.setUserPictureUrl(info.getAvatar());
            }
            getAIDLService().saveOrUpdateCallRecord(record);
        } catch (RemoteException e) {
            L.e("aidl error", e);
        }

    }

    /**
     * Overload for an avatar that is already known: a new record gets only the dial number and
     * picture, with no remote URI.
     */
    private void queryOrUpdateCallRecord(String dialNumber, String avatar) {
        if (null == getAIDLService()) {
            return;
        }
        try {
            LOGGER.info("queryOrUpdateCallRecord# avatar:" + avatar);
            CallRecord record = getAIDLService().getCallRecordByNumber(dialNumber);
            if (null == record) {
                record = new CallRecord();
                record.setDailNumber(dialNumber);
            }
            record.setUserPictureUrl(avatar);
            LOGGER.info("queryOrUpdateCallRecord# record:" + record);
            getAIDLService().saveOrUpdateCallRecord(record);
        } catch (RemoteException e) {
            L.e("aidl error", e);
        }
    }

    /**
     * Does its work only once per fragment. The first caller sets actionSended, disables all three
     * buttons, stops vibration and releases the ringtone before telling the activity; any later
     * call returns at once. Synchronization makes the check and the set of the flag atomic.
     */
    private synchronized void sendAction(int action) {
        if (actionSended) {
            return;
        }
        actionSended = true;
        disableButtons();
        vManager.stopVibrate();
        releaseRingtone();

        // The second argument is always null here.
        mUserActionListener.onUserAction(action, null);
    }

    private void disableButtons() {
        mButtonReject.setEnabled(false);
        mButtonAccept.setEnabled(false);
        mButtonVoiceAccept.setEnabled(false);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Expects a non-null bundle. Either value may be absent; if both are missing, no caller
        // name or avatar is shown.
        contact = (UserProfile) args.get("key_contact");
        device = (UserDevice) args.get("key_device");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mMediaPlayer) {
            // Pausing keeps the player so onResume can continue it; onStop, by contrast, releases
            // it.
            mMediaPlayer.pause();
        }
        if (vManager != null) {
            vManager.stopVibrate();
        }
    }

    /**
     * Resumes what onPause paused. Vibration restarts unless the ringer is silent, an action was
     * sent or call state 3 stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After onStop or sendAction the player is null, so the ring does not come back on resume.
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
        }
        if (vManager != null && mAudioManager != null && !actionSended && !ringStopped
                && mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            vManager.startVibrateIncommingCall();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback first; reset and release then free the player if releaseRingtone has not
        // already done so.
        stopMediaPlayer();
        if (null != mMediaPlayer) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Tear-down mirrors the registrations in onCreateView and the focus request in
        // beginToRingAndVibrate.
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
        if (null != mReceiver) {
            getActivity().unregisterReceiver(mReceiver);
        }
        if (ringChangeReceiver != null) {
            getActivity().unregisterReceiver(ringChangeReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Releases the player rather than pausing it, so a stop ends the ring for good while the
        // fragment lives on; vibration can still be restarted by onResume.
        releaseRingtone();
        vManager.stopVibrate();
        super.onStop();
    }

    // 开始响铃和震动
    protected void beginToRingAndVibrate() {
        L.d("CallIncomingFragment, beginToRing.");
        // 请求音频焦点
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // 默认扬声器
        if (mAudioManager.isWiredHeadsetOn()) {
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            mAudioManager.setSpeakerphoneOn(true);
        }

        // create can return null, which the silent and vibrate cases below check for.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ring_new);

        // 处理各种模式下的铃声和震动
        int ringMode = mAudioManager.getRingerMode();
        L.i("CallIncomingFragment,beginToRing, ringMode:" + ringMode);
        // Silent mode gives neither sound nor vibration, vibrate mode stops the prepared player
        // and only vibrates, and normal mode rings and vibrates. Any other mode value does
        // neither.
        switch (ringMode) {
        case AudioManager.RINGER_MODE_SILENT:
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
            }
            if (vManager != null) {
                vManager.stopVibrate();
            }
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
            }
            vManager.startVibrateIncommingCall();
            break;
        case AudioManager.RINGER_MODE_NORMAL:
            RingUtil.playRing(mMediaPlayer);
            vManager.startVibrateIncommingCall();
            break;
        }
    }

    private void stopMediaPlayer() {
        // Stops without releasing, so the player object stays in mMediaPlayer.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    // 结束响铃
    protected void releaseRingtone() {
        L.i("CallIncomingFragment, releaseRingtone.");
        // Nulling the field after release keeps later lifecycle calls from touching a released
        // player.
        if (mMediaPlayer != null) {
            L.d("CallIncomingFragment, releaseRingtone. mMediaPlayer not null.");
            RingUtil.releaseRingtone(mMediaPlayer);
            mMediaPlayer = null;
        }
    }

    private void registerHeadsetPlugReceiver() {
        mReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    private void registerRingChangeReceiver() {
        ringChangeReceiver = new RingChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getActivity().registerReceiver(ringChangeReceiver, intentFilter);
    }

    /**
     * Repeats the ringer-mode handling of beginToRingAndVibrate when the mode changes during the
     * call; it is ignored until mAudioManager is set.
     */
    private class RingChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action) && mAudioManager != null) {
                // 处理各种模式下的铃声和震动
                int ringMode = mAudioManager.getRingerMode();
                L.i("CallIncomingFragment ringChange,mode:" + ringMode);
                switch (ringMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    if (null != mMediaPlayer) {
                        mMediaPlayer.stop();
                    }
                    if (vManager != null) {
                        vManager.stopVibrate();
                    }
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (null != mMediaPlayer) {
                        mMediaPlayer.stop();
                    }
                    if (vManager != null) {
                        vManager.startVibrateIncommingCall();
                    }
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    // A stopped MediaPlayer cannot simply start again, so an existing idle player
                    // is released, recreated and started. If the player is already null, after an
                    // action or onStop, no ring is recreated, but vibration still starts.
                    if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.release();
                        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ring_new);
                        if (null != mMediaPlayer) {
                            mMediaPlayer.start();
                        }
                    }
                    if (vManager != null) {
                        vManager.startVibrateIncommingCall();
                    }
                    break;
                }
            }
        }
    }

    private class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The state extra is 1 for plugged and 0 for unplugged; other values, and intents
                // without the extra, change nothing.
                if (intent.hasExtra("state") && mAudioManager != null) {
                    int extraData = intent.getIntExtra("state", 0);
                    if (extraData == 1) {
                        mAudioManager.setSpeakerphoneOn(false);
                    } else if (extraData == 0) {
                        mAudioManager.setSpeakerphoneOn(true);
                    }
                }
            }
        }
    }

    // AudioManager.OnAudioFocusChangeListener Callback
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Delivered on the main thread, so views may be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (null == event) {
            return;
        }
        // State 3 silences the alert without releasing the player and sets ringStopped. It shows
        // the mask on non-speaker devices and hides the buttons.
        if (event.getState() == 3) {
            // 先停掉 铃声
            stopMediaPlayer();
            ringStopped = true;

            // 停掉震动
            if (null != vManager) {
                vManager.stopVibrate();
            }
            if (!ShowDeviceFilter.isSpeakerType() && callDefaultMask != null) {
                callDefaultMask.setVisibility(View.VISIBLE);
            }
            if (buttonArea != null) {
                buttonArea.setVisibility(View.GONE);
            }
        } else if (event.getState() == 1) {
            Message message = (Message) event.getObject();
            // State 1 carries a Message. Only arg1 4321 with a UserDevice whose id matches the
            // current device updates the avatar and background; a contact call ignores it because
            // device is null.
            if (avatar == null || device == null || message == null || message.obj == null
                    || message.arg1 != 4321) {
                return;
            }
            if (message.obj instanceof UserDevice) {
                UserDevice targetDevice = (UserDevice) message.obj;
                if (device.getId() == targetDevice.getId()) {
                    avatar.setAvatarUrl(targetDevice.getAvatar(), targetDevice.getDeviceType());
                    // The new avatar is stored on device first, because setCallBg reads the URL
                    // from it.
                    device.setAvatar(targetDevice.getAvatar());
                    setCallBg(true);
                }
            }
        }
    }
}
