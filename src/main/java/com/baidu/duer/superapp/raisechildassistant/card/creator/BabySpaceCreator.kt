/*
 * A card creator for the baby space. It shows a ViewPager of babies with a row of dot indicators,
 * or a no-baby layout when the list is empty. onCreateView finds the views, onBindView stores the
 * item data and builds the pager and dots once, and each page selection moves the enabled dot.
 * While the card view is attached, the creator is registered on the default EventBus, and each
 * BabySpaceEvent resizes the dot row and pushes new data into the adapter. The first bind in the
 * process also calls SoldaRexAssistantController.requestBabySpaceInfo(), guarded by a companion
 * flag.
 */
package com.baidu.duer.superapp.raisechildassistant.card.creator

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.card2.CompactCardCreator
import app.soldarex.BabySpaceEvent
import app.soldarex.SoldaRexAssistantController
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.raisechildassistant.R
import com.baidu.duer.superapp.raisechildassistant.card.entity.SoldaRexAssistantBabySpaceInfo
import com.baidu.duer.superapp.raisechildassistant.viewpager.BabySpacePagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Summary: 宝贝空间CardCreator
 */
class BabySpaceCreator : CompactCardCreator(), ViewPager.OnPageChangeListener {

    private var spaceInfo: SoldaRexAssistantBabySpaceInfo? = null
    private var viewPager: ViewPager? = null
    private var indicatorLayout: LinearLayout? = null
    private var noBabyLayout: LinearLayout? = null
    /**
     * Index of the page whose dot is enabled; it is updated only by onPageSelected.
     */
    private var currentPosition: Int = 0
    /**
     * Set after the first bindPager call, so later binds keep the existing pager and dots instead
     * of adding more.
     */
    private var populated: Boolean = false
    private var pagerAdapter: BabySpacePagerAdapter? = null
    /**
     * Stays true until the first event that changes the dot count; that event enables dot 0
     * instead of shifting the selection.
     */
    private var firstLoad: Boolean = true

    companion object {
        private const val tag = "BabySpaceCreator"
        /**
         * Lives in the companion, so it is shared by every BabySpaceCreator and the request runs
         * once per process.
         */
        private var statsReported = false
    }


    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // The check keeps repeated attach calls from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun layout(): Int {
        return R.layout.raisechildassistant_layout_space_info_baby
    }

    override fun typeId(): Int {
        return 19001
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBindView(info: CommonItemInfo?, position: Int) {
        super.onBindView(info, position)
        // Needs non-null info whose itemData is a SoldaRexAssistantBabySpaceInfo; otherwise this
        // cast throws.
        spaceInfo = info?.itemData as SoldaRexAssistantBabySpaceInfo
        bindPager()
    }

    private fun bindPager() {
        if (populated) {
            return
        }
        // A null info or a null list counts as zero babies.
        val size = spaceInfo?.babyList?.size ?: 0
        if (size > 0) {
            noBabyLayout?.visibility = View.GONE
            // Builds one 14x14 dot per baby, all disabled, with a 10 px left margin on every dot
            // but the first. Example: three babies put the dots at 0, 24 and 48 px.
            for (i in 0 until size) {
                val view = View(BaseApplication.getAppContext())
                view.setBackgroundResource(R.drawable.raisechildassistant_bg_indicator)
                view.isEnabled = false
                val params = LinearLayout.LayoutParams(14, 14)
                if (i != 0) {
                    params.leftMargin = 10
                }
                indicatorLayout?.addView(view, params)
            }
            // A single baby hides the dot row, but the pager still gets its adapter below.
            if (size == 1) {
                indicatorLayout?.visibility = View.GONE
            }
        } else {
            noBabyLayout?.visibility = View.VISIBLE
        }
        pagerAdapter = BabySpacePagerAdapter(
                spaceInfo,
                BaseApplication.getAppContext()
        )
        viewPager?.adapter = pagerAdapter
        // Enables the first dot to match page 0; with no babies there is no child, so nothing
        // changes.
        indicatorLayout?.getChildAt(0)?.isEnabled = true
        viewPager?.addOnPageChangeListener(this)
        populated = true
        if (!statsReported) {
            SoldaRexAssistantController.requestBabySpaceInfo()
            statsReported = true
        }
    }

    override fun onCreateView(view: View?) {
        initViews(view)
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    /**
     * getChildAt returns null for an index outside the row, so an index with no dot is skipped.
     */
    override fun onPageSelected(i: Int) {
        indicatorLayout?.getChildAt(currentPosition)?.isEnabled = false
        indicatorLayout?.getChildAt(i)?.isEnabled = true
        currentPosition = i
    }

    override fun onPageScrollStateChanged(i: Int) {

    }


    /**
     * Any id missing from the layout leaves its field null, and the safe calls elsewhere then skip
     * that view.
     */
    private fun initViews(view: View?) {
        viewPager = view?.findViewById(R.id.view_pager)
        indicatorLayout = view?.findViewById(R.id.ll_indicator)
        noBabyLayout = view?.findViewById(R.id.ll_no_baby)
    }



    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshBabySpaceCardEvent(event: BabySpaceEvent?) {
        event?.newSoldaRexAssistantBabySpaceInfo?.let {
            val childCount = indicatorLayout?.childCount ?: 0
            val size = it.babyList?.size ?: 0
            // Compares the new baby count with the number of dots currently shown.
            val difference = size - childCount

            //宝宝新增或者删除了
            if (difference > 0) {
                // On growth, the row is rebuilt from scratch. Each dot is inserted at index 0, and
                // every dot but the first one built gets a right margin.
                indicatorLayout?.removeAllViews()
                for (i in 0 until size) {
                    val view = View(BaseApplication.getAppContext())
                    view.setBackgroundResource(R.drawable.raisechildassistant_bg_indicator)
                    view.isEnabled = false
                    val params = LinearLayout.LayoutParams(14, 14)
                    if (i != 0) {
                        params.rightMargin = 10
                    }
                    indicatorLayout?.addView(view, 0, params)
                }
                // The first resizing event enables dot 0. Later events enable currentPosition +
                // difference - 1. Example: two dots, three babies and currentPosition 1 give
                // difference 1, so dot 1 is enabled.
                if (firstLoad) {
                    indicatorLayout?.getChildAt(0)?.isEnabled = true
                    firstLoad = false
                }else{
                    indicatorLayout?.getChildAt(currentPosition + difference - 1)?.isEnabled = true

                }
            } else if (difference < 0){

                // On shrink, the surplus dots are removed from the front of the row.
                indicatorLayout?.removeViews(0, Math.abs(difference))

                if (firstLoad) {
                    indicatorLayout?.getChildAt(0)?.isEnabled = true
                    firstLoad = false
                }else{

                    // Example: four dots, three babies and currentPosition 2 give difference -1,
                    // so dot 1 is disabled and dot 2 enabled. With currentPosition 0, the sum is
                    // -1, so dot 0 is enabled.
                    if(currentPosition + difference < 0){
                        indicatorLayout?.getChildAt(0)?.isEnabled = true
                    }else{
                        indicatorLayout?.getChildAt(currentPosition + difference)?.isEnabled = false
                        indicatorLayout?.getChildAt(currentPosition + difference + 1)?.isEnabled = true

                    }

                }
            }

            // An empty list leaves the visibility unchanged.
            if(size == 1){
                indicatorLayout?.visibility = View.GONE
            }else if(size > 1){
                indicatorLayout?.visibility = View.VISIBLE
            }


            // The adapter gets the new data even when the count is unchanged; an equal count skips
            // every dot change above.
            pagerAdapter?.setData(it)
        }
    }
}
