/* Stand-in for the download library's worker (com.baidu.downloadlib.impl.DownloadTask): a pool thread of a file
 * download that fetches each unfinished block of its session with an HTTP range request and writes it at the block's
 * write position, saving the blocks' progress as it goes; when every block is done it tells the file download task
 * (done: state 2), after too many failed tries it reports the error (state 4). */
package com.baidu.downloadlib.impl;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import api.BlockInfo;
import api.DownloadWorker;
import app.device4.DeviceListener;
import download.DownloadSession;
import log.OtaLogger;

public class DownloadTask implements DownloadWorker {
    public final int threadId;
    private final DownloadSession session;
    private volatile boolean cancelled;

    public DownloadTask(int threadId, DownloadSession session) {
        this.threadId = threadId;
        this.session = session;
    }

    @Override
    public void cancel(boolean interrupt) {
        cancelled = true;
    }

    @Override
    public void run() {
        List<BlockInfo> blocks;
        synchronized (session) {
            blocks = new ArrayList<>(session.blockQueue);
        }
        int tries = 0;
        for (BlockInfo block : blocks) {
            boolean complete = isDone(block);
            while (!cancelled && !complete) {
                try {
                    complete = fetch(block);
                } catch (Exception e) {
                    tries++;
                    OtaLogger.warnFormat("block[%d] fail(%d)=%s", block.getIndex(), tries, e.toString());
                    if (tries > session.getMaxRetries()) {
                        if (session.listener != null) {
                            session.listener.notifyState(4);
                            session.listener.finish(4);
                        }
                        return;
                    }
                }
            }
            if (cancelled) {
                return;
            }
        }
        if (session.listener != null) {
            session.listener.notifyState(2);
            session.listener.finish(2);
        }
    }

    private static boolean isDone(BlockInfo block) {
        return block.getEndOffset() >= 0 && block.getReadPosition() > block.getEndOffset();
    }

    private boolean fetch(BlockInfo block) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(session.config.getSerial()).openConnection();
        connection.setConnectTimeout(session.config.getHeight());
        connection.setReadTimeout(session.config.getStatus());
        boolean ranged = block.getEndOffset() >= 0;
        if (ranged) {
            connection.setRequestProperty("Range", "bytes=" + block.getReadPosition() + "-" + block.getEndOffset());
        }
        try (RandomAccessFile out = new RandomAccessFile(block.getFilePath(), "rw");
             InputStream in = connection.getInputStream()) {
            out.seek(block.getWritePosition());
            byte[] buffer = new byte[8192];
            long total = session.getFileLength();
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                block.addProgress(n, n);
                DeviceListener listener = session.config.getListener();
                if (listener != null && total > 0) {
                    listener.onProgress(downloaded(), total);
                }
            }
            if (!ranged && !cancelled) {
                session.config.setTimeout(block.getWritePosition());
            }
        } finally {
            connection.disconnect();
            session.dispatchBlock(block);
        }
        if (cancelled || !ranged) {
            return !cancelled;
        }
        if (!isDone(block)) {
            throw new java.io.IOException("block " + block.getIndex() + " ended early");
        }
        return true;
    }

    private long downloaded() {
        long sum = 0;
        synchronized (session) {
            for (BlockInfo block : session.blockQueue) {
                sum += block.getReadPosition() - block.getStartOffset();
            }
        }
        return sum;
    }
}
