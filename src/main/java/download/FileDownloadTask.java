/*
 * Downloads one URL into a target file through several range blocks. When the length is unknown,
 * startDownload first learns it with a HEAD request. prepareBlocks then restores saved blocks or
 * plans new ones, opens the file and asks the thread pool to start a worker. The task acts as the
 * session's download and progress listener and reports through the config's listener in
 * notifyState. finish records the final state, closes the file and quits the handler's looper, so
 * handler must be set before startDownload runs.
 */
package download;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONArray;
import org.json.JSONObject;

import log.OtaLogger;
import ota.OtaUtils;
import api.BlockInfo;
import api.DownloadListener2;
import api.ProgressListener;
import http.HttpResponse2;
import http.HttpRequest;

/**
 * 单一链接 任务类
 * 分段下载
 * 多线程下载。
 */
public class FileDownloadTask implements DownloadListener2, ProgressListener {
    public Handler handler;
    public int flag = 0;
    public RandomAccessFile file;//下载文件句柄

    /**
     * 文件大小
     */
    public long fileLength = 0;
    public long completedBytes = 0;
    /**
     * Reported to listeners; set from totalReadBytes on a first attempt, and to fileLength when
     * the cached blocks are already complete.
     */
    public long readBytes = 0;
    /**
     * Sum of downloadedLength over the queued blocks at the last prepareBlocks.
     */
    public long totalReadBytes = 0;
    public long remainingBytes = 0;
    /**
     * 任务状态 -2未初始化，-1失败，0开始，1下载中，2成功,3暂停,4下载出错
     */
    public volatile int state = -2;

    /**
     * 线程池管理
     */
    public final DownloadThreadPool threadManager = new DownloadThreadPool();
    /**
     * 缓存已下载的片段信息
     */
    public final DownloadSession session;
    public final String url;
    public final File targetFile;
    public final DownloadProgress progress;
    /**
     * Collects error text for the current attempt; startDownload clears it and notifyState(4)
     * reads it.
     */
    public final StringBuffer errorBuffer = new StringBuffer();

    /**
     * Also registers this task as the session's listener and its progress listener, with a thread
     * limit of 6 and the session's retry count.
     */
    public FileDownloadTask(DownloadSession entry, String url) {
        this.url = url;
        this.session = entry;
        fileLength = entry.getFileLength();
        progress = new DownloadProgress(this, 6, entry.getMaxRetries());
        entry.setProgress(progress);
        entry.setListener(this);
        targetFile = new File(entry.getTargetPath());
    }

    /**
     * 初始化分块信息
     */
    public void initBlocks() {
        File targetFile = this.targetFile;
        long fileLength = this.fileLength;
        session.blockQueue.clear();
        if (fileLength > 0) {
            // The block count is the length divided by 20971520, clamped to 1..10, and it also
            // becomes the planned thread count. A 104857601-byte file gives 5 blocks of 20971520
            // bytes, and the last block runs to end 104857600, taking the extra byte.
            long blockSize = fileLength / 20971520L;// 线程数。
            if (blockSize < 1) {
                blockSize = 1;
            } else if (blockSize > 10) {
                blockSize = 10;
            }
            session.threadCount = (int) blockSize;
            long pagedSize = fileLength / session.threadCount; // 每块长度
            OtaLogger.infoFormat("init:block_size=%d,block_len=%d,total_len=%d,thread=%d",
                    session.threadCount, pagedSize, fileLength, Math.min(session.threadCount, 6));
            for (int i = 0; i < session.threadCount; i++) {
                long begin = i * pagedSize;// 每块的起始位置
                long end = (i + 1) * pagedSize - 1;// 每块的结束位置
                if (i == session.threadCount - 1) {// 如果到了最后一块
                    end = fileLength - 1;
                }
                long blockSize1 = end - begin + 1;
                DownloadBlock blockInfo = new DownloadBlock(i, targetFile, fileLength, begin, blockSize1, blockSize1, false, null);
                session.blockQueue.offer(blockInfo);
            }
        } else {
            // With an unknown length a single empty block is queued, and its endOffset is -1.
            DownloadBlock b = new DownloadBlock(0, targetFile, 0, 0, 0, 0, false, null);
            session.blockQueue.offer(b);
        }
    }

    /**
     * Maps task states to the config listener: -1 calls notifyFailed, 0 onStart, 2 onError with
     * the byte counts and remote signature, 3 onComplete, and 4 onResult. The first argument of
     * onResult is 1 only when the error text contains "No space left on device". Other values are
     * only logged.
     */
    public final void notifyState(int state) {
        OtaLogger.infoFormat("notify state(%d)=%s", state, url);
        switch (state) {
            case -1:
                notifyFailed();
                break;
            case 2:
                session.config.getListener().onError(completedBytes, readBytes, session.fileSignature);
                break;
            case 0:
                session.config.getListener().onStart();
                break;
            case 3:
                session.config.getListener().onComplete();
                break;
            case 4:
                String ci = errorBuffer.toString();
                OtaLogger.warnFormat("download error(%s)=%s", ci, url);
                boolean isInsufficient = ci.contains("No space left on device");
                session.config.getListener().onResult(isInsufficient ? 1 : 0,
                        ci, completedBytes, readBytes);
                break;
        }
    }

    /**
     * When truncating, the length is cut back to fileLength, which removes the extra byte that
     * openFile reserves; an unknown length skips the resize.
     */
    public void closeFile(boolean truncate) throws IOException {
        if (this.file != null) {
            if (truncate) {
                if (this.fileLength > 0) {
                    this.file.setLength(this.fileLength);
                }
            }
            this.file.close();
            this.file = null;
        }
    }

    /**
     * Only state 2 truncates the file. The finally block quits the looper even when closing fails,
     * so the handler's thread stops on every path.
     */
    public final void finish(int state) {
        this.state = state;
        boolean isSucceed = state == 2;
        try {
            closeFile(isSucceed);
        } catch (Exception e) {
            OtaLogger.warn(e.toString());
            return;
        } finally {
            OtaLogger.infoFormat("download quiting=%s", url);
            handler.getLooper().quit();
        }
    }

    /**
     * Mode "rws" writes content and metadata synchronously. A known length is preallocated as
     * fileLength + 1 bytes, and the force flag is not used.
     */
    public void openFile(boolean force) throws IOException {
        this.file = new RandomAccessFile(this.targetFile, "rws");
        if (this.fileLength > 0) {
            this.file.setLength(this.fileLength + 1);
        }
    }

    /**
     * True only for state 3.
     */
    public boolean isFinished() {
        synchronized (this) {
            return this.state == 3;
        }
    }

    public void notifyFailed() {
        session.config.getListener().onLevelChanged(false, 0);
    }

    public final void startDownload(boolean paused) {
        OtaLogger.infoFormat("start download,try(%b)=%s", paused, url);
        // Clearing the buffer keeps an earlier attempt's error out of this attempt's report.
        this.errorBuffer.setLength(0);
        HttpRequest request = null;
        try {
            // A length of 0 is fetched with a HEAD request. fileLength is taken before the status
            // code is checked and cleared again on an error code, so a retry asks again.
            if (this.fileLength == 0) {
                request = HttpRequest.create(session.config.getSerial(), session.config.getVersion());
                request.connectTimeout = session.config.getHeight();
                request.readTimeout = session.config.getStatus();
                int code = request.execute(0, "HEAD");
                fileLength = request.response.contentLength;
                OtaLogger.infoFormat("http code=%d,fileLength:%d", code, fileLength);
                if (code != 200 && code != 206) {
                    fileLength = 0;
                    throw new Exception("code " + code);
                }
                session.config.setTimeout(fileLength);
            }
            prepareBlocks(paused);
        } catch (Exception e) {
            OtaLogger.warnFormat("start error:%s", e.toString());
            String ci = e.toString();
            this.errorBuffer.append(ci);
            finish(4);
        } finally {
            if (request != null) {
                request.disconnect();
            }
        }
    }

    /**
     * 初始化下载信息数据
     */
    public final void prepareBlocks(boolean retry) throws IOException {
        // synced[0] records whether every restored block is complete; synced[1] records whether
        // blocks need dispatching, which is the case after a missing file or a fresh plan.
        Boolean[] synced = new Boolean[]{false, false};
        boolean restored = false;
        synchronized (session) {
            session.blockQueue.clear();
            // The cache is looked up by config.getElapsed(), the same value getFileLength returns;
            // when blocks are restored, threadCount becomes their count.
            JSONObject jo = session.storage.loadCache(session.config.getElapsed());
            if (jo != null) {
                JSONArray infos = jo.optJSONArray("ls");
                if (infos != null && infos.length() != 0) {
                    session.fileSignature = jo.optString("fs");
                    boolean missing = false;
                    boolean all = true;
                    for (int i = 0; i < infos.length(); i++) {
                        JSONObject item = infos.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        DownloadBlock block = new DownloadBlock(item);
                        missing |= block.fileMissing;
                        all &= block.checkComplete();
                        session.blockQueue.offer(block);
                    }
                    session.threadCount = session.blockQueue.size();
                    synced[0] = all;
                    synced[1] = missing;
                    restored = true;
                }
            }
        }
        // A fully complete cached download finishes at once with state 2 and reports the whole
        // length as read, without opening the file or starting workers.
        if (restored && synced[0]) {
            completedBytes = 0;
            readBytes = fileLength;
            OtaLogger.warnFormat("file's already exist=%s", url);
            finish(2);
            return;
        }
        notifyState(0);
        // Without a usable cache, the old target is deleted and the space check runs before blocks
        // are planned. A failed check ends with state 4 and the disk-full text, which
        // notifyState(4) turns into result 1.
        if (!restored) {
            if (this.targetFile.exists()) {
                long length = this.targetFile.length();
                boolean result = this.targetFile.delete();
                OtaLogger.warnFormat("remote file's changed,len=%d,del=%b", length, result);
            }
            if (!OtaUtils.checkSpace2(fileLength, session.config.getTimestamp(), this.targetFile.getAbsolutePath())) {
                errorBuffer.append("No space left on device");
                finish(4);
                return;
            }
            initBlocks();
            synced[1] = true;
        }
        if (synced[1]) {
            session.dispatchBlock(null);
        }
        openFile(restored);
        long downloaded = 0;
        synchronized (session) {
            for (BlockInfo blockInfo : session.blockQueue) {
                downloaded += blockInfo.getDownloadedLength();
            }
        }
        totalReadBytes = downloaded;
        // On a retry readBytes keeps its previous value; only a first attempt seeds it from the
        // restored progress.
        if (!retry) {
            this.readBytes = totalReadBytes;
        }
        OtaLogger.infoFormat("read last bytes:%d", this.totalReadBytes);
        this.state = 1;
        DownloadThreadPool threadManager = this.threadManager;
        DownloadSession entry = session;
        // An executor stopped by shutdownAndWait cannot accept tasks, so a new one is built before
        // the first worker starts.
        if (threadManager.executor.isShutdown()) {
            threadManager.executor = threadManager.createExecutor();
        }
        threadManager.increaseThread(entry);
    }
}
