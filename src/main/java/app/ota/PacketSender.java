/*
 * Sink for each encoded packet a session sends.
 */
package app.ota;

public interface PacketSender {
    void sendPacket(byte[] packet);
}
