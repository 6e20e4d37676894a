package app.speaker.callback

/**
 * A failure carries no detail. Only success delivers a result string.
 */
interface RequestCallback {
    /**
     * 表示成功返回的结果
     * @param result 返回的数据信息
     */
    fun onSuccess(result: String)

    /**
     * 意味着调用该方法时 对应的信息读取错误
     */
    fun onFailure()
}
