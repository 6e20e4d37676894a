/*
 * Provides a base for dialogs hosted in a dialog container, shown either at a fixed height or full
 * screen. Each subclass supplies a layout id and a bindViews step; the base inflates that layout,
 * sizes it, and then hands it over for binding. The lifecycle runs onCreate, which calls the
 * subclass's onInit, and then onCreateView, which stores the inflated root so requireRootView and
 * getRootView can return it. Height comes from getDialogHeight: 490dp normally, and MATCH_PARENT
 * in full-screen mode unless a subclass overrides it. A LoadingDialog of the same height is
 * created on first use, can be shown over the content, and is dismissed when the view is
 * destroyed.
 */
package app.alravia

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.util5.DensityUtils2
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.qplay.R
import com.bumptech.glide.Glide
import com.github.penfeizhou.animation.apng.APNGDrawable
import home.list.DialogContainer

/**
 * 基础Dialog封装
 */
abstract class TmeBaseDialog<V: ViewGroup, T>(private val data: T, private val fullScreen: Boolean): DialogContainer() {
    /**
     * Set only in onCreateView; because it is lateinit, reading it earlier through requireRootView
     * throws.
     */
    private lateinit var mRootView: V

    var loadingDialog: LoadingDialog? = null

    // 490dp
    private val dialogHeight = (0.5f + Resources.getSystem().displayMetrics.density * 490).toInt()

    abstract fun getLayoutId(): Int

    fun loadImage(imageView: ImageView, url: String?) {
        val placeholderRes = R.drawable.qplay_placeholder
        Glide.with(imageView)
            .load(url)
            .error(placeholderRes)
            .placeholder(placeholderRes)
            .into(imageView)
    }

    fun addDialogToContainer(dialog: DialogContainer) {
        (activity as? DialogActivity)?.addContainer(dialog)
    }

    /**
     * Falls back to defaultColor for any string that Color.parseColor rejects, so a malformed
     * color string never throws here.
     */
    fun parseColor(colorStr: String, defaultColor: Int): Int {
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            defaultColor
        }
    }

    /**
     * Creates the loading dialog once, sized with the current getDialogHeight, and reuses it
     * afterwards; show is skipped if it is already visible.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity, getDialogHeight())
        }
        if (loadingDialog!!.isShowing.not()) {
            loadingDialog!!.show()
        }
    }

    fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    fun setRootView(rootView: V) {
        this.mRootView = rootView
    }

    override fun getRootView(): V {
        return requireRootView()
    }

    override fun onDismissed(): Boolean {
        return false
    }

    override fun getPriority(): Int {
        return 0
    }

    abstract override fun onInit()

    override fun onCreate() {
        super.onCreate()
        onInit()
    }

    override fun onCreateView(savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the view has no layout params yet; both branches below
        // assign them before the view is returned. The cast to V is unchecked.
        val view = mActivity.layoutInflater.inflate(getLayoutId(), null, false)
        setRootView(view as V)

        // In full-screen mode the root is pushed down by the status bar height, so its content
        // starts below the status bar.
        if (fullScreen) {
            // 全屏模式下，MarginLayoutParams顶部预留StatusBar的位置
            requireRootView().let {
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getDialogHeight()
                )
                layoutParams.topMargin = DensityUtils2.getStatusBarHeight(mActivity)
                it.layoutParams = layoutParams
            }
        } else {
            requireRootView().layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDialogHeight(),
            )
        }
        // Binding runs only after the root is stored and sized, so subclasses can use
        // requireRootView inside bindViews.
        bindViews(requireRootView())
        return requireRootView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any loading dialog that is still showing, so it does not stay on screen after the
        // dialog's view is gone.
        dismissLoading()
    }

    abstract fun bindViews(rootView: V)

    open fun getDialogHeight(): Int {
        return if (fullScreen) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            dialogHeight
        }
    }

    fun isFullScreenMode(): Boolean {
        return fullScreen
    }

    open fun isFullScreen(): Boolean {
        return fullScreen
    }

    fun getData(): T {
        return data
    }

    fun requireRootView(): V {
        return mRootView
    }

    fun dismiss() {
        dismiss(true)
    }

    open fun finishActivity() {
        activity.finish()
    }

    class LoadingDialog(context: Context, var height: Int) :
        Dialog(context, com.baidu.duer.superapp.commonui.R.style.JalvozoLoadingDialog) {
        init {
            // MATCH_PARENT is a negative constant, not a pixel size, so it is replaced with the
            // screen height before the window and content are sized.
            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // 全屏时使用屏幕高度
                height = Resources.getSystem().displayMetrics.heightPixels
            }
           configureWindow()
            setContentView(createContentLayout(context), ViewGroup.LayoutParams(
                Resources.getSystem().displayMetrics.widthPixels,
                height,
            ))
        }

        fun createContentLayout(context: Context): FrameLayout {
            val density = Resources.getSystem().displayMetrics.density

            val contentRoot = FrameLayout(context)

            val iv = ImageView(context)
            iv.setImageDrawable(
                APNGDrawable.fromResource(
                    this.context,
                    com.baidu.duer.superapp.core.R.raw.common_duloading
                )
            )
            iv.setPadding((density * 32.5f).toInt(), (density * 37.5f).toInt(), (density * 32.5f).toInt(), (density * 37.5f).toInt())
            iv.background = GradientDrawable().let {
                it.setColor(-0x78000000)
                // 圆角
                it.cornerRadius = density * 12
                it
            }
            val layoutParams = FrameLayout.LayoutParams(
                (density * 125).toInt(),
                (density * 125).toInt(),
            )
            layoutParams.gravity = Gravity.CENTER

            contentRoot.addView(iv, layoutParams)

            // Stops the APNG animation when the loading dialog closes; the cast relies on the
            // image's drawable still being the one set above.
            this.setOnDismissListener {
                (iv.drawable as APNGDrawable).stop()
            }

            return contentRoot
        }

        fun configureWindow() {
            if (window != null) {
                val layoutParams = window!!.attributes
                layoutParams.width = Resources.getSystem().displayMetrics.widthPixels
                layoutParams.height = height
                // The window spans the full screen width at the given height and is anchored to
                // the bottom edge.
                layoutParams.gravity = Gravity.BOTTOM
                window?.attributes = layoutParams
            }
        }
    }
}
