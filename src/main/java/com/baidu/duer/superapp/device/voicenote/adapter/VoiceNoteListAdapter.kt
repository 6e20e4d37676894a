/*
 * Backs a RecyclerView of voice notes, binding each NoteListBean to a VoiceNoteViewHolder with
 * URL-decoded text and formatted times. A tap routes to the detail activity. A long press shows
 * one shared popup menu and records the pressed note and position. The menu's rename and delete
 * entries open dialogs whose callbacks return to this adapter as onSave and onDelete. Those
 * callbacks read the recorded selection and forward to the NoteActionListener, so a long press
 * must happen before either dialog can call back.
 */
package com.baidu.duer.superapp.device.voicenote.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.voicenote.TimeFormatter
import com.baidu.duer.superapp.device.voicenote.dialog.ConfirmDialog
import com.baidu.duer.superapp.device.voicenote.dialog.RenameDialog
import com.baidu.duer.superapp.device.voicenote.holder.VoiceNoteViewHolder
import com.baidu.duer.superapp.device.voicenote.model.VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean
import com.baidu.duer.superapp.utils.DensityUtils
import java.net.URLDecoder
import java.net.URLEncoder

class VoiceNoteListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfirmDialog.ConfirmDialogListener,RenameDialog.RenameDialogListener {
    var mData: ArrayList<NoteListBean> = ArrayList()
    /**
     * Built on the first long press. Reading menuView here inflates it, and both menu entries are
     * wired once for the adapter's lifetime.
     */
    private val popwin: PopupWindow by lazy {
        val window = PopupWindow(menuView, DensityUtils.dip2px(BaseApplication.appContext, 160f), DensityUtils.dip2px(BaseApplication.appContext, 130f))
        window.contentView.findViewById<TextView>(R.id.voice_note_rename).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = RenameDialog(context)
                // Shows the decoded title; if decoding throws, the stored raw title is shown
                // instead.
                dialog.setOriginalTitle(try { URLDecoder.decode(selectNote!!.noteTitle,"UTF-8") } catch (e: Exception) { selectNote!!.noteTitle })
                dialog.setListener(this@VoiceNoteListAdapter)
                if (window.isShowing) {
                    window.dismiss()
                }
                dialog.show()

            }

        })
        window.contentView.findViewById<TextView>(R.id.voice_note_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val dialog = ConfirmDialog(context)
                dialog.setDialogTitle(context.getString(R.string.device_delete_voice_note))
                dialog.setListener(this@VoiceNoteListAdapter)
                if (window.isShowing) {
                    window.dismiss()
                }
                dialog.show()
            }

        })
        window
    }
    private val menuView: View by lazy {
        // Inflated with no parent, so the popup's width and height come from the sizes passed to
        // PopupWindow.
        LayoutInflater.from(context).inflate(R.layout.device_voice_note_menu, null)
    }
    private var listener: NoteActionListener? = null
    private var selectNote: NoteListBean? = null
    /**
     * Adapter position captured at long press; onSave refreshes this row through
     * notifyItemChanged.
     */
    private var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder returns only VoiceNoteViewHolder instances.
        bindItem(holder as VoiceNoteViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    fun setListener(listener: NoteActionListener) {
        this.listener = listener
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): VoiceNoteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.voice_note_list_item, parent, false)
        return VoiceNoteViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun bindItem(holder: VoiceNoteViewHolder, position: Int) {
        val item = mData[position]
        try {
            // Titles are kept URL-encoded, as onSave shows; a decode failure falls back to the raw
            // text.
            holder.title.text = URLDecoder.decode(item.noteTitle,"UTF-8")
        } catch (e: Exception) {
            holder.title.text = item.noteTitle
        }
        // A null or empty preview hides the content view; otherwise the preview is shown decoded.
        if (TextUtils.isEmpty(item.notePreview)){
            holder.content.visibility = View.GONE
        } else {
            holder.content.visibility = View.VISIBLE
            holder.content.text = try { URLDecoder.decode(item.notePreview, "UTF-8") } catch (e: Exception) { item.notePreview }

        }
        // Shows the later of the creation and modification times. For example, create 200 and
        // modify 100 gives 200, and equal values use the modify time.
        holder.time.text = if (item.noteCreateTime > item.noteModifyTime) TimeFormatter.formatTime(item.noteCreateTime,"yyyy/MM/dd HH:mm") else TimeFormatter.formatTime(item.noteModifyTime,"yyyy/MM/dd HH:mm")
        holder.voiceTime.text = TimeFormatter.formatDuration(item.pcmDuration)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The detail screen receives the decoded title plus the note id, asr and pcm
                // resources as string extras.
                ARouter.getInstance().build("/device/VoiceNoteDetailActivity")
                    .withString("noteTitle", try { URLDecoder.decode(item.noteTitle, "UTF-8") } catch (e: Exception) { item.noteTitle })
                    .withString("noteId", item.noteId)
                    .withString("asrRes", item.asrRes)
                    .withString("pcmRes", item.pcm).navigation()
            }

        })

        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Dismissing first lets the shared popup re-anchor to the newly pressed item.
                if (popwin.isShowing) {
                    popwin.dismiss()
                }
                // A background drawable, together with isOutsideTouchable, lets a touch outside
                // the popup dismiss it.
                popwin.setBackgroundDrawable(BitmapDrawable())
                popwin.isOutsideTouchable = true
                // The x offset is half the item width minus half of 145 dp, and the popup is
                // lifted by half the item height. For example, a 1000 px item at a density of 3
                // (145 dp = 435 px) gives x = 500 - 217 = 283.
                popwin.showAsDropDown(v,
                    v!!.width / 2 - DensityUtils.dip2px(BaseApplication.appContext, 145f) / 2, -v.height / 2)
                selectNote = item
                selectedPosition = position
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true
            }

        })
        item.noteCreateTime
        // Holders are recycled, so the tag is set visible or gone on every bind.
        if (item.exampleData) {
            holder.tag.visibility = View.VISIBLE
        } else {
            holder.tag.visibility = View.GONE
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setData(data: List<NoteListBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Receives the rename and delete requests for the note selected by long press.
     */
    interface NoteActionListener {
        fun onRename(noteId: String, title: String)
        fun onDelete(noteId: String)
    }

    /**
     * Stores the title URL-encoded to match how bindItem decodes it, refreshes that row, and
     * passes the plain title to the listener.
     */
    override fun onSave(title: String) {
        selectNote!!.noteTitle = URLEncoder.encode(title,"UTF-8")
        notifyItemChanged(selectedPosition)
        listener?.onRename(selectNote!!.noteId, title)
    }

    override fun onCancel() {

    }

    /**
     * mData is not changed here, so the row stays until new data is set.
     */
    override fun onDelete() {
        listener?.onDelete(selectNote!!.noteId)
    }
}
