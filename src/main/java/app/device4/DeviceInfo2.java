/*
 * Contract for a device object: identity and version strings, channel, payload bytes, timing and
 * size figures, online and status values, plus setters for a timeout and its DeviceListener.
 */
package app.device4;

public interface DeviceInfo2 {
    int getChannel();

    DeviceListener getListener();

    String getName();

    byte[] getPayload();

    String getSerial();

    long getTimestamp();

    String getVersion();

    boolean isOnline();

    void setTimeout(long timeout);

    void setListener(DeviceListener deviceListener);


    public long getElapsed();

    public int getHeight();

    public int getRetryCount();

    public int getWidth();


    public int getStatus();
}
