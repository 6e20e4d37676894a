package app.audio;

import com.baidu.android.skeleton.fetcher.Fetcher;

import home.list.DividerListContainer;
import refresh.LoadMoreView;

/**
 * The play list container ("audio.music_list", 2003) of MusicListActivity. The screen sets its
 * fetcher (the pages come as render payloads); a pull down loads the page before the first one
 * shown, so it is offered only while there is such a page.
 */
public class AudioListContainer extends DividerListContainer {

    @Override
    public int getContainerType() {
        return 2003;
    }

    /** The screen's fetcher is set before the view is created; there is no fetcher of its own. */
    @Override
    public Fetcher initFetcher() {
        return null;
    }

    public LoadMoreView getFooterWidget() {
        return mLoadMoreFooterView;
    }

    /** Turns the pull down on or off (only where the list info allows pulling at all). */
    public void setHasPreviousPage(boolean hasPreviousPage) {
        if (mRecyclerView != null && mPullToRefreshView != null) {
            mRecyclerView.setPullToRefreshEnabled(hasPreviousPage);
        }
    }
}
