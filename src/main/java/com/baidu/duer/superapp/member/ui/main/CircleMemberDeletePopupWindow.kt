/*
 * A full-screen popup slides in from the bottom with delete and cancel choices and reports the
 * user's choice to a callback. show() asks the callback to dim the background and then places the
 * popup at the bottom of the anchor's window. Tapping delete only calls deleteUser(), so the popup
 * stays open. Tapping cancel or the blank space calls dismiss(), which restores the background and
 * then reports cancel(). dismissForOnly() closes the popup and restores the background without
 * reporting cancel(). The callback should be set before show(), because with no callback nothing
 * is dimmed or reported.
 */
package com.baidu.duer.superapp.member.ui.main

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMemberDeletePopupwindowCallback

/**
 * 删除界面弹出框
 */
class CircleMemberDeletePopupWindow : PopupWindow, View.OnClickListener {

    /**
     * These are bound by initView() from the constructor, so they are set before any click can
     * arrive.
     */
    lateinit var deleteView: TextView
    lateinit var cancelView: TextView
    lateinit var spaceView: FrameLayout

    val context: Context

    var callback: CircleMemberDeletePopupwindowCallback? = null

    constructor(context:Context):super(){
        this.context = context

        // LayoutInflater用来找res／layout 下的 xml 布局文件，并且实例化
        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // 把某个指定的布局文件解析成View对象,相当于setContentView
        val view: View = layoutInflater.inflate(R.layout.member_delete_member_popup, null)

        contentView= view
        // Both sizes are MATCH_PARENT, so the fl_space area covers the rest of the screen and a
        // tap there closes the popup.
        width= ViewGroup.LayoutParams.MATCH_PARENT
        height= ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable =true
        // 设置PopupWindow的背景
        setBackgroundDrawable(BitmapDrawable())
        // 设置点击外部消失
        isOutsideTouchable = true

        animationStyle =R.style.member_popup_delete_style

        initView(view)
    }

    /**
     * Every close that goes through dismiss() ends with turnOffBackgroundAlpha() and then
     * cancel(), including closes that PopupWindow starts itself.
     */
    override fun dismiss() {
        super.dismiss()
        this.callback?.turnOffBackgroundAlpha()
        this.callback?.cancel()
    }

    /**
     * Skips cancel(), so the callback only undims the background and is not told the action was
     * cancelled.
     */
    fun dismissForOnly() {
        super.dismiss()
        this.callback?.turnOffBackgroundAlpha()
    }

    fun initView(rootView: View) {
        this.deleteView = rootView.findViewById(R.id.delete)
        this.cancelView = rootView.findViewById(R.id.cancel)
        this.spaceView = rootView.findViewById(R.id.fl_space)

        this.deleteView.setOnClickListener(this)
        this.cancelView.setOnClickListener(this)
        this.spaceView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v == this.deleteView -> {
                // The popup is not closed here; it stays open until dismiss() or dismissForOnly()
                // is called.
                this.callback?.deleteUser()
            }
            v == this.cancelView -> {
                dismiss()
            }
            v ==this.spaceView -> {
                dismiss()
            }
            else -> {
            }
        }

    }

    /**
     * The background is dimmed first, so the dimming is in place when the popup appears.
     */
    fun show(anchor: View) {
        this.callback?.turnOnBackgroundAlpha()
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    fun setDeleteCallback(callback: CircleMemberDeletePopupwindowCallback) {
        this.callback = callback
    }

}
