/*
 * Lets a load-more trigger check whether retrying is allowed, then retry.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * loadmore trigger 重试监听
 */
public interface OnRetryListener {
    boolean isCanRetry();

    void onRetry();
}
