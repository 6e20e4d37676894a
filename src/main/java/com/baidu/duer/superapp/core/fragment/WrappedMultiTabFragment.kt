/*
 * Extends the multi-tab container with a custom tab strip and an optional bar fragment slot.
 * createTabNavigator's adapter builds one title view per page lazily and caches it by index,
 * choosing an image title or a text title with a hidden red dot from the page's ListInfo. A
 * cornerSign JSON in the page extras decides whether that dot starts visible and what a tab click
 * does beyond switching pages, including posting the action URL through reportActionUrl.
 * showBarFragment and removeBarFragment swap a child fragment into the bar_layout container of the
 * inherited root view and track it in barFragment.
 */
package com.baidu.duer.superapp.core.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.container.info.TabCornerSignInfo
import com.baidu.duer.superapp.core.event.ScrollEvent
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.FixedNavigator
import event.HomeTabSelectEvent
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import app.request.JsonRequest
import app.splash2.SplashStatistics
import util.DensityUtils
import java.util.HashMap

open class WrappedMultiTabFragment : MultiTabFragment() {

    /**
     * The fragment currently placed in bar_layout by showBarFragment; removeBarFragment clears it
     * only when that same fragment is removed.
     */
    var barFragment: Fragment? = null
        private set

    override fun createTabNavigator(): IPagerNavigator {
        val navigator = FixedNavigator(context)
        navigator.adapter = object: CommonNavigatorAdapter() {
            // Cache of built title views by tab index; a view is configured once and returned
            // as-is afterwards, so corner signs and click actions are read only on its first
            // build.
            private val titleViews = SparseArray<IPagerTitleView>()
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    mode = 1
                    lineHeight =
                        context.resources.getDimension(R.dimen.indicator_bottom_line_height)
                    // A radius of half the line height rounds the ends fully, e.g. a 4px line gets
                    // a 2px radius.
                    roundRadius =
                        context.resources.getDimension(R.dimen.indicator_bottom_line_height) / 2
                    setColors(Color.parseColor("#DD2C67F8"))
                }
                return indicator
            }

            override fun getCount(): Int {
                // Tab count equals the number of page infos, one title view per page.
                return mPageInfos.list.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Both title view kinds are Views, so the cached IPagerTitleView can be handled as
                // a View; an index not yet built yields null and triggers a build.
                var pagerTitleView = titleViews[index] as View?
                if (pagerTitleView == null) {
                    // Pages are expected to carry a ListInfo; the title, the image flag and the
                    // extras all come from it.
                    val data = mPageInfos.list[index].data as? ListInfo
                    if (data != null) {
                        val isImageIndicator = data is CommonListInfo && data.isImageIndicator
                        if (isImageIndicator) {
                            // The image title view has already run initViews in its init block, so
                            // only the two drawable ids are set here; they take effect at the next
                            // select or deselect callback.
                            CustomPagerImageTitleView(context).apply {
                                selectedImage = (data as CommonListInfo).onSelected
                                deselectedImage = data.onDeselected
                                titleViews.put(index, this)
                            }.also {
                                pagerTitleView = it
                            }
                        } else {
                            val paddingLeft =
                                if (index == 0) UIUtil.dip2px(context, 15.0) else 0
                            val paddingRight = UIUtil.dip2px(context, 6.0)
                            (CommonPagerTitleView(context).apply {
                                setContentView(R.layout.common_pager_tab_indicator_layout)
                                setPadding(paddingLeft, 0, paddingRight, 0)
                                val tv = findViewById<TextView>(R.id.title_text)
                                tv.text = data.title
                                val view = ImageView(context)
                                view.setImageResource(R.drawable.common_red_point)
                                // A 7dp by 7dp red dot pinned to the end edge, hidden until a
                                // corner sign asks for it; it uses the same tab_red_point id as
                                // the image title so the shared code below finds it in either
                                // view.
                                val lp = FrameLayout.LayoutParams(
                                    DensityUtils.dp2px(
                                        this@WrappedMultiTabFragment.context,
                                        7f
                                    ),
                                    DensityUtils.dp2px(
                                        this@WrappedMultiTabFragment.context,
                                        7f
                                    )
                                )
                                lp.gravity = Gravity.END
                                addView(view, lp)
                                view.id = R.id.tab_red_point
                                view.visibility = View.GONE
                                setOnPagerTitleChangeListener(object :
                                    CommonPagerTitleView.OnPagerTitleChangeListener {
                                    override fun onEnter(
                                        index: Int,
                                        totalCount: Int,
                                        leavePercent: Float,
                                        leftToRight: Boolean
                                    ) {
                                    }

                                    // Colour is the same in both states; only size (16sp vs 18sp)
                                    // and weight mark the selection.
                                    override fun onDeselected(index: Int, totalCount: Int) {
                                        tv.setTextColor(Color.parseColor("#191D25"))
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                                        tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                    }

                                    // Selecting a tab clears its red dot and posts
                                    // HomeTabSelectEvent(0) for the first tab and
                                    // HomeTabSelectEvent(1) for any other, e.g. index 3 posts 1.
                                    override fun onSelected(index: Int, totalCount: Int) {
                                        tv.setTextColor(Color.parseColor("#191D25"))
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                                        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                        if (view.visibility == View.VISIBLE) {
                                            view.visibility = View.GONE
                                        }

                                        if (index == 0) {
                                            EventBus.getDefault().post(HomeTabSelectEvent(0))
                                        } else {
                                            EventBus.getDefault().post(HomeTabSelectEvent(1))
                                        }
                                    }

                                    override fun onLeave(
                                        index: Int,
                                        totalCount: Int,
                                        leavePercent: Float,
                                        leftToRight: Boolean
                                    ) {
                                    }
                                })
                                // The indicator line spans these content bounds, not the whole
                                // view: left moves in by the first-tab padding and right is pulled
                                // in by 11dp, e.g. a first tab from 0 to 200px at density 2 gives
                                // 30px to 178px.
                                contentPositionDataProvider = object :
                                    CommonPagerTitleView.ContentPositionDataProvider {
                                    override fun getContentLeft(): Int {
                                        return left + paddingLeft
                                    }

                                    override fun getContentTop(): Int {
                                        return top
                                    }

                                    override fun getContentRight(): Int {
                                        return right - UIUtil.dip2px(context, 11.0)
                                    }

                                    override fun getContentBottom(): Int {
                                        return bottom
                                    }

                                }
                            }).also { pagerTitleView = it }

                            titleViews.put(index, pagerTitleView as IPagerTitleView)
                        }

                        // Stays null unless a corner sign supplies one; the click listener below
                        // captures it, so its action repeats on every click of this tab.
                        var actionInfo: TabCornerSignInfo.ActionInfo? = null

                        // the corner sign decides whether the red point shows and what a click does
                        if (data is CommonListInfo &&
                            !TextUtils.isEmpty(data.mExtra["cornerSign"])) {
                            // fastjson maps the cornerSign string onto TabCornerSignInfo; the dot
                            // is shown only for render type CLICKREMINDER, and a null renderInfo
                            // or type hides it.
                            val cornerSignInfo = JSON.parseObject(
                                data.mExtra["cornerSign"],
                                TabCornerSignInfo::class.java
                            )
                            val tt = cornerSignInfo.renderInfo
                            if (TextUtils.equals(tt?.type, "CLICKREMINDER")) {
                                pagerTitleView?.findViewById<ImageView>(R.id.tab_red_point)?.visibility =
                                    View.VISIBLE
                            } else {
                                pagerTitleView?.findViewById<ImageView>(R.id.tab_red_point)?.visibility =
                                    View.GONE
                            }
                            actionInfo = cornerSignInfo.actionInfo
                        }

                        pagerTitleView?.setOnClickListener {
                            // Clicking the current tab posts ScrollEvent(1) instead of switching;
                            // any other tab is scrolled to with animation and a statistics event
                            // records its title, or an empty string when it is null.
                            if (mViewPager.currentItem == index) {
                                EventBus.getDefault().post(ScrollEvent(1))
                            } else {
                                mViewPager.setCurrentItem(index, true)
                                val params = HashMap<String, String>()
                                params["title"] = data.title ?: ""
                                StatisticsUtil.onEvent("c0001300011", params)
                            }
                            // Runs after the page handling on every click: BOTHTTP posts the
                            // action URL and hides the dot, APPHIDE only hides it, and any other
                            // or missing type does nothing more.
                            when (actionInfo?.type) {
                                "BOTHTTP" -> {
                                    this@WrappedMultiTabFragment.reportActionUrl(actionInfo?.url)
                                    it.findViewById<ImageView>(R.id.tab_red_point).visibility =
                                        View.GONE
                                }
                                "APPHIDE" -> {
                                    it.findViewById<ImageView>(R.id.tab_red_point).visibility =
                                        View.GONE
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
                return pagerTitleView as IPagerTitleView
            }

        }
        return navigator
    }

    class CustomPagerTextTitleView(context: Context) :
        SimplePagerTitleView(context), IMeasurablePagerTitleView {
        /**
         * Sizes are in dip and applied only when positive, so a zero leaves the text size as it
         * stands.
         */
        var normalSize = 0
        var selectedSize = 0

        var normalColor: ColorStateList? = null

        override fun onDeselected(index: Int, totalCount: Int) {
            // A custom normalColor overrides the base class's mNormalColor when set.
            normalColor?.let { setTextColor(it) } ?: kotlin.run { setTextColor(mNormalColor) }
            if (normalSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize.toFloat())
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        override fun onSelected(index: Int, totalCount: Int) {
            setTextColor(mSelectedColor)
            if (selectedSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedSize.toFloat())
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        fun resetState() {

        }
    }

    class CustomPagerImageTitleView(
        context: Context
    ) : FrameLayout(context, null), IMeasurablePagerTitleView {
        /**
         * Both views are created in initViews, which the init block calls during construction, so
         * they exist before any callback.
         */
        lateinit var mImg: ImageView
        lateinit var mRedPoint: ImageView

        /**
         * Applied on both sides and reused by getContentLeft and getContentRight, so the indicator
         * spans only the padded image area.
         */
        private var horizontalPadding = 0

        var selectedImage = 0
        var deselectedImage = 0

        override fun onSelected(index: Int, totalCount: Int) {
            mImg.setImageResource(selectedImage)
            if (mRedPoint.visibility == View.VISIBLE) {
                mRedPoint.visibility = View.GONE
            }
        }

        fun initViews(context: Context) {
            val lp2 = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(getContext(), 18f)
            )
            // The image is 18dp tall, as wide as its drawable needs and aligned to the bottom of
            // the 26dp-high tab set in onMeasure.
            lp2.gravity = Gravity.BOTTOM
            mImg = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            addView(mImg, lp2)
            horizontalPadding = UIUtil.dip2px(context, 10.0)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)

            mRedPoint = ImageView(context)
            mRedPoint.setImageResource(R.drawable.common_red_point)
            val lp = FrameLayout.LayoutParams(
                DensityUtils.dp2px(
                    getContext(),
                    7f
                ), DensityUtils.dp2px(
                    getContext(),
                    7f
                )
            )
            lp.gravity = Gravity.END
            addView(mRedPoint, lp)
            mRedPoint.visibility = View.GONE
            // Shares tab_red_point with the text title's dot for the corner-sign lookup.
            mRedPoint.id = R.id.tab_red_point
        }

        fun resetState() {

        }

        override fun onDeselected(index: Int, totalCount: Int) {
            mImg.setImageResource(deselectedImage)
        }

        override fun onEnter(
            index: Int,
            totalCount: Int,
            enterPercent: Float,
            leftToRight: Boolean
        ) {
        }

        override fun onLeave(
            index: Int,
            totalCount: Int,
            leavePercent: Float,
            leftToRight: Boolean
        ) {
        }

        override fun getContentLeft(): Int {
            return left + horizontalPadding
        }

        override fun getContentTop(): Int {
            return top
        }

        override fun getContentRight(): Int {
            return right - horizontalPadding
        }

        override fun getContentBottom(): Int {
            return bottom
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // A set selected image forces a fixed 70dp by 26dp box; without one the measured width
            // stays and only the height becomes 26dp.
            if (selectedImage > 0) {
                setMeasuredDimension(
                    DensityUtils.dp2px(getContext(), 70f),
                    DensityUtils.dp2px(getContext(), 26f)
                )
            } else {
                setMeasuredDimension(
                    measuredWidth,
                    DensityUtils.dp2px(getContext(), 26f)
                )
            }
        }

        /**
         * Placed after the property declarations so their initializers run first; before them,
         * horizontalPadding = 0 would overwrite the 10dp set by initViews.
         */
        init {
            initViews(context)
        }
    }

    /**
     * Shows bar_layout, replaces its content with the given fragment in the child manager and
     * records it; commit only schedules the transaction.
     */
    fun showBarFragment(fragment: Fragment) {
        getChildFragmentManager().run {
            beginTransaction().run {
                mRoot.findViewById<View>(R.id.bar_layout).visibility = View.VISIBLE
                replace(R.id.bar_layout, fragment)
                barFragment = fragment
                commit()
            }
        }
    }

    fun createTextColorStateList(
        normal: Int,
        pressed: Int,
        focused: Int,
        unable: Int
    ): ColorStateList {
        // Entries pair by position and the first matching state set wins, so order matters:
        // pressed+enabled gives pressed, enabled+focused gives focused, enabled alone gives
        // normal, focused while disabled gives focused, a disabled view in a focused window gives
        // unable, and the empty set catches everything else as normal.
        val colors = intArrayOf(pressed, focused, normal, focused, unable, normal)
        val states =
            arrayOf<IntArray?>(
                intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_window_focused),
                intArrayOf()
            )
        return ColorStateList(states, colors)
    }

    fun removeBarFragment(fragment: Fragment) {
        // Removes the fragment and forgets it only if it is the tracked bar fragment; bar_layout
        // is hidden either way.
        getChildFragmentManager().beginTransaction().run {
            remove(fragment)
            commit()
            if (fragment == barFragment) {
                barFragment = null
            }
        }
        mRoot.findViewById<View>(R.id.bar_layout).visibility = View.GONE
    }

    // posts the action url as a JSON body
    private fun reportActionUrl(actionUrl: String?) {
        if (actionUrl == null) {
            return
        }
        // Both callbacks are empty, so neither success nor failure of the request is acted on.
        val jsonRequest = JsonRequest(
            String::class.java,
            "/xiaoduapp/v1/http",
            object: ResponseCallback2<String> {
                override fun onFail(code: Int, e: Throwable) {
                }

                override fun onSuccess(response: Response2<String>) {
                }
            })
        jsonRequest.addHeader("Content-Type", "application/json; charset=UTF-8")
        jsonRequest.setPost(true)
        // If building the JSON throws, the exception is dropped and the request is still executed.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("url", actionUrl)
            jsonRequest.setBody(jsonObject.toString())
        } catch (e: JSONException) {
        }
        HttpClient.getInstance().execute(jsonRequest)
    }

    /**
     * The layout must contain bar_layout, which showBarFragment and removeBarFragment look up in
     * the inherited root view.
     */
    override fun getLayoutResId(): Int {
        return R.layout.common_wrapped_multi_tab_container_layout
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Tracked on every resume, not just the first.
        SplashStatistics.trackUrl("evnonex://app_splash/SpeedSplashHome")
    }
}
