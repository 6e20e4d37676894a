/*
 * Puts each message's description in one text row and colours rows whose createTime equals
 * lastItemTime with the highlight colour. Long-pressing a row shows a popup near that row with a
 * copy action, which puts the row's text on the clipboard. All rows share one popup and its menu
 * view, both made lazily. selectedDes holds the text of the last row that was long-pressed.
 */
package com.baidu.duer.superapp.device.test.monitor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.DensityUtils2
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem

class ExceptionMsgListAdapter(
    exceptionMsgList: List<ExceptionMsgItem>,
    private val mContext: Context
) :
    RecyclerView.Adapter<ExceptionMsgListAdapter.ExceptionMsgViewHolder>() {

    /**
     * The activity replaces this list and must call notifyDataSetChanged afterwards.
     */
    var items: List<ExceptionMsgItem> = exceptionMsgList
    var lastItemTime = ExceptionMsgManager.getLastItemTime()
    private val highlightColor = Color.parseColor("#F24C42")
    private val normalColor = Color.parseColor("#191D25")
    private val menuView: View by lazy {
        LayoutInflater.from(mContext)
            .inflate(
                R.layout.device_exception_msg_list_menu,
                null
            )
    }
    /**
     * The copy handler reads selectedDes when it is clicked, not when the popup is built, so it
     * copies the text of whichever row was long-pressed last.
     */
    private val popwin: PopupWindow by lazy {
        PopupWindow(
            menuView,
            DensityUtils2.dpToPx(
                BaseApplication.appContext,
                160f
            ),
            DensityUtils2.dpToPx(
                BaseApplication.appContext,
                80f
            )
        ).apply {
            contentView.findViewById<TextView>(R.id.monitor_menu_copy).apply {
                setOnClickListener {
                    val cm: ClipboardManager =
                        mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("text", selectedDes))
                    SystemUtils.showShortToast(BaseApplication.appContext, "\u590d\u5236\u6210\u529f")
                    popwin.dismiss()
                }
            }
        }
    }
    private var selectedDes = ""


    override fun onBindViewHolder(holder: ExceptionMsgViewHolder, position: Int) {
        // The row index is taken from the holder's current adapter position.
        val item = items[holder.adapterPosition]
        holder.des.text = item.des

        // The match is exact, so every item that shares the latest createTime is highlighted.
        if (item.createTime == lastItemTime) {
            holder.des.setTextColor(highlightColor)
        } else {
            // Recycled holders can still carry the highlight colour, so the normal colour must be
            // set again here.
            holder.des.setTextColor(normalColor)
        }

        // The listener is replaced on each bind, so it always refers to the item now bound.
        holder.itemView.setOnLongClickListener { view ->
            if (popwin.isShowing) {
                popwin.dismiss()
            }
            popwin.apply {
                setBackgroundDrawable(BitmapDrawable())
                isOutsideTouchable = true
                // x is half the row width minus half of 145dp. For a 1080px row at density 3, that
                // is 540 - 435/2 = 540 - 217 = 323px. y = -height/2 lifts the popup from the row's
                // bottom edge up to its middle.
                showAsDropDown(
                    view,
                    view.width / 2 - DensityUtils2.dpToPx(
                        BaseApplication.appContext,
                        145f
                    ) / 2, -view.height / 2
                )
            }
            selectedDes = item.des
            // Returning true consumes the long click.
            true
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExceptionMsgViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.device_exception_msg_item, parent, false)
        return ExceptionMsgViewHolder(view)
    }

    inner class ExceptionMsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var des: TextView


        init {
            des = view.findViewById(R.id.des)
        }
    }
}
