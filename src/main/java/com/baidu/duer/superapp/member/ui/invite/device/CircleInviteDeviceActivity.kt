/*
 * Shows a dialog-style screen listing devices that can be invited into the circle given by the
 * "circle_id" intent extra. Two view models are created for that id. One supplies the circle, the
 * logged-in member and the privacy-split flag, which are cached in fields. The other supplies the
 * device list fed to the adapter. When the adapter calls back inviteDevice, the cached fields and
 * the tapped item are bundled and routed to the perform-invite screen, while header buttons route
 * to the search or number-intro screens.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.device.interfaces.CircleInviteDeviceListCallback
import com.baidu.duer.superapp.member.viewmodel.invite.CircleInviteDeviceListViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import router.Router2

@Route(path = "/member/CircleInviteDeviceActivity")
class CircleInviteDeviceActivity : DialogActivity(), View.OnClickListener, CircleInviteDeviceListCallback {
    private lateinit var backView: View
    private lateinit var searchView: View
    private lateinit var numberView: View
    private lateinit var titleTV: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Read from the "circle_id" extra in onCreate, or 0 when the extra is absent; it is passed to
     * both view model factories and to every routed screen.
     */
    private var circleId: Long = 0L
    /**
     * This and the next two fields are filled only by CircleViewModel observers and keep their
     * defaults (0, false, null) until a non-null value arrives, so an invite tapped before loading
     * sends those defaults.
     */
    private var userDeviceId: Long = 0L
    private var privacySplitEnable = false
    private var loginUserMember: UserMember? = null

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var listViewModel: CircleInviteDeviceListViewModel
    private lateinit var deviceAdapter: InviteDeviceListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_invite_device_activity)
        // Must run before initViewModel, since both factories capture circleId when they are
        // created.
        circleId = intent.getLongExtra("circle_id", 0)
        // initView must come before initViewModel because the list observer writes into
        // deviceAdapter, a lateinit field created there.
        initView()
        initViewModel()
        TraceStatistics.reportTrace("")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    private fun initView() {
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        searchView = findViewById(R.id.search)
        numberView = findViewById(R.id.number)
        recyclerView = findViewById(R.id.circles)

        titleTV.text = getString(R.string.member_invite_device_title)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The activity itself is the CircleInviteDeviceListCallback, so item taps come back
        // through inviteDevice.
        deviceAdapter = InviteDeviceListAdapter(this)
        recyclerView.adapter = deviceAdapter

        backView.setOnClickListener(this)
        searchView.setOnClickListener(this)
        numberView.setOnClickListener(this)
    }

    private fun initViewModel() {
        val circleViewModelFactory = CircleViewModel.CircleViewModelFactory(application, circleId)
        circleViewModel = ViewModelProvider(this, circleViewModelFactory)[CircleViewModel::class.java]
        // Null emissions are skipped here and in the next two observers, so the last cached value
        // is kept.
        circleViewModel.circle.observe(this) { t ->
            if (t != null) {
                userDeviceId = t.userDeviceId
            }
        }
        circleViewModel.loginUserMember.observe(this) { t ->
            if (t != null) {
                loginUserMember = t
            }
        }
        circleViewModel.privacySplitEnable.observe(this) { t ->
            if (t != null) {
                privacySplitEnable = t
            }
        }

        val viewModelFactory = CircleInviteDeviceListViewModel.CircleInviteDeviceViewModelFactory(application, circleId)
        listViewModel = ViewModelProvider(this, viewModelFactory)[CircleInviteDeviceListViewModel::class.java]
        // Each non-null emission replaces the adapter's whole list and redraws every row, while a
        // null emission leaves the current list shown.
        listViewModel.circleList.observe(this) { t ->
            if (t != null) {
                deviceAdapter.circleList = t
                deviceAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by equality against the stored header views, so a click from
        // any other view matches no branch and does nothing.
        when (v) {
            backView -> {
                onBackPressed()
            }
            searchView -> {
                searchDevice()
                TraceStatistics.reportTrace("")
            }
            numberView -> {
                showNumberIntro()
            }
        }
    }

    private fun searchDevice() {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        Router2.getInstance().build("/member/CircleSearchDeviceActivity").with(bundle).navigation()
    }

    private fun showNumberIntro() {
        Router2.getInstance().build("/member/CircleNumberIntroActivity").navigation()
    }

    /**
     * Combines the tapped item's avatar, name, number and manager with the cached circle and
     * member state into the extras for the perform-invite screen.
     */
    override fun inviteDevice(circle: Circle) {
        val bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_device_id", userDeviceId)
        bundle.putString("device_avatar", circle.avatar)
        bundle.putString("device_name", circle.nickname)
        bundle.putString("device_number", circle.number)
        bundle.putString("device_manager", circle.userName)
        bundle.putBoolean("split_privacy_enable", privacySplitEnable)
        // This is true only when a member is loaded, has a join record and that record's adminAuth
        // is true; if loginUserMember is still null, the chain yields null and the flag is false.
        bundle.putBoolean("has_admin_auth", loginUserMember?.join?.adminAuth == true)
        Router2.getInstance().build("/member/CirclePerformInviteDeviceActivity").with(bundle).navigation()
    }

}
