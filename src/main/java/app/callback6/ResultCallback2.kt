package app.callback6

/**
 * 带失败原因回调的结果监听
 */
interface ResultCallback2 {

    fun onSuccess()

    /**
     * errorMsg may be null, so a failure can arrive with no reason.
     */
    fun onFail(errorMsg: String?)

}
