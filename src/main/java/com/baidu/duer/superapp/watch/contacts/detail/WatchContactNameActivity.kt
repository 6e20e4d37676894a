/*
 * Lets the user edit a contact name on a dialog-styled screen and hands the edited name back to
 * the caller as an activity result. onCreate wires the views and registers a text watcher, then
 * preloads the name from the "contact_name" extra. The watcher enables the save menu and shows the
 * clear button only while the field has text. Saving runs two local InputValidator checks and then
 * the remote checkAntiPorn request; finishWithName runs only when all three pass. The "from" extra
 * decides which trace is reported when the screen is left.
 */
package com.baidu.duer.superapp.watch.contacts.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.watch.R
import app.gateway.checkAntiPorn
import app.util5.InputValidator
import app.util5.SystemUtils

@Route(path = "/watch/WatchContactNameActivity")
class WatchContactNameActivity : DialogActivity(), View.OnClickListener {
    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var menuTV: TextView
    private lateinit var inputET: EditText
    private lateinit var deleteView: View
    /**
     * Holds the "contact_name" extra, or null when none was passed; finishWithName compares the
     * saved text against it.
     */
    private var initialName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_contact_name_edit_activity)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        menuTV = findViewById(R.id.menu)
        inputET = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        titleTV.text = getString(R.string.watch_contacts_edit_name_title)
        menuTV.text = getString(R.string.watch_contacts_edit_save)
        backView.setOnClickListener(this)
        menuTV.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        deleteView.visibility = View.INVISIBLE
        inputET.requestFocus()
        // Save starts disabled because the field starts empty. The watcher is registered before
        // the name is preloaded, so a non-empty preloaded name re-enables save through the
        // watcher.
        menuTV.apply {
            isEnabled = false
            alpha = 0.5f
        }
        inputET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // A null Editable and "" both count as empty, but whitespace-only text does not: "
                // " enables save and shows the clear button.
                val isEmpty = editable?.toString().isNullOrEmpty()
                menuTV.apply {
                    isEnabled = !isEmpty
                    alpha = if (isEmpty) 0.5f else 1.0f
                }
                deleteView.apply {
                    visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                }
            }
        })
        initialName = intent.getStringExtra("contact_name")
        if (initialName != null) {
            inputET.setText(initialName)
            // Puts the cursor after the preloaded name so typing appends to it.
            inputET.setSelection(inputET.length())
        }

        TraceStatistics.reportTrace("")
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Only "from_device" and "from_contact" report a trace; a missing or other value reports
        // nothing.
        when (intent.getStringExtra("from")) {
            "from_device" -> {
                TraceStatistics.reportTrace("")
            }
            "from_contact" -> {
                TraceStatistics.reportTrace("")
            }
        }
    }

    override fun onClick(view: View?) {
        if (view === backView) {
            finish()

            when (intent.getStringExtra("from")) {
                "from_device" -> {
                    TraceStatistics.reportTrace("")
                }
                "from_contact" -> {
                    TraceStatistics.reportTrace("")
                }
            }
        } else if (view === menuTV) {
            save()
        } else if (view === deleteView) {
            // Clearing the text fires the watcher, which disables save and hides this clear button
            // again.
            inputET.setText(null)
        }
    }

    fun save() {
        // A null text value is treated as "", which the validators then judge.
        val name = inputET.text?.toString() ?: ""
        // The checks run in order and stop at the first failure. A name that is both too long and
        // full of symbols shows only the length toast, and the remote check is sent only after
        // both local checks pass.
        when {
            InputValidator.isInvalidLength(name) -> {
                SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_length_tip)
            }
            InputValidator.hasSpecialChars(name) -> {
                SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_symbol_tip)
            }
            else -> {
                // The first callback argument is true when the server rejects the name
                checkAntiPorn(AntiPornCheckReq(name)) { isRejected, _, _, _ ->
                    if (isRejected) {
                        // The toast is posted through runOnMainThread so that it reaches the UI
                        // thread whichever thread the callback runs on.
                        SystemUtils.runOnMainThread {
                            SystemUtils.showShortToast(
                                this@WatchContactNameActivity,
                                com.obvovik.call.R.string.anti_porn_check_failed
                            )
                        }
                    } else {
                        finishWithName(name)

                        when (intent.getStringExtra("from")) {
                            "from_device" -> {
                                TraceStatistics.reportTrace("")
                            }
                            "from_contact" -> {
                                TraceStatistics.reportTrace("")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets RESULT_OK with the new name only when it differs from initialName; TextUtils.equals
     * treats null safely. Example: opened with "Mom" and saved as "Mom", the screen closes with no
     * result set, so the caller receives the default RESULT_CANCELED.
     */
    fun finishWithName(name: String) {
        if (!TextUtils.equals(initialName, name)) {
            val intent = Intent()
            intent.putExtra("contact_name", name)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }
}
