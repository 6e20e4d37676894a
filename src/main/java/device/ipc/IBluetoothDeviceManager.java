/*
 * Declares a remote interface that lists Bluetooth devices and, for one device, reports whether it
 * is bonded or connected and gives a numeric connection state; every call may throw
 * RemoteException.
 */
package device.ipc;

import android.bluetooth.BluetoothDevice;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBluetoothDeviceManager extends IInterface {

    abstract BluetoothDevice[] getDevices() throws RemoteException;

    abstract boolean isBonded(BluetoothDevice device) throws RemoteException;

    abstract boolean isConnected(BluetoothDevice device) throws RemoteException;

    abstract int getConnectionState(BluetoothDevice device) throws RemoteException;

}
