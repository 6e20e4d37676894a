/*
 * A bottom-sheet dialog that offers three suggested messages, a custom option and a dismiss button
 * for the home-page Hi chat card. onCreate builds the views: the three suggestion slots take text
 * from the card's quick entries and fall back to a random canned phrase per slot. Tapping a
 * suggestion delivers its text to the current conversation through the FlutterHiChat service. The
 * custom option opens the conversation page instead. Both choices close the dialog. show() pins
 * the window to the bottom at full width.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import app.flutter.FlutterHiChat
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.dialog.BottomDialog
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.api.HomePageHiChatRelatedApi
import router.UrlRouter

class GoHomeAndSeeHintChildDialog(context: Context) : BottomDialog(context) {

    private lateinit var mTvFixed1: TextView

    private lateinit var mTvFixed2: TextView

    private lateinit var mTvFixed3: TextView

    private lateinit var mTvCustom: TextView

    private lateinit var mTvDismiss: TextView

    private fun initViews() {
        setContentView(R.layout.dialog_go_home_and_see_hint_child)
        mTvFixed1 = findViewById(R.id.tv_fixed1)
        mTvFixed2 = findViewById(R.id.tv_fixed2)
        mTvFixed3 = findViewById(R.id.tv_fixed3)
        mTvCustom = findViewById(R.id.tv_custom)
        mTvDismiss = findViewById(R.id.tv_dismiss)

        // A null or empty quickEntry list means all three slots use random canned phrases.
        val quickHint = HomePageHiChatRelatedApi.homePageCard?.quickEntry
        if (quickHint.isNullOrEmpty()) {
            mTvFixed1.setRandomText(hintsFarScreen)
            mTvFixed2.setRandomText(hintsSleep)
            mTvFixed3.setRandomText(hintsHomework)
        } else {
            val hints = listOf(hintsFarScreen, hintsSleep, hintsHomework)
            // Slots beyond the quick entries fall back per index. For example, with one quick
            // entry, slot 0 shows its text, and slots 1 and 2 draw from hintsSleep and
            // hintsHomework.
            listOf(mTvFixed1, mTvFixed2, mTvFixed3).forEachIndexed { index, tv ->
                if (index >= quickHint.size) {
                    tv.setRandomText(hints[index])
                } else {
                    tv.text = quickHint[index].text
                }
            }
        }

        // The listeners read each TextView's text at click time, so the message sent is exactly
        // what the slot displays.
        mTvFixed1.setOnClickListener {
            onFixed1Click()
        }
        mTvFixed2.setOnClickListener {
            onFixed2Click()
        }
        mTvFixed3.setOnClickListener {
            onFixed3Click()
        }
        mTvCustom.setOnClickListener {
            onCustomClick()
        }
        mTvDismiss.setOnClickListener {
            onDismissClick()
        }
    }

    private fun onFixed1Click() {
        sendMessage(mTvFixed1.text.toString())
    }

    private fun onFixed2Click() {
        sendMessage(mTvFixed2.text.toString())
    }

    private fun onFixed3Click() {
        sendMessage(mTvFixed3.text.toString())
    }

    private fun onCustomClick() {
        // The event is logged and the page opened only when a non-empty conversation id exists;
        // the dialog is dismissed either way.
        HomePageHiChatRelatedApi.homePageCard?.currentConversationId?.takeIf { it.isNotEmpty() }?.apply {
            StatisticsUtil.onEvent("hi000000002", "回家看看卡片发送消息", null)
            // 打开hi对话
            UrlRouter.getInstance().openUrl("xiaoduapp://open_flutter_page?page=HiChatConversation&conversationId=${this}")
        }
        dismiss()
    }

    private fun onDismissClick() {
        dismiss()
    }

    private fun sendMessage(query: String) {
        HomePageHiChatRelatedApi.homePageCard?.currentConversationId?.takeIf { it.isNotEmpty() }?.apply {
            StatisticsUtil.onEvent("hi000000002", "回家看看卡片发送消息", null)
            // If no service instance is returned, delivery is skipped, but the event has already
            // been logged.
            Skeleton.getInstance().generateServiceInstance(FlutterHiChat::class.java)?.deliverChatMessage("observed", query, this)
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun show() {
        super.show()

        // The attributes are reassigned after super.show(). Clearing the decor padding together
        // with MATCH_PARENT width lets the sheet span the full screen width.
        var window = window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = layoutParams
        }
    }

    private fun TextView.setRandomText(wordsList: List<String>) {
        // This picks one element from a shuffled copy; first() would throw on an empty list, and
        // every companion list has two entries.
        text = wordsList.shuffled().first()
    }

    companion object {
        /**
         * The order of these lists matches the slot order used in the hints list built in
         * initViews.
         */
        private val hintsFarScreen = listOf("宝贝离屏幕远一些，注意保护视力", "宝贝离小度远一些，时刻爱护眼睛")

        private val hintsSleep = listOf("小度累了，明天再来找小度玩吧", "小度要睡觉了，我们明天再来找他吧")

        private val hintsHomework = listOf("宝贝该去写作业了喔", "宝贝快去乖乖睡觉")
    }
}
