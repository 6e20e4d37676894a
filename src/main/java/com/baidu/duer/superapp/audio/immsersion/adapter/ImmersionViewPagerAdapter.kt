/*
 * Supplies one ViewPager page per music entry and recycles page views through a queue of weak
 * references. destroyItem parks each removed view there, and instantiateItem takes the oldest one
 * back before it inflates a new one. Pages that are ImmersionPageView load their entry's cover and
 * are tagged with their position. Each primary-page change is forwarded to the listener.
 */
package com.baidu.duer.superapp.audio.immsersion.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo
import com.baidu.duer.superapp.audio.immsersion.view.ImmersionPageView
import java.lang.ref.WeakReference
import logging.Logger2

private const val TAG = "ImmersionViewPagerAdapter"

class ImmersionViewPagerAdapter(
    private val listener: OnSetPrimaryItemListener,
    var musicData: List<ImmersionMusicCardInfo.ImmersionMusicInfo>?
) : PagerAdapter() {
    /**
     * Weak references let parked views be collected; a cleared reference is dropped and a fresh
     * view is inflated instead.
     */
    private val mViewList = ArrayList<WeakReference<View>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val logger = Logger2.withTag(TAG)
        logger.log("$TAG::::: instantiateItem  position= $position")
        var view: View? = null
        if (mViewList.isNotEmpty()) {
            val ref = mViewList.removeAt(0)
            view = ref.get()
            logger.log("$TAG::::: instantiateItem mViewList.isNotEmpty()  mViewList.size=${mViewList.size}")

        }
        if (view == null) {
            view = LayoutInflater.from(container.context).inflate(R.layout.audio_immersion_music_activity_view, null)
            logger.log("$TAG::::: instantiateItem view == null  mViewList.size=${mViewList.size}")
        }
        musicData?.run {
            get(position).also {
                // If the inflated root is not an ImmersionPageView, the page is added without a
                // cover.
                if (view is ImmersionPageView) {
                    view.loadImage(it.detail_cover_url)

                }
            }

        }
        container.addView(view)
        // A reused view's old position tag is overwritten here.
        view?.tag = position
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
        mViewList.add(WeakReference(obj))
        Logger2.withTag(TAG).log("$TAG::::: destroyItem  position= $position  mViewList.size=${mViewList.size}")
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // ViewPager can call this repeatedly for the same page, so the listener may receive
        // duplicate positions.
        listener.onPrimaryItemSet(position)
    }

    override fun getCount(): Int {
        // Throws if musicData is null, so the list must be set before the adapter is attached.
        return musicData?.size!!
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view === `object`
    }

    interface OnSetPrimaryItemListener {
        fun onPrimaryItemSet(position: Int)
    }

}
