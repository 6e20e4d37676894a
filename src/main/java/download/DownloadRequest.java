package download;

import app.device4.DeviceInfo2;
import app.device4.DeviceListener;

/**
 * One file to download for the OTA plug-in: where from and to, the connection settings and the listener told how
 * it goes. It is the config its download session reads (DeviceInfo2): getSerial the address, getName the target
 * path, getElapsed the file length (0 until known; setTimeout sets it once the server gave it), getChannel the
 * retry count, getHeight/getStatus the connect/read timeouts (ms), getWidth the block size, getPayload the secret
 * of an encrypted file, getTimestamp the room to keep free beside the file, isOnline whether the network state is
 * read before starting.
 */
public class DownloadRequest implements DeviceInfo2 {
    public final String url;
    public final boolean readNetState;
    public final String localFile;
    public String version = "";
    public byte[] secret;
    public DeviceListener listener;
    public int threadCount = 1;
    public int blockSize;
    public int connectTimeout = 4000;
    public int readTimeout = 8000;
    public int retryCount = 3;
    public long fileSize;
    public long speedLimit;
    public long reservedSpace;

    public DownloadRequest(String url, boolean readNetState, String localFile) {
        this.url = url;
        this.readNetState = readNetState;
        this.localFile = localFile;
    }

    @Override
    public int getChannel() {
        return retryCount;
    }

    @Override
    public DeviceListener getListener() {
        return listener;
    }

    @Override
    public String getName() {
        return localFile;
    }

    @Override
    public byte[] getPayload() {
        return secret;
    }

    @Override
    public String getSerial() {
        return url;
    }

    @Override
    public long getTimestamp() {
        return reservedSpace;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean isOnline() {
        return readNetState;
    }

    @Override
    public void setTimeout(long length) {
        fileSize = length;
    }

    @Override
    public void setListener(DeviceListener deviceListener) {
        listener = deviceListener;
    }

    @Override
    public long getElapsed() {
        return fileSize;
    }

    @Override
    public int getHeight() {
        return connectTimeout;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getWidth() {
        return blockSize;
    }

    @Override
    public int getStatus() {
        return readTimeout;
    }
}
