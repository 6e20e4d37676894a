/*
 * View holder for debug list rows. It looks up the lv container and the tv text view once at
 * construction, so showText only has to set the text.
 */
package com.baidu.duer.superapp.debug

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.R

class DebugWrapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: ViewGroup = itemView.findViewById(R.id.lv)
    val textView: TextView = itemView.findViewById(R.id.tv)

    fun showText(text: String) {
        textView.text = text
    }

}
