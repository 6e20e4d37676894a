/*
 * Matches a scanned Bluetooth device to a hardware profile by classic MAC address, ignoring case,
 * but only while the app is in the foreground, and marks the profile foreground-matched on a hit.
 * The probe expires eight seconds after construction.
 */
package bluetooth.probe;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

public class ForegroundDeviceProbe extends TimedProbe {
    public BaseHwProfile device;

    public ForegroundDeviceProbe(BaseHwProfile device) {
        this.device = device;
    }

    @Override
    public boolean matches(Object t) {
        //直接判断设备的mac地址进行匹配
        if (t instanceof BluetoothDevice) {
            BluetoothDevice bd = (BluetoothDevice) t;
            if (!TextUtils.isEmpty(bd.getAddress())) {
                //APP当前处于前台，并且扫描到了HwProfile的mac地址，就代表匹配到了
                if (ActivityLifecycleManager.getInstance().isAppForeground() &&
                        bd.getAddress().equalsIgnoreCase(device.getClassicMac())) {
                    // Only a match sets the flag; a miss never clears it.
                    device.setForegroundMatched(true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int timeoutMillis() {
        return 8 * 1000;  //超时时间8s
    }
}
