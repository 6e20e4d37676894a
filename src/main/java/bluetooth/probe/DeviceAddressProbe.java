/*
 * Matches scanned Bluetooth devices to a hardware profile by comparing addresses with its classic
 * MAC, ignoring case, and tells the profile on a hit; the probe expires five seconds after it is
 * constructed.
 */
package bluetooth.probe;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

/**
 * 该探针按设备的mac地址进行匹配
 */
public class DeviceAddressProbe extends TimedProbe {
    public BaseHwProfile device;

    public DeviceAddressProbe(BaseHwProfile device) {
        this.device = device;
    }

    @Override
    public boolean matches(Object t) {
        //直接判断设备的mac地址进行匹配
        if (t instanceof BluetoothDevice) {
            BluetoothDevice bd = (BluetoothDevice) t;
            // Devices reporting no address are skipped before the comparison.
            if (!TextUtils.isEmpty(bd.getAddress())) {
                //如果扫描到了HwProfile的mac地址，就代表匹配到了
                if (bd.getAddress().equalsIgnoreCase(device.getClassicMac())) {
                    device.onAddressMatched();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int timeoutMillis() {
        return 5 * 1000;  //超时时间5s
    }
}
