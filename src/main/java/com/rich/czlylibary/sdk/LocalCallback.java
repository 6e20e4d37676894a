package com.rich.czlylibary.sdk;

import java.util.List;

/**
 * Answer of a local music library list query: error when the query failed, then finish with the items found
 * (empty after an error).
 */
public interface LocalCallback<T> {
    void error(String message);

    void finish(List<T> list);
}
