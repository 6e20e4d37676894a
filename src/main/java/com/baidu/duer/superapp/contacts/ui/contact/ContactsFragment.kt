/*
 * Shows the contacts home screen: devices, contacts and guide banners in one RecyclerView, plus a
 * loading widget, a no-device background and an add-contact placeholder. A ContactsListViewModel
 * created in onCreate publishes LiveData that the fragment observes. Each observer either copies
 * its value into ContactsMainListAdapter or toggles a view, so the views inflated in onCreateView
 * must exist before the first value arrives. The adapter calls back into this fragment as its
 * ContactListener, and the click handlers lead to RTC calls, the system dialer, detail screens
 * opened through Router2, or the hosting VoiceCallListener. onStop marks the data stale, and the
 * next onResume asks the view model to reload.
 */
package com.baidu.duer.superapp.contacts.ui.contact

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.VoiceCallListener
import app.contact2.ContactListener
import app.device.DeviceManager
import app.rtc.RtcCallHelper
import app.util3.ContactUtils
import app.util3.MirrorCallGuard
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.ui.main.ContactsActivity
import com.baidu.duer.superapp.contacts.ui.main.ContactsSpeakerCallDialogFragment
import com.baidu.duer.superapp.contacts.unicom.UnicomPhoneBindingHelper
import com.baidu.duer.superapp.contacts.viewmodel.ContactsListViewModel
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.service.contact.ContactInfo
import com.obvovik.open.call.RtcCallMode
import router.Router2
import videocall.contacts.BannerInfo

class ContactsFragment : Fragment(), View.OnClickListener, ContactListener {

    /**
     * Set in onAttach only when the hosting context implements VoiceCallListener; otherwise it
     * stays null and onAddContactClicked does nothing.
     */
    private var host: VoiceCallListener? = null

    // contacts_main_contacts_fragment.xml 中的视图组件
    private lateinit var noDeviceBgView: View
    private lateinit var contentView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var addContactLayout: View
    private lateinit var addContactView: View
    private lateinit var loadingWidget: CommonLoadingWidget

    // 列表适配器
    private lateinit var listAdapter: ContactsMainListAdapter

    // ViewModel
    private lateinit var contactsListViewModel: ContactsListViewModel

    // onStop 后置为 true, 在 onResume 时据此重新拉取数据
    private var pendingRefresh = false

    companion object {
        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        val view = inflater.inflate(R.layout.contacts_main_contacts_fragment, container, false)
        noDeviceBgView = view.findViewById(R.id.no_device_bg)
        contentView = view.findViewById(R.id.content)
        recyclerView = view.findViewById(R.id.recycler_view)
        addContactLayout = view.findViewById(R.id.add_contact_layout)
        addContactView = view.findViewById(R.id.add_contact_tv)
        loadingWidget = view.findViewById(R.id.loading)

        // 初始隐藏内容，等数据加载后再显示
        noDeviceBgView.visibility = View.GONE
        contentView.visibility = View.GONE
        // The loading widget is reset here, and the retry callback re-requests both the list data
        // and the banners.
        loadingWidget.onSuccess()
        loadingWidget.setRetryable {
            retryLoad()
        }

        // 初始时隐藏添加联系人布局，等 ViewModel 控制显隐
        addContactLayout.visibility = View.GONE
        addContactView.setOnClickListener(this)

        // 初始化 RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The fragment passes itself as the ContactListener, so the adapter's click and long-click
        // events arrive in the on*Click methods below.
        listAdapter = ContactsMainListAdapter(this)
        recyclerView.adapter = listAdapter

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VoiceCallListener) {
            host = context
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            pendingRefresh = false
            // onResume 时重新拉取所有数据, 确保展示最新状态
            contactsListViewModel.loadData(true)
        }
    }

    override fun onStop() {
        super.onStop()
        pendingRefresh = true
    }

    fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes. Observers registered with the fragment as lifecycle owner receive
        // values only once it is at least STARTED, which happens after onCreateView has filled the
        // lateinit views.
        contactsListViewModel = ViewModelProvider(this).get(ContactsListViewModel::class.java)

        // 监听加载状态变化
        contactsListViewModel.loadingState.observe(this) { state ->
            onLoadingStateChanged(state)
        }

        // 监听指导 Banner 列表变化
        contactsListViewModel.bannerList.observe(this) { contactsBanners ->
            onContactsUpdated(contactsBanners)
        }

        // 监听设备列表变化
        contactsListViewModel.enabledDevices.observe(this) { userPhoneDevices ->
            onDevicesUpdated(userPhoneDevices)
        }

        // 监听联系人列表变化
        contactsListViewModel.contactList.observe(this) { contactInfos ->
            onContactListUpdated(contactInfos)
        }

        // 监听是否同时有设备和联系人
        contactsListViewModel.hasDevicesAndContacts.observe(this) { hasDevicesAndContacts ->
            onEditModeChanged(hasDevicesAndContacts)
        }

        // 监听是否显示添加联系人占位卡片
        contactsListViewModel.showPlaceholder.observe(this) { showPlaceholder ->
            onAddContactVisibilityChanged(showPlaceholder)
        }

        // 监听是否显示底部引导
        contactsListViewModel.contactsEmpty.observe(this) { contactsEmpty ->
            onBottomGuideChanged(contactsEmpty)
        }
    }

    /**
     * 加载状态变化回调
     * 统一管理加载动画和内容区域的显隐
     */
    private fun onLoadingStateChanged(state: Int?) {
        // A null state is ignored. Only state 0 reveals the content area; any other value hides it
        // and leaves display to the loading widget.
        if (state != null) {
            loadingWidget.setState(state)
            // 只有状态为 0 时才显示内容区域
            contentView.visibility = if (state == 0) View.VISIBLE else View.GONE
        }
    }

    private fun onContactsUpdated(contactsBanners: List<BannerInfo>?) {
        // Replacing the list and calling notifyDataSetChanged redraws every row. The adapter
        // combines banners, devices and contacts, so each partial update refreshes the whole list.
        listAdapter.banners = contactsBanners
        listAdapter.notifyDataSetChanged()
        // The activity background changes only when at least one banner exists and the host is a
        // ContactsActivity. An empty or null list leaves the current background unchanged.
        if (contactsBanners != null && contactsBanners.isNotEmpty() && requireActivity() is ContactsActivity) {
            (requireActivity() as ContactsActivity).setBackgroundImage()
        }
    }

    private fun onDevicesUpdated(userPhoneDevices: List<UserPhoneDevice>?) {
        listAdapter.deviceList = userPhoneDevices
        listAdapter.notifyDataSetChanged()

        // 设备列表为空时显示 noDeviceBgView
        noDeviceBgView.visibility = if (userPhoneDevices != null && userPhoneDevices.isNotEmpty()) View.GONE else View.VISIBLE
    }

    private fun onContactListUpdated(contactInfos: List<ContactInfo>?) {
        listAdapter.contactList = contactInfos
        listAdapter.notifyDataSetChanged()
    }

    private fun onEditModeChanged(hasDevicesAndContacts: Boolean?) {
        // A null value is skipped, so the adapter keeps its previous isShowGuide flag.
        if (hasDevicesAndContacts != null) {
            listAdapter.isShowGuide = hasDevicesAndContacts
            listAdapter.notifyDataSetChanged()
        }
    }

    private fun onAddContactVisibilityChanged(showPlaceholder: Boolean?) {
        if (showPlaceholder != null) {
            addContactLayout.visibility = if (showPlaceholder) View.VISIBLE else View.GONE
        }
    }

    private fun onBottomGuideChanged(contactsEmpty: Boolean?) {
        // setPadding also sets left, top and right to 0, which replaces any padding from the
        // layout. A false value removes the bottom padding again.
        if (contactsEmpty != null) {
            // 根据是否显示底部 Banner 来给 RecyclerView 设置 paddingBottom
            val bottomGuideHeight = resources.getDimension(R.dimen.contacts_main_bottom_guide_height).toInt()
            recyclerView.setPadding(0, 0, 0, if (contactsEmpty) bottomGuideHeight else 0)
        }
    }

    /**
     * 重新加载数据
     */
    private fun retryLoad() {
        // This calls loadData with no argument, while onResume calls loadData(true). The two entry
        // points may therefore load differently.
        contactsListViewModel.loadData()
        contactsListViewModel.loadContactsBanner()
    }

    @Suppress("unused")
    fun onUnicomBindClick() {
        StatisticsUtil.onEvent("c0001500008")
        val activity = activity
        if (activity != null) {
            // If the fragment is detached, activity is null and the binding flow is skipped. The
            // statistics event is still recorded.
            UnicomPhoneBindingHelper.getInstance().startPhoneBinding(activity)
        }
    }

    override fun onContactClick(contactInfo: ContactInfo) {
        // isDuer contacts are called through RTC with audio and video. All other contacts go to
        // the phone dialer.
        if (contactInfo.isDuer) {
            if (CallPermissionHelper.getInstance().hasPermissions(activity, false)) {
                val duSn = contactInfo.duSn
                if (duSn != null) {
                    RtcCallHelper.call(
                        RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioVideo),
                        "CallFromContactList"
                    )
                }
            } else {
                // Without permission, the call is not placed after the request; the user has to
                // tap the contact again.
                CallPermissionHelper.getInstance().requestPermissions(activity, false, true)
            }
        } else {
            // 呼叫联系人
            val phone = contactInfo.phone
            if (phone != null) {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in; it does not start
                // the call. A contact with no phone number does nothing.
                dialIntent.data = Uri.parse("tel:$phone")
                try {
                    // Any exception from startActivity, such as no app handling ACTION_DIAL, is
                    // caught, and the tap has no visible effect.
                    startActivity(dialIntent)
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    override fun onContactLongClick(contactInfo: ContactInfo) {
        val bundle = Bundle()
        // The whole ContactInfo is passed to the detail screen as a fastjson string in the bundle,
        // not as a Parcelable.
        bundle.putString("contact_info_json_str", JSON.toJSONString(contactInfo))
        Router2.getInstance().build("/contacts/ContactsContactDetailActivity").withBundle(bundle).navigate()
    }

    override fun onDeviceClick(userPhoneDevice: UserPhoneDevice) {
        StatisticsUtil.onEvent("c0001500014")
        // The branches are checked in order. A device matching the speaker/clock test or either
        // listed clientId is handled here and never reaches the watch or mirror checks.
        if (ContactUtils.isSpeakerOrClockDevice(userPhoneDevice)
            || userPhoneDevice.clientId == "QRqdMIqrMNsMCx6TvwQ4Hx42OIAw8lFF"
            || userPhoneDevice.clientId == "UMpdlYLDNHTKaBBzBlRRvgtNCuvUK5MU"
        ) {
            if (CallPermissionHelper.getInstance().hasPermissions(activity, true)) {
                val duSn = userPhoneDevice.duSn
                if (duSn != null) {
                    // 对于自己拥有且开启了 enableCallDropin 的设备，弹出通话对话框
                    if (userPhoneDevice.isOwner && userPhoneDevice.enableCallDropin) {
                        val fragmentManager = activity?.supportFragmentManager
                        if (fragmentManager != null) {
                            ContactsSpeakerCallDialogFragment.factory.create(duSn)
                                .show(fragmentManager, "speaker_call")
                        }
                    } else {
                        RtcCallHelper.call(
                            RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioOnly, 3),
                            "CallFromContactList"
                        )
                    }
                }
            } else {
                // The permission request here passes true, like the hasPermissions check above it.
                // The non-speaker branches pass false.
                CallPermissionHelper.getInstance().requestPermissions(activity, true, true)
            }
        } else if (ContactUtils.isWatchDevice(userPhoneDevice)) {
            // 手表设备, 切换手表当前设备id
            val baseDevice: BaseDevice? = DeviceConnectionManager.getInstance()
                .findDevice(userPhoneDevice.clientId, userPhoneDevice.deviceId)
            // For watches, tapping places no call. It only stores the matched device's user device
            // id in the DeviceManager cache, and nothing happens if no connected device matches.
            if (baseDevice != null) {
                val generalDevice = baseDevice as GeneralDevice
                val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                deviceManager?.updateUserDeviceIdCache(generalDevice.getUserDeviceId().toString())
            }
        } else if (ContactUtils.isMirrorDevice(userPhoneDevice)) {
            // The mirror call runs inside MirrorCallGuard's callback, and no CallPermissionHelper
            // check is made in this branch.
            MirrorCallGuard.guardPhoneCall(userPhoneDevice) {
                val duSn = userPhoneDevice.duSn
                if (duSn != null) {
                    RtcCallHelper.call(
                        RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioVideo, 1501),
                        "CallFromContactList"
                    )
                }
            }
        } else {
            // Devices matching none of the earlier tests are called with audio and video, after
            // the same permission check used for isDuer contacts.
            if (CallPermissionHelper.getInstance().hasPermissions(activity, false)) {
                val duSn = userPhoneDevice.duSn
                if (duSn != null) {
                    RtcCallHelper.call(
                        RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioVideo),
                        "CallFromContactList"
                    )
                }
            } else {
                CallPermissionHelper.getInstance().requestPermissions(activity, false, true)
            }
        }
    }

    override fun onDeviceLongClick(userPhoneDevice: UserPhoneDevice) {
        val bundle = Bundle()
        // The long-pressed device is passed to the device detail screen as a fastjson string under
        // this bundle key.
        bundle.putString("user_phone_device_json_str", JSON.toJSONString(userPhoneDevice))
        Router2.getInstance().build("/contacts/ContactsDeviceDetailActivity").withBundle(bundle).navigate()
    }

    override fun onClick(v: View?) {
        // Only addContactView registers this listener, so the view is compared by identity, and
        // any other view is ignored.
        if (v == addContactView) {
            onAddContactClicked()
        }
    }

    fun onAddContactClicked() {
        // Tapping add-contact makes no change in this fragment; it only forwards to the host's
        // onVoiceCallEnd, and does nothing when no host is attached.
        host?.onVoiceCallEnd()
    }
}
