/*
 * Holds the state behind a home capture screen as LiveData: the selected device, a privacy flag,
 * capture data, a count of new videos and a top banner. Capture data comes from the repository
 * only while privacy is true, because captureInfo is a switchMap over privacy. newVideoCount is
 * derived from captureInfo and a stored oid kept per device serial. Event bus events and device
 * selection write straight into captureInfo. The registrations made in init are undone in
 * onCleared.
 */
package com.baidu.duer.superapp.show.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import capture.CaptureRepository

import app.gateway.GatewayHelper
import app.prefs2.CaptureVideoChangedEvent
import app.util5.PrefsUtils

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent
import com.baidu.duer.superapp.show.api.BannerApi
import com.baidu.duer.superapp.show.api.BannerInfo
import com.baidu.duer.superapp.show.api.GetBannerInfoResult

import io.reactivex.Observable

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import network.Response
import network.ResponseCallback

import io.reactivex.schedulers.Schedulers

class GoHomeAndSeeViewModel : ViewModel() {

    private val repository = CaptureRepository()

    val topBanner = MutableLiveData<BannerInfo?>()

    val privacy = MutableLiveData<Boolean?>()

    /**
     * When privacy is false or null, the switch goes to an empty source, so the repository is no
     * longer followed and that source emits nothing.
     */
    val captureInfo =
        Transformations.switchMap(privacy) { privacy ->
            if (privacy == true) {
                repository.observeCaptureInfo()
            } else {
                MutableLiveData()
            }
        } as MutableLiveData<Triple<CaptureMode, CaptureVideoInfo, Pair<MonitorIntroductionInfo, CaptureVideoInfo>>?>

    private val disposables = CompositeDisposable()

    /**
     * The result is 0 when the mode is "NONE", the list is null or empty, or no oid was stored for
     * this device. Example: with a stored oid of 100 and video oids 105, 103, 99, 110, the count
     * is 2. An oid that is not numeric ends the count. device is read only when captureInfo emits,
     * not at construction.
     */
    val newVideoCount: LiveData<Int> = Transformations.map(captureInfo) {
        val mode = it?.first
        val captureVideoInfo = it?.second
        val deviceId = device.value?.sn
        if (mode?.mode == "NONE" || captureVideoInfo?.data?.videos.isNullOrEmpty()) {
            0
        } else if (!PrefsUtils.hasDefaultPref(BaseApplication.getInstance(), "key_capture_newest_update_video_oid_" + deviceId)) {
            0
        } else {
            val newestViewVideoOid = PrefsUtils.getDefaultPref(BaseApplication.getInstance(), "key_capture_newest_update_video_oid_" + deviceId, -1L)
            // Counts the leading videos whose oid is newer than the last one seen
            captureVideoInfo?.data?.videos?.takeWhile {
                it.oid?.toLongOrNull()?.let { videoIover -> videoIover > newestViewVideoOid } ?: false
            }?.size ?: 0
        }
    }

    val device = MutableLiveData<GeneralDevice?>()
    private val deviceListener = GoHomeAndSeeDeviceListener()

    /**
     * A selected device that is not a GeneralDevice is stored as null. The isRegistered check
     * avoids registering twice.
     */
    init {
        val baseDevice = DeviceConnectionManager.getInstance().selectedDevice
        device.value = baseDevice as? GeneralDevice?
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
    }

    /**
     * Assigning the same value again makes observers fire again. When there is no banner, nothing
     * is done.
     */
    fun notifyTopBannerChanged() {
        if (topBanner.value == null) {
            return
        }
        topBanner.value = topBanner.value
    }

    /**
     * Disposes any banner request still running and undoes the registrations made in init.
     */
    override fun onCleared() {
        disposables.clear()
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        repository.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the mode in the current triple is replaced. The event is ignored when there is no
     * capture data yet or when the event has no mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCaptureModeEvent(event: UpdateCaptureModeEvent) {
        val captureType = captureInfo.value ?: return
        val captureMode = event.mode ?: return
        captureInfo.value = Triple(captureMode, captureType.second, captureType.third)
    }

    /**
     * The banner is emitted only when errorCode is 0 and topBanner is not null. Failures are
     * swallowed, so the old banner stays. postValue works from the io thread.
     */
    fun loadBanner() {
        val disposable = Observable.create<BannerInfo> { emitter ->
            BannerApi.requestBanner(object : ResponseCallback<GatewayResp> {
                override fun onSuccess(response: Response<GatewayResp>) {
                    val result = GatewayHelper.parseResponse(response.data, GetBannerInfoResult::class.java)
                    if (result != null) {
                        if (result.errorCode == 0) {
                            result.topBanner?.let { emitter.onNext(it) }
                        }
                        emitter.onComplete()
                    }
                }

                override fun onFail(code: Int, t: Throwable) {
                    emitter.onError(t)
                }
            })
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                topBanner.postValue(it)
            }, {
                // ignore
            })

        disposables.add(disposable)
    }

    /**
     * With the cache, current data is emitted again. Otherwise privacy is set again, which reruns
     * the switchMap lambda so capture data is fetched anew.
     */
    fun refreshCapture(useCache: Boolean = true) {

        if (captureInfo.value != null && useCache) {
            captureInfo.value = captureInfo.value
        } else {
            privacy.value = privacy.value
        }

    }

    /**
     * Setting the same value does nothing, so this never triggers a reload; use
     * refreshCapture(false) to force one.
     */
    fun setPrivacy(privacy: Boolean) {
        if (this.privacy.value != privacy) {
            this.privacy.value = privacy
        }
    }

    /**
     * Picking the same device again is ignored. Clearing captureInfo drops the old device's data,
     * so newVideoCount becomes 0.
     */
    private inner class GoHomeAndSeeDeviceListener : DefaultDeviceListener() {
        override fun onDeviceSelected(device: BaseDevice?, lastDevice: BaseDevice?, manuallySelected: Boolean) {
            if (device == lastDevice) {
                return
            }
            this@GoHomeAndSeeViewModel.device.value = device as? GeneralDevice?
            captureInfo.value = null
        }
    }

    /**
     * Skips the cache so the changed videos are fetched anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptureVideoChangedEvent(event: CaptureVideoChangedEvent) {
        refreshCapture(false)
    }

    /**
     * modelClass is ignored; this factory always builds a GoHomeAndSeeViewModel.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GoHomeAndSeeViewModel() as T
        }
    }
}
