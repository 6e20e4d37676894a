package com.baidu.android.skeleton.container.container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import refresh.LoadMoreView;
import refresh.RefreshHeader;

/** A list container's pages: after a pull to refresh brings the first page, load more asks for the next one. */
@RunWith(RobolectricTestRunner.class)
public class ListContainerTest {

    static class PagedList extends ListContainer {
        final List<Integer> asked = new ArrayList<>();

        @Override
        public Fetcher initFetcher() {
            return new Fetcher() {
                @Override
                public void fetch(FetchCallback callback) {
                    asked.add(getPage());
                    CommonItemInfo item = new CommonItemInfo();
                    item.setId("page" + getPage());
                    callback.onSuccess(Arrays.asList(item));
                }
            };
        }

        @Override
        public LoadingTrigger customLoadingView(Context context) {
            return null;
        }

        @Override
        public LoadMoreView customLoadMoreView(Context context) {
            return null;
        }

        @Override
        public RefreshHeader customPullToRefreshView(Context context) {
            return null;
        }
    }

    @Test
    public void loadMoreAfterPullToRefreshAsksForTheNextPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedList list = new PagedList();
        ContainerInfo info = new ContainerInfo();
        info.setData(new ListInfo());
        list.setContainerInfo(info);
        list.onCreateView(activity, null, null, null);

        list.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        list.requestWhenLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        list.requestWhenPullToRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        list.requestWhenLoadMore();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 1, 0, 1), list.asked);
    }
}
