/*
 * Holds the per-device Bluetooth profile state for a DMA device and picks a concrete profile from
 * the device's information flags in createProfile. The constructor wires an A2dpController, a
 * ProfileSession and a FocusDispatcher, then registers a ProfileDeviceListener on that dispatcher.
 * The listener handles connect and disconnect events: it first drops any probe that has expired or
 * matched the device, then always forwards the event to the focus handler and the A2DP controller.
 * Subclasses must call initProfile at the end of their constructor so profileId comes from their
 * getProfileId. The flags a2dpConnected, a2dpFocus, interrupted and aclState are plain public
 * state that outside callers read and write.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.Logger;

import java.util.List;

import a2dp.fm.A2dpController;
import a2dp.fm.A2dpFocusHandler;
import a2dp.fm.DeviceListener;
import a2dp.fm.FmWorkHandler;
import a2dp.fm.FocusDispatcher;
import a2dp.fm.ListenerRegistry;
import bluetooth.probe.DeviceAddressProbe;
import bluetooth.probe.ForegroundDeviceProbe;
import bluetooth.probe.TimedProbe;
import session.ProfileCallback;
import session.ProfileSession;

public abstract class BaseHwProfile implements FmWorkHandler, ProfileCallback {
    public static final String TAG = "BaseProfileProxy";

    /**
     * Values for state, read by isActive; the constructor starts every profile as STATE_ACTIVE.
     */
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * device
     */
    public DmaDevice dmaDevice;

    public Context appContext;

    /**
     * Stays 0 until initProfile or updateProfileId sets it.
     */
    public int profileId = 0;

    /**
     * Probe read by isInScanWindow; the listener drops it once it expires or matches a connecting
     * device, and stopWork replaces it with a fresh address probe.
     */
    public TimedProbe<BluetoothDevice> timedProbe;
    /**
     * Created by initForegroundProbe; dropped on a disconnect event once it has expired or matches
     * the disconnecting device.
     */
    public ForegroundDeviceProbe foregroundProbe;

    public boolean fastConnect = false;

    public boolean foregroundMatched = false;

    public A2dpController a2dpController;
    public ProfileSession session;

    /**
     * Holds the registered DeviceListeners and the device set that addDevice and removeDevice
     * change.
     */
    public ListenerRegistry focusDispatcher;
    public ProfileDeviceListener listener;

    /**
     * 工作模式状态
     */
    public int state;

    /**
     * 首选模式监控
     */
    public A2dpFocusHandler focusHandler;

    /**
     * A2DP link of this profile's device as the works last saw it: marked when it is connected or a
     * connect is sent, cleared when a disconnect starts.
     */
    public boolean a2dpConnected = false;

    /**
     * Whether this profile's device holds the A2DP focus; cleared when another device plays.
     */
    public boolean a2dpFocus = false;

    /**
     * When set, the next tryDisconnectA2dp of a work is skipped (and the flag reset).
     */
    public boolean interrupted = false;

    /**
     * ACL link of this profile's device as the Bluetooth broadcasts last told it: 1 up, 0 down, -1 not told yet.
     */
    public int aclState = -1;

    /**
     * focusDispatcher must exist before registerListener runs, because registerListener delegates
     * to it; profileId is still 0 when the constructor returns.
     */
    public BaseHwProfile(Context context, DmaDevice dm) {
        appContext = context;
        dmaDevice = dm;
        a2dpController = new A2dpController(this);
        session = new ProfileSession(this);
        focusDispatcher = new FocusDispatcher();
        listener = new ProfileDeviceListener();
        registerListener(listener);
        state = STATE_ACTIVE;
        focusHandler = new A2dpFocusHandler();
    }

    /**
     * Choice by flags, checked in order: isEarphone gives Tws, whatever the other flags are.
     * Otherwise supportFm=true and noA2Dp=false gives Bracket, false/false gives Soundbox, and
     * false/true gives Steering. supportFm=true with noA2Dp=true matches no branch and returns
     * null, as does a null device or null information.
     */
    public static BaseHwProfile createProfile(Context context, DmaDevice device) {
        if (device == null || device.getInformation() == null) {
            return null;
        }
        //tws设备
        if (device.getInformation().getIsEarphone()) {
            Logger.d(TAG, "BaseProfileProxy tws device");
            return new TwsHwProfile(context, device);
        } else if (device.getInformation().getSupportFm() &&
                !device.getInformation().getNoA2Dp()) {
            Logger.d(TAG, "BaseProfileProxy supportFm and a2dp");
            //支持fm 支持a2dp 例如:支架
            return new BracketHwProfile(context, device);
        } else if (!device.getInformation().getSupportFm() &&
                !device.getInformation().getNoA2Dp()) {
            Logger.d(TAG, "BaseProfileProxy not support Fm but support a2dp");
            //不支持fm 支持a2dp 例如:音箱
            return new SoundboxHwProfile(context, device);
        } else if (!device.getInformation().getSupportFm() &&
                device.getInformation().getNoA2Dp()) {
            Logger.d(TAG, "BaseProfileProxy not support Fm and not support a2dp");
            //不支持fm 不支持a2dp 例如:方向盘
            return new SteeringHwProfile(context, device);
        }
        return null;
    }

    /**
     * 获得profile id
     *
     * @return profile id
     */
    public abstract int getProfileId();

    /**
     * 刷新状态和通知设备列表
     *
     * @param devices 设备列表
     */
    public abstract void onDevicesConnected(List<BluetoothDevice> devices);

    /**
     * Clears the dispatcher, drops the timed probe and unregisters this profile's own listener, so
     * its probe handling stops for later events.
     */
    public void resetProfile() {
        focusDispatcher.clear();
        timedProbe = null;
        removeListener(listener);
    }

    public boolean isActive() {
        return state == STATE_ACTIVE;
    }

    /**
     * 联网后是否快速连接
     *
     * @param enabled
     */
    public void setFastConnectState(boolean enabled) {
        Logger.d(TAG, "setFastConnectState: " + enabled);
        this.fastConnect = enabled;
    }

    public boolean isFastConnect() {
        return fastConnect;
    }

    /**
     * 切换工作模式
     *
     * @param profileId
     */
    public void updateProfileId(int profileId) {
        // The id is stored before selectWork, so that anything reading getCurrentProfileId during
        // the switch sees the new value.
        this.profileId = profileId;
        getA2dpController().selectWork(this.profileId);
    }

    public void onWorkSelected(BluetoothDevice device, int workType) {
    }

    @Override
    public void stopWork() {
        // Installing a new address probe reopens the scan window: isInScanWindow reports true
        // until that probe expires.
        setAddressProbe(new DeviceAddressProbe(this));
        a2dpController.restoreFocus();
    }

    /**
     * Returns null when the device or its information is missing, which is why callers test the
     * result with TextUtils.isEmpty.
     */
    public String getClassicMac() {
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            String classicBluetoothMac = dmaDevice.getInformation().getClassicBluetoothMac();
            return classicBluetoothMac;
        } else {
            return null;
        }
    }

    /**
     * Calls the abstract getProfileId, so it runs from the subclass constructors and not from this
     * constructor.
     */
    public void initProfile() {
        profileId = getProfileId();
        a2dpController.updateFromProfile(this);
    }

    public class ProfileDeviceListener implements DeviceListener {
        public ProfileDeviceListener() {
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {

            // A live probe that does not match the device stays in place; an expired or matching
            // probe is dropped, so each probe matches at most once.
            if (null != getTimedProbe(BaseHwProfile.this)) {
                if (getTimedProbe(BaseHwProfile.this).isExpired()) {
                    //设定时间消逝结束，置空
                    setTimedProbe(BaseHwProfile.this, null);
                } else {
                    boolean match = getTimedProbe(BaseHwProfile.this).matches(device);
                    if (match) {
                        // 置空
                        setTimedProbe(BaseHwProfile.this, null);
                    }
                }
            }
            // The focus handler and the controller are notified whatever the probe outcome was.
            getFocusHandler().handleConnected(device);
            getA2dpController().onActiveDeviceSet(device);
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {


            // Same rule as the connect path, applied to the foreground probe on disconnect.
            if (getForegroundProbe(BaseHwProfile.this) != null) {
                // 过期或匹配到该设备时置空
                if (getForegroundProbe(BaseHwProfile.this).isExpired()) {
                    setForegroundProbe(BaseHwProfile.this, null);
                } else {
                    boolean match = getForegroundProbe(BaseHwProfile.this).matches(device);
                    if (match) {
                        setForegroundProbe(BaseHwProfile.this, null);
                    }
                }
            }

            getFocusHandler().handleDisconnected(device);
            getA2dpController().onActiveDeviceCleared(device);
        }
    }

    public static ForegroundDeviceProbe getForegroundProbe(BaseHwProfile proxy) {
        return proxy.foregroundProbe;
    }

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static ForegroundDeviceProbe setForegroundProbe(BaseHwProfile proxy, ForegroundDeviceProbe probe) {
        proxy.foregroundProbe = probe;
        return proxy.foregroundProbe;
    }

    public static TimedProbe<BluetoothDevice> getTimedProbe(BaseHwProfile proxy) {
        return proxy.timedProbe;
    }

    public static TimedProbe<BluetoothDevice> setTimedProbe(BaseHwProfile proxy, TimedProbe<BluetoothDevice> probe) {
        proxy.timedProbe = probe;
        return proxy.timedProbe;
    }

    /**
     * Base profiles never scan; BracketHwProfile overrides this with its scanning flag.
     */
    public boolean isScanning() {
        return false;
    }

    /**
     * True while a timed probe exists and has not expired, or while isScanning is true. Example:
     * an expired probe with scanning false gives notExpired false, so the result is false; no
     * probe with scanning true gives true.
     */
    public boolean isInScanWindow() {
        boolean notExpired = timedProbe != null;
        boolean closeClassicDevice = isScanning();
        boolean available = notExpired || closeClassicDevice;
        if (available) {
            if (timedProbe != null && timedProbe.isExpired()) {
                notExpired = false;
            }
            available = notExpired || closeClassicDevice;
        }
        return available;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void restoreFocus() {
        a2dpController.restoreFocus();
    }

    @Override
    public void musicStreamingStart(BluetoothDevice device) {
        a2dpController.musicStreamingStart(device);
    }

    @Override
    public void connectA2dp() {
        a2dpController.connectA2dp();
    }

    public void removeDevice(BluetoothDevice device) {
        focusDispatcher.removeDevice(device);
    }

    public void addDevice(BluetoothDevice device) {
        focusDispatcher.addDevice(device);
    }

    @Override
    public void onDeviceNotConnected(BluetoothDevice device) {
    }

    public void registerListener(DeviceListener listener) {
        focusDispatcher.registerListener(listener);
    }

    public void unregisterListener(DeviceListener listener) {
        focusDispatcher.unregisterListener(listener);
    }

    /**
     * Passes null to the dispatcher's addListener.
     */
    public void resetPrimaryListener() {
        focusDispatcher.addListener(null);
    }

    public void onConnectComplete() {

    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stored as the timed probe, so it becomes the probe checked by the listener and by
     * isInScanWindow.
     */
    public void setAddressProbe(DeviceAddressProbe probe) {
        timedProbe = probe;
    }

    public void initForegroundProbe() {
        foregroundProbe = new ForegroundDeviceProbe(this);
    }

    /**
     * Set by the foreground probe once this profile's device is seen while the app is in the
     * foreground.
     */
    public void setForegroundMatched(boolean matched) {
        foregroundMatched = matched;
    }

    /**
     * Called by the address probe each time it sees this profile's device.
     */
    public void onAddressMatched() {
        Logger.d(TAG, "onAddressMatched: " + getClassicMac());
    }

    public A2dpController getA2dpController() {
        return a2dpController;
    }

    public A2dpFocusHandler getFocusHandler() {
        return focusHandler;
    }

    public int getCurrentProfileId() {
        return profileId;
    }

    public ProfileSession getSession() {
        return session;
    }

    public void markA2dpConnected() {
        a2dpConnected = true;
    }

    public void markDisconnecting() {
        a2dpConnected = false;
    }

    public void setA2dpFocus(boolean focus) {
        a2dpFocus = focus;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public void removeListener(DeviceListener listener) {
        focusDispatcher.removeListener(listener);
    }

    /**
     * Told by the Bluetooth receiver when the selected device's ACL link comes up (1) or goes down (0).
     */
    public void onAclStateChanged(int state) {
        Logger.d(TAG, "onAclStateChanged: " + state);
        aclState = state;
    }

    /**
     * A DMA reconnect after an A2DP drop is tried while the device's ACL link is not known to be down.
     */
    public boolean isReconnectEnabled() {
        // Example: the initial -1 and the value 1 both allow a reconnect; only after
        // onAclStateChanged(0) does this return false.
        return aclState != 0;
    }

    /**
     * Whether the A2DP works are reconnecting this profile's device: the focus handler holds a connect session
     * that has not expired.
     */
    public boolean isReconnecting() {
        // The local variable shadows the ProfileSession field session; it holds the focus
        // handler's current session.
        A2dpFocusHandler.FocusSession session = focusHandler.currentSession;
        return session != null && session.type == A2dpFocusHandler.FocusSession.TYPE_CONNECT && !session.isExpired();
    }
}
