package com.baidu.duer.superapp.watch.contacts.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.watch.R
import contacts2.ContactDraft
import router.Router2

/**
 * The watch's new-contact screen, opened from the contacts list's add dialog (with type 2, a contact by phone number):
 * the name and the phone number are edited on the watch's name and phone screens, and saving adds the contact through
 * WatchCreateContactViewModel (which posts ContactsChangedEvent on success, so the list reloads).
 */
@Route(path = "/watch/WatchCreateContactActivity")
class WatchCreateContactActivity : DialogActivity(), View.OnClickListener {

    private val requestEditName = 3001
    private val requestEditPhone = 3002

    private var contactDraft: ContactDraft? = null

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var saveTV: TextView
    private lateinit var firstNameTV: TextView
    private lateinit var nameView: SettingSecondaryItemView
    private lateinit var phoneView: SettingSecondaryItemView
    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var createContactViewModel: WatchCreateContactViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_contact_create_activity)
        initView()
        initViewModel()
    }

    private fun initView() {
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        saveTV = findViewById(R.id.save)
        firstNameTV = findViewById(R.id.first_name)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        loadingView = findViewById(R.id.loading)
        titleTV.text = getString(R.string.watch_contacts_create_title)
        saveTV.text = getString(R.string.watch_contacts_create_save)
        nameView.setTitle(R.string.watch_contacts_detail_contact_name_label)
        phoneView.setTitle(R.string.watch_contacts_detail_contact_phone_label)
        backView.setOnClickListener(this)
        saveTV.setOnClickListener(this)
        nameView.setOnClickListener(this)
        phoneView.setOnClickListener(this)
        loadingView.onSuccess()
    }

    private fun initViewModel() {
        val factory = WatchCreateContactViewModel.ContactsAddContactViewModelFactory(application)
        createContactViewModel = ViewModelProvider(this, factory)[WatchCreateContactViewModel::class.java]
        createContactViewModel.formLiveData.observe(this, ::onContactChanged)
        createContactViewModel.showLoading.observe(this, ::onLoadingChanged)
        createContactViewModel.addResult.observe(this, ::onAddResult)
    }

    private fun onContactChanged(draft: ContactDraft?) {
        if (draft == null) {
            return
        }
        contactDraft = draft
        val firstName = draft.nickname?.firstOrNull()?.toString()
        if (firstName.isNullOrEmpty()) {
            firstNameTV.visibility = View.GONE
        } else {
            firstNameTV.text = firstName
            firstNameTV.visibility = View.VISIBLE
        }
        nameView.setContent(if (draft.nickname.isNullOrEmpty()) getString(R.string.watch_contacts_create_unknown) else draft.nickname)
        phoneView.setContent(if (draft.phone.isNullOrEmpty()) getString(R.string.watch_contacts_create_unknown) else draft.phone)
        // The view model adds a contact with a name and a number; here the number is the phone.
        val complete = !draft.nickname.isNullOrEmpty() && !draft.phone.isNullOrEmpty()
        saveTV.isEnabled = complete
        saveTV.alpha = if (complete) 1f else 0.5f
    }

    private fun onLoadingChanged(loading: Boolean?) {
        if (loading == true) {
            loadingView.onLoading()
        } else if (loading == false) {
            loadingView.onSuccess()
        }
    }

    private fun onAddResult(result: Boolean?) {
        if (result == true) {
            SystemUtils.showShortToast(application, R.string.watch_contacts_add_status_ok)
            setResult(Activity.RESULT_OK)
            finish()
        } else if (result == false) {
            createContactViewModel.message?.let {
                SystemUtils.showShortToast(this, it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            requestEditName -> data?.getStringExtra("contact_name")?.let { createContactViewModel.updateName(it) }
            requestEditPhone -> data?.getStringExtra("contact_phone")?.let { createContactViewModel.updatePhone(it) }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            backView -> onBackPressed()
            saveTV -> createContactViewModel.submit()
            nameView -> {
                val bundle = Bundle()
                bundle.putString("contact_name", contactDraft?.nickname)
                Router2.getInstance().build("/watch/WatchContactNameActivity").with(bundle).navigation(this, requestEditName)
            }
            phoneView -> {
                val bundle = Bundle()
                bundle.putString("contact_phone", contactDraft?.phone)
                Router2.getInstance().build("/watch/WatchContactPhoneActivity").with(bundle).navigation(this, requestEditPhone)
            }
        }
    }
}
