/*
 * Saves and restores the host activity's window flags and system UI visibility around full-screen
 * switches of a video view. setFullScreen(true) records the current state in previousState before
 * hiding the status bar, and setFullScreen(false) re-applies it. The saveStateIfPlaying and
 * restoreStateIfPlaying pair use a separate slot, savedState, and act only while the view reports
 * full screen. Both paths go through captureState and applyState.
 */
package app.video

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.baidu.duer.superapp.player.SuperVideoView

/**
 * 全屏切换时 保存与恢复窗口状态
 */
class FullScreenHelper(private val videoView: SuperVideoView) {
    /**
     * 依附的activity
     */
    private var activity: Activity

    /**
     * 全屏前 界面
     */
    private var previousState: WindowState? = null
    /**
     * 用于临时存放 window顶层设置
     */
    private var savedState: WindowState? = null

    /**
     * 在播放时 保存下当前系统状态
     */
    fun saveStateIfPlaying() {
        if (videoView.isFullScreen()) {
            savedState = captureState()
        }
    }

    /**
     * 在播放时 重新恢复下系统状态
     */
    fun restoreStateIfPlaying() {
        if (videoView.isFullScreen()) {
            applyState(savedState)
        }
    }

    /**
     * @param state 重新应用系统顶层设置
     */
    fun applyState(state: WindowState?) {
        // A null state, for example when leaving full screen without ever entering it, leaves the
        // window unchanged; the mask MATCH_PARENT equals -1, so every flag bit is replaced.
        if (state != null)
            activity.window.setFlags(
                state.windowFlags,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        if (state != null) activity.window.decorView.systemUiVisibility =
            state.systemUiVisibility
    }

    /**
     * 抓取 系统界面配置
     *
     * @return 返回系统配置
     */
    fun captureState(): WindowState {
        return WindowState(
            activity.window.attributes.flags
            , activity.window.decorView.systemUiVisibility
        )
    }

    /**
     * 设置全屏暂停 / 取消全屏
     *
     * @param fullScreen true 全屏 false 取消全屏
     */
    fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            // 全屏时隐藏状态栏
            previousState = captureState()
            // The visibility is replaced as a whole, so all other UI flags are cleared until
            // applyState puts them back.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            applyState(previousState)
        }
    }

    /***
     * 窗口状态 在状态适时 改写状态以及 获取状态
     */
    class WindowState(
        /**
         * 窗口状态flags
         */
        val windowFlags: Int,
        /**
         * 系统窗口视图状态
         */
        val systemUiVisibility: Int
    )

    init {
        /**
         * Throws ClassCastException if the view's context is not an Activity.
         */
        activity = videoView.getContext() as Activity
    }
}
