/*
 * Shows a fixed series of four guide images stacked in the row's container. bind clears the
 * container, then for each URL in order adds a full-width ImageView with a 10dp bottom margin and
 * asks ImageLoader2 to load the image centered inside the view with 10dp rounded corners.
 */
package com.baidu.duer.superapp.contacts.ui.contact.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util5.DensityUtils2
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.utils.ImageLoader2

class ContactsGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The order of this array is the top-to-bottom order on screen.
     */
    private val guideImageUrls = arrayOf(
            "https://assets.example/superapp%2Fadd_contacts_guide_1.jpg",
            "https://assets.example/superapp%2Fadd_contacts_guide_2.jpg",
            "https://assets.example/superapp%2Fadd_contacts_guide_3.jpg",
            "https://assets.example/superapp%2Fadd_contacts_guide_4.jpg"
    )

    private val container: ViewGroup = itemView.findViewById(R.id.root)

    fun bind() {
        // Clearing first keeps repeated binds of a recycled holder from adding a second set of
        // images.
        container.removeAllViews()

        for (indexed in guideImageUrls) {
            val imageView = ImageView(itemView.context)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                    0,
                    0,
                    0,
                    DensityUtils2.dpToPx(itemView.context, 10f)
            )
            container.addView(imageView, layoutParams)

            ImageLoader2.loadUrlCenterInsideRounded(
                    itemView.context,
                    indexed,
                    imageView,
                    DensityUtils2.dpToPx(itemView.context, 10f)
            )
        }

    }

}
