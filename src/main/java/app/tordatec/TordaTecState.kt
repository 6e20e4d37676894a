/*
 * Holds mutable screen state for an earbud fit check, which three methods move between phases by
 * overwriting the visible fields. reset sets the waiting phase, showIntro sets the start prompt
 * and showResult sets the outcome. The two label captions are fixed.
 */
package app.tordatec

import com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionResult

class TordaTecState {
    var title: String = ""
    var description: String = ""
    var inProgress: Boolean = false
    var buttonText: String = ""
    var buttonEnabled: Boolean = false
    var leftResult: Boolean = false
    var rightResult: Boolean = false
    var leftStatus: String = ""
    var rightStatus: String = ""
    var done: Boolean = false

    /** The captions under the left and right earbud images. */
    val leftLabel: String = "左耳"
    val rightLabel: String = "右耳"

    /**
     * Leaves leftResult and rightResult as they were. The button stays disabled while the check
     * runs.
     */
    fun reset() {
        title = "请勿摘下耳机"
        description = ""
        inProgress = false
        buttonText = "正在检查..."
        buttonEnabled = false
        leftStatus = ""
        rightStatus = ""
        done = false
    }

    /**
     * Keeps the previous per-ear results and statuses, which only reset or showResult replace.
     */
    fun showIntro() {
        title = "耳塞贴合度检测"
        description = "为获得理想的音质和降噪效果，请选择贴合你耳朵的耳塞。"
        inProgress = true
        buttonText = "开始"
        buttonEnabled = true
        done = false
    }

    fun showResult(result: FitDetectionResult) {
        title = "耳塞贴合度检测结果"
        description = "您应该使用让双耳感觉最舒适的耳塞。"
        inProgress = false
        buttonText = "再次检测"
        buttonEnabled = true
        leftResult = result.leftResult
        rightResult = result.rightResult
        // A poor fit gets an empty status rather than a failure message.
        leftStatus = if (result.leftResult) "贴合度良好" else ""
        rightStatus = if (result.rightResult) "贴合度良好" else ""
        done = true
    }
}
