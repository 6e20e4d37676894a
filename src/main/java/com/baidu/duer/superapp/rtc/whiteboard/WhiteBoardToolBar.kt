/*
 * Provides the white-board control bar with close, save, draw and collapse buttons, three pen
 * sizes, undo, clear and a pop-up colour palette. Every click goes through onClick, which closes
 * the palette first and then forwards the action to the optional ToolBarListener. The owner sets
 * the isCreator, isEditable, isEnable and isUndoable flags, and each setter posts its view update
 * to the UI queue.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.baidu.evnonex.common.utils.DensityUtils
import com.obvovik.call.R
import com.obvovik.call.databinding.WhiteBoardToolBarBinding
import com.obvovik.open.whiteboard.RtcWhiteBoardPenType

class WhiteBoardToolBar(context: Context?, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet), View.OnClickListener {

    /**
     * Entries match colorDrawables by position, so adding or reordering one needs the same change
     * in the other.
     */
    enum class PenColor(val rgb: Long) {
        White(0xffffff),
        Black(0x000000),
        Red(0xff0000),
        Yellow(0xffff00),
        Orange(0xffa500),
        Blue(0x0000ff),
        Green(0x00ff00),
        Purple(0x8b43f5),
        PurpleGray(0x7E80F7),
        Pink(0xDE8B90),
    }

    interface ToolBarListener {
        fun onCloseClicked()
        fun onSaveClicked()
        fun onEditableChanged(isEditable: Boolean)
        fun onColorPanelOpened()
        fun onColorSelected(color: Long)
        fun onPenTypeSelected(type: RtcWhiteBoardPenType)
        fun onUndo()
        fun onClear()
    }

    /**
     * A drawable beyond the number of PenColor entries still appears in the palette, but getOrNull
     * yields null for it, so picking it sends no colour.
     */
    private val colorDrawables = intArrayOf(
        R.drawable.wb_color_white,
        R.drawable.wb_color_black,
        R.drawable.wb_color_red,
        R.drawable.wb_color_yellow,
        R.drawable.wb_color_orange,
        R.drawable.wb_color_blue,
        R.drawable.wb_color_green,
        R.drawable.wb_color_purple,
        R.drawable.wb_color_purple_gray,
        R.drawable.wb_color_pink
    )

    private val binding = WhiteBoardToolBarBinding
        .inflate(LayoutInflater.from(context), this, true)
    /**
     * Compared with each palette drawable id to mark the current pick, and changed only when a
     * palette button is tapped.
     */
    private var selectedColorRes = R.drawable.wb_color_red

    var listener: ToolBarListener? = null

    init {
        initListeners()
    }

    private fun initListeners() {
        binding.closeBtn.setOnClickListener(this)
        binding.saveBtn.setOnClickListener(this)
        binding.drawBtn.setOnClickListener(this)
        binding.collapseBtn.setOnClickListener(this)
        binding.colorSelectBtn.setOnClickListener(this)
        binding.smallPenBtn.setOnClickListener(this)
        binding.middlePenBtn.setOnClickListener(this)
        binding.largePenBtn.setOnClickListener(this)
        binding.undoBtn.setOnClickListener(this)
        binding.clearBtn.setOnClickListener(this)
        binding.smallPenBtn.isSelected = true
        // These go through the setters, so the disabled look (alpha 0.4) is posted at creation;
        // listener is still null here.
        isUndoable = false
        isEnable = false
    }

    fun showToolBar(isShow: Boolean) {
        binding.colorToolBar.visibility = GONE
        visibility = if (isShow) VISIBLE else GONE
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Closing the palette on every other click means no action leaves it open.
        if (id != R.id.colorSelectBtn) {
            binding.colorToolBar.visibility = GONE
        }
        when (id) {
            R.id.closeBtn -> {
                listener?.onCloseClicked()
            }
            R.id.saveBtn -> {
                listener?.onSaveClicked()
            }
            R.id.drawBtn -> {
                listener?.onEditableChanged(true)
            }
            R.id.collapseBtn -> {
                listener?.onEditableChanged(false)
            }
            R.id.colorSelectBtn -> {
                // The colour button toggles: a hidden palette notifies the listener and is
                // rebuilt, and an open one is only hidden.
                if (binding.colorToolBar.visibility == GONE) {
                    listener?.onColorPanelOpened()
                    populateColorPalette()
                } else {
                    binding.colorToolBar.visibility = GONE
                }
            }
            // The pen buttons form a single choice. Tapping middle, for example, selects it,
            // clears the other two and sends PENTYPE_7, while small sends PENTYPE_5 and large
            // sends PENTYPE_11.
            R.id.smallPenBtn, R.id.middlePenBtn, R.id.largePenBtn -> {
                binding.smallPenBtn.isSelected = v === binding.smallPenBtn
                binding.middlePenBtn.isSelected = v === binding.middlePenBtn
                binding.largePenBtn.isSelected = v === binding.largePenBtn
                val type = when (id) {
                    R.id.middlePenBtn -> RtcWhiteBoardPenType.PENTYPE_7
                    R.id.largePenBtn -> RtcWhiteBoardPenType.PENTYPE_11
                    else -> RtcWhiteBoardPenType.PENTYPE_5
                }
                listener?.onPenTypeSelected(type)
            }
            R.id.undoBtn -> {
                listener?.onUndo()
            }
            R.id.clearBtn -> {
                listener?.onClear()
            }
        }
    }

    private fun populateColorPalette() {
        // Clearing first stops repeated openings from stacking duplicate buttons.
        binding.colorToolBar.removeAllViews()
        colorDrawables.forEachIndexed { index, res ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.white_board_color_btn, binding.colorToolBar, false) as? ImageButton
            view?.setBackgroundResource(res)
            if (res == selectedColorRes && view != null) {
                view.setImageResource(R.drawable.wb_color_selected)
            }
            binding.colorToolBar.addView(view)
            view?.setOnClickListener {
                selectedColorRes = res
                binding.colorToolBar.visibility = GONE
                binding.colorSelectBtn.setBackgroundResource(res)
                // The palette index maps onto the PenColor entry of the same position.
                PenColor.values().getOrNull(index)?.let {
                    listener?.onColorSelected(it.rgb)
                }
            }
        }
        binding.colorToolBar.visibility = VISIBLE
    }

    var isCreator: Boolean = false
        set(value) {
            field = value
            // updateLayout reads both flags when it runs, so setting isCreator and isEditable back
            // to back lays the bar out with both new values.
            post {
                updateLayout()
            }
        }
    var isEditable: Boolean = false
        set(value) {
            field = value
            post {
                updateLayout()
            }
        }

    private fun updateLayout() {
        // As a creator who is not editing, close, draw, collapse and the separator are shown; once
        // editing, draw hides and drawToolBar shows. A non-creator sees only drawToolBar while
        // editing.
        binding.closeBtn.visibility = if (isCreator) VISIBLE else GONE
        binding.drawBtn.visibility = if (isCreator && !isEditable) VISIBLE else GONE
        binding.collapseBtn.visibility = if (isCreator) VISIBLE else GONE
        binding.separator.visibility = if (isCreator) VISIBLE else GONE
        binding.drawToolBar.visibility = if (isEditable) VISIBLE else GONE
        binding.colorToolBar.visibility = GONE
        val lp = binding.colorToolBar.layoutParams as? LayoutParams
        // The palette's start margin depends on isCreator and goes through DensityUtils.dip2px;
        // params of another type leave the margin unchanged.
        val margin = if (isCreator) 30f else -57f
        lp?.marginStart = DensityUtils.dip2px(context, margin)
        binding.colorToolBar.layoutParams = lp
    }

    /**
     * Declared after the init block, so this initializer runs later and writes false straight to
     * the backing field without the setter.
     */
    var isEnable: Boolean = false
        set(value) {
            field = value
            // Unlike the layout setters, this block uses the captured value, so each queued update
            // applies its own call's value.
            post {
                binding.saveBtn.isEnabled = value
                binding.saveBtn.alpha = if (value) 1f else .4f
                binding.drawBtn.isEnabled = value
                binding.drawBtn.alpha = if (value) 1f else .4f
                binding.drawToolBar.isEnabled = value
                binding.drawToolBar.alpha = if (value) 1f else .4f
            }
        }

    var isUndoable: Boolean = false
        set(value) {
            field = value
            post {
                binding.undoBtn.isEnabled = value
                binding.undoBtn.alpha = if (value) 1f else .4f
            }
        }
}
