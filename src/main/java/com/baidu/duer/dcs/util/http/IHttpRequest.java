package com.baidu.duer.dcs.util.http;

import android.support.annotation.Nullable;

/**
 * http 请求的参数定义接口
 */

public interface IHttpRequest {
    /**
     * http url:请求地址
     */
    HttpUrlInterface url();

    /**
     * http tag:标记
     */
    @Nullable
    Object tag();
}
