/*
 * Search bar that inflates its layout into itself, clears the text field when the delete icon is
 * tapped, and shows that icon only while the field holds text. The edit field and the cancel view
 * stay public so the host can read and wire them.
 */
package com.baidu.duer.superapp.calltranscription.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.calltranscription.R

class CallTransSearchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    val mEdit: EditText by lazy {
        findViewById(R.id.call_trans_search_edit)
    }
    private val mDeleteImage: ImageView by lazy {
        findViewById(R.id.call_trans_search_delete)
    }

    val mCancelImage: TextView by lazy {
        findViewById(R.id.call_trans_search_cancel)
    }

    /**
     * Inflation must come before the listeners below, because touching the lazy views runs
     * findViewById, which needs the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.calltrans_search_view, this)
        mDeleteImage.setOnClickListener {
            // Clearing the text fires afterTextChanged, which then hides the delete icon.
            mEdit.setText("")
        }
        mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mDeleteImage.visibility = if (s.toString().isEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
