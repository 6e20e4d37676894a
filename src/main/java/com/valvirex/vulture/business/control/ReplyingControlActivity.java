/*
 * Shows an incoming remote-control request over the lock screen, rings until the user answers, and
 * replies through the bound service. Accepting sends a positive reply and stops the ringing, but
 * the screen stays open until message 5014 brings the connection details, which are then forwarded
 * to the controlling activity. Rejecting, pressing back, message 5012 or a 20-second timeout end
 * the screen instead. The mReplyed flag guards against a second answer: the button and timeout
 * paths check it before acting and then set it, and onPause sends a rejection only if the screen
 * finishes with no answer given.
 */
package com.valvirex.vulture.business.control;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.RemoteControlNemoReady;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class ReplyingControlActivity extends BaseMobileActivity implements OnClickListener {

	/**
	 * The intent extra key for the requesting device's id. A missing or zero id closes the screen
	 * at once.
	 */
	public static String	DEVICE_ID	= "device_id";

	private View			mAcceptButton;

	private View			mCancelButton;

	/**
	 * Zero means there is no valid device, and onCreate finishes when the value stays zero.
	 */
	private long			mDeviceId;

	private MediaPlayer		mMediaPlayer;

	private static Logger	LOGGER		= LoggerFactoryXY.getLogger("ReplyingControlActivity");

	private Handler			mhandler	= new Handler();

	/**
	 * Set by accept, by reject or by the timeout. Each of those checks it first, and onPause reads
	 * it to decide whether a rejection is still owed.
	 */
	private boolean			mReplyed	= false;

	/**
	 * Posted 20 s after the ringing starts. If nobody has answered by then, it cancels the request
	 * through the service instead of replying, shows a toast and closes the screen.
	 */
	private Runnable		mTimeout	= new Runnable() {
											@Override
											public void run() {
												if (!mReplyed) {
													mReplyed = true;
													try {
														getAIDLService().cancelRemoteControl(mDeviceId);
													} catch (RemoteException e) {
														e.printStackTrace();
													}
													LOGGER.info("timeout");
													AlertUtil.toastText(R.string.peer_cancel_control);
													finish();
												}
											}
										};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Lets the request show over the keyguard, wake the screen and keep it on.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_new_replying_control);

		//统计
		EventBus.getDefault().post(new StatIncreaseEvent("remote_control_replying_enter_count"));
		// Marks a control session as in progress from the moment the request appears; only the
		// reject button and back clear it here.
		RemoteControllingUtil.setInControlling(true);
		mAcceptButton = findViewById(R.id.accept_remote_control);
		mAcceptButton.setOnClickListener(this);
		mCancelButton = findViewById(R.id.reject_remote_control);
		mCancelButton.setOnClickListener(this);
		if (getIntent() != null) {
			// Defaults to 0 when the extra is absent.
			mDeviceId = getIntent().getLongExtra(DEVICE_ID, 0);
		}
		if (mDeviceId == 0) {
			LOGGER.severe("AskingControl Failed: mDeviceId " + mDeviceId);
			finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Removed on every pause, whether or not the screen is finishing, and posted again only
		// from onViewAndServiceReady.
		mhandler.removeCallbacks(mTimeout);
		if (isFinishing()) {
			// Leaving without an answer, for example through back or message 5012, still sends a
			// rejection, with the same code 2 that the reject button uses.
			if (!mReplyed) {
				try {
					getAIDLService().replyRemoteControlRequest(mDeviceId, false, 2);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			stopRing();
		}
		super.onPause();
	}

	/**
	 * we need the device to find the caller's name.
	 */
	@Override
	protected void onViewAndServiceReady(IServiceAIDL service) {
		// if we have no device id, we cannot say sth about it.
		if (mDeviceId != -1) {
			try {
				// An unknown device, or one without a display name, shows the raw id instead. A
				// service error leaves the name view as it is in the layout.
				UserDevice target = service.getDeviceById(mDeviceId);
				TextView callerName = (TextView) findViewById(R.id.replying_called_name);
				if (target != null && !TextUtils.isEmpty(target.getDisplayName())) {
					callerName.setText(target.getDisplayName());
				} else {
					callerName.setText("Device ID: " + mDeviceId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The ringing and the 20 s timeout start only once the service is ready, not in onCreate.
		beginToRing();
		mhandler.postDelayed(mTimeout, 20000);
	}

	@Override
	protected void onMessage(Message msg) {
		// 5012: remote control canceled, 5014: nemo ready for remote control
		if (msg.what == 5012) {
			AlertUtil.toastText(R.string.peer_cancel_control);
			finish();
		} else if (msg.what == 5014) {
			RemoteControlNemoReady remoteControlNemoReady = (RemoteControlNemoReady) msg.obj;
			// An empty link id means the peer could not connect; the reason is logged and the
			// screen closes.
			if (!TextUtils.isEmpty(remoteControlNemoReady.getLinkId())) {
				connectToRfb(remoteControlNemoReady.getLinkId(), remoteControlNemoReady.getProxyIP(), remoteControlNemoReady.getProxyPort(), remoteControlNemoReady.getScale(),
						remoteControlNemoReady.getBpp(), remoteControlNemoReady.getDelayTime(), remoteControlNemoReady.getDisableRectString());

			} else {
				LOGGER.severe("Failed: peer connect to rfb failed : reason : " + remoteControlNemoReady.getReason());
				AlertUtil.toastText(R.string.connect_to_rfb_failed);
				finish();
			}
		}
	}

	private void beginToRing() {
		AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.remote_control_new);
		try {
			mMediaPlayer = new MediaPlayer();
			// Loops until stopRing; any failure while setting up is only logged, and no sound
			// plays.
			mMediaPlayer.setLooping(true);
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			fileDescriptor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRing() {
		// The null check makes repeated calls harmless, as happens from onPause, onDestroy and the
		// buttons.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		stopRing();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.accept_remote_control) {
			// A second tap, or a tap after the timeout, does nothing. Accept does not finish the
			// screen, which waits for message 5014.
			if (mReplyed) {
				return;
			}
			try {
				getAIDLService().replyRemoteControlRequest(mDeviceId, true, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			stopRing();
			mReplyed = true;
		} else if (v.getId() == R.id.reject_remote_control) {
			LOGGER.info( "setInControlling false 点击拒接" );
			// Cleared before the mReplyed guard, so it happens even after an earlier answer.
			RemoteControllingUtil.setInControlling(false);
			if (mReplyed) {
				return;
			}
			try {
				getAIDLService().replyRemoteControlRequest(mDeviceId, false, 2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			stopRing();
			mReplyed = true;
			finish();
		}
	}

	private void connectToRfb(String linkId, String proxyIp, int proxyPort, int scale, int bpp, int delayTime, String disableRect) {
		// The screen finishes right after starting the activity; after an accept, mReplyed is set,
		// so onPause sends no rejection.
		Intent controlling = new Intent(this, RemoteNewControllingActivity.class);
		controlling.putExtra("linkId", linkId);
		controlling.putExtra("proxy_ip", proxyIp);
		controlling.putExtra("proxy_port", proxyPort);
		controlling.putExtra("scale", scale);
		controlling.putExtra("bpp", bpp);
		controlling.putExtra("deviceId", mDeviceId);
		controlling.putExtra("delayTime", delayTime);
		controlling.putExtra("mDisableRectString", disableRect);

		startActivity(controlling);
		finish();
	}

	@Override
	public void onBackPressed() {
		LOGGER.info( "setInControlling false: 点击返回" );
		// Clears the flag before the inherited back handling runs.
		RemoteControllingUtil.setInControlling(false);
		super.onBackPressed();
	}
}
