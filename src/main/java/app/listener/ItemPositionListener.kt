package app.listener

/**
 * Item位置监听
 * 返回当前Item的模型对象和下标
 * @param T 模型参数
 */
interface ItemPositionListener<T> {
    /**
     * @param data     Item对应的模型对象
     * @param position 对应的下标
     */
    fun onItemClick(data: T, position: Int)
}
