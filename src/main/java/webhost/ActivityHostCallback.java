package webhost;

/** A screen that takes the data a page sends (sendData) itself, instead of the web fragment's own handling. */
public interface ActivityHostCallback {
    void sendData(String msg);
}
