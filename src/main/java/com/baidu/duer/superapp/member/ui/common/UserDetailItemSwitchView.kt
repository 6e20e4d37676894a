/*
 * A compound settings row that inflates its own layout and shows a title, subtitle, optional help
 * icon and divider, and one of three controls: a switch, an apply label or a status label. XML
 * attributes are read once in the constructor and pushed into the inflated views by init, which
 * must run after they are read. Afterwards callers drive the row through updateSwitchState and
 * updateSubtitle. Clicks on the icon, switch and apply label go to the registered callback.
 */
package com.baidu.duer.superapp.member.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.baidu.duer.superapp.member.R

class UserDetailItemSwitchView : ConstraintLayout, View.OnClickListener {

    private lateinit var titleTV: TextView
    private lateinit var iconIV: ImageView
    private lateinit var subtitleTV: TextView
    private lateinit var switchView: View
    private lateinit var applyTV: TextView
    private lateinit var statusTV: TextView
    private lateinit var dividerView: View

    /**
     * These defaults only survive the one-argument constructor; the XML constructor overwrites
     * them, and there the three flags below default to false.
     */
    private var showHelp: Boolean = true
    private var showApply: Boolean = true
    private var showStatus: Boolean = true
    private var showDivider: Boolean = true

    private var title: String? = null
    private var subtitle: String? = null
    private var applyText: String? = null
    private var statusText: String? = null

    private var callback: MemberSwitchCallback? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val b = context.obtainStyledAttributes(attrs, R.styleable.member_setting_detail_item, 0, 0)
        // The TypedArray is recycled in finally, so it is returned even if reading an attribute
        // throws.
        try {
            title = b.getString(R.styleable.member_setting_detail_item_member_title)
            subtitle = b.getString(R.styleable.member_setting_detail_item_member_subtitle)
            showHelp = b.getBoolean(R.styleable.member_setting_detail_item_member_showHelp, false)
            showApply = b.getBoolean(R.styleable.member_setting_detail_item_member_showApply, false)
            applyText = b.getString(R.styleable.member_setting_detail_item_member_applyText)
            showStatus = b.getBoolean(R.styleable.member_setting_detail_item_member_showStatus, false)
            statusText = b.getString(R.styleable.member_setting_detail_item_member_statusText)
            showDivider = b.getBoolean(R.styleable.member_setting_detail_item_member_showDivider, true)
        } finally {
            b.recycle()
        }
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_user_detail_item_switch_layout, this)

        titleTV = findViewById(R.id.title)
        iconIV = findViewById(R.id.icon)
        subtitleTV = findViewById(R.id.subtitle)
        switchView = findViewById(R.id.switcher)
        applyTV = findViewById(R.id.apply)
        statusTV = findViewById(R.id.status)
        dividerView = findViewById(R.id.divider)

        titleTV.text = title
        subtitleTV.text = subtitle
        applyTV.text = applyText
        statusTV.text = statusText
        iconIV.visibility = if (showHelp) View.VISIBLE else View.GONE
        dividerView.visibility = if (showDivider) View.VISIBLE else View.GONE

        // Subtitle text shrinks from 13 down to 9 in steps of 1; the last argument is the size
        // unit constant.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(subtitleTV, 9, 13, 1, 1)

        // Starts closed, using the attribute flags so the initial controls match the XML.
        updateSwitchState(false, showApply, showStatus)

        iconIV.setOnClickListener(this)
        switchView.setOnClickListener(this)
        applyTV.setOnClickListener(this)
    }

    /**
     * Dispatches by view identity; with no callback set, clicks are ignored, and the status label
     * has no listener.
     */
    override fun onClick(v: View?) {
        when {
            v == iconIV -> {
                callback?.showHelp(this)
            }
            v == switchView -> {
                callback?.switch(this)
            }
            v == applyTV -> {
                callback?.applyOpen(this)
            }
        }
    }

    /**
     * The arguments replace the stored flags for this call only; the fields are left unchanged.
     * The switch shows only when neither apply nor status is requested. For open=false,
     * showApply=true, showStatus=true, the switch and status are gone and apply is visible. With
     * open=true, only status is visible.
     */
    fun updateSwitchState(open: Boolean, showApply: Boolean, showStatus: Boolean) {
        switchView.isSelected = open
        switchView.visibility = if (!showApply && !showStatus) View.VISIBLE else View.GONE
        applyTV.visibility = if (!open && showApply) View.VISIBLE else View.GONE
        statusTV.visibility = if (open && showStatus) View.VISIBLE else View.GONE
    }

    /**
     * Reads the selected flag set by updateSwitchState, so it stays false until a caller passes
     * open=true.
     */
    val switchState: Boolean get() = switchView.isSelected

    fun setCallback(callback: MemberSwitchCallback) {
        this.callback = callback
    }

    fun updateSubtitle(subtitle: String) {
        subtitleTV.text = subtitle
    }

    /**
     * Each method receives the row itself, so one callback can serve several rows.
     */
    interface MemberSwitchCallback {
        fun showHelp(view: UserDetailItemSwitchView)
        fun switch(view: UserDetailItemSwitchView)
        fun applyOpen(view: UserDetailItemSwitchView)
    }
}
