/*
 * Shows and edits one device's capture settings, identified by the client_id and device_id intent
 * extras. onCreate binds the views and then calls loadCaptureMode, which fetches a CaptureMode off
 * the main thread, stores it in mCaptureMode and mLookBackInfo, and redraws everything through
 * refreshViews. Toggles reach onCheckedChanged, clicks reach onClick, and time ranges picked in
 * CaptureTimeSelectDialog come back as a CaptureSettingEvent over EventBus. Each of these handlers
 * changes the stored model in place, hands it or a look-back payload to
 * CaptureHelper.pushCaptureMode, and then redraws from the model. initView must run before any
 * refresh, because refreshViews writes to the lateinit views.
 */
package com.baidu.duer.superapp.capture.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.dlp.SetCaptureModePayload
import com.baidu.duer.superapp.capture.event.CaptureSettingEvent
import com.baidu.duer.superapp.capture.widget.CaptureTimeSelectDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent
import com.bumptech.glide.Glide
import io.reactivex.Observable
import com.baidu.android.skeleton.card.base.recyclerview.Retryable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import app.util5.SystemUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger
import io.reactivex.schedulers.Schedulers

/**
 * 拍照监测设置页面
 */
@Route(path = "/capture/CaptureSettingActivity")
class CaptureSettingActivity : CommonTitleActivity(), Retryable, SettingSecondaryItemView.OnCheckedChangeListener, View.OnClickListener {

    private lateinit var mBuyVipBannerLayout: ConstraintLayout
    private lateinit var mBuyVipBannerView: ImageView
    private lateinit var mVipInfoLayout: ConstraintLayout
    private lateinit var mVipInfoBgView: ImageView
    private lateinit var mVipGoodsNameView: TextView
    private lateinit var mVipExpireTimeView: TextView
    private lateinit var mVipPayView: TextView
    private lateinit var mVipDaysView: TextView
    private lateinit var mVipCapacityView: TextView
    private lateinit var mVipCapacityUnitView: TextView
    private lateinit var mSettingLayout: LinearLayout
    private lateinit var mSettingContainerLayout: LinearLayout
    private lateinit var mCaptureOpenItem: SettingSecondaryItemView
    private lateinit var mCaptureDurationLayout: LinearLayout
    private lateinit var mCaptureDurationTextView: TextView
    /**
     * These three are created in refreshViews only when the fetched allowModes contains the
     * matching code, so they stay null when the device does not offer that mode; every use is
     * null-safe for this reason.
     */
    private var mModeAllItem: SettingSecondaryItemView? = null
    private var mModeChildrenItem: SettingSecondaryItemView? = null
    private var mModePetItem: SettingSecondaryItemView? = null
    private lateinit var mCapturePushLayout: LinearLayout
    private lateinit var mMonitorOpenItem: SettingSecondaryItemView
    private lateinit var mMonitorRestScreenItem: SettingSecondaryItemView
    private lateinit var mMonitorDurationLayout: LinearLayout
    private lateinit var mMonitorDurationTextView: TextView
    private lateinit var mHelpItem: SettingSecondaryItemView
    private lateinit var mPushItem: SettingSecondaryItemView
    private lateinit var mLoadingWidget: CommonLoadingWidget
    /**
     * Assigned in onCreate. If either extra is missing the activity finishes before initView runs,
     * so neither id is ever read unset.
     */
    private lateinit var mClientId: String
    private lateinit var mDeviceId: String
    /**
     * Stays null until the first successful fetch. Every handler reaches it through ?., so taps
     * made before the load finishes leave no model to change.
     */
    private var mCaptureMode: CaptureMode? = null
    /**
     * Set from mCaptureMode.lookBackInfo at load time, and kept in step by hand in
     * onCheckedChanged and onCaptureSettingEvent. The monitor time dialog is seeded from this
     * reference, not from mCaptureMode.
     */
    private var mLookBackInfo: CaptureMode.LookBackInfo? = null
    /**
     * Holds the fetch and push-toggle subscriptions so that onDestroy can dispose them together.
     */
    private var mDisposables: CompositeDisposable? = null

    companion object {
        const val TAG = "CaptureSettingActivity"
        /**
         * CAPTURE_TYPE and MONITOR_TYPE are passed into CaptureTimeSelectDialog and matched again
         * in onCaptureSettingEvent to decide which time range a returned event updates.
         */
        const val CAPTURE_TYPE = "CAPTURE"
        const val MONITOR_TYPE = "MONITOR"
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.capture_setting_activity_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, hence the guard. Because
        // onCaptureSettingEvent is sticky, an already posted CaptureSettingEvent is delivered as
        // soon as this register call runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.capture_setting_activity_layout)
        //c0201205004 进入拍照监测设置页
        StatisticsUtil.onEvent("c0201205004")

        try {
            // The !! turns a missing extra into an exception, and the catch block finishes the
            // activity. The return stops initView and loadCaptureMode from running against unset
            // ids.
            mClientId = intent.getStringExtra("client_id")!!
            mDeviceId = intent.getStringExtra("device_id")!!
        } catch (e: Exception) {
            Logger.e("CaptureSettingActivity:: no client_id or device_id")
            finish()
            return
        }

        initView()

        mDisposables = CompositeDisposable()

        loadCaptureMode(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Disposing cancels a fetch still in flight; the isDisposed checks inside the create
        // blocks then drop its result.
        mDisposables?.dispose()
    }

    /**
     * 加载配置信息
     *
     * @param showLoading 是否显示loading状态
     */
    private fun loadCaptureMode(showLoading: Boolean) {
        mLoadingWidget.setState(0)
        // When showLoading is false, the widget is neither reset nor switched to its error state,
        // so a failed reload stays silent.
        if (showLoading) {
            mLoadingWidget.reset()
        }
        // fetchCaptureMode runs on the io scheduler. A null result is turned into an error so that
        // the failure branch handles it.
        val disposable = Observable.create<CaptureMode> { emitter ->
            val captureMode = CaptureHelper.fetchCaptureMode(mClientId, mDeviceId)
            // The activity may be destroyed while the blocking fetch runs; in that case nothing is
            // emitted.
            if (emitter.isDisposed) {
                return@create
            }
            if (captureMode != null) {
                emitter.onNext(captureMode)
                emitter.onComplete()
            } else {
                emitter.onError(RuntimeException("Get capture mode error"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    // Serializing to JSON is only for the debug log, so a failure here is caught
                    // and does not stop the model update below.
                    val json = JSON.toJSONString(it)
                    Logger.tag(TAG).debug(json)
                } catch (e: java.lang.Exception) {
                    Logger.tag(TAG).debug("parse mCaptureMode error:: " + e.message)
                }
                mCaptureMode = it
                // mLookBackInfo points at the same object as the freshly fetched mode's
                // lookBackInfo.
                mLookBackInfo = mCaptureMode!!.lookBackInfo

                if (showLoading) {
                    mLoadingWidget.onSuccess()
                }
                // The redraw happens first, and then a mode that is exactly "CHILD_ONLY" triggers
                // the privacy dialog. If the user denies it, resetChildOnlyToAll changes the mode
                // to "ALL".
                refreshViews()
                //如果是仅儿童模式需弹二次授权
                checkChildOnlyPrivacy()
            }, {
                if (showLoading) {
                    mLoadingWidget.notifyStateChanged(1)
                }
            })
        mDisposables?.add(disposable)
    }

    /**
     * 仅儿童模式时重置为全部模式
     */
    private fun resetChildOnlyToAll() {
        // The comparison is exact, so a combined mode such as "ALL,CHILD_ONLY" is left unchanged.
        if (mCaptureMode?.mode == "CHILD_ONLY") {
            mCaptureMode?.mode = "ALL"
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, mCaptureMode, null, null)
            refreshViews()
        }
    }

    /**
     * 更新App推送状态
     */
    private fun updateAppPush(enable: Boolean) {
        // setPushEnabled runs on the io scheduler. Its Boolean result is emitted but never used,
        // and the empty error handler only keeps RxJava from raising an unhandled-error exception.
        val disposable = Observable.create<Boolean> { emitter ->
            val result = CaptureHelper.setPushEnabled(mClientId, mDeviceId, enable)
            if (emitter.isDisposed) {
                return@create
            }
            emitter.onNext(result)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {

            })
        mDisposables?.add(disposable)
    }


    /**
     * 检测儿童模式隐私协议
     */
    private fun checkChildOnlyPrivacy() {
        // Called after every successful load. It reacts only when the whole mode string is
        // "CHILD_ONLY".
        val mode = mCaptureMode?.mode
        if (mode == "CHILD_ONLY") {
            ChildPrivacyHelper.getInstance().showPrivacyDialog(this, object : ChildPrivacyHelper.ChildPrivacyCallback {
                override fun onGranted() {

                }

                override fun onDenied() {
                    resetChildOnlyToAll()
                }

                override fun onAlreadyAllowed() {
                }
            })
        }
    }

    override fun onCheckedChanged(
        buttonView: SettingSecondaryItemView?,
        isChecked: Boolean
    ) {
        // changed decides whether the view is redrawn at the end. Only the capture master-switch
        // branch can set it to false.
        var changed = true
        // Runs on every toggle before any branch, for the mode, time and look-back controls listed
        // here.
        CaptureHelper.disableViewsBriefly(
            mCaptureOpenItem,
            mModeAllItem,
            mModeChildrenItem,
            mModePetItem,
            mCaptureDurationLayout,
            mMonitorDurationLayout,
            mMonitorRestScreenItem
        )

        // Master switch example: switching on while PrivacyFunctionForbidManager reports forbidden
        // sets the mode to "NONE", unchecks the switch and leaves changed false, so nothing is
        // pushed or redrawn. Switching on otherwise replaces any earlier mode choice with "ALL",
        // and switching off sets "NONE".
        if (buttonView == mCaptureOpenItem) {
            // 功能被禁用时不下发配置，也不刷新
            changed = false
            val isOpen = isChecked
            if (isOpen) {
                val isForbid = PrivacyFunctionForbidManager.getInstance().isForbidden
                if (isForbid) {
                    mCaptureMode?.mode = "NONE"
                    mCaptureOpenItem.setChecked(false)
                } else {
                    mCaptureMode?.mode = "ALL"
                    changed = true
                }
            } else {
                mCaptureMode?.mode = "NONE"
                changed = true
            }

            //c0201205008 点击拍照监测开关
            StatisticsUtil.onEventValue("c0201205008", if (isChecked) "开启" else "关闭")
            if (changed) {
                CaptureHelper.pushCaptureMode(mClientId, mDeviceId, mCaptureMode, null, null)
            }

        } else if (buttonView == mMonitorOpenItem) {
            // Both references are updated because mLookBackInfo may no longer be the same object
            // as mCaptureMode.lookBackInfo after an update event. Only a LookBackInfo payload is
            // pushed, with the mode argument left null.
            if (isChecked) {
                mCaptureMode?.lookBackInfo?.isSwitchOn = true
                mLookBackInfo?.isSwitchOn = true
            } else {
                mCaptureMode?.lookBackInfo?.isSwitchOn = false
                mLookBackInfo?.isSwitchOn = false
            }
            val lookBackInfo = SetCaptureModePayload.LookBackInfo()
            lookBackInfo.isSwitchOn = isChecked
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, null, lookBackInfo, null)
        } else if (buttonView == mModeAllItem || buttonView == mModeChildrenItem || buttonView == mModePetItem) {

            // The children mode is gated by the child privacy grant. If it is not yet allowed, the
            // dialog is shown and the method returns before any push or redraw. onGranted
            // re-enters this method with isChecked true, and onDenied unchecks the item.
            if (buttonView == mModeChildrenItem) {
                if (!ChildPrivacyHelper.getInstance().isAllowed()) {
                    ChildPrivacyHelper.getInstance().showPrivacyDialog(this, object : ChildPrivacyHelper.ChildPrivacyCallback {
                        override fun onGranted() {
                            onCheckedChanged(buttonView, true);
                        }

                        override fun onDenied() {
                            mModeChildrenItem?.setChecked(false)
                        }

                        override fun onAlreadyAllowed() {
                        }

                    })
                    return
                }
            }

            // Multi-select builds the mode from the checked state of all items, in the order ALL,
            // CHILD_ONLY, PET. For example, All and Pet checked gives "ALL,PET". If all three
            // exist and are unchecked, a toast is shown and the mode stays as it was. The push and
            // redraw below still run, and refreshViews then re-checks the items from the unchanged
            // mode.
            val allowMultiModes = mCaptureMode?.suportCaptureModes?.allowMultiModes ?: false
            if (allowMultiModes) {
                val allItem: SettingSecondaryItemView? = mModeAllItem
                val childrenItem: SettingSecondaryItemView? = mModeChildrenItem
                val petItem: SettingSecondaryItemView? = mModePetItem
                if (allItem != null && !allItem.isChecked() && childrenItem != null && !childrenItem.isChecked() && petItem != null && !petItem.isChecked()) {
                    SystemUtils.showShortToast(this, R.string.capture_guide_at_least_select_one)
                } else {
                    val modeList = ArrayList<String>()
                    if (allItem != null && allItem.isChecked()) {
                        modeList.add("ALL")
                    }
                    if (childrenItem != null && childrenItem.isChecked()) {
                        modeList.add("CHILD_ONLY")
                    }
                    if (petItem != null && petItem.isChecked()) {
                        modeList.add("PET")
                    }
                    if (modeList.isNotEmpty()) {
                        mCaptureMode?.mode = modeList.joinToString(",")
                    }
                }
            } else {
                // Single-select takes the mode from which item fired, not from isChecked.
                when (buttonView) {
                    mModeAllItem -> {
                        mCaptureMode?.mode = "ALL"
                    }
                    mModeChildrenItem -> {
                        mCaptureMode?.mode = "CHILD_ONLY"
                    }
                    mModePetItem -> {
                        mCaptureMode?.mode = "PET"
                    }
                }
            }
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, mCaptureMode, null, null)
        } else if (buttonView == mMonitorRestScreenItem) {
            mCaptureMode?.lookBackInfo?.isRecordedWhenLockedScreen = isChecked
            mLookBackInfo?.isRecordedWhenLockedScreen = isChecked
            val lookBackInfo = SetCaptureModePayload.LookBackInfo()
            lookBackInfo.isRecordedWhenLockedScreen = isChecked
            lookBackInfo.isSwitchOn = true
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, null, lookBackInfo, null)
        } else if (buttonView == mPushItem) {
            // The push flag goes out twice: once through setPushEnabled and once inside the full
            // mode pushed next.
            mCaptureMode?.isAppPush = isChecked
            updateAppPush(isChecked)
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, mCaptureMode, null, null)
        }
        if (changed) {
            refreshViews()
        }
    }

    /**
     * Rebuilds every visible state from mCaptureMode and does nothing while it is null. Mode items
     * are only ever added here, never removed.
     */
    private fun refreshViews() {
        mCaptureMode?.apply {
            val allowMultiModes = suportCaptureModes?.allowMultiModes ?: false
            // The code adds the All item for 4, the Children item for 2 and the Pet item for 8.
            // Each item is created once, with checkbox or radio style fixed by allowMultiModes at
            // that moment.
            val allowModes = suportCaptureModes?.allowModes?.map { i -> i.mode }?.toIntArray()
            allowModes?.let { hasModes ->
                if (mModeAllItem == null && hasModes.contains(4)) {
                    mModeAllItem = createModeItem(
                        allowMultiModes, this@CaptureSettingActivity,
                        R.string.capture_setting_activity_mode_all_title, R.string.capture_setting_activity_mode_all_desc
                    )
                    mModeAllItem?.setOnCheckedChangeListener(this@CaptureSettingActivity)
                }
                if (mModeChildrenItem == null && hasModes.contains(2)) {
                    mModeChildrenItem = createModeItem(
                        allowMultiModes, this@CaptureSettingActivity,
                        R.string.capture_setting_activity_mode_children_title, R.string.capture_setting_activity_mode_children_desc
                    )
                    mModeChildrenItem?.setOnCheckedChangeListener(this@CaptureSettingActivity)
                }
                if (mModePetItem == null && hasModes.contains(8)) {
                    mModePetItem = createModeItem(
                        allowMultiModes,
                        this@CaptureSettingActivity,
                        R.string.capture_setting_activity_mode_pet_title,
                        R.string.capture_setting_activity_mode_pet_desc
                    )
                    mModePetItem?.setOnCheckedChangeListener(this@CaptureSettingActivity)
                }
            }

            //回看设置的VIP图标
            val vipIcon = vipInfo?.lookBackSettingVipIcon
            if (vipIcon != null) {
                // A new ImageView is built and loaded by Glide on every refresh in which the icon
                // URL is present.
                mMonitorOpenItem.setTipView(ImageView(this@CaptureSettingActivity).also { Glide.with(applicationContext).load(vipIcon).into(it) })
            }

            mode?.let {
                // The mode is split on commas into a set. If "NONE" appears anywhere, the setting,
                // duration and push sections are hidden and the master switch is unchecked.
                // Otherwise, "ALL,PET", for example, checks All and Pet and unchecks Children.
                val modeSet = it.split(",").toHashSet()
                if (modeSet.contains("NONE")) {
                    mSettingLayout.visibility = View.GONE
                    mCaptureDurationLayout.visibility = View.GONE
                    mCapturePushLayout.visibility = View.GONE
                    mCaptureOpenItem.setChecked(false)
                } else {
                    mSettingLayout.visibility = View.VISIBLE
                    mCaptureDurationLayout.visibility = View.VISIBLE
                    mCapturePushLayout.visibility = View.VISIBLE
                    mCaptureOpenItem.setChecked(true)
                }
                mModeAllItem?.setChecked(modeSet.contains("ALL"))
                mModeChildrenItem?.setChecked(modeSet.contains("CHILD_ONLY"))
                mModePetItem?.setChecked(modeSet.contains("PET"))
            }

            val startTime = startTime
            val endTime = endTime

            // Times are compared as strings, so this depends on a fixed-width format. A missing
            // time, equal times, or exactly "00:00:00" to "24:00:00" shows the default label. A
            // start later than the end, such as "22:00:00" and "07:00:00", is shown as start, then
            // "-次日", then end.
            mCaptureDurationTextView.text = if (startTime == null || endTime == null) {
                resources.getString(R.string.capture_setting_capture_time)
            } else {
                if (startTime < endTime) {
                    if (TextUtils.equals(startTime, "00:00:00") && TextUtils.equals(endTime, "24:00:00")) {
                        resources.getString(R.string.capture_setting_capture_time)
                    } else {
                        CaptureHelper.formatHourMinute(startTime) + "-" + CaptureHelper.formatHourMinute(
                            endTime
                        )
                    }
                } else if (startTime == endTime) {
                    resources.getString(R.string.capture_setting_capture_time)
                } else {
                    CaptureHelper.formatHourMinute(startTime) + "-次日" + CaptureHelper.formatHourMinute(endTime)
                }
            }
            mPushItem.setChecked(isAppPush)

            //支持VIP
            if (isSupportVip) {
                // The info card is filled from mCaptureMode.vipInfo, and the purchase banner is
                // hidden.
                if (vipInfo != null && vipInfo?.isVip!!) {
                    // 是VIP (隐藏开通VIP，显示VIP信息)
                    mVipInfoLayout.visibility = View.VISIBLE
                    mBuyVipBannerLayout.visibility = View.GONE

                    mCaptureMode?.vipInfo?.apply {
                        Glide.with(applicationContext).load(banner).into(mVipInfoBgView)
                        mVipGoodsNameView.text = goodsName
                        mVipExpireTimeView.text = expiredMessage
                        mVipDaysView.text = serviceRemainingDays.toString()
                        // capacityUsed from 0 to 999 is shown in MB. From 1000 up it is divided by
                        // 1000 and shown in GB with up to two decimals; for example, 1536 gives
                        // "1.54". Negative values show "0" MB.
                        if (this.capacityUsed in 0..999) {
                            mVipCapacityView.text = this.capacityUsed.toString()
                            mVipCapacityUnitView.text = resources.getString(R.string.capture_setting_vip_capacity_unit_MB)
                        } else if (this.capacityUsed in 1000..2147483647) {
                            try {
                                val df = DecimalFormat("#.##")
                                mVipCapacityView.text = df.format(this.capacityUsed.toFloat() / 1000)
                                mVipCapacityUnitView.text = resources.getString(R.string.capture_setting_vip_capacity_unit_GB)
                            } catch (e: Exception) {
                                Logger.tag(TAG).warn("vipInfo.capacityUsed wrong format")
                            }
                        } else {
                            mVipCapacityView.text = "0"
                            mVipCapacityUnitView.text = resources.getString(R.string.capture_setting_vip_capacity_unit_MB)
                        }
                    }
                } else {
                    // 不是VIP (显示开通VIP，隐藏VIP信息)
                    mVipInfoLayout.visibility = View.GONE
                    mBuyVipBannerLayout.visibility = View.VISIBLE
                    // This statistics event fires on every refresh that reaches the non-VIP
                    // branch, not only once per visit.
                    StatisticsUtil.onEvent("c0201202018")
                    Glide.with(applicationContext).load(vipInfo?.banner).into(mBuyVipBannerView)
                }
            } else {
                // 不支持VIP (隐藏开通VIP，隐藏VIP信息)
                mBuyVipBannerLayout.visibility = View.GONE
                mVipInfoLayout.visibility = View.GONE
            }

            // 拍照回看功能
            if (lookBackInfo == null) {
                // 无回看信息时不可用
                mMonitorOpenItem.setAvailable(false)
                mMonitorOpenItem.isClickable = true // 点击时提示不支持
                mMonitorRestScreenItem.visibility = View.GONE
                mMonitorDurationLayout.visibility = View.GONE
            }

            lookBackInfo?.apply {
                if (isForbidden) {
                    // 屏蔽
                    mMonitorOpenItem.setAvailable(false)
                    mMonitorOpenItem.isClickable = true // 点击时提示不支持
                    mMonitorRestScreenItem.visibility = View.GONE
                    mMonitorDurationLayout.visibility = View.GONE
                } else {
                    mMonitorOpenItem.setChecked(isSwitchOn)
                    mMonitorRestScreenItem.setChecked(isRecordedWhenLockedScreen)
                    if (isSwitchOn) {
                        // 回看开关开启
                        mMonitorRestScreenItem.visibility = View.VISIBLE
                        mMonitorDurationLayout.visibility = View.VISIBLE
                        // Follows the same string comparison as the capture label, except that
                        // there is no special case for the full "00:00:00" to "24:00:00" day.
                        mMonitorDurationTextView.text = if (startTime == null || endTime == null) {
                            resources.getString(R.string.capture_setting_monitor_time)
                        } else {
                            if (startTime!! < endTime!!) {
                                CaptureHelper.formatHourMinute(startTime!!) + "-" + CaptureHelper.formatHourMinute(endTime!!)
                            } else if (startTime == endTime) {
                                resources.getString(R.string.capture_setting_monitor_time)
                            } else {
                                CaptureHelper.formatHourMinute(startTime!!) + "-次日" + CaptureHelper.formatHourMinute(endTime!!)
                            }
                        }
                    } else {
                        // 回看开关未开启
                        mMonitorRestScreenItem.visibility = View.GONE
                        mMonitorDurationLayout.visibility = View.GONE
                    }
                }
            }
        }

    }

    fun initView() {
        mBuyVipBannerLayout = findViewById(R.id.cl_buy_vip_banner)
        mBuyVipBannerView = findViewById(R.id.iv_buy_vip_banner)
        mVipInfoLayout = findViewById(R.id.cl_vip_info)
        mVipInfoBgView = findViewById(R.id.iv_vip_info_bg)
        mVipGoodsNameView = findViewById(R.id.tv_vip_title)
        mVipExpireTimeView = findViewById(R.id.tv_vip_expire_time)
        mVipPayView = findViewById(R.id.tv_vip_pay)
        mVipDaysView = findViewById(R.id.tv_vip_days)
        mVipCapacityView = findViewById(R.id.tv_vip_capacity)
        mVipCapacityUnitView = findViewById(R.id.tv_vip_capacity_unit)
        mSettingLayout = findViewById(R.id.layout_setting)
        mSettingContainerLayout = findViewById(R.id.layout_setting_container)
        mCaptureOpenItem = findViewById(R.id.item_open)
        mCaptureDurationLayout = findViewById(R.id.ll_capture_time)
        mCaptureDurationTextView = findViewById(R.id.tv_capture_time)
        mCapturePushLayout = findViewById(R.id.ll_capture_push_layout)
        mMonitorOpenItem = findViewById(R.id.item_monitor_open)
        mMonitorRestScreenItem = findViewById(R.id.item_rest_screen)
        mMonitorDurationLayout = findViewById(R.id.ll_monitor_time)
        mMonitorDurationTextView = findViewById(R.id.tv_monitor_time)
        mHelpItem = findViewById(R.id.item_help)
        mPushItem = findViewById(R.id.item_push)

        mBuyVipBannerLayout.setOnClickListener(this)
        mVipPayView.setOnClickListener(this)
        mCaptureOpenItem.setOnCheckedChangeListener(this)
        mMonitorRestScreenItem.setOnCheckedChangeListener(this)
        mMonitorOpenItem.setOnCheckedChangeListener(this)
        // The monitor switch has both a checked listener and a click listener, so taps on it still
        // reach onClick while it is unavailable.
        mMonitorOpenItem.setOnClickListener(this)
        mCaptureDurationLayout.setOnClickListener(this)
        mMonitorDurationLayout.setOnClickListener(this)
        mHelpItem.setOnClickListener(this)
        mPushItem.setOnCheckedChangeListener(this)

        mLoadingWidget = findViewById(R.id.loading_widget)
        // The loading widget calls retry(), which reloads with the loading state shown.
        mLoadingWidget.setRetryable(this)
        //修改提示内容的宽度，和开关项描述的宽度保持一致
        window.decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Runs once, before the first draw. It copies the width of the master switch's
            // description text onto both time-description labels, then removes itself. Returning
            // false cancels this draw pass so that the next pass uses the new widths.
            override fun onPreDraw(): Boolean {
                val width = mCaptureOpenItem.findViewById<TextView>(R.id.tv_description).width
                findViewById<TextView>(R.id.tv_capture_time_desc).apply {
                    val layoutParams = layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = width
                    setLayoutParams(layoutParams)
                }
                findViewById<TextView>(R.id.tv_monitor_time_desc).apply {
                    val layoutParams = layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = width
                    setLayoutParams(layoutParams)
                }
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }


    override fun onClick(v: View?) {
        if (v == mHelpItem) {
            // 疑问与解答
            val intent = Intent(this, CaptureHelpActivity::class.java)
            startActivity(intent)
        } else if (v == mBuyVipBannerLayout) {
            // 购买VIP
            CaptureHelper.openVipPurchase()

            StatisticsUtil.onEvent("c0201202019")
        } else if (v == mVipPayView) {
            CaptureHelper.openVipPurchase()
        } else if (v == mCaptureDurationLayout) {
            // The capture dialog is seeded from the model's current times and is not opened while
            // the model is null.
            mCaptureMode?.apply {
                var dialog = CaptureTimeSelectDialog.newInstance(
                    CAPTURE_TYPE,
                    startTime, endTime
                )
                dialog.show(supportFragmentManager, "add")
            }
        } else if (v == mMonitorDurationLayout) {
            // The monitor dialog is seeded from mLookBackInfo rather than from
            // mCaptureMode.lookBackInfo.
            mLookBackInfo?.apply {
                var dialog = CaptureTimeSelectDialog.newInstance(
                    MONITOR_TYPE,
                    startTime, endTime
                )
                dialog.show(supportFragmentManager, "add")
            }
        } else if (v == mMonitorOpenItem) {
            // forbidden is null when there is no model or no look-back info, and that case shows
            // the same toast as a forbidden feature.
            val forbidden = mCaptureMode?.lookBackInfo?.isForbidden
            // 无回看信息或被屏蔽时提示不支持
            if (forbidden == null || forbidden) {
                SystemUtils.showShortToast(this, resources.getString(R.string.capture_monitor_not_support))
            }
        }
    }

    /**
     * 处理时间段设置事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCaptureSettingEvent(event: CaptureSettingEvent) {
        // For CAPTURE, the times are written into the model and the whole mode is pushed. For
        // MONITOR, both look-back references are updated and a payload is pushed with the switch
        // on and only the non-null times set. The view is redrawn in either case, even for an
        // unknown type.
        val type = event.type
        if (CAPTURE_TYPE == type) {
            mCaptureMode?.let {
                it.startTime = event.startTime
                it.endTime = event.endTime
            }
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, mCaptureMode, null, null)
        } else if (MONITOR_TYPE == type) {
            mCaptureMode?.lookBackInfo?.let { lookBackInfo ->
                lookBackInfo.startTime = event.startTime
                lookBackInfo.endTime = event.endTime
            }
            mLookBackInfo?.let {
                it.startTime = event.startTime
                it.endTime = event.endTime
            }
            val lookBackInfo = SetCaptureModePayload.LookBackInfo()
            lookBackInfo.isSwitchOn = true
            event.startTime?.let {
                lookBackInfo.startTime = it
            }
            event.endTime?.let {
                lookBackInfo.endTime = it
            }
            CaptureHelper.pushCaptureMode(mClientId, mDeviceId, null, lookBackInfo, null);
        }
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCaptureModeEvent(event: UpdateCaptureModeEvent) {
        // The model is replaced outright, and a null event mode makes refreshViews a no-op.
        // mLookBackInfo keeps its old object when the new mode has no look-back info. Existing
        // mode items are reused, not rebuilt.
        mCaptureMode = event.mode
        mCaptureMode?.let {
            if (it.lookBackInfo != null) {
                mLookBackInfo = it.lookBackInfo
            }
        }
        refreshViews()
    }

    /**
     * Builds a checkbox item when multiSelect is true and a radio item otherwise, then appends it
     * full-width to mSettingContainerLayout, so items appear in the order they are created.
     */
    private fun createModeItem(
        multiSelect: Boolean,
        activity: CaptureSettingActivity,
        titleRes: Int,
        descRes: Int
    ): SettingSecondaryItemView {
        return SettingSecondaryItemView(
            activity,
            if (multiSelect) SettingSecondaryItemView.Type.RECT_CHECK_BOX else SettingSecondaryItemView.Type.RADIO
        ).apply {
            setDividerShow(true)
            setTitle(titleRes)
            setDescription(descRes)
            activity.mSettingContainerLayout.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun retry() {
        loadCaptureMode(true)
    }
}
