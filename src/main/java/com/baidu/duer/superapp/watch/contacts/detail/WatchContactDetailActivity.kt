/*
 * Shows one contact's details in a dialog-style activity and lets the user edit, call, delete or
 * invite that contact. onCreate inflates the layout, finds the views, then builds a
 * WatchContactDetailViewModel from the "contact_info_json_str" extra. The view model's LiveData
 * drives the screen: each non-null contactInfo is cached in the field and rendered by
 * bindContactInfo, showLoading toggles the loading widget, and a successful deleteResult closes
 * the activity. Name and phone edits go out to routed activities and return through
 * onActivityResult to the view model, while invite messages are finished in the AccountCallback
 * methods.
 */
package com.baidu.duer.superapp.watch.contacts.detail

import account.AccountCallback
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import share.ShareHelper as AppShareService
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.open.call.RtcCallMode
import app.rtc.RtcCallHelper
import app.util5.DensityUtils2
import app.util5.SystemUtils
import router.Router2
import java.net.URLEncoder
import com.baidu.duer.share.ShareCallback

/**
 * Registered under this route path so other screens can open it through the router; it handles
 * every button click itself and receives user-name callbacks through AccountCallback.
 */
@Route(path = "/watch/WatchContactDetailActivity")
class WatchContactDetailActivity : DialogActivity(), View.OnClickListener, AccountCallback {


    /**
     * Request codes passed to navigation and matched in onActivityResult; the two values must stay
     * distinct or a name result would be treated as a phone result.
     */
    companion object {
        private const val requestEditName = 2001
        private const val requestEditPhone = 2002
    }
    private var popupWindow: PopupWindow? = null

    /**
     * Latest contact from the view model; it stays null until the first emission, so the click
     * handlers return early while it is null.
     */
    private var contactInfo: ContactInfo? = null

    /**
     * Assigned in initViewModel, which onCreate runs after initViews; the views must exist first
     * because the contactInfo observer calls bindContactInfo.
     */
    private lateinit var contactDetailViewModel: WatchContactDetailViewModel
    private lateinit var backView: View
    private lateinit var portraitIV: ImageView
    private lateinit var firstNameTV: TextView
    private lateinit var videoView: View
    private lateinit var audioView: View
    private lateinit var dropInView: View
    private lateinit var callView: View
    private lateinit var nameView: SettingSecondaryItemView
    private lateinit var phoneView: SettingSecondaryItemView
    private lateinit var queryTipView: TextView
    private lateinit var queryTitleView: TextView

    private lateinit var deleteView: View
    private lateinit var inviteView: View
    private lateinit var deleteDividerView: View

    private lateinit var loadingView: CommonLoadingWidget

    /**
     * 编辑电话
     */
    private fun startPhoneEdit() {
        // Sends the current phone under "contact_phone", which may be null if no contact has
        // arrived yet; the edited value returns under the same key with requestEditPhone.
        val bundle = Bundle()
        bundle.putString("contact_phone", contactInfo?.phone)
        Router2.getInstance().build("/watch/WatchContactPhoneActivity").with(bundle).navigation(this, requestEditPhone)
    }

    private fun buildInviteUrl(userName: String): String {
        // Starts as the raw name so the URL can still be built if encoding throws.
        var name: String = userName
        try {
            name = URLEncoder.encode(userName, "UTF-8")
        } catch (e: Exception) {

        }

        // The encoded name fills the name parameter; URLEncoder uses form encoding, so "A B"
        // becomes "A+B".
        return String.format("https://invite.example/operate.html#/guildDownload?name=%s&call=1", name)
    }

    /**
     * watch_contacts_detail_delete_intercept
     */
    private fun showDeleteInterceptDialog() {
        // Confirmation step before deleting: only the positive button calls the view model's
        // delete, and its outcome arrives later through deleteResult.
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.watch_contacts_detail_delete_intercept)
        builder.setMessageResWithGravity(R.string.watch_contacts_detail_delete_intercept_desc, Gravity.CENTER)
        builder.setPositiveButton(R.string.watch_contacts_detail_delete_intercept_confirm) {
            contactDetailViewModel.delete()
            TraceStatistics.reportTrace("")
        }

        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(R.string.watch_contacts_detail_delete_intercept_cancel) {
            TraceStatistics.reportTrace("")
        }

        builder.setCancelable(true)
        builder.show()
    }

    /**
     * 圈子联系人不支持删除
     */
    private fun showDeleteUnsupportedDialog() {
        // Shown instead of the delete confirmation for circle contacts; the single button only
        // dismisses the dialog.
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.watch_contacts_detail_delete_unsupported)
        builder.setMessageResWithGravity(R.string.watch_contacts_detail_delete_unsupported_contact_desc, Gravity.CENTER)
        builder.setPositiveButton(R.string.watch_contacts_detail_delete_unsupported_confirm) {
            // 什么都不做
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Runs on every contactInfo emission, so each branch sets visibility and enabled state in both
     * directions rather than relying on the layout defaults.
     */
    private fun bindContactInfo(contactInfo: ContactInfo) {
        nameView.setContent(contactInfo.name)
        // 电话绑定
        if (contactInfo.phone.isNullOrEmpty() && contactInfo.isFromCircle) {
            phoneView.visibility = View.GONE
            callView.visibility = View.GONE
        } else {
            phoneView.visibility = View.VISIBLE
            if (!contactInfo.phone.isNullOrEmpty()) {
                callView.visibility = View.VISIBLE
                phoneView.setContent(contactInfo.phone)
            } else {
                callView.visibility = View.GONE
                phoneView.setContent(getString(R.string.watch_contacts_detail_contact_phone_unknown))
            }
        }

        queryTipView.text = java.lang.String.format(getString(R.string.watch_contacts_detail_query_tip_format), contactInfo.name)


        // Contacts with isDuer get a photo plus video and audio call buttons; all others get an
        // initial letter and the invite entry instead.
        if (contactInfo.isDuer) {
            portraitIV.visibility = View.VISIBLE
            firstNameTV.visibility = View.INVISIBLE
            // Glide loads the thumbnail as a circle and falls back to the default portrait if the
            // load fails.
            Glide.with(this).load(contactInfo.thumbUrl).apply(RequestOptions().circleCrop().error(R.drawable.watch_contact_contact_default_portrait)).into(portraitIV)

            videoView.visibility = View.VISIBLE
            audioView.visibility = View.VISIBLE

            // Circle contacts are read-only here: both rows are disabled and lose their arrows.
            if (contactInfo.isFromCircle) {
                nameView.setEnabled(false)
                nameView.setArrowVisibility(View.GONE)

                phoneView.setEnabled(false)
                phoneView.setArrowVisibility(View.GONE)
            } else {
                nameView.setEnabled(true)
                nameView.setArrowVisibility(View.VISIBLE)

                phoneView.setEnabled(true)
                phoneView.setArrowVisibility(View.VISIBLE)
            }

            inviteView.visibility = View.GONE
            deleteDividerView.visibility = View.VISIBLE

        } else {
            portraitIV.visibility = View.INVISIBLE
            firstNameTV.visibility = View.VISIBLE
            // Shows the first character of the name, for example "Alice" gives "A"; a null or
            // empty name gives an empty text.
            firstNameTV.text = contactInfo.name?.firstOrNull()?.toString() ?: ""

            videoView.visibility = View.GONE
            audioView.visibility = View.GONE
            nameView.setEnabled(true)
            phoneView.setEnabled(true)

            // Non-Duer contacts show the invite entry and hide the divider next to delete.
            inviteView.visibility = View.VISIBLE
            deleteDividerView.visibility = View.GONE
        }
    }

    /**
     * 编辑名字
     */
    private fun editName() {
        val bundle = Bundle()
        bundle.putString("contact_name", contactInfo?.name)
        // Marks the caller for the name editor; the edited name returns under "contact_name" with
        // requestEditName.
        bundle.putString("from", "from_contact")
        Router2.getInstance().build("/watch/WatchContactNameActivity").with(bundle).navigation(this, requestEditName)
    }


    override fun onUserNameReady(userName: String) {
        // 微信分享
        val text = String.format(getString(R.string.watch_contacts_invite_register_wechat_format), userName)
        val shareUrl = buildInviteUrl(userName)

        ShareHelper.share(this, ShareHelper.WECHAT, getString(com.baidu.duer.share.R.string.app_name), text, shareUrl, BitmapFactory.decodeResource(resources, com.baidu.duer.superapp.core.R.mipmap.ic_launcher), object : ShareCallback {
            override fun shareCancel() {
                // A cancelled share shows the same toast as a generic failure.
                SystemUtils.showShortToast(this@WatchContactDetailActivity, getString(R.string.watch_contacts_share_wechat_failed))
            }

            override fun shareFailure(e: Exception?) {
                // The exception message is compared exactly to tell a missing app apart from other
                // failures; any other or null exception gets the generic failure toast.
                if (e != null && e.message == "The application is not install") {
                    SystemUtils.showShortToast(this@WatchContactDetailActivity, getString(R.string.watch_contacts_share_wechat_uninstall))
                } else {
                    SystemUtils.showShortToast(this@WatchContactDetailActivity, getString(R.string.watch_contacts_share_wechat_failed))
                }
            }

            override fun shareSuccess() {
                SystemUtils.showShortToast(this@WatchContactDetailActivity, getString(R.string.watch_contacts_share_wechat_success))
            }
        })
    }

    private fun initViewModel(contactInfoJsonStr: String?) {
        // The factory receives the application and the JSON string, which may be null.
        // ViewModelProvider keeps the same view model for this activity across configuration
        // changes, so the factory only builds it once.
        val factory = WatchContactDetailViewModel.ContactsContactDetailViewModelFactory(this.application, contactInfoJsonStr)
        contactDetailViewModel = ViewModelProvider(this, factory).get(WatchContactDetailViewModel::class.java)
        contactDetailViewModel.contactInfo.observe(this, Observer<ContactInfo?> {
            // Null emissions are ignored, so the last contact stays on screen.
            if (it != null) {
                contactInfo = it
                bindContactInfo(it)
            }
        })

        contactDetailViewModel.showLoading.observe(this, Observer<Boolean?> {
            if (it != null) {
                if (it) {
                    loadingView.onLoading()
                } else {
                    loadingView.onSuccess()
                }
            }
        })



        // On success the toast is shown with the application context and the activity finishes; on
        // failure the screen stays open.
        contactDetailViewModel.deleteResult.observe(this, Observer<Boolean?> {
            if (it != null) {
                if (it) {
                    SystemUtils.showShortToast(this.application, R.string.watch_contacts_delete_success)
                    finish()
                } else {
                    SystemUtils.showShortToast(this.application, R.string.watch_contacts_delete_fail)
                }
            }
        })
    }

    private fun initViews() {
        backView = findViewById(R.id.back)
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
        loadingView = findViewById(R.id.loading)

        // The back button is pushed down by the status bar height because the window does not fit
        // system windows and the status bar is transparent; this is done only when the params
        // support margins.
        val backViewLayoutParams = backView.layoutParams
        if (backViewLayoutParams is ViewGroup.MarginLayoutParams) {
            backViewLayoutParams.topMargin = DensityUtils2.getStatusBarHeight(this)
            backView.requestLayout()
        }
        // The drop-in button is always hidden and never gets a click listener.
        dropInView.visibility = View.GONE

        backView.setOnClickListener(this)
        videoView.setOnClickListener(this)
        callView.setOnClickListener(this)
        audioView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        phoneView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        inviteView.setOnClickListener(this)

        // The loading widget starts in its success state until showLoading reports otherwise.
        loadingView.onSuccess()

    }

    override fun onUserNamePhone(userName: String, phone: String) {
        // Builds the SMS text from the user name and the invite URL, then opens a composer
        // addressed to the given phone through a smsto: URI with the text in "sms_body".
        val text = String.format(getString(R.string.watch_contacts_invite_register_message_format), userName, buildInviteUrl(userName))
        // 发送短信分享
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone))
        intent.putExtra("sms_body", text)
        startActivity(intent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as the user backing out, are ignored; null data or a
        // missing extra is also ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            requestEditName -> {
                if (data != null) {
                    val name = data.getStringExtra("contact_name")
                    if (name != null) {
                        contactDetailViewModel.updateName(name)
                    }
                }
            }
            requestEditPhone -> {
                if (data != null) {
                    val phone = data.getStringExtra("contact_phone")
                    if (phone != null) {
                        contactDetailViewModel.updatePhone(phone)
                    }
                }
                // This trace is reported for every OK phone result, even when no phone came back.
                TraceStatistics.reportTrace("")
            }
        }
    }


    /**
     * Dispatches by comparing the clicked view with the stored view fields.
     */
    override fun onClick(v: View?) {
        if (v == backView) {
            finish()
        } else if (v == videoView) {
            // The boolean passed to hasPermissions is false for video and true for audio, and the
            // same flag goes to requestPermissions. The call needs a contact with a duSn; if
            // either is null the click does nothing.
            if (CallPermissionHelper.getInstance().hasPermissions(this, false)) {
                val info: ContactInfo = contactInfo ?: return
                val sn = info.duSn ?: return
                RtcCallHelper.startCall(RtcInvokeInfo(sn, RtcCallMode.CallMode_AudioVideo), "CallFromContactDetailVideo")
            } else {
                CallPermissionHelper.getInstance().requestPermissions(this, false, true)
            }
        } else if (v == audioView) {
            if (CallPermissionHelper.getInstance().hasPermissions(this, true)) {
                val info: ContactInfo = contactInfo ?: return
                val sn = info.duSn ?: return
                RtcCallHelper.startCall(RtcInvokeInfo(sn, RtcCallMode.CallMode_AudioOnly), "CallFromContactDetailAudio")
            } else {
                CallPermissionHelper.getInstance().requestPermissions(this, true, true)
            }
        } else if (v == callView) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call; an
            // exception from startActivity, for example when no dialer exists, is caught and
            // ignored.
            contactInfo ?: return
            val phone = contactInfo?.phone ?: return

            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$phone")
            intent.data = data
            try {
                startActivity(intent)
            } catch (e: Exception) {

            }

        } else if (v == nameView) {
            editName()
            TraceStatistics.reportTrace("")
        } else if (v == phoneView) {
            startPhoneEdit()
            TraceStatistics.reportTrace("")
        } else if (v == deleteView) {
            // Circle contacts cannot be deleted. A null contact fails this check and goes to the
            // delete confirmation.
            if (contactInfo?.isFromCircle == true) {
                showDeleteUnsupportedDialog()
            } else {
                showDeleteInterceptDialog()
            }

            TraceStatistics.reportTrace("")
        } else if (v == inviteView) {

            // Inviting needs a phone number; without one the click does nothing.
            val phone = contactInfo?.phone ?: return

            val fragment = WatchContactInviteRegisterDialogFragment.newInstance(phone)
            fragment.show(supportFragmentManager, "invite_register")
            // The tracking call runs only if the share service instance is found; a null instance
            // skips it.
            Skeleton.getInstance().generateServiceInstance(AppShareService::class.java)?.trackShareEvent("evnonex://app_share/PageShown", null, "TELEPHONE", "TELEPHONE_CONTACT_DETAIL", null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.watch_contact_detail_activity)

        // May be null when the extra is missing; it is passed as is to the view model factory.
        val contactInfoJsonStr = intent.getStringExtra("contact_info_json_str")

        // Views are looked up before the view model is created so the first emissions can bind to
        // them.
        initViews()

        initViewModel(contactInfoJsonStr)
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Makes the status bar transparent, so content shows through it; the back button margin
        // set in initViews keeps it below the bar.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * Returning false lets the layout draw under the status bar, which is why the back button's
     * top margin is adjusted.
     */
    override fun isFitsSystemWindows(): Boolean {
        return false
    }
}
