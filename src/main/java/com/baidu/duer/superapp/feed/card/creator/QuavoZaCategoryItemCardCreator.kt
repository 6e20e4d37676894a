package com.baidu.duer.superapp.feed.card.creator

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card2.CompactCardCreator
import app.quavoza.QuavoZaEntryClickHandler
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.adapter.QuavoZaSmoothGridAdapter
import com.baidu.duer.superapp.feed.card.entity.QuavoZaCategoryItemCardInfo
import com.baidu.duer.superapp.feed.card.entity.QuavoZaGridEntryCardInfo

/**
 * One category of the all-categories page (5326, "operation.RenderQuavoZaCategory"): the category's name over a
 * five-column grid of its entries, drawn by the entry grid's adapter; a tapped entry goes to the entry click handler
 * as the home grid's entries do.
 */
class QuavoZaCategoryItemCardCreator : CompactCardCreator(), QuavoZaSmoothGridAdapter.OnItemClickListener {

    private lateinit var nameView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: QuavoZaSmoothGridAdapter

    override fun typeId(): Int {
        return TYPE_ID
    }

    override fun layout(): Int {
        return R.layout.feed_quavoza_category_item_card
    }

    override fun onCreateView(itemView: View) {
        nameView = itemView.findViewById(R.id.quavoza_category_name)
        recyclerView = itemView.findViewById(R.id.quavoza_category_grid)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        adapter = QuavoZaSmoothGridAdapter(context)
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
        super.onBindView(itemInfo, position)
        val cardInfo = itemInfo?.itemData as? QuavoZaCategoryItemCardInfo ?: return
        nameView.text = cardInfo.name
        nameView.visibility = if (cardInfo.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Layout type 2: each cell takes a fifth of the width, as the five columns do.
        adapter.setData(cardInfo.list ?: emptyList(), 2)
    }

    override fun onItemClick(view: View, itemInfo: QuavoZaGridEntryCardInfo.Entry) {
        QuavoZaEntryClickHandler.handleItemClick(itemInfo, context, "全部分类")
    }

    companion object {
        private const val TYPE_ID = 5326
        private const val SPAN_COUNT = 5
    }
}
