/*
 * Wraps another RequestBody and reports write progress to a listener. Without a listener, the
 * wrapped body writes straight to the sink. With one, the whole body is first copied into an
 * in-memory Buffer and then moved to the sink in 2048-byte pieces, with a callback after each.
 */
package com.iqiyi.passportsdk.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (null == listener) {
            requestBody.writeTo(sink);
            return ;
        }

        Buffer bufferedSink;

        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);

        long totalBytes = buffer.size();
        long copyedBytes = 0;
        long onceCopy = 2048L;

        if (totalBytes == -1L) {
            return;
        }

        // copy the body in chunks, reporting progress after each one
        while (copyedBytes + onceCopy < totalBytes) {
            // For 5000 bytes, pieces [0,2048) and [2048,4096) report 2048 and 4096; the loop then
            // stops because 6144 is not below 5000.
            copyedBytes += onceCopy;
            bufferedSink = sink.buffer();
            buffer.copyTo(bufferedSink, copyedBytes - onceCopy, onceCopy);
            listener.onProgress(copyedBytes, totalBytes);
        }

        // Copies the remaining tail, 904 bytes in that example, then flushes before the final
        // 5000/5000 callback. copyTo leaves the source intact, so the buffer is cleared afterward.
        bufferedSink = sink.buffer();
        buffer.copyTo(bufferedSink, copyedBytes, totalBytes - copyedBytes);
        sink.flush();
        listener.onProgress(totalBytes, totalBytes);
        buffer.clear();
    }

    public interface ProgressListener {
        void onProgress(long current, long sumTotal);
    }

}
