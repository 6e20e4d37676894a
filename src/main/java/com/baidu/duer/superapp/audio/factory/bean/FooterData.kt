/*
 * A list footer item whose status picks the loading, failed or done display.
 */
package com.baidu.duer.superapp.audio.factory.bean

class FooterData : BaseData() {
    var status: Int = 0 // 0 正在加载 1 加载失败 2 加载成功

    companion object {

        const val STATUS_LOADING = 0
        const val STATUS_FAILED = 1
        const val STATUS_DONE = 2
    }

}
