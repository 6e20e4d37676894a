package spp;

import android.content.Context;

import java.util.UUID;

/**
 * Makes the SPP clients of the OTA engines, on the service UUID set last (the serial port profile's
 * by default).
 */
public final class SppClientFactory {

    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static volatile UUID serviceUuid = SERIAL_PORT_UUID;

    private SppClientFactory() {
    }

    public static void setServiceUuid(UUID uuid) {
        serviceUuid = uuid;
    }

    public static SppClient create(Context context, String mode) {
        return new SppClient(context, serviceUuid, mode);
    }
}
