/*
 * Shows a settings card that has either one panel (activity or member) or two panels side by side,
 * and opens a web page when a panel is tapped. The bind methods store the URLs, fill the text
 * views and switch which container is visible. The remove methods turn a two-panel card back into
 * one panel by reading back the text already shown. The mode field records the current layout so
 * later calls know which path to take. Background images are downloaded on an IO coroutine and
 * applied on the main thread.
 */
package com.baidu.duer.superapp.business.settings.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.support.UserCenterStatistics
import app.util5.PrefsUtils

import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.core.BaseApplication
import com.bumptech.glide.Glide

import router.Router2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.InputStream
import java.net.URL

class MineCenterCardView : ConstraintLayout {
    companion object {
        const val TAG = "MineCenterCardView"
    }

    // 整体模式：单卡片、双卡片（活动+会员）
    enum class CARD_MODE {
        ACTIVITY, MEMBER, ALL
    }

    /**
     * Null while the card is hidden. Otherwise it is the mode given to the last bind call, and the
     * remove methods use it to decide whether to hide the card or collapse it to one panel.
     */
    var mode: CARD_MODE? = null
        private set


    lateinit var ivLink: ImageView
    lateinit var tvMainTitle1: TextView
    lateinit var tvSubTitle1: TextView
    lateinit var tvMainTitle2: TextView
    lateinit var tvSubTitle2: TextView
    lateinit var tvMainTitle3: TextView
    lateinit var tvSubTitle3: TextView
    lateinit var clSingle: ConstraintLayout
    lateinit var clAllFirst: ConstraintLayout
    lateinit var clAllSecond: ConstraintLayout
    lateinit var centerDivider: View
    lateinit var buttonLayout: LinearLayout
    lateinit var buttonTextView: TextView
    lateinit var tvIcon1: ImageView
    lateinit var ivLink2: ImageView

    /**
     * These fields are overwritten only when a bind call passes a non-null URL, so a URL set
     * earlier survives later binds until hideAndClear or a clear*Section method resets it.
     */
    var activityUrl: String? = null
    var memberUrl: String? = null

    /**
     * Both constructors run init, which inflates the layout and sets every lateinit view field
     * before any bind or remove call can use them.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    /**
     * Null or empty URLs are ignored. The callers pass type 0 for the activity page and 1 for the
     * member page.
     */
    fun openWebPage(url: String?, type: Int) {
        if (!TextUtils.isEmpty(url)) {
            val bundle = Bundle()
            bundle.putString("web_url", url)
            bundle.putInt("webview_type", type)
            Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
        }
    }

    // 移除活动卡片：单卡片时隐藏，双卡片时只保留会员卡片
    fun removeActivityCard() {
        // Hiding sets mode to null, so the ALL check below does not also run.
        if (mode == CARD_MODE.ACTIVITY) {
            hideAndClear()
        }
        if (mode == CARD_MODE.ALL) {
            clearActivitySection()
            // Section 3 holds the member panel text. The URLs are passed as null, so the stored
            // memberUrl is kept and the single panel still opens the member page.
            if (tvSubTitle3.visibility == VISIBLE) {
                bindSingleCard(
                    CARD_MODE.MEMBER, tvMainTitle3.text.toString(), tvSubTitle3.text.toString(),
                    null, null, null, null, null, null
                )
            } else {
                bindSingleCard(
                    CARD_MODE.MEMBER, tvMainTitle3.text.toString(), null,
                    null, null, null, null, null, null
                )
            }
        }
    }

    // 移除会员卡片：单卡片时隐藏，双卡片时只保留活动卡片
    fun removeMemberCard() {
        // Mirrors removeActivityCard, but keeps section 2, the activity panel, as the single card.
        if (mode == CARD_MODE.MEMBER) {
            hideAndClear()
        }
        if (mode == CARD_MODE.ALL) {
            clearMemberSection()
            if (tvSubTitle2.visibility == VISIBLE) {
                bindSingleCard(
                    CARD_MODE.ACTIVITY, tvMainTitle2.text.toString(), tvSubTitle2.text.toString(),
                    null, null, null, null, null, null
                )
            } else {
                bindSingleCard(
                    CARD_MODE.ACTIVITY, tvMainTitle2.text.toString(), null,
                    null, null, null, null, null, null
                )
            }
        }
    }

    /**
     * Inflates the layout into this view, then looks up the child views. It has to finish before
     * any other method touches the lateinit fields.
     */
    fun init() {
        val from = LayoutInflater.from(context)
        from.inflate(R.layout.settings_mine_center_card, this)

        ivLink = findViewById(R.id.ivLink)
        tvMainTitle1 = findViewById(R.id.tvMainTitle1)
        tvSubTitle1 = findViewById(R.id.tvSubTitle1)
        tvMainTitle2 = findViewById(R.id.tvMainTitle2)
        tvSubTitle2 = findViewById(R.id.tvSubTitle2)
        tvMainTitle3 = findViewById(R.id.tvMainTitle3)
        tvSubTitle3 = findViewById(R.id.tvSubTitle3)
        clSingle = findViewById(R.id.clSingle)
        clAllFirst = findViewById(R.id.clAllFirst)
        clAllSecond = findViewById(R.id.clAllSecond)
        centerDivider = findViewById(R.id.center_divider)
        buttonLayout = findViewById(R.id.memberButton)
        buttonTextView = findViewById(R.id.memberText)

        // This call also assigns tvIcon1 and ivLink2, which bindSingleCard later needs.
        refreshOldEntryVisibility()
    }

    open fun onReset() {
    }

    /**
     * Resets the mode and both URLs, and clears the single-panel and activity text. The section 3
     * member texts are not touched here.
     */
    fun hideAndClear() {
        this.visibility = View.GONE
        mode = null
        activityUrl = null
        memberUrl = null

        tvMainTitle1.text = null
        tvSubTitle1.text = null
        tvMainTitle2.text = null
        tvSubTitle2.text = null
    }
    fun clearActivitySection() {
        activityUrl = null
        tvMainTitle2.text = null
        tvSubTitle2.text = null
    }

    fun clearMemberSection() {
        memberUrl = null
        tvMainTitle3.text = null
        tvSubTitle3.text = null
    }


/**
用于刷新会员卡片样式
 */
    fun refreshOldEntryVisibility() {
        tvIcon1 = findViewById(R.id.tvIcon1)
        ivLink2=  findViewById(R.id.ivLink2)
        // The preference defaults to false, which shows the member button and hides ivLink2.
        val isShowOld = PrefsUtils.getDefaultPref(BaseApplication.getInstance(), "key_show_old_tab", false)
        if (isShowOld) {
            tvIcon1.setImageResource(R.drawable.activity_center_icon)
            buttonLayout.visibility = GONE
            ivLink2.visibility=VISIBLE

        } else {
            buttonLayout.visibility = VISIBLE
            ivLink2.visibility=GONE


        }
    }


    /**
     * Shows only the clSingle container. For example, bindSingleCard(MEMBER, "t", null, null, "u",
     * ...) stores memberUrl "u", keeps any earlier activityUrl, hides tvSubTitle1 and makes a tap
     * open "u" with type 1.
     */
    fun bindSingleCard(
        mode: CARD_MODE,
        mainTitle: String?,
        subTitle: String?,
        activityUrl: String?,
        memberUrl: String?,
        backgroundUrl: String?,
        buttonBackgroundUrl: String?,
        buttonText: String?,
        iconUrl: String?,

    ) {
        this.mode = mode

        activityUrl?.let {
            this.activityUrl = it
        }
        memberUrl?.let {
            this.memberUrl = it
        }

        this.visibility = VISIBLE
        clSingle.visibility = VISIBLE
        clAllFirst.visibility = GONE
        clAllSecond.visibility = GONE
        centerDivider.visibility = GONE

        // Only the main title is parsed as HTML. The subtitle is shown as plain text.
        tvMainTitle1.text = Html.fromHtml(mainTitle)
        tvSubTitle1.text = subTitle

        //按钮处理
        buttonTextView.text = buttonText
        // A null image URL leaves the existing background in place, because loadBackgroundImage
        // returns without changing anything.
        loadBackgroundImage(clSingle, backgroundUrl)
        loadBackgroundImage(buttonLayout, buttonBackgroundUrl)


        if (subTitle.isNullOrBlank())
            tvSubTitle1.visibility = GONE
        else
            tvSubTitle1.visibility = VISIBLE


        // The icon loads only into a live Activity context. Otherwise tvIcon1 keeps whatever image
        // it had.
        context.let { context ->
            if (!iconUrl.isNullOrEmpty() && context is Activity && !context.isDestroyed && !context.isFinishing) {
                Glide.with(context)
                    .load(iconUrl)
                    .into(tvIcon1)
            }
        }

        clSingle.setOnClickListener {
            // This compares the mode parameter captured at bind time. MEMBER and ALL both go to
            // the member branch.
            if (mode == CARD_MODE.ACTIVITY) {
                UserCenterStatistics.clickActivityCenter()
                openWebPage(this.activityUrl, 0)

            } else {
                UserCenterStatistics.clickVipCenter()
                openWebPage(this.memberUrl, 1)
            }
        }
    }

    /**
     * Each non-null URL fills its own section with mainTitle and subTitle. Section 2 is the
     * activity panel and section 3 is the member panel.
     */
    fun bindDualCards(
        mode: CARD_MODE,
        mainTitle: String?,
        subTitle: String?,
        activityUrl: String?,
        memberUrl: String?,
        changeFromSingle: Boolean?,
    ) {
        this.mode = mode

        activityUrl?.let {
            this.activityUrl = it
            tvMainTitle2.text = mainTitle
            tvSubTitle2.text = subTitle
            if (subTitle.isNullOrBlank())
                tvSubTitle2.visibility = GONE
            else
                tvSubTitle2.visibility = VISIBLE

            // When switching from a single member card to two panels with activityUrl set, the old
            // single title in tvMainTitle1 is copied into section 3. This keeps the member text
            // that was shown before alongside the new activity text.
            if (changeFromSingle == true) {
                tvMainTitle3.text = tvMainTitle1.text.toString()
                if (tvSubTitle1.visibility== VISIBLE){
                    tvSubTitle3.visibility= VISIBLE
                    tvSubTitle3.text = tvSubTitle1.text.toString()
                }else{
                    tvSubTitle3.visibility= GONE
                }
            }
        }
        memberUrl?.let {
            this.memberUrl = it
            tvMainTitle3.text = mainTitle
            tvSubTitle3.text = subTitle
            if (subTitle.isNullOrBlank())
                tvSubTitle3.visibility = GONE
            else
                tvSubTitle3.visibility = VISIBLE

            // This is the reverse case: the former single activity text moves into section 2 while
            // the member data fills section 3.
            if (changeFromSingle == true) {
                tvMainTitle2.text = tvMainTitle1.text.toString()
                if (tvSubTitle1.visibility== VISIBLE){
                    tvSubTitle2.visibility= VISIBLE
                    tvSubTitle2.text = tvSubTitle1.text.toString()
                }else{
                    tvSubTitle2.visibility= GONE
                }
            }
        }

        // Shows the two side-by-side containers and the divider, and hides the single-panel
        // container.
        this.visibility = VISIBLE
        clSingle.visibility = GONE
        clAllFirst.visibility = VISIBLE
        clAllSecond.visibility = VISIBLE
        centerDivider.visibility = VISIBLE

        // The listeners read this.activityUrl and this.memberUrl when tapped, not when bound, so a
        // later URL update takes effect without binding again.
        clAllFirst.setOnClickListener {
            openWebPage(this.activityUrl, 0)
            UserCenterStatistics.clickActivityCenter()
        }
        clAllSecond.setOnClickListener {
            openWebPage(this.memberUrl, 1)
            UserCenterStatistics.clickVipCenter()
        }
    }

    fun loadBackgroundImage(
        view: View?,
        url: String?,
    ) {
        if (view == null || url == null){
            return
        }
        // The URL is fetched and decoded into a Drawable off the main thread. Only the view
        // assignment is switched back to Main, because views must be changed on the UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val input = URL(url).content as InputStream
                val resDrawable = Drawable.createFromStream(
                   input,"src"
                )
                input.close()
                withContext(Dispatchers.Main){
                    view.background=resDrawable
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
