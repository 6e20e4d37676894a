/*
 * Operations a handler offers for FM A2DP work: checking and making connections, focus restore and
 * checking, stopping, and reacting to streaming.
 */
package a2dp.fm;

import android.bluetooth.BluetoothDevice;

public interface FmWorkHandler {
    void onDeviceNotConnected(BluetoothDevice mDevice);

    void setCheckFocus(boolean isCheckoutFocus);

    boolean isConnected();

    void connectA2dp();

    void restoreFocus();

    void stopWork();

    void musicStreamingStart(BluetoothDevice mDevice);
}
