/*
 * Shows a home card of call-transcription entries. onBindView takes the CallTranscriptionCardInfo
 * from the bound item, fills in the title and history text, and rebuilds the container with one
 * CallTransCardItemView per list entry, with thin gray lines between them. Clicking the history
 * text opens the button's link through UrlRouter and reports a card click. onCreateView must run
 * before onBindView, because it assigns the lateinit views that binding reads.
 */
package app.card.trans

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.card2.DividerCardCreator
import app.statistics2.StatisticsReporter
import app.util5.DensityUtils2
import com.baidu.duer.superapp.device.R.id as ViewIds
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.card.CallTransCardItemView
import com.baidu.duer.superapp.card.entity.CallTranscriptionCardInfo
import com.baidu.duer.superapp.device.R
import router.UrlRouter

open class CallTranscriptionCard : DividerCardCreator() {

    private lateinit var mTitle: TextView
    private lateinit var mHistoryView: TextView
    private lateinit var mContainer: LinearLayout

    private var cardInfo: CallTranscriptionCardInfo? = null

    /**
     * Together with the two hooks below, this gives the card no divider at the first position and
     * zero vertical spacing, both next to other cards and between cards of the same type.
     */
    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return 0
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return 0
    }

    override fun layout(): Int {
        return R.layout.device_home_card_call_transcription
    }

    override fun onCreateView(view: View) {
        mTitle = view.findViewById(ViewIds.title)
        mHistoryView = view.findViewById(R.id.history)
        mContainer = view.findViewById(R.id.call_trans_card_container)
    }

    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(itemInfo, pos)
        val itemData = itemInfo?.itemData
        // The safe cast gives null for any other item type, and the run block below is then
        // skipped, so the previous title, history text and rows stay on screen.
        cardInfo = itemData as? CallTranscriptionCardInfo
        cardInfo?.card?.run {
            mTitle.text = this.title
            mHistoryView.text = historyButton?.text
            mHistoryView.setOnClickListener { onHistoryClick(this, it) }
            // Each bind starts from an empty container, so rows from an earlier bind do not pile
            // up.
            mContainer.removeAllViews()
            this.list?.forEachIndexed { index, cardBean ->
                val itemView = CallTransCardItemView(mHistoryView.context)
                mContainer.addView(itemView)
                // The cast holds because addView without params gives the child the
                // LinearLayout.LayoutParams created by the container; each row gets 19 dp above
                // and below.
                val lp = itemView.layoutParams as LinearLayout.LayoutParams
                lp.setMargins(0, DensityUtils2.dp2px(context, 19f), 0, DensityUtils2.dp2px(context, 19f))
                itemView.bindItem(cardBean)
                // Separators go only between rows. With three entries, indices 0 and 1 are
                // followed by a 0.5 dp line and index 2 is not, which leaves five children.
                if (index < this.list!!.size - 1) {
                    val spLine = View(context)
                    val height = DensityUtils2.dp2px(context, 0.5f)
                    val lineLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                    lineLp.setMargins(DensityUtils2.dp2px(context, 15f), 0, DensityUtils2.dp2px(context, 15f), 0)
                    spLine.setBackgroundColor(Color.parseColor("#EBEBEB"))
                    mContainer.addView(spLine, lineLp)
                }
            }
        }
    }

    /**
     * The "HOME" click is reported even when historyButton or its link is null; v is not read.
     */
    private fun onHistoryClick(card: CallTranscriptionCardInfo.CardBean, v: View) {
        val link = card.historyButton?.link
        UrlRouter.getInstance().open(link)
        StatisticsReporter.reportCardClicked("HOME")
    }

    override fun typeId(): Int {
        return 4119
    }
}
