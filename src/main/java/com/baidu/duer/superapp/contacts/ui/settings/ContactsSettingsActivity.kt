/*
 * Shows the contacts settings screen: three server-backed switches, a local traffic-saving switch,
 * a list of stranger devices and a blacklist. onCreate binds the views first and then the view
 * model, whose LiveData streams are routed to the top-level functions below; those functions take
 * the activity and push the data into its views and adapters. Taps on the device, member and sync
 * switches only send the inverse state to the view model, and the switches change when the switch
 * status stream emits, which also caches the values in preferences that seed the switches on the
 * next start. Blacklist taps open a manager page by route.
 */
package com.baidu.duer.superapp.contacts.ui.settings

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemPositionListener
import app.rtc.applyTrafficSaving
import app.rtc.isTrafficSavingEnabled
import app.util3.ContactStatisticsReporter
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.ContactSwitchStatusInfo
import com.baidu.duer.superapp.contacts.api.UserPhoneDataInfo
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo
import com.baidu.duer.superapp.contacts.ui.common.DetailItemSwitchView
import com.baidu.duer.superapp.contacts.unicom.UnicomPhoneBindingHelper
import com.baidu.duer.superapp.contacts.viewmodel.ContactsSettingsViewModel
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dialog.DialogActivity
import device.DeviceRejectListener

/**
 * Registered under this path so other modules can open the screen through ARouter by path alone.
 */
@Route(path = "/contacts/ContactsSettingsActivity")
class ContactsSettingsActivity : DialogActivity(), View.OnClickListener, DeviceRejectListener {
    private lateinit var backView: View
    private lateinit var rootLayout: ViewGroup

    /**
     * Internal rather than private so the top-level update functions in this file can reach these
     * views.
     */
    internal lateinit var deviceView: DetailItemSwitchView
    internal lateinit var memberView: DetailItemSwitchView
    internal lateinit var syncView: DetailItemSwitchView
    internal lateinit var strangerLayout: View
    private lateinit var deviceRecyclerView: RecyclerView

    private lateinit var trafficView: DetailItemSwitchView
    private lateinit var blacklistDeviceRecyclerView: RecyclerView

    private lateinit var settingsViewModel: ContactsSettingsViewModel
    /**
     * Both adapters are created in initView, so any observer that touches them must be registered
     * after it.
     */
    internal lateinit var deviceAdapter: SettingStrangerDeviceListAdapter
    internal lateinit var blacklistDeviceListAdapter: BlacklistDevicesAdapter

    /**
     * Latest phone data from the view model; stays null until the first non-null emission and is
     * read by openPhoneService.
     */
    internal var phoneDataInfo: UserPhoneDataInfo? = null

    private fun initView() {
        val title = findViewById<TextView>(R.id.title)
        rootLayout = findViewById(R.id.root)
        backView = findViewById(R.id.back)
        deviceView = findViewById(R.id.device)
        memberView = findViewById(R.id.member)
        syncView = findViewById(R.id.sync)
        strangerLayout = findViewById(R.id.stranger_layout)
        deviceRecyclerView = findViewById(R.id.device_recycler_view)
        trafficView = findViewById(R.id.traffic)
        blacklistDeviceRecyclerView = findViewById(R.id.blacklist_recycler_view)

        title.text = getString(R.string.contacts_settings_title)
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, DensityUtils2.getStatusBarHeight(this), 0, 0)

        deviceRecyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        deviceRecyclerView.layoutManager = layoutManager
        // The adapter is given this activity, which also implements DeviceRejectListener.
        deviceAdapter = SettingStrangerDeviceListAdapter(this)
        deviceRecyclerView.adapter = deviceAdapter

        blacklistDeviceRecyclerView.layoutManager = LinearLayoutManager(this)
        blacklistDeviceListAdapter = BlacklistDevicesAdapter()
        blacklistDeviceRecyclerView.adapter = blacklistDeviceListAdapter
        blacklistDeviceListAdapter.listener = BlacklistItemClickListener()

        backView.setOnClickListener(this)
        deviceView.setCallback(object : DetailItemSwitchView.Callback {
            override fun onSwitchClick() {
                // The switch is not flipped here: the inverse of the shown state is sent to the
                // view model, and the view changes only when getSwitchStatus emits and
                // applySwitchStatus runs.
                settingsViewModel.updateShowMyDevices(!deviceView.getSwitcherState())
            }

            override fun onSubtitleClick() {
                onDeviceHelpRequested()
            }

        })
        memberView.setCallback(object : DetailItemSwitchView.Callback {
            override fun onSwitchClick() {
                settingsViewModel.updateShowFamilyMembers(!memberView.getSwitcherState())
            }

            override fun onSubtitleClick() {
                onMemberHelpRequested()

            }

        })
        syncView.setCallback(object : DetailItemSwitchView.Callback {
            override fun onSwitchClick() {
                settingsViewModel.updateAutoUploadDuerPhone(!syncView.getSwitcherState())
            }

            override fun onSubtitleClick() {
            }

        })
        trafficView.setCallback(object : DetailItemSwitchView.Callback {
            override fun onSwitchClick() {
                // The traffic switch has no server state, so it is flipped locally first and the
                // new state is then applied.
                trafficView.setSwitchOn(!trafficView.getSwitcherState())
                applyTrafficSaving(this@ContactsSettingsActivity, trafficView.getSwitcherState())
            }

            override fun onSubtitleClick() {
            }

        })
        // Initial states come from values cached by applySwitchStatus, with defaults of on, on and
        // off for device, member and sync until a status has been stored.
        trafficView.setSwitchOn(isTrafficSavingEnabled(this))
        deviceView.setSwitchOn(PrefsUtils.getDefaultPref(this, "contacts_device_switch", true))
        memberView.setSwitchOn(PrefsUtils.getDefaultPref(this, "contacts_member_switch", true))
        syncView.setSwitchOn(PrefsUtils.getDefaultPref(this, "contacts_sync_switch", false))
    }

    private fun onDeviceHelpRequested() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.contacts_settings_show_device_help)
        builder.setMessageResWithGravity(
            R.string.contacts_settings_show_device_desc,
            Gravity.CENTER
        )
        builder.setPositiveButton(R.string.contacts_settings_help_confirm) { v -> onDeviceHelpConfirmed(v) }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setCancelable(true)
        builder.show()
    }

    private fun onDeviceHelpConfirmed(v: View) {

    }

    private fun onMemberHelpRequested() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.contacts_settings_show_member_help)
        builder.setMessageResWithGravity(
            R.string.contacts_settings_show_member_desc,
            Gravity.CENTER
        )
        builder.setPositiveButton(R.string.contacts_settings_help_confirm) { v -> onMemberHelpConfirmed(v) }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setCancelable(true)
        builder.show()
    }

    private fun onMemberHelpConfirmed(v: View) {

    }

    private fun initViewModel() {
        settingsViewModel = ViewModelProvider(this,
            ContactsSettingsViewModel.ContactsSettingsViewModelFactory(application)).get(
            ContactsSettingsViewModel::class.java)
        // Observers use the activity as lifecycle owner, so they only deliver while it is active
        // and are removed when it is destroyed.
        settingsViewModel.getUserPhoneData()
            .observe(this) { info -> updateUserPhoneData(this, info) }
        settingsViewModel.getSwitchStatus()
            .observe(this) { status -> applySwitchStatus(this, status) }
        settingsViewModel.getDevices().observe(this) { list -> updateStrangerDevices(this, list) }
        settingsViewModel.getStrangerPermissions()
            .observe(this) { map -> updateStrangerDeviceMap(this, map) }
        settingsViewModel.getBlacklist().observe(this) { list -> updateBlacklist(this, list) }
    }

    override fun onClick(v: View?) {
        // The back view is the only view registered with this listener, so other clicks are
        // ignored.
        if (v == backView) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_settings_activity)
        // initView must run before initViewModel, because LiveData may deliver a cached value as
        // soon as an observer is active, and the update functions use the lateinit views and
        // adapters.
        initView()
        initViewModel()
        ContactStatisticsReporter.reportCallSettingsPage()
    }

    override fun onDeviceRejected(device: GeneralDevice, reject: Boolean) {
        // The device's circle id is turned into a string key and the reject flag is passed on
        // unchanged.
        settingsViewModel.setAllowStranger(device.getCircleId().toString(), reject)
    }

    /**
     * Nested, not inner, so it holds no reference to the activity; navigation goes through the
     * ARouter singleton alone.
     */
    private class BlacklistItemClickListener : ItemPositionListener<BlacklistContentInfo> {
        override fun onItemClick(item: BlacklistContentInfo, position: Int) {
            val bundle = Bundle()
            // The first row of the blacklist is treated as the user's own entry.
            bundle.putBoolean("isMe", position == 0)
            // A null id or name is sent as an empty string, while deviceType is passed as it is.
            bundle.putString("duerNumber", item.id ?: "")
            bundle.putString("deviceName", item.name ?: "")
            bundle.putString("deviceType", item.deviceType)
            ARouter.getInstance().build("/contacts/BlacklistManagerActivity").with(bundle).navigation()
        }

    }

    // Opens binding, the phone service page or the guide, depending on the phone's open status.
    private fun openPhoneService() {
        // Only the first phone entry is checked; a null phone list, an empty list or a null status
        // all fall through to the guide page.
        val phone = phoneDataInfo?.phone?.firstOrNull()?.openStatus
        if (phone == 1 || phone == 2) {
            UnicomPhoneBindingHelper.getInstance()
                .openPhoneBindingForDevice(phoneDataInfo?.device,
                    this,
                    phoneDataInfo?.phone?.firstOrNull(),
                    phoneDataInfo?.user)
        } else if (phone == 3) {
            ARouter.getInstance().build("/contacts/PhoneServiceActivity").navigation()
        } else {
            ARouter.getInstance().build("/contacts/OpenPhoneGuideActivity").navigation()
        }

    }
}

internal fun applySwitchStatus(activity: ContactsSettingsActivity, info: ContactSwitchStatusInfo?) {
    // A null status is ignored, so the switches and cached preferences keep their last values.
    info ?: return
    activity.deviceView.setSwitchOn(info.showMyDevices)
    activity.memberView.setSwitchOn(info.showFamilyMembers)
    activity.syncView.setSwitchOn(info.autoUploadDuerPhone)
    // Caching the server values here is what makes the next launch start with the last known
    // switch states.
    PrefsUtils.putDefaultPref(activity, "contacts_device_switch", info.showMyDevices)
    PrefsUtils.putDefaultPref(activity, "contacts_member_switch", info.showFamilyMembers)
    PrefsUtils.putDefaultPref(activity, "contacts_sync_switch", info.autoUploadDuerPhone)
}

internal fun updateStrangerDevices(
    activity: ContactsSettingsActivity,
    list: List<GeneralDevice>?,
) {
    // A null or empty list hides the whole stranger section, while the adapter still receives the
    // list, including null.
    activity.strangerLayout.visibility =
        if (list != null && list.isNotEmpty()) View.VISIBLE else View.GONE
    // The adapter's list is replaced and fully redrawn rather than diffed.
    activity.deviceAdapter.devices = list
    activity.deviceAdapter.notifyDataSetChanged()
}

internal fun updateUserPhoneData(activity: ContactsSettingsActivity, info: UserPhoneDataInfo?) {
    // A null emission keeps the previously stored phone data.
    info ?: return
    activity.phoneDataInfo = info
}

internal fun updateStrangerDeviceMap(
    activity: ContactsSettingsActivity,
    map: Map<String, Boolean>?,
) {
    // Unlike the other updates, a null map is passed through to the adapter rather than ignored.
    activity.deviceAdapter.rejectStates = map
    activity.deviceAdapter.notifyDataSetChanged()
}

internal fun updateBlacklist(
    activity: ContactsSettingsActivity,
    list: List<BlacklistContentInfo>?,
) {
    // A null list keeps the current blacklist rows on screen.
    list ?: return
    // Clearing before adding replaces the rows, so repeated emissions do not pile up duplicate
    // entries.
    activity.blacklistDeviceListAdapter.data.clear()
    activity.blacklistDeviceListAdapter.data.addAll(list)
    activity.blacklistDeviceListAdapter.notifyDataSetChanged()
}
