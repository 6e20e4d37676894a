/*
 * Shows the outgoing-call screen for a callee that is either a contact or a device, both read from
 * the fragment arguments, and plays a looping ring sound while the call is placed. The player is
 * built in onAttach and starts once prepared unless pause() has set isPause. onPause pauses it
 * only after a one-second delay, which onResume cancels. setView refreshes callee data from the
 * bound service, and a main-thread event bus subscription updates the name and avatar or stops the
 * ringing on state 3. onDestroy releases the player, clears queued handler work and unregisters
 * from the bus.
 */
package com.valvirex.vulture.business.call;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.base.XYBaseFragment;
import com.valvirex.vulture.business.call.model.CallMode;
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

public class CallOutgoingFragment extends XYBaseFragment {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(CallOutgoingFragment.class.getSimpleName());
    private TextView mTextCalleeName;
    private TextView mTextCallTips;
    private View mButtonCancel;
    private ImageView callDefaultBg;
    private View callDefaultMask;
    private MediaPlayer mediaPlayer;
    private UserActionListener mUserActionListener;
    private UserProfile contact;
    private UserDevice device;
    public ImageLoader imageLoader;
    private Handler mHandler;

    private DeviceAvatarView avatar;

    /**
     * Set by pause() and cleared by start(); while true, the prepared callback, onResume and the
     * delayed pause all leave the player alone.
     */
    private boolean isPause = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LOGGER.info("onAttach");
        imageLoader = ImageLoader.getInstance();
        // The host activity must implement UserActionListener, otherwise this cast throws
        // ClassCastException.
        mUserActionListener = (UserActionListener) activity;
        // try-with-resources closes the descriptor once setDataSource has read it; any failure
        // while building the player finishes the host activity.
        try (AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.ring_new)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // Playback starts here only if nothing has started it yet and pause() has not been
            // called before preparation finished.
            mediaPlayer.setOnPreparedListener((mp) -> {
                if (!mediaPlayer.isPlaying() && !isPause) {
                    LOGGER.info("onPrepared media start");
                    mp.start();
                }

            });
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Returns at once; the sound begins in the prepared listener above, not here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.info("onCreate");
        // Created in onCreate on the main thread, so pauseRunnable runs on the main thread.
        mHandler = new Handler();
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getResLayoutId(), container, false);
        LOGGER.info("onCreateView");
        mButtonCancel = root.findViewById(R.id.cancel_btn);
        avatar = (DeviceAvatarView) root.findViewById(R.id.avatar);
        // Cancel sends action code 2 with no payload to the host; the watch fragment's exit button
        // sends the same code.
        mButtonCancel.setOnClickListener(v -> mUserActionListener.onUserAction(2, null));

        mTextCalleeName = (TextView) root.findViewById(R.id.callee_name);
        mTextCallTips = (TextView) root.findViewById(R.id.call_tips);
        callDefaultBg = (ImageView) root.findViewById(R.id.call_default_bg);
        callDefaultMask = root.findViewById(R.id.call_default_mask);
        // Must follow the view lookups above, since setView writes into them; contact and device
        // were already set by setArguments.
        setView();
        getNewDateFromServer();
        return root;
    }

    private int getResLayoutId() {
        // Speaker-type devices get their own layout, so both layouts must define every id looked
        // up in onCreateView.
        return !ShowDeviceFilter.isSpeakerType() ? R.layout.calloutgoing_fragment : R.layout.calloutgoing_fragment_speaker;
    }

    /**
     * Asks the service for remote URI info for whichever of contact and device is set; the boolean
     * tells it which kind the id belongs to.
     */
    private void getNewDateFromServer() {
        if (null != contact) {
            getRemoteUriInfo(contact.getId(), true);
        }
        if (null != device) {
            getRemoteUriInfo(device.getId(), false);
        }
    }

    private void setView() {
        String name = "";
        // Without the service nothing is filled in, not even the name.
        if (ServiceGetter.get() == null) {
            return;
        }
        // A contact takes priority over a device when both are set.
        if (contact != null) {
            try {
                // A profile from the service replaces the argument copy; on null or an exception
                // the argument copy is kept.
                UserProfile profile = ServiceGetter.get().getContactById(contact.getId());
                if (profile != null) {
                    contact = profile;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            name = contact.getDisplayName();
            avatar.setDeviceType(0);
            avatar.setAvatarUrl(contact.getProfilePicture());
            setCallBg(false);
        } else if (device != null) {
            try {
                UserDevice deviceProfile = ServiceGetter.get().getDeviceById(device.getId());
                if (deviceProfile != null) {
                    device = deviceProfile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            name = device.getDisplayName();
            avatar.setDeviceType(device.getDeviceType());
            avatar.setAvatarUrl(device.getAvatar());
            setCallBg(true);
        }

        // With neither callee set, the name text is cleared to an empty string.
        mTextCalleeName.setText(name);
    }

    private void setCallBg(final boolean device) {
        // The blurred background is only drawn for audio-only calls; other modes hide it.
        if (CallIntent.getCallMode(getActivity().getIntent()) == CallMode.CallMode_AudioOnly) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            String bgImgURI = "";
            // Final so the anonymous target below can use it in onLoadFailed.
            final int defaultHead;
            // A device uses its avatar as the source when present and the device default image as
            // the fallback; a contact falls back to the default head drawable.
            if (device) {
                if (this.device != null) {
                    bgImgURI = this.device.getAvatar();
                    defaultHead = avatar.getDefaultDeviceImage();
                } else {
                    defaultHead = avatar.getDefaultDeviceImage();
                }
            } else {
                if (contact != null) {
                    bgImgURI = this.contact.getProfilePicture();
                }
                defaultHead = R.drawable.defalut_head;
            }
            // Passes the larger screen dimension first and the smaller second, so a 1080×1920
            // display gives 1920 then 1080 in either orientation, with blur radius 25.
            GlideHelper.setBlurImageResource(getActivity(), bgImgURI, 25.f, Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels,dm.heightPixels),
                    defaultHead, new BitmapTarget() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callDefaultBg.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A missing or failing URL still ends with the default image blurred
                            // into the background.
                            GlideHelper.setBlurImageResource(callDefaultBg, defaultHead, 25.f);
                            LOGGER.info("onLoadFailed");
                        }
                    });
        } else {
            callDefaultBg.setVisibility(View.GONE);
        }
    }

    /**
     * 更新Call对端的Avatar
     */
    private void refreshImage(String path) {
        LOGGER.info("refreshImage##path:" + path);
        // An empty path leaves the current avatar in place.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (contact != null) {
            avatar.setDeviceType(0);
            avatar.setAvatarUrl(path);
        } else if (device != null) {
            // Re-reads the device first so the avatar is drawn with its current device type.
            try {
                UserDevice deviceProfile = ServiceGetter.get().getDeviceById(device.getId());
                if (deviceProfile != null) {
                    device = deviceProfile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            avatar.setDeviceType(device.getDeviceType());
            avatar.setAvatarUrl(path);
        }
    }

    @Override
    protected void onServiceConnected(IServiceAIDL serviceAIDL) {
        super.onServiceConnected(serviceAIDL);
        try {
            if (contact != null) {
                // Only asks when the callee has no picture but does have a number to look up.
                if (TextUtils.isEmpty(contact.getProfilePicture()) && !TextUtils.isEmpty(contact.getCellPhone())) {
                    serviceAIDL.getCallUrlInfo(contact.getCellPhone(), 0);
                }
            } else if (device != null) {
                if (TextUtils.isEmpty(device.getAvatar()) && !TextUtils.isEmpty(device.getNemoNumber())) {
                    serviceAIDL.getCallUrlInfo(device.getNemoNumber(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    protected Messenger getMessenger() {
        // A new Messenger and CallHandler are built on every call.
        return new Messenger(new CallHandler(this));
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null; either key may be absent, leaving that field null.
        contact = (UserProfile) args.get("key_contact");
        device = (UserDevice) args.get("key_device");
    }

    /**
     * Swaps the callee on a fragment that is already showing; speaker-type devices stop ringing
     * first, and no server refresh is requested.
     */
    public void updateArguments(Bundle args) {
        LOGGER.info("updateArguments");
        if (ShowDeviceFilter.isSpeakerType()) {
            stopMediaPlayer();
        }
        contact = (UserProfile) args.get("key_contact");
        device = (UserDevice) args.get("key_device");
        setView();
    }

    @Override
    public void onResume() {
        LOGGER.info("onResume");
        super.onResume();
        if (mHandler != null) {
            // Cancels a pending delayed pause, so a quick pause and resume never interrupts the
            // ring.
            mHandler.removeCallbacks(pauseRunnable);
        }
        if (!isPause) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                LOGGER.info("mediaPlayer start");
                mediaPlayer.start();
            }
        }

    }

    @Override
    public void onPause() {
        LOGGER.info("onPause");
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacks(pauseRunnable);
            // The pause runs 1000 ms later; paused at 0 ms and resumed at 400 ms, the runnable is
            // removed and playback continues.
            mHandler.postDelayed(pauseRunnable,1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops before reset and release, and clears the field so later callbacks skip the player.
        stopMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mHandler != null) {
            // Drops a pending pauseRunnable and any other queued work.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    private void stopMediaPlayer() {
        LOGGER.info("stopMediaPlayer");
        // Only a playing player is stopped; a paused one is left for reset in onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void onPauseMediaPlayer() {
        // Skipped after pause(), which has already paused the player itself.
        if (!isPause && mediaPlayer != null) {
            LOGGER.info("onPauseMediaPlayer");
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event) {
        if (event == null) {
            return;
        }
        // State 3 is logged as a disconnect: ringing stops and the cancel button is hidden; state
        // 1 carries a Message with callee updates.
        if (event.getState() == 3) {
            LOGGER.info("callDisconnect");
            stopMediaPlayer();
            // On non-speaker devices the default background and its mask are shown again, even if
            // setCallBg had hidden the background for a non-audio call.
            if (!ShowDeviceFilter.isSpeakerType()) {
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
        } else if (event.getState() == 1) {
            Message message = (Message) event.getObject();
            LOGGER.info("==yy======message===>" + message);
            // Messages without a payload are ignored.
            if (message == null || message.obj == null) {
                return;
            }
            switch (message.arg1) {
                // refreshed callee avatar and name
                case 4321:
                    if (message.obj instanceof UserProfile) {
                        UserProfile profile = (UserProfile) message.obj;
                        // The id must match the current callee, so updates for another party are
                        // ignored.
                        if (contact != null && contact.getId() == profile.getId()) {
                            contact = profile;
                            avatar.setDeviceType(0);
                            avatar.setAvatarUrl(contact.getProfilePicture());
                            mTextCalleeName.setText(contact.getDisplayName());
                        }
                    }
                    if (message.obj instanceof UserDevice) {
                        UserDevice profile = (UserDevice) message.obj;
                        if (device != null && device.getId() == profile.getId()) {
                            device = profile;
                            LOGGER.info("==yy======message===>" + profile.getDisplayName() + " getDeviceType: " + profile.getDeviceType());
                            avatar.setDeviceType(profile.getDeviceType());
                            avatar.setAvatarUrl(profile.getAvatar());
                            mTextCalleeName.setText(profile.getDisplayName());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Lets the host hold the screen: sets isPause so no other path restarts or pauses the player,
     * and hides cancel.
     */
    public void pause() {
        LOGGER.info("pause######");
        isPause = true;
        if (mButtonCancel != null) {
            mButtonCancel.setVisibility(View.GONE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Clears isPause, shows cancel and restarts playback at once, without waiting for onResume.
     */
    public void start() {
        LOGGER.info("start######");
        isPause = false;
        if (mButtonCancel != null) {
            mButtonCancel.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * A single instance is kept so postDelayed and removeCallbacks refer to the same runnable.
     */
    private Runnable pauseRunnable = () -> onPauseMediaPlayer();

    private void getRemoteUriInfo(long contactOrDeviceId, boolean isContact) {
        try {
            if (ServiceGetter.get() == null) {
                return;
            }
            // The numeric id is sent as a string; a RemoteException is only printed.
            ServiceGetter.get().getRemoteUriInfo(String.valueOf(contactOrDeviceId), isContact, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static final class CallHandler extends SafeHandler<CallOutgoingFragment> {

        private CallHandler(CallOutgoingFragment target) {
            super(target);
        }

        @Override
        public void handleMessage(CallOutgoingFragment target, Message msg) {
            // Only code 4600 with arg1 200 casts obj to CallUrlInfoRestData; every other message
            // is ignored.
            switch (msg.what) {
                case 4600:
                    if (200 == msg.arg1) {
                        CallUrlInfoRestData callUrlInfo = (CallUrlInfoRestData) msg.obj;
                    }
                    break;
            }
        }
    }
}
