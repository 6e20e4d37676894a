package app.ota2

/**
 * 升级暂停状态。
 *
 * @param pause `true` 表示暂停，`false` 表示恢复
 */
class PauseState(private val pause: Boolean) {
    /**
     * The state is read-only, so a new instance is needed to change it.
     */
    fun isPause(): Boolean {
        return pause
    }
}
