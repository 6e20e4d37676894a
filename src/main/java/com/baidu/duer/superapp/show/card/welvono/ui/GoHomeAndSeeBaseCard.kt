/*
 * Runs the home-see card. A WelvoNoCardViewModel shared by the whole activity feeds the card
 * through LiveData, and each change switches between the status view, the video view, the observer
 * avatars and the fallback layout. onCreateView binds the views and fetches the view model.
 * Attaching to the window moves the card's own lifecycle to CREATED, subscribes the observers and
 * registers with EventBus; onResume and onPause then make the observers active or inactive, and
 * detaching destroys the lifecycle and unregisters. Callbacks from the state and control views
 * arrive through the MenuActions overrides, which map to view model actions or navigation, and
 * subclasses hook in through onConnectStateUpdated and onPrivacyAuthChanged.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import app.card2.CompactCardCreator
import app.config8.IntHolder
import app.device3.UploadLogDialog
import app.menu.MenuActions
import app.util5.SystemUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleUserJoinDao
import com.baidu.duer.superapp.member.data.UserDao
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.card.welvono.utilities.ConnectState
import com.baidu.duer.superapp.show.card.welvono.viewmodel.WelvoNoCardViewModel
import com.baidu.duer.superapp.show.data.ConfigGoHomeAndSeeInfo
import com.obvovik.open.video.RtcVideoView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import router.Router2
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2
import io.reactivex.schedulers.Schedulers
import stats.report.TraceStatistics

/**
 * The card is its own LifecycleOwner, so the LiveData observers follow the card's attach, resume
 * and pause calls rather than the host activity's lifecycle.
 */
abstract class GoHomeAndSeeBaseCard : CompactCardCreator(), LifecycleOwner, View.OnClickListener, MenuActions {
    private val TAG = "HOME_SEE_TAG"

    /**
     * The registry starts at INITIALIZED. Observers registered with this owner receive values only
     * while it is at least STARTED, which happens between onResume and onPause.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Every lateinit field here is set in onCreateView, and reading one earlier throws. onBindView
     * checks isInitialized before touching controlView.
     */
    lateinit var welvoNoCardViewModel: WelvoNoCardViewModel

    lateinit var normalLayout: View

    lateinit var stateView: WelvoNoCardStateView

    lateinit var videoView: RtcVideoView

    lateinit var controlView: WelvoNoCardControlView

    lateinit var observersLayout: LinearLayout

    lateinit var specialLayout: View

    /**
     * Mirrors the latest non-null isManagerLive value and is written only in onManagerChanged.
     */
    var manager = false

    /**
     * Holds the last observer list that was rendered, so updateObservers can skip rebuilding for
     * an equal list.
     */
    var observerUids: List<String>? = null

    /**
     * Set from the bound item in onBindView and read by bindViews when it picks the control
     * layout.
     */
    var enableHiChat = false

    /**
     * True between onResume and onPause, and gates the automatic start in
     * onRtcConnectionStateEvent.
     */
    var resumed = false

    /**
     * Kept so that detaching can dismiss an open dialog; the dialog's dismiss listener clears it.
     */
    var hintDialog: GoHomeAndSeeHintChildDialog? = null

    /**
     * The guard compares lists by content: receiving ["a","b"] after ["a","b"] does nothing. A
     * null list always passes the guard, clears the avatars and is stored.
     */
    fun updateObservers(observerUidList: List<String>?) {
        if (observerUids != null && observerUids == observerUidList) {
            return
        }
        observerUids = observerUidList
        observersLayout.removeAllViews()
        if (observerUidList == null || observerUidList.isEmpty()) {
            return
        }
        // The more-users view is added at once, while its members load on the io scheduler and are
        // bound on the main thread. If the load fails, the error is dropped and the view stays
        // unbound.
        val welvoNoMoreUserView = WelvoNoMoreUserView(context)
        createUserMemberObservable(observerUidList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userMembers: ArrayList<UserMember> ->
                welvoNoMoreUserView.bindUsers(userMembers)
            }) { throwable: Throwable? -> }
        observersLayout.addView(welvoNoMoreUserView)
    }

    fun bindViews(rootView: View) {
        normalLayout = rootView.findViewById(R.id.normal_layout)
        stateView = rootView.findViewById(R.id.state_view)
        videoView = rootView.findViewById(R.id.video_view)
        controlView = rootView.findViewById(R.id.control_layout)
        observersLayout = rootView.findViewById(R.id.observers_layout)
        specialLayout = rootView.findViewById(R.id.special_layout)
        // The control layout uses enableHiChat as it stands at bind time; later changes reach it
        // through updateWinkLayout in onBindView.
        stateView.setIsBVersion(true)
        controlView.updateVersionLayout(true, enableHiChat)
        // The card receives callbacks from both the state view and the control view, and those
        // events arrive at the MenuActions overrides below.
        stateView.setCallback(this)
        videoView.setOnClickListener(this)
        controlView.setCallback(this)
        specialLayout.setOnClickListener(this)
        // Once laid out, publish the card's vertical position on screen
        normalLayout.post {
            val location = IntArray(2)
            normalLayout.getLocationOnScreen(location)
            EventBus.getDefault().post(IntHolder(location[1]))
        }
    }

    fun initViewModel() {
        // The view model is scoped to the activity, so every card in the same activity shares one
        // instance. The cast throws if the host is not a FragmentActivity.
        welvoNoCardViewModel = ViewModelProvider(activity as FragmentActivity, WelvoNoCardViewModel.WelvoNoViewModelFactory(activity.application))[WelvoNoCardViewModel::class.java]
    }

    /**
     * With permission granted, the call starts at once. Otherwise a one-shot listener is added
     * before the request is made, and it removes itself on either outcome, so repeated attempts
     * leave no stale listeners.
     */
    fun makeVideoCall() {
        Logger2.tag(TAG).log("makeVideoCall invoked")
        if (CallPermissionHelper.getInstance().hasPermissions(context, false)) {
            welvoNoCardViewModel.videoCall()
        } else {
            CallPermissionHelper.getInstance().addListener(object : CallPermissionHelper.PermissionListener {
                override fun onCanceled() {
                    CallPermissionHelper.getInstance().removeListener(this)
                    SystemUtils.showShortToast(context, R.string.show_home_see_permission_tip)
                }

                override fun onGranted(permissions: Array<out String>?) {
                    CallPermissionHelper.getInstance().removeListener(this)
                    welvoNoCardViewModel.videoCall()
                }
            })
            CallPermissionHelper.getInstance().requestPermissions(context, false, true)
        }
    }

    fun startManualWelvoNo() {
        Logger2.tag(TAG).log("manualWelvoNo invoked")
        // true marks a user-started session; the privacy path passes false.
        welvoNoCardViewModel.startWelvoNo(true)
    }

    /**
     * Does no teardown: it reports a statistic and opens the invite screen.
     */
    override fun onDestroy2() {
        WelvoNoStat.report("1101", "1001")
        Router2.getInstance().build("/member/CirclePhoneWechatInviteActivity").navigation()
    }

    /**
     * Called on each attach. The observers are bound to this card's lifecycle, so LiveData drops
     * them once the registry reaches DESTROYED on detach.
     */
    fun observeViewModel() {
        welvoNoCardViewModel.isManagerLive.observe(this) {
            onManagerChanged(it)
        }
        welvoNoCardViewModel.hasPrivacy.observe(this) {
            onPrivacyChanged(it)
        }
        welvoNoCardViewModel.privacyTipsPassed.observe(this) {
            onAutoBackHomeChanged(it)
        }
        welvoNoCardViewModel.hasAdminAuthLive.observe(this) {
            onAdminAuthChanged(it)
        }
        welvoNoCardViewModel.hasSmartCaptureLive.observe(this) {
            onSmartCapturePrivacyChanged(it)
        }
        welvoNoCardViewModel.welvoNoSupportedLive.observe(this) {
            onSupportChanged(it)
        }
        welvoNoCardViewModel.connectState.observe(this) {
            onConnectStateChanged(it)
        }
        // Unlike connectState, this source only updates the state view, passes no error text and
        // changes no visibility.
        welvoNoCardViewModel.connectStateSingle.observe(this) { state ->
            stateView.setConnectState(state, null)
        }
        welvoNoCardViewModel.speakerEnabled.observe(this) {
            onSpeakerEnableChanged(it)
        }
        welvoNoCardViewModel.currentLayout.observe(this) {
            Logger2.tag(TAG).log("welvoNoConfereeLayout onChanged: $it")
            videoView.setConfereeLayout(it)
        }
        // observingUids drives the avatar row, while uidList below drives the help icon through
        // onObserverListChanged.
        welvoNoCardViewModel.observingUids.observe(this) { list: List<String>? ->
            Logger2.tag(TAG).log("observerUidList onChanged: $list")
            updateObservers(list) }
        welvoNoCardViewModel.uidList.observe(this) {
            onObserverListChanged(it)
        }
    }

    /**
     * Each handler below ignores a null value, so an unset LiveData leaves the views as they were.
     */
    private fun onManagerChanged(isManager: Boolean?) {
        if (isManager != null) {
            Logger2.tag(TAG).log("isManager onChanged: $isManager")
            manager = isManager
            stateView.setManager(isManager)
        }
    }

    private fun onPrivacyChanged(hasPrivacy: Boolean?) {
        if (hasPrivacy != null) {
            Logger2.tag(TAG).log("hasWelvoNoPrivacy onChanged: $hasPrivacy")
            stateView.setHasPrivacy(hasPrivacy)
            // Gaining privacy starts a non-manual home-see (false), unlike startManualWelvoNo,
            // which passes true. Losing it stops with a reason tag.
            if (hasPrivacy) {
                Logger2.tag(TAG).log("autoWelvoNoDelay by hasPrivacy onChanged")
                welvoNoCardViewModel.startWelvoNo(false)
            } else {
                Logger2.tag(TAG).log("stopWelvoNo by hasPrivacy onChanged")
                welvoNoCardViewModel.drop("drop_call_permission_lost")
            }
        }
    }

    private fun onAutoBackHomeChanged(goNextStep: Boolean?) {
        if (goNextStep != null) {
            Logger2.tag(TAG).log("autoBackHomeGoNextStep onChanged: $goNextStep")
            stateView.setAutoBackHomeGoNextStep(goNextStep)
        }
    }

    private fun onAdminAuthChanged(hasAdminAuth: Boolean?) {
        if (hasAdminAuth != null) {
            Logger2.tag(TAG).log("hasAdminAuth onChanged: $hasAdminAuth")
            stateView.setHasAdminAuth(hasAdminAuth)
        }
    }

    private fun onSmartCapturePrivacyChanged(hasAuth: Boolean?) {
        if (hasAuth != null) {
            Logger2.tag(TAG).log("hasSmartCapturePrivacy onChanged: $hasAuth")
            onPrivacyAuthChanged(hasAuth)
        }
    }

    /**
     * A null value leaves both layouts untouched. When support is false, the fallback layout is
     * shown, and tapping it places a plain video call.
     */
    private fun onSupportChanged(support: Boolean?) {
        Logger2.tag(TAG).log("support onChanged: $support")
        if (support == true) {
            normalLayout.visibility = View.VISIBLE
            specialLayout.visibility = View.GONE
        } else if (support == false) {
            normalLayout.visibility = View.GONE
            specialLayout.visibility = View.VISIBLE
        }
    }

    /**
     * For example, CONNECTED shows the video and the avatars, resumes the video and keeps the
     * screen on. CONNECTED_LEAVE shows the video but hides the avatars and pauses it. CONNECTING
     * shows the state view with the video hidden, yet still sets keepScreenOn.
     */
    private fun onConnectStateChanged(state: ConnectState?) {
        if (state != null) {
            Logger2.tag(TAG).log("connectState onChanged: $state")
            stateView.visibility = if (state != ConnectState.STATE_CONNECTED && state != ConnectState.STATE_CONNECTED_LEAVE) View.VISIBLE else View.GONE
            videoView.visibility = if (state != ConnectState.STATE_CONNECTED && state != ConnectState.STATE_CONNECTED_LEAVE) View.GONE else View.VISIBLE
            observersLayout.visibility = if (state == ConnectState.STATE_CONNECTED) View.VISIBLE else View.GONE
            if (state == ConnectState.STATE_CONNECTED) {
                controlView.showWinkStatic()
                videoView.onResume()
            } else {
                controlView.dismissWink()
                videoView.onPause()
            }
            videoView.keepScreenOn = state == ConnectState.STATE_CONNECTING || state == ConnectState.STATE_CONNECTED
            // errorText is read from the view model at the moment the state arrives.
            stateView.setConnectState(state, welvoNoCardViewModel.errorText)
            // The subclass hook runs last, after all the base views reflect the new state.
            onConnectStateUpdated(state)
        }
    }

    private fun onSpeakerEnableChanged(speakerEnable: Boolean?) {
        if (speakerEnable != null) {
            Logger2.tag(TAG).log("speakerEnable onChanged: $speakerEnable")
            controlView.setSpeakerEnable(speakerEnable)
        }
    }

    /**
     * An empty list resets the help icon through onPause2, and a non-empty one starts the help
     * animation through onStop2.
     */
    private fun onObserverListChanged(list: List<String>) {
        if (list.isEmpty()) {
            onPause2()
        } else {
            onStop2()
        }
    }

    /**
     * Default no-op hooks. onPrivacyAuthChanged fires only for smart-capture privacy, not for
     * hasPrivacy.
     */
    open fun onConnectStateUpdated(connectState: ConnectState) {}

    open fun onPrivacyAuthChanged(hasAuth: Boolean) {}

    override fun onReset() {
        // Opens the auto-observer settings screen, then reports three statistics.
        Router2.getInstance().build("/xiaoyu/AutoObserverSettingActivity").navigation()
        HomeStatistics.reportDeviceSettingClicked()
        DeviceSettingStatistics.reportGoWelvoNoCardSettingClick()
        TraceStatistics.reportEvent("1005")
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
        super.onBindView(itemInfo, position)
        // Falls back to false when itemInfo is null, when its data is not a
        // ConfigGoHomeAndSeeInfo, or when the flag itself is null.
        enableHiChat = (itemInfo?.itemData as? ConfigGoHomeAndSeeInfo)?.enableHiChat
            ?: false
        if (::controlView.isInitialized) {
            controlView.updateWinkLayout(enableHiChat)
        }
    }

    /**
     * A tap on the video shows the wink controls, a tap on the fallback layout places a video
     * call, and other views are ignored.
     */
    override fun onClick(v: View?) {
        if (v == videoView) {
            controlView.showWinkStatic()
        } else if (v == specialLayout) {
            makeVideoCall()
        }
    }

    /**
     * The menu callbacks map as follows: retry toggles the speaker, select starts a manual session
     * and refresh places a video call.
     */
    override fun onRetry() {
        welvoNoCardViewModel.toggleSpeaker()
    }

    override fun onSelect() {
        startManualWelvoNo()
    }

    override fun onRefresh() {
        makeVideoCall()
    }

    /**
     * Views are bound before the view model is fetched; bindViews does not use the view model.
     */
    override fun onCreateView(rootView: View) {
        Logger2.tag(TAG).log("onCreateView invoked")
        bindViews(rootView)
        initViewModel()
    }

    /**
     * The two events take the registry from RESUMED down to CREATED, which makes the LiveData
     * observers inactive while the card is paused.
     */
    override fun onPause() {
        super.onPause()
        Logger2.tag(TAG).log("onPause invoked")
        resumed = false
        stateView.resetHelpIcon()
        welvoNoCardViewModel.stopWelvoNoOnPause()
        controlView.cancelAutoHide()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onStop2() {
        stateView.startHelpAnimation()
    }

    /**
     * START then RESUME makes the observers active, and LiveData then delivers the latest values.
     * The circle id is set before tryAutoWelvoNoOnResume, so the auto start uses the current
     * circle.
     */
    override fun onResume() {
        super.onResume()
        Logger2.tag(TAG).log("onResume invoked")
        resumed = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        welvoNoCardViewModel.setCircleId(getCircleId())
        welvoNoCardViewModel.tryAutoWelvoNoOnResume()
    }

    override fun onPause2() {
        stateView.resetHelpIcon()
    }

    /**
     * Shows the log upload dialog with the current uid list, then asks the view model to clear
     * that list.
     */
    override fun onResume2() {
        val observerUidList = welvoNoCardViewModel.uidList.value
        UploadLogDialog(normalLayout.context, observerUidList).show()
        welvoNoCardViewModel.clearUidList()
    }

    /**
     * Because the subscription is sticky, registering on attach delivers the last posted event
     * immediately, so a connection made before attach still starts automatically if the card is
     * resumed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRtcConnectionStateEvent(rtcConnectionStateEvent: RtcConnectionStateEvent) {
        if (rtcConnectionStateEvent.isConnected()) {
            Logger2.tag(TAG).log("receive RtcConnectionStateEvent: isConnected")
            if (resumed) {
                Logger2.tag(TAG).log("autoWelvoNoDelay invoke by oauth success")
                welvoNoCardViewModel.autoWelvoNo()
            }
        }
    }

    override fun onStart() {
        // Asks the view model for the fullscreen session.
        welvoNoCardViewModel.fullscreenWelvoNo()
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        Logger2.tag(TAG).log("onViewAttachedToWindow invoked")
        // ON_CREATE must come before observeViewModel subscribes. The isRegistered check avoids
        // EventBus throwing on a second registration of the same subscriber.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        observeViewModel()
        if (!EventBus.getDefault().isRegistered(this@GoHomeAndSeeBaseCard)) {
            EventBus.getDefault().register(this@GoHomeAndSeeBaseCard)
        }
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        Logger2.tag(TAG).log("onViewDetachedFromWindow invoked")
        // The dialog is dismissed and dropped before the lifecycle is destroyed. ON_DESTROY
        // removes every LiveData observer tied to this card.
        hintDialog?.dismiss()
        hintDialog = null
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        EventBus.getDefault().unregister(this@GoHomeAndSeeBaseCard)
    }

    override fun showHelp() {
        // The target page and its title travel to the common web screen under the web_url and
        // webview_title keys.
        val bundle = Bundle()
        bundle.putString("web_url", "https://help.example/app/circle.html#/welvoNoTips")
        bundle.putString("webview_title", context.getString(R.string.show_home_see_help_title))
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
        TraceStatistics.reportEvent("1006")
    }

    override fun onConfirm() {
        try {
            // The dialog uses the view's context. The dismiss listener clears the field, so a
            // later detach never dismisses a closed dialog.
            hintDialog = GoHomeAndSeeHintChildDialog(normalLayout.context)
            hintDialog!!.setOnDismissListener { dialog: DialogInterface? -> hintDialog = null }
            StatisticsUtil.reportEvent("hi000000001",
                    "\u56de\u5bb6\u770b\u770b\u5361\u7247\u4f1a\u8bdd\u5f39\u7a97\u5165\u53e3", null)
            hintDialog!!.show()
        } catch (e: Exception) {
            // Failures while showing the hint dialog are ignored
        }
    }

    fun createUserMemberObservable(uids: List<String>): Observable<ArrayList<UserMember>> {
        // The observable is cold: the database work runs once for each subscriber, on whatever
        // scheduler subscribeOn chose.
        return Observable.create<ArrayList<UserMember>> { emitter: ObservableEmitter<ArrayList<UserMember>> -> onSubscribe(uids, emitter) }
    }

    // Loads the circle members for the given user ids from the local database
    private fun onSubscribe(uids: List<String>, emitter: ObservableEmitter<ArrayList<UserMember>>) {
        val appContext: Context = BaseApplication.getAppContext()
        val userDao: UserDao = CircleDatabase.getInstance(appContext).userDao()
        val circleUserJoinDao: CircleUserJoinDao = CircleDatabase.getInstance(appContext).circleUserJoinDao()
        val userRepository: UserRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        // Unknown uids are skipped, so the list can be shorter than the input: for ["a","b","c"]
        // with no member for "b", the result is [a, c]. The circle id is read again for every uid.
        val userLy = ArrayList<UserMember>()
        for (uid in uids) {
            val member: UserMember? = userRepository.getUserMemberByUserUid(getCircleId(), uid)
            if (member != null) {
                userLy.add(member)
            }
        }
        // The disposed check comes after the loop, so a subscriber that has gone away gets no
        // emission; otherwise exactly one list is emitted, followed by completion.
        if (emitter.isDisposed) {
            return
        }
        Logger2.tag(TAG).log("createGetUserMemberObservable:+ " + userLy.firstOrNull()?.user?.displayName)
        Logger2.tag(TAG).log("createGetUserMemberObservable:+ " + userLy.firstOrNull()?.user?.avatar)
        emitter.onNext(userLy)
        emitter.onComplete()
    }
}
