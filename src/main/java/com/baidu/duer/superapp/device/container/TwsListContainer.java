/*
 * Shows a list of scanned devices for one product and keeps each card's connection state current,
 * with the inner BluetoothDeviceListFetcher doing the work. initView builds the fetcher, a footer
 * spacer and the loading widget, then registers the fetcher's Bluetooth state receiver, EventBus
 * subscription and scan listener, so setScanner must be called before it. fetch puts the current
 * DMA device first when its productId matches, then starts a scan that a task stops after 40
 * seconds. Scan hits and connection events edit the adapter, and the shared firstResult flag
 * decides whether a new card goes out through the fetch callback or is appended.
 */
package com.baidu.duer.superapp.device.container;

import org.greenrobot.eventbus.EventBus;

import app.device.scan.DeviceScanClient;
import app.device.scan.ScanDevice;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.ListCardClickEvent;
import com.baidu.duer.superapp.device.event.ModeEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.test.DeviceTestHelper;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsConnectMaterial;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.util.BleUtils;
import com.baidu.duer.superapp.device.view.BluetoothDeviceListLoadingWidget;

import java.util.ArrayList;
import java.util.List;

import log.Logger2;

import app.util5.SystemUtils;

import home.list.DividerListContainer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TwsListContainer extends DividerListContainer {
    public static final String LOG_TAG = "TransListContainer";
    /**
     * Created in initView; initFetcher, onCreate, onStop, onDestroyView and the scan setters all
     * dereference it.
     */
    public BluetoothDeviceListFetcher fetcher;
    public BluetoothDeviceListLoadingWidget loadingWidget;
    /**
     * Supplied through setScanner; register adds the fetcher's listener to it and the timeout task
     * stops it, so it must be set before initView.
     */
    public DeviceScanClient scanner;
    /**
     * Compared with the DMA device's productId and with connection events' productIds to decide
     * which devices get a card; with null, no connection event adds a card.
     */
    public String productId;
    public TwsConnectMaterial material;
    public TextView searchTipView;
    /**
     * Blank spacer at the bottom of the list, sized by device_connect_bottom_height.
     */
    public View footerView;

    public void addFooter() {

        LinearLayout footer = ((XRecyclerView)mRoot.findViewById(R.id
                .list_container_recyclerview)).getFooterContainer();
        // Skips the add when the spacer is already a child, since Android throws when adding a
        // view that already has a parent.
        if (containsFooterView(footer)) return;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , mRoot.getContext().getResources().getDimensionPixelSize(R.dimen
                .device_connect_bottom_height));
        footer.addView(footerView, params);
    }

    /**
     * A null spacer counts as absent; otherwise each footer child is compared with it in turn.
     */
    public final boolean containsFooterView(LinearLayout footer) {
        if (footerView == null) {
            return false;
        }

        for (int i = 0; i < footer.getChildCount(); i++) {
            if (footer.getChildAt(i).equals(footerView)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the spacer is not attached.
     */
    public void removeFooter() {
        LinearLayout footer = ((XRecyclerView)mRoot.findViewById(R.id
                .list_container_recyclerview)).getFooterContainer();

        if (containsFooterView(footer)) {
            footer.removeView(footerView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        fetcher = new BluetoothDeviceListFetcher();
        fetcher.setContext(getContext());

        // The spacer is created here, before addFooter attaches it.
        footerView = new View(mRoot.getContext());
        addFooter();

        loadingWidget = new BluetoothDeviceListLoadingWidget(getContext());
        loadingWidget.setBracketDevice(true);
        loadingWidget.setOpenBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without Bluetooth LE support, only a toast is shown and no enabling is
                // attempted.
                if (!BleUtils.isBluetoothLeSupported(getContext())) {
                    SystemUtils.showShortToast(getContext(), R.string.device_ble_not_supported);
                    return;
                }

                BleUtils.startBluetoothUtilActivity(new BleUtils.PairCallback() {
                    // Nothing is done here; when Bluetooth then turns on, stateReceiver gets
                    // STATE_ON and refills the list.
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String msg) {
                        SystemUtils.showShortToast(getContext().getApplicationContext(), msg);
                    }
                });
            }
        });
        searchTipView = (TextView) mRoot.findViewById(R.id.search_tip);
        // Registered last, once the fetcher and scanner exist; onDestroyView undoes it through
        // fetcher.unregister.
        fetcher.register();
    }

    @Override
    public Fetcher initFetcher() {
        return fetcher;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.device_tws_list_container_layout;
    }

    @Override
    public LoadingTrigger customLoadingView(Context ctx) {
        return loadingWidget;
    }

    @Override
    public int getContainerType() {
        return ContainerTypes.TWS_LIST_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceTestHelper.init(getActivity(), true);
        fetcher.prepare();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        fetcher.unregister();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels the pending timeout task and stops the scanner.
        fetcher.setScanEnabled(false);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setScanner(DeviceScanClient scanner) {
        this.scanner = scanner;
    }

    /**
     * The material supplies each card's icon, read whenever a card is built, so it must be set
     * before the first fetch.
     */
    public void setMaterial(TwsConnectMaterial material) {
        this.material = material;
    }

    /**
     * Starts the scanner and posts a new 40-second timeout.
     */
    public void startScan() {
        fetcher.startScanning();
    }

    public void setSearching(boolean searching) {
        fetcher.setScanEnabled(searching);
    }

    /**
     * Supplies list items for the base list: fetch starts scanning, while scan hits, Bluetooth
     * state broadcasts and EventBus events edit the adapter data directly.
     */
    public class BluetoothDeviceListFetcher extends Fetcher {
        /**
         * True until a first card is delivered. While true, a new card goes through
         * fetchCallback.onSuccess instead of being appended, and the timeout posts RESEARCH. It is
         * reset to true when Bluetooth turns on.
         */
        public volatile boolean firstResult = true;
        /**
         * Callback from the latest fetch; addBluetoothDeviceCard and restoreDmaDevice call it, so
         * fetch must have run before either.
         */
        public FetchCallback fetchCallback;
        /**
         * Runs from startScanning's 40-second delay, or at once from updateScanState(true). It
         * stops the scanner and, if no card was ever delivered, posts RESEARCH.
         */
        public Runnable scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                scanner.stopScan();
                if (firstResult) {
                    EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.RESEARCH));
                }

            }
        };

        @Override
        public void fetch(FetchCallback callback) {
            Logger2.tag(LOG_TAG).d("fetch:");
            // Stored before branching so cards found later by the scan can be delivered through
            // it.
            this.fetchCallback = callback;
            if (BleUtils.isBluetoothOpened()) {
                // Restoring first lets a matching current device take the first slot and clear
                // firstResult, so later scan hits are appended after it.
                restoreDmaDevice();
                startScanning();
            } else {
                // With Bluetooth off there is no scan; the callback gets state 1 and START_CONNECT
                // is posted.
                callback.onState(1);
                EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            }
        }

        public final void updateUnpairedState(BluetoothDeviceCardInfo deviceInfo, DmaError error) {
            // Error code 53 marks the card unpaired; any other code clears the flag.
            if (53 == error.getErrorCode()) {
                deviceInfo.setUnpaired(true);
            } else {
                deviceInfo.setUnpaired(false);
            }
        }

        public final void clearList() {
            // Empties the adapter, cancels the timeout and stops the scanner; firstResult is left
            // unchanged.
            getAdapter().removeAll();
            updateScanState(false);
        }

        /**
         * 拼接 productId + "_" + mac(去掉冒号)的后四位，不足四位时返回null
         */
        public final String buildDeviceKey(String macAddress, String deviceProductId) {
            // Example: mac "AA:BB:CC:11:22:33" with productId "P1" strips to "AABBCC112233" and
            // gives "P1_2233"; "1:2:3" strips to "123", length 3, so the result is null.
            String destMac = macAddress.replace(":", "");
            int length = destMac.length();
            String macValue = null;
            if (length >= 4) {
                macValue = deviceProductId + "_" + destMac.substring(length - 4);
            }
            return macValue;
        }

        public final void addBluetoothDeviceCard(final Channel ch, String macAddress, String deviceProductId) {
            // Builds a card titled with the given name and the material's icon, wraps it as item
            // type 4108, and posts START_CONNECT on every add.
            Logger2.tag(LOG_TAG).d("addBluetoothDeviceCard:channel=" + ch + ",mac=" + macAddress + ",title=" + deviceProductId);
            BluetoothDeviceCardInfo item = new BluetoothDeviceCardInfo(ch, macAddress);
            item.setTitle(deviceProductId);
            item.imageRes = material.getScanItemIconRes();
            CommonItemInfo commonItemInfo = new CommonItemInfo();
            commonItemInfo.setTypeId(4108);
            commonItemInfo.setItemData(item);

            EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            // The first card is selected and passed as a one-item list through fetchCallback;
            // later cards are appended to the adapter.
            if (firstResult) {
                firstResult = false;
                item.setItemSelect(true);
                EventBus.getDefault().post(new ModeEvent(0));

                List<CommonItemInfo> infos = new ArrayList<>(1);
                infos.add(commonItemInfo);
                fetchCallback.onSuccess(infos);
            } else {
                getAdapter().append(commonItemInfo);
            }

        }

        public final BluetoothDeviceCardInfo.DmaDeviceCardInfo createDmaInfo(String productId, String firmwareVersion) {
            BluetoothDeviceCardInfo.DmaDeviceCardInfo dmaInfo = new BluetoothDeviceCardInfo.DmaDeviceCardInfo();
            dmaInfo.setProductId(productId);
            dmaInfo.setFirmwareVersion(firmwareVersion);
            return dmaInfo;
        }

        // 当前DMA设备的productId与本页一致时，把它作为列表第一项展示
        public final void restoreDmaDevice() {
            // Returns early when there is no DMA device, or it has no channel management or no
            // information.
            DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
            if (dmaDevice == null || dmaDevice.getChannelManage() == null
                    || dmaDevice.getInformation() == null) {
                return;
            }

            Logger2.tag(LOG_TAG).d("initDMADevice:" + dmaDevice);
            boolean isSameProductId = TextUtils.equals(dmaDevice.getInformation().getProductId(), productId);
            Channel curChannel = dmaDevice.getChannelManage().getCurrentChannel();
            String curProductDeviceMac = dmaDevice.getChannelManage().getCurrentDevice();
            // Needs a non-empty current device address and a productId equal to this page's;
            // TextUtils.equals treats two nulls as equal.
            if (!TextUtils.isEmpty(curProductDeviceMac)
                    && isSameProductId) {
                BluetoothDeviceCardInfo bluetoothDeviceCardInfo = new BluetoothDeviceCardInfo(curChannel, curProductDeviceMac);
                // The constructor supplies the card's BT and BLE addresses; blank ones are filled
                // from the DMA device.
                if (TextUtils.isEmpty(bluetoothDeviceCardInfo.getBtMac())) {
                    bluetoothDeviceCardInfo.setBtMac(dmaDevice.getBtMac());
                }

                if (TextUtils.isEmpty(bluetoothDeviceCardInfo.getBleMac())) {
                    bluetoothDeviceCardInfo.setBleMac(dmaDevice.getBleMac());
                }

                bluetoothDeviceCardInfo.setTitle(dmaDevice.getName());

                // The state comes from the global connection engine, mapped through toCardState.
                bluetoothDeviceCardInfo.setState(toCardState(
                        ConnectionStateEngine.getInstance().getState()));
                bluetoothDeviceCardInfo.imageRes = material.getScanItemIconRes();

                if (ConnectionStateEngine.getInstance().getConnectContext() != null) {
                    DeviceConnectContext context = ConnectionStateEngine.getInstance().getConnectContext();
                    if (context != null) {
                        bluetoothDeviceCardInfo.setErrorMsg(BleUtils.getErrorMessage(context.getError()));
                    }
                }

                dmaDevice.getInformation();

                // While connected, the title becomes the display name looked up by the current
                // device address, replacing the DMA device name set above.
                if (ConnectionStateEngine.getInstance().isConnected()) {
                    bluetoothDeviceCardInfo.setTitle(BleUtils.getDeviceDisplayName(curProductDeviceMac));
                }

                CommonItemInfo commonItemInfo = new CommonItemInfo();
                commonItemInfo.setTypeId(4108);
                commonItemInfo.setItemData(bluetoothDeviceCardInfo);
                // Cleared before delivery so every later scan hit is appended after this card.
                firstResult = false;
                List<CommonItemInfo> infos = new ArrayList<>(1);
                infos.add(commonItemInfo);
                fetchCallback.onSuccess(infos);
                EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            }
        }

        public final BluetoothDeviceCardInfo.State toCardState(ConnectionState connetionState) {
            // Any engine state not listed falls to CONNECTING, so intermediate states show as in
            // progress.
            switch (connetionState) {
                case CONNECTED:
                    return BluetoothDeviceCardInfo.State.CONNECTED;
                case INITATED:
                    return BluetoothDeviceCardInfo.State.NONE;
                case DESTROYED:
                    return BluetoothDeviceCardInfo.State.DISCONNECT;
                default:
                    return BluetoothDeviceCardInfo.State.CONNECTING;
            }
        }

        /**
         * Matches either the card's BLE or BT address, ignoring case, and returns -1 for an empty
         * address or no match. Every item's data is cast to BluetoothDeviceCardInfo, so only such
         * cards may sit in the adapter.
         */
        public final int findDeviceIndex(String mac) {
            if (TextUtils.isEmpty(mac)) {
                return -1;
            }
            List<CommonItemInfo> allDatas = getAdapter().getData();
            for (int i = 0; i < allDatas.size(); i++) {
                CommonItemInfo commonItemInfo = allDatas.get(i);
                BluetoothDeviceCardInfo deviceCardInfo = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
                if (mac.equalsIgnoreCase(deviceCardInfo.getBleMac())
                        || mac.equalsIgnoreCase(deviceCardInfo.getBtMac())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Uses the display name as the productId half of buildDeviceKey: name "Buds" with mac
         * "AA:BB:CC:DD:EE:FF" gives "Buds_EEFF". An empty name or mac, or a mac of four characters
         * or fewer, leaves the name unchanged.
         */
        public final String resolveTitle(String displayName, String mac) {
            String title = displayName;
            if(!TextUtils.isEmpty(displayName) &&!TextUtils.isEmpty(mac) && mac.length() > 4){
                String realMac = buildDeviceKey(mac, displayName);
                title = !TextUtils.isEmpty(realMac) ? realMac : displayName;
            }
            return title;
        }

        public final void onDeviceFound(ScanDevice scanDevice) {
            // Drops a device already listed under either address, so repeated scan reports add
            // only one card.
            int index = findDeviceIndex(scanDevice.getMacAddress());
            if (index > -1) {
                Logger2.tag(LOG_TAG).d("onBTDeviceFoundEvent: 已经在列表中！");
                return;
            }
            // Falls back to the MAC address when the scanned name is empty.
            String title = TextUtils.isEmpty(scanDevice.getDeviceName()) ? scanDevice.getMacAddress() : scanDevice.getDeviceName();
            addBluetoothDeviceCard(scanDevice.getChannel(), scanDevice.getMacAddress(), title);
        }


        public final void onBtStatusChanged(int status) {

            Logger2.tag(LOG_TAG).d("onBtStatusChanged:" + status);
            // Only STATE_ON and STATE_OFF act; turning states pass through with no effect. On, the
            // list is emptied and firstResult reset so the next card goes through the fetch
            // callback. Off, clearList also stops the scanner.
            switch (status) {
                case BluetoothAdapter.STATE_ON:
                    getAdapter().removeAll();
                    firstResult = true;
                    requestWhenEmpty();
                    EventBus.getDefault().post(new ModeEvent(2));
                    EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_ON));
                    break;
                case BluetoothAdapter.STATE_OFF:
                    clearList();
                    requestWhenEmpty();
                    EventBus.getDefault().post(new ModeEvent(3));
                    EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_OFF));
                    break;
            }
        }

        public void updateScanState(boolean enable) {
            // Always cancels a pending timeout first, which reaches the one startScanning posted
            // because every handler getter returns mHandler. true then posts the task to run at
            // once; false stops the scanner directly.
            getMainHandler().removeCallbacks(scanTimeoutTask);
            if (enable) {
                getPostHandler().post(scanTimeoutTask);
            } else {
                scanner.stopScan();
            }

        }

        public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent == null
                        || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    return;
                }

                // A missing extra yields ERROR, which onBtStatusChanged ignores.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger2.tag(LOG_TAG).d("TWS STATE_OFF 手机蓝牙关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger2.tag(LOG_TAG).d("TWS STATE_ON 手机蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        Logger2.tag(LOG_TAG).d("TWS STATE_TURNING_OFF 手机蓝牙正在关闭");

                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger2.tag(LOG_TAG).d("TWS STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                }

                // Every state, including the turning states, is forwarded after logging.
                onBtStatusChanged(state);
            }
        };

        public final DeviceScanClient.ScanListener scannerListener = new DeviceScanClient.ScanListener() {

            @Override
            public void onDeviceFound(@NotNull ScanDevice scanDevice) {
                // Forwards scan hits to the fetcher's own onDeviceFound for dedupe and card
                // creation.
                BluetoothDeviceListFetcher.this.onDeviceFound(scanDevice);
            }
        };

        public void unregister() {
            // Reverses register: stops scanning, then drops the EventBus subscription, the
            // receiver and the scan listener. unregisterReceiver throws IllegalArgumentException
            // for a receiver that is not registered, so calls must pair one to one with register.
            updateScanState(false);
            EventBus.getDefault().unregister(this);
            getContext().unregisterReceiver(stateReceiver);
            scanner.removeListener(scannerListener);
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(stateReceiver, filter);
            // Subscribes the fetcher itself, so its @Subscribe methods below run on the main
            // thread.
            EventBus.getDefault().register(this);
            scanner.addListener(scannerListener);
        }

        // 开始扫描，40秒后超时停止
        public void startScanning() {
            Logger2.tag(LOG_TAG).d("scan:");
            scanner.startScan();
            // Posted on mHandler, the same handler updateScanState cancels on.
            getHandler().postDelayed(scanTimeoutTask, 40000L);
        }

        public void setScanEnabled(boolean enable) {
            updateScanState(enable);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
            // Events with no connection state are ignored.
            if (event.getConnectionState() == null) return;

            Logger2.tag(LOG_TAG).d("onBTDeviceStateEvent:" + event.toString());
            int index = findDeviceIndex(event.getDeviceMac());

            // 1.绑定设备后如果index = -1， 扫描的设备productId是否和当前绑定设备productId一样，
            // 不一样就直接返回，一样就添加
            // 2.如果不是绑定的设备直接忽略
            if (index == -1) {
                // The productId match ignores case, and a null page productId never matches. Only
                // a CONNECTED event adds a card, after which the index is looked up again.
                if (productId != null && productId.equalsIgnoreCase(event.getProductId())) {
                    if (event.getConnectionState() == ConnectionState.CONNECTED) {
                        addBluetoothDeviceCard(event.getChannel(), event.getDeviceMac(), TextUtils.isEmpty(event.getDeviceName()) ? event.getDeviceMac() : event.getDeviceName());
                        index = findDeviceIndex(event.getDeviceMac());
                    }
                }
            }
            if (index == -1) {
                return;
            }


            CommonItemInfo commonItemInfo = getAdapter().getData().get(index);
            BluetoothDeviceCardInfo deviceCardInfo = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
            ConnectionState connectionState = event.getConnectionState();
            BluetoothDeviceCardInfo.State state = toCardState(connectionState);
            // A repeated CONNECTING update is dropped so the card is not refreshed again.
            if (deviceCardInfo.getState() == state && state == BluetoothDeviceCardInfo.State.CONNECTING) {
                return;
            }

            // DISCONNECT with no engine error resets the card to NONE with no message. With an
            // error, the card keeps DISCONNECT, shows the error message and is marked unpaired
            // only for code 53.
            if (BluetoothDeviceCardInfo.State.DISCONNECT.equals(state)) {
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (connectContext == null || connectContext.getError() == null) {
                    deviceCardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    deviceCardInfo.setErrorMsg(null);
                    deviceCardInfo.setUnpaired(false);
                } else {
                    deviceCardInfo.setErrorMsg(BleUtils.getErrorMessage(connectContext.getError()));
                    deviceCardInfo.setState(state);
                    updateUnpairedState(deviceCardInfo, connectContext.getError());
                }
            } else {
                // Any other state clears the error message and the unpaired flag.
                deviceCardInfo.setErrorMsg(null);
                deviceCardInfo.setState(state);
                deviceCardInfo.setUnpaired(false);
            }

            Logger2.tag(LOG_TAG).d(deviceCardInfo.getTitle() + " onBTDeviceStateEvent connectionState：" + connectionState + " final:" + deviceCardInfo.getState());

            // The engine's global connected flag, not this event's state, picks this branch.
            if (ConnectionStateEngine.getInstance().isConnected()) {
                // 连接之后不显示productId
                deviceCardInfo.setTitle(event.getDeviceName());
                // Fills at most one missing address per event: an RFCOMM connection supplies the
                // BT address, a BLE connection the BLE address.
                if (TextUtils.isEmpty(deviceCardInfo.getBtMac()) && Channel.RFCOMM.equals(event.getConnectChannel())) {
                    deviceCardInfo.setBtMac(event.getAddress());
                } else if (TextUtils.isEmpty(deviceCardInfo.getBleMac()) && Channel.BLE.equals(event.getConnectChannel())) {
                    deviceCardInfo.setBleMac(event.getAddress());
                }

                // Moves the card to the top: at index 0 only that row is refreshed, otherwise it
                // is removed, reinserted first and the whole list refreshed.
                if (index == 0) {
                    getAdapter().notifyItemChanged(index);
                } else {
                    getAdapter().getData().remove(index);
                    getAdapter().getData().add(0, commonItemInfo);
                    getAdapter().notifyDataSetChanged();
                }
                getRecyclerView().scrollToPosition(0);
            } else {
                getAdapter().notifyItemChanged(index);
            }

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUnbindDeviceEvent(TextEvent event) {
            // Runs before the lookup, whether or not a card matches; event.text is then used as a
            // device address.
            getFetcher().updateScanState(true);
            int index = findDeviceIndex(event.text);
            if (index != -1) {
                BluetoothDeviceCardInfo info =
                        (BluetoothDeviceCardInfo) getAdapter().getData().get(index).getItemData();
                if (info != null) {
                    // The matching card goes back to NONE and only its row is refreshed.
                    info.setState(BluetoothDeviceCardInfo.State.NONE);
                    if (getAdapter2() != null) {
                        getAdapterForNotify().notifyItemChanged(index);
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBluetoothListCardClick(ListCardClickEvent e) {
            // Only a tap on the first item calls updateScanState(true).
            if (e.getPosition() == 0) {
                getFetcher().updateScanState(true);
            }
        }

        /**
         * Empty hook called from onCreate.
         */
        public void prepare() {

        }
    }

    /**
     * This and the next two getters return the same mHandler, so a task posted through one can be
     * cancelled through another.
     */
    private Handler getPostHandler() {
        return mHandler;
    }

    private Handler getMainHandler() {
        return mHandler;
    }

    private Handler getHandler() {
        return mHandler;
    }

    private BluetoothDeviceListFetcher getFetcher() {
        return fetcher;
    }

    /**
     * Both adapter getters return the same mAdapter.
     */
    private BaseListAdapter getAdapterForNotify() {
        return mAdapter;
    }

    private BaseListAdapter getAdapter2() {
        return this.mAdapter;
    }
}
