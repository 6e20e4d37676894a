package refresh;

/** The pull-to-refresh header a ListContainer shows, with its heights and the steps of a refresh. */
public interface RefreshHeader {
    int getRefreshingStatusHeight();

    int getDefaultStatusHeight();

    boolean shouldRefresh(int pullDownHeight);

    void onReset();

    void onRefresh();

    void onRelease();

    void onComplete();

    void onPrepare(boolean isShowView, int releaseWillRefreshHeight, int releaseWillDismissHeight);

    void onPositionChange(boolean isShowView, boolean isRefreshing, int currentPullDownHeight, int readyPullDownHeight);
}
