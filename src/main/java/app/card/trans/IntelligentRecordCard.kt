/*
 * Shows the intelligent sound-recording card. onBindView rebuilds the container with one
 * IntelligentRecordCardView per entry and keeps in recordCardView the row whose title equals a
 * fixed string resource. On the first attach, onViewAttachedToWindow subscribes once to the sticky
 * "call_trans_state" LiveDataBus channel. Each state then updates the kept row, with true for
 * CALL_TRANS_START and false for any other state. Because the observer reads recordCardView only
 * when a state arrives, later binds change which row it updates without a new subscription.
 */
package app.card.trans

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.card2.DividerCardCreator
import app.util5.DensityUtils2
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.card.IntelligentRecordCardView
import com.baidu.duer.superapp.card.IntelligentSoundRecordingCardInfo
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.util.LiveDataBus

class IntelligentRecordCard : DividerCardCreator() {

    private lateinit var mTitle: TextView
    private lateinit var mContainer: LinearLayout

    private var cardInfo: IntelligentSoundRecordingCardInfo? = null
    /**
     * Points to the matching row from the last bind, or stays null when no entry matches; in that
     * case state updates do nothing.
     */
    private var recordCardView: IntelligentRecordCardView? = null
    /**
     * Guards onViewAttachedToWindow so this creator instance subscribes at most once.
     */
    private var stateObserved = false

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
        return R.layout.device_record_intelligent_card
    }

    override fun onCreateView(view: View) {
        mTitle = view.findViewById(R.id.intelligence_record_card_title)
        mContainer = view.findViewById(R.id.intelligence_record_card_container)
    }

    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(itemInfo, pos)
        val itemData = itemInfo?.itemData
        this.cardInfo = itemData as? IntelligentSoundRecordingCardInfo


        this.mTitle.text = cardInfo?.title
        this.mContainer.removeAllViews()
        // Reset before the rows are rebuilt, so the observer never updates a row left over from an
        // earlier bind that is no longer in the container.
        this.recordCardView = null
        val cardInfo = cardInfo
        cardInfo?.card?.run {
            forEachIndexed { index, card ->
                val itemView = IntelligentRecordCardView(context)
                // This title comparison chooses the tracked row. If several entries match, the
                // last one wins because each match overwrites the field.
                if (context.getString(2131756044) == card.title) {
                    this@IntelligentRecordCard.recordCardView = itemView
                }
                mContainer.addView(itemView)
                val lp = itemView.layoutParams as LinearLayout.LayoutParams
                lp.setMargins(0, DensityUtils2.dp2px(context, 19f), 0, DensityUtils2.dp2px(context, 19f))
                itemView.setData(card)
                // This reads the field assigned at the start of this bind. With n entries,
                // separators follow rows 0 through n-2 and are indented 15 dp on the left.
                if (index < this@IntelligentRecordCard.cardInfo?.card!!.size - 1) {
                    val spLine = View(context)
                    val height = DensityUtils2.dp2px(context, 0.5f)
                    val lineLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                    lineLp.setMargins(DensityUtils2.dp2px(context, 15f), 0, 0, 0)
                    spLine.setBackgroundColor(Color.parseColor("#EBEBEB"))
                    mContainer.addView(spLine, lineLp)
                }
            }

        }

    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        if (stateObserved) return
        stateObserved = true
        // One observation per card, made on the first attach; it reads recordCardView when a state
        // arrives. It is tied to the host activity's lifecycle, which must be a FragmentActivity
        // or the cast throws.
        LiveDataBus
                .getInstance()
                .getOrCreate<CallTransStateData>("call_trans_state")
                .observeSticky(
                        (activity as FragmentActivity),
                        Observer<CallTransStateData> {

                            // Every state other than CALL_TRANS_START sets the row to false, not
                            // just an explicit end state.
                            when (it.state) {
                                CallState.CALL_TRANS_START -> {
                                    recordCardView?.update(true)
                                }
                                else -> {
                                    recordCardView?.update(false)
                                }
                            }

                        },
                        false
                )
    }

    override fun typeId(): Int {
        return 4118
    }
}
