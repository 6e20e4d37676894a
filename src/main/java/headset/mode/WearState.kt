/*
 * String names for the headset wear state, derived from whether each ear is worn.
 */
package headset.mode

/**
 * 耳机佩戴状态：双耳、入耳、未入耳
 */
object WearState {
    /**
     * 双耳
     */
    const val binaural: String = "Binaural"

    /**
     * 单只；左耳
     */
    const val monauralLeft: String = "MonauralLeft"

    /**
     * 单只；右耳
     */
    const val monauralRight: String = "MonauralRight"

    /**
     * 未佩戴
     */
    const val notWear: String = "NotWear"

    /**
     * The four branches cover every combination of the two flags. Example: left = true and right =
     * false gives MonauralLeft; both false gives NotWear.
     */
    fun stateOf(left: Boolean, right: Boolean): String {
        return if (left && right) {
            binaural
        } else if (left && !right) {
            monauralLeft
        } else if (!left && right) {
            monauralRight
        } else {
            notWear
        }
    }
}
