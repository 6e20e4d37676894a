package api;

import org.json.JSONObject;

/**
 * One byte range of a file download, with its read (remote) and write (file) positions, kept across restarts as
 * JSON (writeToJson), and the digest, IV and signature of an encrypted block.
 */
public interface BlockInfo {
    int getIndex();

    long getStartOffset();

    long getEndOffset();

    long getReadPosition();

    long getWritePosition();

    long getDownloadedLength();

    int getPayloadLength();

    String getFilePath();

    boolean isEnabled();

    void addProgress(int read, int write);

    void reset();

    void writeToJson(JSONObject json);

    byte[] getDigest();

    void setDigest(byte[] digest);

    void setIv(byte[] iv);

    String getSignatureName();

    String getSignatureValue();
}
