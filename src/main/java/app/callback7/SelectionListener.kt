package app.callback7

/**
 * Reports one list position switching between selected and unselected.
 */
interface SelectionListener {
    /**
     * 选择改变
     *
     * @param isSelected 选择状态
     * @param position 位置
     */
    fun onSelectionChanged(isSelected: Boolean, position: Int)
}
