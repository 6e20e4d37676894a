/*
 * Declares the callback that receives each decoded packet's key, two int arguments and payload.
 */
package app.protocol;

public interface ClientApi {
    interface PacketListener {
        void onPacket(int key, int arg1, int arg2, byte[] payload);
    }
}
