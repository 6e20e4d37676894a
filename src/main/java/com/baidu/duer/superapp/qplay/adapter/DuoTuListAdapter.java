/*
 * Binds grid card items into tiles, each showing a cover, a shadow and a title, plus an optional
 * play icon, live label, play or audience count, and actor line. setItems replaces the list and
 * redraws every tile. Clicks on a tile or its play icon are passed, with the item, to the
 * listeners set through setItemClickListener and setPlayClickListener. Each bind resets the
 * visibility of every optional view and the title's line count, so a recycled holder never keeps
 * state from an earlier item. Tile width is fixed in the holder so that three tiles plus 46dp of
 * spacing fill the screen width.
 */
package com.baidu.duer.superapp.qplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.qplay.bean.GridCardInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.util5.DensityUtils2;

/**
 * 平铺风格的adapter
 */
public class DuoTuListAdapter
        extends RecyclerView.Adapter<DuoTuListAdapter.DuoTuItemHolder> {

    /**
     * Only an item whose triangle equals this marker exactly shows the play icon; an empty value
     * or any other value hides it.
     */
    public static final String SMALL_TRIANGLE = "SMALLTRIANGLE";
    public List<GridCardInfo.ItemInfo> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Both listeners may be null, and the click handlers check before calling them.
     */
    public ItemClickListener itemClickListener;
    public PlayClickListener playClickListener;

    public DuoTuListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount works before setItems is called.
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public DuoTuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(com.baidu.duer.superapp.qplay.R.layout.qplay_duotu_item_layout, parent, false);
        return new DuoTuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DuoTuItemHolder holder, int position) {

        final GridCardInfo.ItemInfo item = items.get(position);
        holder.rootView.setTag(item);
        holder.playIcon.setTag(item);

        // The title starts at two lines on every bind and drops to one when a live count or an
        // actor line needs the space. Resetting it here undoes a one-line setting left by a
        // previous item.
        holder.title.setMaxLines(2);
        holder.title.setText(item.title);


        DeviceConnectionManager.getInstance().getSelectedDevice();

        if (TextUtils.isEmpty(item.triangle) || !item.triangle.equals(SMALL_TRIANGLE)
        ) {
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(item.cornerSignType)) {
            holder.liveLabel.setVisibility(View.VISIBLE);
        } else {
            holder.liveLabel.setVisibility(View.GONE);
        }
        // A play count goes into one of two slots. Without a corner sign, it shows in playCount
        // with its icon. With a corner sign, it shows in audienceCount and the title shrinks to
        // one line. For example, cornerSignType set with playCount "1200" shows the live label and
        // the audience count only.
        if (!TextUtils.isEmpty(item.playCount)) {
            if (TextUtils.isEmpty(item.cornerSignType)) {
                holder.playCount.setVisibility(View.VISIBLE);
                holder.audienceCount.setVisibility(View.GONE);
                holder.playCount.setText(item.playCount);
                holder.playCountIcon.setVisibility(View.VISIBLE);
            } else {
                holder.title.setMaxLines(1);
                holder.audienceCount.setVisibility(View.VISIBLE);
                holder.playCount.setVisibility(View.GONE);
                holder.playCountIcon.setVisibility(View.GONE);

                holder.audienceCount.setText(item.playCount);
            }
        } else {
            holder.audienceCount.setVisibility(View.GONE);
            holder.playCount.setVisibility(View.GONE);
            holder.playCountIcon.setVisibility(View.GONE);
        }

        // An actor line also forces a single-line title, whatever the count branch set.
        if (!TextUtils.isEmpty(item.actor)) {
            holder.actor.setVisibility(View.VISIBLE);
            holder.actor.setText(item.actor);
            holder.title.setMaxLines(1);
        } else {
            holder.actor.setVisibility(View.GONE);
        }

        // The cover uses the same placeholder and RectTransform settings as the song rows in the
        // resource dialog.
        loadCover(item.img, holder.cover);
        loadShadow(com.baidu.duer.superapp.qplay.R.drawable.qplay_shape_shadow, holder.shadow);

        // Listeners are read when the click happens, not at bind time, so listeners set after
        // binding still take effect.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });

        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onPlayClick(v, item);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void loadCover(String url, ImageView view) {
        Glide.with(context)//
                .load(url)//
                .placeholder(R.drawable.common_image_rectangle_bg)//
                .transform(new RectTransform(context, 10, 1))//
                .into(view);
    }

    /**
     * Loads a drawable resource id and shows the same shadow drawable while it loads.
     */
    public final void loadShadow(int shadowUrl, ImageView view) {
        Glide.with(context)//
                .load(shadowUrl)//
                .placeholder(com.baidu.duer.superapp.qplay.R.drawable.qplay_shape_shadow)//
                .into(view);
    }

    /**
     * 设置对应的数据源
     *
     * @param items 列表数据
     */
    public void setItems(List<GridCardInfo.ItemInfo> items) {
        // The list is kept by reference, not copied, and must not be null, because getItemCount
        // and onBindViewHolder read it directly.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 响应点击接口
     */
    public interface ItemClickListener {

        /**
         * item被点击了
         *
         * @param v class view
         * @param item item数据
         */
        void onItemClick(View v, GridCardInfo.ItemInfo item);
    }

    /**
     * Fired only from the play icon, which has its own click listener apart from the tile's.
     */
    public interface PlayClickListener {

        /**
         * 播放按钮 被点击了
         *
         * @param v class view
         * @param item item数据
         */
        void onPlayClick(View v, GridCardInfo.ItemInfo item);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public static class DuoTuItemHolder
            extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView title;
        public ImageView playIcon;
        public ImageView cover;
        public ImageView shadow;
        public TextView liveLabel;
        public TextView actor;
        public TextView audienceCount;
        public TextView playCount;
        public ImageView playCountIcon;

        public DuoTuItemHolder(View view) {
            super(view);
            this.rootView = view.findViewById(com.baidu.duer.superapp.qplay.R.id.item_root);
            title = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_title);
            cover = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_cover);
            playIcon = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_play);
            shadow = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_shadow);
            liveLabel = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_live);
            actor = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_actor);
            audienceCount = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_audienceCount);
            playCount = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_playCount);
            playCountIcon = view.findViewById(com.baidu.duer.superapp.qplay.R.id.id_playCount_icon);

            // Width is (screen width − 46dp) / 3. For example, on a 1080px screen at 3x density,
            // (1080 − 138) / 3 = 314px. The layout params exist because onCreateViewHolder
            // inflates with a parent.
            int width = (DensityUtils2.getScreenWidth(view.getContext())
                    - DensityUtils2.dip2px(view.getContext(), 46)) / 3;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only the width changes; the height stays as the layout defines it.
            params.width = width;
        }
    }
}
