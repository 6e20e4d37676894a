/*
 * Builds the views used as map markers for a pair of wireless earphones. Plain ImageView markers
 * take their background from local drawables chosen by each earbud's online state. Composite
 * marker views instead load per-earbud pictures from URLs in the optional product info through
 * loadImage. Single-side markers exist in both forms, and the ImageView form uses the view's
 * selected flag to switch between the two states of a drawable built by getMarkerDrawable and
 * createStateDrawable.
 */
package com.baidu.duer.superapp.map.find.ui

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.core.device.ImageManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent

class EarphoneMarkerFactory(val context: Context, private val productInfo: ProductResult.ProductInfo?) {

    /**
     * Leaves the image untouched when the URL is null or blank or no bitmap comes back, so the
     * layout's default picture stays visible.
     */
    private fun loadImage(image: ImageView, url: String?) {
        if (!url.isNullOrBlank()) {
            if (ImageManager.loadBitmap(url) != null) {
                image.setImageBitmap(ImageManager.loadBitmap(url))
            }
        }
    }

    /**
     * Maps the four online combinations to one background each; for example left false and right
     * true picks the left-offline drawable, and both false falls through to the both-offline one.
     */
    fun createStatusMarker(leftOnline: Boolean, rightOnline: Boolean): ImageView {
        // Inflated without a parent, so the layout root's own layout parameters are not applied;
        // the caller places the returned view.
        val view = LayoutInflater.from(context).inflate(R.layout.map_find_marker, null) as ImageView
        if (leftOnline && rightOnline) {
            view.background = context.getDrawable(R.drawable.map_find_both_online)
        } else if (!leftOnline && rightOnline) {
            view.background = context.getDrawable(R.drawable.map_find_both_left_offline)
        } else if (leftOnline && !rightOnline) {
            view.background = context.getDrawable(R.drawable.map_find_both_right_offline)
        } else {
            view.background = context.getDrawable(R.drawable.map_find_both_offline)
        }
        return view
    }

    /**
     * With a null productInfo every URL below is null, so neither image is loaded.
     */
    fun createBothMarkerView(leftOnline: Boolean, rightOnline: Boolean): View {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.map_find_marker_both, null)
        val leftImage = contentView.findViewById<ImageView>(R.id.marker_left)
        val rightImage = contentView.findViewById<ImageView>(R.id.marker_right)
        if (leftOnline) {
            loadImage(leftImage, productInfo?.findDevice?.findEarphoneLeftConnectUrl)
        } else {
            loadImage(leftImage, productInfo?.findDevice?.findEarphoneLeftDisConnectUrl)
        }
        if (rightOnline) {
            loadImage(rightImage, productInfo?.findDevice?.findEarphoneRightConnectUrl)
        } else {
            loadImage(rightImage, productInfo?.findDevice?.findEarphoneRightDisConnectUrl)
        }
        return contentView
    }

    /**
     * The returned view's selected flag decides which half of the state-list background is drawn,
     * so callers can toggle isSelected later instead of rebuilding the marker.
     */
    fun createDirectionMarker(
        direction: TwsActivatedChangedEvent.Direction,
        online: Boolean,
        selected: Boolean
    ): ImageView {
        val view = LayoutInflater.from(context).inflate(R.layout.map_find_marker, null) as ImageView
        view.background = getMarkerDrawable(direction, online)
        view.isSelected = selected
        return view
    }

    fun createDirectionMarkerView(
        direction: TwsActivatedChangedEvent.Direction,
        online: Boolean,
        selected: Boolean
    ): View {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.map_find_marker_single, null)
        val container = contentView.findViewById<ConstraintLayout>(R.id.marker_bg)
        val image = contentView.findViewById<ImageView>(R.id.marker_image)
        if (selected) {
            container.setBackgroundResource(R.drawable.map_find_both_bg_selected)
        } else {
            container.setBackgroundResource(R.drawable.map_find_both_bg)
        }

        // Any direction other than LEFT is treated as the right earbud.
        if (direction == TwsActivatedChangedEvent.Direction.LEFT) {
            if (online) {
                loadImage(image, productInfo?.findDevice?.findEarphoneLeftConnectUrl)
            } else {
                loadImage(image, productInfo?.findDevice?.findEarphoneLeftDisConnectUrl)
            }
        } else {
            if (online) {
                loadImage(image, productInfo?.findDevice?.findEarphoneRightConnectUrl)
            } else {
                loadImage(image, productInfo?.findDevice?.findEarphoneRightDisConnectUrl)
            }
        }
        return contentView
    }

    /**
     * Builds a two-state drawable that shows the selected image while the view is selected and the
     * normal one otherwise.
     */
    private fun createStateDrawable(normalDrawable: Int, selectedDrawable: Int): StateListDrawable {
        val itemDrawable = StateListDrawable()
        val normal = context.resources.getDrawable(normalDrawable, null)
        val selected = context.resources.getDrawable(selectedDrawable, null)
        // StateListDrawable uses the first entry whose state set matches, and the empty set below
        // matches every state, so the selected entry must come first or the selected image would
        // never show.
        itemDrawable.addState(intArrayOf(android.R.attr.state_selected), selected)
        itemDrawable.addState(IntArray(0), normal)
        return itemDrawable
    }

    /**
     * Picks one of four normal/selected drawable pairs by side and online state, building a new
     * drawable on every call.
     */
    private fun getMarkerDrawable(
        direction: TwsActivatedChangedEvent.Direction,
        online: Boolean
    ): StateListDrawable {
        return if (direction == TwsActivatedChangedEvent.Direction.LEFT) {
            if (online) {
                createStateDrawable(R.drawable.map_find_left_online_normal, R.drawable.map_find_left_online_selected)
            } else {
                createStateDrawable(R.drawable.map_find_left_offline_normal, R.drawable.map_find_left_offline_selected)
            }
        } else {
            if (online) {
                createStateDrawable(R.drawable.map_find_right_online_normal, R.drawable.map_find_right_online_selected)
            } else {
                createStateDrawable(R.drawable.map_find_right_offline_normal, R.drawable.map_find_right_offline_selected)
            }
        }
    }
}
