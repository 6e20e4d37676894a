/*
 * Shows a settings screen for the device currently selected in DeviceConnectionManager, re-reading
 * that device on every use instead of keeping it in a field. onCreate wires the click listeners,
 * builds the view model that supplies the displayed name and accepts renames, then fills in the
 * version, SN, icon and location label. Tapping the name opens a rename screen whose result goes
 * back into the view model, and unbinding finishes the activity on success. Tapping the location
 * opens a web page and sets pendingRefresh, so the next onResume reloads the device list and
 * redraws the location label.
 */
package com.baidu.duer.superapp.device.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.dlp.scan.DlpDevice
import com.baidu.duer.superapp.member.data.Device
import com.baidu.duer.superapp.member.utilities.MemberNameType
import com.baidu.duer.superapp.member.viewmodel.detail.CircleDeviceDetailViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.config8.UnicomBindApi
import router.Router2
import org.json.JSONObject
import log.Logger2

@Route(path = "/device/ThirdPartyDeviceSettingActivity")
class ThirdPartyDeviceSettingActivity : CommonTitleActivity(), View.OnClickListener {

    companion object {
        private const val TAG = "ThirdPartyDeviceSettingActivity"
        /**
         * Tags the rename navigation so onActivityResult can tell its result apart from any other.
         */
        private const val REQUEST_CODE_RENAME = 10000
    }


    //设备图标
    private val deviceIconView: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_device_icon)
    }

    //设备nickname
    private val deviceNameView by lazy {
        findViewById<TextView>(R.id.tv_device_nickname)
    }

    //设备软件版本
    private val softwareVersionView by lazy {
        findViewById<TextView>(R.id.tv_software_version)
    }

    override fun getTitleName() = resources.getString(R.string.device_third_party_setting_title)

    //sn码
    private val snView by lazy {
        findViewById<TextView>(R.id.tv_sn)
    }

    //解绑
    private val unbindView by lazy {
        findViewById<TextView>(R.id.tv_unbind_device)
    }

    //地址
    private val locateView: TextView by lazy {
        findViewById<TextView>(R.id.tv_device_locate)
    }

    /**
     * Stays null when no device is selected; the safe calls then leave the name blank and drop
     * rename results.
     */
    private var viewModel: CircleDeviceDetailViewModel? = null

    /**
     * Set when the location page is opened and cleared by the first onResume after it, so each
     * visit triggers one reload.
     */
    private var pendingRefresh = false

    private fun initViewModel() {
        val dlpDevice = getOwnerDlpDevice()
        if (dlpDevice != null) {
            // The factory keys the model by circle id and user device id, and the provider scopes
            // it to this activity.
            viewModel = CircleDeviceDetailViewModel.CircleDeviceDetailViewModelFactory(application, dlpDevice.circleId, dlpDevice.userDeviceId)
                    .let { ViewModelProvider(this, it) }
                    .get(CircleDeviceDetailViewModel::class.java)
            viewModel?.deviceMember?.observe(this){
                if (it != null) {
                    showDeviceName(it.device)
                }
            }

            //只有设备主账号可以修改名称
            if (dlpDevice.isOwner == 1) {
                deviceNameView.setOnClickListener(this)
                val dr = resources.getDrawable(R.drawable.device_third_party_setting_modify_name, null)
                deviceNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null)
            }
        }
    }

    private fun openRenameActivity(name: String) {
        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putSerializable("name_type", MemberNameType.DEVICE_NAME)
        Router2.getInstance().build("/member/CircleMemberNameActivity").with(bundle).navigation(this, REQUEST_CODE_RENAME)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the rename request code and RESULT_OK are required; a result without a "name" extra
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RENAME) {
            data?.getStringExtra("name")?.let { viewModel?.updateName(it) }
        }
    }

    private fun showDeviceName(device: Device) {
        deviceNameView.text = device.displayName
    }

    override fun onClick(v: View?) {
        when (v) {
            deviceNameView -> {
                // A null name text returns from onClick without opening the rename screen.
                openRenameActivity(deviceNameView.text?.toString() ?: return)
            }
            unbindView -> {
                unbindDevice()
            }
            locateView -> {
                val dlpDevice = getOwnerDlpDevice() ?: return
                // Only devices with owner status open the location page; for others the tap does
                // nothing.
                if (dlpDevice.isOwnerStatus) {
                    val deviceInfo = JSONObject()
                    deviceInfo.put("cuid", dlpDevice.cuid)
                    deviceInfo.put("clientId", dlpDevice.clientId)
                    val r2 = Router2.getInstance().build("/core/CommonWebActivity")
                    val bundle = Bundle()
                    val urlTemplate = "https://smarthome.example/saiya/smarthome/index.html#/updateSyncDeviceInfo?devicesId=%1\$s&from=_alone_"
                    // The JSON object is wrapped in brackets and substituted for %1$s, e.g.
                    // [{"cuid":"a","clientId":"b"}] for cuid "a" and clientId "b".
                    bundle.putString("web_url", String.format(urlTemplate, "[$deviceInfo]"))
                    r2.with(bundle).navigation(v!!.context)
                    // Marks that the group name may change on the web page, so onResume reloads
                    // devices.
                    pendingRefresh = true
                    DeviceSettingStatistics.reportSettingItemClickWithExtra("DevicePosition", null)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_third_party_setting)
        unbindView.setOnClickListener(this)
        locateView.setOnClickListener(this)
        initViewModel()
        showDeviceInfo()
        getOwnerDlpDevice()?.let { updateGroupNameAsync(it) }
    }

    private fun showDeviceInfo() {
        getOwnerDlpDevice()?.let {
            // A null version or SN leaves that text view as the layout set it.
            it.deviceVersion?.let {
                softwareVersionView.text =
                    String.format(resources.getString(R.string.device_third_party_setting_software_version), it)
            }
            it.sn?.let {
                snView.text = String.format(resources.getString(R.string.device_third_party_setting_sn), it)
            }
            val url =
                DeviceConnectionManager.getInstance().findSupportedItemByClient(it.clientId)?.clientImage
            // A missing or blank image URL shows the default portrait; a URL that fails to load
            // falls back to the same image through Glide's error option.
            if (url.isNullOrBlank()) {
                deviceIconView.setImageResource(com.baidu.duer.superapp.member.R.drawable.member_device_default_portrait)
            } else {
                Glide.with(this)
                    .load(url)
                    .apply(RequestOptions().error(com.baidu.duer.superapp.member.R.drawable.member_device_default_portrait))
                    .into(deviceIconView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // Cleared before reloading so a later resume without a new location visit does not
            // reload again.
            pendingRefresh = false
            reloadDevices()
        }
    }

    private fun updateGroupNameAsync(device: DlpDevice) {
        // The group name is read from the device now, and only the label update is handed to
        // runOnUiThread, which runs it at once when already on the UI thread.
        val groupName = device.groupName
        runOnUiThread {
            updateLocationText(groupName, device, this@ThirdPartyDeviceSettingActivity)
        }
    }

    private fun updateLocationText(groupName: String?, dlpDevice: DlpDevice, activity: ThirdPartyDeviceSettingActivity) {
        activity.apply {
            // An empty group name shows the generic location text with " >" to owners only, and
            // the label stays as the layout left it for others; a group name such as "Kitchen"
            // shows as "Kitchen >" for owners and "Kitchen" for others.
            if (groupName.isNullOrEmpty()) {
                //没有分组名时，只有主账号展示
                if (dlpDevice.isOwnerStatus) {
                    locateView.text = getString(R.string.device_location) + " >"
                    locateView.visibility = View.VISIBLE
                }
            } else {
                locateView.text = if (dlpDevice.isOwnerStatus) groupName.plus(" >") else groupName
                locateView.visibility = View.VISIBLE
            }
        }
    }

    private fun unbindDevice() {
        val device = getOwnerDlpDevice() ?: return
        val unbindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
        // The bind page gets the client id, cuid and a source tag; if the service instance is
        // null, nothing opens.
        unbindApi?.openBindPage(this, device.clientId, device.cuid, "third_party_device_setting") { succ, code, msg ->
            onUnbindResult(this, succ, code, msg)
        }
    }

    private fun onUnbindResult(activity: ThirdPartyDeviceSettingActivity, succ: Boolean, code: Int, msg: String?) {
        // Success closes this screen because the device is no longer bound; a failure is only
        // logged and the code is not used.
        if (succ) {
            activity.finish()
        } else {
            Logger2.withTag(TAG).error("unbind error:$msg")
        }
    }

    private fun getOwnerDlpDevice() : DlpDevice? {
        val selectedDevice: BaseDevice = DeviceConnectionManager.getInstance().selectedDevice ?: return null
        // Returns the selected device's dlpDevice, or null when nothing is selected.
        return (selectedDevice as GeneralDevice).dlpDevice
    }

    private fun reloadDevices() {
        DeviceConnectionManager.getInstance().loadDevices(object : DeviceConnectionManager.DeviceLoadListener {
            override fun onError(errMsg: String?) {}

            override fun onUnderControlDevicesLoaded(devices: List<UnderControlDevice>) {}

            // Only a successful load redraws the location label, using whatever device is selected
            // after the reload; errors and under-control lists are ignored.
            override fun onSuccess(allDevices: List<GeneralDevice>) {
                getOwnerDlpDevice()?.let { updateGroupNameAsync(it) }
            }
        })
    }
}
