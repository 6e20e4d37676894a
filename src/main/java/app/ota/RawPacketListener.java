/*
 * Receives raw incoming bytes, one frame per call.
 */
package app.ota;

public interface RawPacketListener {
    void onRawPacket(byte[] rawPacket);

}
