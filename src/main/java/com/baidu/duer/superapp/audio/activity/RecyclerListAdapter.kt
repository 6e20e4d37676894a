/*
 * Feeds a RecyclerView from one BaseData list, with optional header items at the front and an
 * optional footer as one extra position after the list. Headers are kept in headerDataList and
 * also inside dataList. The header count therefore marks which leading positions span a full row
 * in grid and staggered layouts. View holders come from TabViewHolderFactory by each item's
 * viewType.
 */
package com.baidu.duer.superapp.audio.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.tabs.TabViewHolderFactory
import com.baidu.duer.superapp.audio.factory.bean.BaseData
import com.baidu.duer.superapp.audio.factory.bean.FooterData
import com.baidu.duer.superapp.audio.factory.viewholders.BaseHolderView

class RecyclerListAdapter(context: Context) : RecyclerView.Adapter<BaseHolderView>() {
    private var footer: FooterData? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * setData and appendData adopt the caller's list without copying, and later calls mutate it in
     * place.
     */
    private var dataList: ArrayList<BaseData?>? = null
    private val headerDataList = ArrayList<BaseData?>()

    override fun getItemViewType(position: Int): Int {
        if (dataList != null && dataList!!.size > position) {
            return dataList!![position]!!.viewType
        }
        // The footer sits at position dataList.size, one past the last item; with 5 items it is
        // position 5.
        return if (footer != null && dataList != null && position == dataList!!.size) {
            footer!!.viewType
        } else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseHolderView, position: Int) {
        if (null == dataList) {
            return
        }

        // Any position past the list binds the footer, since getItemCount adds only that one slot.
        if (position < dataList!!.size) {
            holder.bindData(dataList!![position], position)
        } else {
            holder.bindData(footer, position)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseHolderView) {
        super.onViewAttachedToWindow(holder)
        // Staggered layouts have no span lookup, so full-row spanning is set on each item's layout
        // params when it attaches.
        val lp: ViewGroup.LayoutParams? = holder.itemView.layoutParams ?: return
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // 占用整行
            if (headerDataList.size > 0 && holder.layoutPosition < headerDataList.size) {
                lp.isFullSpan = true
            } else if (footer != null && dataList != null && holder.layoutPosition == dataList!!.size) {
                lp.isFullSpan = true
            }
        }
    }

    fun setFooterStatus(status: Int) {
        if (footer != null) {
            footer!!.status = status
        }
        // itemCount exceeds the list size only when a footer is shown, so only then is the footer
        // row rebound.
        if (dataList != null && itemCount > dataList!!.size) {
            notifyItemChanged(dataList!!.size)
        }
    }

    fun clear() {
        if (dataList != null) {
            dataList!!.clear()
        }
        headerDataList.clear()
        footer = null
        notifyDataSetChanged()
    }

    fun appendData(newData: ArrayList<BaseData?>) {
        val orgSize = if (dataList == null) 0 else dataList!!.size
        if (dataList == null) {
            dataList = newData
        } else {
            dataList!!.addAll(newData)
        }
        val itemCount = newData.size
        // An empty page on a non-empty list inserts nothing; only the footer row is refreshed.
        if (footer != null && itemCount == 0 && orgSize > 0) {
            notifyItemChanged(getItemCount() - 1)
        } else {
            // A first non-empty page also brings in the footer, so it counts too: 0 items plus 3
            // new ones with a footer inserts 4 positions from 0.
            notifyItemRangeInserted(orgSize, if (footer != null && orgSize == 0 && itemCount > 0) itemCount + 1 else itemCount)
        }
    }

    fun appendDataWithStatus(newDataList: ArrayList<BaseData?>, status: Int) {
        if (footer != null) {
            // The status is set before appendData, so its notifications rebind the footer with the
            // new status.
            footer!!.status = status
        }
        appendData(newDataList)
    }

    fun insertDataAfterHeaders(newDataList: ArrayList<BaseData?>) {
        if (dataList == null) {
            dataList = newDataList
        } else {
            // New items go after the headers, ahead of older items. With no list yet, the passed
            // list is adopted without headers.
            dataList!!.addAll(headerDataList.size, newDataList)
        }
        notifyDataSetChanged()
    }

    fun addHeaderData(baseData: BaseData) {
        headerDataList.add(baseData)
        // Without a list, the header is only recorded; setData inserts it later.
        if (dataList != null) {
            dataList!!.add(0, baseData)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolderView {
        return TabViewHolderFactory.getInstance()
                .createViewHolder(inflater, parent, viewType)
    }

    override fun getItemCount(): Int {
        if (dataList != null) {
            if (dataList!!.size > 0) {
                if (footer != null) {
                    return dataList!!.size + 1
                }
                return dataList!!.size
            }
        }
        // A missing or empty list shows nothing, footer included.
        return 0
    }

    fun setFooter(footer: FooterData?) {
        // Nothing is notified, so the change shows on the next refresh.
        this.footer = footer
    }

    fun setData(dataList: ArrayList<BaseData?>?) {
        this.dataList = dataList
        if (headerDataList.size > 0 && this.dataList != null) {
            for (baseData in headerDataList) {
                // Each header is inserted at 0, so headers [A, B] end up as B, A at the front.
                this.dataList!!.add(0, baseData)
            }
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Grid layouts get a lookup where headers and the footer take spanCount cells and
            // other items take one.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 占用一整行
                    return if (headerDataList.size > 0 && position < headerDataList.size) {
                        manager.spanCount
                    } else if (footer != null && dataList != null && position == dataList!!.size) {
                        manager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

}
