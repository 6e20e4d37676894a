/*
 * Runs the same OTA transport over a service UUID chosen by the caller, and reports transfer mode
 * 0x02 instead of the default 1.
 */
package ota.transport;

import android.content.Context;

import com.baidu.duer.supperapp.dmaota.OtaProgressListener;

import java.util.UUID;

/**
 * 自定义UUID的 传输
 */
public class CustomUuidOtaTransport extends OtaTransport2 {
    public UUID serviceUuid;

    /**
     * 传输模式
     */
    public static final byte MODE_SECONDARY = 0x02;

    public CustomUuidOtaTransport(Context context, OtaProgressListener listener, String filePath, UUID uuid) {
        super(context, listener, filePath);
        this.serviceUuid = uuid;
    }

    @Override
    public byte getTransferMode() {
        // sendTransferMode sends this as the second byte of its CMD_TRANSFER_MODE message.
        return MODE_SECONDARY;
    }

    @Override
    public UUID getUuid() {
        return this.serviceUuid;
    }
}
