package refresh;

/** What the list footer asks its list: whether it holds data, and to load again after a failure. */
public interface LoadMoreFooterListener {
    boolean hasData();

    void onRetry();
}
