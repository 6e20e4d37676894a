/*
 * Lets the user type a number, search for a device to invite into the circle given by the
 * circle_id extra, and then open either a device detail screen or the invite screen, depending on
 * the result. Two ViewModels are built from the same application and circleId. The circle one only
 * fills the cached fields that inviteDevice later packs into its bundle. The search one drives the
 * loading widget and publishes a result flag, which is handled and then acknowledged with
 * onSearchResultConsumed. When the invite screen returns RESULT_OK, this activity finishes too.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Device
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.viewmodel.invite.CircleSearchDeviceViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.CircleSearchInfo
import app.util5.SystemUtils
import member.isCircleTypeOne
import router.Router2

@Suppress("UNUSED_VARIABLE", "UNUSED_PARAMETER", "FunctionName", "PrivatePropertyName",
        "LocalVariableName")
@Route(path = "/member/CircleSearchDeviceActivity")
class CircleSearchDeviceActivity : DialogActivity(), View.OnClickListener {
    /**
     * Read from the circle_id extra in onCreate and 0 when that extra is absent; it goes to both
     * ViewModel factories and to both routed screens.
     */
    private var circleId: Long = 0
    /**
     * Taken from the observed circle, not from the search result; it stays 0 until the circle
     * emits a non-null value, and inviteDevice sends it as user_device_id.
     */
    private var userDeviceId: Long = 0
    /**
     * Last non-null login member from the circle ViewModel; while it is null, has_admin_auth is
     * sent as false.
     */
    private var loginUserMember: UserMember? = null
    private var privacySplitEnable: Boolean = false

    private lateinit var cancelView: View
    private lateinit var inputET: EditText
    private lateinit var clearView: View
    private lateinit var emptyView: View
    private lateinit var loadingView: CommonLoadingWidget

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var searchViewModel: CircleSearchDeviceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_search_device_activity)

        circleId = intent.getLongExtra("circle_id", 0)

        cancelView = findViewById(R.id.cancel)
        inputET = findViewById(R.id.input)
        clearView = findViewById(R.id.clear)
        emptyView = findViewById(R.id.empty)
        loadingView = findViewById(R.id.loading)

        inputET.requestFocus()
        inputET.addTextChangedListener(object: TextWatcher {
            // The clear button is hidden whenever the field is empty and shown as soon as it holds
            // any text; INVISIBLE keeps its layout space.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString().isNullOrEmpty()) {
                    clearView.visibility = View.INVISIBLE
                } else {
                    clearView.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Only the keyboard's search action starts a search and consumes the event by returning
        // true; other actions return false so their default handling still runs.
        inputET.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    search(inputET.text.toString())
                    true
                }
                else -> false
            }
        }
        cancelView.setOnClickListener(this)
        clearView.setOnClickListener(this)

        // Starting state before any search: no empty-result hint, and the loading widget shows its
        // finished look.
        emptyView.visibility = View.INVISIBLE
        loadingView.onSuccess()

        initViewModel()

        TraceStatistics.reportTrace("")
    }

    private fun initViewModel() {
        // 圈子详情ViewModel
        val application = application
        val viewModelFactory = CircleViewModel.CircleViewModelFactory(application, circleId)
        circleViewModel = ViewModelProvider(this, viewModelFactory)
                .get(CircleViewModel::class.java)
        // The three observers below only cache values for inviteDevice; null emissions are
        // ignored, so each field keeps its previous value.
        circleViewModel.circle.observe(this, Observer { circle ->
            circle?.let {
                userDeviceId = circle.userDeviceId
            }
        })
        circleViewModel.loginUserMember.observe(this, Observer { userMember ->
            userMember?.let {
                loginUserMember = userMember
            }
        })
        circleViewModel.privacySplitEnable.observe(this, Observer { enable ->
            enable?.let {
                privacySplitEnable = enable
            }
        })

        // 搜索设备ViewModel
        val searchViewModelFactory = CircleSearchDeviceViewModel
                .CircleSearchDeviceViewModelFactory(application, circleId)
        searchViewModel = ViewModelProvider(this, searchViewModelFactory)
                .get(CircleSearchDeviceViewModel::class.java)
        // Only LOADING shows the spinner; every other state, null included, puts the widget back
        // in its finished look.
        searchViewModel.loadingState.observe(this, Observer { state ->
            when (state) {
                LoadingState.LOADING -> loadingView.onLoading()
                else -> loadingView.onSuccess()
            }
        })
        // True means a result is ready and false means the search failed; null is ignored. Both
        // handled branches call onSearchResultConsumed after handling.
        searchViewModel.isSearchResultPrepared.observe(this, Observer {
            if (it == true) {
                // If deviceSearchResult is null, nothing is shown and no trace is reported, but
                // the result is still consumed below.
                searchViewModel.deviceSearchResult?.let {
                    val device = it.device
                    val circleSearchInfo = it.circleInfo
                    val success: Boolean
                    // A matched device wins and opens its detail screen. Otherwise a circle result
                    // opens the invite flow only when isCircleTypeOne holds; any other case shows
                    // the empty view.
                    if (device != null) {
                        showDeviceDetail(device)
                        success = true
                    } else if (circleSearchInfo != null && circleSearchInfo.isCircleTypeOne()) {
                        inviteDevice(circleSearchInfo)
                        success = true
                    } else {
                        emptyView.visibility = View.VISIBLE
                        success = false
                    }
                    // The same trace event is reported with success 1 for either navigation and 0
                    // when the empty view is shown.
                    if (success) {
                        TraceStatistics.reportTraceWithParams(
                                "0057",
                                mapOf("success" to "1")
                        )
                    } else {
                        TraceStatistics.reportTraceWithParams(
                                "0057",
                                mapOf("success" to "0")
                        )
                    }
                }
                searchViewModel.onSearchResultConsumed()
            } else if (it == false) {
                SystemUtils.showShortToast(this,
                        resources.getString(R.string.member_invite_device_search_failed))
                searchViewModel.onSearchResultConsumed()
                TraceStatistics.reportTraceWithParams(
                        "0057",
                        mapOf("success" to "0")
                )
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    /**
     * Finishes the search only after the invite screen started by inviteDevice reports RESULT_OK;
     * if the user cancels there, they land back on this search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_PERFORM_INVITE_DEVICE &&
                resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Cancel finishes the activity. Clear empties the field, and the text watcher then hides the
     * clear button.
     */
    override fun onClick(v: View?) {
        when (v) {
            cancelView -> {
                finish()
                TraceStatistics.reportTrace("")
            }
            clearView -> {
                inputET.setText(null)
            }
            else -> Unit
        }
    }

    /**
     * Empty input only shows a hint toast and never reaches the ViewModel. Non-empty input is
     * searched as typed, without trimming, and any earlier empty-result view is hidden.
     */
    private fun search(number: String) {
        if (number.isNotEmpty()) {
            searchViewModel.search(number)
            emptyView.visibility = View.INVISIBLE
        } else {
            SystemUtils.showShortToast(this, getString(R.string.member_invite_device_search_input_tip))
        }
    }

    /**
     * Opened without a request code, so coming back from the detail screen does not finish this
     * activity.
     */
    private fun showDeviceDetail(device: Device) {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_device_id", device.userDeviceId)

        Router2.getInstance().build("/member/CircleDeviceDetailActivity")
                .with(bundle)
                .navigation()
    }

    /**
     * Sends the circle, the cached circle fields and the found circle's display data to the invite
     * screen. It is started for result with CODE_PERFORM_INVITE_DEVICE so that onActivityResult
     * can close this search.
     */
    private fun inviteDevice(circleSearchInfo: CircleSearchInfo) {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_device_id", userDeviceId)

        bundle.putString("device_avatar", circleSearchInfo.avatar)
        bundle.putString("device_name", circleSearchInfo.nickName)
        bundle.putString("device_number", circleSearchInfo.circleNumber)
        bundle.putString("device_manager", circleSearchInfo.userName)

        bundle.putBoolean("split_privacy_enable", privacySplitEnable)
        // Falls back to false when the login member, its join info or the admin flag is missing.
        bundle.putBoolean("has_admin_auth",
                loginUserMember?.join?.adminAuth ?: false)

        Router2.getInstance().build("/member/CirclePerformInviteDeviceActivity")
                .with(bundle)
                .navigation(this, CODE_PERFORM_INVITE_DEVICE)
    }

    companion object {
        const val CODE_PERFORM_INVITE_DEVICE = 1
    }
}
