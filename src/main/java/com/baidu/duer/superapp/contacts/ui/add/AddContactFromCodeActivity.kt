/*
 * Runs a dialog-styled screen that takes a "number" extra, looks up the matching user through
 * AddContactFromCodeViewModel, and then either shows AddContactFromCodeDialogFragment or closes
 * with a toast. A blank number closes the screen before the view model exists. Once the lookup
 * reports, the observer picks the outcome. The dialog calls back into onJoinCircle when the user
 * confirms, which adds the contact, joins the circle only if that was chosen, and reports the
 * choice.
 */
package com.baidu.duer.superapp.contacts.ui.add

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.viewmodel.AddContactFromCodeViewModel
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.service.member.CircleSearchInfo
import util.ToastUtil
import app.call2.Base64Util
import logging.Logger
import app.circle.CircleJoinListener

private const val TAG = "contacts_tag"

@Route(path = "/contacts/AddContactFromCodeActivity")
class AddContactFromCodeActivity : DialogActivity(), CircleJoinListener {

    /**
     * Assigned only after the number passes validation, so the early-finish path leaves both
     * lateinit fields unset.
     */
    private lateinit var loadingView: CommonLoadingWidget

    private lateinit var addContactViewModel: AddContactFromCodeViewModel

    override fun onJoinCircle(joinCircle: Boolean) {
        Logger.withTag(TAG).log("addContact, joinCircle:$joinCircle")
        // Passes the negated choice, so addContact gets true when the user declined to join.
        // joinCircle runs afterwards and only when the box was checked.
        addContactViewModel.addContact(!joinCircle)
        if (joinCircle) {
            addContactViewModel.joinCircle()
        }
        val params = mutableMapOf<String, String>()
        // flags 0: default Base64 encoding
        params["number"] = Base64Util.encodeToString(addContactViewModel.number.toByteArray(), 0)
        // The join choice is reported as 1 for joining and 2 for not joining; for example, a
        // checked box gives "1".
        val joinParam = if (joinCircle) 1 else 2
        StatisticsUtil.reportEvent("5481", "", "$joinParam", params, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.contacts_add_contact_from_code_activity)

        val number = intent.getStringExtra("number")
        Logger.withTag(TAG).log("enter AddContactFromCodeActivity, number:$number")

        // Rejects null and whitespace-only input, e.g. "  ". It toasts and returns before any view
        // or view model is set up.
        if (number == null || number.isBlank()) {
            ToastUtil.showShortToast(this, R.string.contacts_code_add_invalid_number)
            finish()
            return
        }


        loadingView = findViewById(R.id.loading)
        loadingView.reset()

        // The factory hands the number to the view model. The fragment later fetches the same
        // instance from this activity's store without a factory, which works because the instance
        // already exists.
        val factory = AddContactFromCodeViewModel.AddContactFromCodeViewModelFactory(
            application, number
        )
        addContactViewModel = ViewModelProvider(this, factory)
            .get(AddContactFromCodeViewModel::class.java)

        addContactViewModel.isSearchResultPrepared.observe(this) { isPrepared ->
            Logger.withTag(TAG).log("isSearchResultPrepared, isPrepared:$isPrepared")
            // The observed value is nullable. Null matches neither branch, so the loading widget
            // stays and nothing closes.
            when (isPrepared) {
                true -> {
                    loadingView.onSuccess()
                    val searchResult = addContactViewModel.searchResult
                    if (searchResult != null) {
                        showAddContactDialog(searchResult)
                    } else {
                        // A finished lookup without a result closes the screen silently, without
                        // the failure toast.
                        finish()
                    }
                }
                false -> {
                    loadingView.onSuccess()
                    ToastUtil.showShortToast(
                        this, resources.getString(R.string.contacts_code_add_get_info_failed)
                    )
                    finish()
                }
                else -> {
                }
            }

        }
        StatisticsUtil.reportPageView("5481", "", "", null, true)
    }

    /**
     * 弹出显示用户信息的Dialog
     * @param searchInfo CircleSearchInfo
     */
    private fun showAddContactDialog(searchInfo: CircleSearchInfo) {
        Logger.withTag(TAG).log("showAddContactDialog")
        AddContactFromCodeDialogFragment.factory.newInstance(
            searchInfo.avatar, searchInfo.nickName, searchInfo.circleNumber
        ).show(
            supportFragmentManager, "add"
        )
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Applies the base system-bar defaults first, then overrides the status bar to
        // transparent.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }
}
