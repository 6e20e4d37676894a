/*
 * Shows a dialog-style screen for one incoming add-contact request, identified by a message id
 * read from the launching intent. The screen shows the applicant's device, a list of the user's
 * own devices to pick from, and agree and refuse actions. All data comes from
 * ContactsAddContactMessageViewModel through LiveData observers that are registered in
 * initViewModel. The views must be bound in onCreate before those observers are registered. User
 * choices go back to the view model as select, deselect, add or reject calls.
 */
package com.baidu.duer.superapp.contacts.ui.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.AddContactApplicantDeviceInfo
import com.baidu.duer.superapp.contacts.api.AddContactDeviceInfo
import com.baidu.duer.superapp.contacts.viewmodel.message.ContactsAddContactMessageViewModel
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.evnonex.common.utils.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import app.util5.SystemUtils

@Route(path = "/contacts/ApplyAddContactMessageActivity")
class ApplyAddContactMessageActivity : DialogActivity(), View.OnClickListener {
    private lateinit var backView: View

    private lateinit var titleTV: TextView
    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var contentLayout: View
    private lateinit var devicesLayout: ViewGroup
    private lateinit var devicePortraitIV: ImageView
    private lateinit var deviceNameTV: TextView
    private lateinit var deviceNumberTV: TextView
    private lateinit var statusTV: TextView
    private lateinit var agreeView: View
    private lateinit var refuseView: TextView

    /**
     * Set only in initViewModel, so no observer callback or click can reach it before onCreate has
     * run.
     */
    private lateinit var messageViewModel: ContactsAddContactMessageViewModel

    @SuppressLint("SetTextI18n")
    private fun showApplicantInfo(info: AddContactApplicantDeviceInfo?) {
        if (info != null) {
            Glide.with(this).load(info.thumbUrl).apply(
                    RequestOptions().error(R.drawable.contacts_device_show_default_portrait)
            ).into(devicePortraitIV)
            deviceNameTV.text = info.deviceName
            deviceNumberTV.text = String.format(
                    getString(R.string.contacts_apply_add_contact_number_format),
                    info.duerNumber
            )
        }
    }

    /**
     * Inflates one device row and appends it to devicesLayout. How the row's checkbox looks and
     * behaves depends on the view model's actionStatus, which is read once here and not when the
     * status changes later.
     */
    private fun addDeviceView(device: AddContactDeviceInfo, isSingleDevice: Boolean) {
        val deviceView = LayoutInflater.from(this)
                .inflate(R.layout.contacts_apply_add_contact_device_view, null)
        val portraitIV = deviceView.findViewById<ImageView>(R.id.portrait)
        val nameTV = deviceView.findViewById<TextView>(R.id.name)
        val numberTV = deviceView.findViewById<TextView>(R.id.number)
        val checkBox = deviceView.findViewById<CheckBox>(R.id.select)

        Glide.with(this).load(device.thumbUrl).apply(
                RequestOptions().error(R.drawable.contacts_device_show_default_portrait)
        ).into(portraitIV)
        nameTV.text = device.deviceName
        numberTV.text = String.format(
                getString(R.string.contacts_apply_add_contact_number_format),
                device.duerNumber
        )
        checkBox.isChecked = device.isSelected

        when (messageViewModel.actionStatus) {
            2 -> {
                // 显示已接受，不可改变！
                checkBox.visibility = if (device.isSelected && !isSingleDevice) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                checkBox.isEnabled = false
                checkBox.alpha = 0.5f
                deviceView.setOnClickListener(null)
            }
            3 -> {
                // 显示已拒绝，不可改变！
                checkBox.visibility = View.GONE
                deviceView.setOnClickListener(null)
            }
            else -> {
                // With one device there is nothing to choose, so the checkbox is hidden and the
                // device is put into the selection directly. Agree then acts on it.
                if (isSingleDevice) {
                    // 显示唯一设备，不可改变！
                    checkBox.visibility = View.GONE
                    deviceView.setOnClickListener(null)
                    messageViewModel.selectContact(device.duerNumber)
                } else {
                    // 显示此设备列表，勾选中可接受
                    checkBox.visibility = View.VISIBLE
                    checkBox.isEnabled = true
                    checkBox.alpha = 1.0f
                    // Lets a tap anywhere on the row toggle the checkbox, which also fires the
                    // listener below.
                    deviceView.setOnClickListener { checkBox.performClick() }
                }
            }
        }

        // Attached after isChecked is set from device.isSelected, so setting the initial state
        // does not call selectContact or deselectContact.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                messageViewModel.selectContact(device.duerNumber)
            } else {
                messageViewModel.deselectContact(device.duerNumber)
            }
        }

        // Margins are given in dp and converted to pixels for this context's screen density.
        val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.leftMargin = DensityUtils.dip2px(this, 7.5f)
        lp.rightMargin = DensityUtils.dip2px(this, 7.5f)
        lp.bottomMargin = DensityUtils.dip2px(this, 2.5f)
        devicesLayout.addView(deviceView, lp)
    }

    /**
     * Rebuilds the whole device list on each non-null emission. Old rows and the view model's
     * selection are cleared first, so rows and selection are not duplicated. A null list leaves
     * the current rows in place.
     */
    private fun showDevices(list: List<AddContactDeviceInfo>?) {
        if (list != null) {
            devicesLayout.removeAllViews()
            messageViewModel.clearSelection()
            val isSingleDevice = list.size == 1
            for (device in list) {
                addDeviceView(device, isSingleDevice)
            }
            // The refuse button is labelled for a single device or for refusing all, depending on
            // the list size.
            refuseView.text = if (isSingleDevice) {
                getString(R.string.contacts_apply_add_contact_refuse)
            } else {
                getString(R.string.contacts_apply_add_contact_refuse_all)
            }
        }
    }

    /**
     * A null status is ignored. -1 shows the empty state set up in onCreate and hides the content.
     * For any other value, 2 and 3 replace the agree and refuse buttons with the agreed or refused
     * text, and every other value shows both buttons.
     */
    private fun updateStatus(status: Int?) {
        if (status != null) {
            when (status) {
                -1 -> {
                    loadingView.onEmpty()
                    contentLayout.visibility = View.GONE
                }
                else -> {
                    loadingView.onSuccess()
                    contentLayout.visibility = View.VISIBLE

                    when (status) {
                        2 -> {
                            statusTV.visibility = View.VISIBLE
                            agreeView.visibility = View.GONE
                            refuseView.visibility = View.GONE
                            statusTV.text = getString(R.string.contacts_apply_add_contact_agreed)
                        }
                        3 -> {
                            statusTV.visibility = View.VISIBLE
                            agreeView.visibility = View.GONE
                            refuseView.visibility = View.GONE
                            statusTV.text = getString(R.string.contacts_apply_add_contact_refused)
                        }
                        else -> {
                            statusTV.visibility = View.GONE
                            agreeView.visibility = View.VISIBLE
                            refuseView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Null and false both end loading with onSuccess. This does not touch contentLayout, so it
     * stays hidden until updateStatus shows it.
     */
    private fun updateLoading(isLoading: Boolean?) {
        if (isLoading == true) {
            loadingView.onLoading()
        } else {
            loadingView.onSuccess()
        }
    }

    /**
     * Null or empty messages are skipped. Otherwise the toast is shown and the view model is told
     * it has been displayed.
     */
    private fun showToast(msg: String?) {
        if (msg != null && msg.isNotEmpty()) {
            SystemUtils.showShortToast(this, msg)
            messageViewModel.onToastShowed()
        }
    }

    /**
     * The factory passes the application and the message id into the view model. ViewModelProvider
     * scopes it to this activity, so it is kept across configuration changes. Each observer is
     * tied to the activity lifecycle.
     */
    private fun initViewModel(msgId: Long) {
        val messageViewModelFactory = ContactsAddContactMessageViewModel
                .ContactsAddContactMessageViewModelFactory(application, msgId)
        messageViewModel = ViewModelProvider(this, messageViewModelFactory)
                .get(ContactsAddContactMessageViewModel::class.java)
        messageViewModel.applicantDevice.observe(this, this::showApplicantInfo)
        messageViewModel.myDevice.observe(this, this::showDevices)
        messageViewModel.msgStatus.observe(this, this::updateStatus)
        messageViewModel.showLoading.observe(this, this::updateLoading)
        messageViewModel.toastMessage.observe(this, this::showToast)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_apply_add_contact_message_activity)
        backView = this.findViewById(R.id.back)
        titleTV = this.findViewById(R.id.title)
        contentLayout = this.findViewById(R.id.content_layout)
        devicePortraitIV = this.findViewById(R.id.portrait)
        deviceNameTV = this.findViewById(R.id.name)
        deviceNumberTV = this.findViewById(R.id.number)
        devicesLayout = this.findViewById(R.id.devices_layout)
        statusTV = this.findViewById(R.id.status)
        agreeView = this.findViewById(R.id.agree)
        refuseView = this.findViewById(R.id.refuse)
        loadingView = this.findViewById(R.id.loading)

        titleTV.text = getString(R.string.contacts_apply_add_contact)

        // Configures what loadingView.onEmpty shows when updateStatus receives -1.
        loadingView.setEmptyContent(
                R.drawable.contacts_add_contact_message_empty_icon,
                getString(R.string.contacts_apply_add_contact_empty),
                null
        )

        // Hidden until a status other than -1 arrives, so half-filled content is never shown.
        contentLayout.visibility = View.GONE

        backView.setOnClickListener(this)
        agreeView.setOnClickListener(this)
        refuseView.setOnClickListener(this)

        // Must come after every findViewById above, because LiveData observers can fire right away
        // and use the lateinit views. If the extra is missing, 0 is passed as the message id.
        initViewModel(intent.getLongExtra("apply_add_contact_msg_id", 0L))
        StatisticsUtil.onEvent("c0200800036")
    }

    /**
     * Matches the clicked view by identity against the three registered views. Any other view is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            backView -> {
                finish()
            }
            agreeView -> {
                // Sends whatever selection the device rows have built up through selectContact and
                // deselectContact.
                messageViewModel.addSelectedContacts()
            }
            refuseView -> {
                messageViewModel.rejectMessage()
            }
        }
    }
}
