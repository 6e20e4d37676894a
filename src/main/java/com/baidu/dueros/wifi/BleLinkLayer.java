/*
 * Runs a Bluetooth LE GATT link to one chosen device for network configuration, behind the
 * ILinkLayer interface. connect() blocks the caller while the GATT callback, running on another
 * thread, moves mConnectionState through connect, service discovery and notification setup to
 * SUBSCRIBED, or until a timeout or close() ends the wait. write() copies a slice, splits it into
 * 20-byte fragments and sends each fragment with sendMtu, which blocks until onCharacteristicWrite
 * sets mSendState. Notifications are passed to the ConfigListener, tagged with the channel of the
 * characteristic they came from. connect must reach SUBSCRIBED before writes can succeed, and
 * config() must be called before reads or write results reach a listener.
 */
package com.baidu.dueros.wifi;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.ConverterUtils;
import com.baidu.evnonex.common.utils.ThreadUtils;
import com.baidu.dueros.wifi.utils.WifiUtils;

import java.util.Arrays;
import java.util.UUID;

public class BleLinkLayer implements ILinkLayer
{

    private static final String TAG = "BleLinkLayer";

    /**
     * Milliseconds sendMtu waits for onCharacteristicWrite to settle one fragment.
     */
    private static int BLE_WRITE_TIMEOUT = 10000;

    /**
     * Milliseconds connectBleServer waits for SUBSCRIBED; this one budget covers the connection,
     * any retries, discovery and both descriptor writes.
     */
    private static final int BLE_CONNECTION_TIMEOUT = 10000;

    /**
     * Service that onServicesDiscovered must find, or the connection is reported as failed.
     */
    private static String EVNONEX_SERVICE_UUID = "00001111-0000-1000-8000-00805f9b34fb";
    /**
     * Characteristic behind Channel.DipbChannel; it is subscribed first and must subscribe
     * successfully.
     */
    private static String EVNONEX_CHARACTERISTIC_UUID = "00002222-0000-1000-8000-00805f9b34fb";
    /**
     * Client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it asks
     * the device to send notifications.
     */
    private static String EVNONEX_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Characteristic behind Channel.StatusChannel, subscribed only after the first one; it is
     * optional.
     */
    private static String EVNONEX_CHARACTERISTIC_UUID_FOR_NEW = "00003333-0000-1000-8000-00805f9b34fb";

    private ConnectListener mConnectListener;
    private ConfigListener mConfigListener;

    private BluetoothDevice mChoseDevice;
    /**
     * bleConnect passes this field to connectGatt; close() sets it to null.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallbackImpl();

    private Context mContext;

    /**
     * close() sets this to true, which makes the waiting loops in connectBleServer and sendMtu
     * exit on their next check.
     */
    private boolean flagOnInterruptConnect; // 连接开关
    /**
     * While true, notifications from the StatusChannel characteristic are dropped in
     * onCharacteristicChanged.
     */
    private boolean flagOnConfigStep1to6 = false; // 配网开关

    /**
     * Reason for the latest failed connectBleServer, which connect() passes on with event 2.
     */
    private String mCurErrorMessage = "";

    /**
     * Moves mConnectionState forward from CONNECTING through CONNECTED and SERVICE_DISCOVERED to
     * SUBSCRIBED, which connectBleServer polls for, and reports failures through reportEvent.
     */
    @TargetApi(18)
    public class BluetoothGattCallbackImpl extends BluetoothGattCallback {

        @Override
        public void onCharacteristicChanged(BluetoothGatt pGatt,
                                            BluetoothGattCharacteristic pCharacteristic) {
            // The check compares references, so it only matches the characteristic object stored
            // in onDescriptorWrite.
            if (isFlagOnConfigStep1to6() && pCharacteristic == mCharacteristicForNew){
                //当目前仍处于配网的1-6步骤时，不响应新特征值的回调。
                Logger.e(TAG, "onCharacteristicChanged in config 1 to 6, ignore new characteristic!!");
                return;
            }

            if(pCharacteristic.getValue() != null)
            {
                if(mConfigListener != null)
                {
                    // mCharacteristic maps to DipbChannel and any other characteristic maps to
                    // StatusChannel; 3 is the fixed code passed with every read.
                    mConfigListener.onRead((pCharacteristic == mCharacteristic ? Channel.DipbChannel : Channel.StatusChannel),
                            3, pCharacteristic.getValue());
                }else
                {
                    Logger.e(TAG,"mConfigListener == null");
                }
            }else
            {
                Logger.e(TAG,"characteristic.getValue() == null");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // This is the only place that ends a pending write; sendMtu is polling mSendState for
            // this result.
            if(status == BluetoothGatt.GATT_SUCCESS)
            {

                mSendState = SendState.SEND_SUCCEED;
            }else
            {
                Logger.e(TAG,"onCharacteristicWrite: SEND_FAILED");
                mSendState = SendState.SEND_FAILED;
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // After the link is up, a disconnect is reported as event 1 and leads to a full
            // teardown through disconnect(), which also clears the listener. Other state changes
            // in these states are only logged.
            if(mConnectionState == ConnectionState.CONNECTED||mConnectionState == ConnectionState.SUBSCRIBED||mConnectionState == ConnectionState.SERVICE_DISCOVERED)
            {
                Logger.e(TAG,"onConnectionStateChange1 status=" + status + " newState=" + newState + " mConnectionState : "+ mConnectionState);
                if(newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    reportEvent(1, (mConnectionState + "") + " 状态时回调断开事件,status from :" + status + "");
                    mConnectionState = ConnectionState.DISCONNECTED;
                    disconnect();
                }
                return;
            }
            if (mConnectionState == ConnectionState.CONNECTING)
            {
                Logger.e(TAG,"onConnectionStateChange2 status=" + status + " newState=" + newState + " mConnectionState : "+ "ConnectionState.CONNECTING");
                if (newState == BluetoothProfile.STATE_CONNECTED)
                {
                    mConnectionState = ConnectionState.CONNECTED;
                    // Storing the gatt here is what makes isConnected() return true, before
                    // services are known.
                    mBluetoothGatt = gatt;
                    try
                    {
                        // Waits before discovery and retries once after another pause if
                        // discoverServices returns false; both sleeps block this callback thread.
                        Thread.sleep(800);
                        if(!gatt.discoverServices())
                        {
                            Logger.e(TAG, "discoverServices error,Try to re-discover...");
                            Thread.sleep(800);
                            gatt.discoverServices();
                        }
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }else if(newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    // Each disconnect while CONNECTING uses one retry. With the count starting at
                    // 0, attempts 1, 2 and 3 reconnect, and the fourth disconnect reports failure.
                    // connect() resets the count and close() exhausts it, so no retry follows a
                    // teardown.
                    if(reconnectCount < reconnectMaxTimes)
                    {
                        // 重连前先断开并关闭旧的 gatt
                        if(gatt != null){
                            try {
                                gatt.disconnect();
                                gatt.close();
                            } catch (Exception e) {
                                Logger.e(TAG, "gatt.disconnect or close error");
                            }
                        }
                        reconnectCount ++;
                        Logger.e(TAG,"Try to reconnect to GATT server: " + reconnectCount);
                        try
                        {
                            Thread.sleep(700);
                            // A retry is made only while a connect listener is set, which
                            // disconnect() clears.
                            if (mConnectListener != null) {
                                bleConnect(mChoseDevice);
                            }
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        reportEvent(2, "connect fail, status :133");
                        // connectBleServer only watches for SUBSCRIBED, so after this it keeps
                        // polling until its timeout and then reports its own "connect timeout".
                        mConnectionState = ConnectionState.DISCONNECTED;
                        if(gatt != null){
                            gatt.close();
                        }
                    }
                }else
                {
                    Logger.e(TAG,"onConnectionStateChange3 status=" + status + " newState=" + newState + " mConnectionState : "+ "ConnectionState.DISCONNECTED");
                }
            }
        }

        /**
         * The descriptor writes are chained: the StatusChannel descriptor is written only from
         * this callback, after the DipbChannel one has succeeded. SUBSCRIBED is set when the last
         * step succeeds, or when the second characteristic or its descriptor is missing.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (UUID.fromString(EVNONEX_DESCRIPTOR_UUID).equals(descriptor.getUuid())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Logger.i(TAG,"SUCCESS to set ENABLE_NOTIFICATION_VALUE:" + descriptor.getCharacteristic().getUuid().toString());
                    // When the descriptor belongs to the main characteristic, subscription moves
                    // on to the second one. Otherwise this callback finishes the second
                    // characteristic's write, and the else branch marks the link as subscribed.
                    if(UUID.fromString(EVNONEX_CHARACTERISTIC_UUID).equals(descriptor.getCharacteristic().getUuid())){
                        BluetoothGattService rtkGattService = descriptor.getCharacteristic().getService();
                        if(rtkGattService != null){
                            mCharacteristicForNew = rtkGattService.getCharacteristic(UUID.fromString(EVNONEX_CHARACTERISTIC_UUID_FOR_NEW));
                            if(mCharacteristicForNew != null){
                                gatt.setCharacteristicNotification(mCharacteristicForNew, true);
                                BluetoothGattDescriptor temp = mCharacteristicForNew.getDescriptor(UUID.fromString(EVNONEX_DESCRIPTOR_UUID));
                                if(temp != null){
                                    temp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(temp);
                                    Logger.i(TAG, "writting Descriptor : EVNONEX_CHARACTERISTIC_UUID_FOR_NEW");
                                }else{
                                    Logger.e(TAG,"mCharacteristicForNew descriptor == null！！");
                                    mConnectionState = ConnectionState.SUBSCRIBED;
                                }
                            }else{
                                Logger.e(TAG, "Can't find mCharacteristicForNew.");
                                mConnectionState = ConnectionState.SUBSCRIBED;
                            }
                        }else{
                            Logger.e(TAG, "BluetoothGattService is closed.");
                            mConnectionState = ConnectionState.SUBSCRIBED;
                        }
                    }else{
                        mConnectionState = ConnectionState.SUBSCRIBED;
                    }
                } else {
                    Logger.e(TAG, "Failed to set ENABLE_NOTIFICATION_VALUE");
                    // If the main characteristic fails, event 2 is reported and the state stays
                    // SERVICE_DISCOVERED, so connect() still waits until its timeout. A failure on
                    // the second characteristic is tolerated.
                    if(UUID.fromString(EVNONEX_CHARACTERISTIC_UUID).equals(descriptor.getCharacteristic().getUuid())){
                        reportEvent(2, "fail to enable notification");
                    }else{
                        //不影响配网流程
                        Logger.e(TAG, "非配网特征值通知开启失败不影响配网流程");
                        mConnectionState = ConnectionState.SUBSCRIBED;
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.i(TAG, "onServicesDiscovered status=" + status);
            // The early returns report event 2 but leave mConnectionState unchanged, so the
            // blocked connect() ends only by timeout or interrupt.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Logger.e(TAG, "onServicesDiscovered error");
                reportEvent(2, "target service Discovered error");
                return;
            }
            BluetoothGattService rtkGattService = gatt.getService(UUID.fromString(EVNONEX_SERVICE_UUID));
            if (rtkGattService == null) {
                Logger.e(TAG, "Can't find config network service.");
                reportEvent(2, "target service not found");
                return;
            }
            // The state is set before the characteristic is checked, so from here on a disconnect
            // takes the teardown branch of onConnectionStateChange.
            mConnectionState = ConnectionState.SERVICE_DISCOVERED;
            mCharacteristic = rtkGattService.getCharacteristic(UUID.fromString(EVNONEX_CHARACTERISTIC_UUID));
            if (mCharacteristic == null) {
                Logger.e(TAG, "Can't find config network characteristic.");
                reportEvent(2,  " target characteristic not found");
                return;
            }
            // Turns on local delivery of notifications, then writes the descriptor so the device
            // sends them; onDescriptorWrite continues the setup.
            gatt.setCharacteristicNotification(mCharacteristic, true);
            BluetoothGattDescriptor temp = mCharacteristic.getDescriptor(UUID.fromString(EVNONEX_DESCRIPTOR_UUID));
            if(temp == null){
                Logger.e(TAG,"config network descriptor == null！！");
                reportEvent(2," target descriptor not found");
            }else{
                temp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(temp);
            }
        }
    }

    /**
     * Only stores its arguments; nothing connects until connect() is called.
     */
    public BleLinkLayer(Context context, BluetoothDevice device)
    {
        mChoseDevice = device;
        mContext = context;
        flagOnInterruptConnect = false;
    }

    /**
     * Codes used in this class are 0 for connected, 1 for a link lost after connecting, and 2 for
     * failure; the device name is empty when no device was given.
     */
    private void reportEvent(int status, String describe)
    {
        if(mConnectListener != null)
        {
            mConnectListener.onConnectionStateChange(status,mChoseDevice == null ? "" : mChoseDevice.getName(), describe);
        }
    }

    @Override
    public boolean isConnected()
    {
        // True from STATE_CONNECTED until close() clears the gatt, whether or not the
        // notifications have been set up.
        return mBluetoothGatt != null;
    }

    /**
     * Blocks the caller and polls every COMMON_INTERVAL (100 ms), so an unanswered attempt takes
     * about 100 checks over 10 s. Returns true only once the callback has reached SUBSCRIBED.
     */
    private boolean connectBleServer() {
        long startTimeStamp = System.currentTimeMillis();

        mConnectionState = ConnectionState.CONNECTING;
        Logger.i(TAG, "Request to connect to GATT server.");
        bleConnect(mChoseDevice);
        while( !(System.currentTimeMillis() - startTimeStamp >= BLE_CONNECTION_TIMEOUT) && !flagOnInterruptConnect) {
            if (mConnectionState == ConnectionState.SUBSCRIBED)
                return true;
            else
                ThreadUtils.sleep(COMMON_INTERVAL);
        }

        // Elapsed time shows why the loop ended: under 10 s means flagOnInterruptConnect stopped
        // it.
        if(!(System.currentTimeMillis() - startTimeStamp >= BLE_CONNECTION_TIMEOUT)) {
            mCurErrorMessage = "connect were interrupt";
            Logger.e(TAG, "connectBleServer 被中断");
        } else {
            mCurErrorMessage = "connect timeout";
            Logger.e(TAG,"connectBleServer 超时");
        }
        return false;
    }

    /**
     * Stops any Bluetooth discovery scan first. It connects with autoConnect false, and on API 23
     * and above forces the LE transport. A null device is silently skipped.
     */
    private void bleConnect(BluetoothDevice device) {
        if(device != null)
        {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if(adapter != null){
                adapter.cancelDiscovery();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                device.connectGatt(mContext, false, mGattCallback);
            }
        }
    }

    /**
     * Blocks until connectBleServer returns, then reports exactly one result, 0 or 2 with the
     * reason. A null listener returns without connecting.
     */
    @Override
    public void connect(ConnectListener connectLisntener)
    {
        // Resets the retry count on every call, even one that then returns early on a null
        // listener.
        reconnectCount = 0;
        if(connectLisntener == null)
        {
            return;
        }
        mConnectListener = connectLisntener;

        if(connectBleServer())
        {
            Logger.i(TAG,"connect success!");
            reportEvent(0,"");
        }else
        {
            Logger.i(TAG,"connect failed!");
            reportEvent(2, mCurErrorMessage);
        }
    }

    @Override
    public void disconnect()
    {
        Logger.e(TAG,"disconnect!");
        // Clearing the listener first silences any later reportEvent calls and stops the reconnect
        // branch of the callback.
        mConnectListener = null;
        close();
    }

    /**
     * Ends the waiting loops, drops the callback and uses up the retry count. It records the stop
     * time in WifiUtils.LAST_STOP_TIME, then disconnects and closes the gatt.
     */
    private void close()
    {
        flagOnInterruptConnect = true;
        mGattCallback = null;
        reconnectCount = reconnectMaxTimes;
        if (mBluetoothGatt != null)
        {
            Logger.e(TAG, "close mBluetoothGatt");
            try
            {
                WifiUtils.LAST_STOP_TIME = System.currentTimeMillis();
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }catch(Exception e)
            {
                Logger.e(TAG,"stopConfig " + e);
            }
        }
    }

    /**
     * While set to true, StatusChannel notifications are ignored.
     */
    public void setFlagOnConfigStep1to6(boolean flag) {
        this.flagOnConfigStep1to6 = flag;
    }

    private boolean isFlagOnConfigStep1to6() {
        return this.flagOnConfigStep1to6;
    }

    /**
     * Copies buffer[offset, offset + count) before sending, so a range outside the buffer throws
     * from arraycopy. Success on DipbChannel reports onWrite(4), and failure on any channel
     * reports onWrite(6).
     */
    @Override
    public boolean write(byte[] buffer, int offset, int count, Channel channel)
    {
        byte[] sb = new byte[count];
        System.arraycopy(buffer, offset, sb, 0, count);
        if(send(sb, channel))
        {
            if(channel == Channel.DipbChannel) {
                if(mConfigListener != null)
                    mConfigListener.onWrite(4);
            }
            return true;
        }else
        {
            Logger.e(TAG,"write fail : " + ConverterUtils.bytesToHexString(buffer));
            if(mConfigListener != null)
                mConfigListener.onWrite(6);
        }
        return false;
    }

    /**
     * The callback only moves forward through these values until a disconnect resets the state to
     * DISCONNECTED.
     */
    public enum ConnectionState {
        DISCONNECTED,//连接已经断开
        CONNECTING,//正在连接
        CONNECTED,//连接完成
        SERVICE_DISCOVERED,
        SUBSCRIBED//订阅关系建立完成
    }

    // BLE
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * Retries used by the current connect; compared against reconnectMaxTimes.
     */
    private int reconnectCount = 0;
    private int reconnectMaxTimes = 3;
    private BluetoothGattCharacteristic mCharacteristic = null;
    private BluetoothGattCharacteristic mCharacteristicForNew = null;
    private volatile ConnectionState mConnectionState = ConnectionState.DISCONNECTED;
    /**
     * Fragment size in bytes, which matches the 20-byte payload of a write at the default ATT MTU
     * of 23.
     */
    private static int MTU = 20;

    public enum SendState {
        IDLE,
        SENDING,
        SEND_SUCCEED,
        SEND_FAILED,
        TIMEOUT,
    }

    /**
     * Written by onCharacteristicWrite and polled by sendMtu; volatile so the polling thread sees
     * the callback's update.
     */
    private volatile SendState mSendState = SendState.IDLE;

    private static int COMMON_INTERVAL = 100;

    /**
     * Splits the buffer into MTU-sized fragments. For example, 45 bytes are sent as [0,20),
     * [20,40) and [40,45). On DipbChannel a failed middle fragment stops the send, while on
     * StatusChannel only the last fragment's result is returned. An empty buffer sends nothing and
     * returns false.
     */
    private boolean send(byte[] buffer, Channel channel)
    {
        boolean result = false;
        int copyStart = 0;
        int copyEnd = 0;
        int copyLength = buffer.length;

        while (copyLength > 0)
        {
            if (copyLength > MTU)
            {
                copyEnd += MTU;
                if(!shouldSendMtuByNewCharactristc(channel)) {
                    result = sendMtuForV5(Arrays.copyOfRange(buffer, copyStart, copyEnd));/* 发送一条数据 */
                    if (!result) {
                        return false;
                    }
                }
                else
                {
                    result = sendMtuForNewCharactristic(Arrays.copyOfRange(buffer, copyStart, copyEnd));/* 发送一条数据 */
                }
                copyStart += MTU;
                copyLength -= MTU;
            } else
            {
                copyEnd += copyLength;
                if(!shouldSendMtuByNewCharactristc(channel))
                {
                    result = sendMtuForV5(Arrays.copyOfRange(buffer, copyStart, copyEnd));/* 发送一条数据 */
                }
                else
                {
                    result = sendMtuForNewCharactristic(Arrays.copyOfRange(buffer, copyStart, copyEnd));/* 发送一条数据 */
                }
                break;
            }
        }
        return result;
    }


    /**
     * StatusChannel goes to the second characteristic; every other channel goes to the main one.
     */
    private boolean shouldSendMtuByNewCharactristc(Channel channel)
    {
        if(channel.equals(Channel.StatusChannel))
        {
            return true;
        }
        return false;
    }

    private boolean sendMtuForNewCharactristic(byte[] mtuBuffer)
    {
        return sendMtu(mtuBuffer, mCharacteristicForNew);
    }

    private boolean sendMtuForV5(byte[] buffer)
    {
        return sendMtu(buffer, mCharacteristic);
    }

    /**
     * Sends one fragment and waits for its result. It returns false at once if there is no gatt or
     * the target characteristic is null, for example when the second characteristic was not found.
     */
    private boolean sendMtu(byte[] mtuBuffer, BluetoothGattCharacteristic tempCharacteristic) {
        if(mBluetoothGatt != null && tempCharacteristic != null)
        {
            Logger.i(TAG,"BLE send frag: " + ConverterUtils.bytesToHexString(mtuBuffer) + " thread:" + Thread.currentThread().getName());

            mSendState = SendState.SENDING;
            tempCharacteristic.setValue(mtuBuffer);
            mBluetoothGatt.writeCharacteristic(tempCharacteristic);
            long startTimeStamp = System.currentTimeMillis();
            // Polls every 100 ms. If close() sets the interrupt flag, the loop ends early and the
            // send is treated as a timeout.
            while (!(System.currentTimeMillis() - startTimeStamp >= BLE_WRITE_TIMEOUT)
                    && !flagOnInterruptConnect) {
                if(mSendState == SendState.SEND_SUCCEED) {
                    return true;
                } else if (mSendState == SendState.SEND_FAILED)
                {
                    Logger.e(TAG,"BLE send mSendState: SendState.SEND_FAILED");
                    return false;
                }else
                {
                    try {
                        Thread.sleep(COMMON_INTERVAL);
                    } catch (Exception ex) {
                        Logger.e(TAG,"BLE send mSendState: Exception");
                        ex.printStackTrace();
                    }
                }
            }
            Logger.e(TAG,"BLE send mSendState: TIMEOUT");
            mSendState = SendState.TIMEOUT;
            return false;
        }
        return false;
    }

    @Override
    public void config(ConfigListener pConfigListener)
    {
        // A single listener gets notifications and write results; calling this again replaces the
        // previous one, and removeConfig clears it.
        mConfigListener = pConfigListener;
    }

    @Override
    public void removeConfig()
    {
        mConfigListener = null;
    }
}
