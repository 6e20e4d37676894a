/*
 * Binds the list's tail row; binding fetches the account session token through the Skeleton
 * service lookup and logs only whether it is present, never its value.
 */
package com.baidu.duer.superapp.member.ui.invite.user.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.member.R

import logging.Logger2

import account.AccountService

public class CircleObserverTailViewHolder(itemView: View
): RecyclerView.ViewHolder(itemView) {
    companion object {
        private const val TAG = "CircleObserverTailViewHolder"
    }

    private val detailView = itemView.findViewById<TextView>(R.id.detail)

    public fun bind() {
        val stringBuilder = StringBuilder()
        // The service instance is requested again on each bind; a null and an empty token are
        // logged the same way.
        val bduss = Skeleton.getInstance()
                .generateServiceInstance(AccountService::class.java).getBduss()
        // The session token itself is never written to the log
        stringBuilder.append("BDUSS=").append(if (bduss.isNullOrEmpty()) "" else "***")
        // Logged at error level under this class's name as the tag.
        Logger2.tag("CircleObserverTailViewHolder").e("$stringBuilder")
    }
}
