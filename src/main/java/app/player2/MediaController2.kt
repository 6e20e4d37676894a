package app.player2

import app.mediaconfig.DialogConfig
import com.baidu.duer.superapp.player.view.LoadingView

interface MediaController2 {
    fun hide()
    fun isShowing(): Boolean

    fun setTitleText(text: String?)
    fun setEnableNext(isEnable: Boolean)

    /**
     * called to set the state of fullscreen menu
     *
     * @param isFullScreen
     */
    fun setFullScreen(isFullScreen: Boolean)

    /**
     * show media controller
     */
    fun show()

    /**
     * show media controller
     *
     * @param timeout the dismiss delay
     */
    fun show(timeout: Int)

    fun setLoadingView(loadingView: LoadingView)
    /**
     * Status is a plain Int, and no constants for it are declared here.
     */
    fun setLoadingState(status: Int)
    fun setPlayerConfig(playerConfig: DialogConfig?)
    fun setMediaControlListenerOuter(listener: MediaControlListener?)
    /**
     * This overload takes the non-null wrapper used for screen modes. The next one takes a
     * nullable engine.
     */
    fun setMediaPlayer(player: PlayerWrapper)

    fun setMediaPlayer(player: PlayerEngine?)
}
