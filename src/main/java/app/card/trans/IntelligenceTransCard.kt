/*
 * Shows the intelligent-translation card and sends its entries to translation screens. onBindView
 * stores the bound IntelligenceTransCardInfo here and in DeviceTransManager, sets the title and
 * history subtitle, and rebuilds the container with one IntelligentTransCardView per entry.
 * onCreateView registers pageListener with UrlRouter under four page names, so opening any of them
 * calls openPage. openPage refuses each recording mode while a call transcription is running or
 * the selected device is disconnected, checks dual recording for chat, and picks the ear-habit or
 * guide screen. The history page needs a non-empty card list from the last bind.
 */
package app.card.trans

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.card2.CompactCardCreator
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.card.IntelligentTransCardView
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.R.id as IdRes
import com.baidu.duer.superapp.trans.DeviceTransManager
import router.Router2
import app.statistics2.StatisticsEvents
import router.EventListener
import router.UrlRouter
import app.device.dma.getCurrentDeviceType
import logging.Logger2

class IntelligenceTransCard : CompactCardCreator() {

    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    private lateinit var mContainer: LinearLayout
    private var cardInfo: IntelligenceTransCardInfo? = null

    /**
     * PAGE_TRANSLATION_HISTORY is both registered with UrlRouter and matched in openPage, so one
     * constant keeps the two in step. EAR_HABIT_KEY is the preference flag read before chat mode
     * opens.
     */
    companion object {
        const val EAR_HABIT_KEY = "ear_habit_setting"
        const val LOG_TAG: String = "IntelligenceTransCreator"
        const val PAGE_TRANSLATION_HISTORY = "translationHistory"
        const val HISTORY_MODE = "HISTORY"
    }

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
        return com.baidu.duer.superapp.R.layout.app_trans_intelligent_card
    }

    override fun onCreateView(view: View) {
        // Registration runs on every view creation. pageListener is already set by then, since
        // property initializers run in the constructor.
        registerPages()
        mTitle = view.findViewById(IdRes.intelligence_trans_card_title)
        mSubTitle = view.findViewById(IdRes.intelligence_trans_card_sub_title)
        mContainer = view.findViewById(IdRes.intelligence_trans_card_container)
    }

    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(itemInfo, pos)
        val itemData = itemInfo?.itemData
        cardInfo = itemData as? IntelligenceTransCardInfo
        // The manager gets the cast result even when it is null, and it gets it before any view is
        // touched.
        DeviceTransManager.getInstance().setCardInfo(cardInfo)
        mTitle.text = cardInfo?.title
        mSubTitle.text = cardInfo?.history?.title
        // The listener reads cardInfo at click time, so it follows the latest bind; it is attached
        // even when cardInfo is null.
        mSubTitle.setOnClickListener { onHistoryClick(this, it) }
        // This call sits outside the run block, so a bind without card entries still empties the
        // container.
        mContainer.removeAllViews()
        cardInfo?.card?.run {
            forEachIndexed { index, card ->
                val itemView = IntelligentTransCardView(context)
                mContainer.addView(itemView)
                val lp = itemView.layoutParams as LinearLayout.LayoutParams
                lp.setMargins(0, DensityUtils2.dp2px(context, 19f), 0, DensityUtils2.dp2px(context, 19f))
                itemView.setData(card)
                // With n entries, lines follow indices 0 through n-2. Each line is indented 15 dp
                // on the left only.
                if (index < cardInfo?.card!!.size - 1) {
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

    /**
     * card is this creator itself, and v is not read. Unlike the history branch in openPage, no
     * statistic is reported here.
     */
    private fun onHistoryClick(card: IntelligenceTransCard, v: View) {
        val link = card.cardInfo?.history?.link
        UrlRouter.getInstance().open(link)
    }

    override fun typeId(): Int {
        return 4114
    }

    private fun registerPages() {
        UrlRouter.getInstance().register("translationHearing", pageListener)
        UrlRouter.getInstance().register("translationDialogue", pageListener)
        UrlRouter.getInstance().register("translationChatting", pageListener)
        UrlRouter.getInstance().register(PAGE_TRANSLATION_HISTORY, pageListener)
    }

    /**
     * Only the page name is used; event and data are ignored.
     */
    private val pageListener = EventListener { page, event, data ->
        openPage(page)
    }

    /**
     * Each recording branch reports its mode before any check, so the statistic is sent even when
     * an active call, a disconnected device or missing dual recording stops navigation.
     */
    private fun openPage(page: String) {
        when (page) {
            "translationDialogue" -> {
                registerChatModeReport("DIALOGUE")
                // While a call transcription is running, a toast is shown, the refusal is logged,
                // and nothing opens.
                if (CallTranscriptionManager.isCalling) {
                    SystemUtils.showShortToast(context, context.getString(2131757397))
                    Logger2.tag("CallTranscriptionManager")
                            .log("open TRANSLATION_DIALOGUE return isCalling = true")
                    return
                }
                // isRecordingSupported shows its own toast when it returns false, so this branch
                // only has to skip navigation.
                val isSupported = isRecordingSupported()
                if (isSupported) {
                    Router2.getInstance().build("/trans/DialogueGuideActivity").navigate()
                }
            }

            "translationHearing" -> {
                registerChatModeReport("MEETING")
                if (CallTranscriptionManager.isCalling) {
                    SystemUtils.showShortToast(context, context.getString(2131757397))
                    Logger2.tag("CallTranscriptionManager")
                            .log("open TRANSLATION_MEETING return isCalling = true")
                    return
                }
                val isSupported = isRecordingSupported()
                if (isSupported) {
                    Router2.getInstance().build("/trans/MeetingGuideActivity").navigate()
                }
            }

            "translationChatting" -> {
                registerChatModeReport("CHAT")
                if (CallTranscriptionManager.isCalling) {
                    SystemUtils.showShortToast(context, context.getString(2131757397))
                    Logger2.tag("CallTranscriptionManager")
                            .log("open TRANSLATION_CHAT return isCalling = true")
                    return
                }

                // For chat, the connection is checked before dual recording, so a disconnected
                // device gets the connection toast rather than the chat-not-supported tip.
                if (!isRecordingSupported()) {
                    return
                }

                if (!isDualRecordSupported()) {
                    SystemUtils.showShortToast(
                            context,
                            context.resources.getString(R.string.device_tws_trans_not_support_chat_tip)
                    )
                    return
                }

                // The habit screen opens when the flag was never set (the default is false) or the
                // last chat entry is over seven days old; otherwise the chat guide opens directly.
                val hadSetHabit = PrefsUtils.getDefaultPref(context,
                        EAR_HABIT_KEY, false
                )
                if (!hadSetHabit || isEnterChatExpired()) {
                    Router2.getInstance().build("/trans/EarHabitActivity").navigate()
                } else {
                    Router2.getInstance().build("/trans/ChatGuideActivity").navigate()
                }
            }

            PAGE_TRANSLATION_HISTORY -> {
                // This needs at least one card entry from the last bind. The whole cardInfo goes
                // in the "card_info" extra, and the HISTORY_MODE click is reported only when the
                // activity opens.
                if (!cardInfo?.card.isNullOrEmpty()) {
                    Router2.getInstance().build("/trans/TransHistoryActivity").withExtra("card_info", cardInfo).navigate()
                    StatisticsEvents.reportTranslationCardClicked(HISTORY_MODE)
                }
            }
        }
    }

    /**
     * Recording counts as possible only while the selected device is connected. A false result
     * also shows a toast.
     */
    private fun isRecordingSupported(): Boolean {
        val isConnected = DeviceUtils2.isSelectedDmaConnected()
        if (!isConnected) {
            SystemUtils.showShortToast(context, context.resources.getString(2131757654))
        }
        return isConnected
    }

    private fun registerChatModeReport(chatMode: String) {
        // Skips reporting for an empty mode string; every caller in this file passes a fixed,
        // non-empty mode.
        if (!TextUtils.isEmpty(chatMode)) {
            StatisticsEvents.reportTranslationCardClicked(chatMode)
        }
    }

    private fun isDualRecordSupported(): Boolean {
        // A "bluetooth_tws" device type is accepted at once. Otherwise the answer is dmaDevice's
        // configuration flag, or false when the device or its configuration is null.
        if ("bluetooth_tws" == getCurrentDeviceType()) {
            return true
        }
        val device = DeviceManager.getInstance().dmaDevice
        device?.run {
            val configuration = device.configuration
            configuration?.run {
                return configuration.supportDualRecord
            }
        }
        return false
    }

    private fun isEnterChatExpired(): Boolean {
        // The stored time defaults to now, so with no saved entry the elapsed time is about zero
        // and the result is false. The limit is 604,800,000 ms, which is seven days; an entry
        // saved eight days ago gives about 691,200,000 ms and returns true.
        val lastTime = PrefsUtils.getDefaultPref(context, "key_enter_chat_time",
                System.currentTimeMillis()
        )
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastTime
        return elapsedTime > 1000L * 60 * 60 * 24 * 7
    }

}
