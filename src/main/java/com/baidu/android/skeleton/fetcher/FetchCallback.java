package com.baidu.android.skeleton.fetcher;

import com.baidu.android.skeleton.card.base.CommonItemInfo;

import java.util.List;

/**
 * What a Fetcher reports: the cards of the page it fetched, or a failure code. A failure reported under any of its
 * names reaches onFailed and then onFail, so an implementer overrides whichever of the two it uses.
 */
public interface FetchCallback {

    void onSuccess(List<CommonItemInfo> items);

    default void onFailed(int status) {
        onFail(status);
    }

    default void onFail(int status) {
    }

    default void onError(int status) {
        onFailed(status);
    }

    /** A state the fetcher passes on while it works (e.g. scanning); nothing by default. */
    default void onStatus(int status) {
    }

    default void onState(int state) {
        onStatus(state);
    }
}
