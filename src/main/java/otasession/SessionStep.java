package otasession;

/**
 * Where an OTA session is: nothing loaded, package loaded, ready to send, sending, all sent.
 */
public enum SessionStep {
    IDLE,
    LOADED,
    PREPARED,
    TRANSFERRING,
    DONE
}
