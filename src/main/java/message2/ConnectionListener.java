/*
 * A session listener that also gets onConnect, which RemoteControlController.dispatchPayload calls
 * for incoming payloads with what code 4.
 */
package message2;

public interface ConnectionListener extends SessionListener {
    void onConnect();
}
