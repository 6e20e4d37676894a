/*
 * Shows the user-center settings screen. onCreate inflates the layout, gets the account service
 * through Skeleton, saves the current user id, binds the item views and starts an asynchronous
 * cache-size read. Every item uses this activity as its click listener, and onClick dispatches by
 * view to routing, web pages, account-service calls or confirmation dialogs, logging a
 * page-tracking entry for most items. Cache reading and clearing run on the IO dispatcher inside
 * coroutines whose Jobs are kept so onDestroy can cancel them. Each resume compares the saved user
 * id with the service's current one to detect an account switch.
 */
package com.baidu.duer.superapp.business.settings.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.support.CacheManager
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2 as StatisticsHelper
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import router.Router
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import account.AccountService as UserService

@Route(path = "/settings/UserActivity")
class UserActivity : CommonTitleActivity(), View.OnClickListener {

    /**
     * Kept so onDestroy can cancel a cache-size read still in flight; it is assigned only in
     * setCacheSizeText, which runs once from onCreate.
     */
    private var cacheSizeJob: Job? = null
    /**
     * Replaced on each confirmed clear, and clearCache cancels the previous job first, so only the
     * latest clear can update the label.
     */
    private var clearCacheJob: Job? = null
    /**
     * 用户信息管理
     */
    private lateinit var mUserInfoView: SettingSecondaryItemView
    /**
     * 百度账户管理
     */
    private lateinit var mBaiduAccountView: SettingSecondaryItemView

    /**
     * 退出账户
     */
    private lateinit var mLogoutView: TextView

    /**
     * 第三方账户管理
     */
    private lateinit var mThirdPartyView: SettingSecondaryItemView

    /**
     * 小程序管理
     */
    private lateinit var mMiniProgramView: SettingSecondaryItemView

    /**
     * 收货地址
     */
    private lateinit var mTakeDeliveryAddressView: SettingSecondaryItemView

    /**
     * 清理缓存
     */
    private lateinit var mClearCacheView: SettingSecondaryItemView

    /**
     * 安卓桌面插件
     */
    private lateinit var mSmallWidgetView: SettingSecondaryItemView

    /**
     * Snapshot taken in onCreate; onResume compares the service's current id against it.
     */
    private var userId: String? = null
    /**
     * Assigned in onCreate before initView, so clicks and onResume can rely on it being set.
     */
    private lateinit var mUserService: UserService

    companion object {
        private const val TAG = "UserActivity"
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.settings_user_activity_title)
    }

    private fun openAddressSetting() {
        mUserService.openAddressList(0, null)
    }

    private fun clearCache() {
        clearCacheJob?.cancel()
        // The coroutine starts on Main so the label and toast after withContext run on the main
        // thread, while the clearing itself runs on IO.
        clearCacheJob = CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                CacheManager.clearCache()
            }
            // On a false result the label keeps its old size and no message is shown.
            if (result) {
                mClearCacheView.setContent("0.0MB")
                SystemUtils.showShortToast(BaseApplication.getAppContext(), R.string.settings_clear_cache_success)
            }
        }
    }

    private fun showLogoutDialog() {
        CommonDialog.Builder(this)
                .setTitle(R.string.settings_user_activity_logout_dialog_title)
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                    // The cancel button has an empty handler, so only confirm reaches
                    // logoutAccount.
                    mUserService.logoutAccount(false)
                }
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) { }
                .show()
    }

    private fun openThirdPartyAccount() {
        // The two web entries build the same extras, web_url plus webview_type 0, and differ only
        // in the page URL handed to the common web activity.
        val bundle = Bundle()
        val thirdPartyAccountUrl = "https://app.example/saiya/superapp/vip.html#/accountAll"
        bundle.putString("web_url", thirdPartyAccountUrl)
        bundle.putInt("webview_type", 0)
        Router.getInstance().build("/core/CommonWebActivity").withExtras(bundle).navigate()
    }

    private fun openMiniProgram() {
        val bundle = Bundle()
        val miniProgramUrl = "https://app.example/saiya/superapp/operate.html#/miniPro"
        bundle.putString("web_url", miniProgramUrl)
        bundle.putInt("webview_type", 0)
        Router.getInstance().build("/core/CommonWebActivity").withExtras(bundle).navigate()
    }

    /**
     * Must run after initView, because reading a lateinit view before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private fun initListener() {
        mLogoutView.setOnClickListener(this)
        mUserInfoView.setOnClickListener(this)
        mBaiduAccountView.setOnClickListener(this)
        mThirdPartyView.setOnClickListener(this)
        mMiniProgramView.setOnClickListener(this)
        mTakeDeliveryAddressView.setOnClickListener(this)
        mClearCacheView.setOnClickListener(this)
        mSmallWidgetView.setOnClickListener(this)
    }

    private fun initView() {
        mUserInfoView = findViewById(R.id.item_user_info)
        mBaiduAccountView = findViewById(R.id.item_baidu_account)
        mLogoutView = findViewById(R.id.tv_logout)
        mThirdPartyView = findViewById(R.id.item_third_party_account)
        mMiniProgramView = findViewById(R.id.item_mini_program)
        mTakeDeliveryAddressView = findViewById(R.id.item_address_take_delivery)
        mClearCacheView = findViewById(R.id.item_clear_cache)
        mSmallWidgetView = findViewById(R.id.item_small_widget)
        mUserInfoView.setTitle(R.string.settings_user_info_manager)
        mBaiduAccountView.setTitle(R.string.settings_user_baidu_account_manager)
        mThirdPartyView.setTitle(R.string.settings_third_party_account_manager)
        mMiniProgramView.setTitle(R.string.settings_mini_program_manager)
        mTakeDeliveryAddressView.setTitle(R.string.settings_address_take_delivery)
        mSmallWidgetView.setTitle(R.string.settings_small_widget)

        // 通用路由设备不展示第三方账户管理和小程序管理项
        val device = DeviceConnectionManager.getInstance().selectedDevice
        // With no selected device every item stays visible; the second divider is hidden along
        // with the two items so no stray separator remains.
        if (device != null && "general_router" == device.type) {
            mThirdPartyView.visibility = View.GONE
            mMiniProgramView.visibility = View.GONE
            findViewById<View>(R.id.divider_second).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // when matches by equality against the bound fields, so each branch fires only for its own
        // view and any other view falls through with no action.
        when (v) {
            mUserInfoView -> {
                Router.getInstance().build("/settings/PersonalInfoManagerActivity").navigate()
                trackClick("PersonalInfoManageClicked")
            }
            mBaiduAccountView -> {
                mUserService.openBaiduAccountManager()
                trackClick("BaiDuAccountManageClicked")
            }
            mThirdPartyView -> {
                openThirdPartyAccount()
                trackClick("ThirdPartyAccountManageClicked")
            }
            mMiniProgramView -> {
                openMiniProgram()
                trackClick("AppletManageClicked")
            }
            mLogoutView -> {
                // Logout is recorded with a statistics event id instead of trackClick, and before
                // the dialog opens, so it counts even if the user cancels.
                trackStatisticsEvent("a0000000246")
                showLogoutDialog()
            }
            mTakeDeliveryAddressView -> {
                openAddressSetting()
                trackClick("AddressSettingClicked")
            }
            mClearCacheView -> {
                // The click is tracked at once, but clearCache runs only if the user confirms the
                // dialog.
                trackClick("ClearCacheClicked")
                CommonDialog.Builder(this).setMessageResWithGravity(R.string.settings_clear_cache_dialog_msg, Gravity.CENTER)
                        .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                            clearCache()
                        }
                        .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null)
                        .create().show()
            }
            mSmallWidgetView -> {
                trackClick("WidgetSettingClicked")
                // This is the only route here that adds a string extra, from with value setting.
                Router.getInstance().build("/settings/AppWidgetSettingActivity").withString("from", "setting").navigate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView, since findViewById reads from it.
        setContentView(R.layout.settings_activity_user_layout)
        // The service must exist before getUserId here and before any click or onResume uses it.
        mUserService = Skeleton.getInstance().generateServiceInstance(UserService::class.java)
        userId = mUserService.getUserId()
        initView()
        initListener()
        // Started last so mClearCacheView is already bound when the coroutine writes to it.
        setCacheSizeText()
    }

    override fun onDestroy() {
        // Cancelling stops coroutines that would otherwise update views of a destroyed activity.
        cacheSizeJob?.cancel()
        clearCacheJob?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 账号已切换时通知服务并关闭页面
        val newId = mUserService.getUserId()
        // An empty new id never closes the page. Example: saved "A", current "B" calls
        // onUserChanged and finishes; saved null and current "A" also finishes; saved "A" and
        // current "A" keeps the page open.
        if (!TextUtils.isEmpty(newId) && (TextUtils.isEmpty(userId) || newId != userId)) {
            mUserService.onUserChanged()
            finish()
        }
    }

    private fun setCacheSizeText() {
        // The previous job is not cancelled here, which holds only because this runs once, from
        // onCreate.
        cacheSizeJob = CoroutineScope(Dispatchers.Main).launch {
            val totalSize = withContext(Dispatchers.IO) {
                CacheManager.getCacheSize()
            }
            Logger.withTag(TAG).info("total cache size is :$totalSize")
            // The label is the returned size in a string template with MB appended and no further
            // formatting.
            mClearCacheView.setContent("$totalSize" + "MB")
        }
    }

    private fun trackStatisticsEvent(id: String) {
        StatisticsHelper.onEventWithClientName(id)
    }

    private fun trackClick(clickItemType: String) {
        // Every entry shares one category value and page address; only ext0 changes, carrying the
        // item key passed by onClick.
        val pageInfo = HashMap<String, String>()
        pageInfo["XCategory"] = "用户中心"
        pageInfo["ext0"] = clickItemType
        StatisticsUtil.trackPage("evnonex://appserver/app_user_center/AccountSetting",
                null, pageInfo)
    }

    private fun trackItemEvent(type: String?) {
        if (!TextUtils.isEmpty(type)) {
            StatisticsUtil.trackEvent("a0000000231_$type",
                    StatisticsHelper.getDeviceStatistics())
        }
    }
}
