/*
 * Turns parental-control payloads for one device into LiveData for a usage card and drives the
 * quick-lock switch. The init block observes repository.payloadLive forever, so each emitted
 * payload goes through updateFromPayload. That method stores the payload, posts usage, history and
 * skill fields, resolves the lock type and ends with applyStatus. toggleQuickLock records
 * pendingLockTarget and shows the new switch state at once; onComplete, onError, onSettingsUpdated
 * or onSettingItemsFetched then show a toast and clear it. onResume and onPause flip isForeground,
 * which gates the local state refresh, and onCleared undoes the registrations made in init.
 */
package com.baidu.duer.superapp.childmode.viewmodel

import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.childmode.ChildModeListener
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.bean.SettingShortcut
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.repository.ParentalControlRepository
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload.DeviceUsageStatus
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload.SkillInfo
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload.UsageHistoryStructure
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import app.util5.SystemUtils
import member.CircleProvider
import config.AppConfService
import audio.AudioPlayRequest
import app.lantarix.CompletionCallback
import app.lantarix.LantaRixProvider
import kotlin.math.ceil

/**
 * Implements ChildModeListener for the helper's callbacks, CompletionCallback for the cloud lock
 * requests it issues itself, and LifecycleObserver so a screen lifecycle can drive isForeground.
 * The lifecycle part only works once the owner adds this instance as an observer.
 */
class ParentalControlViewModel(private val repository: ParentalControlRepository) :
    ViewModel(), ChildModeListener, CompletionCallback, LifecycleObserver {

    @Volatile
    private var payload: RenderParentControlPayload? = null
    /**
     * Only overwritten when a payload carries a detail URL, so a payload without one keeps the
     * previous value.
     */
    var detailUrl: String? = null

    /**
     * Refers to the LiveData object the repository returned at construction; this class never
     * posts to it, and the same holds for shortcuts.
     */
    var usageStatus: MutableLiveData<Boolean> = repository.usageStatusLive
    var usageTitle: MutableLiveData<String> = MutableLiveData()
    var usageMinutes: MutableLiveData<Int> = MutableLiveData()
    var hasUsageToday: MutableLiveData<Boolean> = MutableLiveData()
    var accentColor: MutableLiveData<Int> = MutableLiveData()
    var overLimit: MutableLiveData<Boolean> = MutableLiveData()
    var updateTimeText: MutableLiveData<String> = MutableLiveData()
    var limitReached: MutableLiveData<Boolean> = MutableLiveData()
    var skillUsages: MutableLiveData<List<SkillInfo>> = MutableLiveData()
    var usageHistory: MutableLiveData<List<UsageHistoryStructure>> = MutableLiveData()
    var hasSkillUsage: MutableLiveData<Boolean> = MutableLiveData()
    var shortcuts: MutableLiveData<List<SettingShortcut>> = repository.shortcutsLive
    var usageSubtitle: MutableLiveData<String> = MutableLiveData()
    var unitLabel: MutableLiveData<String> = MutableLiveData()
    var quickLockEnabled: MutableLiveData<Boolean> = MutableLiveData()
    var notUsedToday: MutableLiveData<Boolean> = MutableLiveData()
    var actionEnabled: MutableLiveData<Boolean> = MutableLiveData()
    var applicationIcon: MutableLiveData<String> = MutableLiveData()
    var applicationName: MutableLiveData<String> = MutableLiveData()
    var statusText: MutableLiveData<String> = MutableLiveData()
    var textColor: MutableLiveData<Int> = MutableLiveData()
    var quickLockValue: MutableLiveData<String> = MutableLiveData()

    /**
     * Lock type returned by resolveLockType when neither cloud nor local quick lock applies; 0
     * differs from typeCloud (1) and typeLocal (2).
     */
    var typeNone = 0
        private set
    /**
     * Receives the resolved lock type (typeNone, typeCloud or typeLocal) after each payload.
     */
    var deviceUsageState: MutableLiveData<Int> = MutableLiveData()

    /**
     * Requested lock state of a toggle still in flight, or null when none is. Result callbacks
     * read it to choose the toast text and to revert the switch on failure.
     */
    private var pendingLockTarget: Boolean? = null
    /**
     * Kept so that onCleared removes the very observer instance that init registered.
     */
    var payloadObserver: Observer<RenderParentControlPayload>? = null
    /**
     * False until ON_RESUME arrives; while it is false, updateFromPayload skips the local state
     * refresh.
     */
    private var isForeground: Boolean = false

    init {
        // Paired with removeView in onCleared.
        ChildProtectionHelper.addView(this)
        payloadObserver = Observer { updateFromPayload(it) }
        // observeForever is bound to no lifecycle, so this observer stays registered until
        // onCleared removes it. If payloadLive already holds a value, LiveData delivers it right
        // away and updateFromPayload runs during construction.
        repository.payloadLive
            .observeForever(payloadObserver!!)
    }

    // Lock types: cloud lock through the payload's click URL, local lock through the device setting
    val typeCloud: Int get() = 1
    val typeLocal: Int get() = 2

    /**
     * Entry point for every payload. Usage fields are touched only when dailyUsage is present;
     * history, lock type and status are handled for every payload.
     */
    private fun updateFromPayload(payload: RenderParentControlPayload) {
        this.payload = payload
        payload.dailyUsageDetaiUrl?.let {
            detailUrl = it
        }
        payload.dailyUsage?.let {
            if (it.totalUsageTimeInSeconds > 0) {
                usageTitle.postValue(getStringRes(R.string.childmode_parental_control_total_usage_time))
                usageSubtitle.postValue(getStringRes(R.string.childmode_parental_control_card_use_today))
                // Rounds up to whole minutes: 61 seconds gives 61/60 ≈ 1.02, and ceil makes it 2;
                // 120 seconds gives exactly 2.
                usageMinutes.postValue(ceil((it.totalUsageTimeInSeconds / 60.0f).toDouble()).toInt())
                hasUsageToday.postValue(true)
                notUsedToday.postValue(false)
                // Only usage strictly above the limit switches to the first accent and text colour
                // pair; usage equal to the limit counts as within it.
                if (it.totalUsageTimeInSeconds > payload.limitUsageTimeInSeconds) {
                    accentColor.postValue(Color.parseColor("#FD5B5D"))
                    textColor.postValue(-897982)
                    overLimit.postValue(true)
                } else {
                    textColor.postValue(-15131355)
                    accentColor.postValue(Color.parseColor("#337EFF"))
                    overLimit.postValue(false)
                }
            } else {
                usageSubtitle.postValue(getStringRes(R.string.childmode_device_not_used_today))
                usageTitle.postValue(getStringRes(R.string.childmode_parental_control_today_not_use))
                notUsedToday.postValue(false)
                hasUsageToday.postValue(false)
            }

            // Posted only when the payload has an update time; otherwise the earlier text stays.
            it.updateTime?.let { updateTime ->
                updateTimeText.postValue("更新时间 $updateTime")
            }

            // A null skill list becomes an empty one, so observers never receive null.
            if (it.skillUsages == null) {
                skillUsages.postValue(ArrayList())
            } else {
                val queryList = it.skillUsages
                skillUsages.postValue(queryList)
            }

            // limitReached is true only when isSetDailyTimeLimit is false and usage exceeds the
            // limit. hasSkillUsage is posted only in the else branch, so in that case it keeps its
            // earlier value.
            if (!payload.isSetDailyTimeLimit && it.totalUsageTimeInSeconds > payload.limitUsageTimeInSeconds) {
                limitReached.postValue(true)
            } else {
                limitReached.postValue(false)
                if (it.skillUsages == null || it.skillUsages!!.isEmpty()) {
                    hasSkillUsage.postValue(false)
                } else {
                    hasSkillUsage.postValue(true)
                }
            }
        }

        // Same null-to-empty rule as the skill list, applied whether or not dailyUsage is present.
        if (payload.usageHistoryList == null) {
            usageHistory.postValue(ArrayList())
        } else {
            val historyList = payload.usageHistoryList
            usageHistory.postValue(historyList)
        }

        // Local lock state lives in the helper. It is asked to refresh for this device only while
        // the screen is in the foreground and a device is known.
        val type = resolveLockType(payload.deviceUsageStatus)
        if (type == typeLocal && isForeground) {
            val device = repository.device
            device?.let {
                ChildProtectionHelper.refreshStates(it.getClientId(), it.getSn())
            }
        }
        deviceUsageState.postValue(type)
        // Runs after the usage fields, so for fields both write, such as hasUsageToday, overLimit,
        // usageSubtitle and textColor, the status values win. postValue also delivers only the
        // last of several posts made before the main thread picks them up.
        applyStatus(type)
    }

    override fun onSettingItemsFetched(
        errorCode: ChildModeErrorCode,
        settingItems: Map<String, SettingItem?>
    ) {
        // The helper hands here only the items of a write that failed. With a toggle pending,
        // the item reverts the switch to the state before the request and reports failure.
        // Otherwise a failed Boolean write shows the state before it, with the failure toast.
        settingItems["duershow://settings/child_protect/time_limit/quick_lock"]?.let { item ->
            val target = pendingLockTarget
            if (target != null) {
                quickLockEnabled.postValue(!target)
                showLockToast(false, target)
                // Clearing here keeps a later success callback from showing a toast for the same
                // toggle.
                pendingLockTarget = null
            } else (item.data as? Boolean)?.let {
                quickLockEnabled.postValue(!it)
                showLockToast(false, it)
            }
        }
    }

    /**
     * Success callback of the cloud request made in toggleQuickLock. The toast names the requested
     * state, and then a usage-status reload is requested for the repository's client and device.
     */
    override fun onComplete() {
        pendingLockTarget?.let {
            showLockToast(true, it)
        }
        pendingLockTarget = null
        loadUsageStatus(repository.clientId, repository.deviceId)
    }

    /**
     * Failure of the cloud request. With a toggle pending, the switch goes back to its earlier
     * state and a failure toast is shown; no reload is requested, and without a pending toggle
     * nothing happens.
     */
    override fun onError(errCode: String?, errMsg: String?) {
        pendingLockTarget?.let {
            quickLockEnabled.postValue(!it)
            showLockToast(false, it)
            pendingLockTarget = null
        }
    }

    /**
     * For cloud locks the answer comes from the payload status string, and for local locks from
     * the helper's quick-lock state for the repository's client and device. typeNone always yields
     * false.
     */
    fun isScreenLocked(
        lockScreenType: Int,
        usageStatus: DeviceUsageStatus?
    ): Boolean {
        if (lockScreenType == typeCloud) {
            return TextUtils.equals(usageStatus?.status, "LOCK")
        }
        if (lockScreenType == typeLocal) {
            return ChildProtectionHelper.isQuickLock(repository.clientId, repository.deviceId)
        }
        return false
    }

    /**
     * Falls back to the not-used texts only when the stored payload has no dailyUsage, so usage
     * texts set by updateFromPayload are not overwritten.
     */
    private fun applyNoDailyUsage() {
        if (payload?.dailyUsage == null) {
            usageTitle.postValue(getStringRes(R.string.childmode_parental_control_today_not_use))
            usageSubtitle.postValue(getStringRes(R.string.childmode_device_not_used_today))
            hasUsageToday.postValue(false)
        }
    }

    /**
     * Shows the remaining quick-lock time in whole hours. The value is cleared when there is no
     * lock info or the time rounds to zero hours.
     */
    private fun refreshQuickLockTime(usageStatus: DeviceUsageStatus?) {
        var hours = 0L
        val quickLockInfo = usageStatus?.quickLockInfo
        if (quickLockInfo == null) {
            quickLockValue.postValue(null)
            return
        }
        quickLockInfo.let { lockInfo ->
            // Rounds up to the next hour once 45 or more minutes remain
            var totalMinutes = lockInfo.durationInSecond / 60
            // Example: 9900 s is 165 min, and 165 % 60 = 45, so it becomes 225 min and 3 hours.
            // 9000 s is 150 min with remainder 30, so 2 hours. 2400 s is 40 min, which gives 0
            // hours, so the value is cleared.
            if (totalMinutes % 60 >= 45) {
                totalMinutes += 60
            }
            hours = totalMinutes / 60
        }
        if (hours > 0) {
            textColor.postValue(-15131355)
            quickLockValue.postValue(hours.toString())
            unitLabel.postValue(getStringRes(R.string.childmode_parental_control_card_hour))
        } else {
            quickLockValue.postValue(null)
        }
    }

    /**
     * Maps the device status to the card's status fields. hasControl is true only when the
     * CircleProvider service exists and canUseParentControl returns true. The locked branch wins
     * when isScreenLocked says so or the status string is LOCK. USING and NOUSE each fill their
     * own fields, and any other status, including a missing one, posts nothing.
     */
    fun applyStatus(lockScreenType: Int) {
        val status = payload?.deviceUsageStatus
        val hasControl = Skeleton.getInstance()
            .generateServiceInstance(CircleProvider::class.java)
            ?.canUseParentControl(null, null) == true

        if (isScreenLocked(lockScreenType, status) || TextUtils.equals(status?.status, "LOCK")) {
            hasUsageToday.postValue(false)
            overLimit.postValue(false)
            actionEnabled.postValue(false)
            quickLockEnabled.postValue(true)
            usageSubtitle.postValue(getStringRes(R.string.childmode_screen_locked))
            applicationIcon.postValue(null)
            applicationName.postValue(null)
            notUsedToday.postValue(true)
            if (hasControl) {
                statusText.postValue(getStringRes(R.string.childmode_lock_screen_control_enabled))
            } else {
                statusText.postValue(getStringRes(R.string.childmode_parental_control_current_not_use))
            }
            // Only the locked branch shows a remaining lock time; the other branches leave
            // quickLockValue as it was.
            refreshQuickLockTime(status)
        } else if (TextUtils.equals(status?.status, "USING")) {
            if (hasControl) {
                notUsedToday.postValue(false)
                actionEnabled.postValue(true)
                quickLockEnabled.postValue(false)
                statusText.postValue(getStringRes(R.string.childmode_currently_use))
                // status is non-null here, because TextUtils.equals with a null status never
                // matches USING.
                applicationIcon.postValue(status!!.applicationIcon)
                applicationName.postValue(status.applicationName)
                unitLabel.postValue(getStringRes(R.string.childmode_parental_control_card_minutes))
            } else {
                notUsedToday.postValue(false)
                actionEnabled.postValue(false)
                quickLockEnabled.postValue(false)
                statusText.postValue(getStringRes(R.string.childmode_parental_control_current_use))
                applicationIcon.postValue(null)
                applicationName.postValue(null)
                unitLabel.postValue(getStringRes(R.string.childmode_parental_control_card_minutes))
            }
            applyNoDailyUsage()
        } else {
            if (TextUtils.equals(status?.status, "NOUSE")) {
                notUsedToday.postValue(false)
                actionEnabled.postValue(false)
                quickLockEnabled.postValue(false)
                statusText.postValue(getStringRes(R.string.childmode_parental_control_current_not_use))
                applicationIcon.postValue(null)
                applicationName.postValue(null)
                unitLabel.postValue(getStringRes(R.string.childmode_parental_control_card_minutes))
                applyNoDailyUsage()
            }
        }
    }

    /**
     * Optimistic toggle: the switch shows lockStatus at once, and pendingLockTarget remembers it
     * until a result callback settles it. A cloud lock with an empty click URL does nothing at
     * all. Any type other than typeCloud, typeNone included, goes through the helper.
     */
    fun toggleQuickLock(lockScreenType: Int, lockStatus: Boolean) {
        if (typeCloud == lockScreenType) {
            val url = payload?.deviceUsageStatus?.quickLockInfo?.clickUrl
            if (!url.isNullOrEmpty()) {
                // The lock state is appended as a lock query parameter, for example lock=true.
                // This instance is the completion callback, so onComplete or onError settles the
                // toggle.
                Skeleton.getInstance()
                    .generateServiceInstance(LantaRixProvider::class.java)
                    .requestDemandWithCallbacks(AudioPlayRequest("$url?lock=$lockStatus", false), this)
                pendingLockTarget = lockStatus
                quickLockEnabled.postValue(lockStatus)
            }
        } else {
            ChildProtectionHelper.setQuickLock(repository.clientId, repository.deviceId, lockStatus)
            pendingLockTarget = lockStatus
            quickLockEnabled.postValue(lockStatus)
        }
    }

    /**
     * Reacts only when the changed URIs include this device's quick-lock key and the lock type
     * resolves to local; the cloud status comes from the stored payload.
     */
    override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
        val quickLockKey = ChildProtectionHelper.getSettingKey(
            clientId,
            deviceId,
            "duershow://settings/child_protect/time_limit/quick_lock"
        )
        if (uriSet.contains(quickLockKey)) {
            val status = payload?.deviceUsageStatus
            val type = resolveLockType(status)
            if (type == typeLocal) {
                applyStatus(typeLocal)
            }
        }
    }

    /**
     * Any settings update, not just quick lock, settles a pending toggle as a success. The reload
     * then uses the ids given here rather than the repository's.
     */
    override fun onSettingsUpdated(
        clientId: String?,
        deviceId: String?,
        settings: Map<String, UpdateResult?>
    ) {
        pendingLockTarget?.let {
            showLockToast(true, it)
        }
        pendingLockTarget = null
        loadUsageStatus(clientId, deviceId)
    }

    override fun onError(errorCode: ChildModeErrorCode) {
    }

    /**
     * A non-empty cloud click URL takes precedence. Otherwise local is chosen only when the app
     * config service and its model report supportQuickLock as true, and a missing service or model
     * gives typeNone.
     */
    fun resolveLockType(
        usageStatus: DeviceUsageStatus?
    ): Int {
        val cloudClickUrl = usageStatus?.quickLockInfo?.clickUrl
        if (!TextUtils.isEmpty(cloudClickUrl)) {
            return typeCloud
        }
        val appConfService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        var isQuickLockEnabled = false
        isQuickLockEnabled = appConfService?.getDidpModel(false)?.value?.clientFeature?.ChildMode?.supportQuickLock == true
        return if (isQuickLockEnabled) {
            typeLocal
        } else typeNone
    }

    fun getStringRes(resId: Int): String {
        // Uses the application context, so strings resolve without any activity.
        return BaseApplication.appContext.getString(resId)
    }

    /**
     * isLockOperating is the requested lock state: true picks the lock texts and false the unlock
     * texts, while success picks between the success and retry texts.
     */
    fun showLockToast(success: Boolean, isLockOperating: Boolean) {
        val resId = if (success) {
            if (isLockOperating) {
                R.string.childmode_one_key_lock_screen_success
            } else {
                R.string.childmode_successfully_unlocked
            }
        } else {
            if (isLockOperating) {
                R.string.childmode_screen_lock_failed_retry
            } else {
                R.string.childmode_unlocking_failed_failed_retry
            }
        }
        SystemUtils.showShortToast(BaseApplication.appContext, resId)
    }

    /**
     * Handed to the repository; this instance reacts only when repository.payloadLive emits.
     */
    fun publishPayload(payload: RenderParentControlPayload) {
        repository.publishPayload(payload)
    }

    /**
     * Callers pass the ids explicitly: onComplete uses the repository's, and onSettingsUpdated
     * uses those from its callback.
     */
    fun loadUsageStatus(clientId: String?, deviceId: String?) {
        repository.loadUsageStatus(clientId, deviceId)
    }

    /**
     * Fires only after this instance has been added to a lifecycle's observers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isForeground = true
    }

    /**
     * Undoes init. Without removal, the forever-observer would keep this ViewModel reachable from
     * the repository after it is cleared, and the helper registration is removed too.
     */
    override fun onCleared() {
        super.onCleared()
        payloadObserver?.let { repository.payloadLive.removeObserver(it) }
        payloadObserver = null
        ChildProtectionHelper.removeView(this)
    }
}
