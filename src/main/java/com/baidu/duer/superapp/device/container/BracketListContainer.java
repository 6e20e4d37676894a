/*
 * Shows a list of device cards for a screen whose steps are driven by posted ConnectStepEvents.
 * Cards come from the device the DMA layer already holds and from scan results and
 * connection-state changes delivered through EventBus. initView builds the inner fetcher and
 * registers it for phone Bluetooth on/off broadcasts and EventBus events. fetch then either seeds
 * the list and starts a scan, or reports an error while Bluetooth is off. The fetcher's
 * firstResult flag and saved callback decide whether a new card is delivered through that callback
 * or appended to the adapter. The scanTimeout runnable on the container's handler ends each scan;
 * onStop cancels it and onDestroyView releases everything.
 */
package com.baidu.duer.superapp.device.container;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ToastUtil;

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
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.event.ListCardClickEvent;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.event.ModeEvent;
import com.baidu.duer.superapp.device.event.TextEvent;
import com.baidu.duer.superapp.device.test.DeviceTestHelper;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.BluetoothDeviceListLoadingWidget;

import java.util.ArrayList;

import home.list.DividerListContainer;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import log.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

/**
 * Container type 4002 and card type 4103 are the values this list reports to its base list
 * classes.
 */
public class BracketListContainer extends DividerListContainer {
    public static final String TAG = "BluetoothDeviceList";
    /**
     * Created in initView and used by every lifecycle callback below, so initView must run before
     * onCreate, onStop or onDestroyView reach it.
     */
    public BluetoothDeviceListFetcher fetcher;
    public BluetoothDeviceListLoadingWidget loadingWidget;
    /**
     * Footer spacer created once per initView; the same instance is checked for, added and removed
     * by the methods below.
     */
    public View bottomView;

    public TextView searchTip;

    @Override
    public void initView() {
        // The superclass sets up mRoot, which the bottom view, search tip and recycler lookups
        // below all read from.
        super.initView();
        fetcher = new BluetoothDeviceListFetcher();
        fetcher.setContext(getContext());

        bottomView = new View(mRoot.getContext());
        // addBottomView checks the footer first, so calling it again never adds the spacer twice.
        addBottomView();

        loadingWidget = new BluetoothDeviceListLoadingWidget(getContext());
        loadingWidget.setBracketDevice(true);
        // The button first checks for BLE support and shows a toast if it is missing. Otherwise it
        // hands off to DeviceUtils, and only a failure is surfaced, as a toast with the returned
        // message.
        loadingWidget.setOpenBtClickListener(view -> {
            if (!DeviceUtils.isBluetoothLeSupported(getContext())) {
                ToastUtil.showShortToast(getContext(), R.string.device_ble_not_supported);
                return;
            }

            DeviceUtils.startBluetoothUtilActivity(new DeviceUtils.PairCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(String message) {
                    ToastUtil.showShortToast(getContext().getApplicationContext(), message);
                }
            });
        });//设置打卡手机蓝牙的点击监听
        searchTip = (TextView) mRoot.findViewById(R.id.search_tip);
        // Registration is the last step, so broadcasts and events only arrive once the fetcher and
        // widgets exist.
        fetcher.register();
    }

    /**
     * Adds the spacer to the recycler's footer with the full width and the
     * device_connect_bottom_height dimension as its height.
     */
    public void addBottomView() {
        XRecyclerView xRecyclerView = (XRecyclerView) mRoot.findViewById(R.id.list_container_recyclerview);
        LinearLayout container = xRecyclerView.getFooterContainer();
        if (containsBottomView(container)) {
            return;
        }
        bottomView.setBackgroundResource(R.color.device_list_activity_bg);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mRoot.getContext().getResources().getDimensionPixelSize(R.dimen.device_connect_bottom_height));
        container.addView(bottomView, params);
    }

    /**
     * Compares the spacer against each footer child by equals. It returns false when the spacer
     * was never created, so removeBottomView does nothing in that case.
     */
    public final boolean containsBottomView(LinearLayout container) {
        if (null == bottomView) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).equals(bottomView)) {
                return true;
            }
        }
        return false;
    }

    public void removeBottomView() {
        XRecyclerView xRecyclerView = (XRecyclerView) mRoot.findViewById(R.id.list_container_recyclerview);
        LinearLayout container = xRecyclerView.getFooterContainer();
        if (containsBottomView(container)) {
            container.removeView(bottomView);
        }
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        // Returns the widget built in initView, which is null if the base class calls this before
        // initView has run.
        return loadingWidget;
    }

    @Override
    public Fetcher initFetcher() {
        return fetcher;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.device_bracket_list_container_layout;
    }

    @Override
    public int getContainerType() {
        return 4002;
    }

    /**
     * 蓝牙列表相关的fetcher.
     */
    public class BluetoothDeviceListFetcher extends Fetcher {

        /**
         * Saved on every fetch; initFromDma and addDeviceCard deliver through it, so both need
         * fetch to have run first.
         */
        public FetchCallback fetchCallback;
        /**
         * True while no card has been delivered since the last fetch or Bluetooth switch-on. The
         * first card goes through fetchCallback and replaces the list; later cards are appended to
         * the adapter.
         */
        public volatile boolean firstResult = true;

        public BroadcastReceiver btStateReceiver;

        BluetoothDeviceListFetcher() {
            // Only ACTION_STATE_CHANGED intents are handled. A missing EXTRA_STATE reads as
            // BluetoothAdapter.ERROR, which onBtStatusChanged ignores.
            btStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == intent) {
                        return;
                    }
                    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                        int bt_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (bt_state) {
                            case BluetoothAdapter.STATE_OFF:
                                Logger2.tag(TAG).d("BRACKET STATE_OFF 手机蓝牙关闭");
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Logger2.tag(TAG).d("BRACKET STATE_ON 手机蓝牙开启");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                Logger2.tag(TAG).d("BRACKET STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Logger2.tag(TAG).d("BRACKET STATE_TURNING_ON 手机蓝牙正在开启");
                                break;
                            default:
                                break;
                        }
                        // Called for every state, including the transitional ones; only STATE_ON
                        // and STATE_OFF change the list.
                        onBtStatusChanged(bt_state);
                    }
                }
            };
        }

        @Override
        public void fetch(FetchCallback callback) {
            Logger2.tag(TAG).d("fetch:");
            fetchCallback = callback;

            // With Bluetooth on, the currently known device is shown first and a scan is started.
            // With it off, the callback gets error code 1 and the screen is still moved to
            // START_CONNECT.
            if (DeviceUtils.isBluetoothOpened()) {
                initFromDma();
                scan();
            } else {
                callback.onError(1);
                EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            }
        }

        public void prepare() {
        }

        /**
         * Clears the cards, cancels a pending scan timeout and stops the scan. It does not reset
         * firstResult.
         */
        public final void reset() {
            getAdapter().removeAll();
            BracketListContainer.this.mHandler.removeCallbacks(scanTimeout);
            DeviceManager.getInstance().stopScan();
            onClearList();
        }

        /**
         * Example: mac "AA:BB:CC:DD:EE:FF" loses its colons to become "AABBCCDDEEFF", and the
         * result is defName + "_EEFF". Returns null when fewer than four characters remain.
         */
        public final String buildBracketName(String mac, String defName) {
            String sn = mac.replace(":", "");
            if (sn.length() >= 4) {
                return defName + "_"
                        + sn.substring(sn.length() - 4);
            }
            return null;
        }

        /**
         * Only names starting with one of the two bracket-type prefix strings are renamed to the
         * MAC-based name. Other names are returned unchanged, as are cases with an empty name or
         * an address of four characters or fewer.
         */
        public final String resolveDeviceTitle(String name, String address) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || address.length() <= 4) {
                return name;
            }
            String prefixRaven = mRoot.getContext().getString(R.string.device_connect_bracket_type1);
            String prefixDragonfly = mRoot.getContext().getString(R.string.device_connect_bracket_type2);
            if (!name.startsWith(prefixRaven) && !name.startsWith(prefixDragonfly)) {
                return name;
            }
            String defName = mRoot.getContext().getString(R.string.device_connect_bracket_name);
            String connectName = buildBracketName(address, defName);
            if (!TextUtils.isEmpty(connectName)) {
                return connectName;
            }
            return name;
        }

        /**
         * Seeds the list with the device the DMA channel manager currently points at. It returns
         * without delivering anything when there is no device, no channel manager or no current
         * address.
         */
        public final void initFromDma() {
            DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
            if (null == dmaDevice || null == dmaDevice.getChannelManage()) {
                return;
            }
            Logger2.tag(TAG).d("initDMADevice:" + dmaDevice);
            Channel channel = dmaDevice.getChannelManage().getCurrentChannel();
            String address = dmaDevice.getChannelManage().getCurrentDevice();
            if (TextUtils.isEmpty(address)) {
                return;
            }
            BluetoothDeviceCardInfo btDevice = new BluetoothDeviceCardInfo(channel, address);
            //卡片缺少MAC地址时，使用DmaDevice的MAC地址
            if (TextUtils.isEmpty(btDevice.getBtMac())) {
                btDevice.setBtMac(dmaDevice.getBtMac());
            }
            if (TextUtils.isEmpty(btDevice.getBleMac())) {
                btDevice.setBleMac(dmaDevice.getBleMac());
            }
            btDevice.setTitle(dmaDevice.getName());

            // The card starts in the state mapped from the connection engine and carries the
            // engine's last error message. When the engine reports connected, the title switches
            // to the display name for the address.
            btDevice.setState(toCardState(ConnectionStateEngine.getInstance().getState()));
            if (null != ConnectionStateEngine.getInstance().getConnectContext()) {
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (connectContext != null) {
                    DmaError errcode = connectContext.getError();
                    btDevice.setErrorMsg(DeviceUtils.getErrorMessage(errcode));
                }
            }
            if (ConnectionStateEngine.getInstance().isConnected()) {
                btDevice.setTitle(DeviceUtils.getDeviceDisplayName(address));
            }

            CommonItemInfo conheadinfo = new CommonItemInfo();
            conheadinfo.setTypeId(4103);
            conheadinfo.setItemData(btDevice);
            // Clearing firstResult makes scan results found later append after this card instead
            // of replacing it.
            firstResult = false;
            ArrayList<CommonItemInfo> tmp = new ArrayList<>(1);
            tmp.add(conheadinfo);
            fetchCallback.onSuccess(tmp);
            EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
        }

        /**
         * Matches case-insensitively against either the BLE or the classic MAC of each card and
         * returns the first hit, or -1. Every adapter item is cast to BluetoothDeviceCardInfo, so
         * the list must hold only such cards.
         */
        public final int findDeviceIndex(String deviceAddress) {
            int result = -1;
            if (TextUtils.isEmpty(deviceAddress)) {
                return result;
            }
            int size = getAdapter().getData().size();
            for (int i = 0; i < size; i++) {
                BluetoothDeviceCardInfo info = (BluetoothDeviceCardInfo) getAdapter().getData()
                        .get(i).getItemData();
                if (deviceAddress.equalsIgnoreCase(info.getBleMac())
                        || deviceAddress.equalsIgnoreCase(info.getBtMac())) {
                    return i;
                }
            }
            return result;
        }

        /**
         * Runs 40 s after scan() or immediately from setScanEnabled(true). It stops the scan, and
         * if no card was delivered since the last reset it moves the screen to RESEARCH.
         */
        public Runnable scanTimeout = new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().stopScan();
                onScanTimeout();
                if (firstResult) {
                    EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.RESEARCH));
                }
            }
        };

        /**
         * CONNECTED, INITATED and DESTROYED map to CONNECTED, NONE and DISCONNECT; every other
         * state reads as CONNECTING.
         */
        public final BluetoothDeviceCardInfo.State toCardState(ConnectionState connectionState) {
            BluetoothDeviceCardInfo.State state = BluetoothDeviceCardInfo.State.CONNECTING;
            switch (connectionState) {
                case CONNECTED:
                    state = BluetoothDeviceCardInfo.State.CONNECTED;
                    break;
                case INITATED:
                    state = BluetoothDeviceCardInfo.State.NONE;
                    break;
                case DESTROYED:
                    state = BluetoothDeviceCardInfo.State.DISCONNECT;
                    break;
                default:
                    break;
            }
            return state;
        }

        /**
         * 错误码为53时，将卡片标记为未配对
         */
        public final void updateUnpaired(BluetoothDeviceCardInfo info, DmaError errorCode) {
            // Called only from the DISCONNECT branch of onBTDeviceStateEvent, with a non-null
            // error.
            if (53 == errorCode.getErrorCode()) {
                info.setUnpaired(true);
            } else {
                info.setUnpaired(false);
            }
        }

        /**
         * 蓝牙状态回调 0.STATE_OFF = 10 1.STATE_TURNING_ON = 11 2.STATE_ON = 12 3.STATE_TURNING_OFF = 13
         */
        public final void onBtStatusChanged(int bt_state) {
            Logger2.tag(TAG).d("onBtStatusChanged:" + bt_state);
            // On switch-on the list is emptied and firstResult set again, so the next card found
            // replaces the list. On switch-off, reset also stops the scan and its timeout.
            if (bt_state == BluetoothAdapter.STATE_ON) {
                getAdapter().removeAll();
                firstResult = true;
                requestWhenEmpty();
                EventBus.getDefault().post(new ModeEvent(2));
                EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_ON));
            } else if (bt_state == BluetoothAdapter.STATE_OFF) {
                reset();
                requestWhenEmpty();
                EventBus.getDefault().post(new ModeEvent(3));
                EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_OFF));
            }
        }

        /**
         * Undoes register: cancels the timeout, stops the scan, then drops the EventBus
         * subscription and the receiver. Calling it without a prior register would fail on
         * unregisterReceiver.
         */
        public void release() {
            setScanEnabled(false);
            EventBus.getDefault().unregister(this);
            getContext().unregisterReceiver(btStateReceiver);
        }

        /**
         * Called at the end of initView. The receiver and the EventBus subscription stay active
         * until release in onDestroyView.
         */
        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(btStateReceiver, intentFilter);
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBluetoothListCardClick(ListCardClickEvent event) {
            // Only a click on the first card reacts. It cancels any pending timeout and posts
            // scanTimeout to run at once.
            if (event.getPosition() == 0) {
                fetcher.setScanEnabled(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceFoundEvent(DeviceChannelEvent chn) {
            // Scan results already in the list are dropped, so repeated reports of one device add
            // only one card.
            if (findDeviceIndex(chn.getDeviceAddress()) > -1) {
                Logger2.tag(TAG).d("onBTDeviceFoundEvent: 已经在列表中！");
                return;
            }
            // An unnamed device is titled by its address; a named one goes through
            // resolveDeviceTitle.
            String cardTitle = TextUtils.isEmpty(chn.getDeviceName())
                    ? chn.getDeviceAddress() : resolveDeviceTitle(chn.getDeviceName(), chn.getDeviceAddress());
            addDeviceCard(chn.getChannel(), chn.getDeviceAddress(), cardTitle);
        }

        /**
         * Every new card posts START_CONNECT. The first card since the last reset is also marked
         * selected, posts ModeEvent(0) and is delivered through fetchCallback.
         */
        public final void addDeviceCard(Channel channel, String address, String cardTitle) {
            Logger2.tag(TAG).d("addBluetoothDeviceCard:channel=" + channel + ",mac=" + address + ",title=" + cardTitle);
            //构造蓝牙列表卡片的数据
            BluetoothDeviceCardInfo btinfo = new BluetoothDeviceCardInfo(channel, address);
            btinfo.setTitle(cardTitle);
            CommonItemInfo conheadinfo = new CommonItemInfo();
            conheadinfo.setTypeId(4103);
            conheadinfo.setItemData(btinfo);
            EventBus.getDefault().post(new ConnectStepEvent(BracketConnectActivity.ConnectStep.START_CONNECT));
            if (firstResult) {
                firstResult = false;
                btinfo.setItemSelect(true);
                EventBus.getDefault().post(new ModeEvent(0));
                ArrayList<CommonItemInfo> tmp = new ArrayList<>(1);
                tmp.add(conheadinfo);
                fetchCallback.onSuccess(tmp);
            } else {
                getAdapter().append(conheadinfo);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
            if (event.getState() == null) {
                return;
            }
            Logger2.tag(TAG).d("onBTDeviceStateEvent:" + event.toString());
            int index = findDeviceIndex(event.getAddress());
            if (index == -1 && ConnectionState.CONNECTED == event.getState()) {
                String cardTitle = TextUtils.isEmpty(event.getName()) ? event.getAddress() : event.getName();
                addDeviceCard(event.getChannel(), event.getAddress(), cardTitle);
                index = findDeviceIndex(event.getAddress());
            }
            if (index == -1) {
                return;
            }
            CommonItemInfo info = getAdapter().getData().get(index);
            BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) info.getItemData();
            ConnectionState connectionState = event.getState();
            BluetoothDeviceCardInfo.State state = toCardState(connectionState);
            // 连接中状态未变化时，忽略本次事件
            if (cardInfo.getState() == state && state == BluetoothDeviceCardInfo.State.CONNECTING) {
                return;
            }
            // A disconnect with a recorded engine error stays DISCONNECT and shows that error.
            // Without one, the card goes back to NONE with no error, as if never connected.
            if (BluetoothDeviceCardInfo.State.DISCONNECT.equals(state)) {
                DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
                if (connectContext != null && connectContext.getError() != null) {
                    DmaError errcode = connectContext.getError();
                    String errorMsg = DeviceUtils.getErrorMessage(errcode);
                    cardInfo.setErrorMsg(errorMsg);
                    cardInfo.setState(state);
                    updateUnpaired(cardInfo, errcode);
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
            Logger2.tag(TAG).d(cardInfo.getTitle() + " onBTDeviceStateEvent connectionState："
                    + connectionState + " final:" + cardInfo.getState());
            // While the engine is connected, the card takes the event's name and fills its missing
            // MAC for the channel used. It is then moved to the top, either updated in place or
            // removed and reinserted at 0, and the list scrolls there.
            if (ConnectionStateEngine.getInstance().isConnected()) {
                cardInfo.setTitle(event.getName());
                if (TextUtils.isEmpty(cardInfo.getBtMac())
                        && Channel.RFCOMM.equals(event.getConnectChannel())) {
                    cardInfo.setBtMac(event.getConnectMac());
                } else if (TextUtils.isEmpty(cardInfo.getBleMac())
                        && Channel.BLE.equals(event.getConnectChannel())) {
                    cardInfo.setBleMac(event.getConnectMac());
                }
                if (index == 0) {
                    getAdapter().notifyItemChanged(index);
                } else {
                    getAdapter().getData().remove(index);
                    getAdapter().getData().add(0, info);
                    getAdapter().notifyDataSetChanged();
                }
                getRecyclerView().scrollToPosition(0);
            } else {
                getAdapter().notifyItemChanged(index);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUnbindDeviceEvent(TextEvent event) {
            fetcher.setScanEnabled(true);
            int index = findDeviceIndex(event.text);
            if (index != -1) {
                CommonItemInfo itemInfo = getAdapter().getData().get(index);
                BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) itemInfo.getItemData();
                if (cardInfo != null) {
                    cardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(index);
                    }
                }
            }
        }

        /**
         * 执行扫描
         */
        public void scan() {
            // onScanStart runs first, then the scan starts and a 40 * 1000 ms = 40 s timeout is
            // posted. Posting does not cancel an earlier pending timeout.
            Logger2.tag(TAG).d("scan:");
            BracketListContainer.this.onScanStart();
            DeviceManager.getInstance().startScan();
            BracketListContainer.this.mHandler.postDelayed(scanTimeout, 40 * 1000);
        }

        public final void setScanEnabled(boolean enabled) {
            // Cancels any pending timeout first, so at most one copy from this call is queued.
            // Enabling posts the timeout to run right away, while disabling stops the scan
            // directly.
            BracketListContainer.this.mHandler.removeCallbacks(scanTimeout);
            if (enabled) {
                BracketListContainer.this.mHandler.post(scanTimeout);
            } else {
                DeviceManager.getInstance().stopScan();
            }
        }
    }

    /**
     * Starts a new scan with its own 40 s timeout without clearing the list.
     */
    public void refreshScan() {
        fetcher.scan();
    }

    public final void onClearList() {
    }

    public final void onScanChanged(boolean isScanning) {
    }

    public final void onScanStart() {
    }

    public final void onScanTimeout() {
    }

    public void startScanFromFetcher(boolean isEnable) {
        fetcher.setScanEnabled(isEnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Relies on initView having already created the fetcher.
        DeviceTestHelper.init(getActivity(), true);
        fetcher.prepare();
    }

    @Override
    public void onDestroyView() {
        // The fetcher's own unregister and receiver removal happen in release, after the
        // container's EventBus unregistration.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        fetcher.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops scanning and cancels the timeout; the broadcast receiver stays
        // registered until onDestroyView.
        fetcher.setScanEnabled(false);
    }
}
