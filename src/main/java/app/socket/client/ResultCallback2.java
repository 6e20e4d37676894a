package app.socket.client;

/**
 * Reports that an operation succeeded, or that it failed with a title and a message.
 */
public interface ResultCallback2 {

    void onSuccess();

    void onFail(String errTitle, String message);

}
