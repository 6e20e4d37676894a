/*
 * Finds the activity's clear button and edit field by fixed ids when constructed, so the layout
 * must already be set. After each text change the button shows only when the text is non-empty,
 * and the text goes on to the listener. Tapping the button empties the field, which fires the
 * watcher again and hides the button.
 */
package search

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.baidu.duer.superapp.contacts.R

class SearchClearHelper(activity: Activity) : View.OnClickListener {
    lateinit var mEditView: EditText
    lateinit var mCloseView: View
    /**
     * Must be set through setTextChangeListener before the text first changes; otherwise
     * afterTextChanged reads an uninitialized lateinit and throws.
     */
    lateinit var mListener: TextChangeListener

    init {
        bindViews(activity)
    }

    private fun bindViews(activity: Activity) {
        mCloseView = activity.findViewById(R.id.clear_btn)
        mCloseView.setOnClickListener(this)
        mEditView = activity.findViewById(R.id.edit_view)
        mEditView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // 输入为空时隐藏清除按钮
                if (s == null || s.isEmpty()) {
                    mCloseView.visibility = View.GONE
                } else {
                    mCloseView.visibility = View.VISIBLE
                }
                // This also runs with an empty value after the clear button is tapped, so the
                // listener sees the cleared state.
                mListener.onTextChange(s)
            }
        })
    }

    fun setTextChangeListener(listener: TextChangeListener) {
        this.mListener = listener
    }

    override fun onClick(v: View?) {
        // Only the clear button is handled, even if this listener is attached to other views.
        if (v != null && v == mCloseView) {
            mEditView.setText("")
        }
    }

    interface TextChangeListener {
        fun onTextChange(s: Editable?)
    }
}
