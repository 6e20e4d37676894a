/*
 * Base screen for voiceprint activities. onCreate inflates a shared layout with a title bar, back
 * button, menu button and loading widget. Subclasses fill the bar through setTitleInfo and handle
 * the menu through onMenuClicked. The bar is moved below the status bar, which is made
 * transparent. All view fields are lateinit and only set in onCreate, so setTitleInfo and subclass
 * use of menuView or loadingView must come after super.onCreate.
 */
package com.baidu.duer.superapp.voiceprint.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.utils.DensityUtils
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.contract.TitleBarView

/**
 * 声纹 activity base
 */
open class VoicePrintBaseActivity : DialogActivity(), TitleBarView {
    private lateinit var titlebarView: View
    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var subtitleTV: TextView
    protected lateinit var menuView: View
    protected lateinit var loadingView: CommonLoadingWidget

    override fun isFitsSystemWindows(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.voiceprint_base_activity)
        setFontSystemBar(false)

        titlebarView = findViewById(R.id.titlebar)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        subtitleTV = findViewById(R.id.subtitle)
        menuView = findViewById(R.id.menu)
        loadingView = findViewById(R.id.loading)

        // The top margin can only be set on margin-based layout params; with any other params the
        // bar stays where it is.
        if (titlebarView.layoutParams is ViewGroup.MarginLayoutParams) {
            (titlebarView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.getStatusBarHeight(this)
            titlebarView.requestLayout()
        }

        backView.setOnClickListener { onBackPressed() }
        menuView.setOnClickListener { onMenuClicked() }

        // The loading widget is put into its success state at start; subclasses change it through
        // loadingView.
        loadingView.onSuccess()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = resources.getColor(android.R.color.transparent)
    }

    override fun setTitleInfo(title: String, subtitle: String?, showMenu: Boolean) {
        titleTV.text = title
        // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.visibility = View.VISIBLE
            subtitleTV.text = subtitle
        } else {
            subtitleTV.visibility = View.GONE
        }
        if (showMenu) {
            menuView.visibility = View.VISIBLE
        } else {
            menuView.visibility = View.GONE
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle taps on the menu view wired up in
     * onCreate.
     */
    open fun onMenuClicked() {

    }
}
