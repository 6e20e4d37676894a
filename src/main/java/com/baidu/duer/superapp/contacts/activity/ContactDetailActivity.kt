/*
 * Shows one contact's name and number, and lets the user edit, add or delete that contact.
 * onCreate reads the launch type and contact from the intent, builds the views, then syncs them
 * through refreshViews; every text change runs refreshViews again. The title button first switches
 * from view state to edit state, and after that it saves. Add, update and delete each run the
 * ContactsHelper call on the io scheduler and deliver the result on the main thread. Each
 * request's Disposable is kept in a field, so a repeated request cancels the earlier one and
 * onDestroy cancels all three.
 */
package com.baidu.duer.superapp.contacts.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.service.contact.ContactInfo
import util.DensityUtils
import app.util5.InputValidator
import app.util5.SystemUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.Pair
import io.reactivex.schedulers.Schedulers

class ContactDetailActivity : CommonTitleActivity(), View.OnClickListener, TextWatcher {

    companion object {
        const val REQUEST_CODE = 1

        const val STATE_VIEW = 1 // 联系人详情页查看状态
        const val STATE_EDIT = 2 // 联系人详情页编辑状态

        const val TYPE_ADD = 1 // 进入联系人新增页面
        const val TYPE_EDIT = 2 // 进入已有联系人的编辑页面

        /**
         * Runs on the io scheduler. A null result from ContactsHelper becomes an error, so
         * onAddError handles it. If the subscriber was disposed while addContact ran, nothing is
         * emitted.
         */
        private fun addContactInBackground(
            name: String,
            number: String,
            emitter: ObservableEmitter<Pair<Int?, String?>>
        ) {
            val result = ContactsHelper.addContact(name, number)
            if (emitter.isDisposed) return
            if (result == null) {
                emitter.onError(NullPointerException("Add contact error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }

        /**
         * A status code of 0 counts as success: the activity returns RESULT_OK with the normalized
         * name in the "name" extra and then finishes. Any other code, including null, stays on the
         * page and shows the message that ContactsHelper builds from the code and the text.
         */
        private fun onAddResult(activity: ContactDetailActivity, name: String, result: Pair<Int?, String?>) {
            if (result.first == 0) {
                StatisticsUtil.logEvent("c0001500002")
                SystemUtils.showShortToast(
                        activity.applicationContext, R.string.contacts_add_status_ok
                )
                val intent = Intent()
                intent.putExtra("name", ContactsHelper.normalizeName(name))
                activity.setResult(RESULT_OK, intent)
                activity.finish()
            } else {
                SystemUtils.showShortToast(
                        activity.applicationContext,
                        ContactsHelper.getAddStatusMessage(result.first, result.second)
                )
            }
        }

        private fun onAddError(activity: ContactDetailActivity, error: Throwable) {
            SystemUtils.showShortToast(
                    activity.applicationContext, R.string.contacts_add_status_fail
            )
        }

        /**
         * Any delete still in flight is disposed first, so only the latest confirmation can
         * deliver a result.
         */
        private fun onDeleteClick(activity: ContactDetailActivity, contactId: Long, view: View) {
            activity.deleteDisposable?.dispose()
            activity.deleteDisposable = Observable
                    .create<Boolean> { emitter ->
                        deleteContactInBackground(contactId, emitter)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result -> onDeleteResult(activity, result) },
                            { error -> onDeleteError(activity, error) }
                    )
        }

        /**
         * Uses the same pattern as addContactInBackground: the id is passed as a string, a null
         * result becomes an error, and a disposed emitter gets nothing.
         */
        private fun deleteContactInBackground(contactId: Long, emitter: ObservableEmitter<Boolean>) {
            val result = ContactsHelper.deleteContact(contactId.toString())
            if (emitter.isDisposed) return
            if (result == null) {
                emitter.onError(NullPointerException("Delete contact error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }

        /**
         * A false result means the helper finished but did not delete. The page stays open with a
         * failure toast, the same one the error path shows.
         */
        private fun onDeleteResult(activity: ContactDetailActivity, result: Boolean) {
            if (result) {
                StatisticsUtil.logEvent("c0001500006")
                SystemUtils.showShortToast(
                        activity.applicationContext, R.string.contacts_delete_success
                )
                activity.setResult(RESULT_OK)
                activity.finish()
            } else {
                SystemUtils.showShortToast(
                        activity.applicationContext, R.string.contacts_delete_fail
                )
            }
        }

        private fun onDeleteError(activity: ContactDetailActivity, error: Throwable) {
            SystemUtils.showShortToast(
                    activity.applicationContext, R.string.contacts_delete_fail
            )
        }

        /**
         * Reads contactInfo on the io thread; updateContact has already checked that it is not
         * null. The contact's existing duerNumber is passed through as it stands, and only the
         * name and number come from the input fields.
         */
        private fun updateContactInBackground(
            activity: ContactDetailActivity, name: String, number: String, emitter: ObservableEmitter<Boolean>
        ) {
            val result = ContactsHelper.updateContact(
                    activity.contactInfo!!.contactId.toString(),
                    name,
                    activity.contactInfo?.duerNumber,
                    number
            )
            if (emitter.isDisposed) return
            if (result == null) {
                emitter.onError(NullPointerException("Update contact error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }

        /**
         * On success the activity finishes with RESULT_OK, with no extras, so the caller only
         * learns that something changed.
         */
        private fun onUpdateResult(activity: ContactDetailActivity, result: Boolean) {
            if (result) {
                SystemUtils.showShortToast(
                        activity.applicationContext, R.string.contacts_update_success
                )
                activity.setResult(RESULT_OK)
                activity.finish()
            } else {
                SystemUtils.showShortToast(
                        activity.applicationContext, R.string.contacts_update_fail
                )
            }
        }

        private fun onUpdateError(activity: ContactDetailActivity, error: Throwable) {
            SystemUtils.showShortToast(
                    activity.applicationContext, R.string.contacts_update_fail
            )
        }
    }

    /**
     * Defaults to TYPE_EDIT when the intent has no "type" extra.
     */
    var type = TYPE_EDIT // 进入联系人详情页类型
    /**
     * Starts in STATE_VIEW. Only enterEditMode changes it, and it never returns to STATE_VIEW on
     * this page.
     */
    var state = STATE_VIEW // 当前状态

    var contactInfo: ContactInfo? = null // 联系人信息

    var updateDisposable: Disposable? = null
    var addDisposable: Disposable? = null
    var deleteDisposable: Disposable? = null

    /**
     * Set to false in add mode when the intent supplies a number. enterEditMode then leaves the
     * number field disabled.
     */
    var numberEditable = true  // 是否支持编辑输入框的号码

    lateinit var mTitleRightBtn: TextView
    lateinit var mInitialLayout: FrameLayout
    lateinit var mInitialView: TextView
    lateinit var mPortraitView: ImageView
    lateinit var mNameEt: EditText  // 姓名（编辑）
    lateinit var mNameClear: ImageView
    lateinit var mNumberEt: EditText // 号码（编辑）
    lateinit var mNumberClear: ImageView
    lateinit var mHint: TextView
    lateinit var mDeleteLayout: ViewGroup
    lateinit var mDeleteView: TextView

    override fun getContentLayoutId() = com.baidu.duer.superapp.core.R.layout.common_frame_layout

    override fun getTitleName(): String = resources.getString(R.string.contacts_detail_activity_title)

    /**
     * The extras must be read before initView, because initView uses type and contactInfo to
     * choose between view and edit setup and to fill the fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_detail_activity_layout)
        type = intent.getIntExtra("type", TYPE_EDIT)
        contactInfo = intent.getSerializableExtra("contact_info") as? ContactInfo

        initView()
        refreshViews()
    }

    /**
     * Disposing here stops any pending result from showing toasts or finishing an activity that is
     * already destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateDisposable?.dispose()
        addDisposable?.dispose()
        deleteDisposable?.dispose()
        updateDisposable = null
        addDisposable = null
        deleteDisposable = null
    }

    override fun isFitsSystemWindows() = false

    /**
     * Every lateinit view must be assigned before the first setText on a field. setText triggers
     * afterTextChanged, and so refreshViews, which reads all of these views.
     */
    fun initView() {
        this.window.statusBarColor = Color.TRANSPARENT
        ContactsHelper.adjustTitleBarPadding(mTitleBar)
        mTitleRightBtn = mTitleBar.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        mTitleRightBtn.visibility = View.VISIBLE
        mTitleRightBtn.setText(R.string.contacts_detail_activity_edit)
        mTitleRightBtn.setTextColor(resources.getColor(R.color.contacts_3C77FC))
        mTitleRightBtn.setOnClickListener(this)

        mInitialLayout = findViewById(R.id.layout_initial)
        // The header height adds the status bar, the title bar and the background frame heights.
        // For example, 24 px plus 48 px plus 200 px gives 272 px.
        mInitialLayout.layoutParams.height =
                DensityUtils.getStatusBarHeight(this.applicationContext) +
                resources.getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.core_common_title_height) +
                resources.getDimensionPixelSize(R.dimen.contacts_frame_with_bg_height)
        mInitialView = findViewById(R.id.tv_initial)
        mPortraitView = findViewById(R.id.iv_portrait)
        val nameLayout = findViewById<View>(R.id.name)
        nameLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.contacts_detail_activity_name)
        // Both fields start disabled, so the page opens read-only until enterEditMode.
        mNameEt = nameLayout.findViewById<EditText>(R.id.et_text).apply {
            setEnabled(false)
            addTextChangedListener(this@ContactDetailActivity)
        }
        mNameClear = nameLayout.findViewById(R.id.iv_clear)
        mNameClear.setOnClickListener(this)

        val numberLayout = findViewById<View>(R.id.number)
        numberLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.contacts_detail_activity_number)
        mNumberEt = numberLayout.findViewById<EditText>(R.id.et_text).apply {
            setEnabled(false)
            setInputType(InputType.TYPE_CLASS_PHONE)
            addTextChangedListener(this@ContactDetailActivity)
        }
        mNumberClear = numberLayout.findViewById<ImageView>(R.id.iv_clear)
        mNumberClear.setOnClickListener(this)

        mHint = findViewById(R.id.tv_call_hint)

        mDeleteLayout = findViewById(R.id.layout_delete)
        mDeleteLayout.visibility = if (type == TYPE_EDIT) View.VISIBLE else View.GONE
        mDeleteView = findViewById(R.id.tv_delete)
        mDeleteView.setOnClickListener(this)

        // A contact id of zero or less turns off clicks on the delete text and the edit/save
        // button. setOnClickListener above had made them clickable.
        contactInfo?.let {
            mNameEt.setText(it.name)
            mNumberEt.setText(it.phone)
            mDeleteView.isClickable = it.contactId > 0
            mTitleRightBtn.isClickable = it.contactId > 0
        }

        // 若是新增类型，进入编辑模式
        if (type == TYPE_ADD) {
            // A number passed in the intent fills the field and locks it against editing.
            intent.getStringExtra("number")?.let {
                mNumberEt.setText(it)
                numberEditable = false
            }
            enterEditMode()
        }
    }

    /**
     * The header shows the portrait when the name is empty, and otherwise the first character from
     * ContactsHelper.getFirstChar. A clear icon appears only when its field is both non-empty and
     * enabled, so view state never shows one.
     */
    fun refreshViews() {
        updateSaveButtonState()
        val name = mNameEt.text.toString()
        if (name.isEmpty()) {
            mInitialView.visibility = View.GONE
            mPortraitView.visibility = View.VISIBLE
        } else {
            mInitialView.visibility = View.VISIBLE
            mPortraitView.visibility = View.GONE
            mInitialView.text = ContactsHelper.getFirstChar(name).toString()
        }
        val number = mNumberEt.text.toString()
        mNameClear.visibility = if (name.isNotEmpty() && mNameEt.isEnabled) View.VISIBLE else View.GONE
        mNumberClear.visibility = if (number.isNotEmpty() && mNumberEt.isEnabled) View.VISIBLE else View.GONE
        // name 为空则显示 “...”
        mHint.text = resources.getString(
            R.string.contacts_detail_activity_call, if (name.isEmpty()) "..." else name
        )
    }

    /**
     * Only dims the save button to 30 percent alpha and never disables it. A tap on an invalid
     * form still reaches onSaveClick, which explains the problem.
     */
    fun updateSaveButtonState() {
        if (InputValidator.isInvalidLength(mNameEt.text.toString()) ||
            InputValidator.hasSpecialChars(mNameEt.text.toString()) ||
            !ContactsHelper.isValidNumber(mNumberEt.text.toString())) {
            mTitleRightBtn.alpha = 0.3f
        } else {
            mTitleRightBtn.alpha = 1f
        }
    }

    /**
     * The checks run in the same order as updateSaveButtonState: name length, then name symbols,
     * then number. Only the first failure is shown as a toast.
     */
    fun onSaveClick() {
        if (InputValidator.isInvalidLength(mNameEt.text.toString())) {
            SystemUtils.showShortToast(applicationContext, com.obvovik.call.R.string.illegal_length_tip)
            return
        }
        if (InputValidator.hasSpecialChars(mNameEt.text.toString())) {
            SystemUtils.showShortToast(applicationContext, com.obvovik.call.R.string.illegal_symbol_tip)
            return
        }
        if (!ContactsHelper.isValidNumber(mNumberEt.text.toString())) {
            SystemUtils.showShortToast(applicationContext, R.string.contacts_detail_activity_phone_illegal_toast)
            return
        }
        // An unknown type falls through the when, so save does nothing.
        when (type) {
            TYPE_EDIT -> {
                updateContact()
            }
            TYPE_ADD -> {
                saveNewContact()
            }
        }
    }

    /**
     * Moves each enabled field's cursor to the end of its existing text. The title button text
     * changes to the save label, and onClick then sends presses to onSaveClick.
     */
    fun enterEditMode() {
        state = STATE_EDIT
        mNameEt.isEnabled = true
        mNameEt.setSelection(mNameEt.text.length)
        // 允许编辑号码时才启用输入框并移动光标
        if (numberEditable) {
            mNumberEt.isEnabled = true
            mNumberEt.setSelection(mNumberEt.text.length)
        }
        mTitleRightBtn.setText(R.string.contacts_detail_activity_save)

        refreshViews()
    }

    /**
     * Does nothing when no contact was passed in. The id is captured when the dialog is built and
     * used when the user confirms.
     */
    fun showDeleteDialog() {
        contactInfo?.let { contact ->
            val contactId = contact.contactId
            CommonDialog.Builder(this)
                    .setTitle(R.string.contacts_delete_dialog_title)
                    .setMessageResWithGravity(R.string.contacts_delete_dialog_message, Gravity.CENTER_HORIZONTAL)
                    .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) { view -> onDeleteClick(this, contactId, view) }
                    .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null)
                    .show()
        }
    }

    /**
     * The text is read on the main thread before subscribing, so the background work uses the
     * values as they were when save was pressed.
     */
    fun saveNewContact() {
        val name = mNameEt.text.toString()
        val number = mNumberEt.text.toString()
        addDisposable?.dispose()
        addDisposable = Observable
                .create<Pair<Int?, String?>> { emitter ->
                    addContactInBackground(name, number, emitter)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> onAddResult(this, name, result) },
                        { error -> onAddError(this, error) }
                )
    }

    fun updateContact() {
        // Returns without doing anything when no contact was loaded. This guard is what makes the
        // !! in updateContactInBackground hold.
        contactInfo?.contactId ?: return
        val newName = mNameEt.text.toString()
        val newNumber = mNumberEt.text.toString()
        updateDisposable?.dispose()
        updateDisposable = Observable
                .create<Boolean> { emitter ->
                    updateContactInBackground(this, newName, newNumber, emitter)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> onUpdateResult(this, result) },
                        { error -> onUpdateError(this, error) }
                )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs for both input fields, keeping the header, the clear icons, the hint and the save
     * button alpha in step with each keystroke.
     */
    override fun afterTextChanged(s: Editable?) {
        refreshViews()
    }

    /**
     * Clicks that SystemUtils.isFastClick reports as too fast are dropped, which guards against
     * double saves and stacked dialogs.
     */
    override fun onClick(v: View?) {
        if (SystemUtils.isFastClick()) {
            return
        }
        when (v) {
            mNameClear -> mNameEt.setText("")
            mNumberClear -> mNumberEt.setText("")
            // The same button does two jobs: in view state it enters edit mode, and in edit state
            // it saves.
            mTitleRightBtn -> {
                when (state) {
                    STATE_VIEW -> enterEditMode()
                    STATE_EDIT -> onSaveClick()
                }
            }
            mDeleteView -> showDeleteDialog()
        }
    }

}
