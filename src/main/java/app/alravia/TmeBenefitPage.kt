/*
 * Shows a benefit-claim dialog on top of the platform-selection dialog. The layout and the radio
 * setup both branch on the spInfos count: a single entry fills a dedicated layout from that entry,
 * and more entries reuse the parent's radio group in golden style. A platform click reports, then
 * either asks TmeHandler to receive the benefit with this page as callback, showing loading until
 * onResult, or pushes an AlraViaDialog for the login popup. finishActivity and back are both
 * redirected to a give-up confirmation. Only that confirmation's negative button, or a MIN_VALUE
 * result, closes the page through super.finishActivity.
 */
package app.alravia

import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.event.WebScenesRefreshEvent
import com.baidu.duer.superapp.qplay.R
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.TmeItemUiInfo
import com.baidu.duer.superapp.qplay.bean.TmePlatformSpUiInfo
import com.baidu.duer.superapp.qplay.helper.TmeSPUiInfoAndSpInfoStructureList
import com.baidu.duer.superapp.qplay.helper.reportBenefitGetNowClicked
import com.baidu.duer.superapp.qplay.helper.reportClosePageClicked
import com.baidu.duer.superapp.qplay.helper.reportSelectSpDisplayed
import com.baidu.duer.superapp.qplay.helper.toSpInfoStructures
import com.baidu.duer.superapp.qplay.view.TmeRadioViewGroup

import org.greenrobot.eventbus.EventBus

open class TmeBenefitPage(data: TmeItemUiInfo, form: String, isFullScreen: Boolean) : TmeSelectPlatformDialog(data, form, isFullScreen), TmeHandler.ResultCallback2<Void> {

    override fun getLayoutId(): Int {
        // Uses the same size == 1 test as setupRadioGroup, so the chosen layout always has the
        // views that branch looks up.
        return if (getData().spInfos.size == 1) R.layout.qplay_tme_benefit_singe_platform else R.layout.qplay_tme_benefit_select_platform
    }

    override fun setupRadioGroup(
        rootView: View
    ) {
        // 如果是单平台选择
        if (getData().spInfos.size == 1) {
            // The as cast throws ClassCastException if the entry is not a TmePlatformSpUiInfo.
            val spUiInfo = getData().spInfos[0] as TmePlatformSpUiInfo
            // 标题
            loadImage(rootView.findViewById<ImageView>(R.id.tme_platform_logo), spUiInfo!!.image)
            rootView.findViewById<TextView>(R.id.tme_single_title).text =
                spUiInfo!!.title
            val textView = rootView.findViewById<TextView>(R.id.tme_single_subtitle)
            textView.text = spUiInfo!!.subtitle
            // 按钮
            getNextButton().text = spUiInfo!!.buttonText
            getNextButton().setOnClickListener {
                // The single layout has no radio group, so the button claims index 0 directly.
                onPlatformClicked(it, 0)
            }
        } else {
            // 多平台选择
            super.setupRadioGroup(rootView)
            val radioGroup =
                rootView.findViewById<TmeRadioViewGroup>(R.id.tme_select_layout_radio_group)
            radioGroup.useGoldenStyle()
        }
    }

    /**
     * Highlights only the first pair of '#' and drops those two marks. For example, "ab#cd#ef"
     * appends "ab", sets start=2, then appends "cd" and "ef" and spans 2..4 over "cd". This works
     * because the prefix length equals start. Any later '#' is kept literally. Null or empty input
     * returns "".
     */
    override fun formatSubtitle(subtitle: String?): CharSequence? {
        if (TextUtils.isEmpty(subtitle)) {
            return ""
        }
        val builder = SpannableStringBuilder()
        var start = -1
        val lastIndex = subtitle!!.length - 1
        var i = 0
        while (i <= lastIndex) {
            if (subtitle!![i] == '#') {
                if (start != -1) {
                    // 两个#之间的文字高亮显示，#本身不显示
                    builder.append(subtitle.subSequence(start + 1, i))
                    val secondPart = builder.length
                    builder.append(subtitle.subSequence(i + 1, subtitle.length))
                    val highlightAndClickableSpan =
                        ForegroundColorSpan(0xFFF24C42.toInt())
                    builder.setSpan(
                        highlightAndClickableSpan,
                        start,
                        secondPart,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    break
                } else {
                    builder.append(subtitle.subSequence(0, i))
                    start = i
                }
            }
            i++
        }
        // With no '#', the whole text is appended. With an unmatched '#', as in "ab#cd", the loop
        // ends at i=5 > 4 and "#cd" is appended, so the text comes back unchanged without a span.
        // After a break, i <= lastIndex, so nothing is added twice.
        if (start == -1) {
            builder.append(subtitle)
        } else if (i > lastIndex) {
            builder.append(subtitle.subSequence(start, subtitle.length))
        }
        return builder
    }

    override fun onPlatformClicked(view: View, index: Int) {
        val spInfo = getData().spInfos[index] as TmePlatformSpUiInfo
        reportBenefitGetNowClicked(getForm(), spInfo.sp, getData())
        // A platform that is neither logged in nor has popupInfo only gets the click report.
        if (spInfo.isLogin) {
            showLoading()
            TmeHandler.getInstance().receiveBenefit(getForm(), spInfo.sp, this)
        } else if (spInfo.popupInfo != null) {
            // The popup receives the clicked entry's popupInfo together with every entry of this
            // page converted by toSpInfoStructures.
            val loginDialog = AlraViaDialog(
                TmeSPUiInfoAndSpInfoStructureList(
                    spInfo.popupInfo,
                    toSpInfoStructures(getData())
                ), false, true, getForm(), isFullScreen()
            )
            addDialogToContainer(loginDialog)
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick one of its buttons.
     */
    fun showGiveUpDialog() {
        CommonDialog.Builder(activity)
            .setMessageResWithGravity(
                com.baidu.duer.superapp.qplay.R.string.qplay_confirm_to_give_up_tme_rights,
                Gravity.CENTER
            )
            .setNegativeButton(
                com.baidu.duer.superapp.qplay.R.string.qplay_give_up_cruelly
            ) {
                // Calls super because this class's finishActivity would only reopen this
                // confirmation.
                super.finishActivity()
                reportClosePageClicked("BENEFIT_REJECT")
            }
            .setPositiveButton(
                com.baidu.duer.superapp.qplay.R.string.qplay_claim_rights
            ) {
                // Only reports; the benefit page stays open.
                reportClosePageClicked("BENEFIT_GO_ON")
            }
            .setCancelable(false)
            .show()
    }

    override fun onResult(@TmeHandler.ResultCode resultCode: Int, data: Void?) {
        // Loading is dismissed for every result code. Only Int.MIN_VALUE posts the refresh event
        // and closes the page.
        dismissLoading()
        if (resultCode == Int.MIN_VALUE) {
            EventBus.getDefault().post(WebScenesRefreshEvent(2, 1));
            super.finishActivity()
        }
    }

    override fun getDialogHeight(): Int {
        if (getData().spInfos.size >= 3) {
            return super.getDialogHeight()
        }
        // 412dp 转换为像素
        return (Resources.getSystem().displayMetrics.density * 412 + 0.5f).toInt()
    }

    override fun bindViews(rootView: ViewGroup) {
        // Runs after the parent's binding, then gives the next button the same glyph gradient used
        // on the result page.
        super.bindViews(rootView)
        getNextButton().getPaint().setShader(
            LinearGradient(
                0f, 0f,
                0f, getNextButton().textSize,
                intArrayOf(
                    -7511505,
                    -12638700
                ),
                floatArrayOf(0f, 0.8f),
                Shader.TileMode.CLAMP
            )
        )
    }

    override fun onInit() {
        reportSelectSpDisplayed(getForm(), getData())
    }

    override fun trackLoginSelect() {
        reportClosePageClicked("BENEFIT_SELECT_SP")
    }

    override fun getDialogType(): Int {
        return 7013
    }

    override fun finishActivity() {
        showGiveUpDialog()
    }

    override fun onBackPressed(): Boolean {
        showGiveUpDialog()
        // Returns true after showing the confirmation, whereas the result page returns false.
        return true
    }
}
