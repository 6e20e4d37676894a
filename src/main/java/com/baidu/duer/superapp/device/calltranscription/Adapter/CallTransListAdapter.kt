/*
 * Shows a paged list of call transcription records and lets the user open, rename or delete one.
 * Tapping an item opens the details screen through the router, passing its title and session id. A
 * long press shows a popup menu anchored to that item and stores the item in selectNote. The menu
 * opens a rename or delete dialog with this adapter as its listener, and those callbacks send the
 * stored item's sessionId to noteChangeListener and report a statistic. A long press must
 * therefore come before any menu or dialog callback, or the `!!` reads throw.
 */
package com.baidu.duer.superapp.device.calltranscription.Adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.calltranscription.viewholder.CallTransItemViewHolder
import com.baidu.duer.superapp.device.dialog.CommonDeleteDialog
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog
import com.baidu.duer.superapp.utils.DensityUtils
import java.net.URLDecoder

class CallTransListAdapter(val context: Context) : PagedListAdapter<CallTransData, CallTransItemViewHolder>(diffCallback), CommonDeleteDialog.DeleteListener, CommonRenameDialog.RenameListener {
    interface OnCallTransDataChangeListener {
        fun onRename(noteId: String, title: String)
        fun onDelete(noteId: String)
    }

    /**
     * Gets the session id of the selected record on rename or delete. If it is null, those actions
     * only report statistics.
     */
    var noteChangeListener: OnCallTransDataChangeListener? = null

    /**
     * Inflated once, with no parent, on first use. The single popup reuses it for every item.
     */
    private val menuView by lazy {
        LayoutInflater.from(context).inflate(R.layout.device_voice_note_menu, null) as View
    }

    private val popwin by lazy {
        PopupWindow(menuView, DensityUtils.dip2px(BaseApplication.getAppContext(), 160.0f),
                DensityUtils.dip2px(BaseApplication.getAppContext(), 130.0f)).apply {
            val tvRename = this.contentView.findViewById<TextView>(R.id.voice_note_rename)
            tvRename.setOnClickListener {
                val dialog = CommonRenameDialog(context)
                // Stored titles are URL-encoded UTF-8, so the dialog is filled with the decoded
                // text. onSave passes the edited title on as typed.
                dialog.setEditText(URLDecoder.decode(selectNote!!.noteTitle, "UTF-8"))
                dialog.setDialogListener(this@CallTransListAdapter)
                if (isShowing) {
                    dismiss()
                }
                dialog.show()
            }

            val tvDelete = this.contentView.findViewById<TextView>(R.id.voice_note_delete)
            tvDelete.setOnClickListener {
                val dialog = CommonDeleteDialog(context)
                dialog.setTitleText(context.getString(R.string.device_delete_voice_note))
                dialog.setDeleteListener(this@CallTransListAdapter)
                if (isShowing) {
                    dismiss()
                }
                dialog.show()
            }
        }
    }

    /**
     * The record from the most recent long press. It is never cleared, so later dialog callbacks
     * still act on it.
     */
    private var selectNote: CallTransData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransItemViewHolder {
        return CallTransItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CallTransItemViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.bindTo(item)
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/device/CallTranscriptionDetailsActivity")
                        .withString("noteTitle", item.noteTitle)
                        .withString("sessionId", item.sessionId)
                        .navigation()
            }

            holder.itemView.setOnLongClickListener {
                if (popwin.isShowing) {
                    popwin.dismiss();
                }
                // Gives the popup a background, which older Android versions need before outside
                // touches can dismiss it.
                popwin.setBackgroundDrawable(BitmapDrawable())
                popwin.isOutsideTouchable = true
                // Show the menu horizontally centered on the item, overlapping its lower half
                popwin.showAsDropDown(it, it.width / 2 - DensityUtils.dip2px(BaseApplication.getAppContext(), 145.0f) / 2, -it.height / 2)
                // Runs before any menu click can happen, so the rename and delete handlers find it
                // set.
                selectNote = item

                // Returning true consumes the long press, so the item's click listener does not
                // also open the details screen.
                true
            }
        }
    }

    override fun onSave(title: String) {
        noteChangeListener?.onRename(selectNote!!.sessionId, title)
        CallStatReporter.instance.reportRename()
    }

    override fun onCancel() {
    }

    override fun onDelete() {
        noteChangeListener?.onDelete(selectNote!!.sessionId)
        CallStatReporter.instance.reportDelete()
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<CallTransData>() {
            // Session id is the identity. A row whose title changed is treated as the same item,
            // with changed content.
            override fun areItemsTheSame(oldItem: CallTransData, newItem: CallTransData): Boolean =
                    oldItem.sessionId == newItem.sessionId

            // Only the title is compared. If the title is unchanged but other fields differ, the
            // row is not rebound.
            override fun areContentsTheSame(oldItem: CallTransData, newItem: CallTransData): Boolean =
                    oldItem.noteTitle == newItem.noteTitle
        }
    }

}
