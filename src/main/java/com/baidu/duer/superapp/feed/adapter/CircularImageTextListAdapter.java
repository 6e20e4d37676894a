/*
 * Binds a list of circular image-and-title entries into RecyclerView rows, each with an image, an
 * optional name and a play marker. The owner calls setItems to supply the list, which replaces it
 * and redraws every row. An optional OnItemClickListener receives taps on a row's image together
 * with the entry bound there. Rows are inflated from feed_circular_image_item, and their views are
 * looked up once in CircularImageTextHolder.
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

import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.CircularImageTextListInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CircularImageTextListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is first called, and getItemCount reads its size, so the list must be
     * set before the RecyclerView asks for a count.
     */
    public ArrayList<CircularImageTextListInfo.CircularImageTextItem> items;
    public Context context;

    public OnItemClickListener listener;

    public CircularImageTextListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CircularImageTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_circular_image_item, parent, false);
        return new CircularImageTextHolder(view);
    }

    public void setItems(ArrayList<CircularImageTextListInfo.CircularImageTextItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CircularImageTextListInfo.CircularImageTextItem item = items.get(position);
        CircularImageTextHolder targetHolder = (CircularImageTextHolder) holder;
        // Only entries with an image get a tap handler. The handler reads the listener field at
        // tap time, so a listener set after binding still receives the tap.
        if (!TextUtils.isEmpty(item.image)) {
            Glide.with(context).load(item.image).into(targetHolder.imageView);
            targetHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                }
            });
        } else {
            // A recycled holder may still show or be loading a previous entry's picture and may
            // keep that entry's click handler. This branch cancels the load, blanks the view and
            // drops the handler.
            Glide.with(context).clear(targetHolder.imageView);
            targetHolder.imageView.setImageDrawable(null);
            targetHolder.imageView.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(item.title)) {
            targetHolder.nameView.setText(item.title);
            targetHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            targetHolder.nameView.setVisibility(View.GONE);
        }
        // The play marker is shown only for entries with a non-empty autoPlayLink. Both branches
        // set visibility because holders are reused.
        if (!TextUtils.isEmpty(item.autoPlayLink)) {
            targetHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            targetHolder.playIcon.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CircularImageTextListInfo.CircularImageTextItem item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class CircularImageTextHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageView;
        public ImageView playIcon;

        public TextView nameView;

        public CircularImageTextHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(R.id.item_name);
            this.playIcon = itemView.findViewById(R.id.play_icon);
            this.imageView = itemView.findViewById(R.id.image);
        }
    }
}
