package com.baidu.duer.superapp.core.interfaces;

/**
 * Lets an activity opt into the network error and data error pages.
 */
public interface WithErrorActivity {

    /**
     * 是否启用[网络异常]页面
     *
     * @return true 启用 false 不启用
     */
    boolean enableNetworkErrorView();

    /**
     * 是否启用[数据异常]页面
     *
     * @return true 启用 false 不启用
     */
    boolean enableLoadDataErrorView();

    /**
     * 正在重新加载数据
     */
    void onReloadData();

}
