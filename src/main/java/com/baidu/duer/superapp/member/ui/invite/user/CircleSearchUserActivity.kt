/*
 * Shows a search screen where the user types a phone number and submits it with the keyboard's
 * search action. Input of exactly 11 characters goes to the inherited searchUser; any other length
 * only shows a toast. The clear button appears only while the field has text. The loading widget
 * follows the base class's startLoading and stopLoading hooks. Page view, search, clear, cancel
 * and search failure are each reported through WelvoNoStat with the launching intent's ExtraInfo.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import util.ToastUtil
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import util.common.NetworkUtils as NetWorkUtil

@Route(path = "/member/CircleSearchUserActivity")
class CircleSearchUserActivity : CircleInviteUserBaseActivity(), View.OnClickListener {

    private lateinit var cancelView: View

    private lateinit var clearView: View

    private lateinit var inputET: EditText

    private lateinit var loadingView: CommonLoadingWidget

    /**
     * 上报页面浏览
     */
    private fun reportPageView() {
        WelvoNoStat.reportByExtraInfo("8106", "1001", ExtraInfo.getExtraInfo(intent))
    }

    private fun search(phone: String?) {
        WelvoNoStat.reportByExtraInfo("8106", "2003", ExtraInfo.getExtraInfo(intent))
        // A null text gives a null length, so it falls to the else branch like a wrong-length
        // entry. For example, a 10-character entry shows the length-invalid toast and never
        // reaches searchUser.
        when (phone?.length) {
            0 -> {
                ToastUtil.showShortToast(this, getString(R.string.member_invite_user_search_input_tip))
                WelvoNoStat.reportByExtraInfo("8107", "2001", ExtraInfo.getExtraInfo(intent))
            }
            11 -> searchUser(phone)
            else -> {
                ToastUtil.showShortToast(this, getString(R.string.member_invite_user_search_length_invalid))
                WelvoNoStat.reportByExtraInfo("8107", "2001", ExtraInfo.getExtraInfo(intent))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 returning OK is passed up: this screen also returns OK and closes.
        // Other results leave the screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        if (v == cancelView) {
            WelvoNoStat.reportByExtraInfo("8106", "2001", ExtraInfo.getExtraInfo(intent))
            finish()
            TraceStatistics.reportTrace("")
        } else if (v == clearView) {
            // Clearing the text fires afterTextChanged, which hides the clear button again.
            inputET.setText(null)
            WelvoNoStat.reportByExtraInfo("8106", "2002", ExtraInfo.getExtraInfo(intent))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_search_user_activity)
        cancelView = findViewById(R.id.cancel)
        inputET = findViewById(R.id.input) as EditText
        clearView = findViewById(R.id.clear)
        loadingView = findViewById(R.id.loading)

        inputET.requestFocus()

        inputET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString()
                // INVISIBLE rather than GONE keeps the button's space, so the input does not shift
                // when the button toggles.
                if (value.isNullOrEmpty()) {
                    clearView.visibility = View.INVISIBLE
                } else {
                    clearView.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Returning true only for the search action consumes it; other actions return false so the
        // default editor handling still runs.
        inputET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(inputET.text?.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        cancelView.setOnClickListener(this)
        clearView.setOnClickListener(this)
        // The content starts in the success state, so no loading indicator shows until
        // startLoading is called.
        loadingView.onSuccess()

        reportPageView()
    }

    override fun searchResultFailed() {
        super.searchResultFailed()
        // The failure event code depends on connectivity at the moment of failure: "2002" when no
        // network is available and "2003" otherwise.
        WelvoNoStat.reportByExtraInfo(
            "8107",
            if (NetWorkUtil.isNetworkAvailable(this))
                "2003"
            else
                "2002", ExtraInfo.getExtraInfo(intent)
        )
    }

    override fun startLoading() {
        loadingView.onLoading()
    }

    override fun stopLoading() {
        loadingView.onSuccess()
    }
}
