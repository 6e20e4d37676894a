/*
 * Holds one screen state code, which the companion constants define as 0 through 3.
 */
package app.model

class ScreenState(val state: Int) {

    companion object {
        // 无状态
        const val STATE_IDLE = 0
        // 加载中
        const val STATE_LOADING = 1
        // 加载成功
        const val STATE_READY = 2
        // 加载失败
        const val STATE_ERROR = 3
    }
}
