/*
 * Scans for BLE devices whose advertised name starts with a configurable prefix and reports them
 * to an IScanner.Listener. start checks BLE support, clears earlier results, starts a scan with an
 * optional service-UUID filter and arms a timeout message. Each matching advertisement is parsed
 * into a ParsedAd, deduplicated per device and stored as text. Every listener call is posted
 * through a main-looper Handler. The timeout message calls stop, which reports STOPPED or COMPLETE
 * depending on whether the deadline has passed.
 */
package com.baidu.evnonex.libscan;

import com.baidu.dueros.libscan.ParsedAd;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.ConverterUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BleScanner implements IScanner {
    private static final String TAG = "BleScanner";
    
    /**
     * Message codes handled by mHandler. Notifications are posted instead of called directly, so
     * the listener always runs on the main looper.
     */
    private static final int FLAG_ON_SCAN_RESULT_UPDATED = 1;
    private static final int FLAG_ON_SCAN_STARTED = 2;
    private static final int FLAG_ON_SCAN_FAILURE = 3;
    private static final int FLAG_ON_SCAN_STOPPED = 4;
    private static final int FLAG_ON_SCAN_COMPLETE = 5;

    /**
     * Delayed self-message that ends a scan. At most one is pending, because stopScanInTimeout and
     * stop both remove it first.
     */
    private static final int FLAG_STOP_SCAN_IN_TIMEOUT = 6;

    private IScanner.Listener mListener = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Set only after doStartScan succeeds. stop uses it to decide whether there is a scan to end
     * and a state to report.
     */
    private boolean mIsScanning = false;

    /**
     * Devices seen during the current scan, valid or not, so each device is parsed at most once
     * per scan.
     */
    private HashSet<BluetoothDevice> mScannedDevice;

    /**
     * scanned device to its parsed advertisement data (JSON string)
     */
    private ConcurrentHashMap<BluetoothDevice, String> scanResults;

    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    private Context mContext;
    private Builder mBuilder;

    /**
     * Wall-clock deadline in milliseconds: start time plus timeout seconds times 1000.
     */
    private long timeMark;

    /**
     * Scanner configuration. Advertised names must start with the prefix, and a non-empty service
     * UUID becomes a scan filter.
     */
    public static class Builder {
        private static final String DEVICE_PREFIX = "jalvozo-";
        private String devicePrefix = DEVICE_PREFIX;
        private String serviceUUID;

        public Builder setDevicePrefix(@NonNull String devicePrefix) {
            this.devicePrefix = devicePrefix;
            return this;
        }

        public Builder setServiceUUID(@NonNull String serviceUUID) {
            this.serviceUUID = serviceUUID;
            return this;
        }

        public BleScanner build(@NonNull Context context) {
            return new BleScanner(this, context);
        }

        public String getDevicePrefix() {
            return devicePrefix;
        }

        public String getServiceUUID() {
            return serviceUUID;
        }
    }

    public BleScanner(Context context) throws IllegalArgumentException {
        this(new Builder(), context);
    }

    /**
     * Snapshot into a new HashMap, so the map handed to the listener does not change as later
     * results arrive.
     */
    private HashMap<BluetoothDevice, String> copyScanResults() {
        Logger.d(TAG, "copyScanResults length:" + scanResults.size());
        HashMap<BluetoothDevice, String> copy = new HashMap<>();
        for (BluetoothDevice devKey : scanResults.keySet()) {
            copy.put(devKey, scanResults.get(devKey));
        }

        return copy;
    }

    private boolean useNewBluetoothApi() {
        return true;
    }

    /**
     * A null scanner or any exception, such as a malformed service UUID string, reports FAILURE
     * and returns false.
     */
    private boolean doStartScan() {
        try {
            // A null LE scanner, which occurs when Bluetooth is not on, is reported as a failure.
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner == null) {
                onScanFailure();
                return false;
            }
            List<ScanFilter> filters = new ArrayList<>();
            // An empty or null service UUID means an empty filter list, so every advertisement
            // reaches the callback and only the name prefix filters it.
            if (!TextUtils.isEmpty(mBuilder.getServiceUUID())) {
                filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(mBuilder.getServiceUUID())).build());
            }
            scanner.startScan(filters, new ScanSettings.Builder().build(), mScanCallback);
        }catch (Exception e){
            Logger.e(TAG, "doStartScan error:" + e.getMessage());
            onScanFailure();
            return false;
        }
        return true;
    }

    private void doStopScan(){
    	try
    	{
            // Stops through the LE scanner when one is available, otherwise through the legacy
            // stopLeScan with mLeScanCallback.
            if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            
            // Also cancels classic discovery if it is running. Any exception is logged and
            // swallowed, so stop carries on with its state reset.
            if (mBluetoothAdapter.isDiscovering()) {
                Logger.e(TAG, "取消Discovering");
                mBluetoothAdapter.cancelDiscovery();
            }
         }
        catch (Exception e){
            Logger.e(TAG, "doStopScan error:" + e.getMessage());
        }
    }

    private void testScan(){
    }

    /**
     * 检查系统是否支持BLE
     *
     * @return OK则true
     */
    private boolean isSupportBle() {
        // Support needs both the BLE system feature and an adapter that is enabled and in
        // STATE_ON. The default adapter is fetched lazily here and cached in mBluetoothAdapter.
        // start and stop call this first, before doStartScan or doStopScan use the adapter.
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
        	Logger.e(TAG, "系统不支持BLE");
            return false;
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()
               || mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
        	Logger.e(TAG, "系统不支持蓝牙");
            return false;
        }

        return true;
    }

    /**
     * Parses the text as JSON. Text that cannot be parsed, has no localName key, or has a
     * localName that is empty or lacks the prefix is rejected.
     */
    private boolean isValidDevice(String jsonStr) {
        try {
            JSONObject scanPkt = new JSONObject(jsonStr);
            String localName = scanPkt.getString("localName");
            return !TextUtils.isEmpty(localName) && localName.startsWith(mBuilder.getDevicePrefix());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Called from both mScanCallback and LeScanListener. A device enters mScannedDevice before
     * validation, so a rejected device is not examined again until the next start or stop clears
     * the set.
     */
    final void onGetScanResult(BluetoothDevice device, byte[] scanRecord) {
        if (device == null) {
            return;
        }
        
        if(!mScannedDevice.add(device))
        {
            return;
        }
        
        if(scanResults.containsKey(device))
        {
            return;
        }
        ParsedAd scanData = parseAdvData(scanRecord);
        Logger.d(TAG, "device : " + device.toString() + " --- scanData:" + scanData.toString());
        if (!isValidDevice(scanData.toString())) {
            return;
        }

        // Each new valid device posts one update message, and the listener receives a snapshot of
        // the whole map each time.
        scanResults.put(device, scanData.toString());
        onScanResultsUpdated();
    }

    private void onScanComplete() {
    	Logger.e(TAG, "onScanComplete");
        // The listener is passed in msg.obj so the handler can still notify it after stop has set
        // mListener to null.
        mHandler.obtainMessage(FLAG_ON_SCAN_COMPLETE, mListener).sendToTarget();
    }

    private void onScanFailure() {
        Logger.e(TAG, "onScanFailure");
        // No listener is attached, so the handler uses whatever mListener holds when the message
        // runs. If that is null, the failure is dropped.
        mHandler.obtainMessage(FLAG_ON_SCAN_FAILURE).sendToTarget();
        
    }

    private void onScanResultsUpdated() {
        mHandler.obtainMessage(FLAG_ON_SCAN_RESULT_UPDATED).sendToTarget();
    }

    private void onScanStarted() {
    	Logger.i(TAG, "onScanStarted");
        mHandler.obtainMessage(FLAG_ON_SCAN_STARTED).sendToTarget();
    }

    private void onScanStopped() {
    	Logger.i(TAG, "onScanStopped");
        mHandler.obtainMessage(FLAG_ON_SCAN_STOPPED, mListener).sendToTarget();
    }

    /**
     * Walks the raw record as a sequence of AD structures, each a length byte (counting type plus
     * data), a type byte, then data. Multi-byte values are read little-endian. Parsing stops at a
     * zero length, at a length longer than what remains, or when two bytes or fewer remain.
     */
    private ParsedAd parseAdvData(byte[] scanRecord) {
        Logger.d(TAG, "parseAdvData scanRecord: " + ConverterUtils.bytesToHexString(scanRecord));
        
        ParsedAd parsedAd = new ParsedAd();
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            byte value_byte = 0;
            short value_short = 0;
            // Masking with 0xFF keeps lengths 128-255 positive instead of negative.
            int length_Byte = buffer.get() & 0xFF;
            if (length_Byte == 0 || length_Byte > buffer.remaining()) {
                break;
            }
            
            byte type = buffer.get();
            // From here length_Byte counts only the unread data bytes of this structure. Each case
            // subtracts what it consumes, so the skip below lands on the next structure.
            length_Byte -= 1;
            switch (type) {
                case 0x01: {
                        if (length_Byte >= 1) {
                            value_byte = buffer.get();
                            length_Byte -= 1;
                            parsedAd.setFlags(value_byte);
                        }
                    }
                    break;
                    
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: { // Complete list of 16-bit UUIDs
                        // Example: data bytes 34 12 read as short 0x1234 and format as
                        // 00001234-0000-1000-8000-00805f9b34fb.
                        while (length_Byte >= 2) {
                            String uuid = String.format(
                                    "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort());
                            parsedAd.getUuids().add(uuid);
                            length_Byte -= 2;
                        }
                    }
                    break;
                    
                case 0x04: // Partial list of 32 bit service UUIDs
                case 0x05: { // Complete list of 32 bit service UUIDs
                        // Same expansion as the 16-bit case, but with a 32-bit little-endian
                        // value.
                        while (length_Byte >= 4) {
                            String uuid = String.format(
                                    "%08x-0000-1000-8000-00805f9b34fb", buffer.getInt());
                            parsedAd.getUuids().add(uuid);
                            length_Byte -= 4;
                        }
                    }
                    break;
                    
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                case 0x15: { // List of 128-bit Service Solicitation UUIDs
                        // The first 8 bytes, read little-endian, become the low half of the UUID
                        // and the next 8 the high half. new UUID(msb, lsb) then rebuilds the UUID
                        // from them.
                        while (length_Byte >= 16) {
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            UUID uuid = new UUID(msb, lsb);

                            parsedAd.getUuids().add(uuid.toString());
                            length_Byte -= 16;
                        }
                    }
                    break;
                    
                // Manufacturer data starts with a 16-bit id. For the two ids checked, the
                // following 16-bit value supplies the version. Example: bytes 05 02 read as
                // 0x0205, and >>> 8 keeps the high byte, giving version 2. Other ids are left to
                // the skip below.
                case (byte) 0xFF: {
                        if (length_Byte >= 2) {
                            value_short = buffer.getShort();
                            length_Byte -= 2;
                            
                            if ((value_short == 0x011C || value_short == 0x0046) && length_Byte >= 2) {
                                value_short = buffer.getShort();
                                value_byte = (byte)(value_short >>> 8);
                                length_Byte -= 2;
                                
                                parsedAd.setVersion(value_byte);
                            }
                        }
                    }
                    break;
                    
                case 0x08: // Short local device name 
                case 0x09: { // Complete local device name 
                        // Takes all remaining data of the structure as the name, decoded with the
                        // platform default charset and trimmed.
                        byte[] localName = new byte[length_Byte];
                        buffer.get(localName, 0, length_Byte);
                        length_Byte = 0;
                        String name = new String(localName).trim();
                        parsedAd.setLocalName(name);
                    }
                    break;
                    
                case 0x14: { // Partial list of 16-bit Service Solicitation UUIDs
                        while (length_Byte >= 2) {
                            String uuid = String.format(
                                    "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort());
                            parsedAd.getUuids().add(uuid);
                            length_Byte -= 2;
                        }
                    }
                    break;
                    
                default: 
                    break;
            }
            
            // skip whatever is left of this field
            if (length_Byte > 0) {
                try{
                   buffer.position(buffer.position() + length_Byte);
                }
                catch(Exception e){
                    Logger.e(TAG,"Bad position:" + buffer.position() + length_Byte);
                }
            }
        }

        Logger.d(TAG, "parseAd : " + parsedAd.toString());
        return parsedAd;
    }
    
  // 指定时间内停止扫描
    private void stopScanInTimeout(int seconds) {
    	Logger.e(TAG, seconds + "秒后自动停止!");
    	// The pending timeout is removed first, so a restart replaces the old deadline instead of
    	// adding a second stop.
    	mHandler.removeMessages(FLAG_STOP_SCAN_IN_TIMEOUT);
        Message msg = mHandler.obtainMessage(FLAG_STOP_SCAN_IN_TIMEOUT);
        mHandler.sendMessageDelayed(msg, seconds * 1000);
    }

    @Override
    public void start(int timeout, IScanner.Listener listener) {
        // A null listener is ignored and no callback is made.
        if (listener == null) {
            return;
        }

        // This failure is posted before mListener is assigned, so it only reaches a listener still
        // left from an earlier start.
        if(!isSupportBle()){
            onScanFailure();
            return;
        }
        
        mListener = listener;

        // Clears results from any earlier scan, so this start reports only what the new scan
        // finds.
        scanResults.clear();
        mScannedDevice.clear();
        
        // doStartScan has already posted FAILURE on any error. On success, mIsScanning, the
        // timeout and timeMark are set together.
        if (doStartScan()) {
        	mIsScanning = true;
        	Logger.e(TAG, "开始ble扫描");
        	stopScanInTimeout(timeout);
        	// Example: timeout 10 started at t ms gives t + 10000. stop reports STOPPED before
        	// that mark and COMPLETE from it onward.
        	timeMark = System.currentTimeMillis() + timeout*1000;
            onScanStarted();
        }
    }

    @Override
    public void stop() {
        // Without BLE support, stop returns at once and leaves mListener and any pending timeout
        // in place.
        if(!isSupportBle()){
            return;
        }

        // Cancels the pending timeout so a manual stop is not followed by a second, timed stop.
        mHandler.removeMessages(FLAG_STOP_SCAN_IN_TIMEOUT);
        
       
        if (mIsScanning) {
        	Logger.e(TAG, "停止ble扫描所有设备");
        	doStopScan();
        	// stopped before the timeout counts as stopped, otherwise as complete
        	if(System.currentTimeMillis() < timeMark)
        	{
        		onScanStopped();
        	}
        	else
        	{
        		 onScanComplete();
        	}
        	mIsScanning = false;
        	scanResults.clear();
        	mScannedDevice.clear();
        }
        // Cleared even when no scan was running. Update messages still queued then find no
        // listener and are dropped.
        mListener = null;
    }

    /**
     * Only the context is checked. The builder is kept by reference, so later setter calls on it
     * change this scanner's prefix and filter.
     */
    public BleScanner(@NonNull Builder builder, Context context) throws IllegalArgumentException {
        if(context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        scanResults = new ConcurrentHashMap<>();
        mScannedDevice = new HashSet<>();
        mBuilder = builder;

        initCallback();
    }

    private void initCallback() {
        // Results with no scan record, or whose advertised name lacks the prefix, are dropped
        // before parsing. onGetScanResult checks the prefix again on the name it parses itself.
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanFailed(int errorCode) {
            	Logger.e(TAG, "onScanFailed:" + errorCode);
               
                // A registration failure explicitly stops the scan before FAILURE is reported.
                // Other error codes only report FAILURE, and mIsScanning keeps its value.
                if(errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                	Logger.e(TAG,"***********达到最大cient限制*************");
                	doStopScan();
                }
                onScanFailure();
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result.getScanRecord() != null && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())
                        && result.getScanRecord().getDeviceName().startsWith(mBuilder.getDevicePrefix())) {
                    onGetScanResult(result.getDevice(), result.getScanRecord().getBytes());
                }
            }
        };
    }

    /**
     * Created on the main looper whatever thread builds the scanner, so listener callbacks and the
     * timed stop run on the main thread. The listener comes from msg.obj when one is attached,
     * otherwise from the current mListener. If neither is set, the message is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            IScanner.Listener listener = msg.obj instanceof IScanner.Listener
                    ? (IScanner.Listener) msg.obj : mListener;
            if (listener == null) {
                return false;
            }
            switch (msg.what) {
                case FLAG_ON_SCAN_RESULT_UPDATED: {
                    mListener.onScanResults(copyScanResults());
                    break;
                }

                case FLAG_ON_SCAN_STARTED: {
                    mListener.onStateChange(IScanner.STARTED);
                    break;
                }

                case FLAG_ON_SCAN_FAILURE: {
                    mListener.onStateChange(IScanner.FAILURE);
                    break;
                }

                case FLAG_ON_SCAN_STOPPED: {
                    listener.onStateChange(IScanner.STOPPED);
                    break;
                }

                case FLAG_ON_SCAN_COMPLETE: {
                    listener.onStateChange(IScanner.COMPLETE);
                    break;
                }
                
                case FLAG_STOP_SCAN_IN_TIMEOUT: {
                      // The timed stop runs the same stop as a manual call, so it reports COMPLETE
                      // or STOPPED by comparing the time with timeMark.
                      stop();
                     break;
                }

                default:


                    Logger.i(TAG,"Handler could not handleMessage!");
                    break;
            }
            return false;
        }
    });
}
