/*
 * Shows call records for the name passed in the intent, with a button on each row to add that
 * caller to the blacklist or remove them from it. Data comes from BlacklistViewModel through
 * LiveData: contacts fills BlacklistCallRecordAdapter, loadingState drives the loading widget and
 * whether the list is visible, and blockResult carries the position of the row whose action
 * finished. A row's button opens a confirmation dialog, and confirming it sends an add or remove
 * request to the view model. The result then flips that row in the adapter and shows a toast.
 */
package com.baidu.duer.superapp.contacts.ui.blacklist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.BlacklistContactsInfo
import com.baidu.duer.superapp.contacts.ext.showBlacklistDialog
import com.baidu.duer.superapp.contacts.viewmodel.BlacklistViewModel
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import app.util3.ContactStatisticsReporter
import app.util3.NameFormatter
import app.util5.SystemUtils
import app.listener.ItemPositionListener

@Route(path = "/contacts/BlacklistCallRecordActivity")
class BlacklistCallRecordActivity : BaseActivity() {

    private lateinit var titleTv: TextView

    private lateinit var backView: View

    private lateinit var callRecordRecyclerView: RecyclerView

    private lateinit var loadingWidget: CommonLoadingWidget

    private val mBlacklistCallRecordAdapter: BlacklistCallRecordAdapter by lazy {
        BlacklistCallRecordAdapter()
    }

    private val userId: String? by lazy {
        intent.getStringExtra("duerNumber")
    }

    /**
     * If the deviceName extra is missing this is null, and the title then formats an empty name.
     */
    private val userName: String? by lazy {
        intent.getStringExtra("deviceName")
    }

    private lateinit var blacklistViewModel: BlacklistViewModel

    private fun initView() {
        titleTv = findViewById(R.id.title)
        backView = findViewById(R.id.back)
        callRecordRecyclerView = findViewById(R.id.call_record_recycler_view)
        loadingWidget = findViewById(R.id.loading)
        // Sets the text the loading widget shows for an empty list.
        loadingWidget.setEmptyContent(
            0,
            getString(R.string.contacts_blacklist_record_empty),
            null
        )
        titleTv.text = getString(
            R.string.contacts_blacklist_record_title,
            NameFormatter.ellipsize(userName ?: "")
        )
        backView.setOnClickListener { finish() }

        callRecordRecyclerView.layoutManager = LinearLayoutManager(this)
        callRecordRecyclerView.adapter = mBlacklistCallRecordAdapter
        // Clicks reach this only through each row's action button, as wired in the adapter's
        // bindItem.
        mBlacklistCallRecordAdapter.listener = object : ItemPositionListener<BlacklistContactsInfo> {
            override fun onItemClick(data: BlacklistContactsInfo, position: Int) {
                // Reports the state before the change, so true means the user is about to remove a
                // blacklisted caller.
                ContactStatisticsReporter.reportBlackListAction(data.isInBlackList)
                this@BlacklistCallRecordActivity.showBlacklistDialog(
                    data.isInBlackList
                ) {
                    // Runs only when the dialog is confirmed; this reset pairs with the onSuccess
                    // call in the blockResult observer once the request returns.
                    loadingWidget.reset()
                    // The action follows the current state: a listed caller gets remove and any
                    // other caller gets add. The position is passed along so blockResult can name
                    // the row to update.
                    blacklistViewModel.applyAction(
                        data.id ?: "",
                        if (data.isInBlackList) {
                            "remove"
                        } else {
                            "add"
                        }, position
                    )
                }
            }

        }
        // The widget is marked as succeeded until the view model publishes its first loading
        // state.
        loadingWidget.onSuccess()
        // The lambda reads blacklistViewModel only when a retry is triggered, which is after
        // initViewModel has assigned it.
        loadingWidget.setRetryable { blacklistViewModel.loadContacts() }
    }

    private fun initViewModel() {
        // The factory receives the intent extras as default state, so the view model is created
        // with the same extras the activity reads.
        blacklistViewModel =
            ViewModelProvider(this, SavedStateViewModelFactory(application, this, intent.extras))
                .get(BlacklistViewModel::class.java)
        blacklistViewModel.loadingState.observe(this, { state ->
            loadingWidget.setState(state)
            // The list is only shown in loading state 0
            callRecordRecyclerView.visibility =
                if (state == 0) View.VISIBLE else View.GONE
        })
        blacklistViewModel.contacts.observe(this, {
            // A null value is ignored and the current rows stay; any other list replaces all rows.
            if (it == null) {
                return@observe
            }
            mBlacklistCallRecordAdapter.data.clear()
            mBlacklistCallRecordAdapter.data.addAll(it)
            mBlacklistCallRecordAdapter.notifyDataSetChanged()
        })
        // The emitted value is the row position that was given to applyAction.
        blacklistViewModel.blockResult.observe(this, {
            loadingWidget.onSuccess()
            mBlacklistCallRecordAdapter.toggleBlacklist(it)
            // After the toggle the item holds its new state, so a caller who is now listed gets
            // the add toast. An out-of-range position yields null and skips both the toast and the
            // report.
            mBlacklistCallRecordAdapter.getItemAt(it)?.let { blacklistContactsInfo ->
                SystemUtils.showShortToast(
                    this,
                    if (blacklistContactsInfo.isInBlackList) {
                        getString(R.string.contacts_blacklist_toast_add)
                    } else {
                        getString(R.string.contacts_blacklist_toast_remove)
                    }
                )
                // Negating the new state reports the state before the action, which matches the
                // value reported at click time.
                ContactStatisticsReporter.reportBlackListSuccessAction(!blacklistContactsInfo.isInBlackList)
            }
        })
        // The first load starts only after all three observers are attached.
        blacklistViewModel.loadContacts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_blacklist_call_record_activity)
        // initView must run first because the observers registered in initViewModel write to the
        // views and adapter it assigns.
        initView()
        initViewModel()
        ContactStatisticsReporter.reportRecentContactListPage()
    }
}
