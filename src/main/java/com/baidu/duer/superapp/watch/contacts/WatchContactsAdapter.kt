package com.baidu.duer.superapp.watch.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo
import router.Router2

/**
 * 手表联系人列表：共享圈联系人、普通联系人两段，各以标题项开头（[ContactInfo.type]）；某段为空时
 * 是一项占位（contactPos 4/5）。点联系人打开详情页。
 */
class WatchContactsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ContactInfo>()

    fun setData(data: List<ContactInfo>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            ContactInfo.TYPE_MEMBER_TITLE -> R.layout.watch_contact_item_member_title
            ContactInfo.TYPE_NORMAL_TITLE -> R.layout.watch_contact_item_normal_title
            else -> R.layout.watch_contact_item_person
        }
        return ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.type != ContactInfo.TYPE_CONTACT) {
            return
        }
        val view = holder.itemView
        val nameView = view.findViewById<TextView>(R.id.name_tv)
        val phoneView = view.findViewById<TextView>(R.id.phone)
        val noContactView = view.findViewById<TextView>(R.id.no_contact_tv)
        val empty = item.contactPos == ContactInfo.CONTACT_POS_NONE_MEMBER
                || item.contactPos == ContactInfo.CONTACT_POS_NONE_NORMAL
        nameView.visibility = if (empty) View.GONE else View.VISIBLE
        phoneView.visibility = if (empty) View.GONE else View.VISIBLE
        noContactView.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) {
            noContactView.setText(
                if (item.contactPos == ContactInfo.CONTACT_POS_NONE_MEMBER) R.string.watch_contacts_no_member
                else R.string.watch_contacts_no_normal
            )
            view.setOnClickListener(null)
            return
        }
        nameView.text = item.name
        phoneView.text = if (!item.duerNumber.isNullOrEmpty()) item.duerNumber else item.phone
        view.setOnClickListener {
            Router2.getInstance().build("/watch/WatchContactDetailActivity")
                    .withString("contact_info_json_str", JSON.toJSONString(item))
                    .navigation()
        }
    }

    private class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
