/*
 * Reads a multipart HTTP body one part at a time and hands each part's text to a listener.
 * getBoundary takes the boundary from the response's Content-Type header. parseStream wraps the
 * input in a MultipartStreamCopy and loops while the stream reports another part. For each part it
 * consumes the headers, buffers the body in memory, decodes it to a String and passes it to
 * onResponseBody. Exceptions raised while reading parts are caught and reported through
 * onParseFailed or onClose rather than thrown.
 */
package com.baidu.evnonex.libdlp;

import android.text.TextUtils;

import com.baidu.evnonex.common.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class MultipartParser {

    public interface IMultipartParserListener {
        void onResponseBody(String body);
        void onParseFailed(String message);
        void onClose();
    }

    public static final String BOUNDARY = "boundary";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final int BUFFER_SIZE = 8192;
    private static final String TAG = "MultipartParser";


    private IMultipartParserListener multipartParserListener;

    public MultipartParser(IMultipartParserListener listener) {
        multipartParserListener = listener;
    }

    /**
     * After this call, parts are still read but nothing is delivered and failures are not
     * reported.
     */
    public void removeMultipartParserListener() {
        multipartParserListener = null;
    }




    /**
     * Returns null when the header is missing or has no boundary parameter; for example,
     * "multipart/mixed; boundary=abc" yields "abc".
     */
    public static String getBoundary(Response response) {
        String headerValue = response.header(CONTENT_TYPE);
        return getHeaderParameter(headerValue, BOUNDARY);
    }

    /**
     * @param header header
     * @param parameterName parameter name
     * @return the value of the parameter or null.
     */
    private static String getHeaderParameter(String header, String parameterName) {
        if ((header == null) || (parameterName == null)) {
            return null;
        }
        String[] headerArr = header.split(";");
        for (String pair : headerArr) {
            pair = pair.trim();
            if (pair.startsWith(parameterName)) {
                // The extra 1 skips the '=' after the name, so the pair boundary="xyz" becomes
                // "xyz" and then loses its surrounding quotes to give xyz.
                int startIdx = parameterName.length() + 1;
                return pair.substring(startIdx).replaceAll("(^\")|(\"$)", "").trim();
            }
        }
        return null;
    }




    /**
     * Returns false only for a null or empty boundary. Otherwise it returns true even when parsing
     * failed, because those failures go to the listener instead. The boundary bytes use the
     * platform default charset.
     */
    public boolean parseStream( InputStream body, String boundary, int accepted) throws IOException {
        if (TextUtils.isEmpty(boundary)) {
            return false;
        }
        MultipartStreamCopy multipartStream = new MultipartStreamCopy(body, boundary.getBytes(), BUFFER_SIZE, null);
        parseMultipartStream(multipartStream, accepted);

        return true;
    }



    private void parseMultipartStream(final MultipartStreamCopy multipartStream, final int accepted) throws IOException {
        try {
            boolean nextPart = multipartStream.skipPreamble();
            // Each pass must read exactly one part, so the stream sits just before the next
            // boundary when readBoundary is called.
            while (nextPart) {
                handlePart(multipartStream, accepted);
                nextPart = multipartStream.readBoundary();
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            if(multipartParserListener != null) {
                Logger.e(TAG, "e1 parseMultipartStream exception: " + e.getMessage());
                multipartParserListener.onParseFailed(e.getMessage());
            }

        } catch (MultipartStreamCopy.MalformedStreamException e) {
            e.printStackTrace();
            if (multipartParserListener != null) {
                Logger.e(TAG, "e2 parseMultipartStream exception: " + e.getMessage());
                multipartParserListener.onParseFailed(e.getMessage());
            }

        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "e3 parseMultipartStream IOException: " + e);
            if (multipartParserListener != null) {
                multipartParserListener.onParseFailed(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(multipartParserListener != null) {
                Logger.e(TAG, "e3 parseMultipartStream exception: " + e.getMessage());
                multipartParserListener.onClose();
            }
        }
    }

    private void handlePart(MultipartStreamCopy multipartStream, int accepted) throws IOException {
        // The returned map is discarded, but the header block still has to be consumed so that the
        // body read starts at the part's data.
        this.getPartHeaders(multipartStream);
        byte[] bytes = this.getPartBytes(multipartStream, accepted);
        // Decodes with the platform default charset.
        String content = new String(bytes, 0, bytes.length);
        this.handleJsonData(content, accepted);
    }

    private Map<String, String> getPartHeaders(MultipartStreamCopy multipartStream) throws IOException {
        Map<String, String> headers = new HashMap();
        try {
            String headerString = multipartStream.readHeaders();
            BufferedReader bufferedReader = new BufferedReader(new StringReader(headerString));
            String line;
            while((line = bufferedReader.readLine()) != null) {
                String trimmedLine = line.trim();
                // Lines without a colon are skipped. The split is at the first colon, so
                // "Content-Type: a:b" gives key "content-type" and value "a:b". Lowercased keys
                // make a later duplicate overwrite an earlier one.
                if (!isBlank(trimmedLine) && trimmedLine.contains(":")) {
                    int index = trimmedLine.indexOf(":");
                    String key = trimmedLine.substring(0, index).trim();
                    String value = trimmedLine.substring(index + 1).trim();
                    headers.put(key.toLowerCase(), value);
                }
            }
        } catch (Exception e) {
           Logger.e(TAG, "getPartHeaders exception: " + e.getMessage());
           // Rethrown so the caller's handlers report it to the listener.
           throw e;
        }

        return headers;
    }
    /**
     * True for null, empty or all-whitespace input.
     */
    private static boolean isBlank(CharSequence str) {
        if ((str == null) || (str.length() == 0)) {
            return true;
        }
        for (int nIndex = 0; nIndex < str.length(); ++nIndex) {
            // only if all are whitespace then
            if( !Character.isWhitespace(str.charAt(nIndex)) ) {
                return false;
            }
        }
        return true;
    }
    private byte[] getPartBytes(MultipartStreamCopy multipartStream, int accepted) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The whole part is held in memory before it is decoded.
        multipartStream.readBodyData(output);
        return output.toByteArray();
    }

    private void handleJsonData(String parsed, int accepted) {
        // The text is forwarded unchanged, and no parsing happens here.
        if (multipartParserListener != null) {
            multipartParserListener.onResponseBody(parsed);
        }
    }
}
