package bluetooth;

import android.content.Context;

/**
 * Makes the Actions OTA engine's connector on the OTA serial link.
 */
public final class ConnectorFactory {

    private ConnectorFactory() {
    }

    public static BluetoothConnector create(Context context) {
        return new BluetoothConnector(context.getApplicationContext());
    }
}
