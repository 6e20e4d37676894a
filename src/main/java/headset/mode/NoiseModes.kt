/*
 * String names for the headset noise modes, plus a mapping from the numeric mode code.
 */
package headset.mode

/**
 * 耳机模式
 */
object NoiseModes {
    /**
     * 降噪
     */
    const val modeNoiseCancellation: String = "NoiseCancellation"

    /**
     * 通透
     */
    const val modeTransparency: String = "Transparency"

    /**
     * 关闭
     */
    const val modeClose: String = "Close"

    /**
     * 0 maps to Close, 1 to Transparency and 2 to NoiseCancellation. Any other code gives an empty
     * string.
     */
    fun nameOf(type: Int): String {
        return when (type) {
            0 -> modeClose
            1 -> modeTransparency
            2 -> modeNoiseCancellation
            else -> ""
        }
    }
}
