/*
 * Draws one album tile: an image loaded through Glide, with a title, a formatted time and a
 * background strip laid over it. The overlay starts hidden in init and appears only when a caller
 * passes View.VISIBLE to setTitleVisiable. setData fills the texts and image but never changes
 * overlay visibility.
 */
package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem
import com.bumptech.glide.Glide

import app.file.TimeFormatter as DebugHelper2

class FenveTecAlbumImage(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val mImage by lazy<ImageView> { findViewById(R.id.album_image) }
    private val mTitle by lazy<TextView> { findViewById(R.id.album_title) }
    private val mTime by lazy<TextView> { findViewById(R.id.album_title_time) }
    private val mBg by lazy<View> { findViewById(R.id.album_bg) }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.childmode_habit_formation_album_image, this, true)

        setTitleVisiable(View.GONE)
    }

    fun setData(item: FenveTecAlbumItem) {
        mTitle.text = item.title
        val mediaItem = item.mediaItem
        // With no media item only the title changes, so the image and time from an earlier call
        // stay on screen.
        if (mediaItem != null) {
            // The same drawable is shown both while loading and when loading fails.
            Glide.with(context).load(mediaItem.originalMediaUrl)
                .placeholder(R.drawable.childmode_album_card_placehold)
                .error(R.drawable.childmode_album_card_placehold)
                .into(mImage)
            // createTime is multiplied by 1000 before formatting, so it is read as seconds; for
            // example, 1700 becomes 1700000.
            mTime.text = DebugHelper2.formatTime(mediaItem.createTime.toLong() * 1000)
        }
    }

    /**
     * Applies one visibility value to the title, time and background together, so they never show
     * apart.
     */
    fun setTitleVisiable(status: Int) {
        mTitle.visibility = status
        mTime.visibility = status
        mBg.visibility = status
    }
}
