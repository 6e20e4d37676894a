/*
 * A bottom dialog that lists devices in a vertical RecyclerView backed by a DeviceSelectAdapter,
 * with a close button that only dismisses it. The adapter is created in the constructor, so
 * setDevices and setDeviceSelectListener can be called right after the dialog is built.
 */
package com.baidu.duer.superapp.contacts.unicom

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.commonui.dialog.BottomDialog
import com.baidu.duer.superapp.contacts.R

class DeviceSelectDialog(c: Activity) : BottomDialog(c) {
    private lateinit var mAdapter: DeviceSelectAdapter

    private var activity: Activity = c
    init {
        initView()
    }


    fun initView() {
        setContentView(R.layout.contacts_select_dialog)

        val recycleView = findViewById<RecyclerView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) //创建布局管理
        mAdapter = DeviceSelectAdapter(activity)
        recycleView.adapter = mAdapter
        findViewById<View>(R.id.close_btn).setOnClickListener { dismiss() }
    }

    /**
     * Hands the list to the adapter, then redraws all rows with notifyDataSetChanged.
     */
    fun setDevices(data: List<DeviceSelectAdapter.DeviceItem>) {
        mAdapter.setData(data)
        mAdapter.notifyDataSetChanged()
    }

    fun setDeviceSelectListener(listener: DeviceSelectListener) {
        mAdapter.setListener(listener)
    }
}
