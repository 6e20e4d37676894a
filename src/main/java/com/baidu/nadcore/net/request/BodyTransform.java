/*
 * Turns the library's own RequestBody description into an OkHttp body for body-carrying methods.
 * transform maps the method name through RequestMethod.reverse and passes POST, PUT, DELETE and
 * PATCH on to postBody. postBody dispatches on the body's style to a string, byte, file or form
 * builder. Each builder falls back to a zero-length, untyped body when its content is missing, and
 * mediaType picks the declared type or a per-style default.
 */
package com.baidu.nadcore.net.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.nadcore.safe.CollectionUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;

public class BodyTransform {
    private static final MediaType MEDIA_TEXT_PLAIN = MediaType.parse("text/plain");
    private static final MediaType MEDIA_APPLICATION_OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType MEDIA_APPLICATION_FORM = MediaType.parse("application/x-www-form-urlencoded");

    public static okhttp3.RequestBody transform(@NonNull String method, RequestBody body) {
        okhttp3.RequestBody result = null;
        // A null description gives null, not an empty body.
        if (body == null) {
            return null;
        }
        RequestMethod rm = RequestMethod.reverse(method);
        // Any other method leaves result null, so GET or HEAD bodies are dropped. For example,
        // transform("GET", body) returns null.
        switch (rm) {
            case POST:
            case PUT:
            case DELETE:
            case PATCH:
                result = postBody(body);
                break;
        }
        return result;
    }

    private static okhttp3.RequestBody postBody(@NonNull RequestBody body) {
        okhttp3.RequestBody result;
        switch (body.style) {
            case STRING:
                result = stringBody(body);
                break;
            case BYTE:
                result = byteBody(body);
                break;
            case FILE:
                result = fileBody(body);
                break;
            case FORM:
                result = formBody(body);
                break;
            default:
                // A style not handled above produces an empty body with no media type.
                result = okhttp3.RequestBody.create((MediaType) null, new byte[0]);
                break;
        }
        return result;
    }

    private static okhttp3.RequestBody fileBody(@NonNull RequestBody body) {
        // Without a file, any declared media type is dropped along with the content.
        if (body.file != null) {
            return okhttp3.RequestBody.create(mediaType(body.mediaType, MEDIA_APPLICATION_OCTET_STREAM), body.file);
        }
        return okhttp3.RequestBody.create((MediaType) null, new byte[0]);
    }

    private static okhttp3.RequestBody stringBody(@NonNull RequestBody body) {
        // For example, content "" with mediaType "application/json" gives an empty untyped body,
        // not an empty JSON body.
        if (!TextUtils.isEmpty(body.content)) {
            return okhttp3.RequestBody.create(mediaType(body.mediaType, MEDIA_TEXT_PLAIN), body.content);
        }
        return okhttp3.RequestBody.create((MediaType) null, new byte[0]);
    }

    private static okhttp3.RequestBody byteBody(@NonNull RequestBody body) {
        // A null or zero-length array falls back to the empty untyped body.
        if (body.byteContent != null && body.byteContent.length > 0) {
            return okhttp3.RequestBody.create(mediaType(body.mediaType, MEDIA_APPLICATION_OCTET_STREAM), body.byteContent);
        }
        return okhttp3.RequestBody.create((MediaType) null, new byte[0]);
    }

    private static MediaType mediaType(@NonNull String mediaType, MediaType fallback) {
        // Uses the declared type when it is non-empty and OkHttp can parse it; otherwise the
        // fallback applies. For example, "" on a string body gives text/plain.
        MediaType result = !TextUtils.isEmpty(mediaType) ? MediaType.parse(mediaType) : null;
        return result == null ? fallback : result;
    }

    private static okhttp3.RequestBody formBody(@NonNull RequestBody body) {
        okhttp3.RequestBody result;
        if (!CollectionUtils.isNullOrEmpty(body.params)) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : body.params.entrySet()) {
                // Entries with an empty key or value are skipped. For example, {"a":"1","b":""}
                // encodes only a=1, and if every entry is skipped the result is an empty FormBody.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            result = builder.build();
        } else {
            result = okhttp3.RequestBody.create((MediaType) null, new byte[0]);
        }
        return result;
    }
}
