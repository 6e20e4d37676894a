/*
 * A row showing the user's round portrait and an arrow, with no XML attributes of its own. The
 * arrow follows the enabled state only once setEnabled is called; until then, the inflated layout
 * decides whether it shows. The portrait comes from a local default drawable or is loaded through
 * Glide.
 */
package com.baidu.duer.superapp.member.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class UserDetailPortraitItemView : ConstraintLayout {

    private lateinit var portraitIV: ImageView
    private lateinit var arrowView: View

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_user_detail_portrait_item_layout, this)

        portraitIV = findViewById(R.id.avatar)
        arrowView = findViewById(R.id.arrow)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled hides the arrow entirely (GONE), so it takes no space.
        if (enabled) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    fun updatePortrait(avatar: String?) {
        // A null or empty address uses the default drawable directly, with no Glide request.
        if (avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            // The URL passes through getGlideUrlWithBduss before loading. The image is cropped to
            // a circle, and a failed load falls back to the same default drawable as the empty
            // case.
            Glide
                .with(this)
                .load(getGlideUrlWithBduss(avatar))
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .error(R.drawable.member_user_default_portrait))
                .into(portraitIV)
        }
    }
}
