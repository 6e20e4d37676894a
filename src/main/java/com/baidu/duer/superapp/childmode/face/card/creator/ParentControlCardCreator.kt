/*
 * Builds the parent-control card in a home feed. It binds views from the card layout, gets a
 * ParentalControlViewModel scoped to the host fragment, and turns that model's LiveData values
 * into text, visibility and icon state. The card is its own LifecycleOwner: attaching to the
 * window moves the registry to CREATED and registers observers, resume and pause move it between
 * RESUMED and CREATED, and detaching destroys it and removes the observers. onCreateView must run
 * before attach, because bindViews and initViewModel fill the lateinit fields that every observer
 * touches. Clicks are debounced and need parent-control auth before they open a page, toggle the
 * quick lock or report statistics.
 */
package com.baidu.duer.superapp.childmode.face.card.creator

import app.flutter.FlutterPageRouter
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.adapter.UsageHistoryAdapter
import com.baidu.duer.superapp.childmode.repository.ParentalControlRepository
import com.baidu.duer.superapp.childmode.viewmodel.ParentalControlViewModel
import com.baidu.duer.superapp.childmode.viewmodel.ParentalControlViewModelFactory
import com.baidu.duer.superapp.childmode.widget.NoScrollingLinearLayoutManager
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.bumptech.glide.Glide
import app.util5.PrefsUtils
import member.CircleProvider
import router.UrlRouter
import logging.Logger

/**
 * 家长控制卡片生成器
 */
class ParentControlCardCreator : CompactCardCreator(), LifecycleOwner, View.OnClickListener {

    /**
     * Set in initViewModel. ViewModelProvider keys it by the host fragment, so every creator on
     * the same fragment gets the same instance.
     */
    private lateinit var mViewModel: ParentalControlViewModel
    private lateinit var mIvCheckDetail: View
    private lateinit var mTimeLook: View
    private lateinit var mTvUsageTimePrefix: TextView
    private lateinit var mTvUsageTimeValue: TextView
    private lateinit var mTvUsageTimeTail: TextView
    private lateinit var mTvOvertime: TextView
    private lateinit var mParentalControls: TextView
    private lateinit var mRvUsageHistory: RecyclerView
    private lateinit var mUsageHistoryAdapter: UsageHistoryAdapter
    private lateinit var mCurrentlyPlaceholder: View
    private lateinit var mCurrentlyUsedStatusIcon: View
    private lateinit var mCurrentlyUsedStatusText: TextView
    private lateinit var mCurrentlyUsedLogo: ImageView
    private lateinit var mCurrentlyUsedInfo: TextView
    private lateinit var mOnekeyLockScreen: View
    private lateinit var mOnekeyLockIcon: ImageView
    private lateinit var mOnekeyLockText: TextView
    private lateinit var mLockScreenNewTip: View

    /**
     * Adapter position from the last onBindView. -1 means the card was never bound, and deleteCard
     * then does nothing.
     */
    private var position: Int = -1
    /**
     * Driven by hand from attach/detach and resume/pause. LiveData observers registered with this
     * owner only get values while it is STARTED or RESUMED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * clientId and deviceSn are read once in onCreateView from the current device and stay null
     * when no device is connected.
     */
    private var clientId: String? = null
    private var deviceSn: String? = null
    private var device: BaseDevice? = null
    /**
     * elapsedRealtime of the last tap. It is updated even on ignored taps, so a burst of taps each
     * under 100 ms apart keeps being ignored.
     */
    private var lastClickTime: Long = 0
    /**
     * False until the first onResume. That first resume skips refreshCard, and every later resume
     * reloads the usage status.
     */
    private var hasResumed = false
    /**
     * Loaded from prefs in onCreateView with default true. It is cleared for good by
     * dismissLockScreenNewTip.
     */
    private var showLockNewTip = false

    /**
     * 更新使用时间后缀
     */
    private fun updateUsageTimeTail(text: String?) {
        mTvUsageTimeTail.text = text
    }

    /**
     * 更新使用时间前缀
     */
    private fun updateUsageTimePrefix(text: String?) {
        mTvUsageTimePrefix.text = text
    }

    /**
     * 更新使用时间值
     */
    private fun updateUsageTimeValue(value: Int?) {
        mTvUsageTimeValue.text = value.toString()
    }

    /**
     * 更新超时标签可见性
     */
    private fun updateOvertimeVisibility(visible: Boolean) {
        mTvOvertime.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 更新使用历史列表
     */
    private fun updateUsageHistory(list: List<RenderParentControlPayload.UsageHistoryStructure>) {
        mUsageHistoryAdapter.setData(list)
    }

    /**
     * 更新当前使用状态
     */
    private fun updateCurrentlyUsedStatus(status: String?) {
        mCurrentlyUsedStatusText.text = status
    }

    /**
     * 更新当前使用图标
     */
    private fun updateCurrentlyUsedLogo(logoUrl: String?) {
        // A null URL hides the logo. Otherwise Glide loads the URL into the view, and the request
        // is bound to the view's lifecycle.
        if (logoUrl == null) {
            mCurrentlyUsedLogo.visibility = View.GONE
        } else {
            mCurrentlyUsedLogo.visibility = View.VISIBLE
            Glide.with(mCurrentlyUsedLogo)
                .load(logoUrl)
                .into(mCurrentlyUsedLogo)
        }
    }

    /**
     * 更新当前使用信息
     */
    private fun updateCurrentlyUsedInfo(info: String?) {
        // The placeholder and the info text are mutually exclusive: exactly one of them is visible
        // after each call.
        if (info == null) {
            mCurrentlyPlaceholder.visibility = View.VISIBLE
            mCurrentlyUsedInfo.visibility = View.GONE
        } else {
            mCurrentlyPlaceholder.visibility = View.GONE
            mCurrentlyUsedInfo.visibility = View.VISIBLE
            mCurrentlyUsedInfo.text = info
        }
    }

    /**
     * 更新一键锁屏状态
     */
    private fun updateOnekeyLockState(isLocked: Boolean) {
        // Delegates to setOnekeyLockState, so the observer path and the click path render the lock
        // button the same way.
        setOnekeyLockState(isLocked)
    }

    /**
     * 更新使用时间颜色
     */
    private fun updateUsageTimeColor(color: Int) {
        mTvUsageTimeValue.setTextColor(color)
    }

    /**
     * 更新当前使用图标可见性
     */
    private fun updateCurrentlyUsedIconVisibility(visible: Boolean) {
        mCurrentlyUsedStatusIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 更新时间查看图标可见性
     */
    private fun updateTimeLookVisibility(visible: Boolean) {
        mTimeLook.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 更新使用时间可见性和文本
     */
    private fun updateUsageTimeVisibilityText(visibilityText: String?) {
        // Null and "" are treated alike and hide both value and tail. This writes the same
        // TextView as updateUsageTimeValue, so whichever LiveData emits last decides the text
        // shown. The visibility checks skip redundant setter calls.
        val textEmpty = visibilityText.isNullOrEmpty()
        if (textEmpty) {
            if (mTvUsageTimeValue.visibility != View.GONE) {
                mTvUsageTimeValue.visibility = View.GONE
            }
            if (mTvUsageTimeTail.visibility != View.GONE) {
                mTvUsageTimeTail.visibility = View.GONE
            }
        } else {
            mTvUsageTimeValue.text = visibilityText
            if (mTvUsageTimeValue.visibility != View.VISIBLE) {
                mTvUsageTimeValue.visibility = View.VISIBLE
            }
            if (mTvUsageTimeTail.visibility != View.VISIBLE) {
                mTvUsageTimeTail.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 更新使用时间可见性
     */
    private fun updateUsageTimeVisibility(visible: Boolean) {
        // Shows or hides overtime, tail and value together. Because the overLimit observer also
        // sets the overtime label, the later of the two emissions wins.
        if (visible) {
            mTvOvertime.visibility = View.VISIBLE
            mTvUsageTimeTail.visibility = View.VISIBLE
            mTvUsageTimeValue.visibility = View.VISIBLE
        } else {
            mTvOvertime.visibility = View.GONE
            mTvUsageTimeTail.visibility = View.GONE
            mTvUsageTimeValue.visibility = View.GONE
        }
    }

    /**
     * 更新一键锁屏可见性
     */
    private fun updateOnekeyLockScreen(frontLockRemainTime: Int) {
        // The button is shown only when the remaining time is above typeNone. Only then is the
        // value stored in the tag, which onClick reads back. When the button is hidden, the tag
        // keeps the last value.
        val visibility: Int = if (frontLockRemainTime > mViewModel.typeNone) {
            mOnekeyLockScreen.tag = frontLockRemainTime
            View.VISIBLE
        } else {
            View.GONE
        }
        mOnekeyLockScreen.visibility = visibility
        // While the tip flag is set, the new tip mirrors the lock button's visibility. Otherwise
        // the tip is forced hidden.
        if (showLockNewTip) {
            mLockScreenNewTip.visibility = mOnekeyLockScreen.visibility
        } else {
            if (mLockScreenNewTip.visibility != View.GONE) {
                mLockScreenNewTip.visibility = View.GONE
            }
        }
    }

    /**
     * 更新使用历史可见性
     */
    private fun updateUsageHistoryVisibility(historyVisible: Boolean) {
        // Every auth emission, including the first one delivered on observe, also triggers
        // refreshCard, which reloads usage status.
        if (historyVisible) {
            mRvUsageHistory.visibility = View.VISIBLE
        } else {
            mRvUsageHistory.visibility = View.GONE
        }
        refreshCard()
    }

    /**
     * 设置一键锁屏状态
     */
    fun setOnekeyLockState(isLock: Boolean) {
        // The icon's selected state is the only place the lock state is stored, and isOnekeyLocked
        // reads it back. The label names the opposite action: when the screen is locked, it shows
        // the unlock text.
        mOnekeyLockIcon.isSelected = isLock
        if (isLock) {
            mOnekeyLockText.setText(R.string.childmode_screen_unlock)
        } else {
            mOnekeyLockText.setText(R.string.childmode_quick_screen_lock)
        }
    }

    /**
     * 关闭新锁锁屏提示
     */
    fun dismissLockScreenNewTip() {
        // Only the first call does anything. It persists false, so later onCreateView calls read
        // false and the tip stays hidden.
        if (showLockNewTip) {
            showLockNewTip = false
            mLockScreenNewTip.visibility = View.GONE
            PrefsUtils.putDefaultPref(context, "key_home_lock_screem_new_tip", false)
        }
    }

    /**
     * 观察ViewModel数据变化
     */
    fun observeViewModel() {
        // Called on attach and paired with removeObservers on detach. The CircleProvider auth
        // observer is not in that list, but LiveData drops it when this owner reaches DESTROYED.
        // If the service is null, history visibility is never set from here.
        mViewModel.usageTitle.observe(this) { updateUsageTimePrefix(it) }
        mViewModel.usageMinutes.observe(this) { updateUsageTimeValue(it) }
        mViewModel.hasUsageToday.observe(this) { updateUsageTimeVisibility(it) }
        mViewModel.overLimit.observe(this) { updateOvertimeVisibility(it) }
        mViewModel.usageHistory.observe(this) { updateUsageHistory(it) }
        mViewModel.statusText.observe(this) { updateCurrentlyUsedStatus(it) }
        mViewModel.applicationIcon.observe(this) { updateCurrentlyUsedLogo(it) }
        mViewModel.applicationName.observe(this) { updateCurrentlyUsedInfo(it) }
        mViewModel.quickLockEnabled.observe(this) { updateOnekeyLockState(it) }
        mViewModel.textColor.observe(this) { updateUsageTimeColor(it) }
        mViewModel.actionEnabled.observe(this) { updateCurrentlyUsedIconVisibility(it) }
        mViewModel.notUsedToday.observe(this) { updateTimeLookVisibility(it) }
        mViewModel.unitLabel.observe(this) { updateUsageTimeTail(it) }
        mViewModel.quickLockValue.observe(this) { updateUsageTimeVisibilityText(it) }
        mViewModel.deviceUsageState.observe(this) { updateOnekeyLockScreen(it) }
        Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)?.getAuthLiveData(MemberAuthType.PARENT_CONTROL)
            ?.observe(this) { updateUsageHistoryVisibility(it) }
    }

    override fun layout(): Int { return R.layout.childmode_card_parent_control }

    override fun typeId(): Int { return 12002 }

    /**
     * Stores the position for deleteCard. Only a RenderParentControlPayload reaches the ViewModel;
     * any other item data is ignored.
     */
    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        Logger.tag(TAG).info("onBindView：${pos}")
        position = pos
        val data = itemInfo?.itemData
        if (data is RenderParentControlPayload) {
            mViewModel.publishPayload(data)
        }
    }

    /**
     * Example: with the last tap at 1000 ms and this one at 1080, the gap is 80 ≤ 100, so the tap
     * is ignored and lastClickTime becomes 1080. A tap at 1150 is then ignored too.
     */
    override fun onClick(v: View?) {
        val currentClickTime = SystemClock.elapsedRealtime()
        // 100ms 内的重复点击忽略
        if (currentClickTime - lastClickTime <= 100) {
            this.lastClickTime = currentClickTime
            return
        }
        lastClickTime = currentClickTime
        // Each branch first needs checkParentControlAuth. When that returns false, it has already
        // started an auth request and the tap does nothing more.
        if (v == mIvCheckDetail) {
            if (checkParentControlAuth()) {
                UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=parentControl")
                reportClick("使用报告")
            }
        } else if (v == mParentalControls) {
            if (checkParentControlAuth()) {
                val intent = HashMap<String, Any>()
                // The lookup uses the ids stored at creation. If no device matches, the page opens
                // with an empty parameter map.
                val deviceInfo = DeviceConnectionManager.getInstance().findDevice(clientId, deviceSn)
                if (deviceInfo != null) {
                    intent["clientId"] = deviceInfo.getClientId()
                    intent["deviceId"] = deviceInfo.getSn()
                }
                Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)?.openUrlWithParams(activity, "xiaoduapp://open_local_page?page=ParentSettings", intent)
                reportClick("家长设置")
                HomeStatistics.reportCardClick("家长控制", "xiaoduapp://open_local_page?page=ParentSettings", "家长设置")
                HomeStatistics.reportParentControlPageShown()
            }
        } else if (v == mOnekeyLockScreen) {
            if (checkParentControlAuth()) {
                // Reads the remaining time stored by updateOnekeyLockScreen. The new state is the
                // inverse of the icon's selected state, and the UI flips right after the toggle is
                // handed to the ViewModel.
                val tag = mOnekeyLockScreen.tag as Int
                val isLock = !isOnekeyLocked()
                dismissLockScreenNewTip()
                mViewModel.toggleQuickLock(tag, isLock)
                setOnekeyLockState(isLock)
                reportClick(if (isLock) "一键锁屏" else "一键解锁")
                HomeStatistics.reportCardClick("家长控制", null, if (isLock) "一键锁屏" else "一键解锁")
            }
        }
    }

    override fun onCreateView(rootView: View?) {
        // The device ids must be set before initViewModel, because the repository is built from
        // them. Views and the ViewModel are set up only when rootView is non-null.
        device = DeviceConnectionManager.getInstance().getCurrentDevice()
        if (device != null) {
            clientId = device?.getClientId()
            deviceSn = device?.getSn()
        }
        if (rootView != null) {
            bindViews(rootView)
            initViewModel()
        }
        // Default true, so the lock tip shows until dismissLockScreenNewTip stores false.
        val newTip = PrefsUtils.getDefaultPref(context, "key_home_lock_screem_new_tip", true) as Boolean
        showLockNewTip = newTip
    }

    override fun onPause() {
        super.onPause()
        // PAUSE then STOP brings the registry down to CREATED, which makes the LiveData observers
        // inactive until the next resume.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onResume() {
        super.onResume()
        // START then RESUME makes the observers active, and LiveData then delivers the latest
        // value of each.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        if (hasResumed) {
            refreshCard()
        } else {
            hasResumed = true
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // CREATE comes before the observers are registered. The ViewModel is also added as a
        // lifecycle observer, so it receives this card's events.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        observeViewModel()
        lifecycle.addObserver(mViewModel)
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        // DESTROY makes LiveData drop the observers tied to this owner. Those observers are also
        // removed explicitly, together with the ViewModel's lifecycle observer.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        removeObservers()
        lifecycle.removeObserver(mViewModel)
    }

    /**
     * 绑定视图
     */
    fun bindViews(rootView: View) {
        mIvCheckDetail = rootView.findViewById(R.id.iv_check_detail)
        mTimeLook = rootView.findViewById(R.id.iv_usage_time_look)
        mTvUsageTimePrefix = rootView.findViewById(R.id.tv_usage_time_prefix)
        mTvUsageTimeValue = rootView.findViewById(R.id.tv_usage_time_value)
        mTvUsageTimeTail = rootView.findViewById(R.id.tv_usage_time_tail)
        mTvOvertime = rootView.findViewById(R.id.tv_overtime)
        mParentalControls = rootView.findViewById(R.id.tv_usage_parental_controls)
        // This card is the click listener for the settings text, the detail icon and the lock
        // button, and onClick tells them apart by identity.
        mParentalControls.setOnClickListener(this)
        mRvUsageHistory = rootView.findViewById(R.id.rv_usage_history)
        val linearLayoutManager = NoScrollingLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRvUsageHistory.layoutManager = linearLayoutManager
        mUsageHistoryAdapter = UsageHistoryAdapter("CARD", true)
        mRvUsageHistory.adapter = mUsageHistoryAdapter
        mIvCheckDetail.setOnClickListener(this)
        mCurrentlyPlaceholder = rootView.findViewById(R.id.tv_usage_currently_placeholder)
        mCurrentlyUsedStatusIcon = rootView.findViewById(R.id.tv_usage_currently_used_status_icon)
        mCurrentlyUsedStatusText = rootView.findViewById(R.id.tv_usage_currently_used_status)
        mCurrentlyUsedLogo = rootView.findViewById(R.id.tv_usage_currently_used_logo)
        mCurrentlyUsedInfo = rootView.findViewById(R.id.tv_usage_currently_used_info)
        mOnekeyLockScreen = rootView.findViewById(R.id.ll_usage_onekey_lock_screen)
        mOnekeyLockScreen.setOnClickListener(this)
        mOnekeyLockIcon = rootView.findViewById(R.id.iv_usage_onekey_lock_icon)
        mOnekeyLockText = rootView.findViewById(R.id.tv_usage_onekey_lock_text)
        mLockScreenNewTip = rootView.findViewById(R.id.tv_lock_screen_new_tip)
        // Starts in the unlocked state until quickLockEnabled emits.
        setOnekeyLockState(false)
    }

    /**
     * 初始化ViewModel
     */
    fun initViewModel() {
        Logger.tag(TAG).info("initViewModel")
        // The factory is used only when the fragment has no ParentalControlViewModel yet. After
        // that, the existing instance and its repository ids are reused, even if this card's ids
        // differ.
        mViewModel = ViewModelProvider(fragment, ParentalControlViewModelFactory(ParentalControlRepository(clientId, deviceSn))).get(ParentalControlViewModel::class.java)
    }

    /**
     * 刷新卡片数据
     */
    fun refreshCard() {
        Logger.tag(TAG).info("refreshCard")
        // Passes the ids captured in onCreateView, which may be null when no device was connected.
        mViewModel.loadUsageStatus(clientId, deviceSn)
    }

    /**
     * 移除ViewModel观察者
     */
    fun removeObservers() {
        mViewModel.usageTitle.removeObservers(this)
        mViewModel.usageMinutes.removeObservers(this)
        mViewModel.overLimit.removeObservers(this)
        mViewModel.hasUsageToday.removeObservers(this)
        mViewModel.textColor.removeObservers(this)
        mViewModel.usageHistory.removeObservers(this)
        mViewModel.statusText.removeObservers(this)
        mViewModel.applicationIcon.removeObservers(this)
        mViewModel.applicationName.removeObservers(this)
        mViewModel.quickLockEnabled.removeObservers(this)
        mViewModel.actionEnabled.removeObservers(this)
        mViewModel.notUsedToday.removeObservers(this)
        mViewModel.unitLabel.removeObservers(this)
        mViewModel.quickLockValue.removeObservers(this)
        mViewModel.deviceUsageState.removeObservers(this)
    }

    /**
     * 检查家长控制权限，无权限时申请授权
     * 
     * @return 是否有家长控制权限
     */
    fun checkParentControlAuth(): Boolean {
        // Returns true only when the service exists and allows parent control. Otherwise it asks
        // for auth when the service exists and returns false right away, so the user must tap
        // again after granting.
        val service = Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
        if (service != null && service.canUseParentControl(null, null)) {
            return true
        }
        service?.applyAuth(null, null, MemberAuthType.PARENT_CONTROL)
        return false
    }

    /**
     * 删除卡片
     */
    fun deleteCard() {
        // Skips an unbound card, checks the position against the list size, and logs any exception
        // from the adapter instead of throwing it.
        if (position == -1) {
            return
        }
        try {
            val list = adapter?.getData()
            if (list != null && list.size > position) {
                adapter.remove(position)
            }
        } catch (e: Exception) {
            Logger.tag(TAG).error("deleteCard fail")
        }
    }

    /**
     * 统计点击事件
     */
    fun reportClick(str: String) {
        // Records the click under the parent-control category, with the action label passed as
        // ext0.
        StatisticsUtil.onEvent("evnonex://appserver/parent_control/HomeCardItemClicked", null, hashMapOf(Pair("XCategory", "家长控制"), Pair("ext0", str)))
    }

    /**
     * Returns the manually driven registry, so the LiveData and the ViewModel observers follow
     * this card's attach and resume events.
     */
    override fun getLifecycle(): Lifecycle { return this.lifecycleRegistry }

    /** 是否一键上锁 */
    fun isOnekeyLocked(): Boolean = mOnekeyLockIcon.isSelected

    /** 首次展示新增提示 */
    fun isShowLockNewTip(): Boolean = this.showLockNewTip

    fun setShowLockNewTip(isShowLockNewTip: Boolean) { this.showLockNewTip = isShowLockNewTip }

    fun getLastClickTime(): Long { return this.lastClickTime }

    fun setLastClickTime(lastClickTime: Long) { this.lastClickTime = lastClickTime }

    companion object {
        const val TAG = "ParentControlCardCreator"
    }
}
