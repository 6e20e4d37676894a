/*
 * Builds a feed card with a guidance block (title, subtitle, optional figure background and
 * call-to-action button), a row of three resource items, and a list of hint texts. onCreateView
 * looks up every child view once through bindViews, so the lateinit fields exist before onBindView
 * casts the item data, stores it in cardInfo and fills each region. Each click handler acts on its
 * URL, by routing it or by tracking it for play, and then passes a non-null URL to reportClick.
 * reportClick and onFirstViewAttachedToWindow both read cardInfo to send click and display
 * statistics, so they send nothing until a bind has happened.
 */
package com.baidu.duer.superapp.feed.card.creator

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio2.ClickTracker
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.statistics.CardStatistics
import com.baidu.duer.superapp.core.utils.CountFormatter
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.card.entity.VipButtonCardInfo
import com.bumptech.glide.Glide
import router.UrlRouter

class VipButtonCardCreator : CompactCardCreator() {

    /**
     * Holds the data from the latest onBindView; while it is null, reportClick and the display
     * report return without sending anything.
     */
    @JvmField
    var cardInfo: VipButtonCardInfo? = null

    companion object {
        private const val TYPE_ID = 5324
    }

    lateinit var rootView: View
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var buttonFrame: View
    lateinit var buttonText: TextView
    lateinit var buttonIcon: ImageView
    lateinit var bodyLayout: ConstraintLayout
    lateinit var figureView: ImageView
    lateinit var hintLayout: LinearLayout
    lateinit var firstResourceItem: View
    lateinit var secondResourceItem: View
    lateinit var thirdResourceItem: View
    /**
     * The body layout's own background, captured in bindViews so loadBackground can put it back
     * after a figure image has replaced it.
     */
    private var bodyBackground: Drawable? = null

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return 11
    }

    override fun layout(): Int {
        return R.layout.feed_vip_button_card
    }

    override fun onCreateView(itemView: View) {
        bindViews(itemView)
    }

    /**
     * The play URL goes to ClickTracker as it is, but a click statistic is sent only when that URL
     * is non-null.
     */
    private fun onPlayClick(itemAlbumInfo: VipButtonCardInfo.ResourceMetaDataStructure, pos: VipButtonCardCreator, v: View) {
        ClickTracker.instance().track(itemAlbumInfo.playUrl, true, true)
        itemAlbumInfo.playUrl?.apply {
            pos.reportClick(this)
        }
    }

    private fun onDetailClick(itemAlbumInfo: VipButtonCardInfo.ResourceMetaDataStructure, pos: VipButtonCardCreator, v: View) {
        UrlRouter.getInstance().open(itemAlbumInfo.detailUrl)
        itemAlbumInfo.detailUrl?.apply {
            pos.reportClick(this)
        }
    }

    private fun onGuidanceButtonClick(guidanceEntity: VipButtonCardInfo.GuidanceEntity, pos: VipButtonCardCreator, v: View) {
        UrlRouter.getInstance().open(guidanceEntity.entityMeta?.button?.clickUrl)
        guidanceEntity.entityMeta?.button?.clickUrl?.apply {
            pos.reportClick(this)
        }
    }

    /**
     * Unlike the other handlers, a null clickUrl here means nothing is opened and nothing is
     * reported.
     */
    private fun onGuidanceClick(guidanceEntity: VipButtonCardInfo.GuidanceEntity, pos: VipButtonCardCreator, v: View) {
        guidanceEntity.clickUrl?.let {
            UrlRouter.getInstance().open(it)
            pos.reportClick(it)
        }
    }

    private fun onHintClick(hint: VipButtonCardInfo.Hint, pos: VipButtonCardCreator, v: View) {
        UrlRouter.getInstance().open(hint.clickUrl)
        hint.clickUrl?.apply {
            pos.reportClick(this)
        }
    }

    /**
     * Every sub-view is set in both branches of its check, hidden or cleared when data is missing,
     * so a recycled item does not keep the previous item's count, icon or tag; a null item returns
     * early and leaves the views as they were.
     */
    fun bindResourceItem(position: Int, item: View, itemAlbumInfo: VipButtonCardInfo.ResourceMetaDataStructure?) {
        if (itemAlbumInfo == null) {
            return
        }
        val title: TextView = item.findViewById(R.id.title)
        val playCountText: TextView = item.findViewById(R.id.play_count_text)
        val playCountView: LinearLayout = item.findViewById(R.id.play_count_view)
        val playButton: ImageView = item.findViewById(R.id.play_button)
        val cardTag: ImageView = item.findViewById(R.id.card_tag)
        val image: ImageView = item.findViewById(R.id.image)

        title.text = itemAlbumInfo.title
        // For example, a null or "" count hides the whole count row; any other string is shown
        // after CountFormatter formats it.
        if (itemAlbumInfo.playCount.isNullOrEmpty()) {
            playCountView.visibility = View.GONE
        } else {
            playCountText.text = CountFormatter.formatString(itemAlbumInfo.playCount)
            playCountView.visibility = View.VISIBLE
        }
        val iconSrc = itemAlbumInfo.icon?.src
        if (iconSrc.isNullOrEmpty()) {
            // Clearing cancels any pending Glide load into this view and empties it, so a stale
            // icon from an earlier bind cannot show up later.
            Glide.with(context).clear(image)
        } else {
            Glide.with(context)
                .load(iconSrc)
                .into(image)
        }
        val tagSrc = itemAlbumInfo.tag
        if (tagSrc.isNullOrEmpty()) {
            Glide.with(context).clear(cardTag)
        } else {
            Glide.with(context)
                .load(tagSrc)
                .into(cardTag)
        }
        // The whole item opens the detail page; a tap on the play button reaches that button's own
        // listener instead.
        item.setOnClickListener {
            onDetailClick(itemAlbumInfo, this, it)
        }
        if (itemAlbumInfo.playUrl.isNullOrEmpty()) {
            playButton.visibility = View.GONE
        } else {
            playButton.visibility = View.VISIBLE
            playButton.setOnClickListener {
                onPlayClick(itemAlbumInfo, this, it)
            }
        }
    }

    /**
     * Sends the card id, template name, clicked URL, position in the response and token; it
     * silently does nothing if no card is bound or the bound card has no cardItem.
     */
    fun reportClick(clickUrl: String) {
        val data = cardInfo ?: return

        val cardItem = data.cardItem ?: return
        CardStatistics.reportClickedCard(
            data.cardId,
            cardItem.templateName,
            clickUrl,
            data.positionInResponse,
            data.token
        )
    }

    /**
     * bodyLayout is looked up from item and the rest from rootView, which is the same view; this
     * must run before any bind or load method touches these fields.
     */
    fun bindViews(item: View) {
        rootView = item
        bodyLayout = item.findViewById(R.id.cl_body)
        bodyBackground = bodyLayout.background
        figureView = rootView.findViewById(R.id.iv_figure)
        titleView = rootView.findViewById(R.id.tv_title)
        subtitleView = rootView.findViewById(R.id.tv_subtitle)
        buttonFrame = rootView.findViewById(R.id.frame_button)
        buttonText = rootView.findViewById(R.id.tv_button)
        buttonIcon = rootView.findViewById(R.id.iv_button)
        firstResourceItem = rootView.findViewById(R.id.feed_vip_button_item_0)
        secondResourceItem = rootView.findViewById(R.id.feed_vip_button_item_1)
        thirdResourceItem = rootView.findViewById(R.id.feed_vip_button_item_2)
        hintLayout = rootView.findViewById(R.id.ll_hint)
    }

    /**
     * A blank value (null, "" or only spaces) clears the figure and restores the saved background;
     * a real URL loads the figure and removes the body background, so cards with and without an
     * image can share a recycled view.
     */
    fun loadBackground(src: String?) {
        if (src.isNullOrBlank()) {
            Glide.with(context).clear(figureView)
            bodyLayout.background = bodyBackground
            return
        }
        Glide.with(context).load(src).into(figureView)
        bodyLayout.setBackgroundResource(0)
    }

    /**
     * Falls back to the bundled guidance drawable when no image URL is given, so the icon is
     * always set on each bind.
     */
    fun loadButtonImage(src: String?) {
        if (src.isNullOrBlank()) {
            Glide.with(context).load(R.drawable.btn_guidance_common).into(buttonIcon)
        } else {
            Glide.with(context).load(src).into(buttonIcon)
        }
    }

    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)

        // A null commonItemInfo or data of another type makes this cast throw.
        val p = commonItemInfo?.itemData as VipButtonCardInfo
        cardInfo = p

        val guidanceEntity = p.cardItem?.mainEntity
        titleView.text = guidanceEntity?.title
        subtitleView.text = guidanceEntity?.subtitle
        loadBackground(guidanceEntity?.background?.imageData?.src)

        val button = guidanceEntity?.entityMeta?.button
        // The button is hidden when there is no guidance entity or the entity has no button.
        if (guidanceEntity == null || button == null) {
            buttonFrame.visibility = View.GONE
        } else {
            buttonText.text = button.text
            // A null color keeps whatever text color an earlier bind left; a string that
            // Color.parseColor cannot parse throws.
            button.color?.let {
                buttonText.setTextColor(Color.parseColor(it))
            }
            // 加载按钮图片
            loadButtonImage(button.image)

            // The click listener sits on the button text, not on buttonFrame.
            buttonText.setOnClickListener {
                onGuidanceButtonClick(guidanceEntity, this, it)
            }
            buttonFrame.visibility = View.VISIBLE
        }
        if (guidanceEntity != null) {
            rootView.setOnClickListener {
                onGuidanceClick(guidanceEntity, this, it)
            }
        }

        // The three slots are shown only when the list has exactly three entries; a null list
        // counts as 0, and for example 2 or 4 entries hide all three slots.
        var validItemCount = 0
        guidanceEntity?.entityMeta?.resourceItems?.let {
            validItemCount = it.size
        }
        if (validItemCount != 3) {
            firstResourceItem.visibility = View.GONE
            secondResourceItem.visibility = View.GONE
            thirdResourceItem.visibility = View.GONE
        } else {
            bindResourceItem(0, firstResourceItem, guidanceEntity?.entityMeta?.resourceItems?.get(0))
            bindResourceItem(1, secondResourceItem, guidanceEntity?.entityMeta?.resourceItems?.get(1))
            bindResourceItem(2, thirdResourceItem, guidanceEntity?.entityMeta?.resourceItems?.get(2))

            firstResourceItem.visibility = View.VISIBLE
            secondResourceItem.visibility = View.VISIBLE
            thirdResourceItem.visibility = View.VISIBLE
        }
        // hint

        val hints = guidanceEntity?.entityMeta?.hints
        // Cleared before adding so that rebinding a recycled view does not keep or add the hint
        // TextViews a second time.
        hintLayout.removeAllViews()
        // Each non-null hint becomes a 13sp TextView; an empty color string is skipped before
        // parsing, and a click listener is attached only when the hint has a non-empty clickUrl.
        if (hints != null && hints.isNotEmpty()) {
            for (hint in hints.filterNotNull()) {
                val view = TextView(context).apply {
                    text = hint.text
                    hint.color?.let { color ->
                        if (color.isNotEmpty()) {
                            setTextColor(Color.parseColor(color))
                        }
                    }
                    textSize = 13f
                    includeFontPadding = false
                    if (hint.clickUrl?.isNotEmpty() == true) {
                        setOnClickListener { v -> onHintClick(hint, this@VipButtonCardCreator, v) }
                    }
                }
                hintLayout.addView(view)
            }

        }
    }

    /**
     * Reports the display once, on first attach, using the card stored by the latest bind; it is
     * skipped if no card or no cardItem is present.
     */
    override fun onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow()
        val cardInfo = cardInfo ?: return

        val cardItem = cardInfo.cardItem ?: return

        CardStatistics.reportDisplayedCard(
            cardInfo.cardId,
            cardItem.templateName,
            cardInfo.positionInResponse,
            cardInfo.token
        )
    }

    override fun typeId(): Int {
        return TYPE_ID
    }
}
