/*
 * Runs as a one-shot background job that pulls a firmware log from the connected device, uploads
 * it and then asks the device to confirm. doWork takes the steps in order: fetchLogInformation and
 * sendLogInformation each turn a callback API into a suspending call, and requestLogConfirm runs
 * only after the upload reports success. An exception from either of the first two steps turns
 * into a retry.
 */
package com.baidu.duer.superapp.device.hardware.work

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.statistics.TransStatistics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine

class GetFirmwareLogWork(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    companion object {
        const val TAG = "GetFirmwareLogWork"

        /**
         * The request first runs after a 30-second delay, and its constraints builder is left
         * empty.
         */
        fun createRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(GetFirmwareLogWork::class.java)
            .setInitialDelay(30L, TimeUnit.SECONDS)
            .setConstraints(Constraints.Builder().build())
            .build()
    }

    override fun doWork(): Result {
        // The fetch, send and confirm chain completes before doWork returns, so its outcome
        // reaches WorkManager.
        return runBlocking {
            try {
                val logInformation = fetchLogInformation()
                // LogSendCallback only ever resumes with true, and an upload failure arrives as an
                // exception, so a failed upload skips the confirm by going to the catch block.
                if (sendLogInformation(logInformation)) {
                    requestLogConfirm()
                }
                Result.success()
            } catch (e: Exception) {
                // Failures are logged and the work is retried.
                Log.w(TAG, "Failed to get or upload firmware log", e)
                Result.retry()
            }

        }
    }

    /**
     * Passes the current time in milliseconds to the device and suspends until LogInfoCallback
     * resumes.
     */
    internal suspend fun fetchLogInformation() =
        suspendCoroutine<Dma.LogInformation> { continuation ->
            DeviceManager.getInstance().dmaDevice.getFirmwareLog(
                System.currentTimeMillis(),
                LogInfoCallback(continuation)
            )
        }

    internal suspend fun sendLogInformation(information: Dma.LogInformation) =
        suspendCoroutine<Boolean> { continuation ->
            TransStatistics.uploadLogInformation(information, LogSendCallback(continuation))
        }

    private fun requestLogConfirm() {
        DeviceManager.getInstance().dmaDevice.getLogConfirm(LogConfirmCallback)
    }
}
