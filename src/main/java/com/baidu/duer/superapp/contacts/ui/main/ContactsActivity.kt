/*
 * Shows a two-tab screen, with a contacts list and call records, in a ViewPager linked to a
 * MagicIndicator tab strip, and receives the choices made in the add dialog through its
 * DialerCallback methods. onCreate builds the views and the pager first, then uses the intent
 * extras to either open AddContactActivity at once, select tab 0 and run a one-time bind hint, or
 * restore the tab index saved in preferences. The pager listener writes that same preference key,
 * and selecting index 1 loads call records once the database reports ready. The call-URL callbacks
 * start audio-only RTC calls.
 */
package com.baidu.duer.superapp.contacts.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.activity.AddContactActivity
import com.baidu.duer.superapp.contacts.ui.contact.ContactsFragment
import com.baidu.duer.superapp.contacts.ui.records.RecordsFragment
import com.baidu.duer.superapp.contacts.unicom.UnicomPhoneBindingHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.obvovik.open.call.RtcCallMode

import app.call.CallStatusListener
import app.call.CallUrlListener
import app.call.DialerCallback
import app.call.VoiceCallListener

import app.util3.DbState
import app.rtc.RtcCallHelper
import app.util5.DensityUtils2
import app.util5.PrefsUtils

import net.lucode.hackware.magicindicator.ViewPagerHelper
import router.Router2
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import pushapi.CallSwitchService

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

/**
 * Registers the screen under this router path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/contacts/ContactsActivity")
class ContactsActivity:DialogActivity(),View.OnClickListener,VoiceCallListener,CallStatusListener,DialerCallback,CallUrlListener{
    companion object{
        /**
         * Intent key for the caller's origin; onCreate reads it with default 5, and onPlayStop
         * passes it on to AddContactActivity.
         */
        const val EXTRA_FROM = "from"
        /**
         * When this boolean extra is true, onCreate selects tab 0 and runs handleFirstUnicomBind
         * instead of restoring the saved tab.
         */
        const val EXTRA_CELEBRATE_UNICOM_SUCCESS = "is_celebrate_unicom_success"
    }

    /**
     * Reached from the add dialog's create-contact option; it opens the same route as onPlayPause,
     * but with type 2 instead of 1.
     */
    override fun onPlayStart(){
        val b = Bundle()
        b.putInt("type",2)
        Router2.getInstance()
                .build("/contacts/ContactsAddContactActivity")
                .withExtras(b)
                .navigate()


        TraceStatistics.reportTrace("")
    }

    /**
     * Reached from the add dialog's add-device option; it uses the same route as onPlayStart with
     * type 1.
     */
    override fun onPlayPause(){
        val b = Bundle()
        b.putInt("type",1)
        Router2.getInstance()
            .build("/contacts/ContactsAddContactActivity")
            .withExtras(b)
            .navigate()

        TraceStatistics.reportTrace("")
    }

    /**
     * onCreate assigns fromType before it can call this, so the forwarded origin is the intent's
     * value and not the field default; request code 3 tags the result.
     */
    override fun onPlayStop(){
        val intent = Intent(this, AddContactActivity::class.java)
        intent.putExtra(EXTRA_FROM, fromType)
        startActivityForResult(intent,3)
    }

    /**
     * Reopens the add bottom sheet.
     */
    override fun onVoiceCallEnd(){
        showAddDialog()
    }

    override fun onSpeechCanceled(){
        showDialDialog()
    }


    private lateinit var titleBarView: View
    private lateinit var backView: View
    private lateinit var settingsView: View
    private lateinit var addView: View
    private lateinit var indicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    private lateinit var pushBarLayout: ViewGroup
    private lateinit var ivBackground:ImageView
    /**
     * Assigned in setupPager during initView, so initView must run before onCreate reads
     * pagerAdapter.count.
     */
    private lateinit var pagerAdapter: ContactsPagerAdapter
    /**
     * Matches the default used when reading EXTRA_FROM, so a missing extra and an untouched field
     * agree.
     */
    private var fromType: Int = 5

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_contacts_activity)
        initView()
        fromType = intent.getIntExtra(EXTRA_FROM, 5)
        // Callers with these origins go straight to adding a contact
        if (fromType == 4 || fromType == 3) {
            onPlayStop()
        }
        if (intent.getBooleanExtra(EXTRA_CELEBRATE_UNICOM_SUCCESS, false)) {
            viewPager.currentItem = 0
            handleFirstUnicomBind()
        }else {
            // Index written by the pager listener whenever a tab is selected; 0 is used if it was
            // never saved.
            val lastPagerIndex = PrefsUtils.getDefaultPref(this, "last_contacts_pager_position", 0)
            // Bounds check against the two pages: a stored 1 is restored, while a stored 2 or more
            // is ignored and the pager stays on the tab 0 that setupPager selected.
            if (pagerAdapter.count > lastPagerIndex) {
                viewPager.currentItem = lastPagerIndex
                // Restoring to the records tab also loads call records, as selecting it would.
                if (lastPagerIndex == 1) {
                    refreshCallRecords()
                }
            }
        }
        StatisticsUtil.reportEvent("")
        TraceStatistics.reportTrace("")
    }

    private fun handleFirstUnicomBind() {
        val appContext = BaseApplication.getAppContext()
        // One-time flag that defaults to true; it is cleared before the hint is shown, so the hint
        // runs at most once while the preference persists.
        if (PrefsUtils.getDefaultPref(appContext, "key_first_unicom_bind_success", true)) {
            PrefsUtils.putDefaultPref(appContext, "key_first_unicom_bind_success", false)
            // Also marks the first-open flag as done.
            PrefsUtils.putDefaultPref(BaseApplication.getAppContext(), "key_first_open_contacts", false)
            val phoneNumber = intent.getStringExtra("phoneNumber")
            // Both flags are already cleared here, so a missing or empty phoneNumber still uses up
            // the one-time hint.
            if (!phoneNumber.isNullOrEmpty()) {
                UnicomPhoneBindingHelper.getInstance().showOneKeyHintDialog(true, this, phoneNumber)
            }
        }
    }

    private fun refreshCallRecords() {
        // When the database is not ready, nothing is loaded and nothing is retried here; the next
        // restore or selection of tab 1 tries again.
        if (DbState.isReady()) {
            ContactsHelper.loadCallRecords()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the ContactsHelper cache when this screen goes away.
        ContactsHelper.clearCache()
    }

    override fun onResume() {
        super.onResume()
        HomeStatistics.reportContactsDisplayed()
        // The service lookup can yield null, and then the push bar keeps the GONE state set in
        // initView.
        val pushBar: CallSwitchService? = Skeleton.getInstance()
                .generateServiceInstance(CallSwitchService::class.java)
        pushBar?.updatePermissionBar(pushBarLayout, "_Contact")
    }

    private fun initView() {
        titleBarView = findViewById(R.id.titlebar)
        backView = findViewById(R.id.back)
        settingsView = findViewById(R.id.settings)
        addView = findViewById(R.id.add)
        indicator = findViewById(R.id.indicator)
        viewPager = findViewById(R.id.viewpager)
        pushBarLayout = findViewById(R.id.push_bar_layout)
        ivBackground = findViewById(R.id.iv_background)

        // Push the title bar below the status bar
        if (titleBarView.layoutParams is ViewGroup.MarginLayoutParams) {
            val titlebarLayoutParams = titleBarView.layoutParams as ViewGroup.MarginLayoutParams
            titlebarLayoutParams.topMargin = DensityUtils2.getStatusBarHeight(this)
            titleBarView.requestLayout()
        }
        // Starts hidden; onResume passes the layout to the push service, which may update it.
        pushBarLayout.visibility = View.GONE
        backView.setOnClickListener(this)
        settingsView.setOnClickListener(this)
        addView.setOnClickListener(this)
        setupPager();
    }

    private fun setupPager() {
        // The order matters: index 0 is contacts and index 1 is records, and the checks for 1
        // elsewhere rely on that.
        val fragments = listOf(ContactsFragment.newInstance(),RecordsFragment.newInstance())
        val titles = listOf(getString(R.string.contacts_main_contacts_tab),getString(R.string.contacts_main_call_tab))
        pagerAdapter = ContactsPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(fragments[0],titles[0])
        pagerAdapter.addFragment(fragments[1],titles[1])
        viewPager.adapter = pagerAdapter
        // The navigator is built from the same titles list, so the tab count always matches the
        // pager page count.
        indicator.navigator = initCommonNavigator(titles)
        // Binds the two so the indicator follows pager scrolls and page changes.
        ViewPagerHelper.bind(indicator, viewPager)
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(v: Int, v1: Float, i1: Int) {
            }

            override fun onPageSelected(pos: Int) {
                // Remember the tab so it is restored on the next launch
                PrefsUtils.putDefaultPref(this@ContactsActivity, "last_contacts_pager_position", pos)
                if (pos == 1) {
                    refreshCallRecords()
                }
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
    }

    private fun initCommonNavigator(titles: List<String>): IPagerNavigator {
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, titles keep their own padded width rather than splitting the
        // strip's width evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.roundRadius = DensityUtils2.dpToPx(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils2.dpToPx(context, 35f).toFloat()
                indicator.lineHeight = DensityUtils2.dpToPx(context, 3f).toFloat()
                indicator.setColors(Color.parseColor("#3C77FC"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Selected tab title is shown in bold
                val simplePagerTitleView = object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(null, Typeface.NORMAL)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(null, Typeface.BOLD)
                    }
                }
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
                // Normal and selected colors are both white, so the typeface switch in the
                // overrides above is the only visual difference between tabs.
                simplePagerTitleView.setNormalColor(Color.WHITE)
                simplePagerTitleView.setSelectedColor(Color.WHITE)
                // A title tap changes the page through the pager, so onPageSelected still saves
                // the position and refreshes records.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                val padding = DensityUtils2.dpToPx(context, 20f)
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                // Wraps the title in a badge container; with auto-cancel on, a badge is removed
                // when its tab gets selected.
                val badgeView = BadgePagerTitleView(context)
                badgeView.innerPagerTitleView = simplePagerTitleView
                badgeView.isAutoCancelBadge = true
                return badgeView
            }
        }
        return commonNavigator
    }

    /**
     * Matches the clicked view by identity against the three views stored in initView; any other
     * view is ignored.
     */
    override fun onClick(v: View?) {
        if (v == backView) {
            finish()
        } else if (v == settingsView) {
            Router2.getInstance()
                    .build("/contacts/ContactsSettingsActivity")
                    .navigate()
        } else if (v == addView) {
            showAddDialog()
            TraceStatistics.reportTraceWithFrom("0002","contact")
        }
    }

    private fun showAddDialog() {
        ContactsAddDialogFragment.newInstance().show(supportFragmentManager, "add")
    }

    private fun showDialDialog() {
        ContactsDialDialogFragment.newInstance().show(supportFragmentManager, "dial")
    }

    /**
     * A transparent status bar, together with isFitsSystemWindows returning false, lets content
     * draw under the status bar; this is why initView adds the status-bar height as the title
     * bar's top margin.
     */
    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * Swaps the header background drawable; it is public so code outside this class can call it.
     */
    fun setBackgroundImage(){
        ivBackground.setImageResource(R.drawable.contacts_list_top_bg_2)
    }

    /**
     * Starts an audio-only RTC call to the URL, with 4 as the invoke argument and the same tag as
     * onCallUrlClosed.
     */
    override fun onCallUrlOpened(callUrl: String) {
        RtcCallHelper.call(
                RtcInvokeInfo(
                        callUrl,
                        RtcCallMode.CallMode_AudioOnly,
                        4), "CallFromContactList")
    }

    /**
     * Same call setup as onCallUrlOpened, except the invoke argument is 3.
     */
    override fun onCallUrlClosed(callUrl: String) {
       RtcCallHelper.call(
                RtcInvokeInfo(
                        callUrl,
                        RtcCallMode.CallMode_AudioOnly,
                        3), "CallFromContactList")
    }
}
