package download;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Queue;

import api.BlockInfo;
import log.OtaLogger;

/**
 * Keeps the blocks of a file download in a side file next to it ("<path>.blk"), so that a download resumes where it
 * stopped: dispatch writes every block of the queue (with the file length), loadCache reads them back for a file of
 * the same length.
 */
public class BlockScheduler {
    private final File cacheFile;

    public BlockScheduler(String path) {
        this.cacheFile = new File(path + ".blk");
    }

    public JSONObject loadCache(long fileLength) {
        if (!cacheFile.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(cacheFile)) {
            byte[] bytes = new byte[(int) cacheFile.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            return json.optLong("len", -1) == fileLength ? json : null;
        } catch (Exception e) {
            OtaLogger.warnFormat("load blocks fail=%s", e.toString());
            return null;
        }
    }

    /**
     * Writes the blocks of the queue; the block that changed (or null after a rebuild) is part of it.
     */
    public void dispatch(BlockInfo changed, Queue<BlockInfo> blocks) {
        JSONObject json = new JSONObject();
        try {
            long length = 0;
            for (BlockInfo block : blocks) {
                block.writeToJson(json);
                length = Math.max(length, block.getEndOffset() + 1);
            }
            json.put("len", length);
        } catch (Exception e) {
            OtaLogger.warnFormat("save blocks fail=%s", e.toString());
            return;
        }
        try (FileOutputStream out = new FileOutputStream(cacheFile)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            OtaLogger.warnFormat("save blocks fail=%s", e.toString());
        }
    }
}
