package refresh;

/** The load-more footer a ListContainer shows, told when a page is loading, failed or was the last. */
public interface LoadMoreView {
    int getState();

    void setState(int state);

    void onLoading();

    void onError();

    void onEnd();

    void onComplete();

    /** False while a page loads or after the last one. */
    default boolean canLoad() {
        return !isLoading() && getState() != com.baidu.android.skeleton.card.base.recyclerview.LoadMoreState.THE_END;
    }

    default boolean canLoadMore() {
        return canLoad();
    }

    default boolean isLoading() {
        return getState() == com.baidu.android.skeleton.card.base.recyclerview.LoadMoreState.LOADING;
    }

    /** Nothing loading, failed or ended: a scroll to the bottom may load the next page. */
    default boolean isIdle() {
        return getState() == com.baidu.android.skeleton.card.base.recyclerview.LoadMoreState.GONE;
    }

    default void showLoading() {
        onLoading();
    }

    default void showNoMore() {
        onEnd();
    }

    void setOnRetryListener(LoadMoreFooterListener listener);

    /** Back to the idle footer (nothing loading, nothing failed). */
    default void showIdle() {
        setState(com.baidu.android.skeleton.card.base.recyclerview.LoadMoreState.GONE);
    }

    default void reset() {
        showIdle();
    }
}
