/*
 * Moves history inserts onto a single background thread. enqueue() posts a record as a message,
 * and the worker's handler writes it through the shared database's DAO. Records are therefore
 * written one at a time, in the order they were enqueued.
 */
package com.baidu.duer.superapp.trans.data.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.trans.data.TransData;

/**
 * Inserts translation history records on a dedicated background thread.
 */
public class TransHistoryWriter {

    public static final int MSG_INSERT = 1;

    public HandlerThread handlerThread;

    public Handler handler;

    public TransHistoryWriter() {
        startWorkerThread();
    }

    /**
     * handler must exist before enqueue(), hasPendingMessages() or shutdown() is used; the
     * constructor ensures this.
     */
    public final void startWorkerThread() {
        handlerThread = new HandlerThread("trans-history-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with another code or a payload that is not TransData are ignored.
                if (msg.what == MSG_INSERT && msg.obj instanceof TransData) {
                    TransData transData = (TransData) msg.obj;
                    insertRecord(transData);
                }
                super.handleMessage(msg);
            }
        };
    }

    public void shutdown() {
        // Queued inserts that have not yet run are dropped instead of written, and then the looper
        // stops.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    /**
     * The same object is handed over, not a copy, so any change the caller makes before the worker
     * runs is what gets stored.
     */
    public void enqueue(TransData transData) {
        Message msg = handler.obtainMessage(MSG_INSERT);
        msg.obj = transData;
        handler.sendMessage(msg);
    }

    /**
     * True only while an insert is queued and not yet taken by the worker; the insert currently
     * being written is not counted.
     */
    public boolean hasPendingMessages() {
        return handler.hasMessages(MSG_INSERT);
    }

    public final void insertRecord(TransData transData) {
        TransHistoryDatabase.getInstance(BaseApplication.Companion.getAppContext())
                .transHistoryDao()
                .insert(transData);
    }
}
