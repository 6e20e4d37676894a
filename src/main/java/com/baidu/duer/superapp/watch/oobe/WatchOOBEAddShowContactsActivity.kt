/*
 * Setup screen that lists the user's own show devices and offers two exits: add a contact or skip.
 * onCreate sets the layout, then calls initView, then initData. That order is required because
 * initData uses the adapter, a lateinit field that initView assigns. Skipping closes the screen at
 * once. Adding a contact closes it only when the callback passed to CircleContactAdder runs.
 */
package com.baidu.duer.superapp.watch.oobe

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact.CircleContactAdder
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ShowDevice
import com.baidu.duer.superapp.watch.R

class WatchOOBEAddShowContactsActivity :CommonTitleActivity() {
    private lateinit var addContactTv: TextView
    private lateinit var showListRv: RecyclerView
    private lateinit var adapter: WatchOOBEAddShowContactAdapter
    private lateinit var jumpTv: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_oobe_add_to_show_contacts_activity)
        initView()
        initData()
    }

    /**
     * Keeps only devices whose isOwner() is true. If none match, the adapter gets an empty list
     * and no rows are shown.
     */
    fun initData() {
        val devices = DeviceConnectionManager.getInstance().getDevicesContaining<ShowDevice>("general_show")
        var friends = ArrayList<ShowDevice>()
        for (generalDevice in devices) {
            if (generalDevice.isOwner()) {
                friends.add(generalDevice)
            }
        }
        adapter.updateDevices(friends)
    }

    fun initView() {
        addContactTv = findViewById(R.id.add_contact_tv)
        showListRv = findViewById(R.id.show_list_rv)
        adapter = WatchOOBEAddShowContactAdapter(this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        showListRv.layoutManager = layoutManager
        showListRv.adapter = adapter
        // Reuses the right-hand button of the common title bar as the skip button, so it is made
        // visible and enabled here.
        jumpTv = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        jumpTv.visibility = View.VISIBLE
        jumpTv.setTextColor(Color.parseColor("#A0A2A5"))
        jumpTv.isEnabled = true
        jumpTv.setOnClickListener(::onSkipClick)
        jumpTv.text = getString(com.baidu.duer.superapp.core.R.string.skip)
        addContactTv.setOnClickListener(::onAddContactClick)
    }

    // 跳过流程
    private fun onSkipClick(v: View?){
        finish()
    }

    // 添加联系人
    private fun onAddContactClick(v: View?){
        // finish runs inside the callback, so the screen stays open until CircleContactAdder calls
        // it back.
        CircleContactAdder.addContactToCircle {
            finish()
        }
    }

    override fun getTitleName(): String {
        // An empty title leaves the title bar text blank.
        return ""
    }

    companion object{
        const val TAG = "WatchOOBEAddShowContactsActivity"
    }

}
