/*
 * Base dialog-style activity that inflates a shared layout holding a custom title bar, a loading
 * widget and a menu button, and implements TitleView so the title, subtitle and menu visibility
 * can be set. onCreate must run before updateTitle, because the lateinit views are bound only
 * there. The back button goes through onBackPressed, and subclasses override onMenuClicked to
 * handle the menu button.
 */
package com.baidu.duer.superapp.voiceprint.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.voiceprint.R

import app.ui.actions.TitleView
import app.util5.DensityUtils2 as DensityUtils

open class FaceVoicePrintBaseActivity : DialogActivity(), TitleView {

    private lateinit var backView : View
    private lateinit var titleTV : TextView
    private lateinit var subtitleTV : TextView
    lateinit var menuView : View
    lateinit var loadingView : CommonLoadingWidget
    lateinit var titlebarView : View // The view that holds the title bar.


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.facevoiceprint_base_activity)
        setFontSystemBar(false)

        titlebarView = findViewById(R.id.titlebar)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        subtitleTV = findViewById(R.id.subtitle)
        menuView = findViewById(R.id.menu)
        loadingView = findViewById(R.id.loading)

        // Set the status bar height to fit the system window.
        var layoutParams: ViewGroup.LayoutParams? = titlebarView.layoutParams
        // Only margin-based layout params can take a top margin; with any other params type the
        // title bar is left unshifted.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            var marginParams : ViewGroup.MarginLayoutParams? = layoutParams
            // Pushes the title bar down by the status bar height, because the window does not fit
            // system windows and the status bar is drawn transparent.
            marginParams?.topMargin = DensityUtils.getStatusBarHeight(this)
            titlebarView.requestLayout()
        }

        backView.setOnClickListener { onBackPressed() }
        menuView.setOnClickListener { onMenuClicked() }

        // Calls onSuccess on the loading widget at once, before any subclass content is set up.
        loadingView.onSuccess()
    }

    override fun isFitsSystemWindows(): Boolean = false

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Makes the status bar transparent, so the layout drawn behind it shows through.
        window.statusBarColor = resources.getColor(android.R.color.transparent)
    }

    override fun showLoading() {}

    override fun updateTitle(title: String, subtitle: String?, showMenu: Boolean) {
        titleTV.text = title
        // A null or empty subtitle sets the view to GONE, so it takes no space in the title bar.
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

    override fun hideMenu() {
    }

    override fun showError() {
    }

    open fun onMenuClicked() {
    }
}
