/*
 * Shows circles for device invitation below one label row: position 0 is the label, and position n
 * shows circleList[n - 1]. The item count is the list size plus one, or zero when the list is null
 * or empty, so the label never appears alone. Device holders get the callback when they are
 * created.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.ui.invite.device.interfaces.CircleInviteDeviceListCallback

class InviteDeviceListAdapter(
        var callback: CircleInviteDeviceListCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var circleList: List<Circle>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InviteDeviceViewHolder -> {
                // position 0 is the label row
                circleList?.getOrNull(position - 1)?.let {
                    // The second argument is false only for the last row; for example, with 3
                    // circles itemCount is 4, and only position 3 gets false.
                    holder.bind(it, position != itemCount - 1)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DEVICE_LABEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_invite_list_device_label_view, parent, false)
                InviteDeviceLabelViewHolder(view)
            }
            TYPE_DEVICE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_invite_list_device_view, parent, false)
                InviteDeviceViewHolder(view, callback)
            }
            else -> throw IllegalArgumentException("Invalid ViewType")
        }
    }

    override fun getItemCount(): Int {
        return if (circleList?.isNotEmpty() == true) (circleList?.size?.plus(1) ?: 0) else 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_DEVICE_LABEL
        } else {
            TYPE_DEVICE
        }
    }

    companion object {
        const val TYPE_DEVICE_LABEL = 1
        const val TYPE_DEVICE = 2
    }
}
