package com.rich.czlylibary.sdk;

/**
 * Answer of a local music library query with one result object.
 */
public interface LocalMusicCallback<T> {
    void onFinish(T result);
}
