/*
 * Connects to a Bluetooth LE device over GATT, finds one of two known services, turns on
 * notifications for its TX characteristic and passes each notified value to the data observer.
 * Outgoing bytes are cut into Constant.BLE_MTU-sized chunks and written to the RX characteristic.
 * The setup runs as a chain of callbacks: connected, then discoverServices after 600 ms with a 5 s
 * reconnect timeout, then services discovered, then an MTU request with a 2 s fallback, then
 * characteristic setup with one 500 ms retry, then a 5 s wait for the first notification. Each
 * timer is a Runnable on a main-looper Handler, kept in a field so that later callbacks or
 * disconnect can cancel it. Writes are paced by a one-slot queue token that sendData takes and
 * onCharacteristicWrite returns.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.RssiUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BleProfileChannel  extends BaseProfileChannel{

    private static final String TAG = "BleProfileChannel";
    /**
     * How long, in ms, sendData waits for the write token before each chunk; the poll result is
     * not checked, so the chunk is sent after the timeout either way.
     */
    private static final int BLOCKING_QUEUE_TIME_OUT = 200;
    /**
     * Sleep between readRemoteRssi calls in the readRssi thread, in ms.
     */
    private static final int RSSI_READ_INTERAL_TIME = 100;//蓝牙读取RSSI的时间间隔
    /**
     * If onMtuChanged has not arrived this many ms after requestMtu, the fallback Runnable goes on
     * to characteristic setup with the current Constant.BLE_MTU.
     */
    private static final int MTU_DELAY_TIME = 2000;// MTU协商超时时间
    /**
     * Delay before the second and last attempt at characteristic setup.
     */
    private static final int FILTER_CHARACTER_DELAY_TIME = 500;
    /**
     * After setup succeeds, the time a first notification has to arrive before error 16 is
     * reported.
     */
    private static final int WAITTING_DATA_DELAY_TIME = 5000;//等待连接数据下发超时时间
    /**
     * Gap between closing the old GATT in reconnect and calling connect again.
     */
    private static final int GATT_RECONNECT_DELAY_TIME = 1000;//GATT重连延时时间
    /**
     * Caps the reconnects caused by failed connection states or discovery timeouts; the counter is
     * reset when services are discovered and on disconnect teardown.
     */
    private static final int GATT_RECONNECT_MAX_COUNT = 3;//GATT重连最大次数
    /**
     * Delay after STATE_CONNECTED before discoverServices is called.
     */
    private static final int DISCOVER_SERVICE_TIME = 600;//BLE搜索服务的最短时间
    /**
     * After discoverServices is accepted, how long to wait for onServicesDiscovered before
     * reconnecting.
     */
    private static final int DISCOVER_SERVICE_WaitTimeout_TIME = 5000;//BLE搜索服务的Timeout 超时时间

    /**
     * Set from every connection callback and used for writes, RSSI reads, disconnect and
     * reconnect; only reconnect sets it back to null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Chosen by filterGattCharacteristic; sendMtu writes nothing while it is null, and reconnect
     * clears it.
     */
    private String mServiceUUID;
    private Thread rssiReadThread;//读取RSSI
    /**
     * True from STATE_CONNECTED until disconnect; it is what isConnected returns and what keeps
     * the RSSI loop running.
     */
    private boolean isConnecting;
    private OnChannelListener mListener;
    private IChannelDataObserver mDataObserver;
    /**
     * Holds at most one token, the permission to write the next chunk; the constructor seeds it so
     * the first write does not wait.
     */
    private BlockingQueue<Object> blockingQueue = new LinkedBlockingQueue(1);
    /**
     * Makes disconnect tear down each connection once; connect clears it, and queued error retries
     * check it before reconnecting.
     */
    private boolean disconnectExcuted;
    /**
     * Each pending-timer field is non-null only while its Runnable is posted or not yet run; it is
     * nulled on run or cancel, and the null checks keep a single copy pending.
     */
    public Runnable mMtuDelayRunnable = null;
    public Runnable mFilterCharacterRunnable = null;
    public Runnable mWaittingDataRunnable = null;
    /**
     * Counts reconnect attempts; see GATT_RECONNECT_MAX_COUNT.
     */
    private int gattReconnectCount = 0;
    public Runnable mGATTReconnectRunable = null;
    public Runnable mDiscoverServiceRunable = null;
    public Runnable mDiscoverServiceWaitTimeoutRunable = null;

    /**
     * Main looper, so every timer and the delayed reconnect run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BleProfileChannel(Context context) {
        super(context);
        try {
            // Put on an empty one-slot queue returns at once, leaving the single write token in
            // place.
            blockingQueue.put(new Object());
        } catch (Exception e) {
            Logger.e(TAG, "blockingQueue.put(new Object())::", e);
        }

    }

    @Override
    public void connect(BluetoothDevice device) {
        Logger.e(TAG, "device.getAddress():::::::::::::" + device.getAddress());
        Logger.e(TAG, "device.getType():::::::::::::" + device.getType());

        // Cleared so the next disconnect tears down again and queued retries may reconnect.
        disconnectExcuted = false;
        // The callback is bound to this device; the GATT handle is stored only when its first
        // connection-state callback arrives.
        new BleConnectionCompat(mContext).connectGatt(device, false, getGattCallback(device));
    }

    @Override
    public void disconnect() {
        isConnecting = false;
        Logger.d(TAG, TAG + ".disconnect();");
        // Full teardown only once per connection; a repeated call just cancels a pending reconnect
        // and stops the RSSI thread below.
        if (null != mBluetoothGatt && !disconnectExcuted) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            disconnectExcuted = true;
            gattReconnectCount = 0;
            if (null != mListener) {
                // The listener is told about the disconnect before the pending timers are
                // cancelled.
                mListener.onDeviceState(mBluetoothGatt.getDevice(), ChannelState.DISCONNECT);
            }
            if (null != mFilterCharacterRunnable) {
                handler.removeCallbacks(mFilterCharacterRunnable);
                mFilterCharacterRunnable = null;
            }
            if (null != mWaittingDataRunnable) {
                handler.removeCallbacks(mWaittingDataRunnable);
                mWaittingDataRunnable = null;
            }
            if (null != mGATTReconnectRunable) {
                handler.removeCallbacks(mGATTReconnectRunable);
                mGATTReconnectRunable = null;
            }
            if (null != mDiscoverServiceRunable) {
                handler.removeCallbacks(mDiscoverServiceRunable);
                mDiscoverServiceRunable = null;
            }
            if (null != mDiscoverServiceWaitTimeoutRunable) {
                handler.removeCallbacks(mDiscoverServiceWaitTimeoutRunable);
                mDiscoverServiceWaitTimeoutRunable = null;
            }
        }

        // Runs even when the teardown above is skipped: reconnect nulls mBluetoothGatt, so only
        // this block can cancel the delayed connect that reconnect scheduled.
        if (null != mGATTReconnectRunable) {
            handler.removeCallbacks(mGATTReconnectRunable);
            mGATTReconnectRunable = null;
        }

        // The interrupt wakes a sleeping RSSI thread; its loop then exits because isConnecting is
        // already false.
        if (null != rssiReadThread) {
            rssiReadThread.interrupt();
            rssiReadThread = null;
        }
    }

    @Override
    public boolean isConnected() {
        // Reports the link state only, not whether services and characteristics are set up.
        return isConnecting;
    }

    @Override
    public boolean sendDirectiveAction(byte[] data) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "sendDirectiveAction：：：" + ArrayUtil.toHex(data));
        }
        // Returns the result of the last chunk only.
        return sendData(data);
    }

    @Override
    public void registerChannelListener(OnChannelListener listener) {
        mListener = listener;
    }

    @Override
    public void setDataObserver(IChannelDataObserver dataObserver) {
        mDataObserver = dataObserver;
    }

    /**
     * A new callback for each connect; device is the one reported to the listener on CONNECTED.
     */
    private BluetoothGattCallback getGattCallback(final BluetoothDevice device) {
        return new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                Logger.i(TAG, "onConnectionStateChange: ");
                Logger.i(TAG, "=====status:"+BLEStatus.valueOf(status).toString()+"====newState:"+BLEStatus.valueOf(status).toString());

                // Stored before the status check so that refresh, reconnect and disconnect can act
                // on a failed connection too.
                mBluetoothGatt = gatt;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        //搜索服务
                        if (null == mDiscoverServiceRunable) {
                            // When run, the Runnable clears its own field and starts discovery; a
                            // false return reports error 16, a true one arms the 5 s timeout while
                            // retries remain.
                            mDiscoverServiceRunable = new Runnable() {
                                @Override
                                public void run() {
                                    mDiscoverServiceRunable = null;
                                    if (null != mBluetoothGatt) {
                                        boolean reslut = mBluetoothGatt.discoverServices();
                                        Logger.i(TAG, "BLE连接成功,Attempting to start service discovery:" + reslut);
                                        if (!reslut) {
                                            if (null != mListener) {
                                                mListener.onError(new DmaError(16,
                                                        "mBluetoothGatt.discoverServices() ==false "));
                                            }
                                        } else {// mBluetoothGatt.discoverServices() ==true
                                            //如果搜索服务超时5秒，进行重连，重试三次
                                            if (gattReconnectCount < GATT_RECONNECT_MAX_COUNT) {
                                                // Counted for each discovery started, so repeated
                                                // timeouts stop after three; a successful discovery
                                                // resets it.
                                                gattReconnectCount++;
                                                if (null == mDiscoverServiceWaitTimeoutRunable) {
                                                    mDiscoverServiceWaitTimeoutRunable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mDiscoverServiceWaitTimeoutRunable = null;
                                                            // reconnect closes this GATT and schedules a fresh
                                                            // connect 1000 ms later, which restarts the whole
                                                            // chain.
                                                            reconnect();
                                                        }
                                                    };
                                                    handler.postDelayed(mDiscoverServiceWaitTimeoutRunable,
                                                            DISCOVER_SERVICE_WaitTimeout_TIME);
                                                }
                                            } else {// reconnect times has beyound max times
                                                if (null != mListener) {
                                                    mListener.onError(new DmaError(16,
                                                            "mBluetoothGatt.discoverServices() ==true && reconnect times has beyound max times "));
                                                }
                                            }

                                        }
                                    }
                                }
                            };

                        }
                        //BLE搜索服务的最短时间
                        handler.postDelayed(mDiscoverServiceRunable, DISCOVER_SERVICE_TIME);
                        // CONNECTED is reported at once, before services are found, so the channel
                        // is not usable for sending yet.
                        if (null != mListener) {
                            mListener.onDeviceState(device, ChannelState.CONNECTED);
                        }
                        isConnecting = true;
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Logger.i(TAG, "BLE连接断开");
                        // A remote disconnect with success status only tears down; no reconnect is
                        // scheduled here.
                        disconnect();
                    }
                } else {
                    // Clears the device's cached services by reflection so that the next attempt
                    // rediscovers them.
                    refresh(gatt);
                    Logger.e(TAG, "onConnectionStateChange received: " + status);
                    // With the count at 0, 1 and 2, a failure schedules a reconnect; the fourth
                    // failing status reports error 16 with the raw status.
                    if (gattReconnectCount < GATT_RECONNECT_MAX_COUNT) {// reconnect times has not beyound max times
                        gattReconnectCount++;
                        // Posted rather than called directly, and disconnectExcuted is checked
                        // when it runs, so a disconnect in between cancels the retry.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!disconnectExcuted) {
                                    reconnect();
                                }
                            }
                        });
                    } else {// reconnect times has beyound max times
                        if (null != mListener) {
                            mListener.onError(new DmaError(
                                    16, "onConnectionStateChange："
                                    + status));
                        }
                    }

                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                Logger.i(TAG, "onServicesDiscovered: ");
                //删除搜索服务Runable
                if (null != mDiscoverServiceWaitTimeoutRunable) {
                    handler.removeCallbacks(mDiscoverServiceWaitTimeoutRunable);
                    mDiscoverServiceWaitTimeoutRunable = null;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Logger.i(TAG, "onServicesDiscovered: 搜索服务成功");
                    // Reset so that later failures get the full three retries again.
                    gattReconnectCount = 0;
                    Logger.i(TAG, "onServicesDiscovered: 协商MTU");

                    // Constant.BLE_MTU is the payload size; the +3 covers the ATT write header,
                    // for example a payload of 20 requests 23.
                    gatt.requestMtu(Constant.BLE_MTU + 3);
                    // Fallback in case onMtuChanged never arrives; onMtuChanged cancels it so
                    // setup does not run twice.
                    if (null == mMtuDelayRunnable) {
                        mMtuDelayRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Logger.w(TAG, "requestMtu timeout ，DelayRunnable excuted");
                                handler.removeCallbacks(mMtuDelayRunnable);
                                mMtuDelayRunnable = null;

                                // status is the value captured from onServicesDiscovered, which is
                                // GATT_SUCCESS in this branch.
                                filterGattCharacteristicWrapper(gatt, status);
                            }
                        };
                        handler.postDelayed(mMtuDelayRunnable, MTU_DELAY_TIME);
                    }

                } else {
                    Logger.i(TAG, "搜索服务失败，onServicesDiscovered received: " + status);
                    if (null != mListener) {
                        mListener.onError(new DmaError(16,
                                "搜索服务失败，onServicesDiscovered received:" + status));
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                //删除等待数据下发Runnable
                if (null != mWaittingDataRunnable) {
                    handler.removeCallbacks(mWaittingDataRunnable);
                    mWaittingDataRunnable = null;
                }

                if (null != mDataObserver) {
                    // The whole value is passed with its length; a refusal only reports error 24,
                    // and the channel stays connected.
                    if(!mDataObserver.writeData(characteristic.getValue(), characteristic.getValue().length)){
                        Logger.e(TAG, "write error ,interrupt ble channel");
                        //写失败，上报错误
                        if (null != mListener) {
                            mListener.onError((new DmaError(24, "ble channel write error,interrupt ble channel")));
                        }
                    }

                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Logger.i(TAG, "send command onCharacteristicWrite" + status);


                try {
                    // Returns the write permit. On a full capacity-one queue, offer drops the
                    // extra token instead of blocking this callback.
                    blockingQueue.offer(new Object());
                } catch (Exception e) {
                    Logger.e(TAG, "onCharacteristicWrite: blockingQueue.put(new Object())", e);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                Logger.d(TAG, "onMtuChanged mtu=" + mtu + ",status=" + status);

                //删除MTU协商Runable
                if (null != mMtuDelayRunnable) {
                    // Cancel the fallback so characteristic setup runs only from here.
                    handler.removeCallbacks(mMtuDelayRunnable);
                    mMtuDelayRunnable = null;
                }

                // On success the payload size becomes the negotiated MTU minus the 3-byte header,
                // for example 247 gives 244.
                if (status == 0) {
                    Constant.BLE_MTU = mtu - 3;
                    Logger.d(TAG, "Constant.BLE_MTU = " + Constant.BLE_MTU);
                    filterGattCharacteristicWrapper(gatt, status);
                } else if (Constant.BLE_MTU <= 20) {
                    filterGattCharacteristicWrapper(gatt, BluetoothGatt.GATT_SUCCESS);
                } else {
                    // 协商失败，MTU减半（最小20）后重新协商
                    Constant.BLE_MTU = Constant.BLE_MTU / 2;
                    if (Constant.BLE_MTU <= 20) {
                        Constant.BLE_MTU = 20;
                    }
                    gatt.requestMtu(Constant.BLE_MTU);
                }

            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                // Logging only; the readRssi thread triggers these callbacks.
                Logger.w(TAG, "onReadRemoteRssi: " + rssi);
                Logger.w(TAG, "onReadRemoteRssi::distance:: " + RssiUtil.getDistance(rssi));
            }
        };
    }

    //重新连接
    @Override
    public void reconnect() {
        Logger.d(TAG, "reconnect()");
        // Without a handle there is no address to reconnect to.
        if (null == mBluetoothGatt) {
            return;
        }
        // The address is captured because the handle is closed and nulled before the delayed
        // connect runs.
        final String address = mBluetoothGatt.getDevice().getAddress();

        mBluetoothGatt.disconnect();
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mServiceUUID = null;
        // An already pending Runnable is reused instead of creating a second one.
        if (mGATTReconnectRunable == null) {
            mGATTReconnectRunable = new Runnable() {
                @Override
                public void run() {
                    Logger.e(TAG, ":: 设置重连");
                    mGATTReconnectRunable = null;
                    // Connects to the device again through the adapter by its address; connect
                    // clears disconnectExcuted and installs a new callback.
                    connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
                }
            };
        }
        if (null != handler) {
            handler.postDelayed(mGATTReconnectRunable, GATT_RECONNECT_DELAY_TIME);
        }
    }


    /**
     * Returns true only if notifications were enabled locally on the TX characteristic; the
     * descriptor write result does not count.
     */
    private boolean filterGattCharacteristic(BluetoothGatt gatt) {
        boolean result = false;
        List<BluetoothGattService> services = gatt.getServices();
        BluetoothGattService service = null;
        List<String> serviceUUIDs = null;
        // Collects, case-insensitively, the discovered services whose UUID matches either known
        // service UUID.
        if (services != null) {
            serviceUUIDs = new ArrayList<>();
            for (int i = 0; i < services.size(); i++) {
                service = services.get(i);
                Logger.e(TAG, "service::::device:" + service.toString());
                String uuid = service.getUuid().toString().toLowerCase();
                if (Constant.BD_BLE_SERVICE_UUID.toLowerCase().equals(uuid) || Constant.BLE_SERVICE_UUID.toLowerCase().equals(uuid)) {
                    serviceUUIDs.add(uuid);
                }
            }
        }

        // service stays null only when no services were discovered, so this needs at least one
        // service and at least one matching UUID.
        if (null != service && null != serviceUUIDs && !serviceUUIDs.isEmpty()) {

            // When both known services are present, BD_BLE_SERVICE_UUID wins; otherwise the one
            // match is used.
            if (serviceUUIDs.size() > 1) {// 同时包含两种服务
                //取DMA服务
                mServiceUUID = Constant.BD_BLE_SERVICE_UUID;
            } else {
                mServiceUUID = serviceUUIDs.get(0);
            }
            // The chosen service is fetched again by UUID, because the loop variable holds the
            // last service listed, not the matching one.
            service = gatt.getService(UUID.fromString(mServiceUUID));

            BluetoothGattCharacteristic characteristic = null;
            characteristic = filterCharacteristic(service, Constant.BLE_CHARACTERISTIC_RX_UUID);
            if (null == characteristic) {
                Logger.d(TAG, "Can't find target rx characteristic.");
                return result;
            }

            // RX is the characteristic written to; chunks are sent without asking for a response.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic = filterCharacteristic(service,
                    Constant.BLE_CHARACTERISTIC_TX_UUID);

            if (null == characteristic) {
                Logger.d(TAG, "Can't find target rx characteristic.");
                return result;
            }
            // This only enables local delivery; the peer also needs the client configuration
            // descriptor written below.
            result = gatt.setCharacteristicNotification(characteristic, true);
            Logger.d(TAG,
                    "setCharacteristicNotification reslut :" + result);
            if (!result) {
                return result;
            } else {
                List<BluetoothGattDescriptor> descriptorList = characteristic
                        .getDescriptors();

                BluetoothGattDescriptor descriptor = null;
                if (null != descriptorList) {
                    // descriptor is set to null after each miss, so after the loop it is non-null
                    // only when a UUID matched.
                    for (int i = 0; i < descriptorList.size(); i++) {
                        descriptor = descriptorList.get(i);
                        Logger.e(TAG, "descriptor:::::" + descriptor.getUuid().toString());
                        if (Constant.EVNONEX_DESCRIPTOR_UUID.toLowerCase().equals(descriptor.getUuid().toString().toLowerCase())) {
                            break;
                        }
                        descriptor = null;

                    }

                }
                if (null != descriptor) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // The write result is ignored; result still reflects
                    // setCharacteristicNotification alone.
                    gatt.writeDescriptor(descriptor);
                }

            }
        } else {
            Logger.d(TAG, "Can't find target service.");
        }
        return result;
    }

    /**
     * Returns the first characteristic whose UUID matches case-insensitively, or null when none
     * does.
     */
    private BluetoothGattCharacteristic filterCharacteristic(BluetoothGattService service, String charactUUID) {
        List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
        BluetoothGattCharacteristic characteristic = null;
        if (null != chars) {
            for (int i = 0; i < service.getCharacteristics().size(); i++) {
                characteristic = service.getCharacteristics().get(i);
                Logger.e(TAG, "characteristic:::::" + characteristic.getUuid().toString());
                if (charactUUID.toLowerCase().equals(characteristic.getUuid().toString().toLowerCase())) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    /**
     * Starts at most one thread, which calls readRemoteRssi every 100 ms while connected; the
     * values arrive in onReadRemoteRssi.
     */
    private void readRssi() {
        if (null != rssiReadThread) {
            return;
        }
        rssiReadThread = new Thread() {
            @Override
            public void run() {
                while (isConnected()) {
                    if (null != mBluetoothGatt) {
                        Logger.i(TAG, "readRemoteRssi()::" + mBluetoothGatt.readRemoteRssi());
                    }
                    try {
                        sleep(RSSI_READ_INTERAL_TIME);

                    } catch (Exception e) {
                        Logger.e(TAG, "readRssi()", e);
                    }
                }
            }
        };
        rssiReadThread.start();
    }

    /**
     * Writes one chunk to the RX characteristic of the chosen service; false when there is no
     * handle, no service UUID, or no such service.
     */
    private boolean sendMtu(byte[] bytes) {
        boolean result = false;
        if (null != mBluetoothGatt && null != mServiceUUID) {

            BluetoothGattService mGattService = mBluetoothGatt
                    .getService(UUID.fromString(mServiceUUID));
            if (null != mGattService) {
                BluetoothGattCharacteristic mWriteCharacteristic = mGattService.getCharacteristic(UUID.fromString(Constant.BLE_CHARACTERISTIC_RX_UUID));
                mWriteCharacteristic.setValue(bytes);
                // writeCharacteristic reports whether the write was queued, not whether it reached
                // the peer.
                result = mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
                Logger.e(TAG, "ble写入数据:" + result);
            } else {
                Logger.e(TAG, "mWriteCharacteristic is null || mServiceUUID is null");
            }
        } else {
            Logger.e(TAG, "mWriteCharacteristic is null || mServiceUUID is null");
        }
        return result;
    }

    /**
     * For example, 50 bytes with BLE_MTU 20 are sent as [0,20), [20,40) and [40,50), taking a
     * token before each chunk.
     */
    public boolean sendData(byte[] bytes) {
        boolean result = false;
        // 视 Constant.BLE_MTU 为最大的数据长度进行传输
        int dataLength = bytes.length;
        Logger.d(TAG, "writeData:::" + dataLength);
        int address = 0;
        while (dataLength > 0) {
            try {
                // Waits up to 200 ms for the token that onCharacteristicWrite returns; an
                // interrupt breaks out and drops the remaining chunks.
                blockingQueue.poll(BLOCKING_QUEUE_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Logger.e(TAG, "sendData blockingQueue.poll:::", e);
                break;
            }
            // The remaining bytes fit into one chunk, so the loop ends after this write.
            if (dataLength <= Constant.BLE_MTU) {
                result = sendMtu(Arrays.copyOfRange(bytes, address,
                        dataLength + address));
                address += dataLength;
                dataLength -= dataLength;
            } else {
                result = sendMtu(Arrays.copyOfRange(bytes, address, Constant.BLE_MTU
                        + address));
                address += Constant.BLE_MTU;
                dataLength -= Constant.BLE_MTU;
            }
        }

        // Only the last chunk decides the result; an empty array skips the loop and returns false.
        return result;
    }

    /**
     * With a status other than GATT_SUCCESS nothing happens here.
     */
    private void filterGattCharacteristicWrapper(BluetoothGatt gatt, int status) {
        Logger.d(TAG, "onServicesDiscovered status=" + status);
        // Refreshes the stored handle, because this can also run from the MTU fallback timer.
        mBluetoothGatt = gatt;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 失败时延时重试一次
            if (!filterGattCharacteristic(gatt)) {
                Logger.e(TAG, "filterGattCharacteristic error ，repeat delay " + FILTER_CHARACTER_DELAY_TIME + "ms");
                if (null == handler) {
                    return;
                }
                // Only one retry is ever pending; a second failed call while one is pending
                // schedules nothing.
                if (null == mFilterCharacterRunnable) {
                    mFilterCharacterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mFilterCharacterRunnable = null;
                            if (!filterGattCharacteristic(gatt)) {
                                if (null != mListener) {
                                    mListener.onError(new DmaError(
                                            16,
                                            "filterGattCharacteristic error"));
                                }
                            }
                        }
                    };
                    handler.postDelayed(mFilterCharacterRunnable, FILTER_CHARACTER_DELAY_TIME);
                }
            } else {// filterGattCharacteristic succeeded
                //等待蓝牙数据下发，超时则报错
                if (null == mWaittingDataRunnable) {
                    mWaittingDataRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mWaittingDataRunnable = null;
                            if (null != mListener) {
                                mListener.onError(new DmaError(16, "WaittingData timeout error"));
                            }
                        }
                    };
                }
                handler.postDelayed(mWaittingDataRunnable, WAITTING_DATA_DELAY_TIME);
            }
        }

    }

    //强制刷新Gatt Services
    private boolean refresh(BluetoothGatt gatt) {
        // Looks up a public no-argument method named refresh by reflection; any exception,
        // including its absence, gives false.
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                return (Boolean) refresh.invoke(gatt);
            }
        } catch (Exception e) {
            Logger.e("refreshServices()", "An exception occured while refreshing device");
        }
        return false;
    }


}
