/*
 * Five-argument function returning a non-null result; every argument is non-null and any Throwable
 * may be thrown.
 */
package com.baidu.nadcore.functions;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface Function5<T1, T2, T3, T4, T5, R> {
    @NonNull
    R apply(@NonNull T1 v1, @NonNull T2 v2, @NonNull T3 v3, @NonNull T4 v4, @NonNull T5 v5) throws Throwable;
}
