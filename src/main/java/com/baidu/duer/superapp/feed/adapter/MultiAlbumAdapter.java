/*
 * Binds the album entries of a multi-album card into fixed-width RecyclerView cells showing a
 * cover, a title, a source marker, a formatted play count and an optional play button. setItems
 * swaps the list, and setCardInfo supplies the card-level data that is needed when cells appear.
 * Two listeners receive taps, one on the whole cell and one on the play button. The first time a
 * cell for a given entry is attached to the window, the entry's clickUrl and index are sent
 * through CardStatistics with the card's id, template name, position and token.
 */
package com.baidu.duer.superapp.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.MultiAlbumInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util5.DensityUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiAlbumAdapter extends RecyclerView.Adapter {

    public static final int ITEM_VIEW_TYPE = 0;
    public ArrayList<MultiAlbumInfo.SubEntities> items;
    public Context context;
    public LayoutInflater inflater;
    public OnAlbumClickListener clickListener;
    public OnLinkClickListener linkListener;
    /**
     * Must be set before cells attach, because the display report reads its fields. If it is null,
     * the report fails inside the catch and is skipped.
     */
    public MultiAlbumInfo cardInfo;

    public MultiAlbumAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     *
     * @param items 数据集合
     */
    public void setItems(ArrayList<MultiAlbumInfo.SubEntities> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MultiAlbumInfo.SubEntities item = items.get(position);
        MultiAlbumItemHolder target = (MultiAlbumItemHolder) holder;
        // The first image's src becomes the cover only when the list, its first element and the
        // src are all present. Otherwise the pending load is cleared, so a recycled cell drops the
        // previous cover.
        if (item.images != null && item.images.size() > 0 && item.images.get(0)
                != null && !TextUtils.isEmpty(item.images.get(0).src)) {
            Glide.with(target.image).load(item.images.get(0).src).into(target.image);
        } else {
            Glide.with(target.image).clear(target.image);
        }
        // The holder keeps the entry and its adapter position so that onViewAttachedToWindow can
        // build the display report from them.
        target.item = item;
        target.position = position;
        MultiAlbumItemHolder.getItemView(target).setTag(item);
        target.titleText.setText(item.title);
        //资源来自QQ音乐的，则显示音符图标
        if (TextUtils.equals("qq", item.source)) {
            target.sourceIcon.setVisibility(View.VISIBLE);
        } else {
            target.sourceIcon.setVisibility(View.GONE);
        }
        // playAmount is a numeric string, parsed once for the check and again for display. A value
        // like "12500" passes and is formatted by CountFormatter.format2, while "0" or an empty
        // string hides both the count and its shadow. A non-numeric string makes Double.valueOf
        // throw NumberFormatException.
        if (item.statisticData != null && !TextUtils.isEmpty(item.statisticData.playAmount)
                && Double.valueOf(item.statisticData.playAmount) > 0) {
            double playCount = Double.valueOf(item.statisticData.playAmount);
            target.playCountView.setVisibility(View.VISIBLE);
            target.playCountShadow.setVisibility(View.VISIBLE);
            target.playCountText.setText(CountFormatter.format2(playCount));
        } else {
            target.playCountView.setVisibility(View.GONE);
            target.playCountShadow.setVisibility(View.GONE);
        }
        MultiAlbumItemHolder.getItemView(target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAlbumClick(v, item);
                }
            }
        });
        // The play button appears only for entries with a clickUrl, and its handler is set again
        // on each bind. While the button is GONE it cannot be tapped.
        if (TextUtils.isEmpty(item.clickUrl)) {
            target.playButton.setVisibility(View.GONE);
        } else {
            target.playButton.setVisibility(View.VISIBLE);
            target.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null) {
                        linkListener.onLinkClick(v, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiAlbumItemHolder(inflater.inflate(R.layout.feed_multi_album_item, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try{
            MultiAlbumItemHolder target = (MultiAlbumItemHolder) holder;
            MultiAlbumInfo.SubEntities item = target.item;
            // isFirstShow lives on the entry, not the holder, so scrolling a cell out and back, or
            // rebinding the same entry object, does not report it again. The flag is set before
            // the report, so a failure while building or sending the report is not retried.
            if (!item.isFirstShow) {
                item.isFirstShow = true;
                JSONArray reportArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("url", target.item.clickUrl);
                json.put("index", target.position);
                reportArray.put(json);
                CardStatistics.reportDisplayedCardsWithMeta(cardInfo.cardId, cardInfo.cardItem.templateName,
                        cardInfo.positionInResponse, cardInfo.token, reportArray);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点击事件监听
     *
     * @param listener 点击事件监听
     */
    public void setClickListener(OnAlbumClickListener listener) {
        this.clickListener = listener;
    }

    public void setLinkListener(OnLinkClickListener listener) {
        this.linkListener = listener;
    }

    public void setCardInfo(MultiAlbumInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * 专辑点击事件监听
     */
    public interface OnAlbumClickListener {
        /**
         * 点击专辑事件
         *
         * @param view 点击的View
         * @param info 专辑信息
         */
        void onAlbumClick(View view, MultiAlbumInfo.SubEntities info);
    }

    public interface OnLinkClickListener {
        /**
         * 点击链接事件
         *
         * @param view 点击的View
         * @param info 链接信息
         */
        void onLinkClick(View view, MultiAlbumInfo.SubEntities info);
    }

    public static class MultiAlbumItemHolder extends RecyclerView.ViewHolder {

        public MultiAlbumInfo.SubEntities item;
        public int position;
        public ImageView image;
        public ImageView sourceIcon;
        public ImageView playButton;
        public View itemView;
        public TextView playCountText;
        public TextView titleText;
        public View playCountView;
        public View playCountShadow;

        public MultiAlbumItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.image);
            sourceIcon = itemView.findViewById(R.id.qq_music_resource);
            playButton = itemView.findViewById(R.id.play_button);
            playCountView = itemView.findViewById(R.id.play_count_view);
            playCountText = itemView.findViewById(R.id.play_count_text);
            playCountShadow = itemView.findViewById(R.id.play_count_view_shadow);
            titleText = itemView.findViewById(R.id.title);
            sourceIcon = itemView.findViewById(R.id.qq_music_resource);
            // Each cell gets a third of the screen width left after the 82 passed to dip2px. For
            // example, a width of 1080 with dip2px giving 246 yields (1080 − 246) / 3 = 278. The
            // layout params written here exist because onCreateViewHolder inflates with the
            // parent.
            int itemWidth = (DensityUtils2.getScreenWidth(itemView.getContext()) -
                    DensityUtils2.dip2px(itemView.getContext(), 40 + 42)) / 3;
            itemView.getLayoutParams().width = itemWidth;
        }

        /**
         * Returns the holder's own itemView field, which is the same view handed to the superclass
         * constructor.
         */
        public static View getItemView(MultiAlbumItemHolder holder) {
            return holder.itemView;
        }
    }
}
