/*
 * Runs the add-contact form: it reads the contact type and any starting name and number from the
 * launching Intent, configures the phone or device-number row to suit that type, and passes the
 * starting values into ContactsAddContactViewModel. Edits happen on separate name, phone and
 * device-number pages opened by request code; their results return through onActivityResult into
 * the ViewModel. The ViewModel's LiveData drives the UI back through onContactChanged,
 * onLoadingChanged and onAddResult. A successful save returns RESULT_OK to the caller and closes
 * the page.
 */
package com.baidu.duer.superapp.contacts.ui.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.util3.ContactDisplayInfo
import app.util3.getDisplayNameOrHint
import app.util3.getDuerNumberOrHint
import app.util3.getPhoneOrHint
import app.util3.hasDuerNumber
import app.util3.hasName
import app.util3.hasNameAndContact
import app.util3.hasPhone
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.ui.common.DetailItemTitleView
import com.baidu.duer.superapp.contacts.viewmodel.ContactsAddContactViewModel
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import router.Router2

/**
 * Registers this page under this path with ARouter; callers that navigate by path depend on the
 * string staying the same.
 */
@Route(path = "/contacts/ContactsAddContactActivity")
class ContactsAddContactActivity : DialogActivity(), View.OnClickListener {

    /**
     * EXTRA_TYPE takes one of the four TYPE_ values; any other value matches no branch in
     * initView, so the phone row keeps its layout title and enabled state.
     */
    companion object {
        // 业务 IntentExtra
        const val EXTRA_TYPE = "type"
        const val EXTRA_NAME = "name"
        // - 能力平台的设备号
        const val TYPE_DEVICE_NUMBER = 1
        // - 联系人手机号
        const val TYPE_CONTACT_PHONE = 2
        // - 能力平台的设备号，输入框置灰
        const val TYPE_DEVICE_NUMBER_READONLY = 3
        // - 联系人手机号，输入框置灰
        const val TYPE_CONTACT_PHONE_READONLY = 4

        // ActivityResultCode
        const val REQUEST_CODE_NAME = 3001

        /**
         * The three request codes must stay distinct, because onActivityResult relies on them
         * alone to tell which edit page is returning.
         */
        const val REQUEST_CODE_PHONE = 3002

        const val REQUEST_CODE_DEVICE_NUMBER = 3003

        const val EMPTY = ""
    }

    // 本页面的联系人类型
    private var contactType: Int = TYPE_DEVICE_NUMBER

    // 传进来的 name，在 ViewModel 初始化时设置
    private var pendingName: String? = null

    // 传进来的 phone，在 ViewModel 初始化时设置
    private var pendingPhone: String? = null

    // 最新的联系人数据，跳转编辑页面时携带当前值
    private var contactInfo: ContactDisplayInfo? = null

    /**
     * Bound in initView, so they must not be touched before onCreate has called it.
     */
    private lateinit var backView: View
    private lateinit var saveView: View
    private lateinit var firstNameTV: TextView
    private lateinit var nameView: DetailItemTitleView
    private lateinit var phoneView: DetailItemTitleView
    private lateinit var loadingView: CommonLoadingWidget
    /**
     * Created in initViewModel and read later by the click and result handlers.
     */
    private lateinit var addContactViewModel: ContactsAddContactViewModel

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Runs after the base bar setup so the transparent status bar color wins;
        // isFitsSystemWindows returning false lets the layout draw beneath it.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun isFitsSystemWindows(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_add_contact_activity)
        // With no extra, the page acts as the editable device-number form.
        contactType = intent.getIntExtra(EXTRA_TYPE, TYPE_DEVICE_NUMBER)
        pendingName = intent.getStringExtra(EXTRA_NAME)
        // The value under "du_sn" is kept as pendingPhone and later given to the ViewModel through
        // setDuSn, not setPhone.
        pendingPhone = intent.getStringExtra("du_sn")
        // The order matters: the extras must be read first, because initView branches on
        // contactType and initViewModel uses the pending values. Views must be bound before the
        // observers in initViewModel can fire and touch them.
        initView()
        initViewModel()
    }

    fun initView() {
        backView = findViewById(R.id.back)
        saveView = findViewById(R.id.save)
        firstNameTV = findViewById(R.id.first_name)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        loadingView = findViewById(R.id.loading)
        backView.setOnClickListener(this)
        saveView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        phoneView.setOnClickListener(this)
        // 设置电话号码/设备号相关部分为：可操作/不可操作
        when (contactType) {
            // The editable types enable the row so its clicks reach onClick; the read-only types
            // below disable it and keep the matching title.
            TYPE_DEVICE_NUMBER -> {
                phoneView.isEnabled = true
                phoneView.setTitle(getString(R.string.contacts_detail_device_number_label))
            }
            TYPE_CONTACT_PHONE -> {
                phoneView.isEnabled = true
                phoneView.setTitle(getString(R.string.contacts_detail_contact_phone_label))
            }
            TYPE_DEVICE_NUMBER_READONLY -> {
                phoneView.isEnabled = false
                phoneView.setTitle(getString(R.string.contacts_detail_device_number_label))
            }
            TYPE_CONTACT_PHONE_READONLY -> {
                phoneView.isEnabled = false
                phoneView.setTitle(getString(R.string.contacts_detail_contact_phone_label))
            }
        }
        // Starts the loading widget in its finished state; later changes come only from
        // showLoading.
        loadingView.onSuccess()
    }

    fun initViewModel() {
        val factory =
            ContactsAddContactViewModel.ContactsAddContactViewModelFactory(application)
        // Scoped to this activity, so the same ViewModel survives configuration changes, and the
        // pending values are applied to it again each time onCreate runs.
        addContactViewModel = ViewModelProvider(this, factory)[ContactsAddContactViewModel::class.java]

        addContactViewModel.run {
            // 设置启动时传入的联系人姓名/号码
            pendingName?.let {
                // Each pending value is applied only when its extra was present; a missing extra
                // leaves the ViewModel's field untouched.
                updateName(it)
            }
            pendingPhone?.let {
                setDuSn(it)
            }
            // 订阅联系人数据修改
            formLiveData.observe(this@ContactsAddContactActivity, ::onContactChanged)
            showLoading.observe(this@ContactsAddContactActivity, ::onLoadingChanged)
            // All three observers are tied to this activity's lifecycle, so callbacks arrive only
            // while it is active and stop when it is destroyed.
            addResult.observe(this@ContactsAddContactActivity, ::onAddResult)
        }
    }

    /**
     * 联系人数据变更
     */
    private fun onContactChanged(contactInfo: ContactDisplayInfo?) {
        // A null emission is ignored and keeps the last cached contactInfo, which onClick uses to
        // seed the edit pages.
        if (contactInfo != null) {
            this.contactInfo = contactInfo
            // The badge shows the first character of the name, so "张三" gives "张". A null or empty
            // name yields null and hides the badge.
            val firstName =
                contactInfo.name?.firstOrNull()
                    ?.toString()
            if (firstName.isNullOrEmpty()) {
                firstNameTV.visibility = View.GONE
            } else {
                firstNameTV.text = firstName
                firstNameTV.visibility = View.VISIBLE
            }
            nameView.updateDesc(contactInfo.getDisplayNameOrHint(), contactInfo.hasName())
            // Only the two editable types show a stored value; the read-only types always show the
            // unknown text, flagged false.
            when (contactType) {
                TYPE_DEVICE_NUMBER -> {
                    phoneView.updateDesc(contactInfo.getDuerNumberOrHint(), contactInfo.hasDuerNumber())
                }
                TYPE_CONTACT_PHONE -> {
                    phoneView.updateDesc(contactInfo.getPhoneOrHint(), contactInfo.hasPhone())
                }
                else -> {
                    phoneView.updateDesc(getString(R.string.contacts_create_unknown), false)
                }
            }
            // Save is clickable and fully opaque only while hasNameAndContact() holds; otherwise
            // it is disabled and drawn at half opacity.
            saveView.isEnabled = contactInfo.hasNameAndContact()
            saveView.alpha = if (contactInfo.hasNameAndContact()) {
                1f
            } else {
                0.5f
            }
        }
    }

    /**
     * 加载状态变更
     */
    private fun onLoadingChanged(loading: Boolean?) {
        // Null is ignored; true shows the loading state and false returns the widget to success.
        if (loading != null) {
            if (loading) {
                loadingView.onLoading()
            } else {
                loadingView.onSuccess()
            }
        }
    }

    /**
     * 添加结果
     */
    private fun onAddResult(result: Boolean?) {
        if (result != null) {
            if (result) {
                StatisticsUtil.onEvent(EMPTY)
                SystemUtils.showShortToast(application, R.string.contacts_add_status_ok)
                // The result is set before finish() so the caller receives RESULT_OK; the trace
                // calls after finish() still run in this same call.
                setResult(Activity.RESULT_OK)
                finish()
                // 联系人添加成功埋点上报
                when (contactType) {
                    // Only the two editable types report a trace; the read-only types report
                    // nothing on success or failure.
                    TYPE_DEVICE_NUMBER -> TraceStatistics.reportTraceWithParams("0021", mapOf("success" to "1"))
                    TYPE_CONTACT_PHONE -> TraceStatistics.reportTraceWithParams("0027", mapOf("success" to "1"))
                }
            } else {
                // On failure the page stays open; a toast appears only when the ViewModel has an
                // error message.
                addContactViewModel.errorMessage?.let {
                    SystemUtils.showShortToast(this, it)
                }
                // 联系人添加失败埋点上报
                when (contactType) {
                    TYPE_DEVICE_NUMBER -> TraceStatistics.reportTraceWithParams("0021", mapOf("success" to "0"))
                    TYPE_CONTACT_PHONE -> TraceStatistics.reportTraceWithParams("0027", mapOf("success" to "0"))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancel, is dropped, and the form keeps its values.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_NAME -> {
                    // The extra keys read here are the same keys onClick uses to send the current
                    // values, so each pair must change together.
                    data?.getStringExtra("contact_name")?.let {
                        addContactViewModel.updateName(it)
                    }
                    when (contactType) {
                        TYPE_DEVICE_NUMBER,
                        TYPE_CONTACT_PHONE -> {
                            TraceStatistics.reportTrace("")
                        }
                    }
                }

                REQUEST_CODE_PHONE -> {
                    data?.getStringExtra("contact_phone")?.let {
                        addContactViewModel.setPhone(it)
                    }
                    TraceStatistics.reportTrace("")
                }

                REQUEST_CODE_DEVICE_NUMBER -> {
                    data?.getStringExtra("device_number")?.let {
                        addContactViewModel.setNumber(it)
                    }
                    TraceStatistics.reportTrace("")
                }
            }
        }
    }

    /**
     * The base handler runs first; the trace is still reported afterwards for the editable types.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        when (contactType) {
            TYPE_DEVICE_NUMBER,
            TYPE_CONTACT_PHONE -> {
                TraceStatistics.reportTrace("")
            }
        }
    }

    override fun onClick(view: View?) {
        // View uses identity equality, so each branch matches only the exact view instance bound
        // in initView.
        when (view) {
            backView -> {
                // 返回按键
                onBackPressed()
            }

            saveView -> {
                // 保存按键
                addContactViewModel.submit()
            }

            nameView -> {
                // 点击名称选择
                val bundle = Bundle().apply {
                    // Passes the current name, or null if no data has arrived yet, so the name
                    // page opens with the existing value.
                    putString("contact_name", contactInfo?.name)
                }
                Router2.getInstance().build("/contacts/ContactsNameActivity")
                    .with(bundle)
                    .navigation(this, REQUEST_CODE_NAME)
                when (contactType) {
                    TYPE_DEVICE_NUMBER,
                    TYPE_CONTACT_PHONE -> {
                        TraceStatistics.reportTrace("")
                    }
                }
            }

            phoneView -> {
                // 点击电话号码/设备号选择
                when (contactType) {
                    // Only the editable types open an edit page; read-only types have no branch
                    // here, and their row is also disabled in initView.
                    TYPE_DEVICE_NUMBER -> {
                        val bundle = Bundle().apply {
                            putString("device_number", contactInfo?.duerNumber)
                        }
                        Router2.getInstance().build("/contacts/ContactsNumberActivity")
                            .with(bundle)
                            .navigation(this, REQUEST_CODE_DEVICE_NUMBER)
                        TraceStatistics.reportTrace("")
                    }
                    TYPE_CONTACT_PHONE -> {
                        val bundle = Bundle().apply {
                            putString("contact_phone", contactInfo?.phone)
                        }
                        Router2.getInstance().build("/contacts/ContactsPhoneActivity")
                            .with(bundle)
                            .navigation(this, REQUEST_CODE_PHONE)
                        TraceStatistics.reportTrace("")
                    }
                }
            }
        }
    }
}
