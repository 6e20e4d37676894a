/*
 * Builds a popup menu of text actions separated by thin divider lines and sends each tap back to
 * the lambda the caller supplied. Calls to addAction can be chained. Each call appends a 32dp,
 * centred, white text row to the inflated container and records its lambda in actionMap, keyed by
 * that row. The popup itself is created once, when the helper is constructed, and wraps its
 * content. The caller gets it through getPopupWindow to show it.
 */
package com.baidu.duer.superapp.contacts.ui.common

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.baidu.duer.superapp.contacts.R

import display.DensityUtil

class MorePopupWindowHelper(private val context: Context) : View.OnClickListener {
    private var rootView =
        LayoutInflater.from(context).inflate(R.layout.contacts_more_action_pop_window, null)
    /**
     * Keys are the row views themselves, so a click is matched to its lambda by the exact view
     * instance that was clicked.
     */
    private val actionMap = hashMapOf<View, () -> Unit>()
    private val containerLayout: LinearLayout = rootView.findViewById(R.id.linear_container)

    fun addAction(text: String, clickAction: () -> Unit): MorePopupWindowHelper {
        // A divider goes in only before the second and later rows, so three actions give five
        // children: action, divider, action, divider, action.
        if (containerLayout.childCount != 0) {
            containerLayout.addView(createDivider())
        }
        containerLayout.addView(createActionView(text, clickAction))
        return this
    }

    private fun createDivider(): View {
        val view = View(context)
        // The divider is 1dp tall with 15dp side margins and 5dp vertical margins, each converted
        // to pixels for the current screen density.
        val height = DensityUtil.dp2px(context, 1)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        layoutParams.setMargins(
            DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 5),
            DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 5)
        )
        view.layoutParams = layoutParams
        view.setBackgroundColor(Color.parseColor("#727272"))
        return view
    }

    private fun createActionView(content: String, clickAction: () -> Unit): View {
        val view = TextView(context)
        val height = DensityUtil.dp2px(context, 32)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        view.layoutParams = layoutParams
        view.text = content
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.WHITE)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.setOnClickListener(this)
        actionMap[view] = clickAction
        return view
    }

    override fun onClick(view: View) {
        actionMap[view]?.let {
            it()
        }
        // Dismisses after the action has run, and also for a click on a view with no recorded
        // action.
        popupWindow.dismiss()
    }

    /**
     * Declared below the methods but still initialized in the constructor after rootView, so it
     * exists before any click can arrive.
     */
    private val popupWindow: PopupWindow = PopupWindow(rootView).apply {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    fun getPopupWindow(): PopupWindow {
        return popupWindow
    }
}
