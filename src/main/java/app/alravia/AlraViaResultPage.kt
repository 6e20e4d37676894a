/*
 * Shows a result dialog built from a NormalRes, with a title, two subtitles, an image loaded
 * through Glide and an action button whose text is drawn with a vertical gradient. onInit reports
 * a display event. The action button reports a click, opens the data's url through UrlRouter and
 * finishes the page. The cancel view reports a close click with a fixed tag and also finishes.
 * getData() is asserted non-null at every use, so the data must be present before bindViews runs
 * or any click arrives.
 */
package app.alravia

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.commonui.AlphaDrawables
import com.baidu.duer.superapp.qplay.R
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import com.baidu.duer.superapp.qplay.helper.reportClosePageClicked
import com.baidu.duer.superapp.qplay.helper.reportEnterVipClicked
import com.baidu.duer.superapp.qplay.helper.reportRecommendVipDisplayed
import com.bumptech.glide.Glide

import router.UrlRouter

class AlraViaResultPage(
    data: AlraViaResult.NormalRes,
    val from: String,
    val loginTypeInfo: String,
    isFullScreen: Boolean
) : TmeBaseDialog<ViewGroup, AlraViaResult.NormalRes>(data, isFullScreen) {

    fun onActionClick() {
        reportEnterVipClicked(from, loginTypeInfo)
        // getData()!! throws if the data is null, before the page is finished.
        UrlRouter.getInstance().open(getData()!!.url)
        finishActivity()
    }

    override fun bindViews(rootView: ViewGroup) {
        rootView.findViewById<TextView>(R.id.tme_result_title).text =
            getData()!!.title
        rootView.findViewById<TextView>(R.id.tme_result_subtitle1).text =
            getData()!!.subtitle1
        rootView.findViewById<TextView>(R.id.tme_result_subtitle2).text =
            getData()!!.subtitle2
        // 图片
        val imageView = rootView.findViewById<ImageView>(R.id.tme_result_image)
        Glide.with(rootView).load(getData()!!.image).into(imageView)
        // 按钮
        val actionButton = rootView.findViewById<TextView>(R.id.tme_result_next)
        actionButton.text =
            getData()!!.buttonText
        // The gradient runs from the top of the text down to textSize pixels. It is set on the
        // paint, so it colours the glyphs rather than the background. With CLAMP, anything past
        // 0.8 of that height keeps the second colour.
        actionButton.paint.setShader(
            LinearGradient(
                0f, 0f,
                0f, actionButton.textSize,
                intArrayOf(
                    -7511505,
                    -12638700
                ),
                floatArrayOf(0f, 0.8f),
                Shader.TileMode.CLAMP
            )
        )
        actionButton.setOnClickListener {
            onActionClick()
        }
        AlphaDrawables.applyDimmedBackground(actionButton)
        // 取消按钮
        val cancelView = rootView.findViewById<TextView>(R.id.tme_result_cancel)
        // The cancel label always comes from a string resource, unlike the other texts, which come
        // from the data.
        cancelView.setText(com.baidu.duer.superapp.qplay.R.string.qplay_login_recommend_close)
        cancelView.setOnClickListener {
            // 记录取消点击
            reportClosePageClicked("LOGIN_RECOMMEND_VIP")
            finishActivity()
        }
    }

    /**
     * Returns false without reporting or finishing. The cancel view is the only close path that
     * reports.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return com.baidu.duer.superapp.qplay.R.layout.qplay_tme_login_result_buy_member
    }

    fun getDialogType(): Int {
        return 7016
    }

    /**
     * Reports with the same from and loginTypeInfo that the action click later reports.
     */
    override fun onInit() {
        reportRecommendVipDisplayed(from, loginTypeInfo)
    }
}
