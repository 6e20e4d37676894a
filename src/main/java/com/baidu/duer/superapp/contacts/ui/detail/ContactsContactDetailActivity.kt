/*
 * Shows one contact's details, lets the user call, edit, delete, blacklist or invite that contact,
 * and reacts to view-model state. The launching intent supplies a JSON string that goes to
 * ContactsContactDetailViewModel. Each contact it emits is cached, bound to the views, and used to
 * ask BlacklistViewModel for that contact's blacklist state. The blacklist state in turn drives
 * the blacklist label and rebuilds the "more" popup. Edit screens return their values through
 * onActivityResult into the view model, and a confirmed delete finishes the screen once
 * deleteResult reports success. initViews must run before initViewModel, because the observers
 * write to the lateinit views.
 */
package com.baidu.duer.superapp.contacts.ui.detail

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.ext.showBlacklistNotDialog
import com.baidu.duer.superapp.contacts.ext.showMorePopup
import com.baidu.duer.superapp.contacts.ext.showBlacklistDialog
import com.baidu.duer.superapp.contacts.ui.common.DetailItemTitleView
import com.baidu.duer.superapp.contacts.viewmodel.BlacklistViewModel
import com.baidu.duer.superapp.contacts.viewmodel.ContactsContactDetailViewModel
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.service.contact.ContactInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.open.call.RtcCallMode
import app.account.AccountListener
import app.rtc.RtcCallHelper
import app.util3.ContactStatisticsReporter
import app.util3.ContactUtils
import display.DensityUtil
import router.Router2
import share.ShareHelper as ShareTrackService
import com.baidu.duer.share.ShareCallback
import app.util5.DensityUtils2
import app.util5.SystemUtils
import java.net.URLEncoder

/**
 * Route path under which the router opens this screen.
 */
@Route(path = "/contacts/ContactsContactDetailActivity")
class ContactsContactDetailActivity : DialogActivity(), View.OnClickListener, AccountListener {

    /**
     * Every lateinit view below is bound in initViews. Touching one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backView: View
    private lateinit var moreView: View
    private lateinit var portraitIV: ImageView
    private lateinit var firstNameTV: TextView
    private lateinit var videoView: View
    private lateinit var audioView: View
    private lateinit var dropInView: View
    private lateinit var callView: View
    private lateinit var nameView: DetailItemTitleView
    private lateinit var phoneView: DetailItemTitleView
    private lateinit var queryTipView: TextView
    private lateinit var queryTitleView: TextView
    private lateinit var deleteView: View
    private lateinit var inviteView: View
    private lateinit var deleteDividerView: View
    private lateinit var blacklistLabelView: View
    private lateinit var loadingView: CommonLoadingWidget

    /**
     * Stays null until blacklistViewModel.contactInfo first emits, so until then showMoreMenu does
     * nothing. Each later emission replaces it with a freshly built popup.
     */
    private var moreMenu: PopupWindow? = null
    /**
     * Latest non-null contact from the detail view model. Click handlers read it, and the call,
     * dial, invite and edit paths skip or pass null when it is absent.
     */
    private var contactInfo: ContactInfo? = null
    private lateinit var contactDetailViewModel: ContactsContactDetailViewModel
    private lateinit var blacklistViewModel: BlacklistViewModel

    companion object {
        /**
         * The two request codes tell apart the name-edit and phone-edit results in
         * onActivityResult.
         */
        private const val REQUEST_EDIT_NAME = 2001
        private const val REQUEST_PHONE = 2002
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_contact_detail_activity)

        // May be null. It is handed unchanged to the view model factory, which does the parsing.
        val contactInfoJsonStr = intent.getStringExtra("contact_info_json_str")
        initViews()
        initViewModel(contactInfoJsonStr)

        ContactStatisticsReporter.reportContactsDetailsPage()
    }

    fun initViews() {
        backView = findViewById(R.id.back)
        moreView = findViewById(R.id.more)
        portraitIV = findViewById(R.id.portrait)
        firstNameTV = findViewById(R.id.first_name)
        videoView = findViewById(R.id.video)
        audioView = findViewById(R.id.audio)
        dropInView = findViewById(R.id.drop_in)
        callView = findViewById(R.id.call)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        queryTipView = findViewById(R.id.query_tip)
        queryTitleView = findViewById(R.id.tv_query_title)
        deleteView = findViewById(R.id.delete)
        inviteView = findViewById(R.id.invite)
        deleteDividerView = findViewById(R.id.delete_divider)
        blacklistLabelView = findViewById(R.id.blacklist_label)
        loadingView = findViewById(R.id.loading)

        // The status bar is transparent and the window does not fit system windows, so the back
        // button is pushed down by the status bar height. This only happens when its layout params
        // carry margins.
        if (backView.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = backView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = DensityUtils2.getStatusBarHeight(this)
            backView.requestLayout()
        }
        // Drop-in is always hidden and gets no click listener.
        dropInView.visibility = View.GONE

        backView.setOnClickListener(this)
        moreView.setOnClickListener(this)
        videoView.setOnClickListener(this)
        callView.setOnClickListener(this)
        audioView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        phoneView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        inviteView.setOnClickListener(this)

        // The loading widget starts in its success state. Later changes come only from the
        // showLoading observer.
        loadingView.onSuccess()
    }

    fun initViewModel(contactInfoJsonStr: String?) {
        // Intent extras are passed as the default arguments of the saved-state handle.
        blacklistViewModel = ViewModelProvider(this, SavedStateViewModelFactory(application, this, intent.extras))
            .get(BlacklistViewModel::class.java)

        contactDetailViewModel = ViewModelProvider(
            this,
            ContactsContactDetailViewModel.ContactsContactDetailViewModelFactory(
                application,
                contactInfoJsonStr
            )
        )[ContactsContactDetailViewModel::class.java]

        // Null emissions are ignored. Each non-null contact rebinds the views and reloads its
        // blacklist state under the "contact" type, keyed by ContactUtils.toContactKey.
        contactDetailViewModel.contactInfo.observe(this) { contactInfo ->
            if (contactInfo != null) {
                this@ContactsContactDetailActivity.contactInfo = contactInfo
                bindContactInfo(contactInfo)
                blacklistViewModel.loadContactInfo(
                    "contact",
                    ContactUtils.toContactKey(contactInfo)
                )
            }
        }

        contactDetailViewModel.showLoading.observe(this) { showLoading ->
            if (showLoading != null) {
                if (showLoading) {
                    loadingView.onLoading()
                } else {
                    loadingView.onSuccess()
                }
            }
        }

        // True shows a success toast and closes the screen, false shows a failure toast and stays,
        // and null is ignored.
        contactDetailViewModel.deleteResult.observe(this) { result ->
            if (result != null) {
                if (result) {
                    StatisticsUtil.reportEvent("")
                    SystemUtils.showShortToast(application, R.string.contacts_delete_success)
                    finish()
                } else {
                    SystemUtils.showShortToast(application, R.string.contacts_delete_fail)
                }
            }
        }

        blacklistViewModel.blockResult.observe(this) { resultCode ->
            if (resultCode == null || resultCode != -1) {
                val info = blacklistViewModel.contactInfo.value
                if (info != null) {
                    SystemUtils.showShortToast(
                        this,
                        if (info.isInBlackList) getString(R.string.contacts_blacklist_toast_remove) else getString(
                            R.string.contacts_blacklist_toast_add
                        )
                    )
                    // Reports the state from before the toggle, because the flip happens on the
                    // next statement.
                    ContactStatisticsReporter.reportBlackListSuccessAction(info.isInBlackList)
                    // apply flips the flag on the same object. Reassigning value re-emits it, so
                    // the observer below refreshes the label and rebuilds the popup with the new
                    // state.
                    blacklistViewModel.contactInfo.value =
                        info.apply { isInBlackList = !isInBlackList }
                }
            }
        }

        // The popup's first action reuses the delete row's click path. The second action captures
        // newInfo, so the add or remove choice reflects the state at this emission. A null id is
        // sent as an empty string.
        blacklistViewModel.contactInfo.observe(this) { newInfo ->
            blacklistLabelView.visibility =
                if (newInfo.isInBlackList) View.VISIBLE else View.GONE
            moreMenu = showMorePopup(
                newInfo.isInBlackList,
                { deleteView.performClick() },
                {
                    // Administrators cannot be blacklisted, so they get the refusal dialog instead
                    // of the confirmation.
                    if (newInfo.isAdministrator) {
                        showBlacklistNotDialog(true)
                    } else {
                        showBlacklistDialog(newInfo.isInBlackList) {
                            blacklistViewModel.applyAction(
                                newInfo.id ?: "",
                                if (newInfo.isInBlackList) "remove" else "add"
                            )
                        }
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        // Clicks are routed by comparing the clicked view's identity with the bound fields.
        when (v) {
            backView -> {
                finish()
            }
            moreView -> {
                showMoreMenu()
            }
            videoView -> {
                // The video path passes false to both permission calls and the audio path passes
                // true. Without permission only a request is made, and the user must tap again to
                // start the call.
                if (CallPermissionHelper.getInstance().hasPermissions(this, false)) {
                    // A contact without duSn starts no call.
                    contactInfo?.duSn?.let { imCallDevice ->
                        val params = RtcInvokeInfo(
                            imCallDevice,
                            RtcCallMode.CallMode_AudioVideo
                        )
                        RtcCallHelper.startCall(params, "CallFromContactDetailVideo")
                    }
                } else {
                    CallPermissionHelper.getInstance().requestPermissions(this, false, true)
                }
            }
            audioView -> {
                if (CallPermissionHelper.getInstance().hasPermissions(this, true)) {
                    contactInfo?.duSn?.let { imCallDevice ->
                        val params = RtcInvokeInfo(
                            imCallDevice,
                            RtcCallMode.CallMode_AudioOnly
                        )
                        RtcCallHelper.startCall(params, "CallFromContactDetailAudio")
                    }
                } else {
                    CallPermissionHelper.getInstance().requestPermissions(this, true, true)
                }
            }
            callView -> {
                contactInfo?.phone?.let { phone ->
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$phone")
                    }
                    // If no app handles ACTION_DIAL, startActivity throws
                    // ActivityNotFoundException. That exception is swallowed here, so the tap does
                    // nothing.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            }
            nameView -> {
                editName()
                TraceStatistics.reportTrace("")
            }
            phoneView -> {
                openPhoneEdit()
                TraceStatistics.reportTrace("")
            }
            deleteView -> {
                // Circle contacts get the unsupported dialog. A missing contact compares as not
                // true and gets the delete confirmation.
                if (contactInfo?.isFromCircle == true) {
                    showDeleteUnsupportedDialog()
                } else {
                    showDeleteInterceptDialog()
                }
                TraceStatistics.reportTrace("")
            }
            inviteView -> {
                // The invite needs a phone number. The share-tracking service is resolved through
                // Skeleton, and the event is skipped if it comes back null.
                contactInfo?.phone?.let { phone ->
                    ContactsInviteRegisterDialogFragment.newInstance(phone)
                        .show(supportFragmentManager, "invite_register")

                    val shareTrackService: ShareTrackService? =
                        Skeleton.getInstance().generateServiceInstance(ShareTrackService::class.java)
                    shareTrackService?.trackShareEvent(
                        "evnonex://app_share/PageShown",
                        null,
                        "TELEPHONE",
                        "TELEPHONE_CONTACT_DETAIL",
                        null
                    )
                }
            }
        }
    }

    private fun onDeleteCancelClicked(it: View) {
        TraceStatistics.reportTrace("")
    }

    /**
     * Only requests the delete. The outcome arrives later through the deleteResult observer.
     */
    private fun onDeleteConfirmed(it: View) {
        contactDetailViewModel.delete()

        TraceStatistics.reportTrace("")
    }

    /**
     * The unsupported dialog's confirm does nothing beyond the button press itself.
     */
    private fun onDeleteUnsupportedConfirmed(it: View) {
    }

    fun showMoreMenu() {
        // Shifts the popup left of the more button by 86dp in pixels. At density 3 that is about
        // -258px.
        moreMenu?.showAsDropDown(moreView, -DensityUtil.dp2px(this, 86), 0)
    }

    /**
     * Positive leads to onDeleteConfirmed and negative to onDeleteCancelClicked. The dialog can
     * also be dismissed without choosing.
     */
    fun showDeleteInterceptDialog() {
        val builder =
            com.baidu.duer.superapp.commonui.CommonDialog.Builder(this)
        builder.setTitle(R.string.contacts_detail_delete_intercept)
        builder.setMessageResWithGravity(
            R.string.contacts_detail_delete_intercept_desc,
            Gravity.CENTER
        )
        builder.setPositiveButton(
            R.string.contacts_detail_delete_intercept_confirm,
            View.OnClickListener { it ->
                onDeleteConfirmed(it)
            })
        // Gives the confirm button the colour parsed from this hex string.
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(
            R.string.contacts_detail_delete_intercept_cancel,
            View.OnClickListener { it ->
                onDeleteCancelClicked(it)
            })
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Has only a confirm button, because circle contacts cannot be deleted from here.
     */
    fun showDeleteUnsupportedDialog() {
        val builder =
            com.baidu.duer.superapp.commonui.CommonDialog.Builder(this)
        builder.setTitle(R.string.contacts_detail_delete_unsupported)
        builder.setMessageResWithGravity(
            R.string.contacts_detail_delete_unsupported_contact_desc,
            Gravity.CENTER
        )
        builder.setPositiveButton(
            R.string.contacts_detail_delete_unsupported_confirm,
            View.OnClickListener { it
                ->
                onDeleteUnsupportedConfirmed(it)
            })
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setCancelable(true)
        builder.show()
    }


    /**
     * Passes the current name, possibly null, and a source marker. The result comes back under
     * REQUEST_EDIT_NAME.
     */
    fun editName() {
        val bundle = Bundle()
        bundle.putString("contact_name", contactInfo?.name)
        bundle.putString("from", "from_contact")
        Router2.getInstance().build("/contacts/ContactsNameActivity")
            .with(bundle)
            .navigation(this, REQUEST_EDIT_NAME)
    }

    /**
     * Passes the current phone, possibly null. The result comes back under REQUEST_PHONE.
     */
    fun openPhoneEdit() {
        val bundle = Bundle()
        bundle.putString("contact_phone", contactInfo?.phone)
        Router2.getInstance().build("/contacts/ContactsPhoneActivity")
            .with(bundle)
            .navigation(this, REQUEST_PHONE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. A missing intent or extra leaves the value unchanged,
        // though the phone branch still reports its trace.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_EDIT_NAME -> if (data != null) {
                    data.getStringExtra("contact_name")?.let { name ->
                        contactDetailViewModel.updateName(name)
                    }
                }
                REQUEST_PHONE -> {
                    if (data != null) {
                        data.getStringExtra("contact_phone")?.let { phone ->
                            contactDetailViewModel.updatePhone(phone)
                        }
                    }
                    TraceStatistics.reportTrace("")
                }
            }
        }
    }

    /**
     * Hides or shows rows depending on whether the contact has a phone number and is a circle
     * contact. No phone on a circle contact hides the phone and call rows and fills the name
     * divider. Otherwise the phone row shows, and the call button appears only when a number
     * exists, with placeholder text when it does not.
     */
    private fun bindContactInfo(contactInfo: ContactInfo) {
        nameView.updateDesc(contactInfo.name)

        if (contactInfo.phone.isNullOrEmpty() && contactInfo.isFromCircle) {
            nameView.updateBottomDividerToFill()
            phoneView.visibility = View.GONE
            callView.visibility = View.GONE
        } else {
            nameView.updateBottomDividerToGap()
            phoneView.visibility = View.VISIBLE
            if (!contactInfo.phone.isNullOrEmpty()) {
                callView.visibility = View.VISIBLE
                phoneView.updateDesc(contactInfo.phone)
            } else {
                callView.visibility = View.GONE
                phoneView.updateDesc(getString(R.string.contacts_detail_contact_phone_unknown))
            }
        }

        val tip = getString(R.string.contacts_detail_query_tip_format)
        // Inserts the name into the query tip format resource. A null name is formatted as the
        // text "null".
        queryTipView.text = String.format(tip, contactInfo.name)

        // isDuer contacts show a circle-cropped remote avatar, with the default portrait on error,
        // and get video and audio buttons. Their name and phone can be edited only when they are
        // not circle contacts, and they have no invite row.
        if (contactInfo.isDuer) {
            portraitIV.visibility = View.VISIBLE
            firstNameTV.visibility = View.INVISIBLE

            Glide.with(this)
                .load(contactInfo.thumbUrl)
                .apply(RequestOptions().circleCrop().error(R.drawable.contacts_contact_default_portrait))
                .into(portraitIV)

            videoView.visibility = View.VISIBLE
            audioView.visibility = View.VISIBLE

            nameView.isEnabled = !contactInfo.isFromCircle
            phoneView.isEnabled = !contactInfo.isFromCircle

            inviteView.visibility = View.GONE
            deleteDividerView.visibility = View.VISIBLE
        } else {
            portraitIV.visibility = View.INVISIBLE
            firstNameTV.visibility = View.VISIBLE
            // Other contacts show their first character as the avatar, so "Anna" shows "A". A null
            // or empty name shows nothing. Both rows stay editable and the invite row is shown.
            val firstName = contactInfo.name?.firstOrNull()?.toString() ?: ""
            firstNameTV.text = firstName

            videoView.visibility = View.GONE
            audioView.visibility = View.GONE

            nameView.isEnabled = true
            phoneView.isEnabled = true

            inviteView.visibility = View.VISIBLE
            deleteDividerView.visibility = View.GONE
        }
    }

    /**
     * Opens an SMS composer addressed to phone, with the invite text and link prefilled through
     * the sms_body extra.
     */
    override fun onPhoneBind(userName: String, phone: String) {
        val tip: String = getString(R.string.contacts_invite_register_message_format)
        val message: String = String.format(tip, userName, buildInviteUrl(userName))
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
        intent.putExtra("sms_body", message)
        startActivity(intent)
    }

    /**
     * Shares a web page to ShareHelper.WECHAT, using the launcher icon as the thumbnail and the
     * invite link as the target. Each callback only shows a toast.
     */
    override fun onLogin(userName: String) {
        val tip: String = getString(R.string.contacts_invite_register_wechat_format)
        val message: String = String.format(tip, userName)
        val bmp =
            BitmapFactory.decodeResource(resources, com.baidu.duer.superapp.core.R.mipmap.ic_launcher)
        val url: String = buildInviteUrl(userName)
        ShareHelper.shareWebPage(
            this,
            ShareHelper.WECHAT,
            getString(com.baidu.duer.share.R.string.app_name),
            message,
            url,
            bmp,
            object : ShareCallback {
                // A cancelled share shows the same toast as a failed one.
                override fun shareCancel() {
                    SystemUtils.showShortToast(this@ContactsContactDetailActivity, getString(R.string.contacts_share_wechat_failed))
                }

                override fun shareFailure(e: Exception?) {
                    // Only this exact exception message selects the not-installed toast. Any other
                    // failure, including a null exception, shows the generic failure toast.
                    if (e?.message == "The application is not install") {
                        SystemUtils.showShortToast(this@ContactsContactDetailActivity, getString(R.string.contacts_share_wechat_uninstall))
                    } else {
                        SystemUtils.showShortToast(this@ContactsContactDetailActivity, getString(R.string.contacts_share_wechat_failed))
                    }
                }

                override fun shareSuccess() {
                    SystemUtils.showShortToast(this@ContactsContactDetailActivity, getString(R.string.contacts_share_wechat_success))
                }

            })
    }

    /**
     * URL-encodes the user name as UTF-8 and falls back to the raw name if encoding throws. For
     * example, "Li Lei" becomes "Li+Lei" before it replaces %s in the link.
     */
    private fun buildInviteUrl(userName: String): String {
        val name: String =
            try {
                URLEncoder.encode(userName, "UTF-8")
            } catch (e: Exception) {
                userName
            }
        val url = "https://invite.example/saiya/superapp/operate.html#/guildDownload?name=%s&call=1"
        return String.format(url, name)
    }

    /**
     * Lets content draw under the status bar. This is why initViews adds the status bar height to
     * the back button's top margin.
     */
    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Makes the status bar transparent after the base class applies its defaults, so the
        // screen's own header shows through.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }
}
