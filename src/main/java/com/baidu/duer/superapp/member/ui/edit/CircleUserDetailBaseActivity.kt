/*
 * Base screen with a shared title bar: onCreate inflates a common layout, shows the subclass's
 * title and menu text, and wires the back icon to onBackPressed. Subclasses react to menu taps by
 * overriding onMenuClicked. updateMenu can change the menu later, but only after onCreate has
 * bound the view.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R

/**
 * base activity
 */
abstract class CircleUserDetailBaseActivity : DialogActivity() {

    private lateinit var menuTV: TextView

    abstract val titleBarTitle: String

    abstract val titleBarMenu: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_detail_base_activity)
        initTitleBar()
    }

    private fun initTitleBar() {
        val back = findViewById<ImageView>(R.id.back)
        val title = findViewById<TextView>(R.id.title)
        menuTV = findViewById(R.id.menu)
        title.text = titleBarTitle
        updateMenu(titleBarMenu)
        back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Null or empty text also removes the click listener, so a blank menu cannot trigger
     * onMenuClicked.
     */
    fun updateMenu(menu: String?) {
        menuTV.text = menu
        if (menuTV.text.isNullOrEmpty()) {
            menuTV.setOnClickListener(null)
        } else {
            menuTV.setOnClickListener {
                onMenuClicked()
            }
        }
    }

    open fun onMenuClicked() {}
}
