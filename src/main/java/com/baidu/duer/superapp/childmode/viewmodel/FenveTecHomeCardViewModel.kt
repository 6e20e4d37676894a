/*
 * Fetches the habit home card from the cloud and splits it into LiveData streams the UI observes:
 * the OOBE flag, whether any habits exist, the completion summary and the habit list. Each call
 * launches a coroutine on the main dispatcher that asks the repository for the card. A failed
 * request is turned into null and leaves every LiveData unchanged. Otherwise the response is
 * routed by its OOBE flag and habit list, and when shouldReport is set each route reports which
 * card type was shown.
 */
package com.baidu.duer.superapp.childmode.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecHomeCardPayload
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem
import com.baidu.duer.superapp.childmode.repository.FenveTecRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticsReporter

class FenveTecHomeCardViewModel : ViewModel() {

    private val repository = FenveTecRepository()
    /**
     * Holds the last successful response; it is replaced only when a fetch returns non-null, so a
     * failed fetch keeps the previous payload.
     */
    @Volatile
    private var payload: FenveTecHomeCardPayload? = null
    var observer: Observer<FenveTecHomeCardPayload>? = null

    var oobeLiveData = MutableLiveData<Boolean>()
    var hasHabitsLiveData = MutableLiveData<Boolean>()
    var summaryLiveData = MutableLiveData<FenveTecHomeCardPayload.CompletionCounts>()
    var habitListLiveData = MutableLiveData<List<FenveTecPlanItem>>()

    fun getFenveTec(
        clientId: String?,
        deviceId: String?,
        shouldReport: Boolean = false
    ) {
        // Each call starts its own coroutine, so overlapping calls can finish in any order and the
        // last one to finish decides the posted values.
        CoroutineScope(Dispatchers.Main).launch {
            // Turning exceptions into null sends failures down the same early exit as an absent
            // response.
            val response = try {
                repository.getHabitHomeCardFromCloud()
                // 当请求失败时，这行代码可能会抛出异常
            } catch (e: Exception) {
                null // 如果捕获到异常，则返回null
            }

            if (response == null) {
                return@launch
            }

            payload = response
            // In the OOBE case only oobeLiveData is posted, so the summary, habit-presence and
            // list streams keep whatever earlier calls posted.
            if (response.isOobe) {
                oobeLiveData.postValue(true)
                if (shouldReport)
                    StatisticsReporter.reportHomeCardShown("OOBE")
            } else {
                oobeLiveData.postValue(false)
                summaryLiveData.postValue(
                    FenveTecHomeCardPayload.CompletionCounts(
                        response.completedCount,
                        response.uncompletedCount,
                        response.desc
                    )
                )
                // A null list and an empty list both post false and report "NOPALN";
                // habitListLiveData is not posted in either case, so it keeps the previous list.
                if (response.habitList == null) {
                    hasHabitsLiveData.postValue(false)
                    if (shouldReport)
                        StatisticsReporter.reportHomeCardShown("NOPALN")
                } else if (response.habitList.isNullOrEmpty()) {
                    hasHabitsLiveData.postValue(false)
                    if (shouldReport)
                        StatisticsReporter.reportHomeCardShown("NOPALN")
                } else {
                    hasHabitsLiveData.postValue(true)
                    habitListLiveData.postValue(response.habitList)
                    if (shouldReport)
                        StatisticsReporter.reportHomeCardShown("HASPALNS")
                }
            }
        }
    }
}
