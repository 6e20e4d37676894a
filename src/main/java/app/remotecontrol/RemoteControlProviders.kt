/*
 * Supplies the controller from DlpController.getInstance() and a view model factory wired to that
 * same controller.
 */
package app.remotecontrol

import com.baidu.duer.superapp.show.remotecontrol.viewmodel.RemoteControlViewModelFactory
import app.dlp.control.DlpController

object RemoteControlProviders {
    fun getRemoteService(): DlpController {
        return DlpController.getInstance()
    }

    fun createViewModelFactory(): RemoteControlViewModelFactory {
        return RemoteControlViewModelFactory(getRemoteService())
    }
}
