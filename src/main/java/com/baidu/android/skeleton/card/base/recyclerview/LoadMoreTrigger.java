/*
 * Callbacks for load-more progress (loading, end, error, gone), plus state access, a load-more
 * check and a retry listener.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * loadmore trigger interface
 */
public interface LoadMoreTrigger {
    void onLoading();

    void onEnd();

    void onError();

    void onGone();

    boolean canLoadMore();

    int getState();

    void setState(int state);

    void setOnRetryListener(OnRetryListener onRetryListener);
}
