/*
 * Shows the device's services in a four-column grid and puts a red dot on the "留言" and "通话"
 * entries when there are leave messages or missed calls. The service list and the leave-message
 * count arrive as sticky EventBus events. Missed calls come from a ContactCallService listener,
 * added on each resume when the current device type is "general_speak". Both counts are kept in
 * fields so that a service list arriving later can be marked before it reaches the adapter. Counts
 * arriving after the list go through the adapter's updateRedDot.
 */
package com.baidu.duer.superapp.business.settings.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.business.settings.adapter.AllSuperAbilityAdapter
import com.baidu.duer.superapp.business.settings.bean.DeviceServiceEvent
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.contact.CallMissedListener
import com.baidu.duer.superapp.service.contact.ContactCallService
import com.baidu.duer.superapp.service.user.LeaveMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/settings/AllSuperAbilityActivity")
class AllSuperAbilityActivity : CommonTitleActivity() {
    override fun getTitleName(): String = getString(R.string.settings_all_ability_title)

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Created with the activity, so event handlers can feed it before initRecyclerView attaches it
     * to the grid.
     */
    private var adapter = AllSuperAbilityAdapter()

    /**
     * Last reported counts; only a value above 0 turns a red dot on.
     */
    private var leaveMessageCount = 0

    private var callMissedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sticky subscribers can receive stored events as soon as they register, before the layout
        // exists; the handlers touch only the adapter and the count fields, which are ready by
        // then.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册事件
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.settings_activity_all_super_ability)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once in onCreate; the conditions for adding the listener are
        // checked inside.
        registerCallMissedListener()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initView() {
        mRecyclerView = findViewById(R.id.recyclerView)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mRecyclerView.setHasFixedSize(true)
        // The adapter's collapsed list holds at most 8 entries, which fills at most two rows of
        // four.
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        // An empty decoration adds no offsets and draws nothing.
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
        })
        mRecyclerView.adapter = adapter
    }

    private fun registerCallMissedListener() {
        val currentDevice = DeviceConnectionManager.getInstance().getCurrentDevice()
        if (currentDevice != null && TextUtils.equals("general_speak", currentDevice.type)) {
            val contactCallService = Skeleton.getInstance().generateServiceInstance(ContactCallService::class.java)
            if (contactCallService != null) {
                //注册未接来电监听
                contactCallService.addCallMissedListener(object : CallMissedListener {

                    override fun onCallMissed(missedCount: Int) {
                        // The adapter is only touched on the UI thread, whatever thread delivers
                        // the callback.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                callMissedCount = missedCount
                                // updateRedDot sets isRed to count > 0, so a count of 0 clears the
                                // dot.
                                adapter.updateRedDot("通话", callMissedCount)
                            }
                        })
                    }
                })
            }
        }
    }

    /**
     * 设备服务列表
     *
     * @param event 设备服务事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDeviceServiceEvent(event: DeviceServiceEvent?) {
        // updateRedDot only reaches items the adapter already holds, so a new list is marked here
        // from the stored counts. This step only turns dots on, never off. A null event or null
        // items reach setData as null, and the previous list stays.
        if (event?.items != null) {
            for (item in event.items!!) {
                if (leaveMessageCount > 0 && TextUtils.equals("留言", item.nickname)) {
                    item.isRed = true
                }
                if (callMissedCount > 0 && TextUtils.equals("通话", item.nickname)) {
                    item.isRed = true
                }
            }
        }
        adapter.setData(event?.items)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLeaveMessageEvent(event: LeaveMessageEvent?) {
        // The count is stored even when the adapter has no data yet, so the next service list can
        // use it.
        if (event != null) {
            leaveMessageCount = event.count
            adapter.updateRedDot("留言", leaveMessageCount)
        }
    }

    companion object {
        private const val TAG = "AllSuperAbilityActivity"
    }
}
