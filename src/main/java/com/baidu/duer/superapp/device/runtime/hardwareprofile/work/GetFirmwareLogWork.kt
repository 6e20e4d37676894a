/*
 * Fetches a firmware log from the connected DMA device, uploads it as background WorkManager work,
 * then asks the device for a log confirmation. doWork runs the steps in order inside runBlocking.
 * fetchLogInformation suspends until LogInformationCallback resumes it with the device payload,
 * and sendLogInformation suspends until LogSendCallback resumes it from the upload response.
 * requestLogConfirm runs only after the upload returns true. Each callback class turns a callback
 * result into a resumed or failed continuation, so errors surface as exceptions in doWork.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.LogInformationPayload
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.device.DeviceManager
import app.statistics2.StatisticsEvents
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import http.ResponseCallback2
import http.Response2
import log.Logger2

class GetFirmwareLogWork(
  context: Context,
  parameters: WorkerParameters
) : Worker(context, parameters) {

  override fun doWork(): Result {
    // doWork blocks until the fetch and upload finish; fetch or upload failures reach the catch
    // below and ask WorkManager to retry.
    return runBlocking {
      try {
        // 获取日志数据
        val logInformation = fetchLogInformation()

        // 发送日志数据
        if (sendLogInformation(logInformation))
          // The confirm request is sent without waiting for its callback, so doWork can return
          // success before the device replies.
          requestLogConfirm()

        Result.success()
      } catch (e: Exception) {
        // 失败时重试
        Result.retry()
      }
    }
  }

  /***
   * 获取日志
   */
  private suspend fun fetchLogInformation() : Dma.LogInformation{
    // getFirmwareLog gets the current time in milliseconds, and the coroutine stays suspended
    // until LogInformationCallback resumes it.
    return suspendCoroutine { cont ->
          DeviceManager.getInstance().dmaDevice.getFirmwareLog(
            System.currentTimeMillis(),
            LogInformationCallback(cont)
          )
    }
  }

  /***
   * 发送日志
   */
  private suspend fun sendLogInformation(logInformation: Dma.LogInformation) : Boolean{
    return suspendCoroutine {  cont->
      StatisticsEvents.reportWakeupInfo(logInformation, LogSendCallback(cont))
    }
  }

  /***
   * 发送日志确认
   */
  private fun requestLogConfirm() {
    DeviceManager.getInstance().dmaDevice.getLogConfirm { payload ->
        Logger2.tag(TAG).log("getLogConfirm.......onSuccess ")
    }
  }

  class LogInformationCallback(val cont: Continuation<Dma.LogInformation>) : IDmaRequestCmdCallback {
    override fun callback(payload: BasePayload) {
      // Any payload other than LogInformationPayload fails the continuation, which throws in
      // fetchLogInformation and leads doWork to retry.
      if (payload is LogInformationPayload) {
        cont.resumeWith(kotlin.Result.success(payload.logInformation))
      } else {
        cont.resumeWith(kotlin.Result.failure(RuntimeException("Unknown payload")))
      }
    }
  }

  class LogSendCallback(val cont: Continuation<Boolean>) : ResponseCallback2<String> {
    override fun onFail(code: Int, e: Throwable?) {
      // The failure code is dropped; only the throwable's message, possibly null, goes into the
      // exception.
      cont.resumeWith(kotlin.Result.failure(RuntimeException(e?.message)))
    }

    override fun onSuccess(response: Response2<String>) {
        // The response body is not read; any success resumes with true.
        cont.resumeWith(kotlin.Result.success(true))
    }
  }

  companion object {
    const val TAG = "GetFirmwareLogWork"

    /**
     * Runs 30 seconds after enqueue, and again after a failed run; the empty Constraints add no
     * network or charging requirement.
     */
    fun createRequest() =
      OneTimeWorkRequest.Builder(GetFirmwareLogWork::class.java)
        .setInitialDelay(30, TimeUnit.SECONDS)
        .setConstraints(Constraints.Builder().build())
        .build()
  }
}
