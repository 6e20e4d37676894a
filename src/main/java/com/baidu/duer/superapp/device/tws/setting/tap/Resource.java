/*
 * Wraps a value with a load status and an optional message, as the tap-setting LiveData delivers
 * it. The static factories fix the status: only error sets a message, while success and loading
 * leave it null.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {
    public enum Status {SUCCESS, ERROR, LOADING}

    public Status status;
    public @Nullable
    T data;
    public @Nullable
    String message;

    public Resource(@NonNull Status status, @Nullable T data,
                    @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
