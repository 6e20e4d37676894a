/*
 * Holds the views of one product cell and fixes the cell's width as the holder is built. The
 * constructor takes a third of the screen width after a 76dp deduction and writes it into the item
 * view's layout params. It then looks up the title, promotion tag, price and image views into
 * public fields.
 */
package com.baidu.duer.superapp.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.mall.R;
import com.baidu.duer.superapp.mall.view.TagTextView;

import app.util5.DensityUtils2;

public class HomeMallViewHolder extends RecyclerView.ViewHolder {
    public ImageView productImageView;
    public TagTextView titleView;
    public ImageView promotionTagView;
    public TextView priceView;

    /**
     * Width in pixels: a 1080px screen at density 3 gives (1080 - 228) / 3 = 284, and integer
     * division drops any remainder.
     */
    public int itemWidth;

    public HomeMallViewHolder(View itemView) {
        super(itemView);
        // three items across the screen width, minus 76dp of horizontal spacing
        itemWidth = (DensityUtils2.getScreenWidth(BaseApplication.Companion.getAppContext()) -
                DensityUtils2.dp2px(BaseApplication.Companion.getAppContext(), 76.0F)) / 3;

        // The width is set on the existing params object in place, so this relies on the inflated
        // item view already carrying layout params.
        itemView.getLayoutParams().width = itemWidth;
        titleView = itemView.findViewById(R.id.title);
        promotionTagView = itemView.findViewById(R.id.promotion_tag);
        priceView = itemView.findViewById(R.id.price);
        productImageView = itemView.findViewById(R.id.product_image);
    }
}
