/*
 * Queues device-found events in cachedEvents, keyed by device address, and shows a
 * TwsNewDeviceDialog for one of them at a time through the shared DialogManager queue.
 * requestShowDialog puts dialogCallback into that queue once, guarded by dialogRequested. When the
 * callback fires, showCachedEvent takes a cached event and checkAndShowPairDialog checks its A2DP
 * state, either from a 30-second cache or from a Bluetooth profile proxy. realShowDialog then
 * opens the dialog on the home activity, drops the event and queues again while events remain. The
 * dialog sets resumed on attach and clears it on detach, which keeps a second pairing dialog from
 * opening over the first.
 */
package tws;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;

import app.core.AppContext;
import app.dialog.DialogCallback;
import app.dialog.DialogManager;
import app.statistics2.StatisticsEvents;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;

/**
 * TWS 设备扫描管理器 - tws 设备扫描管理器
 */
@Deprecated
public class TwsDeviceScanManager {
    public static final String TAG = "TwsDeviceScanManager";
    public static TwsDeviceScanManager instance;

    /**
     * Set true by startScanRunnable and false by stopScanRunnable; no other shown code writes it.
     */
    public volatile boolean scanning;
    /**
     * True while a TwsNewDeviceDialog is attached to its window, since the dialog sets it on
     * attach and clears it on detach; it is read through the synchronized isResumed.
     */
    public volatile boolean resumed;
    public boolean homePageVisible;
    /**
     * Held weakly so the manager does not keep the activity alive; once it is cleared,
     * checkAndShowPairDialog re-queues instead of showing.
     */
    public WeakReference<Activity> homeActivity;
    public Set<String> seenMacs = new HashSet<>();

    /**
     * Pending events keyed by device address, so a later event for the same address replaces the
     * earlier one. Entries leave when their dialog is shown, when the device is found
     * A2DP-connected or DMA-connected, or through clearCachedEvents.
     */
    public ConcurrentHashMap<String, DeviceChannelEvent> cachedEvents = new ConcurrentHashMap<>();
    public static final int CACHE_TIMEOUT_MS = 30 * 1000;
    /**
     * Last known A2DP state per address, from putConnectionState; for example, an entry stored at
     * time t is reused by a check at t+29999 ms, while a check at t+30000 ms queries the profile
     * again.
     */
    public HashMap<String, CacheEntry> cacheEntries = new HashMap<>();

    /**
     * The event whose dialog was opened most recently.
     */
    public DeviceChannelEvent currentEvent;
    /**
     * True from the moment dialogCallback is queued until a show attempt ends. It stops
     * requestShowDialog from queueing the callback twice, and each finished attempt resets it
     * before queueing the next one.
     */
    public volatile boolean dialogRequested;
    public boolean pendingShow;
    public TwsNewDeviceDialog newDeviceDialog;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stops the device scan and clears the scanning flag.
     */
    public Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.withTag(TAG).d("#mStopScanRunnable.run");
            DeviceManager.getInstance().stopScan();
            scanning = false;
        }
    };

    /**
     * Calls updateScanState(false) before starting the scan, then marks scanning.
     */
    public Runnable startScanRunnable = new Runnable() {
        @Override
        public void run() {
            updateScanState(false);
            DeviceManager.getInstance().startScan();
            scanning = true;
        }
    };

    public int scanRound;

    /**
     * Called by DialogManager when this entry's turn comes. If a pairing dialog is already on
     * screen, it only releases the request and queues again, so the next event waits behind the
     * current dialog. Otherwise it shows a cached event, or releases the request when the cache is
     * empty.
     */
    public DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void showDialog() {
            Logger2.withTag(TAG).d("#showDialog:: dialogManager callback show dialog");
            if (isResumed()) {
                dialogRequested = false;
                if (!cachedEvents.isEmpty()) {
                    requestShowDialog();
                }
            } else {
                boolean showed = showCachedEvent();
                if (!showed) {
                    dialogRequested = false;
                }
            }
        }
    };

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static TwsDeviceScanManager getInstance() {
        if (instance == null) {
            synchronized (TwsDeviceScanManager.class) {
                if (instance == null) {
                    instance = new TwsDeviceScanManager();
                }
            }
        }
        return instance;
    }

    public void onScanStart() {
    }

    public final void updateScanState(boolean scanPending) {
    }

    public synchronized boolean isResumed() {
        return resumed;
    }

    public synchronized void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void onHomeResume() {
    }

    public void onHomePause() {
    }

    public void onAppInit(Application application) {
    }

    public void onActivityAttached(Activity activity) {
    }

    public void onDeviceBatteryCoverClosed(String mac) {
    }

    public void onDeviceDismissed(String mac) {
    }

    /**
     * Ignores a null or empty address; otherwise overwrites any earlier entry with a fresh
     * timestamp.
     */
    public final void putConnectionState(String mac, boolean connected) {
        if (!TextUtils.isEmpty(mac)) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.timestamp = System.currentTimeMillis();
            cacheEntry.connected = connected;
            cacheEntries.put(mac, cacheEntry);
        }
    }

    /**
     * Answers from cacheEntries when a fresh entry exists; otherwise it binds the A2DP profile
     * proxy, so the callback may run later and asynchronously.
     */
    public void checkA2dpConnected(Context context, final DeviceChannelEvent event,
                                    final A2dpCheckCallback callback) {
        CacheEntry entry = cacheEntries.get(event.getDeviceAddress());
        if (entry != null && System.currentTimeMillis() - entry.timestamp < CACHE_TIMEOUT_MS) {
            callback.onResult(entry.connected);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                List<BluetoothDevice> devices = a2dp.getConnectedDevices();
                boolean connected = false;
                // Addresses are compared exactly, with case-sensitive TextUtils.equals.
                if (devices != null && devices.size() > 0) {
                    for (BluetoothDevice device : devices) {
                        if (device == null) continue;
                        if (TextUtils.equals(device.getAddress(), event.getDeviceAddress())) {
                            connected = true;
                            break;
                        }
                    }
                }
                // The result is reported before it is cached, and the proxy is closed only after
                // both steps.
                callback.onResult(connected);
                putConnectionState(event.getDeviceAddress(), connected);
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                // A lost profile service counts as not connected and is cached that way.
                callback.onResult(false);
                putConnectionState(event.getDeviceAddress(), false);
            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * The key comes from the map iterator, and ConcurrentHashMap does not keep insertion order, so
     * which event shows first is not set. It returns true once an event is passed on, even if no
     * dialog ends up showing.
     */
    public final boolean showCachedEvent() {
        if (!cachedEvents.isEmpty()) {
            String firstKey = ((AbstractMap<String, DeviceChannelEvent>) cachedEvents).keySet().iterator().next();
            DeviceChannelEvent firstEvent = cachedEvents.get(firstKey);
            Logger2.withTag(TAG).d("#getCacheEventAndShow:: will show device: "
                    + firstEvent.getDeviceAddress());
            checkAndShowPairDialog(firstEvent);
            return true;
        }
        return false;
    }

    public final void checkAndShowPairDialog(final DeviceChannelEvent event) {
        checkA2dpConnected(AppContext.getAppContext(), event, new A2dpCheckCallback() {
            @Override
            public void onResult(boolean connected) {
                // Not connected: show now if the home page is visible and its activity is still
                // alive; otherwise release the request and queue again, so the event stays cached
                // for a later turn.
                if (!connected) {
                    if (homePageVisible && homeActivity != null
                            && homeActivity.get() != null) {
                        realShowDialog(homeActivity.get(), event);
                    } else {
                        Logger2.withTag(TAG).d("#checkAndShowPairDialog:: deviceMac:"
                                + event.getDeviceAddress() + " next show :: mHomePageVisible:"
                                + homePageVisible);
                        dialogRequested = false;
                        if (!cachedEvents.isEmpty()) {
                            requestShowDialog();
                        }
                    }
                } else {
                    Logger2.withTag(TAG).d("#checkAndShowPairDialog:: deviceMac:"
                            + event.getDeviceAddress() + " a2dp connected remove it");
                    dialogRequested = false;
                    // A device that is already connected needs no pairing dialog. The next event
                    // is tried directly, without the queue, and only while the home page is
                    // visible.
                    cachedEvents.remove(event.getDeviceAddress());
                    if (homePageVisible) {
                        showCachedEvent();
                    }
                }
            }
        });
    }

    public final void realShowDialog(Activity activity, DeviceChannelEvent event) {
        Logger2.withTag(TAG).d("#realShowDialog:: deviceMac:" + event.getDeviceAddress()
                + " sCacheFoundEvent size::" + cachedEvents.values().size());
        // Devices already connected over DMA are dropped without a dialog.
        if (isDeviceConnected(event.getDeviceAddress())) {
            cachedEvents.remove(event.getDeviceAddress());
            Logger2.withTag(TAG).d("#realShowDialog:: device is connected, return");
            return;
        }
        // When the activity is finishing or destroyed, the event stays cached and the code falls
        // through to queue again.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            BluetoothDeviceCardInfo cardInfo = new BluetoothDeviceCardInfo();
            cardInfo.channel = event.getChannel();
            // An RFCOMM address is stored as btMac and any other channel's address as bleMac; the
            // dialog prefers btMac when it picks its address.
            if (event.getChannel() == Channel.RFCOMM) {
                cardInfo.btMac = event.getDeviceAddress();
            } else {
                cardInfo.bleMac = event.getDeviceAddress();
            }
            cardInfo.title = event.getDeviceName();
            newDeviceDialog = new TwsNewDeviceDialog(activity, cardInfo);
            newDeviceDialog.show();
            StatisticsEvents.reportEvent("evnonex://appserver/dma_found_device/FoundDevicePageDisplayed");
            currentEvent = event;
            cachedEvents.remove(event.getDeviceAddress());
        }
        // Runs after any show attempt, so the remaining events are queued one after another.
        dialogRequested = false;
        if (!cachedEvents.isEmpty()) {
            requestShowDialog();
        }
    }

    /**
     * True when any device that getDevicesContaining("bluetooth_dma") returns has a connect MAC
     * equal to the address, ignoring case.
     */
    public final boolean isDeviceConnected(String deviceMac) {
        for (Object item : DeviceConnectionManager.getInstance()
                .getDevicesContaining("bluetooth_dma")) {
            DmaDevice device = (DmaDevice) item;
            if (device.getConnectMac().equalsIgnoreCase(deviceMac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues dialogCallback at PRIOR priority for the Main page. If the home page is visible,
     * DialogManager shows nothing and no pairing dialog is attached, it also asks DialogManager to
     * show at once.
     */
    public final void requestShowDialog() {
        if (!dialogRequested) {
            Logger2.withTag(TAG).d("#requestShowDialog");
            DialogManager.getInstance().putDialog("id_tws_new_guide",
                    DialogPriorityEnum.PRIOR, DialogOpenPageEnum.Main, dialogCallback);
            dialogRequested = true;
            if (homePageVisible && !DialogManager.getInstance().isShowingDialog()) {
                if (!isResumed()) {
                    DialogManager.getInstance().tryShow(DialogOpenPageEnum.Main);
                }
            }
        }
    }

    public void clearCachedEvents() {
        cachedEvents.clear();
    }

    public interface A2dpCheckCallback {
        void onResult(boolean connected);
    }

    public static class CacheEntry {
        /**
         * Time of the check in currentTimeMillis milliseconds, compared with CACHE_TIMEOUT_MS.
         */
        public long timestamp;
        public boolean connected;
    }
}
