/*
 * Work type 0. Whether one or several devices are connected, it makes sure the headset named by
 * the profile's classic MAC has A2DP connected. It opens a proxy, looks up the headset's state,
 * and asks DMA to connect it when the state is anything other than connected. When the headset is
 * already connected, it only marks the profile A2DP-connected.
 */
package a2dp.fm;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

public class DefaultA2dpWork extends BaseA2dpWork {

    public static final int PROFILE_TYPE = 0;
    public static final String WORK_NAME = "DefaultA2dpWork";
    public static final String LOG_TAG = "DefaultA2dpWork";

    public DefaultA2dpWork(Context context, BaseHwProfile hardwareProfile) {
        super(context, hardwareProfile);
    }


    /*****************************************************/
    /*                  抽象方法的具体实现                 */
    /*****************************************************/
    @Override
    public int getWorkType() {
        return PROFILE_TYPE;
    }

    @Override
    public String getTag() {
        return WORK_NAME;
    }

    @Override
    public void onMultiFocus(boolean checkFocus) {
        // The checkFocus flag is ignored; single and multiple focus take the same path.
        checkAndConnectA2dp();
    }

    @Override
    public void onSingleFocus() {
        checkAndConnectA2dp();
    }


    /*****************************************************/
    /*                  自定义功能方法                    */
    /*****************************************************/

    public final void checkAndConnectA2dp() {
        Logger.d(LOG_TAG, "DefaultA2dpWork#checkIfConnectA2dp mac is null");
        withA2dpProxy(new A2dpCallback() {
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                if (TextUtils.isEmpty(getHardwareProfile().getClassicMac())) {
                    Logger.d(LOG_TAG, "DefaultA2dpWork#checkIfConnectA2dp mac is null");
                    return;
                }

                // Upper-cased because getRemoteDevice rejects lower-case hex digits.
                BluetoothDevice connectDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getHardwareProfile().getClassicMac().toUpperCase());
                int connectState = bluetoothA2dp.getConnectionState(connectDevice);
                Logger.d(LOG_TAG, "DefaultA2dpWork#checkIfConnectA2dp connect state: " + connectState);
                // Any state other than connected, including connecting and disconnecting, leads to
                // a new connect request.
                if (connectState != BluetoothProfile.STATE_CONNECTED) {
                    Logger.d(LOG_TAG, "DefaultA2dpWork#checkIfConnectA2dp onNotConnected: " + connectDevice.getAddress());
                    reallyConnectA2dp(connectDevice);
                } else {
                    Logger.d(LOG_TAG, "DefaultA2dpWork#checkIfConnectA2dp onConnected: " + connectDevice.getAddress());
                    // Keeps the profile's connected flag in step without issuing a DMA call.
                    getHardwareProfile().markA2dpConnected();
                }

            }

            public void onServiceDisconnected() { }
        });
    }
}
