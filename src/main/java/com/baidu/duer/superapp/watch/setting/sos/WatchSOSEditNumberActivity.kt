/*
 * Edits the phone number of one of three SOS contact slots and saves the whole list to the server.
 * The caller passes the slot index and, optionally, the current contact. A tap on save checks the
 * text and updates that contact in place. It then copies WatchSettingManager's contacts, pads the
 * copy to three, replaces the slot and sends the copy through GatewayHttpWatchHelper. SaveCallback
 * either caches the list, tells the watch to refresh and finishes with RESULT_CONTACT_UPDATED, or
 * restores the old phone and allows saving again.
 */
package com.baidu.duer.superapp.watch.setting.sos

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.bean.PersonBean
import app.watch.dlp.DlpWatchDemandManager
import util.ToastUtil
import http.HttpCallback2

class WatchSOSEditNumberActivity : CommonTitleActivity() {

    private var person: PersonBean? = null
    /**
     * Slot index from KEY_SOS_POS, or -1 when absent. For any value outside 0..2, a tap changes
     * the number locally but sends no request.
     */
    private var position = -1

    private lateinit var saveTextView: TextView

    private lateinit var deleteView: View

    private lateinit var inputEditText: EditText

    /**
     * Set when a request starts and cleared only on failure. It blocks repeat taps while a request
     * is in flight; on success the activity finishes, so the flag is not reset.
     */
    private var submitting = false

    /**
     * Phone held before the pending save, put back if the request fails.
     */
    private var previousPhone: String? = null

    override fun getTitleName(): String =
        getString(R.string.watch_sos_edit_number_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_sos_number_edit_activity)
        initView()
        bindListeners()
        initData()
    }

    @Suppress("DEPRECATION")
    private fun initData() {
        val intent = intent
        if (intent != null) {
            try {
                // as? yields null for a missing extra or one of another type, and the first save
                // then creates a new PersonBean.
                person = intent.getSerializableExtra(KEY_SOS_CONTACT) as? PersonBean
                position = intent.getIntExtra(KEY_SOS_POS, -1)
                inputEditText.setText(person?.phone)
                // Places the cursor at the end of the prefilled number, or at 0 when there is
                // none.
                inputEditText.setSelection(person?.phone?.length ?: 0)
            } catch (e: Exception) {
            }
        }
        // Runs even if reading the extras threw, so the button still reflects the field's current
        // text.
        updateSaveButton()
    }

    private fun initView() {
        inputEditText = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        saveTextView = findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        saveTextView.visibility = View.VISIBLE
        saveTextView.setTextColor(Color.parseColor("#3C77FC"))
        saveTextView.text = getString(com.baidu.duer.superapp.commonui.R.string.common_save)
    }

    private fun bindListeners() {
        val activity = this
        saveTextView.setOnClickListener {
            if (submitting) {
                return@setOnClickListener
            }
            val number = inputEditText.text?.toString() ?: ""
            if (!isValidNumber(number)) {
                ToastUtil.showShortToast(activity, R.string.watch_sos_enter_number_illegal_toast)
            } else {
                // An unchanged number sends nothing. A blank input against a null phone still
                // counts as a change, because "" is not equal to null.
                if (person?.phone != number) {
                    // Kept before the mutation so onFail can roll back the shared person object.
                    previousPhone = person?.phone
                    if (person == null) {
                        person = PersonBean()
                    }
                    person?.phone = number
                    val editPerson = person
                    val pos = position
                    if (pos >= 0 && pos <= 2 && editPerson != null) {
                        // Works on a copy, so the cached list is replaced only after the server
                        // accepts the new one.
                        val contacts = ArrayList(WatchSettingManager.getInstance().contacts)
                        // Make sure all three contact slots exist before replacing one
                        while (contacts.size < 3) {
                            contacts.add(PersonBean())
                        }
                        // Example: with two cached contacts and pos 2, one empty PersonBean is
                        // appended and then replaced by the edited contact.
                        contacts[pos] = editPerson
                        saveContacts(contacts)
                    }
                }
            }
        }
        deleteView.setOnClickListener {
            // Clearing the text fires the TextWatcher, which enables the save button again.
            inputEditText.setText(null)
        }
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSaveButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun saveContacts(contacts: ArrayList<PersonBean>) {
        submitting = true
        GatewayHttpWatchHelper().updateSosContacts(contacts, SaveCallback(contacts, this))
    }

    // Blank input is accepted; otherwise only digits and '+' are allowed
    private fun isValidNumber(number: String): Boolean {
        if (number.isBlank()) {
            return true
        }
        // Any character other than a digit or '+' fails the check; for example, "138-0000" is
        // rejected because of the '-'.
        val reg = Regex("[^0-9+]")
        return !reg.containsMatchIn(number)
    }

    private fun updateSaveButton() {
        val number = inputEditText.text?.toString() ?: ""
        // Disabled only when the field is non-empty and equals the stored phone. An empty field
        // keeps saving possible, so a number can be cleared.
        if (number.isNotEmpty() && person?.phone == number) {
            saveTextView.alpha = 0.3f
            saveTextView.isEnabled = false
        } else {
            saveTextView.alpha = 1f
            saveTextView.isEnabled = true
        }
    }

    /**
     * Holds the exact list that was sent, so onSuccess caches what the server received.
     */
    private class SaveCallback(private val contacts: ArrayList<PersonBean>, private val activity: WatchSOSEditNumberActivity) : HttpCallback2<String?>() {
        override fun onSuccess(response: String?) {
            // Asks the watch to reload its emergency-contact settings.
            DlpWatchDemandManager.getInstance().sendRefreshSettings(true, "duerwatch://settings/emergency_sos/emergency_contacts", null)
            WatchSettingManager.getInstance().setContacts(contacts)
            // This is the result code the list screen checks before it re-reads the contacts.
            activity.setResult(RESULT_CONTACT_UPDATED, activity.intent)
            activity.finish()
        }

        override fun onFail(code: Int, errorMsg: String?) {
            // Restores the number saved in the click handler; the padded list is dropped.
            activity.person?.phone = activity.previousPhone
            activity.submitting = false
        }

    }

    companion object {
        const val KEY_SOS_POS = "KEY_SOS_POS"
        const val KEY_SOS_CONTACT = "KEY_SOS_CONTACT"
        const val RESULT_CONTACT_UPDATED = 102
    }
}
