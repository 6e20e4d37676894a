/*
 * Shows a scrollable contact list grouped under letter headers, with a side bar on the right that
 * jumps to a letter's group. setData copies the contacts, resets the A–Z and '#' buckets, sorts
 * them by pinyin and files each into a bucket. The adapter flattens the buckets into rows: each
 * non-empty bucket gives one header row followed by its contacts, and the side bar uses the same
 * position arithmetic to scroll. Rows are either single (an add button that calls
 * onAddContactListener) or batch (checkboxes that store the choice in Data.isSelected and report
 * the whole list), chosen by the watchItemType attribute.
 */
package com.baidu.duer.superapp.watch.contacts.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import com.baidu.duer.superapp.watch.contacts.search.Word

import java.io.Serializable

import app.util5.SystemUtils

/**
 * 手表通讯录选择控件
 */
class WatchContactSelectView : FrameLayout, SideBar.OnTouchingLetterChangedListener {

    /**
     * When true, batch row taps only show a toast and checkboxes are disabled; it is read at bind
     * time and at click time.
     */
    private var uploading = false

    //通讯录列表
    private var contacts = mutableListOf<Data>()

    //按字母分组后的通讯录
    private var groupedContacts = LinkedHashMap<Char, MutableList<Data>>()

    //duer手机号map
    private var duerPhoneMap: Map<String, Boolean>? = null

    //item类型
    private var itemType = ITEM_TYPE_SINGLE

    //侧边栏
    private lateinit var sideBar: SideBar

    //RecyclerView
    private lateinit var recyclerView: RecyclerView

    //添加联系人监听器
    private var onAddContactListener: ((Data) -> Unit)? = null

    //批量导入时check状态改变监听器
    private var onCheckedChangeListener: ((List<Data>) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    /**
     * initViews runs here, so recyclerView and sideBar are set before any public method can touch
     * them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    /**
     * Walks the buckets in the adapter's order, adding size + 1 per non-empty bucket until the
     * touched letter. Example: A has 2 contacts and B has 3, so touching 'C' (non-empty) gives 3 +
     * 4 = 7 and row 7, C's header, is scrolled to the top. An empty or unknown letter, or a null
     * or empty string, scrolls nothing.
     */
    override fun onTouchingLetterChanged(s: String?) {
        val firstChar = s?.firstOrNull() ?: return
        val upperChar = Character.toUpperCase(firstChar)

        var groupStartPos = 0
        groupedContacts.forEach { entry ->
            if (entry.value.isNotEmpty()) {
                if (entry.key == upperChar) {
                    val layoutManager = recyclerView.layoutManager
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(groupStartPos, 0)
                    // Returns from onTouchingLetterChanged itself, since forEach is inline, so
                    // later buckets are not counted.
                    return
                } else {
                    groupStartPos += entry.value.size + 1
                }
            }
        }
    }

    //初始化首个字母的分组
    private fun initLetterGroups() {
        // Clearing first keeps repeated setData calls from piling contacts onto the old buckets.
        groupedContacts.clear()
        for (i in 'A'..'Z') {
            groupedContacts[i] = mutableListOf()
        }
        //以上A-Z的key指向空list，说明这些组没有联系人
        //#组存放没有拼音的联系人
        groupedContacts['#'] = mutableListOf()
    }

    //初始化views
    private fun initViews(attrs: AttributeSet?) {
        // attrs is null when the view is built from code, and itemType then stays
        // ITEM_TYPE_SINGLE.
        val ta = attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.WatchContactSelectView)
        }

        ta?.let {
            itemType = it.getInt(R.styleable.WatchContactSelectView_watchItemType, ITEM_TYPE_SINGLE)
            it.recycle()
        }

        // Change animations are turned off, so rebinding a row updates it in place without a
        // cross-fade; the cast relies on the default animator being a SimpleItemAnimator.
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ContactAdapter()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Added before the side bar, so the side bar draws above the list on the right edge.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        sideBar = SideBar(context)
        sideBar.setOnTouchingLetterChangedListener(this)
        val layoutParams = LayoutParams(resources.getDimensionPixelSize(R.dimen.watch_contacts_side_bar_width),
            resources.getDimensionPixelSize(R.dimen.watch_contacts_side_bar_height))
        layoutParams.gravity = Gravity.RIGHT
        layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.watch_contacts_side_bar_margin_top)
        addView(sideBar, layoutParams)
    }

    /**
     * 将联系人按字母分组
     */
    private fun groupContacts() {
        // Uses Data.compareTo, so each bucket holds its contacts in pinyin order, with null pinyin
        // last.
        contacts.sort()
        contacts.forEach { data ->
            val first = data.pinyin?.firstOrNull()
            // Null or empty pinyin goes to '#'. A first character outside A–Z, such as a digit,
            // finds no bucket and falls back to '#' too.
            val key = if (null == first) {
                '#'
            } else {
                Character.toUpperCase(first)
            }
            (groupedContacts[key] ?: groupedContacts['#'])?.add(data)
        }
    }

    /**
     * 设置所有联系人数据
     */
    fun setData(data: List<Data>) {
        // Copied, so sorting and later changes to the caller's list do not affect each other.
        contacts = ArrayList(data)
        // Must run before groupContacts, which only adds to buckets that already exist.
        initLetterGroups()
        groupContacts()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 设置duer手机号map，map中值为true的手机号会按duer号码格式展示
     */
    fun setDuerPhoneMap(duerPhoneMap: Map<String, Boolean>?) {
        // Every row is rebound, because the number text depends on this map.
        this.duerPhoneMap = duerPhoneMap
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 标记当前是否正在上传联系人
     */
    fun setUploading(uploading: Boolean) {
        this.uploading = uploading
        refreshAdapter()
    }

    fun refreshAdapter() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun setOnAddContactListener(onAddContactListener: (Data) -> Unit) {
        this.onAddContactListener = onAddContactListener
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: (List<Data>) -> Unit) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    /**
     * One contact row. pinyin drives sorting and grouping, highLightPos marks the name range drawn
     * highlighted, and isSelected holds the batch checkbox state across recycling.
     */
    class Data(var name: String?, var number: String?, var isAdd: Boolean) : Serializable, Comparable<Data> {

        var pinyin: String? = null
        var firstLetters: String? = null
        var words: List<Word>? = null

        //高亮显示的起止位置
        var highLightPos: Array<Int>? = null

        //是否选中
        var isSelected: Boolean = false

        /**
         * Equal pinyins, including both null, compare as 0; null sorts after any non-null value;
         * otherwise plain String order applies, e.g. "li" before "wang".
         */
        override fun compareTo(other: Data): Int {
            return when {
                pinyin == other.pinyin -> 0
                pinyin == null -> 1
                else -> when {
                    other.pinyin == null -> -1
                    else -> pinyin!!.compareTo(other.pinyin!!)
                }
            }
        }
    }

    inner class ContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /*
         * 处理分组后的条目展示问题
         * 首先将所有联系人按字母分组
         * 每个分组的第一项展示字母，其余展示联系人信息
         */
        private fun getItemAt(position: Int): Any? {
            // Example with A:2 and B:3 gives rows 0 'A', 1–2 A's contacts, 3 'B' and 4–6 B's
            // contacts; position 5 returns B's list[5 - 3 - 1] = list[1]. A position past the end
            // returns a bare Any(), which is neither Char nor Data, so nothing is bound.
            var groupStartPos = 0
            groupedContacts.forEach { entry ->
                val list = groupedContacts[entry.key]
                if (null != list && list.isNotEmpty()) {

                    // The upper bound is inclusive because the header takes one slot ahead of the
                    // list.
                    if (groupStartPos <= position && position <= list.size + groupStartPos) {
                        return if (position == groupStartPos) {
                            entry.key
                        } else {
                            list[position - groupStartPos - 1]
                        }
                    }
                    groupStartPos += list.size + 1
                }
            }
            return Any()
        }

        /**
         * Returns null for null data or a null name, and the plain name when there is no range or
         * the range is out of bounds. Otherwise the part in range is orange and the rest black.
         * Example: "张三丰" with [1, 2] gives black "张", orange "三", black "丰".
         */
        private fun buildHighlightName(data: Data?): CharSequence? {
            data?.let {
                val name = it.name ?: return null

                // Index 0 is the start and index 1 the exclusive end, as passed to substring.
                val highLightPos = it.highLightPos ?: return name

                val start = highLightPos[0]
                val end = highLightPos[1]

                if (start < 0 || start >= name.length || end < 0 || end > name.length) {
                    return name
                }

                var highLightName = ""
                if (start > 0) {
                    highLightName += "<font color='#000000'>${name.substring(0, start)}</font>"
                }
                highLightName += "<font color='#FF4300'>${name.substring(start, end)}</font>"
                if (end < name.length) {
                    highLightName += "<font color='#000000'>${name.substring(end, name.length)}</font>"
                }

                return Html.fromHtml(highLightName)
            }

            return null
        }

        /**
         * Must agree with getItemAt: size + 1 per non-empty bucket, e.g. A:2 and B:3 give 7 rows.
         */
        override fun getItemCount(): Int {
            var count = 0
            groupedContacts.forEach { entry ->
                count += if (entry.value.isNullOrEmpty()) {
                    0
                } else {
                    entry.value.size + 1
                }
            }
            return count
        }

        override fun getItemViewType(position: Int): Int {
            return if (getItemAt(position) is Char) {
                VIEW_TYPE_TITLE
            } else {
                VIEW_TYPE_ITEM
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = getItemAt(position)
            when {
                // Both the holder type and the data type are checked, so a mismatch binds nothing.
                holder is TitleViewHolder && data is Char -> {
                    holder.initialText.text = data.toString()
                }
                holder is SingleItemViewHolder && data is Data -> {
                    //单选
                    holder.iconView.text = data.name?.firstOrNull()?.toUpperCase()?.toString() ?: ""
                    holder.nameView.text = buildHighlightName(data)
                    // The normalized number is both the shown text and the key into duerPhoneMap.
                    var number = ContactsHelper.normalizePhoneNumber(data.number ?: "")
                    // The duer format applies only when the map holds true for this number; a
                    // missing map, a missing key or false shows the plain number.
                    holder.numberView.text = if (null == duerPhoneMap?.get(number) || duerPhoneMap!![number] == false) {
                        number
                    } else {
                        String.format(context.getString(R.string.watch_contacts_duer_phone_format), number)
                    }
                    if (data.isAdd) {
                        holder.addView.isEnabled = false
                        holder.addView.setText(R.string.watch_contacts_contact_already_add)
                        holder.addView.setTextColor(resources.getColor(R.color.watch_contacts_999999))
                    } else {
                        holder.addView.isEnabled = true
                        holder.addView.setText(R.string.watch_contacts_contact_add)
                        holder.addView.setTextColor(resources.getColor(R.color.watch_contacts_3C77FC))
                    }
                    // Set again on each bind because holders are recycled; isAdd is checked again
                    // at click time.
                    holder.addView.setOnClickListener {
                        if (!data.isAdd) {
                            onAddContactListener?.invoke(data)
                        }
                    }
                }
                holder is BatchItemViewHolder && data is Data -> {
                    //批量
                    holder.itemView.setOnClickListener {
                        if (uploading) {
                            SystemUtils.showShortToast(BaseApplication.getAppContext(), R.string.watch_contacts_uploading_click_hint)
                            return@setOnClickListener
                        }
                        if (!data.isAdd) {
                            holder.checkBox.isChecked = !holder.checkBox.isChecked
                            onCheckedChangeListener?.invoke(contacts)
                        }
                    }
                    holder.checkBox.visibility = if (data.isAdd) View.INVISIBLE else View.VISIBLE
                    // Set before isChecked below, so the bind-time setChecked updates this row's
                    // Data rather than the Data the recycled holder held before.
                    holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        data.isSelected = isChecked
                        // Only a direct touch on the checkbox reports here, so bind-time and
                        // row-click changes are not reported twice.
                        if (buttonView.isPressed) {
                            onCheckedChangeListener?.invoke(contacts)
                        }
                    }
                    holder.checkBox.isEnabled = !uploading
                    holder.checkBox.isChecked = data.isSelected
                    holder.iconView.text = data.name?.firstOrNull()?.toUpperCase()?.toString() ?: ""
                    holder.nameView.text = buildHighlightName(data)
                    var number = ContactsHelper.normalizePhoneNumber(data.number ?: "")
                    holder.numberView.text = if (null == duerPhoneMap?.get(number) || duerPhoneMap!![number] == false) {
                        number
                    } else {
                        String.format(context.getString(R.string.watch_contacts_duer_phone_format), number)
                    }
                    // In batch mode the add view is only an "already added" marker.
                    holder.addView.visibility = if (data.isAdd) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        /**
         * Header rows use the title layout; contact rows use the batch or single layout according
         * to itemType.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_TITLE -> TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_contact_select_view_title_item, parent, false))
                else -> {
                    if (itemType == ITEM_TYPE_BATCH) {
                        BatchItemViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_contact_select_view_item_batch, parent, false))
                    } else {
                        SingleItemViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_contact_select_view_item_single, parent, false))
                    }
                }
            }
        }
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var initialText: TextView = itemView.findViewById(R.id.tv_initial)
    }

    private class SingleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: TextView = itemView.findViewById(R.id.icon)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var numberView: TextView = itemView.findViewById(R.id.number)
        var addView: TextView = itemView.findViewById(R.id.add)
    }

    private class BatchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById(R.id.check_box)
        var iconView: TextView = itemView.findViewById(R.id.icon)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var numberView: TextView = itemView.findViewById(R.id.number)
        var addView: TextView = itemView.findViewById(R.id.add)
    }

    /**
     * ITEM_TYPE_SINGLE and ITEM_TYPE_BATCH are compared with the integer read from the
     * watchItemType attribute.
     */
    companion object {
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_ITEM = 2

        private const val ITEM_TYPE_SINGLE = 1
        private const val ITEM_TYPE_BATCH = 2
    }
}
