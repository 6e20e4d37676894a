/*
 * Provides an album picker that overlays its content: a list that slides down from the top over a
 * dimmed background. The `expanded` flag decides whether `toggleAlbumList` shows or hides the
 * picker. Showing makes the view visible before it animates, and hiding makes it `GONE` only when
 * the slide-out ends. `setAlbumList` supplies the rows and preselects the first album. Tapping a
 * row marks it selected, refreshes every row, reports the album to the listener and collapses the
 * picker. Tapping the background collapses it as well.
 */
package com.baidu.duer.superapp.album.ui.phone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.duer.superapp.album.R
import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo
import com.bumptech.glide.Glide
import java.io.File

/**
 * 相册选择
 */
class PhoneAlbumSelectAlbumView : FrameLayout {
    /**
     * Null until `setAlbumList` is called, and the adapter reports zero rows while it is null.
     */
    private var albumList: List<PhoneAlbumInfo>? = null
    /**
     * Compared with `==` (equals) against each bound album to decide which check box is ticked.
     */
    private var selectedAlbum: PhoneAlbumInfo? = null

    /**
     * Flipped as soon as an animation starts, not when it ends, so a toggle during an animation
     * reverses direction at once.
     */
    private var expanded = false
    private var albumSelectListener : OnAlbumSelectListener? = null

    private val recyclerView: RecyclerView
    private val backgroundView: View

    /**
     * All three constructors build the same tree. Tapping the background goes through
     * `toggleAlbumList`, so while the list is expanded a tap hides it.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.album_phone_select_album_layout, this)
        recyclerView = findViewById(R.id.recycler_view)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(AlbumItemDivider(context))
        recyclerView.adapter = AlbumListAdapter()
        backgroundView = findViewById(R.id.view_bg)
        backgroundView.setOnClickListener {
            toggleAlbumList()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.album_phone_select_album_layout, this)
        recyclerView = findViewById(R.id.recycler_view)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(AlbumItemDivider(context))
        recyclerView.adapter = AlbumListAdapter()
        backgroundView = findViewById(R.id.view_bg)
        backgroundView.setOnClickListener {
            toggleAlbumList()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.album_phone_select_album_layout, this)
        recyclerView = findViewById(R.id.recycler_view)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(AlbumItemDivider(context))
        recyclerView.adapter = AlbumListAdapter()
        backgroundView = findViewById(R.id.view_bg)
        backgroundView.setOnClickListener {
            toggleAlbumList()
        }
    }

    /**
     * Moves the list up by its own height (Y goes from 0 to -1 relative to itself) over 200 ms
     * while the background fades from 1 to 0. The view becomes `GONE` only in `onAnimationEnd`,
     * because hiding it earlier would cut off the slide-out.
     */
    private fun hideAlbumList() {
        expanded = false
        clearAnimation()
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f)
        animation.duration = 200L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Only the translate animation has an end listener; both animations last 200 ms,
                // so the fade has also ended by then.
                visibility = GONE
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 200L
        recyclerView.startAnimation(animation)
        backgroundView.startAnimation(alphaAnimation)
    }

    /**
     * Visibility is set before the animations start, because animations on a `GONE` view are not
     * drawn. The list slides from one height above its place (-1) down to 0 while the background
     * fades in.
     */
    private fun showAlbumList() {
        expanded = true
        visibility = VISIBLE
        clearAnimation()
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF,-1f, Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = 200L
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200L
        recyclerView.startAnimation(animation)
        backgroundView.startAnimation(alphaAnimation)
    }

    fun toggleAlbumList() {
        if (expanded) {
            hideAlbumList()
        } else {
            showAlbumList()
        }
    }

    /**
     * Always resets the selection to the first album. An empty list leaves no album selected and
     * no row checked.
     */
    fun setAlbumList(list: List<PhoneAlbumInfo>) {
        this.albumList = list
        selectedAlbum = list.firstOrNull()
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    fun setOnAlbumSelectListener(listener : OnAlbumSelectListener?) {
        this.albumSelectListener = listener
    }

    inner class AlbumListAdapter : RecyclerView.Adapter<AlbumViewHolder>() {

        override fun onCreateViewHolder(container: ViewGroup, type: Int): AlbumViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.album_phone_select_album_item_layout, container,
                    false)
            return AlbumViewHolder(view)
        }

        override fun getItemCount(): Int {
            return albumList?.size ?: 0
        }

        /**
         * Returns without binding when no list has been set.
         */
        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val album = albumList?.get(position) ?: return
            holder.getNameView().text = album.name
            // The count text is the album's number of media items, formatted through a string
            // resource.
            holder.getCountView().text = context.resources.getString(R.string.album_phone_album_item_count,
                    album.mediaItems.size)
            holder.checkBox.isChecked = album == selectedAlbum
            // The cover is the album's first media item. An album with no media has its cover
            // cleared.
            val coverPath = album.mediaItems.firstOrNull()
            if (coverPath != null) {
                // Uses the item's path as a `File` when the file exists on disk. Otherwise the
                // media item object itself is handed to Glide.
                val coverFile = coverPath.path?.let {
                    File(it)
                }
                if (coverFile != null && coverFile.exists()) {
                    Glide.with(context).load(coverFile).into(holder.getCoverView())
                }else {
                    Glide.with(context).load(coverPath).into(holder.getCoverView())
                }
            } else {
                // Clearing stops a recycled row from keeping the previous album's cover.
                Glide.with(context).clear(holder.getCoverView())
            }
            // Rebinds every row because the old selection's position is not tracked. The listener
            // runs before the picker collapses.
            holder.itemView.setOnClickListener {
                selectedAlbum = album
                notifyDataSetChanged()
                albumSelectListener?.onAlbumSelected(album)
                toggleAlbumList()
            }
        }
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverImage: ImageView = itemView.findViewById(R.id.iv_cover)
        private val nameText: TextView = itemView.findViewById(R.id.tv_name)
        private val countText: TextView = itemView.findViewById(R.id.tv_count)
        val checkBox : CheckBox = itemView.findViewById(R.id.check_box)


        fun getCountView(): TextView {
            return countText
        }

        fun getCoverView(): ImageView {
            return coverImage
        }

        fun getNameView(): TextView {
            return nameText
        }
    }

    /**
     * Draws the divider drawable between vertical rows. `getDrawable(id, null)` loads it without a
     * theme.
     */
    class AlbumItemDivider(context: Context) : DividerItemDecoration(context, RecyclerView.VERTICAL) {
        init {
            setDrawable(context.resources.getDrawable(R.drawable.album_phone_select_album_item_divider, null))
        }
    }

    /**
     * Called on every row tap, including a tap on the album that is already selected.
     */
    interface OnAlbumSelectListener {
        fun onAlbumSelected(albumInfo: PhoneAlbumInfo)
    }
}
