/*
 * Contract for a pull-up load-more controller. It holds one of five integer states, reports
 * changes through notifyStateChanged, starts loads with loadMore and takes a Retryable for the
 * error case.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 上拉加载 数据加载状态触发器接口
 */
public interface LoadingTrigger {

    /**
     * 数据加载状态
     */
    int STATE_GONE = 0;
    int STATE_LOADING = 1;
    int STATE_ERROR = 2;
    int STATE_THE_END = 3;
    /**
     * Values 0 to 3 match LoadMoreState's GONE, LOADING, ERROR and THE_END; 4 is an extra normal
     * state.
     */
    int STATE_NORMAL = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    /**
     * 设置数据加载状态
     */
    void setState(@LoadingTrigger.State int state);

    /**
     * 获取当前数据加载状态
     */
    @LoadingTrigger.State int getState();

    /**
     * 触发加载更多
     */
    void loadMore();

    /**
     * 异步加载成功
     */
    void onSuccess();

    /**
     * 加载失败，设置重试回调
     */
    void setRetryable(Retryable retryable);

    /**
     * 加载数据状态变化通知
     */
    void notifyStateChanged(@LoadingTrigger.State int state);

    /**
     * 重置加载更多数据状态
     */
    void reset();
}
