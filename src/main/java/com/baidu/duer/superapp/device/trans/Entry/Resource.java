/*
 * Wraps a result with a status, optional data and an optional message; the three static factories
 * build the SUCCESS, ERROR and LOADING forms, and only error() sets a message.
 */
package com.baidu.duer.superapp.device.trans.Entry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {
    @NonNull
    public Status status;
    @Nullable
    public T data;
    @Nullable
    public String message;

    public Resource (@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * The message comes first here, then data, which is the reverse of the constructor's order.
     */
    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public enum Status {SUCCESS, ERROR, LOADING}
}
