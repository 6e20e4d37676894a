package com.baidu.android.skeleton.card.base.recyclerview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加载更多的状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoadMoreState {

    /** 隐藏加载更多 */
    int GONE = 0;
    /** 正在加载更多 */
    int LOADING = 1;
    /** 加载遇到错误 */
    int ERROR = 2;
    /** 没有更多了 */
    int THE_END = 3;
}
