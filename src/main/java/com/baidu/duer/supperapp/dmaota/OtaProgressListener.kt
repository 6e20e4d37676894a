/*
 * Callback contract for OTA progress values and step start and finish events.
 */
package com.baidu.duer.supperapp.dmaota

import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus

interface OtaProgressListener {
    fun onProgress(progress: Float)

    fun onStepStarted(otaStepStatus: OtaStepStatus?)

    fun onStepFinished(otaStepStatus: OtaStepStatus?)
}
