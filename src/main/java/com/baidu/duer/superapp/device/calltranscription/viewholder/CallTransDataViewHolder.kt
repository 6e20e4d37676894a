/*
 * Binds one line of a transcription detail to a row view that is already inflated, filling in a
 * speaker icon and the line's text. The icon depends on the type argument, while the text is
 * always passed through getHighText with the optional search key.
 */
package com.baidu.duer.superapp.device.calltranscription.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.getHighText
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * 描述:通话转写详情数据
 *
 */
class CallTransDataViewHolder constructor(parent: View) : RecyclerView.ViewHolder(parent) {

    val icon by lazy {
        itemView.findViewById<ImageView>(R.id.item_icon)
    }

    val content by lazy {
        itemView.findViewById<TextView>(R.id.item_content)
    }

    fun bindTo(item: CallTransStorageData, type: Int, searchKey: String = "") {
        // Type 2 picks one of two bundled icons by the item's name. Every other type shows the
        // head image from CallTranscriptionManager.userInfo, or the default header when that is
        // null.
        if (type == 2) {
            if ("对方" == item.name) {
                icon.setImageResource(R.drawable.device_call_trans_icon_2)
            } else {
                icon.setImageResource(R.drawable.device_call_trans_icon_1)
            }
        } else {
            val userInfo = CallTranscriptionManager.userInfo
            if (userInfo != null) {
                // Glide crops the head image to a circle and falls back to the default header
                // drawable if loading fails.
                Glide.with(itemView.context).load(userInfo.headImg)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(com.baidu.duer.superapp.core.R.drawable.core_default_user_header).into(icon)
            } else {
                icon.setImageResource(com.baidu.duer.superapp.core.R.drawable.core_default_user_header)
            }
        }
        // searchKey defaults to an empty string, so callers outside search can leave it out.
        content.text = getHighText(item.data, searchKey)
    }
}
