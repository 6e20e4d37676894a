/*
 * Inflates a layout with two avatar slots and a name label, then fills them from a list of
 * members. Both constructors call initViews, so the lateinit views are bound before bindUsers or
 * measureTextWidth runs. bindUsers picks a display by list size. It loads circle-cropped avatars
 * through Glide and builds the label from names shortened by truncateDisplayName.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.show.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class WelvoNoMoreUserView : LinearLayout {

    companion object {
        const val TAG = "WelvoNoMoreUserView"
    }

    lateinit var avatarIv1: ImageView
    lateinit var avatarIv2: ImageView
    lateinit var userNameTv: TextView

    lateinit var avatarLayout2: View

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    /**
     * A name longer than 5 characters keeps its first 5 and gets "..." added, so a 7-character
     * name becomes 5 characters plus "...". A null name gives an empty string.
     */
    fun truncateDisplayName(user: UserMember): String {
        val displayName = user.user.displayName
        val maxLength = 5
        return when {
            displayName == null -> ""

            displayName.length > maxLength -> {
                // 使用subSequence并指定范围
                displayName.subSequence(0, maxLength).toString() + "..."
            }

            else -> displayName
        }
    }

    /**
     * 计算 TextView 的文字宽度
     *
     * @param str 要计算宽度的文本
     * @return 文本的像素宽度
     */
    fun measureTextWidth(str: String): Float {
        // Uses userNameTv's own paint, so the width matches that label's text size and typeface.
        val paint = userNameTv.getPaint()
        return paint.measureText(str)
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.show_home_see_more_user_view, this)
        avatarIv1 = findViewById(R.id.user_avatar_1)
        avatarIv2 = findViewById(R.id.user_avatar_2)
        avatarLayout2 = findViewById(R.id.user_avatar_2_ly)
        userNameTv = findViewById(R.id.user_name_tv)
    }

    /**
     * If the load fails, the member module's default portrait is shown instead.
     */
    fun loadAvatar(userMember: UserMember, imageView: ImageView) {
        Glide.with(context)
            .load(userMember.user.avatar)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .error(com.baidu.duer.superapp.member.R.drawable.member_user_default_portrait)
            )
            .into(imageView)
    }

    fun bindUsers(userMembers: ArrayList<UserMember>) {
        val size = userMembers.size
        // An empty list returns without touching any view, so whatever was shown before stays.
        if (size == 0) {
            return
        }
        // A single member hides the second avatar slot and names only that member.
        if (size == 1) {
            avatarLayout2.visibility = View.GONE
            loadAvatar(userMembers[0], avatarIv1)
            userNameTv.text = String.format(
                "%s也正在回家看看", truncateDisplayName(userMembers[0]),
            )
        }
        if (size == 2) {
            avatarLayout2.visibility = View.VISIBLE
            loadAvatar(userMembers[0], avatarIv1)
            loadAvatar(userMembers[1], avatarIv2)
            userNameTv.text = String.format(
                "%s和%s也正在回家看看",
                truncateDisplayName(userMembers[0]),
                truncateDisplayName(userMembers[1]),
            )
        }
        // Three or more members still show only the first two avatars. The label counts everyone
        // after the first as size minus one, so 4 members give the first name plus 3.
        if (size >= 3) {
            avatarLayout2.visibility = View.VISIBLE
            loadAvatar(userMembers[0], avatarIv1)
            loadAvatar(userMembers[1], avatarIv2)
            userNameTv.text = truncateDisplayName(userMembers[0]) + "和其他" + (size - 1) + "人也正在回家看看"
        }
    }


}
