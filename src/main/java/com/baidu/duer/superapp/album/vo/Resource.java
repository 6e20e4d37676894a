package com.baidu.duer.superapp.album.vo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A value with its load status, as the album repositories hand it to the view models: LOADING
 * while a request runs, SUCCESS with the data, or ERROR with a message (and any data to show).
 */
public class Resource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final String message;
    @Nullable
    public final T data;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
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
