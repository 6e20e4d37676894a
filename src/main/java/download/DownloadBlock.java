/*
 * Tracks one byte range of a download target: where its bytes start and end, how far reading and
 * writing have advanced, and the hex-encoded security fields attached to it. Workers advance the
 * positions through addProgress, and reset rewinds them for a retry. writeToJson and the JSON
 * constructor save and restore the same fields under short keys, so a download can resume.
 * checkComplete decides whether a restored block needs more work. Progress updates and
 * serialisation both lock the block itself, so a snapshot never sees a half-applied update.
 */
package download;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import log.OtaLogger;
import ota.OtaUtils;
import api.BlockCallback;
import api.BlockInfo;

/**
 * 文件分块信息
 */
public class DownloadBlock implements BlockInfo {
    /**
     * 开始位置。表示文件的存储位置，每次重试都要从这个位置读
     */
    public long startOffset = 0;
    /**
     * 结束位置。下载到这个位置就要停了
     */
    public long endOffset = 0;
    /**
     * The next source offset to read; once the whole range has been read it equals endOffset + 1.
     */
    public long readPosition = 0; // 读位置
    public long writePosition = 0; // 写位置
    /**
     * Write positions are tracked apart from read positions because addProgress can advance them
     * by different amounts.
     */
    public long writeLength = 0; // 初始写位置，重置时恢复到这里
    public int index = 0;
    public long downloadedLength = 0;
    public String filePath = "";
    public long totalLength = 0;
    public boolean enabled;
    public long blockSize = 0;
    /**
     * FileDownloadTask.initBlocks sets blockSize and originalBlockSize to the same value.
     */
    public long originalBlockSize;
    public String ivHex = "";
    public String digestHex = "";
    public String signatureName = "";
    public String signatureValue = "";
    /**
     * Set only by the JSON constructor when the saved file path no longer exists;
     * FileDownloadTask.prepareBlocks then re-dispatches the blocks.
     */
    public boolean fileMissing = false;

    @Override
    public long getReadPosition() {
        return this.readPosition;
    }

    /**
     * Padded size minus original size minus 16, narrowed to int; for example 1056 - 1024 - 16
     * gives 16.
     */
    @Override
    public int getPayloadLength() {
        return (int) (blockSize - originalBlockSize - 16L);
    }

    /**
     * Lower-cases digestHex and decodes two characters per byte, high nibble first, so "A1ff"
     * yields the bytes 0xA1 and 0xFF; an empty or null digest returns null.
     */
    @Override
    public byte[] getDigest() {
        final String hex= digestHex;
        if (!TextUtils.isEmpty(hex)) {
            final String hex2 = hex.toLowerCase();
            byte[] bytes = new byte[hex2.length() >> 1];
            int i = 0;
            int j = 0;
            while (j < hex2.length() && j <= hex2.length() - 1) {
                bytes[i] =
                        (byte) ((((byte) (Character.digit(hex2.charAt(j), 0x10) & 0xff)) << 4) | ((byte) (Character.digit(hex2.charAt(j + 1), 0x10) & 0xff)));
                j += 2;
                i++;
            }
            return bytes;
        }
        return null;
    }
    /**
     * Rewinds the block for a retry: reading restarts at startOffset, writing restarts at the
     * initial write position, and the downloaded count drops to zero.
     */
    @Override
    public void reset() {
        this.downloadedLength = 0;
        this.readPosition = this.startOffset;
        this.writePosition = this.writeLength;
        OtaLogger.warnFormat("block [%d] reset", index);
    }

    @Override
    public long getStartOffset() {
        return this.startOffset;
    }


    /**
     * endOffset is inclusive, so start 100 with len 50 gives endOffset 149. The write position
     * starts at start, and the callback argument is not stored.
     */
    public DownloadBlock(int index, File file, long total, long start, long len, long realLen, boolean enabled, BlockCallback cb) {
        this.writeLength = start;
        this.filePath = file.getAbsolutePath();
        this.enabled = enabled;
        this.originalBlockSize = realLen;
        this.blockSize = len;
        endOffset = len + start - 1;
        downloadedLength = 0;
        startOffset = start;
        readPosition = start;
        writePosition = this.writeLength;
        this.index = index;
        totalLength = total;
    }

    /**
     * read advances both the read position and the downloaded count, while write moves only the
     * write position.
     */
    @Override
    public void addProgress(int read, int write) {
        synchronized (this) {
            this.readPosition += read;
            this.downloadedLength += read;
            this.writePosition += write;
        }
    }

    /**
     * Stores this block's state as an object at its own index in the "ls" array, creating the
     * array on first use. Putting at an index past the end pads the array with nulls, which
     * prepareBlocks skips when restoring. Security fields are written only when non-empty, and
     * JSON errors are logged rather than thrown.
     */
    @Override
    public void writeToJson(JSONObject ret) {
        synchronized (this) {
            try {
                JSONArray jsonArray = ret.optJSONArray("ls");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                    ret.put("ls", jsonArray);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("i", index);
                jsonObject.put("f", startOffset);
                jsonObject.put("t", endOffset);
                /*
                 断点续传用的读写位置。
                 */
                jsonObject.put("rp", readPosition);
                jsonObject.put("wp", writePosition);
                jsonObject.put("w", writeLength);
                jsonObject.put("l", this.totalLength);
                jsonObject.put("bl", this.blockSize);
                jsonObject.put("obl", this.originalBlockSize);
                jsonObject.put("e", this.enabled ? 1 : 0);
                jsonObject.put("sf", this.filePath);

                /**
                 * 下面是安全信息
                 */
                if (!TextUtils.isEmpty(signatureName))
                    jsonObject.put("sn", this.signatureName);
                if (!TextUtils.isEmpty(signatureValue))
                    jsonObject.put("sv", this.signatureValue);
                if (!TextUtils.isEmpty(ivHex))
                    jsonObject.put("iv", this.ivHex);
                if (!TextUtils.isEmpty(digestHex))
                    jsonObject.put("pd", this.digestHex);

                jsonArray.put(index, jsonObject);
            } catch (Exception e) {
                OtaLogger.error(e.toString());
            }
        }
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }


    /**
     * Rebuilds a block from writeToJson output, where absent keys read as 0 or an empty string.
     * downloadedLength is derived rather than stored: rp 150 with f 100 gives 50.
     */
    public DownloadBlock(JSONObject jsonObject) {
        synchronized (this) {
            try {
                this.index = jsonObject.optInt("i");
                this.startOffset = jsonObject.optLong("f");
                this.endOffset = jsonObject.optLong("t");
                this.readPosition = jsonObject.optLong("rp");
                this.writePosition = jsonObject.optLong("wp");
                this.writeLength = jsonObject.optLong("w");
                this.totalLength = jsonObject.optLong("l");
                this.blockSize = jsonObject.optLong("bl");
                this.originalBlockSize = jsonObject.optLong("obl");
                this.filePath = jsonObject.optString("sf");
                this.signatureName = jsonObject.optString("sn");
                this.signatureValue = jsonObject.optString("sv");
                this.ivHex = jsonObject.optString("iv");
                this.digestHex = jsonObject.optString("pd");
                this.enabled = (jsonObject.optInt("e") == 1);
                // A vanished file makes the saved positions meaningless, so both are rewound and
                // downloadedLength works out to 0.
                if (!new File(this.filePath).exists()) {
                    this.fileMissing = true;
                    this.readPosition = this.startOffset;
                    this.writePosition = this.writeLength;
                    OtaLogger.errorFormat("block[%d] file isn't exist, reset", index);
                }
                this.downloadedLength = (this.readPosition - this.startOffset);
            } catch (Exception e) {
                OtaLogger.error(e.toString());
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setIv(byte[] bytes) {
        this.ivHex = OtaUtils.bytesToHexString(bytes);
    }

    /**
     * An empty array leaves the previous digest in place.
     */
    @Override
    public void setDigest(byte[] bytes) {
        if (bytes.length > 0) {
            this.digestHex = OtaUtils.bytesToHexString(bytes);
        }
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public long getEndOffset() {
        return this.endOffset;
    }

    @Override
    public String getSignatureValue() {
        return this.signatureValue;
    }

    @Override
    public long getDownloadedLength() {
        return this.downloadedLength;
    }

    @Override
    public long getWritePosition() {
        return this.writePosition;
    }

    @Override
    public String getSignatureName() {
        return this.signatureName;
    }

    /**
     * Complete only when the read position is exactly one past endOffset and the target file
     * exists with a length equal to totalLength; for start 0 and end 99 that needs readPosition
     * 100.
     */
    public boolean checkComplete() {
        boolean complete = (this.readPosition - this.endOffset == 1);
        if (complete) {
            File file = new File(this.filePath);
            return file.exists() && file.length() == totalLength;
        }
        return complete;
    }
}
