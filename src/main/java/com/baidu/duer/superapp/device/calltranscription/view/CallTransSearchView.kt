/*
 * A search bar view that inflates its own layout and clears the text when the delete icon is
 * tapped. The icon shows only while the field holds text. The edit field and the cancel text are
 * public so callers can handle them.
 */
package com.baidu.duer.superapp.device.calltranscription.view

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
import com.baidu.duer.superapp.device.R

class CallTransSearchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val mEdit by lazy {
        findViewById<EditText>(R.id.call_trans_search_edit)
    }

    private val mDeleteImage by lazy {
        findViewById<ImageView>(R.id.call_trans_search_delete)
    }

    val mCancelImage by lazy {
        findViewById<TextView>(R.id.call_trans_search_cancel)
    }

    init {
        // Must run before the first access to the lazy views below, or findViewById would find
        // nothing.
        LayoutInflater.from(context).inflate(R.layout.device_call_trans_search_view, this)
        mDeleteImage.setOnClickListener {
            // Setting empty text fires afterTextChanged, which then hides this icon.
            mEdit.setText("")
        }
        mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Until the first edit, the icon keeps whatever visibility the layout gives it.
                if (s.toString().isEmpty()) mDeleteImage.visibility = View.GONE
                else mDeleteImage.visibility = View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }
}
