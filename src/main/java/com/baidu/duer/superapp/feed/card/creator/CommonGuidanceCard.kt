/*
 * Renders a feed guidance card from a UserGuidanceInfo item. onCreateView caches the child views
 * along with the body's original background and padding. onBindView then fills the title,
 * subtitle, optional background image and optional button, and wires up click listeners. A click
 * opens a URL through UrlRouter, reports it to CardStatistics and posts a GuidanceClickEvent on
 * the default EventBus. guidanceInfo is set on each bind and read later by the click and
 * first-attach reports, so onCreateView must run before any bind touches the lateinit views.
 */
package com.baidu.duer.superapp.feed.card.creator

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.card.UserGuidanceInfo
import com.baidu.duer.superapp.core.statistics.CardStatistics
import com.baidu.duer.superapp.feed.R
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import app.card2.DividerCardCreator
import app.models.GuidanceClickEvent
import util.DensityUtils
import router.UrlRouter

/**
 * Feed card showing a user guidance entry with an optional action button.
 */
class CommonGuidanceCard : DividerCardCreator() {

    override fun typeId(): Int {
        return 5323
    }

    override fun layout(): Int {
        return R.layout.feed_guidance_common
    }

    lateinit var rootView: View

    lateinit var bodyLayout: ConstraintLayout
    lateinit var figureView: ImageView

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView

    lateinit var buttonFrame: View
    lateinit var buttonTextView: TextView
    lateinit var buttonIconView: ImageView
    private var bodyBackground: Drawable? = null
    private val bodyPadding = Rect()

    var guidanceInfo: UserGuidanceInfo? = null

    /**
     * Saves the body's original background and padding once, at view creation. loadBackground
     * later overwrites both, and a rebind without a background image restores them from these
     * saved copies.
     */
    fun bindViews(rootView: View) {
        this.rootView = rootView
        bodyLayout = rootView.findViewById(R.id.cl_body)
        bodyBackground = bodyLayout.background
        bodyPadding.set(bodyLayout.paddingLeft, bodyLayout.paddingTop, bodyLayout.paddingRight, bodyLayout.paddingBottom)
        figureView = rootView.findViewById(R.id.iv_figure)
        titleView = rootView.findViewById(R.id.tv_title)
        subtitleView = rootView.findViewById(R.id.tv_subtitle)
        buttonFrame = rootView.findViewById(R.id.frame_button)
        buttonTextView = rootView.findViewById(R.id.tv_button)
        buttonIconView = rootView.findViewById(R.id.iv_button)
    }

    override fun onCreateView(view: View) {
        bindViews(view)
    }

    /**
     * A null or blank URL falls back to the bundled btn_guidance_common drawable, so a recycled
     * icon never keeps an earlier card's image.
     */
    fun loadButtonIcon(srcUrl: String?) {
        if (srcUrl.isNullOrBlank()) {
            Glide.with(context)
                .load(R.drawable.btn_guidance_common)
                .into(buttonIconView)
        } else {
            Glide.with(context)
                .load(srcUrl)
                .into(buttonIconView)
        }
    }

    fun loadBackground(srcUrl: String) {
        Glide.with(context)
            .load(srcUrl)
            .into(figureView)
        // Resource 0 removes the body's own background so only the figure image shows. With the
        // 15dp horizontal and zero vertical padding, this persists on the recycled view until
        // onBindView's blank-source branch restores the saved values.
        bodyLayout.setBackgroundResource(0)
        val dp15 = DensityUtils.dipToPx(context, 15f)
        bodyLayout.setPadding(dp15, 0, dp15, 0)
    }

    fun reportClick(clickUrl: String) {
        // Reports nothing unless both guidanceInfo and its cardItem are non-null.
        guidanceInfo?.let { guidanceInfo ->
            if (guidanceInfo.cardItem != null) {
                CardStatistics.reportClickedCard(
                    guidanceInfo.cardId,
                    guidanceInfo.cardItem.templateName,
                    clickUrl,
                    guidanceInfo.positionInResponse,
                    guidanceInfo.token
                )
            }
        }
    }

    override fun onBindView(itemInfo: CommonItemInfo?, itemPosition: Int) {
        super.onBindView(itemInfo, itemPosition)
        // The cast target is non-nullable, so binding requires itemData to be a UserGuidanceInfo.
        // A null item, null data or any other type throws here.
        guidanceInfo = itemInfo?.itemData as UserGuidanceInfo
        val userGuidanceInfo = guidanceInfo!!
        val guidanceEntity = userGuidanceInfo.cardItem?.mainEntity
        titleView.setText(guidanceEntity?.title)
        subtitleView.text = guidanceEntity?.subtitle
        val bgSrc = guidanceEntity?.background?.imageData?.src
        // A blank source clears the figure and gives the body its own background and padding back.
        if (!bgSrc.isNullOrBlank()) {
            loadBackground(bgSrc)
        } else {
            // Cancels any pending load and drops the image a recycled view may still show.
            Glide.with(context).clear(figureView)
            bodyLayout.background = bodyBackground
            bodyLayout.setPadding(bodyPadding.left, bodyPadding.top, bodyPadding.right, bodyPadding.bottom)
        }

        val button = guidanceEntity?.entityMeta?.button
        if (button != null) {
            buttonTextView.text = button.featureWord
            loadButtonIcon(button.icon.src)
            buttonFrame.visibility = View.VISIBLE

            // The click listener goes on the icon, not the whole button frame, and only when the
            // button has a non-blank URL; otherwise a recycled view's earlier listener is cleared.
            if (!button.clickUrl.isNullOrBlank()) {
                buttonIconView.setOnClickListener {
                    // guidanceEntity cannot be null here, because the button was read from it.
                    handleButtonClick(guidanceEntity!!, this@CommonGuidanceCard, it)
                }
            } else {
                buttonIconView.setOnClickListener(null)
            }
        } else {
            buttonFrame.visibility = View.GONE
        }
        if (guidanceEntity != null) {
            // The whole card opens the entity's own clickUrl, while the button icon opens the
            // button's clickUrl.
            rootView.setOnClickListener {
                handleCardClick(guidanceEntity, this@CommonGuidanceCard, it)
            }
        }
    }


    /**
     * Uses the guidanceInfo from the latest bind and reports only when its cardItem is present.
     */
    override fun onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow()
        guidanceInfo?.let { guidanceInfo ->
            if (guidanceInfo.cardItem != null) {
                CardStatistics.reportDisplayedCard(
                    guidanceInfo.cardId, guidanceInfo.cardItem.templateName,
                    guidanceInfo.positionInResponse,
                    guidanceInfo.token
                )
            }
        }
    }


    /**
     * Opens and reports the button's clickUrl. The posted event still carries the entity's
     * clickUrl and detailUrl, not the button's. entityMeta is dereferenced without a safe call,
     * which holds because this handler is only attached when entityMeta.button was non-null.
     */
    private fun handleButtonClick(
        guidanceEntity: UserGuidanceInfo.GuidanceEntity,
        cardView: CommonGuidanceCard,
        view: View
    ) {
        UrlRouter.getInstance().openUrl(guidanceEntity.entityMeta.button.clickUrl)
        cardView.reportClick(guidanceEntity.entityMeta.button.clickUrl)
        // The event reads card id, category and template from the current guidanceInfo field at
        // click time, not from the entity passed in.
        EventBus.getDefault()
            .post(
                GuidanceClickEvent(
                    guidanceInfo?.cardId,
                    guidanceInfo?.cardCategory,
                    guidanceInfo?.cardItem?.templateName,
                    guidanceEntity.clickUrl,
                    guidanceEntity.detailUrl,
                    guidanceEntity.entityMeta.finishBehaviors
                )
            )
    }

    private fun handleCardClick(
        guidanceEntity: UserGuidanceInfo.GuidanceEntity,
        cardView: CommonGuidanceCard,
        view: View
    ) {
        // Same flow as handleButtonClick but with the entity's clickUrl. Here entityMeta may be
        // null, in which case the event's finishBehaviors is null.
        UrlRouter.getInstance().openUrl(guidanceEntity.clickUrl)
        cardView.reportClick(guidanceEntity.clickUrl)
        EventBus.getDefault()
            .post(
                GuidanceClickEvent(
                    guidanceInfo?.cardId,
                    guidanceInfo?.cardCategory,
                    guidanceInfo?.cardItem?.templateName,
                    guidanceEntity.clickUrl,
                    guidanceEntity.detailUrl,
                    guidanceEntity.entityMeta?.finishBehaviors
                )
            )
    }

}
