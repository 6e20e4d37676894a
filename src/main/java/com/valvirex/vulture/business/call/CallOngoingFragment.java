/*
 * Runs the screen shown while a call is in progress. It shows the callee's name and avatar and a
 * running elapsed-time label, and it sends hang-up, speaker and mute taps to the host activity as
 * numbered actions. Contact or device data arrives through setArguments; onCreateView then
 * refreshes it from the bound service, draws a blurred background in audio-only mode and starts
 * the timer. Later profile or device updates arrive as EventBus call-state events and replace the
 * shown data only when the id matches. A disconnect event shows the background and mask and hides
 * the hang-up button.
 */
package com.valvirex.vulture.business.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.base.XYBaseFragment;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.utils.CallTimer;
import com.valvirex.vulture.business.call.view.UserActionListener;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.SafeHandler;
import com.valvirex.vulture.utils.glide.BitmapTarget;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.bumptech.glide.request.transition.Transition;
import com.obvovik.call.R;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫进行中界面
 *
 */
public class CallOngoingFragment extends XYBaseFragment {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallOngoingFragment");

    /**
     * 拨打
     */
    private UserActionListener mUserActionListener;

    private TextView mCallTime;

    /**
     * Hidden when a disconnect event arrives, so the call cannot be cancelled twice.
     */
    private View mButtonCancel;

    /**
     * 通话时间计算
     */
    CallTimer callTimer;

    private TextView mTextCalleeName;
    private TextView mTextCallTips;

    private DeviceAvatarView avatar;
    private ImageView callDefaultBg;
    private View callDefaultMask;
    private boolean isPause = false;
    /**
     * Filled only by setArguments and may be null; when both are set, setView and
     * onServiceConnected use the contact and ignore the device.
     */
    private UserProfile contact;
    private UserDevice device;
    /**
     * 扬声器相关
     */
    private boolean mSpeakerModeState;
    private ImageView switchSpeakerView;

    /**
     * 麦克风相关
     */
    private boolean mMicModeState = true;
    private ImageView switchMuteView;

    /**
     * Counts timer ticks for this fragment instance only, starting from zero; timerCounter formats
     * it as seconds.
     */
    private long ongoingTime; //仅计算当次通话时长

    /**
     * Handed to CallTimer in onCreate; each run advances the counter by one and redraws the label.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timerCounter();
        }
    };
    public ImageLoader imageLoader;

    /**
     * Splits the tick count into hours, minutes and seconds. For example, 3725 gives hour 1,
     * minute 62 % 60 = 2 and second 5, which shows as "01:02:05". It writes to mCallTime, so the
     * view must already be found; initView starts the timer only after that.
     */
    private void timerCounter() {
        ongoingTime++;

        long hour = ongoingTime / 3600;
        long minute = ongoingTime / 60;
        minute = minute % 60;
        long second = ongoingTime % 60;

        String time = formatShowTime(hour, minute, second);

        mCallTime.setText(time);

    }

    /**
     * Leaves the hour out while it is zero, so 0, 5, 9 gives "05:09". Each part is padded to two
     * digits only when below 10, so 12 hours shows as "12" and 100 hours prints all three digits.
     */
    private String formatShowTime(long hour, long minute, long second) {
        StringBuffer concat = new StringBuffer();
        if(hour != 0){
            if(hour<10){
                concat.append("0");
            }
            concat.append(hour+"");
            concat.append(":");
        }
        if (minute<10){
            concat.append("0");
            concat.append(minute+"");
        }else{
            concat.append(minute+"");
        }
        concat.append(":");
        if (second<10){
            concat.append("0");
            concat.append(second+"");
        }else{
            concat.append(second+"");
        }
        return concat.toString();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LOGGER.info("onAttach");
        imageLoader = ImageLoader.getInstance();
        // The host activity must implement UserActionListener; any other activity makes this cast
        // throw ClassCastException.
        mUserActionListener = (UserActionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.info("onCreate");
        // Paired with the unregister in onDestroy; EventBus throws if the same object is
        // registered twice.
        EventBus.getDefault().register(this);
        // Created here, before onCreateView, because initView calls callTimer.start and would fail
        // on a null timer.
        callTimer = new CallTimer(timerRunnable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.call_ongoing_fragment_speaker, container, false);
        // initView reads contact and device, so setArguments must run before the view is created
        // or the name and avatar stay empty.
        initView(layout);
        getNewDateFromServer();
        return layout;
    }

    private void initView(View layout) {
        //btn
        mButtonCancel = layout.findViewById(R.id.cancel_btn);
        avatar = (DeviceAvatarView) layout.findViewById(R.id.avatar);
        // Action 3 with no data asks the host to cancel the call.
        mButtonCancel.setOnClickListener(v -> mUserActionListener.onUserAction(3, null));

        //text
        mTextCalleeName = (TextView) layout.findViewById(R.id.callee_name);
        mTextCallTips = (TextView) layout.findViewById(R.id.call_tips);
        mCallTime = (TextView) layout.findViewById(R.id.call_time);
        callDefaultBg = (ImageView) layout.findViewById(R.id.call_default_bg);
        callDefaultMask = layout.findViewById(R.id.call_default_mask);

        //扬声器切换
        switchSpeakerView = (ImageView) layout.findViewById(R.id.switch_speaker_button);
        switchMuteView = (ImageView) layout.findViewById(R.id.switch_mute_button);
        // Applies any state that setSpeakerMute or setMicEnable stored before the view existed,
        // since those methods skip the icon while the buttons are null.
        setToolbarSpeakerOnState(mSpeakerModeState);
        setToolbarMuteOnState(mMicModeState);

        // Passes the current state, so the equality check in setSpeakerBtnState always passes and
        // each tap toggles.
        switchSpeakerView.setOnClickListener(v -> setSpeakerBtnState(mSpeakerModeState));

        switchMuteView.setOnClickListener(v -> {
            LOGGER.info("mMicMuteView.OnClick");
            setMuteBtnState(mMicModeState);
        });

        setView();

        mTextCallTips.setText(R.string.call_ongoing);
        // Started only after every view is found and the callee is drawn.
        callTimer.start(1000);
    }

    /**
     * 通话模式
     * @param isDevice
     */
    private void setCallBg(boolean isDevice) {
        //仅当音频承载模式下设置背景
        if(CallIntent.getCallMode(getActivity().getIntent()) == CallMode.CallMode_AudioOnly) {
            // The screen size sets the blur target, with the larger side first and the smaller
            // second: 1080x1920 gives 1920 then 1080.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Stays empty when the device or contact is null.
            String url = "";
            final int errorId;
            // Both device branches use the avatar view's default device image as the error image;
            // the contact branch uses the default head drawable.
            if (isDevice) {
                if (device != null) {
                    url = device.getAvatar();
                    errorId = avatar.getDefaultDeviceImage();
                } else {
                    errorId = avatar.getDefaultDeviceImage();
                }
            } else {
                errorId = R.drawable.defalut_head;
                if (contact != null) {
                    url = contact.getProfilePicture();
                }
            }
            // Radius 25 is used on both the success path and the failure path, so the fallback
            // image looks the same as a loaded one.
            GlideHelper.setBlurImageResource(getActivity(), url, 25, Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels), errorId, new BitmapTarget() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callDefaultBg.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the error resource is blurred straight into the
                            // background view.
                            GlideHelper.setBlurImageResource(callDefaultBg, errorId, 25);
                            LOGGER.info("onLoadFailed");
                        }
                    });
        }else {
            // In modes other than audio-only the background is hidden entirely.
            callDefaultBg.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only when the argument matches the current state, so a stale value does nothing.
     * Action 6 carries no data, so the host must track the mic state itself.
     */
    private void setMuteBtnState(boolean micEnable) {
        LOGGER.info("setMuteBtnState::micEnable::" + micEnable);
        if (mMicModeState == micEnable){
            mMicModeState = !mMicModeState;
            setToolbarMuteOnState(mMicModeState);
            mUserActionListener.onUserAction(6, null);
        }
    }

    /**
     * true shows the microphone icon and false shows the muted one.
     */
    public void setToolbarMuteOnState(boolean micOn) {
        if (micOn) {
            updateButtonState(switchMuteView, R.drawable.call_in_microphone, micOn);
        } else {
            updateButtonState(switchMuteView, R.drawable.call_in_microphone_mute, micOn);
        }
    }
    /**
     * 从服务器重新拉取数据
     */
    private void getNewDateFromServer() {
        // Either request or both may be sent; the flag tells the service whether the id is a
        // contact's id or a device's id.
        if(contact != null){
            getRemoteUriInfo(contact.getId(), true);
        }
        if(device != null){
            getRemoteUriInfo(device.getId(), false);
        }
    }

    private void getRemoteUriInfo(long id, boolean isContact) {
        try {
            // When no service is bound the refresh is skipped silently; a RemoteException is only
            // printed.
            if(ServiceGetter.get() == null)
                return;
            ServiceGetter.get().getRemoteUriInfo(String.valueOf(id), isContact, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent == null) {
            return;
        }
        // State 3 is treated as a disconnect. The null checks cover an event that arrives before
        // onCreateView has found the views.
        if (callStateEvent.getState() == 3) {
            LOGGER.info("callDisconnect");
            // Speaker-type hardware keeps the background and mask hidden.
            if(!ShowDeviceFilter.isSpeakerType()) { //小鱼音箱不显示加载中背景
                if (callDefaultBg != null) {
                    callDefaultBg.setVisibility(View.VISIBLE);
                }
                if (callDefaultMask != null) {
                    callDefaultMask.setVisibility(View.VISIBLE);
                }
            }
            if (mButtonCancel != null) {
                mButtonCancel.setVisibility(View.GONE);
            }
        }else if(callStateEvent.getState() == 1){
            // For state 1 the event object must be a Message, or this cast throws. Only arg1 4321
            // is handled. A UserProfile or UserDevice is applied only when its id equals the
            // current contact's or device's id; other ids are ignored.
            Message message = (Message)callStateEvent.getObject();
            LOGGER.info("==yy======message===>"+ message);
            if(message != null && message.obj != null) {
                if(message.arg1 == 4321){
                    if(message.obj instanceof UserProfile){
                        UserProfile userProfile = (UserProfile)message.obj;
                        if(contact != null && contact.getId() == userProfile.getId()){
                            contact = userProfile;
                            // Contacts are always drawn with device type 0.
                            avatar.setDeviceType(0);
                            avatar.setAvatarUrl(contact.getProfilePicture());
                            mTextCalleeName.setText(contact.getDisplayName());
                        }
                    }
                    if(message.obj instanceof UserDevice){
                        UserDevice userDevice = (UserDevice) message.obj;
                        if(device != null && device.getId() == userDevice.getId()){
                            device = userDevice;
                            LOGGER.info("==yy======message===>" + userDevice.getDisplayName() + " getDeviceType: "
                                    + userDevice.getDeviceType());
                            avatar.setDeviceType(userDevice.getDeviceType());
                            avatar.setAvatarUrl(userDevice.getAvatar());
                            mTextCalleeName.setText(userDevice.getDisplayName());
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, with the state false a tap passes false, the state becomes true, and the
     * earpiece icon is shown. Action 26 then carries true under key_call_speaker_mode_flag.
     */
    public void setSpeakerBtnState(boolean speakerMute) {
        LOGGER.info("setSpeakerBtnState:::" + speakerMute);
        if (mSpeakerModeState == speakerMute){
            mSpeakerModeState = !mSpeakerModeState;
            setToolbarSpeakerOnState(mSpeakerModeState);
            Bundle data = new Bundle();
            data.putBoolean("key_call_speaker_mode_flag", mSpeakerModeState);
            mUserActionListener.onUserAction(26, data);
        }
    }

    /**
     * true shows the earpiece icon and false shows the handsfree icon.
     */
    public void setToolbarSpeakerOnState(boolean speakerOn) {
        if (speakerOn) {
            updateButtonState(switchSpeakerView, R.drawable.call_in_earpiece, speakerOn);
        } else {
            updateButtonState(switchSpeakerView, R.drawable.call_in_handsfree, speakerOn);
        }
    }

    private void updateButtonState(ImageView btn, int resId, boolean isActive) {
        // Does nothing before the view is built.
        if (btn != null) {
            btn.setImageResource(resId);
        }
    }

    /**
     * Prefers the contact over the device. Each is first refreshed synchronously from the service;
     * if that fails or returns null, the copy from the arguments is kept. With neither set, the
     * name is cleared and no background is drawn.
     */
    private void setView() {
        String There = "";
        if (contact != null) {
            try {
                if (ServiceGetter.get() != null) {
                    UserProfile userProfile = ServiceGetter.get().getContactById(contact.getId());
                    if(userProfile != null){
                        contact = userProfile;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            There = contact.getDisplayName();
            avatar.setDeviceType(0);
            avatar.setAvatarUrl(contact.getProfilePicture());
            setCallBg(false);
        } else if (device != null) {
            try {
                if (ServiceGetter.get() != null) {
                    UserDevice userDevice = ServiceGetter.get().getDeviceById(device.getId());
                    if(userDevice != null){
                        device = userDevice;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            There = device.getDisplayName();
            avatar.setDeviceType(device.getDeviceType());
            avatar.setAvatarUrl(device.getAvatar());
            setCallBg(true);
        }
        mTextCalleeName.setText(There);

    }

    @Override
    protected void onServiceConnected(IServiceAIDL service) {
        super.onServiceConnected(service);
        try{
            if(contact != null){
                if(TextUtils.isEmpty(contact.getProfilePicture())
                        && !TextUtils.isEmpty(contact.getCellPhone())){
                    service.getCallUrlInfo(contact.getCellPhone(), 0);
                }
            }else if(device != null && TextUtils.isEmpty(device.getAvatar())
                    && !TextUtils.isEmpty(device.getNemoNumber())){
                service.getCallUrlInfo(device.getNemoNumber(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected Messenger getMessenger() {
        // Each call builds a new Messenger around a handler that ignores every message.
        return new Messenger(new CallHandler(this));
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null; a missing key leaves the field null.
        contact = (UserProfile) args.get("key_contact");
        device = (UserDevice) args.get("key_device");
    }

    @Override
    public void onResume() {
        LOGGER.info("onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        LOGGER.info("onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared so no tick touches the label after destruction.
        if(callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the state even before the view exists, and the icon follows once initView runs.
     * Unlike setMuteBtnState, it does not notify the host.
     */
    public void setMicEnable(boolean micEnable){
        LOGGER.info("setMicEnable::" + micEnable);
        mMicModeState = micEnable;
        if(switchMuteView != null)
            setToolbarMuteOnState(micEnable);
    }
    /**
     * Same as setMicEnable but for the speaker; the host is not notified.
     */
    public void setSpeakerMute(boolean speakerMute){
        LOGGER.info("setSpeakerMute::" + speakerMute);
        mSpeakerModeState = speakerMute;
        if(switchSpeakerView != null)
            setToolbarSpeakerOnState(speakerMute);

    }

    /**
     * Holds the fragment through SafeHandler; handleMessage is empty, so messages sent to
     * getMessenger have no effect here.
     */
    private static final class CallHandler extends SafeHandler<CallOngoingFragment> {
        private CallHandler(CallOngoingFragment fragment){
            super(fragment);
        }

        @Override
        public void handleMessage(CallOngoingFragment target, Message msg) {
        }
    }
}
