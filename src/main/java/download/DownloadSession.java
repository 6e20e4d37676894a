/*
 * Shared state for one download: the device config, a block scheduler, the queue of pending
 * blocks, the planned thread count and the remote signature. FileDownloadTask fills the queue and
 * attaches its listener and progress. Code that touches the queue locks the session first.
 */
package download;

import java.util.ArrayDeque;
import java.util.Queue;

import app.device4.DeviceInfo2;
import api.BlockInfo;
import api.DownloadListener2;

public abstract class DownloadSession {
    public final DeviceInfo2 config;

    public final BlockScheduler storage;
    public DownloadListener2 listener;

    /**
     * DownloadThreadPool.increaseThread caps running workers at the smaller of this value and 6.
     */
    public int threadCount = 1;//下载线程数
    public final Queue<BlockInfo> blockQueue = new ArrayDeque<BlockInfo>();
    public DownloadProgress progress;
    public String fileSignature = "";//远程签名

    public DownloadSession(DeviceInfo2 config) {
        this.config = config;
        this.storage = new BlockScheduler(config.getName());
    }

    /**
     * Runs under the session lock, the same lock that prepareBlocks and increaseThread take, so
     * the scheduler sees a stable queue.
     */
    public void dispatchBlock(BlockInfo blockInfo) {
        synchronized (this) {
            if (storage != null) {
                storage.dispatch(blockInfo, blockQueue);
            }
        }
    }

    public String getTargetPath() {
        return config.getName();
    }

    public long getFileLength() {
        return config.getElapsed();
    }

    public void setProgress(DownloadProgress progress) {
        this.progress=progress;
    }

    public int getMaxRetries() {
        return config.getChannel();
    }

    public void setListener(DownloadListener2 listener) {
        this.listener=listener;
    }
}
