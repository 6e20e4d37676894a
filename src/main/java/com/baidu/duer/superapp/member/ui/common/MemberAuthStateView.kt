/*
 * Builds one row for a permission setting from an inflated layout: a title, an icon, a subtitle,
 * top and bottom gap/divider spacing, and an auth control that is either a selectable switch or an
 * apply/granted indicator pair. The two-argument constructor reads styled attributes into fields
 * and then calls init, which binds the child views and applies those fields. The one-argument
 * constructor skips the attributes, so the fields keep their defaults. Taps go through onClick to
 * a single registered callback. The row changes its auth display only when updateAuthState is
 * called.
 */
package com.baidu.duer.superapp.member.ui.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.baidu.duer.superapp.member.R

class MemberAuthStateView : ConstraintLayout, View.OnClickListener {

    /**
     * Each method receives the tapped row itself, so one callback object can serve several rows.
     */
    interface MemberAuthStateCallback {
        fun applyAuth(view: MemberAuthStateView)
        fun switchAuth(view: MemberAuthStateView)
        fun showHelp(view: MemberAuthStateView)
    }

    private var title: String? = null
    private var iconDrawable: Drawable? = null
    private var subtitle: String? = null
    /**
     * Divider modes: 0 hides the divider, 1 shows the divider without the gap, and 2 shows both.
     * Any other value leaves the layout's own visibility untouched.
     */
    private var topDivider: Int = 0
    private var bottomDivider: Int = 0
    private var callback: MemberAuthStateCallback? = null

    private lateinit var titleTV: TextView
    private lateinit var iconIV: ImageView
    private lateinit var subtitleTV: TextView
    private lateinit var switchView: View
    private lateinit var applyAuthView: View
    private lateinit var authGrantedView: View
    private lateinit var topGapView: View
    private lateinit var topDividerView: View
    private lateinit var bottomGapView: View
    private lateinit var bottomDividerView: View

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Load attributes
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.member_setting_detail_item, 0, 0
        )
        // Fields must be filled before init runs, because init reads them. Recycling in finally
        // releases the TypedArray even if a read throws.
        try {
            title = array.getString(R.styleable.member_setting_detail_item_member_title)
            iconDrawable = array.getDrawable(R.styleable.member_setting_detail_item_member_icon)
            subtitle = array.getString(R.styleable.member_setting_detail_item_member_subtitle)
            topDivider = array.getInt(R.styleable.member_setting_detail_item_member_topDivider, 0)
            bottomDivider = array.getInt(R.styleable.member_setting_detail_item_member_bottomDivider, 0)
        } finally {
            array.recycle()
        }
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_member_auth_state_view, this)
        titleTV = findViewById(R.id.title)
        iconIV = findViewById(R.id.icon)
        subtitleTV = findViewById(R.id.subtitle)
        switchView = findViewById(R.id.switcher)
        applyAuthView = findViewById(R.id.apply_auth)
        authGrantedView = findViewById(R.id.auth_granted)
        topGapView = findViewById(R.id.top_gap)
        topDividerView = findViewById(R.id.top_divider)
        bottomGapView = findViewById(R.id.bottom_gap)
        bottomDividerView = findViewById(R.id.bottom_divider)

        // Setup title, icon, and subtitle
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        // Set even when null, which clears any drawable the layout supplied.
        iconIV.setImageDrawable(iconDrawable)
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.text = subtitle
        }

        // Setup top gap and divider
        when (topDivider) {
            // Mode 0 hides only the divider; the gap keeps whatever visibility the layout gives
            // it.
            0 -> {
                topDividerView.visibility = View.GONE
            }
            1 -> {
                topGapView.visibility = View.GONE
                topDividerView.visibility = View.VISIBLE
            }
            2 -> {
                topGapView.visibility = View.VISIBLE
                topDividerView.visibility = View.VISIBLE
            }
        }

        // Setup bottom gap and divider
        updateBottomDivider(bottomDivider)

        // Setup subtitle auto size
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            subtitleTV,
            9,
            13,
            1,
            TypedValue.COMPLEX_UNIT_DIP
        )

        // Setup auth state
        updateAuthState(false)

        // Setup callbacks
        iconIV.setOnClickListener(this)
        // The icon tap maps to showHelp, the switch to switchAuth and the apply view to applyAuth
        // (see onClick).
        switchView.setOnClickListener(this)
        applyAuthView.setOnClickListener(this)
    }

    /**
     * Views are matched by identity. With no callback set, taps do nothing, and the switch never
     * toggles itself.
     */
    override fun onClick(v: View?) {
        when (v) {
            iconIV -> callback?.showHelp(this)
            switchView -> callback?.switchAuth(this)
            applyAuthView -> callback?.applyAuth(this)
        }
    }

    /**
     * Editable mode shows only the switch and stores hasAuth as its selected flag. Read-only mode
     * hides the switch as INVISIBLE, keeping its space, and shows either the granted mark or the
     * apply view. For example, updateAuthState(true, false) shows the granted mark while the
     * switch keeps its earlier selected flag.
     */
    fun updateAuthState(hasAuth: Boolean, editable: Boolean = true) {
        if (editable) {
            switchView.visibility = View.VISIBLE
            applyAuthView.visibility = View.INVISIBLE
            authGrantedView.visibility = View.INVISIBLE
            switchView.isSelected = hasAuth
        } else {
            switchView.visibility = View.INVISIBLE
            if (hasAuth) {
                applyAuthView.visibility = View.INVISIBLE
                authGrantedView.visibility = View.VISIBLE
            } else {
                applyAuthView.visibility = View.VISIBLE
                authGrantedView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Public so the bottom spacing can be changed after inflation. It uses the same 0/1/2 modes as
     * the top.
     */
    fun updateBottomDivider(bottomDivider: Int) {
        when (bottomDivider) {
            0 -> {
                bottomDividerView.visibility = View.GONE
            }
            1 -> {
                bottomGapView.visibility = View.GONE
                bottomDividerView.visibility = View.VISIBLE
            }
            2 -> {
                bottomGapView.visibility = View.VISIBLE
                bottomDividerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only editable updateAuthState calls write this flag. After read-only updates, it still
     * returns the last editable value, which is false right after init.
     */
    fun getAuthState(): Boolean {
        return switchView.isSelected
    }

    fun setCallback(callback: MemberAuthStateCallback) {
        this.callback = callback
    }

    /**
     * Unlike init, this skips the empty check, so an empty string clears the subtitle.
     */
    fun updateSubtitle(subtitle: String) {
        subtitleTV.text = subtitle
    }
}
