/*
 * Sorts discovered Bluetooth devices into scan results for the RFCOMM or BLE channel; each filter
 * method returns a ScanFilterResult on a match and null otherwise. The classic path asks the
 * device, through a reflective sdpSearch call, whether a fixed service UUID is present. The
 * pre-Lollipop BLE path compares the device's cached UUIDs against six Constant UUIDs. The
 * Lollipop path compares advertised service UUIDs against four of them, then parses
 * manufacturer-specific data through getManufacturerDataInfo and bytesToMac. No state is kept
 * between calls, so the filters can run in any order.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.dma.utils.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/*
 * 超级APP 的扫描过滤方式
 */
public class SuperAppScanFilter implements IScanFilter {
    private static final String TAG = "SuperAppScanFilter";

    /**
     * Needs a named device that already reports cached UUIDs. If sdpSearch cannot be found,
     * throws, or returns something other than a Boolean, the exception is swallowed and ifRfcomm
     * stays false, so the result is null. Only a true return gives an RFCOMM result, stored as the
     * BT device rather than the BLE device.
     */
    @Override
    public ScanFilterResult onBTFilter(BluetoothDevice dev) {
        ScanFilterResult scanFilterResult = null;
        if (dev != null && !TextUtils.isEmpty(dev.getName()) && dev.getUuids() != null) {
            boolean ifRfcomm = false;
            try {
                // 通过反射调用sdpSearch，判断是否存在指定的UUID
                Method local_Method = BluetoothDevice.class.getMethod("sdpSearch",
                        new Class[]{ParcelUuid.class});
                Object ret = local_Method.invoke(dev, new Object[]{
                        ParcelUuid.fromString("51DBA109-5BA9-4981-96B7-6AFE132093DE")
                });
                // The instanceof check also covers a null return from invoke, which leaves
                // ifRfcomm false.
                if (ret instanceof Boolean) {
                    ifRfcomm = (Boolean) ret;
                }
            } catch (Exception e) {
            }
            if (ifRfcomm) {
                scanFilterResult = new ScanFilterResult();
                scanFilterResult.setBtDevice(new ScanFilterResult.Device(dev.getName(), dev.getAddress()));
                scanFilterResult.setScanChannel(Channel.RFCOMM);
            }
        }
        return scanFilterResult;
    }

    /**
     * Matches on the device's cached UUID array, not on an advertisement. Both sides are
     * lowercased, so case differences between the Constant strings and ParcelUuid.toString cannot
     * block a match. The loop stops at the first matching UUID, so duplicates in the array still
     * give a single BLE result. Unlike the Lollipop filter, the two OTA service UUIDs also count
     * here, and no manufacturer data is read.
     */
    @Override
    public ScanFilterResult onKitkatFilter(BluetoothDevice dev) {
        ScanFilterResult scanFilterResult = null;
        if (dev != null && !TextUtils.isEmpty(dev.getName()) && dev.getUuids() != null) {
            ParcelUuid[] parcelUuids = dev.getUuids();
            for (ParcelUuid parcelUuid : parcelUuids) {
                String uuidStr = parcelUuid.toString().toLowerCase();
                // 过滤白名单中的UUID
                if (Constant.BD_BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BD_BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_OTA_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_OTA_SERVICE_UUID.toLowerCase().equals(uuidStr)) {
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.BLE);
                    scanFilterResult.setBleDevice(new ScanFilterResult.Device(dev.getName(), dev.getAddress()));
                    break;
                }
            }
        }
        return scanFilterResult;
    }

    /**
     * Returns null when the scan record is missing or advertises no service UUIDs. On the first
     * matching UUID the advertising address becomes the BLE device. If a manufacturer entry
     * parses, its MAC is added as a separate BT device under the same name, and its cover, type
     * and version bytes are copied in. If no entry parses, the result carries only the BLE device.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public ScanFilterResult onLollpopBleFilter(ScanResult scanResult) {
        ScanFilterResult scanFilterResult = null;
        if (scanResult.getScanRecord() != null && scanResult.getScanRecord().getServiceUuids() != null) {
            ScanRecord scanRecord = scanResult.getScanRecord();
            List<ParcelUuid> uuidList = scanRecord.getServiceUuids();
            for (ParcelUuid parcelUuid : uuidList) {
                String uuidStr = parcelUuid.toString().toLowerCase();
                if (Constant.BD_BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BD_BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)) {
                    BluetoothDevice btDevice = scanResult.getDevice();
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.BLE);
                    scanFilterResult.setBleDevice(new ScanFilterResult.Device(btDevice.getName(), btDevice.getAddress()));
                    SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
                    Logger.d(TAG, "\r");
                    Logger.d(TAG, "-------------cell start------------");
                    Logger.d(TAG, "current  ：： BluetoothDevice ::" + btDevice.getAddress() + " :: btName ::" + btDevice.getName());
                    ManufacturerDataInfo manufacturerDataInfo = getManufacturerDataInfo(manufacturerData);
                    if (manufacturerDataInfo != null) {
                        Logger.d(TAG, "manufacturerSpecificData ：： btMac ::" + manufacturerDataInfo.mac);
                        Logger.d(TAG, "-------------cell end--------------");
                        // The BT device uses the MAC decoded from the payload, so it can differ
                        // from the advertising address used for the BLE device.
                        if (!TextUtils.isEmpty(manufacturerDataInfo.mac)) {
                            scanFilterResult.setBtDevice(new ScanFilterResult.Device(btDevice.getName(), manufacturerDataInfo.mac));
                        }
                        // These three setters run for every parsed payload, so an 8-byte payload
                        // sets them to the byte default 0, and a 9-byte payload leaves type and
                        // version at 0.
                        scanFilterResult.setTwsBatteryCoverStatus(manufacturerDataInfo.twsBatteryCoverStatus);
                        scanFilterResult.setDeviceType(manufacturerDataInfo.deviceType);
                        scanFilterResult.setDeviceVersion(manufacturerDataInfo.deviceVersion);
                    }
                    break;
                }
            }
        }
        return scanFilterResult;
    }

    /*
     * 解析厂商自定义数据，数据长度为8、9或11个字节，前两个字节为magic number
     */
    private ManufacturerDataInfo getManufacturerDataInfo(SparseArray<byte[]> manufacturerData) {
        // Walks the entries in key order and returns the first one whose value is 8, 9 or 11 bytes
        // long and starts with one of the two magic values. Any other entry is skipped, and null
        // is returned when none qualifies. The key is used only to fetch the value.
        for (int i = 0; i < manufacturerData.size(); i++) {
            int key = manufacturerData.keyAt(i);
            byte[] bytes = manufacturerData.get(key);
            Logger.d(TAG, "manufacturerData :: " + i + " :: " + ByteUtil.printBytes(bytes));
            // Length selects the layout: index 8 holds the cover status in 9- and 11-byte
            // payloads, and indexes 9 and 10 hold type and version only in the 11-byte form.
            if (bytes.length == 8 || bytes.length == 9 || bytes.length == 11) {
                byte[] start = new byte[2];
                System.arraycopy(bytes, 0, start, 0, start.length);
                // Compares bytes against whatever ByteUtil.short2Byte produces, so a match depends
                // on that helper's byte order.
                if (Arrays.equals(start, ByteUtil.short2Byte((short) -574))
                        || Arrays.equals(start, ByteUtil.short2Byte((short) -508))) {
                    Logger.d(TAG, "current magic number is:::" + ByteUtil.printBytes(start));
                    // 0，1是magic，2-7是mac
                    byte[] mac = new byte[6];
                    System.arraycopy(bytes, 2, mac, 0, mac.length);
                    ManufacturerDataInfo manufacturerDataInfo = new ManufacturerDataInfo();
                    String macStr = bytesToMac(mac);
                    manufacturerDataInfo.mac = macStr;
                    Logger.d(TAG, "current Mac is:::" + macStr);
                    //长度为9的字节，需要判断TWS的电池仓盖信息
                    if (bytes.length == 9) {
                        byte[] coverStatus = new byte[1];
                        System.arraycopy(bytes, 8, coverStatus, 0, coverStatus.length);
                        // Stored as a raw signed byte, so readers see values above 0x7F as
                        // negative numbers.
                        manufacturerDataInfo.twsBatteryCoverStatus = coverStatus[0];
                        Logger.d(TAG, "current tws-status is:::" + ByteUtil.printBytes(coverStatus));
                    }
                    //长度为11的字节，需要判断TWS的电池仓盖信息,和设备信息
                    if (bytes.length == 11) {
                        byte[] coverStatus = new byte[1];
                        System.arraycopy(bytes, 8, coverStatus, 0, coverStatus.length);
                        manufacturerDataInfo.twsBatteryCoverStatus = coverStatus[0];
                        Logger.d(TAG, "current tws-status is:::" + ByteUtil.printBytes(coverStatus));

                        byte[] devicetype = new byte[1];
                        System.arraycopy(bytes, 9, devicetype, 0, devicetype.length);
                        manufacturerDataInfo.deviceType = devicetype[0];
                        Logger.d(TAG, "deviceType is:::" + ByteUtil.printBytes(devicetype));

                        byte[] deviceVersion = new byte[1];
                        System.arraycopy(bytes, 10, deviceVersion, 0, deviceVersion.length);
                        manufacturerDataInfo.deviceVersion = deviceVersion[0];
                        Logger.d(TAG, "deviceVersion is:::" + ByteUtil.printBytes(deviceVersion));

                    }
                    // Returning here means later manufacturer entries are never examined, even if
                    // they also match.
                    return manufacturerDataInfo;
                }
            }
        }
        return null;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons. Masking with 0xff stops
     * negative bytes from sign-extending into ffffffxx, and single digits get a leading zero.
     * Example: {0x0A, (byte) 0xB3, 0x01, 0x02, 0x03, 0x04} builds "0a:b3:01:02:03:04:". The text
     * after the last colon is then cut off and the result uppercased to "0A:B3:01:02:03:04".
     */
    private String bytesToMac(byte[] mac) {
        String t = "";
        for (int i = 0; i < mac.length; i++) {
            String s = Integer.toHexString(mac[i] & 0xff);
            if (s.length() == 1) {
                s = "0" + s;
            }
            t += s + ":";
        }
        t = t.substring(0, t.lastIndexOf(":"));
        return t.toUpperCase();
    }

    // 厂商自定义数据中解析出的设备信息
    public static class ManufacturerDataInfo {
        /**
         * Colon-separated uppercase MAC built from payload bytes 2 to 7.
         */
        public String mac;

        // tws电池仓盖状态
        public byte twsBatteryCoverStatus;
        /**
         * Filled only from an 11-byte payload (index 9); otherwise 0.
         */
        public byte deviceType;
        /**
         * Filled only from an 11-byte payload (index 10); otherwise 0.
         */
        public byte deviceVersion;
    }
}
