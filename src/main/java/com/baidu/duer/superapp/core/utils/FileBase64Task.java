/*
 * Converts a list of download items into a JSON array of {key, base64} objects for a JavaScript
 * bridge callback. enqueue wraps the caller's callback in MainThreadCallback and submits the task
 * to Captain. run starts a Glide download-only request for every item, waits on each in list
 * order, Base64-encodes each cached file and hands the array to the wrapper, which posts it to the
 * given Handler. An item whose download fails still appears, with an empty base64 string, while a
 * JSON error turns the whole result into null.
 */
package com.baidu.duer.superapp.core.utils;

import android.os.Handler;
import android.util.Base64;

import app.download2.DownloadItem;
import app.task.Captain;
import app.task.Ticket;

import com.baidu.duer.superapp.core.BaseApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import jsbridge.JsCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileBase64Task implements Runnable {

    public final List<DownloadItem> items;

    public final JsCallback callback;

    public FileBase64Task(List<DownloadItem> items, JsCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    /**
     * Returns null without scheduling anything when there is nothing to encode or no callback;
     * otherwise returns the Ticket from Captain's execute call.
     */
    public static Ticket enqueue(List<DownloadItem> items, JsCallback callback, Handler handler) {
        if (items == null
                || items.isEmpty()
                || callback == null) {
            return null;
        }

        return Captain.getInstance().submitRunnable(new FileBase64Task(
                items, new MainThreadCallback(callback, handler))).execute();
    }

    @Override
    public void run() {
        final int size = items.size();
        // Every request is started before any result is awaited, so the downloads overlap instead
        // of running one after another; the array keeps each future at its item's index.
        FutureTarget<File>[] futureTargets = new FutureTarget[size];
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            futureTargets[i] = Glide.with(BaseApplication.appContext)
                    .load(item.getUrl())
                    .downloadOnly(item.getWidth(), item.getHeight());
        }

        try {
            JSONArray result = new JSONArray();
            for (int i = 0; i < size; i++) {
                DownloadItem item = items.get(i);
                File fromCacheImpl = null;
                try {
                    // get() blocks until this item's download ends; a failure or interruption
                    // leaves the file null, so only this item gets an empty base64 value.
                    fromCacheImpl = futureTargets[i].get();
                } catch (Exception e) {
                    // ignore
                }
                // putOpt inside buildItemJson skips a null key, so such an item becomes an object
                // holding only base64.
                result.put(buildItemJson(item, fromCacheImpl));
            }
            callback.onResult(result);
        } catch (Exception e) {
            // Reached when building an item's JSON throws, in which case no partial array is
            // delivered.
            callback.onResult(null);
        }
    }

    @NotNull
    public final JSONObject buildItemJson(DownloadItem downloadItem, File file) throws
            JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("key", downloadItem.getKey());
        // putOpt adds a pair only for a non-null value, and readFileAsBase64 never returns null,
        // so base64 is always present.
        json.putOpt("base64", readFileAsBase64(file));
        return json;
    }

    public static String readFileAsBase64(File file) {
        if (file == null) {
            return "";
        }
        String content = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            // Base64.DEFAULT wraps the output with line breaks, so the receiver gets multi-line
            // text; an IOException leaves content as the empty string it started with.
            content = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Hands the worker's result to the Handler's thread. Both the JS callback and the Handler are
     * held weakly, so if either has been collected the result is dropped.
     */
    public static class MainThreadCallback implements JsCallback, Runnable {

        public WeakReference<JsCallback> callbackRef;

        public WeakReference<Handler> handlerRef;

        /**
         * Written by onResult on the calling thread and read by run on the Handler thread after
         * the post.
         */
        public Object result;

        public MainThreadCallback(JsCallback callback, Handler handler) {
            this.callbackRef = new WeakReference<>(callback);
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onResult(Object result) {
            this.result = result;

            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.post(this);
                // Clearing the reference after the first post means a later onResult only
                // overwrites result and posts nothing, so each wrapper posts at most once.
                handlerRef.clear();
            }
        }

        @Override
        public void run() {
            JsCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
