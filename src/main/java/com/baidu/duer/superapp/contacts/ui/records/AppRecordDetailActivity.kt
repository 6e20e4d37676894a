/*
 * Shows the detail screen for call records passed in as a JSON string extra, taking the name,
 * portrait, time and add-contact button from the first record. onCreate parses the records, then
 * binds views, then sets up two view models, then fills the header. This order matters because the
 * observers write to views that initViews assigns. The blacklist view model loads contact info for
 * the first record's uid, and each new value rebuilds the "more" popup that showMoreMenu later
 * displays. Adding a contact goes through a routed screen for a result, and success reposts the
 * contact info so the popup is rebuilt.
 */
package com.baidu.duer.superapp.contacts.ui.records

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.data.ContactsDatabase
import com.baidu.duer.superapp.contacts.ext.showBlacklistDialog
import com.baidu.duer.superapp.contacts.ext.showMorePopup
import com.baidu.duer.superapp.contacts.ext.showBlacklistNotDialog
import com.baidu.duer.superapp.contacts.viewmodel.BlacklistViewModel
import com.baidu.duer.superapp.contacts.viewmodel.ContactsDeviceDetailViewModel
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.service.contact.Record
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import display.DensityUtil
import app.util3.ContactStatisticsReporter
import app.util3.TimeFormatter
import app.contacts.local.ContactRepository
import router.Router
import util.DensityUtils
import app.util5.SystemUtils

/**
 * Reached through the router at this path, with the records in the "records_json_str" extra.
 */
@Route(path = "/contacts/AppRecordDetailActivity")
class AppRecordDetailActivity : DialogActivity(), View.OnClickListener {
    companion object {
        /**
         * Passed to navigateForResult in onClick and matched again in onActivityResult.
         */
        const val REQUEST_CODE_ADD_CONTACT = 1000
    }

    /**
     * Stays null when parsing throws. With no first record, every runWithFirstRecord call does
     * nothing, so the header, popup and add button are never filled in.
     */
    private var records: List<Record>? = null
    private lateinit var backView: View
    private lateinit var moreView: View
    private lateinit var portraitBgIV: ImageView
    private lateinit var portraitIV: ImageView
    private lateinit var speakerPortraitIV: ImageView
    private lateinit var showPortraitBgIV: ImageView
    private lateinit var showPortraitIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var timeTV: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var addView: View
    private lateinit var blacklistLabelView: View
    private lateinit var loadingView: CommonLoadingWidget

    private lateinit var deviceDetailViewModel: ContactsDeviceDetailViewModel
    private lateinit var blacklistViewModel: BlacklistViewModel
    /**
     * Replaced on every contactInfo emission. It is null until the first one arrives, and tapping
     * "more" before then does nothing.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Set once the add-contact screen returns RESULT_OK, so isInContacts can answer true without a
     * database lookup.
     */
    private var contactAdded = false


    /**
     * Runs the action on the first record only and skips it when the list is null or empty. Every
     * per-record step in this class goes through here.
     */
    private fun runWithFirstRecord(action: (record: Record) -> Unit) {
        records?.getOrNull(0)?.let(action)
    }

    /**
     * Returns true at once after a successful add in this session. Otherwise it queries the
     * contacts database synchronously on the calling thread and treats any card found by
     * findByDuSn for this uid as present.
     */
    private fun isInContacts(uid: String): Boolean {
        if (contactAdded) {
            return true
        }
        val contactRepository = ContactsDatabase.getDatabase(this).run {
            ContactRepository(contactDao())
        }
        val contactCard = contactRepository.findByDuSn(uid)
        return contactCard != null
    }

    /**
     * Must run after initViews, because the observers write to lateinit views and build the popup
     * from them.
     */
    private fun initViewModel() {
        // The instance is taken from the ViewModelStore, so it survives recreation and is cleared
        // when the screen is finished.
        blacklistViewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(application, this, intent.extras)
        )[BlacklistViewModel::class.java]
        deviceDetailViewModel = ViewModelProvider(
            this,
            ContactsDeviceDetailViewModel.ContactsDeviceDetailViewModelFactory(application, null)
        )[ContactsDeviceDetailViewModel::class.java]
        // Toast and report use the state before the action: a contact that was blacklisted has
        // just been removed. The flag is then flipped in place and reassigned, which re-triggers
        // the contactInfo observer to refresh the label and popup.
        blacklistViewModel.blockResult.observe(this) { result ->
            // a result of -1 leaves the blacklist state unchanged
            if (result != -1) {
                blacklistViewModel.contactInfo.value?.let {
                    SystemUtils.showShortToast(
                        this,
                        if (it.isInBlackList) getString(R.string.contacts_blacklist_toast_remove)
                        else getString(R.string.contacts_blacklist_toast_add)
                    )
                    ContactStatisticsReporter.reportBlackListSuccessAction(it.isInBlackList)
                    blacklistViewModel.contactInfo.value = it.apply {
                        isInBlackList = !isInBlackList
                    }
                }
            }
        }
        // Each emission toggles the blacklist label and builds a fresh popup from the current
        // state. The popup holds the add and blacklist actions, whether the uid is already a
        // contact, and false for the last argument.
        blacklistViewModel.contactInfo.observe(this) { info ->
            blacklistLabelView.visibility = if (info.isInBlackList) View.VISIBLE else View.GONE
            runWithFirstRecord { record ->
                val inContacts = isInContacts(record.uid)
                popupWindow = showMorePopup(
                    info.isInBlackList,
                    {
                        /**
                         * Routes through onClick, so the popup's add item uses the same navigation
                         * as the add button.
                         */
                        addView.performClick()
                    },
                    {
                        // Administrators get showBlacklistNotDialog with whether the record's
                        // deviceType is 1. Anyone else gets a confirmation whose action is the
                        // opposite of the current state, with an empty id when info.id is null.
                        if (info.isAdministrator) {
                            showBlacklistNotDialog(record.deviceType == 1)
                        } else {
                            showBlacklistDialog(info.isInBlackList) {
                                blacklistViewModel.applyAction(info.id ?: "",
                                    if (info.isInBlackList) "remove" else "add")
                            }
                        }
                    },
                    inContacts,
                    false
                )
            }
        }
        // A null value is ignored. True shows the loading state and false shows success.
        deviceDetailViewModel.showLoading.observe(this) {
            if (it != null) {
                if (it) {
                    loadingView.onLoading()
                } else {
                    loadingView.onSuccess()
                }
            }
        }
        // On success the event is reported, a toast is shown and the screen closes. On failure
        // only a toast is shown and the screen stays open.
        deviceDetailViewModel.deleteResult.observe(this) { deleteResult ->
            if (deleteResult != null) {
                if (deleteResult) {
                    StatisticsUtil.reportEvent("c0001500006")
                    SystemUtils.showShortToast(application, R.string.contacts_delete_success)
                    finish()
                } else {
                    SystemUtils.showShortToast(application, R.string.contacts_delete_fail)
                }
            }
        }
        // Started after the observers are attached. "recentContact" and the first record's uid
        // select the contact to load.
        runWithFirstRecord { record ->
            blacklistViewModel.loadContactInfo("recentContact", record.uid)
        }
    }

    private fun initViews() {
        backView = findViewById(R.id.back)
        moreView = findViewById(R.id.more)
        portraitBgIV = findViewById(R.id.portrait_bg)
        portraitIV = findViewById(R.id.portrait)
        speakerPortraitIV = findViewById(R.id.speaker_portrait)
        showPortraitBgIV = findViewById(R.id.show_portrait_bg)
        showPortraitIV = findViewById(R.id.show_portrait)
        nameTV = findViewById(R.id.name)
        timeTV = findViewById(R.id.time)
        recyclerView = findViewById(R.id.records)
        addView = findViewById(R.id.add)
        blacklistLabelView = findViewById(R.id.blacklist_label)
        loadingView = findViewById(R.id.loading)

        // The status bar is transparent and the window does not fit system windows, so the back
        // button is pushed down by the status bar height to sit below it.
        if (backView.layoutParams is ViewGroup.MarginLayoutParams) {
            (backView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = DensityUtils.getStatusBarHeight(this@AppRecordDetailActivity)
                backView.requestLayout()
            }
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Kept hidden until updateUI has checked the contacts database.
        addView.visibility = View.INVISIBLE
        val adapter = AppRecordDetailListAdapter()
        recyclerView.adapter = adapter
        // The adapter receives the whole list, which may be null.
        adapter.records = records

        backView.setOnClickListener(this)
        addView.setOnClickListener(this)
        moreView.setOnClickListener(this)

        // The loading widget starts in its success state; only showLoading changes it later.
        loadingView.onSuccess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful add, the button is hidden and contactAdded is set. The current
        // contact info is then reposted unchanged, so the observer rebuilds the popup with
        // inContacts now true.
        if (requestCode == REQUEST_CODE_ADD_CONTACT && resultCode == Activity.RESULT_OK) {
            addView.visibility = View.INVISIBLE
            contactAdded = true
            blacklistViewModel.contactInfo.value?.let {
                blacklistViewModel.contactInfo.postValue(it)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            backView -> finish()
            moreView -> showMoreMenu()
            addView -> runWithFirstRecord {
                // deviceType 1 maps to type 4 and any other value to 3; for example, a record with
                // deviceType 2 is sent as type 3.
                val type = if (it.deviceType == 1) 4 else 3
                val bundle = Bundle().apply {
                    putInt("type", type)
                    putString("name", it.displayName)
                    putString("du_sn", it.uid)
                }
                Router.getInstance().build("/contacts/ContactsAddContactActivity")
                    .withExtras(bundle)
                    .navigateForResult(this, REQUEST_CODE_ADD_CONTACT)
            }
        }
    }

    /**
     * The records must be parsed before initViews, which hands them to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_record_detail_activity)

        // Any parse exception leaves records null instead of crashing the screen.
        records = try {
            JSON.parseArray(intent.getStringExtra("records_json_str"), Record::class.java)
        } catch (e: Exception) {
            null
        }

        initViews()
        initViewModel()
        updateUI()
        ContactStatisticsReporter.reportContactsRecordDetailsPage()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Works together with isFitsSystemWindows returning false, so content draws under the
        // status bar.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    private fun showMoreMenu() {
        // Anchors the popup below the more button, shifted left by 86 dp converted to pixels.
        popupWindow?.showAsDropDown(
            moreView,
            -DensityUtil.dpToPx(this, 86f),
            0
        )
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * Chooses which portrait views are visible from the record's deviceType. Types 200, 3 and 4
     * show the speaker view with the device client image, each with its own error drawable. Type 2
     * shows a circle-cropped avatar in the show portrait. Any other value shows a circle-cropped
     * avatar in the main portrait.
     */
    private fun updateUI() {
        runWithFirstRecord { record ->
            nameTV.text = record.displayName

            when (record.deviceType) {
                200 -> {
                    portraitBgIV.visibility = View.INVISIBLE
                    portraitIV.visibility = View.INVISIBLE
                    speakerPortraitIV.visibility = View.VISIBLE
                    showPortraitBgIV.visibility = View.INVISIBLE
                    showPortraitIV.visibility = View.INVISIBLE
                    // The client lookup may find nothing, in which case Glide is given a null
                    // model.
                    val item = DeviceConnectionManager.getInstance().findSupportedItemByClient(
                        record.deviceClientId
                    )
                    Glide.with(this).load(item?.clientImage)
                        .apply(RequestOptions().error(R.drawable.contacts_device_show_default_portrait))
                        .into(speakerPortraitIV)
                }

                2 -> {
                    portraitBgIV.visibility = View.INVISIBLE
                    portraitIV.visibility = View.INVISIBLE
                    speakerPortraitIV.visibility = View.INVISIBLE
                    showPortraitBgIV.visibility = View.VISIBLE
                    showPortraitIV.visibility = View.VISIBLE
                    Glide.with(this).load(record.displayAvatar)
                        .apply(
                            RequestOptions().circleCrop()
                                .error(R.drawable.contacts_device_show_default_portrait)
                        )
                        .into(showPortraitIV)
                }

                3 -> {
                    portraitBgIV.visibility = View.INVISIBLE
                    portraitIV.visibility = View.INVISIBLE
                    speakerPortraitIV.visibility = View.VISIBLE
                    showPortraitBgIV.visibility = View.INVISIBLE
                    showPortraitIV.visibility = View.INVISIBLE
                    val item = DeviceConnectionManager.getInstance().findSupportedItemByClient(
                        record.deviceClientId
                    )
                    Glide.with(this).load(item?.clientImage)
                        .apply(RequestOptions().error(R.drawable.contacts_device_speaker_icon))
                        .into(speakerPortraitIV)
                }

                4 -> {
                    portraitBgIV.visibility = View.INVISIBLE
                    portraitIV.visibility = View.INVISIBLE
                    speakerPortraitIV.visibility = View.VISIBLE
                    showPortraitBgIV.visibility = View.INVISIBLE
                    showPortraitIV.visibility = View.INVISIBLE
                    val item = DeviceConnectionManager.getInstance().findSupportedItemByClient(
                        record.deviceClientId
                    )
                    Glide.with(this).load(item?.clientImage)
                        .apply(RequestOptions().error(R.drawable.contacts_device_mirror_icon))
                        .into(speakerPortraitIV)
                }

                else -> {
                    portraitBgIV.visibility = View.VISIBLE
                    portraitIV.visibility = View.VISIBLE
                    speakerPortraitIV.visibility = View.INVISIBLE
                    showPortraitBgIV.visibility = View.INVISIBLE
                    showPortraitIV.visibility = View.INVISIBLE
                    Glide.with(this).load(record.displayAvatar)
                        .apply(
                            RequestOptions()
                                .circleCrop()
                                .error(R.drawable.contacts_contact_default_portrait)
                        )
                        .into(portraitIV)
                }
            }

            // The time text keeps its layout default when ringingTime is null; otherwise the value
            // is converted to Long and formatted.
            record.ringingTime?.let { timestamp ->
                timeTV.text = TimeFormatter.formatDisplayDate(timestamp.toLong())
            }

            // The add button is visible only when the uid is not yet in the contacts database.
            isInContacts(record.uid).let { inContacts ->
                if (inContacts) {
                    addView.visibility = View.INVISIBLE
                } else {
                    addView.visibility = View.VISIBLE
                }
            }

        }
    }
}
