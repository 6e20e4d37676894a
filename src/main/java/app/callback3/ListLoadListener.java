package app.callback3;

import java.util.List;

/**
 * Generic interface for list load callback
 */
public interface ListLoadListener<T> {
    /**
     * Items arrive as one List of T; failures arrive as text.
     */
    void onLoaded(List<T> items);

    void onError(String error);
}
