/*
 * Shows a choice of third-party platforms to log in with. It reports a display event in onInit,
 * and a close event when the previous button finishes the activity. bindViews fills the title and
 * subtitles, stores the next button, and then wires the radio group, whose selection drives the
 * next button's text. Clicking next opens an AlraViaDialog in the same host, carrying the selected
 * platform's popup info and all platform structures, behind a 200 ms debounce. Full-screen mode
 * switches the layout, leaves out the help icon and sizes the dialog to the real screen height.
 */
package app.alravia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.duer.superapp.commonui.AlphaDrawables
import com.baidu.duer.superapp.qplay.R
import com.baidu.duer.superapp.qplay.bean.TmeItemUiInfo
import com.baidu.duer.superapp.qplay.bean.TmePlatformSpUiInfo
import com.baidu.duer.superapp.qplay.helper.TmeSPUiInfoAndSpInfoStructureList
import com.baidu.duer.superapp.qplay.helper.reportClosePageClicked
import com.baidu.duer.superapp.qplay.helper.reportLoginSelectSpDisplayed
import com.baidu.duer.superapp.qplay.helper.toSpInfoStructures
import com.baidu.duer.superapp.qplay.view.TmeRadioViewGroup
import app.util5.DensityUtils2

/**
 * 选择三方平台登录的Dialog
 */
open class TmeSelectPlatformDialog(
    data: TmeItemUiInfo,
    private val form: String,
    fullScreen: Boolean,
) : TmeBaseDialog<ViewGroup, TmeItemUiInfo>(data, fullScreen) {

    private var lastClickTime = 0L

    private lateinit var nextBtn: TextView

    override fun onInit() {
        reportLoginSelectSpDisplayed(form, getData())
    }

    override fun getLayoutId(): Int {
        return if (isFullScreenMode()) {
            R.layout.qplay_tme_login_select_platform_full_screen
        } else {
            R.layout.qplay_tme_login_select_platform
        }
    }

    override fun bindViews(rootView: ViewGroup) {
        rootView.findViewById<TextView>(R.id.tme_select_layout_title).text = getData().title
        rootView.findViewById<TextView>(R.id.tme_select_layout_subtitle1).text =
            formatSubtitle(getData().subtitle1)
        rootView.findViewById<TextView>(R.id.tme_select_layout_subtitle2).text =
            getData().subtitle2

        // The next button must be stored before setupRadioGroup runs, because that method reads
        // the lateinit nextBtn.
        setNextButton(rootView.findViewById<View>(R.id.tme_select_layout_next) as TextView)
        setupRadioGroup(rootView)

        val previous: TextView = rootView.findViewById(R.id.tme_select_layout_previous)
        previous.setText(R.string.qplay_login_recommend_close)
        previous.setOnClickListener {
            finishActivity()
            trackLoginSelect()
        }

        if (!isFullScreenMode()) {
            addHelpIcon(rootView)
        }
    }

    open fun setupRadioGroup(rootView: View) {
        val radioGroup: TmeRadioViewGroup =
            rootView.findViewById(R.id.tme_select_layout_radio_group)
        radioGroup.setLoginSpInfoListData(getData().spInfos)
        radioGroup.selectChangeListener = TmeRadioViewGroup.OnItemSelectedListener {
            // Each selection change copies the selected platform's buttonText onto the next
            // button, and the line below sets it once for the initial selection. The selected
            // entry must be a TmePlatformSpUiInfo, or the cast throws.
            nextBtn.setText((getData().spInfos[radioGroup.selectIndex] as TmePlatformSpUiInfo).buttonText)
        }
        nextBtn.setText((getData().spInfos[radioGroup.selectIndex] as TmePlatformSpUiInfo).buttonText)

        nextBtn.setOnClickListener {
            onPlatformClicked(it, radioGroup.selectIndex)
        }

        AlphaDrawables.applyDimmedBackground(nextBtn)
    }

    open fun onPlatformClicked(
        v: View,
        index: Int,
    ) {
        // A click counts only if more than 200 ms have passed since the last recorded click, and a
        // rejected click still restarts that window. For example, clicks at 1000, 1150 and 1300 ms
        // open the next dialog only once.
        if (System.currentTimeMillis() - lastClickTime > 200) {
            lastClickTime = System.currentTimeMillis()
            val info = getData().spInfos[index] as TmePlatformSpUiInfo
            val sPUiInfoAndSpInfoStructureList = TmeSPUiInfoAndSpInfoStructureList(
                info.popupInfo,
                toSpInfoStructures(getData()),
            )
            addDialogToContainer(
                AlraViaDialog(
                    data = sPUiInfoAndSpInfoStructureList,
                    from = form,
                    isFullScreen = isFullScreenMode(),
                )
            )

            // 防抖
            v.post { v.isEnabled = true }
        } else {
            lastClickTime = System.currentTimeMillis()
        }
    }

    /** 格式化副标题 */
    open fun formatSubtitle(subtitle1: String?): CharSequence? {
        return subtitle1
    }

    open fun trackLoginSelect() {
        reportClosePageClicked("LOGIN_SELECT_SP")
    }

    /**
     * Returns the real screen height instead of the base MATCH_PARENT, so in full-screen mode the
     * root and the loading dialog get a concrete pixel height.
     */
    override fun getDialogHeight(): Int {
        return if (isFullScreenMode()) {
            DensityUtils2.getScreenHeight(context)
        } else {
            super.getDialogHeight()
        }
    }

    open fun getDialogType(): Int {
        return 7012
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    fun getLastClickTime(): Long { return lastClickTime }

    fun getForm(): String { return form }

    fun getNextButton(): TextView { return nextBtn }

    fun setLastClickTime(p: Long) { lastClickTime = p }

    fun setNextButton(p: TextView) { nextBtn = p }
}
