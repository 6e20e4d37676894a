/*
 * Shows TME dialog containers picked from the launching intent's "type", "from" and "data" extras,
 * over either a translucent dark overlay or a white full-screen page, depending on
 * "isDialogFullScreen". onCreate styles the window and then calls handleIntent; onNewIntent sends
 * later intents through the same path, stacking more containers. addContainer sets each new
 * container's rootView tag to the container below it, and the custom LayoutTransition uses that
 * tag to slide both containers horizontally together. Back is swallowed when the top container is
 * a full-screen TmeBaseDialog. When the activity finishes, onStop asks DialogManager to try
 * showing the Main page's pending dialog.
 */
package com.baidu.duer.superapp.qplay.activity

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.dialog.DialogManager
import app.alravia.TmeBaseDialog
import app.alravia.TmeBenefitPage
import app.alravia.AlraViaDialog
import app.alravia.AlraViaPage
import app.alravia.TmeSelectPlatformDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.qplay.bean.TmeBenefitInfo
import com.baidu.duer.superapp.qplay.bean.TmeItemUiInfo
import com.baidu.duer.superapp.qplay.helper.TmeSPUiInfoAndSpInfoStructureList
import home.list.DialogContainer

/**
 * 根据请求类型显示不同的dialog
 */
class TmeDialogActivity : DialogActivity()
{
    /**
     * Taken from the system display metrics rather than this window, and used as the full slide
     * distance of the transitions.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()

    /**
     * Set only in onCreate, so containers added later through onNewIntent keep the mode of the
     * first intent.
     */
    private var isDialogFullScreen: Boolean = false

    /**
     * 暂停父View对子View布局变化时的过渡动画
     */
    private fun suspendContainerTransitions()
    {
        // The safe calls make this a no-op before resumeContainerTransitions has installed a
        // transition. Only APPEARING and DISAPPEARING are paused, the same two types that resume
        // re-enables.
        findViewById<ViewGroup>(android.R.id.content)
                ?.layoutTransition
                ?.run {
                    disableTransitionType(LayoutTransition.APPEARING)
                    disableTransitionType(LayoutTransition.DISAPPEARING)
                }
    }

    /**
     * 根据请求类型，显示具体的 `DialogContainer`
     *
     * @param type intent中提取出的请求类型
     */
    private fun <T : Parcelable> addContainerByType(type: Int, data: T, from: String)
    {
        // Both the type and the data class must match; any other pair, such as type 4 or type 1
        // with other data, adds nothing and gives no error. Types 2 and 5 take the same data class
        // but build different containers.
        when
        {
            type == 1 && data is TmeItemUiInfo ->
            {
                addContainer(TmeSelectPlatformDialog(data, from, isDialogFullScreen))
            }
            type == 2 && data is TmeSPUiInfoAndSpInfoStructureList ->
            {
                addContainer(AlraViaDialog(data, from = from, isFullScreen = isDialogFullScreen))
            }
            type == 3 && data is TmeBenefitInfo ->
            {
                // Only popupInfo is passed on, not the whole TmeBenefitInfo.
                val popupInfo = data.popupInfo
                addContainer(TmeBenefitPage(popupInfo, from, isDialogFullScreen))
            }
            type == 5 && data is TmeSPUiInfoAndSpInfoStructureList ->
            {
                addContainer(AlraViaPage(data, false, from))
            }
        }
    }

    /**
     * 恢复父View对子View布局变化时的过渡动画
     */
    private fun resumeContainerTransitions()
    {
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // On the very first call no transition exists yet, and suspend before the add did nothing,
        // so the first container appears without animation; only later containers slide.
        if (contentView.layoutTransition == null)//如果从未未设置过动画，那么设置进去
        {
            val lt = LayoutTransition()
            // LayoutTransition supplies the target view. APPEARING moves the new view from
            // screenWidth to 0 while its tag view moves by -screenWidth + value; with a width of
            // 1080 the new view goes 1080→0 and the container below goes 0→-1080.
            val vhTranslateInAnim = ObjectAnimator.ofFloat(null, TranslationLinkageProperty(-screenWidth), screenWidth, 0f)
            lt.setAnimator(LayoutTransition.APPEARING, vhTranslateInAnim)
            // DISAPPEARING reverses this: the removed view goes 0→1080 and the container under it
            // goes -1080→0, back into place.
            val vhTranslateOutAnim = ObjectAnimator.ofFloat(null, TranslationLinkageProperty(-screenWidth), 0f, screenWidth)
            lt.setAnimator(LayoutTransition.DISAPPEARING, vhTranslateOutAnim)
            // The change types are disabled so siblings are not animated when the layout shifts.
            lt.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)//避免影响其他动画
            contentView.layoutTransition = lt
        }
        else//恢复已设定的过渡动画
        {
            contentView.layoutTransition.enableTransitionType(LayoutTransition.APPEARING)
            contentView.layoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING)
        }
    }

    private fun handleIntent(intent: Intent, isErrorFinish : Boolean)
    {
        // Int.MIN_VALUE marks a missing type, so a real type must never use that value.
        val type = intent.getIntExtra("type", Int.MIN_VALUE)
        val from = intent.getStringExtra("from")
        val data = intent.getParcelableExtra<Parcelable>("data")
        // An incomplete intent finishes the activity only at launch. From onNewIntent it is
        // ignored and the current dialogs stay.
        if (TextUtils.isEmpty(from) || data == null || type == Int.MIN_VALUE)
        {
            if (isErrorFinish) { finish() }
            return
        }
        //暂停父View对子View布局变化时的过渡动画
        suspendContainerTransitions()

        //显示具体的 `DialogContainer`
        addContainerByType(type, data, from!!)

        //恢复父View对子View布局变化时的过渡动画
        resumeContainerTransitions()
    }

    override fun onBackPressed()
    {
        // Copied to a local so the null check smart-casts.
        val dialogContainers = dialogContainers
        //如果是沉浸式则消费掉back事件
        if (dialogContainers != null && !dialogContainers.isEmpty())
        {
            // Only the topmost container decides; full-screen dialogs lower in the stack do not
            // block back.
            val dialogContainer = dialogContainers[dialogContainers.lastIndex]
            if (dialogContainer is TmeBaseDialog<*, *> && dialogContainer.isFullScreenMode())
            {
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * 设置沉浸式状态栏背景
     */
    private fun makeSystemBarsTransparent()
    {
        window.apply {
            // Clearing the translucent flags and drawing the bar backgrounds lets the transparent
            // colors below take effect, while the layout flags extend content behind the bars.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The window fills the screen so the content background covers it fully.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        isDialogFullScreen = intent?.getBooleanExtra("isDialogFullScreen", false) ?: false

        if (!isDialogFullScreen)
        {
            //设置透明的状态栏背景
            makeSystemBarsTransparent()

            //设置外层布局的背景
            val contentView = findViewById<View>(android.R.id.content)
            contentView.setBackgroundColor(0x99000000.toInt())//半透明的Dialog外层色值
        }
        else
        {
            fullScreen(this)

            //设置外层布局的背景
            val contentView = findViewById<View>(android.R.id.content)
            contentView.setBackgroundColor(Color.WHITE)
        }

        // true: a launch with bad extras closes the activity.
        handleIntent(intent, true)
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        // false: a bad new intent leaves the existing stack alone.
        handleIntent(intent, false)
    }

    override fun addContainer(container: DialogContainer, isBottom: Boolean)
    {
        super.addContainer(container, isBottom)
        // The size is read after super has added the container, so size - 2 is the container just
        // below it; with only one container no tag is set.
        val size = dialogContainers.size
        if (size - 2 >= 0)
        {
            val preContainer = dialogContainers[size - 2]
            container.rootView.tag = preContainer.rootView
        }
    }

    /**
     * 实现Container水平方向线性联动
     */
    private class TranslationLinkageProperty constructor(val linkageOffset: Float) : Property<View, Float>(Float::class.java, "TRANSLATION_X")
    {
        /**
         * Moves the animated view and the view held in its tag together, keeping them
         * linkageOffset apart. A tag that is not a View is left alone.
         */
        fun applyTranslation(view: View, value: Float)
        {
            view.translationX = value
            val tag = view.tag
            if (tag is View)
            {
                tag.translationX = linkageOffset + value
            }
        }

        override fun get(view: View): Float
        {
            // Reports only the animated view's own translation, never the linked view's.
            return view.translationX
        }

        override fun set(view: View, value: Float)
        {
            applyTranslation(view, value)
        }
    }

    override fun onStop()
    {
        super.onStop()

        // isFinishing limits this to a real exit, not a stop caused by going to the background.
        if (isFinishing)
        {
            //在退出后，从外部尝试弹出通知
            DialogManager.getInstance().tryShow(DialogOpenPageEnum.Main)

        }
    }
}
