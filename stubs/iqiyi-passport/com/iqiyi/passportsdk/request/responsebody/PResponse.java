/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the server's answer envelope (code, msg, data), as Gson reads it. */
package com.iqiyi.passportsdk.request.responsebody;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PResponse<T> {
    public String code;
    public String msg;
    public T data;

    /** The type PResponse&lt;arg&gt; (raw = PResponse.class), for Gson. */
    public static ParameterizedType type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
