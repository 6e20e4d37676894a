/*
 * Paged list of saved call transcription notes, with row click, long-press menu, rename and
 * delete. A long press shows a popup anchored to the row and records the pressed note in
 * selectNote. The popup's rename and delete entries open dialogs that call back onSave or onDelete
 * on this adapter. Those callbacks pass the note's sessionId to noteChangeListener and report a
 * statistics event. Because the dialogs dereference selectNote with !!, they depend on a long
 * press having happened first.
 */
package com.baidu.duer.superapp.calltranscription.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import app.statistics2.StatisticsReporter
import app.util5.DensityUtils2

import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import com.baidu.duer.superapp.calltranscription.viewholder.CallTransItemViewHolder
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.dialog.CommonDeleteDialog
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog

import router.Router2

import java.net.URLDecoder

class CallTransListAdapter(val context: Context) : PagedListAdapter<CallTransData, CallTransItemViewHolder>(diffCallback), CommonRenameDialog.RenameListener, CommonDeleteDialog.DeleteListener {
    /**
     * Inflated without a parent on first use. It then serves as the popup's content.
     */
    private val menuView by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.calltrans_menu, null)
        view
    }
    /**
     * Built once on the first long press, at 160×130 dp. The click listeners are attached here, so
     * they are shared by every row.
     */
    private val popwin: PopupWindow by lazy {
        val window = PopupWindow(menuView, DensityUtils2.dp2px(BaseApplication.appContext, 160f), DensityUtils2.dp2px(BaseApplication.appContext, 130F))
        window.contentView.findViewById<TextView>(R.id.calltrans_rename).setOnClickListener {
            val renameEditTextDialog = CommonRenameDialog(context)
            // Stored titles are URL-encoded, so the title is decoded as UTF-8 before it is shown
            // for editing.
            val title = URLDecoder.decode(selectNote!!.noteTitle, "UTF-8")
            renameEditTextDialog.setEditText(title)
            renameEditTextDialog.setDialogListener(this)
            if (window.isShowing) {
                window.dismiss()
            }
            renameEditTextDialog.show()
        }
        window.contentView.findViewById<TextView>(R.id.calltrans_delete).setOnClickListener {
            val commonDeleteDialog = CommonDeleteDialog(context)
            commonDeleteDialog.setTitleText(context.getString(com.baidu.duer.superapp.device.R.string.device_delete_voice_note))
            commonDeleteDialog.setDeleteListener(this)
            if (window.isShowing) {
                window.dismiss()
            }
            commonDeleteDialog.show()
        }
        window
    }
    /**
     * Set on each long press and read by the popup listeners and the dialog callbacks. It keeps
     * the last pressed note until the next long press.
     */
    private var selectNote: CallTransData? = null

    override fun onBindViewHolder(holder: CallTransItemViewHolder, position: Int) {
        getItem(position)?.let { item ->
            holder.bindTo(item)

            // A tap opens the detail screen, passing the note's title and its sessionId.
            holder.itemView.setOnClickListener {
                Router2.getInstance()
                    .build("/calltrans/CallTranscriptionDetailsActivity")
                    .withString("noteTitle", item.noteTitle)
                    .withString("sessionId", item.sessionId)
                    .navigation()
            }
            // Centres the popup horizontally on the row, using a 145 dp width, and lifts it by
            // half the row height. For example, with a 1000 px row at density 3, the x offset is
            // 500 − 435/2 = 283 px. Returning true consumes the press, so the click listener does
            // not also fire.
            holder.itemView.setOnLongClickListener {
                if (popwin.isShowing) popwin.dismiss()
                // Setting a background together with outside touchable lets a tap outside the
                // popup dismiss it.
                popwin.setBackgroundDrawable(BitmapDrawable())
                popwin.isOutsideTouchable = true
                popwin.showAsDropDown(
                    it, it.width / 2 - DensityUtils2.dp2px(
                        BaseApplication.appContext,
                        145f
                    ) / 2, -it.height / 2
                )
                selectNote = item
                true
            }
        }
    }

    /**
     * If this is null, onSave and onDelete only report statistics.
     */
    var noteChangeListener: OnCallTransDataChangeListener? = null

    interface OnCallTransDataChangeListener {
        fun onRename(noteId: String, title: String)
        fun onDelete(noteId: String)
    }


    companion object {
        /**
         * Rows are matched by sessionId, and they count as unchanged when only the titles are
         * compared. A change to any other field of CallTransData does not rebind the row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<CallTransData>() {
            override fun areItemsTheSame(oldItem: CallTransData, newItem: CallTransData): Boolean =
                oldItem.sessionId == newItem.sessionId


            override fun areContentsTheSame(oldItem: CallTransData, newItem: CallTransData): Boolean =
                oldItem.noteTitle == newItem.noteTitle
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransItemViewHolder =
        CallTransItemViewHolder(parent)


    /**
     * The sessionId of the selected note is sent as the noteId.
     */
    override fun onSave(title: String) {
        noteChangeListener?.onRename(selectNote!!.sessionId, title)
        StatisticsReporter.reportRenameRecord()
    }

    override fun onCancel() {
    }

    override fun onDelete() {
        noteChangeListener?.onDelete(selectNote!!.sessionId)
        StatisticsReporter.reportDeleteRecord()
    }
}
