/*
 * Builds HTTP/1-style request byte streams for a DCS server and splits server responses into
 * status line, headers and body. Each request builder puts method, scheme and path (plus
 * Accept-Encoding in the gzip variants) into a map. createRequestHttpHeader writes that map as
 * header lines, then adds the headers from HttpConfig.getDCSHeaders for this instance's boundary.
 * createCompleteRequestStream appends a one-part form-data body named metadata in the same buffer
 * and returns it as an InputStream. parseResponse consumes the status line and the header block
 * from the given stream and returns the rest of that stream as the body.
 */
package com.baidu.duer.dcs.util.http;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.dcs.util.GzipUtils;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okio.Buffer;

public class Http1Codec {

    public static final String TAG = "Http1Codec";
    private static final String METHOD = "method";
    private static final String SCHEME = "scheme";
    private static final String PATH = "path";
    public static final String SCHEME_HTTPS = "https";
    public static final String METHOD_POST = "post";
    /**
     * Two CRLFs in a row: the last header line's CRLF followed by the empty line that ends the
     * header section.
     */
    private static final byte[] HEADER_SEPARATOR = {'\r', '\n', '\r', '\n'};
    private static final byte[] COLONSPACE = {':', ' '};
    private static final byte[] CRLF = {'\r', '\n'};
    /**
     * Set once per codec, so the value passed to getDCSHeaders and the multipart delimiter match
     * for every request this instance builds.
     */
    private String boundary;

    public Http1Codec() {
        this.boundary = UUID.randomUUID().toString();
    }

    /**
     * The multipart body is written into the header buffer after its terminating blank line, so
     * the returned stream yields header lines, an empty line, then the body. If writeTo throws,
     * the error is logged and null is returned, and the public builders pass that null on.
     */
    private InputStream createCompleteRequestStream(@NonNull Buffer requestHttpHeader,
                                                    @Nullable Map<String, String> headers,
                                                    @NonNull RequestBody httpBody) {
        //multipart-data
        Headers.Builder partHeaders = new Headers.Builder()
                .add("Content-Disposition", "form-data; name=\"metadata\"");
        // Extra entries are added to the part's headers, not to the outer request; the gzip
        // builders use this to put Content-Encoding on the compressed part.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                partHeaders.add(entry.getKey(), entry.getValue());
            }
        }
        MultipartBody multipartBody = new MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM)
                .addPart(partHeaders.build(), httpBody)
                .build();

        InputStream stream = null;
        try {
            multipartBody.writeTo(requestHttpHeader);
            stream = requestHttpHeader.inputStream();
        } catch (IOException e) {
            LogUtil.dcf(TAG, "getMultipartData: " + e);
        }
        return stream;
    }

    /**
     * Caller headers are written first, then the DCS headers. Both come from map iteration, so the
     * order within each group is not fixed.
     */
    @NonNull
    private Buffer createRequestHttpHeader(@Nullable Map<String, String> headers) {
        Buffer requestHttpHeader = new Buffer();
        // write http header
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                writeHeader(requestHttpHeader, entry.getKey(), entry.getValue());
            }
        }
        // write other header
        Map<String, String> requestHeaders = HttpConfig.getDCSHeaders(boundary);
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            writeHeader(requestHttpHeader, entry.getKey(), entry.getValue());
        }
        // Produces the empty line that ends the header section; without it the multipart bytes
        // would run straight into the last header.
        requestHttpHeader.write(CRLF);
        return requestHttpHeader;
    }

    private void writeHeader(Buffer buf, String key, String value) {
        buf.writeUtf8(key)
                .write(COLONSPACE)
                .writeUtf8(value)
                .write(CRLF);
    }

    /**
     * Reads one byte at a time until the most recent bytes equal emptyLine in order, and returns
     * everything read, including the terminator, decoded with the platform default charset. With
     * CRLF and input "abc\r\nrest", i becomes 1 at '\r' and 2 at '\n'. The loop stops there,
     * returns "abc\r\n" and leaves "rest" unread.
     */
    private String readContent(InputStream stream, byte[] emptyLine) throws MalformedStreamException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int emptyCount = 0;
        int i = 0;
        while (i < emptyLine.length) {
            int b;
            try {
                b = stream.read();

                // End of stream before the terminator is found is treated as a broken response.
                if (-1 == b) {
                    throw new MalformedStreamException("Stream ended");
                }
            } catch (IOException e) {
                throw new MalformedStreamException("Stream ended unexpectedly");
            }
            byte ch = (byte) b;
            // Every byte counts toward the limit, terminator included, so the 10241st byte throws
            // whatever it is.
            if (++emptyCount > 10 * 1024) {
                throw new MalformedStreamException(String.format(
                        "section has more than %s bytes (maybe it is not properly terminated)", 10 * 1024));
            }

            // A byte that breaks the match resets the counter to zero, and matching starts over
            // from the next byte.
            if (ch == emptyLine[i]) {
                ++i;
            } else {
                i = 0;
            }
            baos.write(ch);
        }
        return baos.toString();
    }

    /**
     * Parses the header block into a map with lowercased keys. Each line is split at its first
     * colon, so values may themselves contain colons. Lines without a colon are skipped, and a
     * repeated key keeps its last value.
     */
    private Map<String, String> readHeaders(InputStream stream) throws MalformedStreamException {
        String headerSection = readContent(stream, HEADER_SEPARATOR);

        BufferedReader br = new BufferedReader(new StringReader(headerSection));

        Map<String, String> header = new HashMap<>();
        String line;
        try {
            line = br.readLine();
            while (line != null) {
                line = line.trim();
                if (!CommonUtil.isBlank(line) && line.contains(":")) {
                    int splitPoint = line.indexOf(':');
                    String key = line.substring(0, splitPoint).trim();
                    String value = line.substring(splitPoint + 1).trim();
                    // Callers must look headers up by lowercase name; the original case is not
                    // kept.
                    header.put(key.toLowerCase(), value);
                }
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new MalformedStreamException("readHeader failed");
        }
        return header;
    }

    /**
     * Reads up to the first CRLF and hands that text, terminator included, to StatusLine.parse. A
     * parse IOException is rethrown as MalformedStreamException with the original message.
     */
    private StatusLine readStatusLine(InputStream stream) throws MalformedStreamException {
        String firstLine = readContent(stream, CRLF);
        StatusLine statusLine = null;
        try {
            statusLine = StatusLine.parse(firstLine);
        } catch (IOException e) {
            e.printStackTrace();
            throw new MalformedStreamException("readStatusLine failed, " + e.getMessage());
        }
        return statusLine;
    }

    /**
     * http client -> dcs server, JSON request body
     */
    public InputStream createRequestStream(String httpMethod, String scheme, String path, String requestBody) {
        // method, scheme and path are written as ordinary header lines, for example "method:
        // post".
        Map<String, String> httpHeader = new HashMap<>();
        // write http header
        httpHeader.put(METHOD, httpMethod);
        httpHeader.put(SCHEME, scheme);
        httpHeader.put(PATH, path);
        RequestBody httpBody = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                requestBody);
        // Passing null leaves Content-Disposition as the only header on the body part.
        return createCompleteRequestStream(createRequestHttpHeader(httpHeader), null, httpBody);
    }

    /**
     * http client -> dcs server, PB request body
     */
    public InputStream createRequestStreamForPB(String httpMethod, String scheme, String path, byte[] pb) {
        Map<String, String> httpHeader = new HashMap<>();
        // write http header
        httpHeader.put(METHOD, httpMethod);
        httpHeader.put(SCHEME, scheme);
        httpHeader.put(PATH, path);
        RequestBody httpBody = RequestBody.create(
                MediaType.parse("application/pb"),
                pb);
        return createCompleteRequestStream(createRequestHttpHeader(httpHeader), null, httpBody);
    }

    /**
     * 大于阈值传 PB 的时候，给 Body 加 Gzip
     * http client -> dcs server, with Accept-Encoding: gzip
     */
    public InputStream createRequestStreamForPbIfBigToGzip(String httpMethod, String scheme, String path, byte[] pb
            , String v) {
        Map<String, String> httpHeader = new HashMap<>();
        // write http header
        httpHeader.put(METHOD, httpMethod);
        httpHeader.put(SCHEME, scheme);
        httpHeader.put(PATH, path);
        // Added in both branches, so the request asks for a gzip response whether or not the body
        // is compressed.
        httpHeader.put("Accept-Encoding", "gzip");
        long originSize = pb.length;
        Map<String, String> httpMetadataHeader = null;
        // Compression applies from the threshold upward: a body exactly THRESHOLD_SIZE bytes long
        // is compressed, one byte shorter is not.
        if (originSize >= GzipUtils.THRESHOLD_SIZE) {
            httpMetadataHeader = new HashMap<>();
            httpMetadataHeader.put("Content-Encoding", "gzip; q=6");
            long start = 0;
            // start stays 0 unless debug logging is enabled, and it is only read inside the debug
            // log below.
            if (LogUtil.isOpened(Log.DEBUG)) {
                start = System.currentTimeMillis();
            }
            try {
                pb = GzipUtils.compress(pb);
            } catch (Exception e) {
                e.printStackTrace();
                DCSStatisticsImpl.getInstance().reportCompressError(v, e.getMessage());
                // pb still holds the uncompressed bytes here because the assignment never
                // happened. The fallback request has no Content-Encoding part header and no
                // Accept-Encoding header.
                return createRequestStreamForPB(httpMethod, scheme, path, pb);
            }
            // Ratio is original size over compressed size: 4000 bytes compressed to 1000 logs 3000
            // saved and 4.0.
            if (LogUtil.isOpened(Log.DEBUG) && pb != null) {
                LogUtil.dc(TAG, "createRequestStreamForPbIfBigToGzip() " +
                        "启用压缩 " +
                        "原大小:" + originSize + " " +
                        "压缩后大小:" + pb.length + " " +
                        "压缩大小减少:" + (originSize - pb.length) + " " +
                        "压缩比:" + ((float) originSize / pb.length) + " " +
                        "压缩耗时:" + (System.currentTimeMillis() - start));
            }
        } else {
            LogUtil.dc(TAG, "createRequestStreamForPbIfBigToGzip() " +
                    "不启用压缩 " +
                    "原大小:" + originSize);
        }
        RequestBody httpBody = RequestBody.create(
                MediaType.parse("application/pb"),
                pb);
        return createCompleteRequestStream(createRequestHttpHeader(httpHeader), httpMetadataHeader, httpBody);
    }

    /**
     * dcs server -> http client: status line, headers, then the body stream
     */
    public HttpResponse parseResponse(InputStream baseInput) throws MalformedStreamException {
        // parseResponse: the status line must be read before the headers because both read from
        // the same stream in sequence.
        HttpResponse response = new HttpResponse();
        // status line
        response.statusLine = readStatusLine(baseInput);

        // http header
        response.headers = readHeaders(baseInput);

        // body stream
        response.body = baseInput;

        return response;
    }

    /**
     * 大于阈值的时候，给 Body 加 Gzip
     * http client -> dcs server, with Accept-Encoding: gzip
     *
     * @return 输入流
     */
    public InputStream createRequestStreamIfBigToGzip(String httpMethod, String scheme, String path
            , String requestBody, String v) {
        Map<String, String> httpHeader = new HashMap<>();
        // write http header
        httpHeader.put(METHOD, httpMethod);
        httpHeader.put(SCHEME, scheme);
        httpHeader.put(PATH, path);
        httpHeader.put("Accept-Encoding", "gzip");
        // getBytes uses the platform default charset, while the part is declared UTF-8 JSON.
        byte[] body = requestBody.getBytes();
        long originSize = body.length;
        Map<String, String> httpMetadataHeader = null;
        if (originSize >= GzipUtils.THRESHOLD_SIZE) {
            httpMetadataHeader = new HashMap<>();
            httpMetadataHeader.put("Content-Encoding", "gzip; q=6");
            long start = 0;
            if (LogUtil.isOpened(Log.DEBUG)) {
                start = System.currentTimeMillis();
            }
            try {
                body = GzipUtils.compress(body);
            } catch (Exception e) {
                e.printStackTrace();
                DCSStatisticsImpl.getInstance().reportCompressError(v, e.getMessage());
                // The fallback rebuilds from the original string, so the uncompressed request is
                // built from scratch without Accept-Encoding.
                return createRequestStream(httpMethod, scheme, path, requestBody);
            }
            if (LogUtil.isOpened(Log.DEBUG) && body != null) {
                LogUtil.dc(TAG, "createRequestStreamIfBigToGzip() " +
                        "启用压缩 " +
                        "原大小:" + originSize + " " +
                        "压缩后大小:" + body.length + " " +
                        "压缩大小减少:" + (originSize - body.length) + " " +
                        "压缩比:" + ((float) originSize / body.length) + " " +
                        "压缩耗时:" + (System.currentTimeMillis() - start));
            }
        } else {
            LogUtil.dc(TAG, "createRequestStreamIfBigToGzip() " +
                    "不启用压缩 " +
                    "原大小:" + originSize);
        }
        RequestBody httpBody = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"),
                body);
        return createCompleteRequestStream(createRequestHttpHeader(httpHeader), httpMetadataHeader, httpBody);
    }

    /**
     * Extends IOException, so callers that catch IOException also catch framing errors from
     * readContent, readHeaders and readStatusLine.
     */
    public static class MalformedStreamException extends IOException {
        public MalformedStreamException(String msg) {
            super(msg);
        }
    }
}
