/*
 * Callback contract for back, confirm and close actions on a capture page.
 */
package app.capture

interface CaptureActionListener {
    /**
     * 返回操作
     */
    fun onBack()

    /**
     * 确认操作
     */
    fun onConfirm()

    /**
     * 关闭页面
     */
    fun onClose()
}
