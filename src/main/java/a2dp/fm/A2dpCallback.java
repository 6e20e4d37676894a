/*
 * Interface for receiving a ready A2DP profile proxy or a lost profile service.
 */
package a2dp.fm;

import android.bluetooth.BluetoothA2dp;

public interface A2dpCallback {
    void onA2dpReady(BluetoothA2dp a2dp);
    void onServiceDisconnected();
}
