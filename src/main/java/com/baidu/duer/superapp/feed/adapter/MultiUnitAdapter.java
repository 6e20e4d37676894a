/*
 * Shows a list of music entries as fixed-width tiles, each with a cover image, an optional source
 * badge, a play count, a title and a singer. setData replaces the list and redraws.
 * onBindViewHolder fills a tile and stores the bound entity and position in the holder.
 * onViewAttachedToWindow reads those values to report each entity's first display through
 * CardStatistics, using the card metadata passed to setMultiUnitInfo. Taps on a cover go to the
 * listener set by setOnImageClickListener.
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
import com.baidu.duer.superapp.feed.card.entity.MultiUnitInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util5.DensityUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 多胶囊的适配器
 */
public class MultiUnitAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_ITEM = 0;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty so getItemCount returns 0 before setData. setData keeps the caller's list
     * rather than copying it, so later changes to that list need another setData or notify call to
     * appear.
     */
    public ArrayList<MultiUnitInfo.SubEntities> subEntities;
    public OnItemClickListener itemClickListener;
    public OnImageClickListener imageClickListener;
    /**
     * Card-level metadata used only for the display report. If it is not set before tiles attach,
     * the report fails inside its try block and nothing is sent.
     */
    public MultiUnitInfo multiUnitInfo;

    public MultiUnitAdapter(Context context) {
        this.context = context;
        this.subEntities = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<MultiUnitInfo.SubEntities> list) {
        this.subEntities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every tile uses the same layout, so all positions share view type 0, the value of
        // VIEW_TYPE_ITEM.
        return 0;
    }

    @Override
    public int getItemCount() {
        return subEntities.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = new MultiUnitItemHolder(inflater.inflate(R.layout.feed_multi_unit_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MultiUnitInfo.SubEntities item = subEntities.get(position);
        final MultiUnitItemHolder holder1 = (MultiUnitItemHolder) holder;

        //设置图片
        if (item.images != null && item.images.size() > 0
                && item.images.get(0) != null && !TextUtils.isEmpty(item.images.get(0).src)) {

            // The cover loads only when the first image exists and has a non-empty src. Any
            // further images are ignored.
            Glide.with(holder1.image).load(item.images.get(0).src)
                    .transform(new RectTransform(context, 10, 2))
                    .into(holder1.image);

        } else {
            // A reused holder may still show or be loading the previous entry's cover, so the
            // pending Glide request is cancelled and the picture removed.
            Glide.with(holder1.image).clear(holder1.image);
            holder1.image.setImageDrawable(null);
        }
        // Stored on the holder because onViewAttachedToWindow receives only the holder and must
        // find the entity and its position from it.
        holder1.subEntity = item;
        holder1.bindPosition = position;
        MultiUnitItemHolder.getItemRoot(holder1).setTag(item);

        //设置右上角的图片logo，是否qq来源
        if (TextUtils.equals("qq", item.source)) {
            holder1.qqMusicResource.setVisibility(View.VISIBLE);
        } else {
            holder1.qqMusicResource.setVisibility(View.GONE);
        }

        //设置右下角的播放量
        if (item.statisticData != null && !TextUtils.isEmpty(item.statisticData.playAmount)
                && Double.valueOf(item.statisticData.playAmount) > 0) {
            // The count shows only for a positive parsed value. For example, "0" or an empty
            // string hides it, while "12345" is parsed to 12345.0 and passed to
            // CountFormatter.format2 for the label.
            double amount = Double.valueOf(item.statisticData.playAmount);
            holder1.playCountView.setVisibility(View.VISIBLE);
            holder1.playCountViewShadow.setVisibility(View.VISIBLE);
            holder1.playCountText.setText(CountFormatter.format2(amount));
        } else {
            holder1.playCountView.setVisibility(View.GONE);
            holder1.playCountViewShadow.setVisibility(View.GONE);
        }

        //歌曲名
        holder1.title.setText(item.title);
        //歌手
        if (item.entityMeta != null && !TextUtils.isEmpty(item.entityMeta.singer)) {
            holder1.singer.setVisibility(View.VISIBLE);
            holder1.singer.setText(item.entityMeta.singer);
        } else {
            holder1.singer.setVisibility(View.GONE);
        }

        //图片点击事件
        holder1.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at tap time, so one set after binding still receives taps.
                // With none set, a tap does nothing.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(v, item);
                }

            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            MultiUnitItemHolder holder1 = (MultiUnitItemHolder) holder;
            MultiUnitInfo.SubEntities subEntity = holder1.subEntity;
            // isFirstShow lives on the entity, not on the holder. Each entity is therefore
            // reported once, however often its tile scrolls back into view or is rebound. Only new
            // entity objects are reported again.
            if (!subEntity.isFirstShow) {
                subEntity.isFirstShow = true;
                // The report carries a one-element array holding the entity's click URL and the
                // position it was last bound at.
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("url", holder1.subEntity.clickUrl);
                object.put("index", holder1.bindPosition);
                array.put(object);

                MultiUnitInfo info = this.multiUnitInfo;
                CardStatistics.reportDisplayedCardsWithMeta(info.cardId,
                        info.cardItem.templateName,
                        info.positionInResponse,
                        info.token, array);
            }
        } catch (Throwable e) {
            // Any exception, such as one from an unset card or card item, is only printed, so
            // attaching a view never throws.
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setMultiUnitInfo(MultiUnitInfo multiUnitInfo) {
        this.multiUnitInfo = multiUnitInfo;
    }

    public static class MultiUnitItemHolder extends RecyclerView.ViewHolder {

        public MultiUnitInfo.SubEntities subEntity;
        public int bindPosition;
        public View itemRoot;
        public ImageView image;
        public ImageView qqMusicResource;
        public ImageView playButton;
        public View playCountView;
        public TextView playCountText;
        public View playCountViewShadow;
        public TextView title;
        public TextView singer;

        public MultiUnitItemHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            image = itemView.findViewById(R.id.image);
            qqMusicResource = itemView.findViewById(R.id.qq_music_resource);
            playButton = itemView.findViewById(R.id.play_button);
            playCountView = itemView.findViewById(R.id.play_count_view);
            playCountText = itemView.findViewById(R.id.play_count_text);
            playCountViewShadow = itemView.findViewById(R.id.play_count_view_shadow);
            title = itemView.findViewById(R.id.title);
            singer = itemView.findViewById(R.id.singer);
            qqMusicResource = itemView.findViewById(R.id.qq_music_resource);
            int itemWidth = (DensityUtils2.getScreenWidth(itemView.getContext()) - DensityUtils2.dip2px(itemView.getContext(), 37)) / 3;
            itemView.getLayoutParams().width = itemWidth;
        }

        public static View getItemRoot(MultiUnitItemHolder holder) {
            return holder.itemRoot;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MultiUnitInfo.SubEntities key);
    }

    public interface OnImageClickListener {
        void onImageClick(View view, MultiUnitInfo.SubEntities key);
    }
}
