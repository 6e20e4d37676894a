/*
 * Resolves an address by running a low-latency BLE scan for a device that reports either the given
 * address or that address with its last byte incremented. resolve fills the shared fields, starts
 * a timer thread and the scan, then blocks on lock. onScanResult or onTimeout then sets done and
 * notifies. resolve stops the scan and returns foundAddress, which is null on timeout.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleAddressResolver extends ScanCallback implements AddressResolver {
  public boolean done;
  public String targetAddress;
  public String derivedAddress;
  public String foundAddress;
  public final Object lock = new Object();

  /**
   * Runs on its own thread. After TIMEOUT_MS it ends the wait with a null result, unless a match
   * has already set done.
   */
  private void onTimeout() {
    try {
      Thread.sleep(AddressResolver.TIMEOUT_MS);
    } catch (InterruptedException ignored) {
    }
    if (done) {
      return;
    }
    foundAddress = null;
    done = true;
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  @SuppressLint({"MissingPermission"})
  @Override
  public String resolve(String address) {
    // The alternative address is the given one with its last byte incremented.
    String head = address.substring(0, 15);
    String tail = address.substring(15);
    int hex = Integer.parseInt(tail, 16);
    // Wraps at 256, so "00:11:22:33:44:FF" gives 255+1 masked to 0 and a derived address ending in
    // "00".
    tail = String.format(Locale.US, "%02X", (hex + 1) & 255);
    targetAddress = address;
    derivedAddress = head + tail;
    foundAddress = null;
    // These fields are reset before the timer and scan start, because both callbacks read them.
    done = false;
    (new Thread(this::onTimeout, "Scanner timer")).start();
    BluetoothAdapter skipHint = BluetoothAdapter.getDefaultAdapter();
    if (skipHint == null || skipHint.getState() != BluetoothAdapter.STATE_ON) {
      return null;
    }
    BluetoothLeScanner scanner = skipHint.getBluetoothLeScanner();
    if (scanner == null) {
      return null;
    }
    scanner.startScan(
        null,
        new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build(),
        this);
    try {
      synchronized (lock) {
        // The loop re-checks done, so only a timeout or a match ends the wait.
        while (!done) {
          lock.wait();
        }
      }
    } catch (InterruptedException ie) {
    }
    scanner.stopScan(this);
    return foundAddress;
  }

  @Override
  public void onScanResult(int callbackType, ScanResult result) {
    String address = result.getDevice().getAddress();
    // Either the given address or the derived address counts as a match.
    if (targetAddress.equals(address) || derivedAddress.equals(address)) {
      foundAddress = address;
      done = true;
      synchronized (lock) {
        lock.notifyAll();
      }
    }
  }
}
