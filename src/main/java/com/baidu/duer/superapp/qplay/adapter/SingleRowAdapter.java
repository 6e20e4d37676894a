/*
 * Feeds a single row of card items to a RecyclerView, drawing each item as a content tile or as a
 * trailing "more" tile. getItemViewType picks the tile kind from the item's position and image.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills the holder
 * and wires its clicks. Items arrive only through setItems, and taps leave through the two
 * listener interfaces; these can be set or replaced at any time, because each click reads the
 * current listener field. Each holder fixes its own width when it is created, using a third of the
 * screen width minus a margin.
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
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.core.utils.ImageLoader2;
import com.baidu.duer.superapp.qplay.bean.SingleRowCardInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util5.DensityUtils2;

public class SingleRowAdapter extends RecyclerView.Adapter {

    /**
     * Only an item whose triangle field equals this exact string shows the play icon, and the
     * comparison is case-sensitive.
     */
    public static final String TRIANGLE_TAG = "SMALLTRIANGLE";
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_CUSTOM = 0;
    private static final int TYPE_MORE = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems is called; after that it
     * is the caller's own list object, not a copy.
     */
    private ArrayList<SingleRowCardInfo.ItemInfo> items;

    private OnItemClickListener itemClickListener;

    private OnTriangleClickListener triangleClickListener;

    public SingleRowAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws every row. The list must not be null, because
     * getItemCount and the bind methods call into it.
     */
    public void setItems(ArrayList<SingleRowCardInfo.ItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SingleRowCardInfo.ItemInfo itemInfo = items.get(position);
        if (position == items.size() - 1 && TextUtils.isEmpty(itemInfo.img)) {
            return TYPE_MORE;
        } else {
            return TYPE_CUSTOM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_MORE falls through to the content layout.
        if (viewType == TYPE_MORE) {
            View moreView = inflater.inflate(com.baidu.duer.superapp.qplay.R.layout.qplay_single_row_more_layout, parent, false);
            return new SingleRowMoreHolder(moreView);
        } else {
            View itemView = inflater.inflate(com.baidu.duer.superapp.qplay.R.layout.qplay_single_row_item_layout, parent, false);
            return new SingleRowCustomHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are reused, so each branch below sets every view's visibility and text
        // explicitly. The title is first reset to two lines, so a recycled holder does not keep
        // the one-line limit that the live-count or actor branches may have set for a previous
        // item.
        SingleRowCardInfo.ItemInfo itemInfo = items.get(position);
        if (holder instanceof SingleRowMoreHolder) {
            ((SingleRowMoreHolder) holder).itemRoot.setTag(itemInfo);
            // The more tile always shows the same bundled background, whatever the item holds; the
            // item itself is carried only as the view tag.
            ImageLoader2.loadCenterCropRounded(context, com.baidu.duer.superapp.qplay.R.drawable.qplay_more_bg, ((SingleRowMoreHolder) holder).coverView, 26);

            ((SingleRowMoreHolder) holder).itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the more tile with the tag "MORE", so one listener can tell it
                        // apart from a content tile ("ITEM").
                        itemClickListener.onItemClick(v, itemInfo, "MORE");
                    }
                }
            });
        } else {
            ((SingleRowCustomHolder) holder).itemRoot.setTag(itemInfo);
            ((SingleRowCustomHolder) holder).playIcon.setTag(itemInfo);
            ((SingleRowCustomHolder) holder).titleView.setMaxLines(2);
            ((SingleRowCustomHolder) holder).titleView.setText(itemInfo.title);

            // 显示小三角按钮
            if (!TextUtils.isEmpty(itemInfo.triangle) && itemInfo.triangle.equals(TRIANGLE_TAG)) {
                ((SingleRowCustomHolder) holder).playIcon.setVisibility(View.VISIBLE);
            } else {
                ((SingleRowCustomHolder) holder).playIcon.setVisibility(View.GONE);
            }

            // 显示角标（直播）
            if (!TextUtils.isEmpty(itemInfo.cornerSignType)) {
                ((SingleRowCustomHolder) holder).liveLabel.setVisibility(View.VISIBLE);
            } else {
                ((SingleRowCustomHolder) holder).liveLabel.setVisibility(View.GONE);
            }

            // The VIP badge follows this boolean alone, so an item whose flag was never set keeps
            // the default false and hides the badge.
            if(itemInfo.isVipOnly){
                ((SingleRowCustomHolder) holder).vipTag.setVisibility(View.VISIBLE);
            }else{
                ((SingleRowCustomHolder) holder).vipTag.setVisibility(View.GONE);
            }

            // 显示播放量（直播热度）
            if (!TextUtils.isEmpty(itemInfo.playCount)) {
                ((SingleRowCustomHolder) holder).shadowView.setVisibility(View.VISIBLE);
                // When playCount is present, the shadow behind the count is shown. A live item
                // (non-empty cornerSignType) shows the count as an audience count and cuts the
                // title to one line. Any other item shows it beside the play-count icon. Both
                // paths pass the same string through CountFormatter.formatString.
                if (!TextUtils.isEmpty(itemInfo.cornerSignType)) {
                    ((SingleRowCustomHolder) holder).titleView.setMaxLines(1);
                    ((SingleRowCustomHolder) holder).audienceCountView.setVisibility(View.VISIBLE);
                    ((SingleRowCustomHolder) holder).playCountIcon.setVisibility(View.GONE);
                    ((SingleRowCustomHolder) holder).playCountView.setVisibility(View.GONE);
                    ((SingleRowCustomHolder) holder).audienceCountView.setText(CountFormatter.formatString(itemInfo.playCount));
                } else {
                    ((SingleRowCustomHolder) holder).audienceCountView.setVisibility(View.GONE);
                    ((SingleRowCustomHolder) holder).playCountView.setVisibility(View.VISIBLE);
                    ((SingleRowCustomHolder) holder).playCountIcon.setVisibility(View.VISIBLE);
                    ((SingleRowCustomHolder) holder).playCountView.setText(CountFormatter.formatString(itemInfo.playCount));
                }
            } else {
                ((SingleRowCustomHolder) holder).audienceCountView.setVisibility(View.GONE);
                ((SingleRowCustomHolder) holder).playCountView.setVisibility(View.GONE);
                ((SingleRowCustomHolder) holder).playCountIcon.setVisibility(View.GONE);
                ((SingleRowCustomHolder) holder).shadowView.setVisibility(View.GONE);
            }

            // A non-empty actor adds a second text line, so the title drops to one line. With no
            // actor, the title keeps whatever limit the earlier steps set, either two lines or
            // one.
            if (!TextUtils.isEmpty(itemInfo.actor)) {
                ((SingleRowCustomHolder) holder).actorView.setVisibility(View.VISIBLE);
                ((SingleRowCustomHolder) holder).actorView.setText(itemInfo.actor);
                ((SingleRowCustomHolder) holder).titleView.setMaxLines(1);
            } else {
                ((SingleRowCustomHolder) holder).actorView.setVisibility(View.GONE);
            }

            // The cover is loaded from the item's img through Glide with a shared placeholder. The
            // shadow is reloaded on every bind from a local drawable, using that same drawable as
            // its placeholder.
            loadImage(itemInfo.img, ((SingleRowCustomHolder) holder).coverView);
            loadImageResource(com.baidu.duer.superapp.qplay.R.drawable.qplay_shape_shadow, ((SingleRowCustomHolder) holder).shadowView);

            ((SingleRowCustomHolder) holder).itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Content tiles report the tag "ITEM". itemInfo is captured fresh on each
                        // bind, so a recycled holder reports the item it currently shows.
                        itemClickListener.onItemClick(v, itemInfo, "ITEM");
                    }
                }
            });

            ((SingleRowCustomHolder) holder).playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (triangleClickListener != null) {
                        // The play icon has its own listener, separate from the tile tap. Both
                        // listeners are null-checked, so taps made before any setter is called are
                        // ignored.
                        triangleClickListener.onTriangleClick(v, itemInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setTriangleClickListener(OnTriangleClickListener onTriangleClickListener) {
        this.triangleClickListener = onTriangleClickListener;
    }

    /**
     * Views of a content tile, looked up once per holder so that binding does no view searches.
     */
    static class SingleRowCustomHolder extends RecyclerView.ViewHolder {

        private View itemRoot;
        TextView titleView;
        ImageView coverView;
        ImageView shadowView;
        ImageView playIcon;
        TextView liveLabel;
        TextView actorView;
        TextView audienceCountView;
        TextView playCountView;
        ImageView playCountIcon;
        ImageView vipTag;

        public SingleRowCustomHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.item_root);
            titleView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_title);
            coverView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_cover);
            playIcon = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_play);
            liveLabel = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_live);
            actorView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_actor);
            shadowView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_shadow);
            audienceCountView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_audienceCount);
            playCountView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_playCount);
            playCountIcon = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_playCount_icon);
            vipTag = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.vip_tag);

            // Tile width is a third of the screen width less 84 dp. For example, on a 1080 px
            // screen where 84 dp is 252 px, the width is (1080 - 252) / 3 = 276 px. The layout
            // params already exist here because inflate was given the parent.
            int width = (DensityUtils2.getScreenWidth(itemView.getContext()) - DensityUtils2.dp2px(itemView.getContext(), 84.0F)) / 3;
            itemView.getLayoutParams().width = width;
        }
    }

    /**
     * Holder for the trailing more tile; binding uses only its itemRoot and coverView.
     */
    static class SingleRowMoreHolder extends RecyclerView.ViewHolder {

        private View itemRoot;
        TextView titleView;
        ImageView coverView;

        public SingleRowMoreHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.item_root);
            titleView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_more_title);
            coverView = itemView.findViewById(com.baidu.duer.superapp.qplay.R.id.id_cover);
            // Uses a 37 dp margin instead of 84 dp, so the more tile is wider than a content tile.
            // On the same 1080 px screen, with 37 dp at 111 px, it gets (1080 - 111) / 3 = 323 px.
            int width = (DensityUtils2.getScreenWidth(itemView.getContext()) - DensityUtils2.dp2px(itemView.getContext(), 37.0F)) / 3;
            itemView.getLayoutParams().width = width;
        }
    }

    /**
     * Receives taps on either tile kind; the tag is "ITEM" for a content tile or "MORE" for the
     * more tile.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SingleRowCardInfo.ItemInfo itemInfo, String tag);
    }

    /**
     * Receives taps on the play icon, which exists only on content tiles.
     */
    public interface OnTriangleClickListener {
        void onTriangleClick(View v, SingleRowCardInfo.ItemInfo itemInfo);
    }

    private void loadImage(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .placeholder(R.drawable.common_image_rectangle_bg)
                .into(imageView);
    }

    private void loadImageResource(int id, ImageView imageView) {
        Glide.with(imageView)
                .load(id)
                .placeholder(com.baidu.duer.superapp.qplay.R.drawable.qplay_shape_shadow)
                .into(imageView);
    }
}
