/*
 * Lets the user pick one or more capture modes from those allowed and confirm them as a
 * comma-joined string. populateModes builds the option list and a matching row for each.
 * itemHolders and modeOptions therefore share indices, which assembleMode relies on to map checked
 * rows back to aliases. Row taps toggle checkboxes while keeping at least one checked, and the
 * confirm button hands the string to onConfirm.
 */
package com.baidu.duer.superapp.capture.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.service.capture.CaptureMode
import app.util5.SystemUtils

class MultiModesGuideDialog(context: Context)
    : Dialog(context, com.baidu.duer.superapp.commonui.R.style.theme_common_dialog), View.OnClickListener {
    private lateinit var itemContainer: LinearLayout
    private lateinit var confirmView: TextView
    private val itemHolders = mutableListOf<ModeItemHolder>()
    private val modeOptions = mutableListOf<ModeOption>()

    /**
     * Receives the joined aliases, such as "ALL,PET", and is called only when at least one mode is
     * checked.
     */
    var onConfirm: ((mode: String) -> Unit)? = null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.capture_multi_modes_guide_dialog_layout)

        itemContainer = findViewById(R.id.layout_item_container)
        confirmView = findViewById(R.id.tv_confirm)
        confirmView.setOnClickListener(this)
    }


    /**
     * Rows are walked in order, so aliases come out in option order. Example: with options ALL,
     * CHILD_ONLY and PET and rows 0 and 2 checked, the result is "ALL,PET". With none checked, the
     * result is an empty string.
     */
    fun assembleMode() : String {
        val checkedIndices = mutableListOf<Int>()
        for ((index, item) in itemHolders.withIndex()) {
            if (item.checkBox.isChecked) {
                checkedIndices.add(index)
            }
        }
        return checkedIndices.joinToString(separator = ",") {
            modeOptions[it].alias
        }
    }

    /**
     * Options are added in the fixed order ALL, CHILD_ONLY, PET, each only if it is allowed. Each
     * starts checked when its alias appears in the comma-separated current mode, and a null mode
     * leaves every row unchecked.
     */
    fun populateModes(captureMode: CaptureMode) {
        val allowModes = captureMode.suportCaptureModes?.allowModes?.map { it.alias }.orEmpty().toHashSet()
        val selectedModes = captureMode.mode?.split(",").orEmpty().toHashSet()
        if (allowModes.contains("ALL")) {
            modeOptions.add(ModeOption("ALL", selectedModes.contains("ALL"),
                R.drawable.capture_guide_mode_all_icon, R.string.capture_list_guide_mode_all_title, R.string.capture_list_guide_mode_all_desc))
        }
        if (allowModes.contains("CHILD_ONLY")) {
            modeOptions.add(ModeOption("CHILD_ONLY", selectedModes.contains("CHILD_ONLY"),
                R.drawable.capture_guide_mode_child_icon, R.string.capture_list_guide_mode_child_title, R.string.capture_list_guide_mode_child_desc))
        }
        if (allowModes.contains("PET")) {
            modeOptions.add(ModeOption("PET", selectedModes.contains("PET"),
                R.drawable.capture_guide_mode_pet_icon, R.string.capture_list_guide_mode_pet_title, R.string.capture_list_guide_mode_pet_desc))
        }
        for ((index, item) in modeOptions.withIndex()) {
            // Divider between items
            if (index != 0) {
                // A 1-pixel line precedes every row but the first.
                val line = View(context)
                line.setBackgroundColor(Color.parseColor("#33979797"))
                val lineLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                itemContainer.addView(line, lineLayout)
            }
            val itemView = LayoutInflater.from(context).inflate(R.layout.capture_multi_modes_guide_item_layout, itemContainer, false)
            // Rows, not their checkboxes, receive taps, and onClick tells them apart from the
            // confirm button by identity.
            itemView.setOnClickListener(this)
            itemContainer.addView(itemView, itemView.layoutParams)
            itemHolders.add(ModeItemHolder(itemView, item))
        }
    }

    override fun onClick(view: View?) {
        if (view == confirmView) {
            val mode = assembleMode()
            // With nothing checked, the dialog stays open and nothing is reported.
            if (mode.isNotEmpty()) {
                onConfirm?.invoke(mode)
                dismiss()
            }
        } else {
            // The tapped row is toggled first, then every row is checked for a selection. Example:
            // if only PET is checked and PET is tapped, no row is left checked, so PET is checked
            // again and a toast is shown.
            var hasNoCheck = true
            var checkedItem: ModeItemHolder? = null
            for (items in itemHolders) {
                if (view == items.itemView) {
                    items.checkBox.toggle()
                    checkedItem = items
                }
                if (items.checkBox.isChecked) {
                    hasNoCheck = false
                }
            }
            // At least one mode must stay selected
            if (hasNoCheck) {
                checkedItem?.checkBox?.isChecked = true
                SystemUtils.showShortToast(context.applicationContext, R.string.capture_guide_at_least_select_one)
            }
        }
    }

    class ModeItemHolder (val itemView: View, data: ModeOption) {
        val checkBox: CheckBox = itemView.findViewById(R.id.check_box)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
        init {
            // The checkbox ignores its own taps, so only the row's listener toggles it.
            checkBox.isClickable = false
            checkBox.isChecked = data.checked
            iconView.setImageResource(data.icon)
            titleView.setText(data.title)
            descView.setText(data.desc)
        }
    }

    class ModeOption(
        val alias: String,
        val checked: Boolean,
        val icon: Int,
        val title: Int,
        val desc: Int)
}
