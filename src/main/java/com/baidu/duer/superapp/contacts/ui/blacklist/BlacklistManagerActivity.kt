/*
 * Shows a blacklist, either the user's own or one for a device named by the launch extras, and
 * lets entries be removed. onCreate binds the views and wires each row's remove button to a
 * confirmation dialog. It then builds BlacklistViewModel with the intent extras as its initial
 * saved state and observes three LiveData values. Each onResume asks the view model to reload: the
 * loading state drives the widget and list visibility, loaded items refill the adapter, and a
 * removal result drops the row locally and updates the header count. initView must run before
 * initViewModel and onResume, because the observers touch the lateinit views.
 */
package com.baidu.duer.superapp.contacts.ui.blacklist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemPositionListener
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo
import com.baidu.duer.superapp.contacts.ext.showBlacklistDialog
import com.baidu.duer.superapp.contacts.viewmodel.BlacklistViewModel
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import app.util3.ContactStatisticsReporter
import app.util3.NameFormatter
import router.Router2

/**
 * Registered under this path so the router can open it by name, in the same way this class opens
 * the call record screen.
 */
@Route(path = "/contacts/BlacklistManagerActivity")
class BlacklistManagerActivity : BaseActivity(), View.OnClickListener {
    private lateinit var titleTv: TextView
    private lateinit var backView: View
    private lateinit var headerTitle: TextView
    private lateinit var headerRecordTv: TextView
    private lateinit var blacklistRecyclerView: RecyclerView
    private lateinit var loadingWidget: CommonLoadingWidget
    private lateinit var blacklistViewModel: BlacklistViewModel

    private val mBlacklistManagerListAdapter: BlacklistManagerAdapter by lazy { BlacklistManagerAdapter() }
    /**
     * Launch extras are read once, on first access. isMe decides the title text and whether the
     * call record link is shown, and deviceType falls back to DEVICE when absent.
     */
    private val isMe by lazy { intent.getBooleanExtra("isMe", false) }
    private val userId by lazy { intent.getStringExtra("duerNumber") }
    private val userName by lazy { intent.getStringExtra("deviceName") }
    private val deviceType by lazy { intent.getStringExtra("deviceType") ?: "DEVICE" }
    private val from by lazy { intent.getStringExtra("from") ?: "" }

    private fun initView() {
        titleTv = findViewById(R.id.title)
        backView = findViewById(R.id.back)
        headerTitle = findViewById(R.id.header_title)
        headerRecordTv = findViewById(R.id.header_record_view)
        blacklistRecyclerView = findViewById(R.id.blacklist_recycler_view)
        loadingWidget = findViewById(R.id.loading)
        loadingWidget.setEmptyContent(0, getString(R.string.contacts_blacklist_empty), null)
        // The user's own list gets a fixed title. A device's title embeds its name shortened by
        // NameFormatter.ellipsize, and a missing name is passed as an empty string.
        titleTv.text = if (isMe) {
            getString(R.string.contacts_blacklist_title)
        } else {
            getString(R.string.contacts_blacklist_title_format, NameFormatter.ellipsize(userName ?: ""))
        }
        // The call record link is hidden for the user's own list, so the headerRecordTv branch of
        // onClick can only be reached for a device.
        headerRecordTv.isGone = isMe
        backView.setOnClickListener(this)
        headerRecordTv.setOnClickListener(this)

        blacklistRecyclerView.layoutManager = LinearLayoutManager(this)
        blacklistRecyclerView.adapter = mBlacklistManagerListAdapter
        // Clicking a row's remove button asks for confirmation first. Only on confirmation is the
        // widget reset and removal requested, and the row position comes back later through
        // removeResult to onRemoveResult.
        mBlacklistManagerListAdapter.listener = object : ItemPositionListener<BlacklistContentInfo> {
            override fun onItemClick(item: BlacklistContentInfo, position: Int) {
                // 解除黑名单统计上报
                ContactStatisticsReporter.reportBlackListAction(isMe = true)
                this@BlacklistManagerActivity.showBlacklistDialog(true) {
                    loadingWidget.reset()
                    blacklistViewModel.removeItem(item, position)
                }
            }
        }

        // The widget starts in its success state, and retries go back through loadBlacklist.
        loadingWidget.onSuccess()
        loadingWidget.setRetryable { retryLoad() }
    }

    private fun initViewModel() {
        // Passing intent.extras lets the view model read the same launch extras through its saved
        // state handle.
        val viewModelFactory = SavedStateViewModelFactory(application, this, intent.extras)
        blacklistViewModel = ViewModelProvider(this, viewModelFactory).get(BlacklistViewModel::class.java)
        blacklistViewModel.loadingState.observe(this, ::updateLoadingState)
        blacklistViewModel.blacklistItems.observe(this, ::updateBlacklist)
        blacklistViewModel.removeResult.observe(this, ::onRemoveResult)
    }

    override fun onClick(v: View?) {
        when (v) {
            backView -> finish()
            headerRecordTv -> {
                val bundle = Bundle()
                // 查看黑名单通话记录
                bundle.putString("duerNumber", blacklistViewModel.formatNumber(userId ?: ""))
                bundle.putString("deviceName", userName)
                Router2.getInstance().build("/contacts/BlacklistCallRecordActivity").with(bundle).navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_blacklist_activity)
        initView()
        initViewModel()
        // The settings page report is sent only when a non-empty from extra was given, while the
        // device list report is sent on every create.
        if (from.isNotEmpty()) {
            ContactStatisticsReporter.reportDeviceSettingsPage()
        }
        ContactStatisticsReporter.reportDeviceListPage(deviceType)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, not only in onCreate, so the list is fetched again each time
        // the screen returns to the foreground.
        blacklistViewModel.loadBlacklist()
    }

    private fun retryLoad() {
        blacklistViewModel.loadBlacklist()
    }

    private fun updateLoadingState(state: Int) {
        loadingWidget.setState(state)
        // The header and list are visible only for state 0; for any other state only the loading
        // widget's own display remains.
        headerTitle.isVisible = state == 0
        blacklistRecyclerView.isVisible = state == 0
    }

    private fun updateBlacklist(list: List<BlacklistContentInfo>?) {
        // A null or empty list returns early, leaving the header text and adapter contents as they
        // were.
        if (list.isNullOrEmpty()) return
        // The header count comes from the list size; the adapter's data is then replaced wholesale
        // and fully redrawn.
        headerTitle.text = getString(R.string.contacts_blacklist_header_format_title, list.size)
        mBlacklistManagerListAdapter.data.clear()
        mBlacklistManagerListAdapter.data.addAll(list)
        mBlacklistManagerListAdapter.notifyDataSetChanged()
    }

    private fun onRemoveResult(position: Int) {
        // Runs for every removal result, bringing the widget back from the reset done before
        // removal, even when the position is no longer in the adapter.
        loadingWidget.onSuccess()
        // removeItem returns false for an out-of-range position, and then no toast, report or
        // header update happens.
        if (mBlacklistManagerListAdapter.removeItem(position)) {
            SystemUtils.showShortToast(this, R.string.contacts_blacklist_toast_remove)
            // 解除黑名单动作成功统计上报
            ContactStatisticsReporter.reportBlackListSuccessAction(isMe = true)
            // When the last row goes, loading state is set to 4 through the view model's LiveData,
            // which calls updateLoadingState and hides the header and list. Otherwise the header
            // count is rewritten, for example 3 rows becoming 2.
            if (mBlacklistManagerListAdapter.itemCount == 0) {
                blacklistViewModel.loadingState.value = 4
            } else {
                val content = getString(R.string.contacts_blacklist_header_format_title, mBlacklistManagerListAdapter.itemCount)
                headerTitle.text = content
            }
        }
    }
}
