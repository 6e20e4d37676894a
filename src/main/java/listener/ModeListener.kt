package listener

/**
 * Receives headset mode changes as a raw int code.
 */
interface ModeListener {
    /**
     * 耳机模式更改
     *
     * @param mode 耳机模式
     */
    fun onModeChanged(mode: Int)
}
