package com.baidu.duer.superapp.core.fragment.card;

import static org.junit.Assert.assertEquals;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card list's local fetcher (CommonCardListFetcher): a list given as a string without its "data" object is
 * reported as a failure (code 2) to the list, not thrown.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonCardListFetcherTest {

    @Test
    public void aStringListWithoutDataIsReportedAsAFailure() throws Exception {
        ListInfo info = new ListInfo();
        info.setJsonString("{}");
        CommonCardListFragment list = new CommonCardListFragment();
        list.setListInfo(info);
        CommonCardListFetcher fetcher = new CommonCardListFetcher();
        fetcher.setFragment(list);
        CompletableFuture<String> heard = new CompletableFuture<>();

        fetcher.fetch(new FetchCallback() {
            @Override
            public void onSuccess(List<CommonItemInfo> items) {
                heard.complete("success " + items.size());
            }

            @Override
            public void onFailed(int status) {
                heard.complete("failed " + status);
            }
        });

        assertEquals("failed 2", heard.get(5, TimeUnit.SECONDS));
    }
}
