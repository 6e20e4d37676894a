/*
 * Hosts three hearing-health chart pages (daily, weekly, monthly) in a ViewPager2, with a
 * TabLayout whose titles come from a string-array resource. onCreate builds the fragment list,
 * hands it to WeeklyPagerAdapter, and links tabs to pages through TabLayoutMediator, which names
 * each tab by position. The selected tab is shown bold and the others normal. The mediator sets
 * the starting state and a tab listener switches it on each change, both through styleTabText.
 */
package com.baidu.duer.superapp.hearinghealth.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.hearinghealth.R
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/hearinghealth/HearingHealthWeeklyActivity")
class HearingHealthWeeklyActivity : CommonTitleActivity() {
    /**
     * These lazy lookups only work once setContentView has run, so they must not be used before
     * that call in onCreate.
     */
    val mViewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    val mTabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hearinghealth_activity_weekly)

        // Titles are read by page index, so the array needs at least as many entries as there are
        // fragments, or tabArray[position] throws.
        val tabArray = resources.getStringArray(R.array.hearinghealth_weekly_tabs)
        val fragments = ArrayList<Fragment>().apply {
            add(HearingHealthDailyFragment(HealthBarChartView.ChartType.DAILY))
            add(HearingHealthDailyFragment(HealthBarChartView.ChartType.WEEKLY))
            add(HearingHealthDailyFragment(HealthBarChartView.ChartType.MONTHLY))
        }

        tabArray.forEach { tab ->
            mTabLayout.addTab(mTabLayout.newTab().setText(tab))
        }

        // Set up the adapter for ViewPager2
        mViewPager.adapter = WeeklyPagerAdapter(this, fragments)

        // attach() builds one tab per adapter page and calls this lambda for each one; position 0
        // starts bold because ViewPager2 opens on the first page.
        TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
            tab.text = tabArray[position]
            // Initial selection style.
            if (position == 0) {
                styleTabText(tab, isBold = true)
            } else {
                styleTabText(tab, isBold = false)
            }
        }.attach()

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTabText(tab, isBold = true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTabText(tab, isBold = false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No-op
            }
        })
    }

    override fun getTitleName(): String {
        return getString(R.string.hearinghealth_weekly_page_title)
    }

    fun onTitleBarBackClick(view: View) {
        onBackPressed()
    }

    fun styleTabText(tab: TabLayout.Tab, isBold: Boolean) {
        // Characters up to ' ' (spaces and control characters) are trimmed from both ends, then
        // the style span covers the whole remaining text.
        val text = tab.text.toString().trim { it <= ' ' }
        val spannable = SpannableString(text)
        val style = if (isBold) Typeface.BOLD else Typeface.NORMAL
        spannable.setSpan(StyleSpan(style), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tab.text = spannable
    }

    inner class WeeklyPagerAdapter(
        fragmentActivity: FragmentActivity,
        val fragments: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int = fragments.size

        /**
         * Pages come from the prebuilt list, so page order is the order in which the fragments
         * were added in onCreate.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
