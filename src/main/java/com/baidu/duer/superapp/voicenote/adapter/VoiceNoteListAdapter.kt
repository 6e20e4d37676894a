/*
 * Binds a list of voice-note beans to RecyclerView rows and passes row actions either to the
 * detail screen or to a registered listener. A tap opens the detail screen with the decoded title,
 * id, ASR and PCM values. A long-press shows one shared popup menu and records which note and
 * position it was opened for. The menu's rename and delete entries open dialogs whose callbacks
 * (onSave, onDelete) read that recorded note, so a long-press must come before either. Titles and
 * previews are held URL-encoded and decoded for display, falling back to the raw text when
 * decoding fails.
 */
package com.baidu.duer.superapp.voicenote.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.DensityUtils2
import router.Router2
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.dialog.CommonDeleteDialog
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.voicenote.R
import com.baidu.duer.superapp.voicenote.holder.VoiceNoteViewHolder
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean
import java.net.URLDecoder
import java.net.URLEncoder

class VoiceNoteListAdapter(val context: Context) :
    RecyclerView.Adapter<VoiceNoteViewHolder>(), CommonRenameDialog.RenameListener,CommonDeleteDialog.DeleteListener{


    companion object {
        /**
         * Static helper, so the click closure needs no adapter reference; the title is decoded the
         * same way as in onBindViewHolder so the detail screen gets readable text.
         */
        private fun openDetail(
            note: VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean,
            view: View
        ) {
            Router2.getInstance()
                .build("/voicenote/VoiceNoteDetailActivity")
                .withString("noteTitle", try { URLDecoder.decode(note.noteTitle, "UTF-8") } catch (e: Exception) { note.noteTitle })
                .withString("noteId", note.noteId)
                .withString("asrRes", note.asrRes)
                .withString("pcmRes", note.pcm)
                .navigation()
        }

        /**
         * Shows the shared menu over the pressed row and remembers the note; returning true
         * consumes the long-press so the row's click listener does not also fire.
         */
        private fun onNoteLongClick(
            adapter: VoiceNoteListAdapter,
            note: VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean,
            position: Int,
            view: View
        ): Boolean {
            // showAsDropDown does nothing while the window is already showing, so it is dismissed
            // first to re-anchor it on the newly pressed row.
            if (adapter.popwin.isShowing) {
                adapter.popwin.dismiss()
            }
            // 设置背景，才能收起
            adapter.popwin.setBackgroundDrawable(BitmapDrawable())
            // Outside touches then close the menu; the call below centres a 145dp span on the
            // row's midpoint and lifts it by half the row height, e.g. a 1080px-wide row at 3x
            // density gives x ≈ 540 - 435/2 = 323 and y = -height/2.
            adapter.popwin.setOutsideTouchable(true)
            /*
            showAsDropDown(anchor,xoff,yoff)函数，方法的主要作用是根据指定的控件在水平垂直方向偏移获得一个PopupWindow对象，该PopupWindow对象在anchor控件的左下角。此方法有三个参数的重载。方法的第一个参数anchor为必须指定的一个锚点view，即PopupWindow出现在该view的附近；
            xoff：相对于anchor这个控件的x轴上的偏移，正数向右偏，负数向左偏
            yoff：相对于anchor这个控件的y轴上的偏移，正数向下偏移，负数向上偏移
            再次强调：
            anchor.getX()得到的是view的x坐标，也就是在显示上的左侧的位置
            anchor.getRawX()得到的是view的x轴上相对于整个屏幕的位置
             */
            adapter.popwin.showAsDropDown(
                view,
                view.width / 2 - DensityUtils2.dpToPx(BaseApplication.appContext, 145f) / 2,
                -view.height / 2
            )
            // Recorded after showing; the menu handlers and onSave/onDelete depend on these having
            // been set by a long-press first.
            adapter.selectedNote = note
            adapter.selectedPosition = position
            return true
        }
    }

    /**
     * Inflated once on first access with no parent, so no container layout params are applied to
     * its root.
     */
    val menuView: View by lazy {//定以layout 布局
        LayoutInflater.from(context).inflate(R.layout.voicenote_menu, null)
    }

    /**
     * Built once at 160x130dp; the rename and delete handlers below are attached then and reused
     * for every later long-press, acting on whichever note selectedNote holds at click time.
     */
    val popwin: PopupWindow by lazy {
        PopupWindow(
            //把你的布局加入到我们自己定义的popwondws 中
            menuView, DensityUtils2.dpToPx(
                BaseApplication.appContext,
                160f
            ), DensityUtils2.dpToPx(BaseApplication.appContext, 130f)
        ).apply {
            contentView.findViewById<TextView>(R.id.voice_note_rename).setOnClickListener {

                val dialog = CommonRenameDialog(context)
                // Prefills the dialog with the readable title; the stored title stays encoded
                // until onSave writes it back.
                var title = try { URLDecoder.decode(selectedNote!!.noteTitle, "UTF-8") } catch (e: Exception) { selectedNote!!.noteTitle }
                dialog.setEditText(title)
                //增加自己的监听
                dialog.setDialogListener(this@VoiceNoteListAdapter)
                // Closes the menu before the dialog opens so both are not on screen together.
                if (isShowing) {
                    dismiss()
                }
                dialog.show()

            }
            contentView.findViewById<TextView>(R.id.voice_note_delete).setOnClickListener {
                val dialog = CommonDeleteDialog(context)
                dialog.setTitleText(context.getString(com.baidu.duer.superapp.device.R.string.device_delete_voice_note))
                dialog.setDeleteListener(this@VoiceNoteListAdapter)
                if (isShowing) {
                    dismiss()
                }
                dialog.show()
            }
        }
    }

    private var selectedNote: VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean? =
        null

    private var selectedPosition: Int = 0

    /**
     * Public backing list; setData replaces its contents in place rather than swapping the
     * reference.
     */
    var data = ArrayList<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>()

    private var listener: VoiceNoteActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceNoteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.voice_note_list_item, parent, false)
        return VoiceNoteViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VoiceNoteViewHolder, position: Int) {
        val item = data[position]
        try {
            holder.title.text = URLDecoder.decode(item.noteTitle, "UTF-8")
        } catch (e: Exception) {
            holder.title.text = item.noteTitle
        }

        // An empty or null preview hides the line so the row collapses to title and times.
        if (TextUtils.isEmpty(item.notePreview)) {
            holder.content.visibility = View.GONE
        } else {
            holder.content.visibility = View.VISIBLE
            val noteContent = try { URLDecoder.decode(item.notePreview, "UTF-8") } catch (e: Exception) { item.notePreview } //decode解码方法
            holder.content.text = noteContent
        }
        // Shows the later of the two timestamps; on a tie the modify time is used.
        holder.time.text = if (item.noteCreateTime > item.noteModifyTime) {
            TimeFormatUtil.formatTimestampSeconds(item.noteCreateTime, "yyyy/MM/dd HH:mm")
        } else {//格式化时间
            TimeFormatUtil.formatTimestampSeconds(item.noteModifyTime, "yyyy/MM/dd HH:mm")
        }
        holder.voiceTime.text = TimeFormatUtil.formatDuration(item.pcmDuration)
        // Listeners are set again on every bind so they capture this row's item and position.
        holder.itemView.setOnClickListener { view: View -> openDetail(item, view) }
        holder.itemView.setOnLongClickListener { view: View ->
            onNoteLongClick(
                this@VoiceNoteListAdapter,
                item,
                position,
                view
            )
        }
        // Shows the tag only for notes flagged as example data.
        if (item.exampleData) {
            holder.tag.visibility = View.VISIBLE
        } else {
            holder.tag.visibility = View.GONE
        }

    }

    /**
     * Stores the new title encoded to match the list's convention, e.g. "my note" becomes
     * "my+note", refreshes that one row, then reports the unencoded title to the listener.
     */
    override fun onSave(title: String) {
        selectedNote!!.noteTitle = URLEncoder.encode(title, "UTF-8")
        notifyItemChanged(selectedPosition)
        if (listener != null) listener!!.onRename(selectedNote!!.noteId, title)
    }

    override fun onCancel() {
    }

    /**
     * Only forwards the id; the adapter's list is not changed here.
     */
    override fun onDelete() {
        if (listener != null) listener!!.onDelete(selectedNote!!.noteId)
    }

    /**
     * Copies into the existing list, so later changes to the passed list do not reach the adapter.
     */
    fun setData(data: List<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>) {
        this.data.clear()
        this.data.addAll(data)
        //知道adapter中的数据有变化，在RecyclerView更新相应显示
        notifyDataSetChanged()
    }

    fun setActionListener(listener: VoiceNoteActionListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host to act on renames and deletions keyed by noteId.
     */
    interface VoiceNoteActionListener {
        fun onRename(noteId: String, title: String)
        fun onDelete(noteId: String)
    }

}
