/*
 * Drives one observer-mode call to a selected device and mirrors its progress onto the device list
 * row currently bound to it. A caller binds a row through setDeviceHolder, which hangs up the
 * previous call and stores the model and RemoteUri. When the device has privacy set and the
 * observer mode allows it, it then starts connectDevice. Service results arrive through
 * handleMessage, which updates the incall flag, the main call index and the row's view state.
 * Layout messages send the first layout entry to the video view and the rest to a strip of
 * observer pictures, while a Handler loop keeps requesting renders at the stream's frame rate. The
 * singleton keeps the service, row, model and flags between calls, so getInstance must have
 * supplied the service before any connect path runs.
 */
package com.valvirex.vulture.business.monitor;

import android.content.Context;
import android.graphics.Color;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import api.IServiceAIDL;

import com.valvirex.android.model.MonitorDeviceListModel;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.MakeCallResult;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.monitor.MonitorDeviceListAdapter.DeviceHolder;
import com.valvirex.vulture.business.monitor.MonitorDeviceListAdapter.ViewState;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.NemoAvatarLoader;
import com.baidu.duer.superapp.commonui.RoundedImageView;
import com.obvovik.call.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class MonitorHelper {
	private static final Logger LOGGER = LoggerFactoryXY.getLogger(MonitorHelper.class.getSimpleName());

	/**
	 * Created eagerly; getInstance overwrites its service and context on each call, so the most
	 * recent caller's values win.
	 */
	private static MonitorHelper instance = new MonitorHelper();
	private LocalConfigPreference localConfigPreference;
	/**
	 * Observer modes read in isAutoObserver: auto always connects, in-wifi connects unless the
	 * network is mobile, and manual never connects by itself.
	 */
	public static final int OBSERVER_AUTO = 0;
	public static final int OBSERVER_IN_WIFI = 1;
	public static final int OBSERVER_MANUAL = 2;
	
	/**
	 * Sizes in dp, multiplied by screen density in setOtherObservers.
	 */
	private final int LAYOUT_MARGIN = 5;
	private final int CAPTURE_SIZE = 40;
	private final int BORDER_WIDTH = 1;
	
	private Context context;

	private MonitorHelper() {
	}

	public static MonitorHelper getInstance(IServiceAIDL aidl, Context context) {
		instance.aidl = aidl;
		instance.context = context;
		L.i("MonitorHelper, getInstance called.");
		return instance;
	}

	/**
	 * Clears both flags before disconnectDevice, which only hangs up when mainCallIndex is above
	 * zero.
	 */
	public static void resetInstance() {
		L.i("MonitorHelper, resetInstance called.");
		instance.incall.set(false);
		instance.connected.set(false);
		instance.disconnectDevice();
	}

	public void setPreference(LocalConfigPreference preference){
		localConfigPreference = preference;
	}

	/**
	 * Returns false when the service is absent, throws RemoteException or reports no state, so
	 * in-wifi mode then counts as wifi and connects.
	 */
	private boolean isMobileNetType(){
		if (aidl != null) {
			NetworkState networkState = null;
			try {
				networkState = aidl.getNetworkState();
			} catch (RemoteException e) {}
			if (networkState != null && networkState.getType() == NetworkState.NetworkType.MOBILE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any stored value other than the three known modes falls through to true. setPreference must
	 * have run first, because the preference is read without a null check.
	 */
	private boolean isAutoObserver() {
		if (localConfigPreference.getObserverMode() == OBSERVER_MANUAL) {
			return false;
		}
		if (localConfigPreference.getObserverMode() == OBSERVER_AUTO) {
			return true;
		}
		if (localConfigPreference.getObserverMode() == OBSERVER_IN_WIFI) {
			return !isMobileNetType();
		}
		return true;
	}

	private MonitorDeviceListModel model;
	private RemoteUri deviceUri;
	/**
	 * incall is set once a call is prepared or an ongoing session is adopted, and cleared on
	 * disconnect or when a row is bound. connected records whether the current attempt reached
	 * CONNECTED, and showDisconnected uses it to pick the view state.
	 */
	private AtomicBoolean incall = new AtomicBoolean(false);
	private AtomicBoolean connected = new AtomicBoolean(false);
	private IServiceAIDL aidl;
	/**
	 * Call index from the service; 0 means no active call.
	 */
	private int mainCallIndex;
	/**
	 * Weak so the list row can be collected; accesses go through checkHolder first.
	 */
	private WeakReference<DeviceHolder> lastHolder = null;
	/**
	 * Caches picture URLs per remote ID, null results included, so each ID is looked up through
	 * the service at most once while the singleton lives.
	 */
	private Map<Long, String> mProfilePictureMap = new HashMap<Long, String>();
	private Map<Long, String> mNemoAvatarMap = new HashMap<Long, String>();
	/**
	 * Remembered so that case 3011 in handleMessage can reapply the device's auto-mute setting.
	 */
	private boolean isCurrentNemoObserverAutoMute = false;
	/**
	 * Frames per second for the render loop, replaced only by positive values, so the 1000 /
	 * framerate delay never divides by zero; at 15 the delay is 66 ms.
	 */
	private int requestRenderFramerate = 15;
	private Handler handler = new Handler();
	/**
	 * Reschedules itself: each run renders once and posts itself again through
	 * requestRender(true), until the row is gone or requestRender(false) clears the handler.
	 */
	private Runnable requestRenderRunnable = new Runnable() {
		@Override
		public void run() {
			if (checkHolder()) {
				lastHolder.get().videoView.requestRender();
				requestRender(true);
			}
		}
	};

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private NemoAvatarLoader nemoAvatarLoader = NemoAvatarLoader.getInstance();

	/**
	 * Returns early when a call to the same device is already in progress, so rebinding its row
	 * keeps the call. Otherwise the previous call is hung up first. Without privacy, or when the
	 * mode forbids auto-watching, only the row is bound; otherwise the device's auto-mute setting
	 * is applied to the speaker and a connect starts.
	 */
	public synchronized void setDeviceHolder(DeviceHolder holder, MonitorDeviceListModel model) {
        if(incall.get() && model.getUserDevice().getId() == this.model.getUserDevice().getId()) {
            return;
        }
		clearLastCall();
		if (!model.getPrivacy() || !isAutoObserver()) {
			this.model = model;
			this.deviceUri = new RemoteUri(String.valueOf(model.getUserDevice().getId()), DeviceType.HARD);
			updateHolder(holder);
			return;
		}
		this.model = model;
		this.deviceUri = new RemoteUri(String.valueOf(model.getUserDevice().getId()), DeviceType.HARD);
		isCurrentNemoObserverAutoMute = isObserverAutoMute(model);
		setSpeakerMute(isCurrentNemoObserverAutoMute);
		updateHolderAndConnect(holder, true);
		L.i("MonitorHelper, switch device to watch:, model.getId" + model.getUserDevice().getId());
	}

	/**
	 * Defaults to not muted when the device has no config.
	 */
	private boolean isObserverAutoMute(MonitorDeviceListModel model) {
		boolean observerAutoMute = false;
		Config config = model.getUserDevice().getConfig();
		if (config != null) {
			observerAutoMute = config.isObserverAutoMute();
		}
		return observerAutoMute;
	}

	private synchronized void updateHolderAndConnect(DeviceHolder holder, boolean tryConnect) {
		updateHolder(holder);
        L.i("connectDevice from updateHolder, tryConnect:" + tryConnect);
		if (tryConnect) {
			connectDevice();
		}
	}

	/**
	 * Reads lastHolder without checkHolder, so it relies on a row having just been stored, as
	 * updateHolder does.
	 */
	public void setReadyToWatch() {
        lastHolder.get().scrollLayout.resetPosition();
		lastHolder.get().otherObserversLayout.removeAllViews();
		lastHolder.get().scrollLayout.setEnabled(true);
	}

	/**
	 * Clears incall before swapping the row, so that connectDevice is not blocked by the previous
	 * call's flag.
	 */
	public void updateHolder(DeviceHolder holder) {
		incall.set(false);
		lastHolder = new WeakReference<DeviceHolder>(holder);
		setReadyToWatch();
	}

	/**
	 * Resets the old row to DEFAULT before hanging up; the hang-up path ends in showDisconnected,
	 * which can then overwrite that state on the same row.
	 */
	private void clearLastCall() {
        if (checkHolder()) {
            L.i("MonitorHelper, clearLastCall," + deviceUri);
            lastHolder.get().scrollLayout.resetPosition();
			lastHolder.get().scrollLayout.setEnabled(true);
			lastHolder.get().updateViewByState(ViewState.DEFAULT);
        }
		disconnectDevice();
	}

	public boolean checkHolder() {
		boolean result = lastHolder != null && lastHolder.get() != null;
		if(!result) {
			L.i("MonitorHelper, checkHolder, result is FALSE!");
		}
		return result;
	}

	public void showLoading() {
		if (checkHolder()) {
			lastHolder.get().updateViewByState(ViewState.LOADING);
		}
	}

	/**
	 * Clears the observer strip; handleLayoutChanged rebuilds it afterwards when layout data
	 * follows.
	 */
	public void showConnected() {
		if (checkHolder()) {
            connected.set(true);
            L.i("MonitorHelper, CONNECTED device:" + deviceUri);
			lastHolder.get().updateViewByState(ViewState.CONNECTED);
			lastHolder.get().otherObserversLayout.removeAllViews();
        }
	}

    public void connectFailed() {
        if (checkHolder()) {
            L.i("MonitorHelper, connectFailed");
            lastHolder.get().updateViewByState(ViewState.CONNECT_FAILED);
        }
    }

	/**
	 * A call that had reached CONNECTED shows CONNECT_MANUAL whatever the reason. Otherwise the
	 * reason is matched case-insensitively, so "busy" gives BUSY, and null, empty or unknown
	 * reasons give CONNECT_FAILED. The index and incall are reset even when no row is bound.
	 */
	public void showDisconnected(String reason) {
		L.i("MonitorHelper, showDisconnected reason " + reason);
		if (checkHolder()) {
            if (connected.get()) {
                lastHolder.get().updateViewByState(ViewState.CONNECT_MANUAL);
            } else {
                if (reason != null && reason.equalsIgnoreCase("Peer_Not_Found")) {
                    lastHolder.get().updateViewByState(ViewState.PEAR_NOT_FOUND);
                } else if (reason != null && reason.equalsIgnoreCase("DONT_DISTURB")) {
                    lastHolder.get().updateViewByState(ViewState.ON_STATE_DND);
                }else if (reason != null && reason.equalsIgnoreCase("BUSY")) {
					lastHolder.get().updateViewByState(ViewState.BUSY);
				}else if (reason != null && reason.equalsIgnoreCase("EXPIRED")) {
					lastHolder.get().updateViewByState(ViewState.EXPIRED);
				}else if(reason != null && reason.equalsIgnoreCase("ENTERPRISE_MODE")) {
					lastHolder.get().updateViewByState(ViewState.ENTERPRISE_MODE);
				}else if(reason != null && reason.equalsIgnoreCase("LOCAL_RECORDING")) {
					lastHolder.get().updateViewByState(ViewState.LOCAL_RECORDING);
				}else {
                    lastHolder.get().updateViewByState(ViewState.CONNECT_FAILED);
                }
            }
            lastHolder.get().otherObserversLayout.removeAllViews();
        }
        L.i("MonitorHelper, showDisconnected, setMainCallIndex0");
		setMainCallIndex(0);
		incall.set(false);
	}

	public int getMainCallIndex() {
		return mainCallIndex;
	}

	public void setMainCallIndex(int mainCallIndex) {
		L.i("MonitorHelper, setMainCallIndex, mainCallIndex" + mainCallIndex);
		this.mainCallIndex = mainCallIndex;
	}
	
	/**
	 * Does nothing while in a call or before a device is chosen; otherwise starts a fresh attempt
	 * with connected cleared.
	 */
	public synchronized void connectDevice() {
		L.i("MonitorHelper, connectDevice, deviceUri" + deviceUri + ", incall " + incall.get());
		if (incall.get() || deviceUri == null) {
			return;
		}
		connected.set(false);
		connectDevice(false);
	}

	/**
	 * Adopts an existing service session instead of placing a new call and sets incall at once.
	 * Without a session it needs a login profile and returns without any view change if there is
	 * none. The prepared call's result arrives later as message 3038 in handleMessage. A
	 * RemoteException from any of these service calls shows CONNECT_FAILED.
	 */
	public synchronized void connectDevice(boolean isDelay) {
		try {
			CallSession ongoingSession = aidl.getOngoingSession();
			L.i("MonitorHelper, connectDevice, isDelay" + isDelay + ", ongoingSession " + ongoingSession);
			if (ongoingSession != null) {
				applyOnGoingCallSession(ongoingSession);
				incall.set(true);
			} else {
				LoginResponse loginResponse = aidl.getLoginResponse();
				if (loginResponse == null || loginResponse.getUserProfile() == null) {
					return;
				}
				showLoading();
				String phoneNumber = loginResponse.getUserProfile().getCellPhone();
				aidl.prepareCall(false, deviceUri, PeerType.PeerType_Peer, CallMode.CallMode_Observer, "", phoneNumber, "app_contact", "", isDelay);
			}
		} catch (RemoteException e) {
			incall.set(false);
			connectFailed();
		}
	}
	
	/**
	 * Shows the session on the row as if it had just connected, then mutes the microphone and
	 * ignores a RemoteException from that call.
	 */
	private void applyOnGoingCallSession(CallSession ongoingSession) {
        L.i("MonitorHelper, applyOnGoingCallSession, deviceUri" + deviceUri);
        L.i("MonitorHelper, connectDevice, setMainCallIndex" + ongoingSession.getCallIndex());
		setMainCallIndex(ongoingSession.getCallIndex());
		showConnected();
		handleLayoutChanged(ongoingSession.getLayoutInfos());
		try {
			aidl.setMicMute(true);
		} catch (RemoteException e) {}
	}

	/**
	 * With index 0 nothing is sent and the view stays as it is. Otherwise pridaTix is called, then
	 * showDisconnected with an empty reason, which resets the index to 0, so a repeated call does
	 * nothing.
	 */
	public synchronized void disconnectDevice() {
		try {
            L.i("MonitorHelper, disconnectDevice, mainCallIndex" + getMainCallIndex());
			if (getMainCallIndex() > 0) {
				aidl.pridaTix(getMainCallIndex(), "");
				showDisconnected("");
			}
		} catch (RemoteException e) {}
	}

	/**
	 * Dispatches service messages by code, and each case reads its own Bundle keys. It shares the
	 * instance lock with connectDevice and disconnectDevice.
	 */
	public synchronized void handleMessage(Message message) {
		LOGGER.info("MonitorHelper.handleMessage:" + message.what);
		switch (message.what) {
			case 3038: {
				// A successful result stores its call index, which later lets disconnectDevice
				// hang up and lets a CALL_STATE_DISCONNECTED event be matched.
				MakeCallResult result = (MakeCallResult) message.getData().getParcelable("prepareCallResult");
				L.i("MonitorHelper, prepareCall, deviceUri:" + deviceUri + "result:" + result.toString());
				if (!result.isSucceed()) {
					connectFailed();
				} else {
					incall.set(true);
                    L.i("MonitorHelper, connectDevice, setMainCallIndex" + result.getCallIndex());
                    setMainCallIndex(result.getCallIndex());
				}
				break;
			}
			case 3003:
				CallState state = (CallState) message.getData().getSerializable("state");
				handleCallStateChanged(message.getData().getInt("callIndex"), state, message.getData().getString("reason"));
				break;
			case 3005:
				handleStreamRequested(message.getData());
				break;
			case 1006:
				disconnectDevice();
				break;
			case 3025:
				handleLayoutChanged(message.getData().<SDKLayoutInfo>getParcelableArrayList("layoutInfos"));
				break;
			case 3022:
				try {
					aidl.setMicMute(true);
				} catch (RemoteException e) {}
				break;
			case 3011:
				setSpeakerMute(isCurrentNemoObserverAutoMute);
				break;
			default:
				break;
		}
	}

	private void handleStreamRequested(Bundle bundle) {
		// getFloat yields 0 for a missing key, and that value is rejected; other values are
		// truncated, so 24.9 becomes 24.
		Float framerate = bundle.getFloat("framerate");
		if (framerate.intValue() > 0) {
			this.requestRenderFramerate = framerate.intValue();
		} else {
			L.w("handleStreamRequested: invalid frameRate, value is " + framerate);
		}
	}

	private void updateSourceId(final String sid, final boolean reqRender) {
		if (checkHolder()) {
			L.i("MonitorHelper, updateSourceId sid:" + sid + ", reqRender:" + reqRender);
			lastHolder.get().videoView.setSourceID(sid);
			requestRender(reqRender);
        }
    }

	/**
	 * Only a disconnect of the main call changes the view; disconnects for other indexes and
	 * CONNECTED events are only logged.
	 */
	private void handleCallStateChanged(int callIndex, CallState callState, String reason) {
		L.i(String.format(Locale.US, "MonitorHelper->handleCallStateChanged, callIndex:%d, callState is: %s",
			callIndex, String.valueOf(callState)));

		switch (callState) {
			case CALL_STATE_CONNECTED:
                L.i("MonitorHelper, handleCallStateChanged CALL_STATE_CONNECTED, setMainCallIndex" + callIndex + ", getMainCallIndex():" + getMainCallIndex());
				break;
			case CALL_STATE_DISCONNECTED:
				if (callIndex == getMainCallIndex()) {
					showDisconnected(reason);
				}
				break;
            default:
                break;
		}
	}
	
	/**
	 * The first entry is treated as the watched device and the rest as other observers, whose
	 * pictures are resolved before the strip is rebuilt. A null or empty list leaves the row
	 * unchanged.
	 */
	private void handleLayoutChanged(ArrayList<SDKLayoutInfo> layoutInfo) {
		L.i("MonitorHelper, handleLayoutChanged layoutInfo:" + layoutInfo);
		if (layoutInfo == null || layoutInfo.size() <= 0) return;
		setLayoutInfo(layoutInfo.get(0));
		ArrayList<SDKLayoutInfo> otherObservers = new ArrayList<SDKLayoutInfo>();
		if (layoutInfo.size() > 1) {
			for (int i = 1; i < layoutInfo.size(); i++) {
				otherObservers.add(layoutInfo.get(i));
			}
		}
		//Load user profile picture.
		loadUserPictureUrl(otherObservers);
		// Load NEMO device avatar.
		loadNemoAvatarUrl(otherObservers);
		setOtherObservers(otherObservers);
	}

	/**
	 * Handles non-HARD observers. An ID that fails to parse maps to -1 and is cached like any
	 * other key, so all such IDs share one entry.
	 */
	private void loadUserPictureUrl(ArrayList<SDKLayoutInfo> observers) {
		for (SDKLayoutInfo observer : observers) {
			if(observer.getRemoteType() != DeviceType.HARD) {
				long userRemoteID = BaseUtils.toLong(RemoteUri.getUriValue(observer.getRemoteID()), -1L);
				if (!mProfilePictureMap.containsKey(userRemoteID)) {
					String pictureUrl = null;
					UserProfile contact = null;
					try {
						contact = aidl.getContactById(userRemoteID);
					} catch (RemoteException e) {}
					if(contact != null) {	
						pictureUrl = CommonUtils.getImageHttpUri(contact.getProfilePicture());
					}
					mProfilePictureMap.put(userRemoteID, pictureUrl);
				}
				observer.setRemotePicture(mProfilePictureMap.get(userRemoteID));
			}
		}
	}

	/**
	 * Same caching as loadUserPictureUrl but for HARD observers; an empty avatar is stored as
	 * null.
	 */
	private void loadNemoAvatarUrl(ArrayList<SDKLayoutInfo> observers) {
		for (SDKLayoutInfo observer : observers) {
			if (observer.getRemoteType() == DeviceType.HARD) {
				long userRemoteID = BaseUtils.toLong(RemoteUri.getUriValue(observer.getRemoteID()), -1L);
				if (!mNemoAvatarMap.containsKey(userRemoteID)) {
					String avatarUrl = null;
					UserDevice device = null;
					try {
						device = aidl.getDeviceById(userRemoteID);
					} catch (RemoteException e) {}
					if (device != null && !BaseUtils.isEmpty(device.getAvatar())) {
						avatarUrl = CommonUtils.getImageHttpUri(device.getAvatar());
					}
					mNemoAvatarMap.put(userRemoteID, avatarUrl);
				}
				observer.setRemotePicture(mNemoAvatarMap.get(userRemoteID));
			}
		}
	}
	
	private void setOtherObservers(ArrayList<SDKLayoutInfo> observers) {
		if (!checkHolder()) return;
		LinearLayout observerLayout = lastHolder.get().otherObserversLayout;
		observerLayout.removeAllViews();
		Context context = observerLayout.getContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Sizes are scaled by density and then truncated: at 2.75 that gives a 13 px margin and
		// 110 px size.
		int margin = (int) (metrics.density * LAYOUT_MARGIN);
		// Ensure user capture and NEMO device avatar have same display size.
		int size = (int) (metrics.density * CAPTURE_SIZE);
		int borderWidth = (int) (metrics.density * BORDER_WIDTH);
		// All views share one LayoutParams with no right margin, so neighbouring icons are spaced
		// by a single margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.setMargins(margin, margin, 0, margin);
		for (SDKLayoutInfo observer : observers) {
			if(observer.getRemoteType() == DeviceType.HARD) {
					ImageView avatarImageView = new ImageView(context);
					nemoAvatarLoader.loadNemoMemberAvatar(context, observer.getRemotePicture(),
																avatarImageView,
																R.drawable.ic_nemo_circle_nemo,
																R.drawable.ic_nemo_circle_nemo);
					observerLayout.addView(avatarImageView, lp);
			} else {
				// Non-HARD observers get an oval picture with a white border, centre-cropped; HARD
				// ones get a plain ImageView with the same placeholder for loading and error.
				RoundedImageView captureImageView = new RoundedImageView(context);
				captureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				captureImageView.setTag(observer);
                captureImageView.borderColor = Color.WHITE;
                captureImageView.borderWidth = borderWidth;
                captureImageView.oval = true;
				mImageLoader.loadImage(observer.getRemotePicture(), captureImageView, R.drawable.ic_contact_user_capture_sqlare);
				observerLayout.addView(captureImageView, lp);

			}
		}
	}

	/**
	 * Applies only when the first entry is the watched device. With a data source ID and a video
	 * view, an ID that differs from the current one shows CONNECTED, and the render loop starts.
	 * Otherwise the ID is still passed to the view and rendering stops.
	 */
	private void setLayoutInfo(SDKLayoutInfo layoutInfo) {
		if (deviceUri != null && deviceUri.getUri().equals(layoutInfo.getRemoteID())) {
			if (!TextUtils.isEmpty(layoutInfo.getDataSourceID()) && checkHolder() && lastHolder.get().videoView != null) {
				String sourceId = lastHolder.get().videoView.getSourceID();
				//当本次sourceId与上次sourceId不相等时，变更connected状态
				if(!layoutInfo.getDataSourceID().equals(sourceId)) {
					showConnected();
				} else {
					L.i("MonitorHelper handleLayoutChanged, lastHolder.get().videoView.getSourceID():" + lastHolder.get().videoView.getSourceID());
				}
				updateSourceId(layoutInfo.getDataSourceID(), true);
				return;
			}
			updateSourceId(layoutInfo.getDataSourceID(), false);
			return;
		}
		L.i("MonitorHelper handleLayoutChanged, ignore layout infos. reason: remoteID not match.");
	}
	
	/**
	 * Removing all pending callbacks first keeps at most one render post queued, so repeated calls
	 * never stack loops.
	 */
	private void requestRender(boolean isRender) {
		handler.removeCallbacksAndMessages(null);
		if (isRender) {
			handler.postDelayed(requestRenderRunnable, 1000 / requestRenderFramerate);
		}
	}
	
	/**
	 * Stops the render loop before pausing the video view.
	 */
	public void pauseCall() {
		if (checkHolder()) {
			requestRender(false);
		}
		onPause();
	}

	public void onPause() {
		if (checkHolder()) {
			lastHolder.get().videoView.onPause();
			lastHolder.get().scrollLayout.resetPosition();
		}
    }
	
	public void onResume() {
        if (checkHolder()) {
            lastHolder.get().scrollLayout.resetPosition();
			lastHolder.get().videoView.onResume();
        }
	}

	/**
	 * A RemoteException is ignored, so the mute state is left as the service had it.
	 */
	public void setSpeakerMute(boolean muted) {
		try {
			L.i("MonitorHelper, setSpeakerMute, mute:" + muted);
			aidl.setSpeakerMute(muted);
		} catch (RemoteException re) {}
	}

	/**
	 * Only reconnects in auto mode, and is skipped without a live holder. Assumes a non-null
	 * model, which is not checked.
	 */
	public void resumeCall() {
		if (!isAutoObserver() || !checkHolder()) {
			return;
		}
		onResume();
		// Clearing incall lets connectDevice go ahead even if the earlier call's flag was still
		// set.
		incall.set(false);
        L.i("connectDevice from resumeCall");
		if (lastHolder.get().enterpriseMode) {
			L.i("connectDevice failed, enterprise nemo.");
			return;
		}
		// Only privacy-enabled devices reconnect, the same condition that setDeviceHolder uses.
		if (model.getPrivacy()) {
			connectDevice();
		}
	}

	public boolean isIncall() {
		return incall.get();
	}
}
