package com.baidu.android.skeleton.fetcher;

import com.baidu.android.skeleton.card.base.CommonItemInfo;

import java.util.List;

/**
 * fetcher回调
 */
public interface OnFetchListener {
    /**
     * 成功
     *
     * @param cards 需要展现的数据
     */
    void onSuccess(List<CommonItemInfo> cards);

    /**
     * 失败
     *
     * @param rc 返回码
     */
    void onFailed(int rc);
}
