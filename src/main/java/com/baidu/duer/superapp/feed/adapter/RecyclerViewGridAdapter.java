/*
 * Fills a grid of tiles, each with a cover, a title, an optional tip and a VIP badge, and opens
 * the tile's click URL through UrlRouter when tapped. setData replaces the list and redraws. Each
 * holder sets its width once when created, and bind fills it for the current item.
 */
package com.baidu.duer.superapp.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.IqiyiSixSquareInfo;
import com.bumptech.glide.Glide;

import java.util.List;

import app.util5.DensityUtils2;

import router.UrlRouter;

/**
 * @描述 六宫格
 */
public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> {
    public Context context;
    /**
     * May be null. getItemCount then returns 0, so nothing is bound until setData supplies a list.
     */
    public List<IqiyiSixSquareInfo.SubEntities> data;
    public LayoutInflater inflater;

    public RecyclerViewGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(this.inflater.inflate(R.layout.feed_iqiyi_six_square_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        holder.bind(this.data.get(position));
    }

    @Override
    public int getItemCount() {
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }

    public void setData(List<IqiyiSixSquareInfo.SubEntities> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * The holder is an inner class because it uses the adapter's context for sizing and for Glide.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView image;
        public TextView title;
        public TextView tipText;
        public ImageView vipTag;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            tipText = (TextView) itemView.findViewById(R.id.tip_text);
            vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
            // The width is a third of what remains after 80 dp is taken from the screen width. For
            // example, a 1080 px screen where 80 dp is 240 px gives (1080 - 240) / 3 = 280 px.
            // Integer division drops any remainder.
            int itemWidth = (DensityUtils2.getScreenWidth(itemView.getContext()) - DensityUtils2.dip2px(context, 80.0f)) / 3;
            itemView.getLayoutParams().width = itemWidth;
        }

        public void bind(final IqiyiSixSquareInfo.SubEntities subEntities) {
            if (subEntities.images != null && subEntities.images.size() > 0 && subEntities.images.get(0) != null && !TextUtils.isEmpty(subEntities.images.get(0).src)) {
                Glide.with(context).load(subEntities.images.get(0).src).into(this.image);
            } else {
                // Clearing cancels any load still running for the previous item when the holder is
                // reused.
                Glide.with(context).clear(this.image);
            }
            this.title.setText(subEntities.title);
            if (subEntities.entityMeta == null || TextUtils.isEmpty(subEntities.entityMeta.tip)) {
                // The tip shows only when it is non-empty.
                this.tipText.setVisibility(View.GONE);
            } else {
                this.tipText.setVisibility(View.VISIBLE);
                this.tipText.setText(subEntities.entityMeta.tip);
            }
            // The VIP badge needs entityMeta to be present and its isVip flag to be set.
            if (subEntities.entityMeta != null && subEntities.entityMeta.isVip) {
                this.vipTag.setVisibility(View.VISIBLE);
            } else {
                this.vipTag.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on each bind, so a tap always opens the current
            // item's URL.
            this.itemRoot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UrlRouter.getInstance().open(subEntities.clickUrl);
                }
            });
        }
    }
}
