/*
 * Lists Bluetooth devices found by the DeviceManager scan, with a search tip and a loading widget,
 * and keeps each card's connection state current. The inner fetcher's fetch reports error 1 when
 * Bluetooth is off. Otherwise it emits a card for the current DMA device and starts a scan that
 * times out after 10 seconds. Scan results and state changes arrive as main-thread EventBus events
 * and are added to or updated in the adapter; isFirstResult decides whether a card goes through
 * the fetch callback or is appended. initView creates the fetcher and registers its receiver and
 * bus subscription, onStop stops scanning, and onDestroyView releases them.
 */
package com.baidu.duer.superapp.device.container;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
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
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.event.ListCardClickEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.device.test.DeviceTestHelper;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.BluetoothDeviceListLoadingWidget;

import java.util.ArrayList;
import java.util.List;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import home.list.DividerListContainer;

import log.Logger2;

import router.Router;

import app.util5.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * BluetoothDeviceListContainer
 * <p>
 * Android List类型的UI卡片独立出来的Container
 */
public class BluetoothDeviceListContainer extends DividerListContainer {
    public static final String TAG = "BluetoothDeviceList";
    /**
     * Assigned in initView from the inflated layout, so every tip method must run after initView.
     */
    public TextView searchTipView;
    /**
     * Created in initView and returned by initFetcher, so initFetcher yields null if it runs
     * before initView.
     */
    public BluetoothDeviceListFetcher fetcher;
    /**
     * Created in initView and handed out by customLoadingView; refreshSearchTip sets its state
     * when a scan ends with an empty list.
     */
    public BluetoothDeviceListLoadingWidget loadingWidget;

    /**
     * Non-static inner class, so it uses the container's adapter, handler, context and activity
     * directly.
     */
    public class BluetoothDeviceListFetcher extends Fetcher {
        /**
         * Stays true until the first card is delivered through callback.onSuccess, after which
         * cards are appended to the adapter; it is set back to true only when Bluetooth turns on
         * again.
         */
        public volatile boolean isFirstResult = true;
        /**
         * Saved by fetch. initDmaDevice and addBluetoothDeviceCard call it, so it is null if a
         * device event arrives before the first fetch.
         */
        public FetchCallback callback;
        /**
         * Posted 10 seconds after startScan, or at once by setScanning(true). It ends the scan and
         * replaces the searching tip with the found-count text, or with the loading widget when
         * nothing was found.
         */
        public Runnable scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().stopScan();
                refreshSearchTip();
            }
        };

        /**
         * Registered in register and unregistered in release; intents other than
         * ACTION_STATE_CHANGED are ignored.
         */
        public BroadcastReceiver btStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra yields ERROR, which only reaches the default branch and is
                    // then ignored by onBtStatusChanged.
                    int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (btState) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger2.tag(TAG).d("STATE_OFF 手机蓝牙关闭");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger2.tag(TAG).d("STATE_TURNING_OFF 手机蓝牙正在关闭");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger2.tag(TAG).d("STATE_ON 手机蓝牙开启");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger2.tag(TAG).d("STATE_TURNING_ON 手机蓝牙正在开启");
                            break;
                        default:
                            break;
                    }
                    // Every state is forwarded, but onBtStatusChanged acts only on STATE_ON and
                    // STATE_OFF; the turning states only log.
                    onBtStatusChanged(btState);
                }
            }
        };

        /**
         * No-op hook called from onCreate.
         */
        public void prepare() {
        }

        @Override
        public void fetch(FetchCallback callback) {
            Logger2.tag(TAG).d("fetch:");
            // Stored before the branch because the error path and the later card callbacks both
            // use it.
            this.callback = callback;
            if (DeviceUtils.isBluetoothOpened()) {
                initDmaDevice();
                startScan();
            } else {
                // With Bluetooth off, no DMA card is built and no scan starts.
                callback.onError(1);
            }
        }

        public final BluetoothDeviceCardInfo.DmaDeviceCardInfo createDmaDeviceCardInfo(String productId, boolean connected, String firmwareVersion) {
            BluetoothDeviceCardInfo.DmaDeviceCardInfo cardInfo = new BluetoothDeviceCardInfo.DmaDeviceCardInfo();
            cardInfo.setProductId(productId);
            cardInfo.setFirmwareVersion(firmwareVersion);
            return cardInfo;
        }

        /**
         * Emits one card for the device the DMA channel manager currently holds. With no device,
         * no channel manager or an empty mac, nothing is sent and isFirstResult stays true, so the
         * first scan result goes through the callback instead.
         */
        public final void initDmaDevice() {
            DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
            if (dmaDevice != null && dmaDevice.getChannelManage() != null) {

                Logger2.tag(TAG).d("initDMADevice:" + dmaDevice);
                Channel channel = dmaDevice.getChannelManage().getCurrentChannel();
                String mac = dmaDevice.getChannelManage().getCurrentDevice();
                if (TextUtils.isEmpty(mac)) {
                    return;
                }
                BluetoothDeviceCardInfo cardInfo = new BluetoothDeviceCardInfo(channel, mac);
                // A card built from one channel may lack the other address; filling both from the
                // device lets findDeviceIndex match later events by either mac.
                if (TextUtils.isEmpty(cardInfo.getBtMac())) {
                    cardInfo.setBtMac(dmaDevice.getBtMac());
                }
                if (TextUtils.isEmpty(cardInfo.getBleMac())) {
                    cardInfo.setBleMac(dmaDevice.getBleMac());
                }
                cardInfo.setTitle(dmaDevice.getName());
                // State comes from the global connection engine, mapped by toCardState, together
                // with the error message from its connect context.
                cardInfo.setState(toCardState(ConnectionStateEngine.getInstance().getState()));
                if (ConnectionStateEngine.getInstance().getConnectContext() != null) {
                    DeviceConnectContext c = ConnectionStateEngine.getInstance().getConnectContext();
                    if (c != null) {
                        cardInfo.setErrorMsg(DeviceUtils.getErrorMessage(c.getError()));
                    }
                }
                dmaDevice.getInformation();
                // When connected, the display name looked up by mac replaces the device name set
                // above.
                if (ConnectionStateEngine.getInstance().isConnected()) {
                    cardInfo.setTitle(DeviceUtils.getDeviceDisplayName(mac));
                }
                CommonItemInfo info = new CommonItemInfo();
                // 4001 must equal getContainerType so the card is rendered by this list.
                info.setTypeId(4001);
                info.setItemData(cardInfo);
                // Marks the first result as delivered so scan hits found later are appended
                // instead of going through the callback.
                isFirstResult = false;
                List<CommonItemInfo> data = new ArrayList<>(1);
                data.add(info);
                callback.onSuccess(data);
            }
        }

        /**
         * Adds one card with type 4001. The first card overall goes through the fetch callback,
         * and later ones are appended to the adapter.
         */
        public final void addBluetoothDeviceCard(Channel channel, String deviceAddress, String deviceName) {
            Logger2.tag(TAG).d("addBluetoothDeviceCard:channel=" + channel + ",mac=" + deviceAddress + ",title=" + deviceName);
            BluetoothDeviceCardInfo cardInfo = new BluetoothDeviceCardInfo(channel, deviceAddress);
            cardInfo.setTitle(deviceName); // 设置名字
            CommonItemInfo info = new CommonItemInfo();
            info.setTypeId(4001);
            info.setItemData(cardInfo);
            if (isFirstResult) {
                isFirstResult = false;
                List<CommonItemInfo> data = new ArrayList<>(1);
                data.add(info);
                callback.onSuccess(data);
            } else {
                getAdapter().append(info);
            }
        }

        /**
         * Linear, case-insensitive search over both BLE and BT macs, e.g. "aa:bb:cc:dd:ee:ff"
         * matches a stored "AA:BB:CC:DD:EE:FF". It returns -1 for an empty mac or no match, and it
         * casts every item, so each adapter item must carry a BluetoothDeviceCardInfo.
         */
        public final int findDeviceIndex(String mac) {
            if (TextUtils.isEmpty(mac)) {
                return -1;
            }
            int size = getAdapter().getData().size();
            for (int i = 0; i < size; i++) {
                BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) getAdapter().getData().get(i).getItemData();
                if (mac.equalsIgnoreCase(cardInfo.getBleMac()) || mac.equalsIgnoreCase(cardInfo.getBtMac())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Empties the list, cancels any pending timeout before stopping the scan so the timeout
         * cannot later refresh the tip, and hides the tip.
         */
        public final void resetDeviceList() {

            getAdapter().removeAll();
            mHandler.removeCallbacks(scanTimeoutTask);
            DeviceManager.getInstance().stopScan();
            hideSearchTip();
        }

        public final void onBtStatusChanged(int status) {
            Logger2.tag(TAG).d("onBtStatusChanged:" + status);
            if (status == BluetoothAdapter.STATE_ON) {
                // 蓝牙重新打开时，我们需要清除所有缓存，并重新请求一次数据。
                getAdapter().removeAll();
                isFirstResult = true;
                requestWhenEmpty();
            } else if (status == BluetoothAdapter.STATE_OFF) {
                // On Bluetooth off, the list, scan and tip are cleared before the request.
                resetDeviceList();
                requestWhenEmpty();
            }
        }

        /**
         * Maps CONNECTED to CONNECTED, INITATED to NONE and DESTROYED to DISCONNECT; every other
         * engine state shows as CONNECTING.
         */
        public final BluetoothDeviceCardInfo.State toCardState(ConnectionState state) {
            switch (state) {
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
         * Error code 53 marks the card unpaired, and any other code clears the flag. The error
         * must be non-null, which the only caller checks.
         */
        public final void updateUnpairedStatus(BluetoothDeviceCardInfo cardInfo, DmaError error) {
            if (53 == error.getErrorCode()) {
                cardInfo.setUnpaired(true);
            } else {
                cardInfo.setUnpaired(false);
            }
        }

        // stops scanning; with start set, the stop and the tip refresh run through the handler
        public final void setScanning(boolean start) {
            // Removing first keeps at most one timeout pending. With start set, the timeout runs
            // on the next handler turn instead of after 10 seconds.
            mHandler.removeCallbacks(scanTimeoutTask);
            if (start) {
                mHandler.post(scanTimeoutTask);
            } else {
                DeviceManager.getInstance().stopScan();
            }
        }

        /**
         * Must be balanced by release; a second call without release would register the receiver
         * and subscriber twice.
         */
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(btStateReceiver, filter);
            EventBus.getDefault().register(this);
        }

        public void release() {
            // The scan is stopped before unsubscribing, so no found-device events are handled by a
            // half-released fetcher.
            setScanning(false);
            EventBus.getDefault().unregister(this);
            getContext().unregisterReceiver(btStateReceiver);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBluetoothListCardClick(ListCardClickEvent event) {
            // Only a click on the first row ends the scan early; clicks on other rows are ignored
            // here.
            if (event.getPosition() == 0) {
                fetcher.setScanning(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUnbindDeviceEvent(TextEvent event) {
            // Any unbind ends the scan, then the card whose mac equals the event text goes back to
            // NONE and is redrawn alone.
            fetcher.setScanning(true);
            int positon = findDeviceIndex(event.text);
            if (positon != -1) {
                BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) getAdapter().getData().get(positon).getItemData();
                if (cardInfo != null) {
                    cardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(positon);
                    }
                }
            }

        }

        /**
         * 用DMA扫描到的蓝牙设备
         * <p>
         * 每扫描到一个蓝牙设备，就添加到列表中。
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceFoundEvent(DeviceChannelEvent event) {

            // Deduplicates by address, so a device seen repeatedly during one scan keeps a single
            // card.
            int positon = findDeviceIndex(event.getDeviceAddress());
            if (positon > -1) {
                Logger2.tag(TAG).d("onBTDeviceFoundEvent: 已经在列表中！");
            } else {
                // An empty device name falls back to the address as the card title.
                addBluetoothDeviceCard(event.getChannel(), event.getDeviceAddress(), TextUtils.isEmpty(event.getDeviceName()) ? event.getDeviceAddress() : event.getDeviceName());
            }
        }

        /**
         * DMA的设备状态
         * 立即刷新状态
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
            ConnectionState connectionState = event.getConnectionState();
            // Events without a state are dropped before any lookup.
            if (event.getConnectionState() == null) {
                return;
            }
            Logger2.tag(TAG).d("onBTDeviceStateEvent:" + event.toString());
            int positon = findDeviceIndex(event.getDeviceAddress());
            // A device reporting CONNECTED that is not yet listed gets a card first. It is looked
            // up again because addBluetoothDeviceCard does not return its index.
            if (positon == -1 && connectionState == ConnectionState.CONNECTED) {
                addBluetoothDeviceCard(event.getChannel(), event.getDeviceAddress(), TextUtils.isEmpty(event.getDeviceName()) ? event.getDeviceAddress() : event.getDeviceName());
                positon = findDeviceIndex(event.getDeviceAddress()); // 重新赋值
            }
            // 设备不在列表中
            if (positon == -1) {
                return;
            }
            CommonItemInfo info = getAdapter().getData().get(positon);
            BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) info.getItemData();
            BluetoothDeviceCardInfo.State state = toCardState(connectionState);
            /*
            同一状态？去重！
             */
            if (cardInfo.getState() == state && state == BluetoothDeviceCardInfo.State.CONNECTING) {
                return;
            }
            // A DISCONNECT with an engine error shows the error and the unpaired flag. Without an
            // error the card returns to NONE, the plain unconnected look.
            if (BluetoothDeviceCardInfo.State.DISCONNECT.equals(state)) {
                DeviceConnectContext c = ConnectionStateEngine.getInstance().getConnectContext();
                if (c != null && c.getError() != null) {
                    //设置失败信息
                    cardInfo.setErrorMsg(DeviceUtils.getErrorMessage(c.getError()));
                    cardInfo.setState(state);
                    updateUnpairedStatus(cardInfo, c.getError());
                } else {
                    cardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    cardInfo.setErrorMsg(null);
                    cardInfo.setUnpaired(false);
                }
            } else {
                cardInfo.setErrorMsg(null);
                cardInfo.setState(state);
                cardInfo.setUnpaired(false);
            }

            Logger2.tag(TAG).d(cardInfo.getTitle() + " onBTDeviceStateEvent connectionState：" + connectionState + " final:" + cardInfo.getState());

            // This checks the event's own state, so only a device reporting CONNECTED moves its
            // card to the top, shows the toast, finishes this activity and opens the main screen.
            if (connectionState == ConnectionState.CONNECTED) {
                //重新刷新名字、mac
                cardInfo.setTitle(event.getDeviceName());
                // Only an empty mac is filled, chosen by the connect channel: RFCOMM fills the BT
                // mac and BLE fills the BLE mac.
                if (TextUtils.isEmpty(cardInfo.getBtMac()) && Channel.RFCOMM.equals(event.getConnectChannel())) {
                    cardInfo.setBtMac(event.getConnectMac());
                } else if (TextUtils.isEmpty(cardInfo.getBleMac()) && Channel.BLE.equals(event.getConnectChannel())) {
                    cardInfo.setBleMac(event.getConnectMac());
                }
                // Moving a card from, say, index 3 to index 0 shifts every row in between, so the
                // whole data set is notified instead of one item.
                if (positon == 0) {
                    getAdapter().notifyItemChanged(positon);
                } else {
                    getAdapter().getData().remove(positon);
                    getAdapter().getData().add(0, info);
                    getAdapter().notifyDataSetChanged();
                }
                // 把刚刚连同的功能设备放在第一个位置
                getRecyclerView().scrollToPosition(0);
                //然后显示成功！

                SystemUtils.showShortToast(getContext(), R.string.device_connect_success);
                mActivity.finish();
                Router.getInstance().build("/app/MainActivity").navigate();
            } else {
                // Non-connected states redraw only the affected row.
                getAdapter().notifyItemChanged(positon);
            }

        }


        /**
         * Shows the searching tip, starts the scan and schedules the timeout at 10 * 1000 = 10000
         * ms.
         */
        public void startScan() {
            Logger2.tag(TAG).d("scan:");
            showSearchTip();
            DeviceManager.getInstance().startScan();
            mHandler.postDelayed(scanTimeoutTask, 10 * 1000);
        }
    }

    /**
     * INVISIBLE keeps the tip's layout space, so the list below does not jump.
     */
    public final void hideSearchTip() {
        searchTipView.setVisibility(View.INVISIBLE);
        setSearchingAnimation(false);
    }

    /**
     * While searching, the radar animation is attached to the right of the tip with padding and
     * started; otherwise all compound drawables are removed.
     */
    public final void setSearchingAnimation(boolean isSearching) {
        if (isSearching) {
            AnimationDrawable drawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.device_connecting_radar_anim);
            searchTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            searchTipView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.device_connecting_text_drawable_padding));
            drawable.start();
        } else {
            searchTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * An empty list shows the searching text; otherwise the count is formatted into the
     * found-device string, e.g. 3 cards gives the string with 3.
     */
    public final void showSearchTip() {
        searchTipView.setVisibility(View.VISIBLE);
        if (getAdapter().getData().isEmpty()) {
            searchTipView.setText(R.string.device_bt_searching_refer);
        } else {
            searchTipView.setText(String.format(getContext().getString(R.string.device_find_device), getAdapter().getData().size()));
        }
        setSearchingAnimation(true);
    }

    /**
     * Called when a scan ends. An empty list hides the tip and switches the loading widget to
     * state 4; otherwise the final count is shown and the animation stops.
     */
    public final void refreshSearchTip() {
        if (getAdapter().getData().isEmpty()) {
            searchTipView.setVisibility(View.INVISIBLE);
            loadingWidget.setState(4);
        } else {
            searchTipView.setVisibility(View.VISIBLE);
            searchTipView.setText(String.format(getContext().getString(R.string.device_find_device), getAdapter().getData().size()));
        }
        setSearchingAnimation(false);
    }

    @Override
    public int getContainerType() {
        // Must equal the type id set on each CommonItemInfo built by the fetcher.
        return 4001;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.device_bluetooth_device_list_container_layout;
    }

    // 定制加载动画
    @Override
    public LoadingTrigger customLoadingView(Context context) {
        // Returns the field set in initView, so it is null if called earlier.
        return loadingWidget;
    }

    @Override
    public com.baidu.android.skeleton.fetcher.Fetcher initFetcher() {
        return fetcher;
    }

    @Override
    public void initView() {
        super.initView();
        // The fetcher must exist before register below and before initFetcher hands it out.
        fetcher = new BluetoothDeviceListFetcher();
        fetcher.setContext(getContext());
        loadingWidget = new BluetoothDeviceListLoadingWidget(getContext());
        loadingWidget.setOpenBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Devices without Bluetooth LE support get a toast and never reach the Bluetooth
                // utility activity.
                if (!DeviceUtils.isBluetoothLeSupported(getContext())) {
                    SystemUtils.showShortToast(getContext(), R.string.device_ble_not_supported);
                    return;
                }
                DeviceUtils.startBluetoothUtilActivity(new DeviceUtils.PairCallback() {
                    @Override
                    public void onFail(String message) {
                        // The application context is used for the failure toast.
                        SystemUtils.showShortToast(getContext().getApplicationContext(), message);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        });

        // mRoot is only available after super.initView above.
        searchTipView = (TextView) mRoot.findViewById(R.id.search_tip);
        // Starts the Bluetooth state receiver and the event subscriptions; release in
        // onDestroyView undoes both.
        fetcher.register();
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
        // Stops scanning and drops the receiver and bus subscription registered in initView.
        fetcher.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending timeout and stops the scan when the screen stops, without refreshing
        // the search tip.
        fetcher.setScanning(false);
    }

}
