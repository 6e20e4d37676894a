/*
 * Asks the service for remote control of the device whose id comes in the intent, waits for the
 * answer and hands a working connection to RemoteNewControllingActivity. onCreate reads the extras
 * and picks a waiting fragment. onViewAndServiceReady sends the request, arms a 20 s timeout and
 * calls the fragment's onReady. onMessage then handles the server acknowledgement (5007), the
 * peer's reply (5013) and the connection details (5014); only 5014 with a link id leads to
 * connectToRfb. mReplied stops the timeout and onDestroy from cancelling once a reply has come or
 * one of them has already cancelled, while isConnectSuccess and isAccessSuccess decide whether
 * onDestroy records a "cancel" failure.
 */
package com.valvirex.vulture.business.control;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.PeerMessage;
import com.valvirex.android.rest.model.RemoteControlNemoReady;
import com.valvirex.android.rest.model.RemoteControlReply;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.baidu.duer.superapp.rtc.view.SmallBallLoadingView;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;

import java.net.UnknownHostException;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class RequestingControlActivity extends BaseMobileActivity {

    /**
     * Intent extra key for the admin flag; connectToRfb passes it on under the same literal
     * "admin_mode".
     */
    public static final String ADMIN_MODE = "admin_mode";

    /**
     * Intent extra key for the target device id; a missing extra reads as 0, and onCreate finishes
     * on 0.
     */
    public static String DEVICE_ID = "device_id";
    public static String PRIVACY_MODE = "privacy_mode";
    private static Logger LOGGER = LoggerFactoryXY.getLogger("RequestingControlActivity");

    /**
     * isConnectSuccess is set only in connectToRfb; isAccessSuccess is set whenever an outcome has
     * already been handled, so onDestroy logs "cancel" only when neither is set.
     */
    private boolean isConnectSuccess = false;
    private boolean isAccessSuccess = false;
    private long mDeviceId;
    MyFragment fragment;
    private boolean mPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted on every entry, including ones that finish at once for a zero device id.
        EventBus.getDefault().post(new StatIncreaseEvent("remote_control_requesting_enter_count"));
        if (getIntent() != null) {
            mDeviceId = getIntent().getLongExtra(DEVICE_ID, 0);
            mPrivacy = getIntent().getBooleanExtra(PRIVACY_MODE, false);
            isAdmin = getIntent().getBooleanExtra(ADMIN_MODE, false);
        }
        // Finishing before setContentView means no fragment exists, so later code that touches
        // fragment is never reached on this path.
        if (mDeviceId == 0) {
            LOGGER.severe("AskingControl Failed: mDeviceId " + mDeviceId);
            finish();
            return;
        }
        setContentView(R.layout.activity_requesting_control);
        // Privacy mode only shows a waiting spinner; otherwise the wait-accept fragment shows the
        // device name and rings.
        fragment = mPrivacy ? new WaitConnectFragment() : new WaitAcceptFragment();
        getFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // mReplied is set before the call so the timeout cannot also cancel; nothing is sent when
        // the service is not bound.
        if (!mReplied && getAIDLService() != null) {
            try {
                mReplied = true;
                getAIDLService().cancelRemoteControl(mDeviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Leaving before any acknowledgement, reply, timeout or connection counts as a user
        // cancel.
        if (!isConnectSuccess && !isAccessSuccess) {
            EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "cancel"));
        }
        // Drops a pending timeout so it cannot toast or cancel after the activity is gone.
        mHandler.removeCallbacks(mTimeout);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the ring as soon as finishing is known rather than waiting for the fragment's view
        // to be destroyed.
        if (isFinishing() && fragment instanceof WaitAcceptFragment) {
            ((WaitAcceptFragment) fragment).stopRing();
        }
        super.onPause();
    }

    /**
     * Returns false for the base class hook; network failures here raise their own toasts in
     * onMessage and onViewAndServiceReady.
     */
    protected boolean autoShowNoNetworkToast() {
        return false;
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        // A failed send sets isAccessSuccess so onDestroy records "network_error" only, not also
        // "cancel".
        try {
            service.requestRemoteControl(mDeviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
            LOGGER.severe("Failed: send remote control failed: " + e);
            isAccessSuccess = true;
            EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "network_error"));
            AlertUtil.toastText(R.string.dial_error_temp_unavailable);
            this.finish();
            return;
        }
        // 20000 ms: if no 5014 arrives within 20 s, mTimeout cancels the request and finishes.
        mHandler.postDelayed(mTimeout, 20000);
        // Runs only after the request was sent; the wait-accept fragment then fills in the device
        // name and starts ringing.
        fragment.onReady(this);
    }

    @Override
    protected void onMessage(Message msg) {
        // 5007 carries the server's status in arg1; isAccessSuccess is set for every status, and
        // only 200 keeps waiting.
        if (msg.what == 5007) {
            isAccessSuccess = true;
            if (msg.arg1 != 200) {
                //失败了：Tip,return
                LOGGER.severe("Failed: send remote control faild: " + msg.arg1);
                // An UnknownHostException in obj means no local network, so it gets its own toast
                // and counter.
                if ( msg.obj instanceof UnknownHostException){
                    AlertUtil.toastText(R.string.no_network_toast_short);
                    EventBus.getDefault().post( new StatIncreaseEvent("local_network_not_available"));
                }else{
                    AlertUtil.toastText(R.string.dial_error_temp_unavailable);
                }
                // Only 400 counts as "offline"; any other non-200 status, e.g. 503, is logged as
                // "network_error".
                if (msg.arg1 == 400){
                    EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "offline"));
                }else{
                    EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "network_error"));
                }
                this.finish();
            }
        } else if (msg.what == 5013) {
            // An accepted reply does nothing here; the activity keeps waiting for 5013's
            // follow-up, 5014.
            RemoteControlReply replyInfo = (RemoteControlReply) msg.obj;
            //收到被控方点击Reply发起rfb连接的通知
            if (!replyInfo.isAccept()) {
                //并且被控方是选择了不接受remote control，return
                LOGGER.severe("Failed: peer reject reason : " + replyInfo.getReason());
                int tipId = R.string.peer_reject_control;
                // The reason code picks the toast and the stat label; an unlisted reason, e.g. 3,
                // keeps the generic peer_reject_control toast and logs "network_error".
                switch (replyInfo.getReason()) {
                    case 5:
                        EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "conflict_remote_control"));
                        tipId = R.string.peer_reject_control_conflict_control;
                        // For a conflicting remote control the other controller's type picks the
                        // tip; a type that is neither app nor nemo keeps the conflict_control tip
                        // set above.
                        if ( PeerMessage.TYPE_APP.equals(replyInfo.getRemoteType()) ){
                            tipId = R.string.peer_reject_control_conflict_control;
                        }else if ( PeerMessage.TYPE_NEMO.equals(replyInfo.getRemoteType())){
                            tipId = R.string.peer_reject_control_conflict_control_device;
                        }
                        break;
                    case 4:
                        EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "conflict_call"));
                        tipId = R.string.peer_reject_control_conflict_call;
                        break;
                    case 6:
                        tipId = R.string.peer_guiding;
                        EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "reject_guiding"));
                        break;
                    case 2:
                        tipId = R.string.peer_busy;
                        EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "reject"));
                        break;
                    case 7:
                        tipId = R.string.peer_rest_mode;
                        EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "reject_rest_mode"));
                        break;
                    default:
                        EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "network_error"));
                        break;
                }
                AlertUtil.toastText(tipId);
                isAccessSuccess = true;
                this.finish();
            }
        } else if (msg.what == 5014) {
            //发起rfb连接请求的回包
            mHandler.removeCallbacks(mTimeout);
            // The timeout was just removed; marking the request answered also keeps onDestroy from
            // cancelling it.
            mReplied = true;
            RemoteControlNemoReady info = (RemoteControlNemoReady) msg.obj;
            // An empty link id means the peer could not set up the rfb link; the reason is logged
            // and the activity finishes.
            if (!TextUtils.isEmpty(info.getLinkId())) {
                connectToRfb(info.getLinkId(), info.getProxyIP(), info.getProxyPort(), info.getScale(), info.getBpp(), info.getDelayTime(), info.getDisableRectString());
                LOGGER.info("devicesId:___"+ mDeviceId +"___LinkId:__"+info.getLinkId()
                        +" proxyIp="+info.getProxyIP()+" proxyPort="+info.getProxyPort()+" scale="+info.getScale()+" bpp="+info.getBpp());
            } else {
                LOGGER.severe("Failed: peer connect to rfb failed : reason : " + info.getReason());
                AlertUtil.toastText(R.string.connect_to_rfb_failed);
                this.finish();
            }
        }
    }

    /**
     * Shared by onDestroy, the timeout and the 5014 handler; set before any cancel is sent so a
     * later one of these sends no further cancel.
     */
    private boolean mReplied = false;
    /**
     * Read from ADMIN_MODE; picks the success stat label and is passed to the controlling screen.
     */
    private boolean isAdmin = false;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where it may toast and
     * finish.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // A 5014 reply or onDestroy may already have set mReplied; then the timeout does
            // nothing.
            if (!mReplied) {
                try {
                    mReplied = true;
                    RequestingControlActivity.this.getAIDLService().cancelRemoteControl(mDeviceId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                LOGGER.info("timeout");
                // Set so onDestroy records "missing" only, not also "cancel".
                isAccessSuccess = true;
                EventBus.getDefault().post(new StatEvent("remote_control_request_fail", "missing"));
                AlertUtil.toastText(R.string.asking_control_timeout);
                RequestingControlActivity.this.finish();
            }
        }
    };

    /**
     * connect to rfb server
     *
     * @param ip
     * @param port
     */
    private void connectToRfb(String linkId, String ip, int port, int scale, int bpp, int delayTime, String mDisableRectString) {
        // Marks success first so the finish below does not record "cancel"; the stat label prefers
        // admin, then privacy, then "no_private".
        isConnectSuccess = true;
        if (isAdmin) {
            EventBus.getDefault().post(new StatEvent("remote_control_request_succ", "manager"));
        } else if (mPrivacy) {
            EventBus.getDefault().post(new StatEvent("remote_control_request_succ", "private"));
        } else {
            EventBus.getDefault().post(new StatEvent("remote_control_request_succ", "no_private"));
        }
        // The controlling flag is set before the next activity starts.
        RemoteControllingUtil.setInControlling(true);
        // Every connection parameter from the 5014 reply travels as an extra, along with the
        // device id and both mode flags.
        Intent intent = new Intent(this, RemoteNewControllingActivity.class);
        intent.putExtra("linkId", linkId);
        intent.putExtra("proxy_ip", ip);
        intent.putExtra("proxy_port", port);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("scale", scale);
        intent.putExtra("bpp", bpp);
        intent.putExtra("delayTime", delayTime);
        intent.putExtra("mDisableRectString", mDisableRectString);
        intent.putExtra("admin_mode", isAdmin);
        intent.putExtra(PRIVACY_MODE, mPrivacy);
        startActivity(intent);


        // Finishing removes this screen from the back stack; onDestroy then sees mReplied set and
        // sends no cancel.
        this.finish();
    }

    /**
     * Base for both waiting fragments; onReady is a no-op hook called once the request has been
     * sent.
     */
    public static class MyFragment extends Fragment {
        void onReady(RequestingControlActivity activity) {
        }
    }

    /**
     * Used in privacy mode: shows a loading animation and a cancel button, with no ringing.
     */
    public static class WaitConnectFragment extends MyFragment implements View.OnClickListener {
        RequestingControlActivity owner;
        private View mCancelButton;

        SmallBallLoadingView loadingView;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The fragment is attached to this activity, so the cast holds; onReady sets the same
            // owner again.
            owner = (RequestingControlActivity) context;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.frag_remote_control_wait_conn, container, false);
            loadingView = (SmallBallLoadingView) view.findViewById(R.id.loading_view);
            mCancelButton = view.findViewById(R.id.requesting_control_cancel);
            mCancelButton.setOnClickListener(this);
            // The cancel button stays hidden for 1000 ms after the view is made, then appears.
            mCancelButton.setVisibility(View.GONE);
            mCancelButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCancelButton.setVisibility(View.VISIBLE);
                }
            }, 1000);
            return view;
        }

        @Override
        void onReady(RequestingControlActivity activity) {
            owner = activity;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Null-checked because onResume can run before a view exists.
            if (loadingView != null) {
                loadingView.startAnimation();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
        }

        @Override
        public void onClick(View view) {
            // Sends the cancel only when the service is bound but finishes either way; a
            // RemoteException from the call skips the finish.
            try {
                if (owner == null) {
                    return;
                }
                if (owner.getAIDLService() != null) {
                    owner.getAIDLService().cancelRemoteControl(owner.mDeviceId);
                }
                owner.finish();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used outside privacy mode: shows the target device's name and plays a ring until stopped.
     */
    public static class WaitAcceptFragment extends MyFragment implements View.OnClickListener {
        RequestingControlActivity owner;
        private View mCancelButton;
        private MediaPlayer mMediaPlayer;

        /**
         * Any failure here, such as a missing view or device, is only printed; the ring still
         * starts.
         */
        @Override
        void onReady(RequestingControlActivity activity) {
            owner = activity;
            try {
                ((TextView) (getView().findViewById(R.id.tv_device_name))).setText(activity.getAIDLService().getDeviceById(owner.mDeviceId).getDisplayName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            beginToRing();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner = (RequestingControlActivity) context;
        }

        @Override
        public void onDestroyView() {
            // Stopping here covers paths where the activity's onPause did not stop the ring;
            // stopRing is harmless if already stopped.
            stopRing();
            super.onDestroyView();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.frag_new_remote_control_wait_accept, container, false);

            mCancelButton = view.findViewById(R.id.requesting_control_cancel);
            mCancelButton.setOnClickListener(this);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onClick(View view) {
            try {
                if (owner == null) {
                    return;
                }
                if (owner.getAIDLService() != null) {
                    owner.getAIDLService().cancelRemoteControl(owner.mDeviceId);
                }
                owner.finish();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Plays the raw ring resource once on the music stream; prepare blocks until ready, and
         * the descriptor is closed on success and on failure.
         */
        private void beginToRing() {
            AssetFileDescriptor afd = getResources().openRawResourceFd(
                    R.raw.remote_control_new);
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                afd.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Null-checked and cleared, so calls from both onPause and onDestroyView release the
         * player only once.
         */
        private void stopRing() {
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }


}
