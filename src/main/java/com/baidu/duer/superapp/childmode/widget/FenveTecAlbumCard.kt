/*
 * Shows a preview of an album as one large left image plus up to four smaller right slots, or an
 * empty placeholder when there are no items. The layout is inflated once in init, and every view
 * is found lazily by id on first use, so none may be read before that inflation. setAlbumList
 * picks which FenveTecAlbumImage slots are visible from the list size and fills them in order. The
 * "more" label, and for non-empty lists the whole container, open the same album route.
 */
package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem

import router.Router2

class FenveTecAlbumCard(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val mEmpty by lazy { findViewById<ConstraintLayout>(R.id.album_empty) }
    private val mContainer by lazy { findViewById<ConstraintLayout>(R.id.habit_album_container) }
    private val mImageContainer by lazy { findViewById<ConstraintLayout>(R.id.album_right_content) }
    /**
     * Large left slot. The four right slots below sit inside mImageContainer, so hiding that
     * container hides them all at once.
     */
    private val mImage1 by lazy { findViewById<FenveTecAlbumImage>(R.id.album_left) }
    private val mImage2 by lazy { findViewById<FenveTecAlbumImage>(R.id.album_right_1) }
    private val mImage3 by lazy { findViewById<FenveTecAlbumImage>(R.id.album_right_2) }
    private val mImage4 by lazy { findViewById<FenveTecAlbumImage>(R.id.album_right_3) }
    private val mImage5 by lazy { findViewById<FenveTecAlbumImage>(R.id.album_right_4) }
    private val mMore by lazy { findViewById<TextView>(R.id.habit_album_more) }
    private val mMoreArrow by lazy { findViewById<ImageView>(R.id.habit_album_more_arrow) }

    init {
        // Inflation must come before the listener below, because mMore is only resolved when first
        // read.
        LayoutInflater.from(context).inflate(R.layout.childmode_habit_formation_album_card, this, true)
        mMore.setOnClickListener {
            Router2.getInstance().build("/childmode/HabitAlbumActivity").navigation()
        }
    }

    fun setAlbumList(list: List<FenveTecAlbumItem>) {
        if (list.isEmpty()) {
            mEmpty.visibility = View.VISIBLE
            mImageContainer.visibility = View.GONE
            mImage1.visibility = View.GONE
            mMore.visibility = View.GONE
            mMoreArrow.visibility = View.GONE
        } else {
            // This listener is only installed on the non-empty path. Once set, it stays after a
            // later empty list.
            mContainer.setOnClickListener {
                Router2.getInstance().build("/childmode/HabitAlbumActivity").navigation()
            }
            mEmpty.visibility = View.GONE
            // The right container starts hidden here and is shown again by each size branch from 2
            // upward.
            mImageContainer.visibility = View.GONE
            mMore.visibility = View.VISIBLE
            mMoreArrow.visibility = View.VISIBLE
            mImage1.visibility = View.VISIBLE
            // Only the left tile and, for two items, the second tile turn their title overlay on.
            // Other tiles keep the overlay hidden from their own init.
            mImage1.setTitleVisiable(View.VISIBLE)
            // The size branches exclude each other, and only the first five items are ever used;
            // for example, seven items fill all five slots with items 0 to 4.
            if (list.size == 1) {
                mImage1.setData(list[0])
                mImageContainer.visibility = View.GONE
            }
            if (list.size == 2) {
                mImageContainer.visibility = View.VISIBLE
                mImage2.visibility = View.VISIBLE
                mImage3.visibility = View.GONE
                mImage4.visibility = View.GONE
                mImage5.visibility = View.GONE
                mImage1.setData(list[0])
                mImage2.setData(list[1])
                mImage2.setTitleVisiable(View.VISIBLE)
            }
            // With three items the second right slot stays hidden and item 2 goes to the third
            // slot: [a, b, c] puts a left, b in slot 1 and c in slot 3.
            if (list.size == 3) {
                mImageContainer.visibility = View.VISIBLE
                mImage2.visibility = View.VISIBLE
                mImage3.visibility = View.GONE
                mImage4.visibility = View.VISIBLE
                mImage5.visibility = View.GONE
                mImage1.setData(list[0])
                mImage2.setData(list[1])
                mImage4.setData(list[2])
            }
            // Four items skip the second right slot the same way and fill slots 1, 3 and 4.
            if (list.size == 4) {
                mImageContainer.visibility = View.VISIBLE
                mImage2.visibility = View.VISIBLE
                mImage3.visibility = View.GONE
                mImage4.visibility = View.VISIBLE
                mImage5.visibility = View.VISIBLE
                mImage1.setData(list[0])
                mImage2.setData(list[1])
                mImage4.setData(list[2])
                mImage5.setData(list[3])
            }
            if (list.size >= 5) {
                mImageContainer.visibility = View.VISIBLE
                mImage2.visibility = View.VISIBLE
                mImage3.visibility = View.VISIBLE
                mImage4.visibility = View.VISIBLE
                mImage5.visibility = View.VISIBLE
                mImage1.setData(list[0])
                mImage2.setData(list[1])
                mImage3.setData(list[2])
                mImage4.setData(list[3])
                mImage5.setData(list[4])
            }
        }
    }
}
