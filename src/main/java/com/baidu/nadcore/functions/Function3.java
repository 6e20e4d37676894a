/*
 * Three-argument function returning a non-null result; every argument is non-null and any
 * Throwable may escape.
 */
package com.baidu.nadcore.functions;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    @NonNull
    R apply(@NonNull T1 v1, @NonNull T2 v2, @NonNull T3 v3) throws Throwable;
}
