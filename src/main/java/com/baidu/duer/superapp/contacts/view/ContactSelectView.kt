/*
 * Shows contacts in a RecyclerView under letter title rows, with a letter side bar laid over the
 * right edge that scrolls the list to a letter's group. setData copies the input, sorts it by
 * pinyin and fills the ordered letter buckets in groupedContacts. On every call the adapter walks
 * the non-empty buckets in insertion order to turn a position into either a title letter or a Data
 * item. The XML itemType attribute decides once, at construction, whether contact rows are single
 * rows with an add button or batch rows with a checkbox. Selection lives in each Data.isSelected,
 * and the checked callback gets the whole list; uploading mode and the phone map only change how
 * rows are rebound.
 */
package com.baidu.duer.superapp.contacts.view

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
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SimpleItemAnimator

import app.util5.SystemUtils

import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.search.Word
import com.baidu.duer.superapp.watch.contacts.view.SideBar
import com.baidu.duer.superapp.core.BaseApplication

import java.io.Serializable

class ContactSelectView : FrameLayout, SideBar.OnTouchingLetterChangedListener {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mSideBar: SideBar
    /**
     * mutableMapOf keeps insertion order, so the A–Z then '#' order set by initGroups is the order
     * rows appear in; both getItemAt and onTouchingLetterChanged rely on that same walk order to
     * agree on positions.
     */
    private val groupedContacts = mutableMapOf<Char, MutableList<Data>>()
    /**
     * Owned copy of the last list given to setData; it is sorted in place and handed whole to the
     * checked-change callback.
     */
    private var dataList = mutableListOf<Data>()
    private var itemType = ITEM_TYPE_SINGLE
    private var duerPhoneMap: Map<String, Boolean>? = null
    private var uploading = false
    private var onCheckedChangeListener: ((MutableList<Data>) -> Unit)? = null
    private var onAddContactListener: ((Data) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(attr)
    }

    /**
     * The item type is read only here, so a view keeps the row style from its XML for its whole
     * life; without the attribute it stays ITEM_TYPE_SINGLE.
     */
    private fun initView(attr: AttributeSet?) {
        attr?.let {
            val types = context.obtainStyledAttributes(attr, R.styleable.ContactSelectView)
            types?.apply {
                itemType = getInt(R.styleable.ContactSelectView_itemType, ITEM_TYPE_SINGLE)
                recycle()
            }
        }
        mRecyclerView = RecyclerView(context)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = ContactAdapter()
        // The cast assumes the RecyclerView's default animator, which is a SimpleItemAnimator;
        // change animations are turned off so rows rebound by the refresh calls are not animated
        // as changes.
        val animator = mRecyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Added after the list, so in this FrameLayout the side bar is drawn on top of the list at
        // the right edge with a fixed size from dimens.
        mSideBar = SideBar(context)
        mSideBar.setOnTouchingLetterChangedListener(this)
        val sideBarLayoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.contacts_side_bar_width),
                resources.getDimensionPixelSize(R.dimen.contacts_side_bar_height))
        sideBarLayoutParams.gravity = Gravity.RIGHT
        sideBarLayoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.contacts_side_bar_margin_top)
        addView(mSideBar, sideBarLayoutParams)
    }

    // One group per letter A-Z, then '#'
    fun initGroups() {
        groupedContacts.clear()
        var i = 'A'
        while (i <= 'Z') {
            groupedContacts[i++] = mutableListOf()
        }
        groupedContacts['#'] = mutableListOf()
    }

    /**
     * Only appends, so it must follow initGroups; calling it twice without a reset would list each
     * contact twice. Example: pinyin "li" goes to 'A'–'Z' bucket 'L', and "3x" goes to '#'.
     */
    fun groupContacts() {
        // Sorting first keeps each bucket in pinyin order, because contacts are appended in the
        // order they are visited.
        dataList.sort()
        for (data in dataList) {
            // Contacts with null or empty pinyin are skipped. A first letter with no matching key
            // (not A–Z or '#') places that contact in the '#' group.
            val index = Character.toUpperCase(data.pinyin?.firstOrNull() ?: continue)
            (groupedContacts[index] ?: groupedContacts['#'])?.add(data)
        }
    }

    /**
     * Rebuilds every bucket from scratch and rebinds all rows, so item selection and add state
     * come only from the Data objects passed in.
     */
    fun setData(data: List<Data>) {
        dataList = data.toMutableList()
        initGroups()
        groupContacts()
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * While uploading, rebinding disables the checkboxes and makes a row tap show a hint instead
     * of toggling.
     */
    fun setUploading(uploading: Boolean) {
        this.uploading = uploading
        refreshAdapter()
    }

    /**
     * Keys are compared against the normalized number of each row; a true value adds the phone
     * label format to that row's number.
     */
    fun setDuerPhoneMap(duerPhoneMap: Map<String, Boolean>?) {
        this.duerPhoneMap = duerPhoneMap
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    fun setOnAddContactListener(listener: (Data) -> Unit) {
        this.onAddContactListener = listener
    }

    fun setOnCheckedChangeListener(listener: (MutableList<Data>) -> Unit) {
        this.onCheckedChangeListener = listener
    }

    /**
     * pinyin drives sorting and grouping, isSelected mirrors the batch checkbox, and highLightPos
     * holds a [begin, end) range of name characters to colour.
     */
    class Data(var name: String?, var number: String?, var isAdd: Boolean) : Serializable, Comparable<Data> {
        var pinyin: String? = null
        var firstLetters: String? = null
        var isSelected = false
        var words: MutableList<Word>? = null
        var highLightPos: Array<Int>? = null

        /**
         * Equal pinyin, both null included, compares as 0; a null pinyin sorts after any non-null
         * one; otherwise String order by character code applies, so "li" sorts before "wang".
         */
        override fun compareTo(other: Data): Int {
            if (pinyin == other.pinyin) {
                return 0
            }
            return when {
                pinyin == null -> {
                    1
                }
                other.pinyin == null -> {
                    -1
                }
                else -> pinyin!!.compareTo(other.pinyin!!)
            }
        }
    }

    class TitleViewHolder(itemView: View) : ViewHolder(itemView) {
        var initialView: TextView = itemView.findViewById(R.id.tv_initial)
    }

    class SingleViewHolder2(itemView: View) : ViewHolder(itemView) {
        var iconView: TextView = itemView.findViewById(R.id.icon)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var numberView: TextView = itemView.findViewById(R.id.number)
        var addView: TextView = itemView.findViewById(R.id.add)
    }

    internal class BatchViewHolder(itemView: View) : ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById(R.id.check_box)
        var iconView: TextView = itemView.findViewById(R.id.icon)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var numberView: TextView = itemView.findViewById(R.id.number)
        var addView: TextView = itemView.findViewById(R.id.add)
    }

    inner class ContactAdapter : Adapter<ViewHolder>() {

        /**
         * Builds coloured HTML around the highlight range. Example: name "Alice" with highLightPos
         * [1, 3] gives "A" black, "li" orange and "ce" black. A range whose begin or end falls
         * outside the name shows the plain name.
         */
        private fun getHighlightedName(data: Data?): CharSequence? {
            return if (data == null || data.name == null) {
                null
            } else {
                val highLightPos = data.highLightPos ?: return data.name
                val begin = highLightPos[0]
                val end = highLightPos[1]
                if (begin < 0 || begin >= data.name!!.length || end < 0 || end > data.name!!.length) {
                    data.name
                } else {
                    var str = ""
                    if (begin > 0) {
                        str += "<font color='#000000'>" + data.name!!.substring(0, begin) + "</font>"
                    }
                    str += "<font color='#FF4300'>" + data.name!!.substring(begin, end) + "</font>"
                    str += if (end < data.name!!.length) {
                        "<font color='#000000'>" + data.name!!.substring(end, data.name!!.length) + "</font>"
                    } else {
                        ""
                    }
                    Html.fromHtml(str)
                }
            }
        }

        /**
         * Each non-empty bucket counts as its size plus one title row; empty buckets add nothing,
         * so with 2 contacts under A and 1 under C the count is 5.
         */
        override fun getItemCount(): Int {
            var count = 0
            groupedContacts.entries.forEach { entry ->
                count += if (entry.value.isEmpty()) {
                    0
                } else {
                    entry.value.size + 1
                }
            }
            return count
        }

        // Each non-empty group takes one title row (its letter) followed by its contacts
        private fun getItemAt(position: Int): Any {
            var start = 0
            for (key in groupedContacts.keys) {
                val list = groupedContacts[key]
                if (list == null) {
                    continue
                }
                if (list.isEmpty()) {
                    continue
                }
                // The range includes start + list.size because the title takes start and the
                // contacts take the next list.size positions. Example: A with 2 and C with 1 gives
                // 0 title A, 1–2 A's contacts, 3 title C, 4 C's contact.
                if (position in start..(start + list.size)) {
                    return if (position == start) {
                        key
                    } else {
                        list[position - start - 1]
                    }
                }
                start += (list.size + 1)
            }
            // A position past the end yields a plain object, which getItemViewType treats as a
            // contact row and onBindViewHolder leaves unbound.
            return Any()
        }

        override fun getItemViewType(position: Int): Int {
            return if (getItemAt(position) is Char) {
                VIEW_TYPE_TITLE
            } else {
                VIEW_TYPE_CONTACT
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItemAt(position)
            when (holder) {
                is TitleViewHolder -> {
                    if (item is Char) {
                        holder.initialView.text = item.toString()
                    }
                }
                is SingleViewHolder2 -> {
                    if (item is Data) {
                        holder.iconView.text = item.name?.firstOrNull()?.let { Character.toUpperCase(it) }?.toString() ?: ""
                        holder.nameView.text = getHighlightedName(item)
                        var number = ContactsHelper.normalizeNumber(item.number ?: "")
                        // The map lookup uses the normalized number, so its keys must be in the
                        // same normalized form.
                        if (duerPhoneMap?.get(number) == true) {
                            number = String.format(context.getString(R.string.contacts_duer_phone_format), number)
                        }
                        holder.numberView.text = number
                        if (item.isAdd) {
                            holder.addView.isEnabled = false
                            holder.addView.setText(R.string.contacts_contact_already_add)
                            holder.addView.setTextColor(resources.getColor(R.color.contacts_999999))
                        } else {
                            holder.addView.isEnabled = true
                            holder.addView.setText(R.string.contacts_contact_add)
                            holder.addView.setTextColor(resources.getColor(R.color.contacts_3C77FC))
                        }
                        // The listener checks isAdd again at click time, so a contact already
                        // added never reaches the add callback.
                        holder.addView.setOnClickListener {
                            if (!item.isAdd) {
                                onAddContactListener?.invoke(item)
                            }
                        }
                    }
                }
                is BatchViewHolder -> {
                    if (item is Data) {
                        // Toggling the checkbox from code fires its listener below with isPressed
                        // false, so this click handler calls the callback itself to avoid
                        // reporting twice.
                        holder.itemView.setOnClickListener {
                            if (uploading) {
                                SystemUtils.showShortToast(
                                        BaseApplication.getAppContext(),
                                        R.string.contacts_uploading_click_hint)
                            } else {
                                if (!item.isAdd) {
                                    holder.checkBox.isChecked = !holder.checkBox.isChecked
                                    // The callback gets the full list, not only the checked items;
                                    // callers must filter by isSelected.
                                    onCheckedChangeListener?.invoke(dataList)
                                }
                            }
                        }
                        holder.checkBox.visibility = if (item.isAdd) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                        // The new listener is set before isChecked is restored, so a recycled
                        // holder never fires the previous item's listener, and the restore only
                        // rewrites the same isSelected value without calling back since the box is
                        // not pressed.
                        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                            item.isSelected = isChecked
                            // Only a direct tap on the checkbox reports here; changes made from
                            // code are handled by the row click or are silent restores.
                            if (buttonView.isPressed) {
                                onCheckedChangeListener?.invoke(dataList)
                            }
                        }
                        holder.checkBox.isEnabled = !uploading
                        holder.checkBox.isChecked = item.isSelected
                        holder.iconView.text = item.name?.firstOrNull()?.let { Character.toUpperCase(it) }?.toString() ?: ""
                        holder.nameView.text = getHighlightedName(item)
                        var number = ContactsHelper.normalizeNumber(item.number ?: "")
                        if (duerPhoneMap?.get(number) == true) {
                            number = String.format(context.getString(R.string.contacts_duer_phone_format), number)
                        }
                        holder.numberView.text = number
                        // In batch mode the add view works as an "already added" marker, shown
                        // only where the checkbox is hidden.
                        holder.addView.visibility = if (item.isAdd) {
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                    }
                }
                else -> {
                    // 暂不处理
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            // Any type other than title becomes a contact row, whose layout depends on the
            // itemType fixed at construction.
            return if (viewType == VIEW_TYPE_TITLE) {
                val titleView = layoutInflater.inflate(R.layout.contacts_contact_select_view_title_item, parent, false)
                TitleViewHolder(titleView)
            } else {
                if (itemType == ITEM_TYPE_BATCH) {
                    val batchView = layoutInflater.inflate(R.layout.contacts_contact_select_view_item_batch, parent, false)
                    BatchViewHolder(batchView)
                } else {
                    val singleView = layoutInflater.inflate(R.layout.contacts_contact_select_view_item_single, parent, false)
                    SingleViewHolder2(singleView)
                }
            }
        }
    }

    /**
     * Finds the title row position of the touched letter with the same walk as getItemAt and
     * scrolls it to the top. Example: A with 2 and B with 3 contacts puts B's title at position 3.
     * A letter whose bucket is empty, or that is not a key, does nothing.
     */
    override fun onTouchingLetterChanged(s: String?) {
        if (s == null) {
            return
        }
        val first = s.firstOrNull() ?: return
        val char = Character.toUpperCase(first)
        var start = 0
        for ((key, value) in groupedContacts) {
            if (value.isEmpty()) {
                continue
            }
            if (key == char) {
                val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(start, 0)
                return
            }
            start += (value.size + 1)
        }
    }

    /**
     * Rebinds all rows without rebuilding the buckets, so it picks up changes to uploading or to
     * Data fields but not to the list's contents.
     */
    fun refreshAdapter() {
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Adapter view types: one for title rows, one for contact rows of either style.
         */
        const val VIEW_TYPE_TITLE = 1
        const val VIEW_TYPE_CONTACT = 2

        /**
         * Values read from the itemType XML attribute; batch selects checkbox rows and any other
         * value selects single rows.
         */
        const val ITEM_TYPE_SINGLE = 1
        const val ITEM_TYPE_BATCH = 2
    }
}
