/*
 * Shows a horizontal list of recommended songs and lets the user open a song or toggle its
 * favorite state. The owner passes in the song list through setItems and may register item-click
 * and favorite-click listeners. onCreateViewHolder inflates each card at a fixed width, and
 * onBindViewHolder fills it from one SongsRecommendCardItem. The favorite button sends a JSON
 * request with the favorite or unfavorite URL. When that request succeeds, the item's isFavorited
 * flag is flipped, the icon is redrawn if the card still shows that item, and the audio player's
 * favorite state is refreshed when the song is the one playing.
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

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.SongsRecommendInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util5.DensityUtils2;

import app.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;
import http.ResponseUtils;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

import audio.music.AudioPlayerConfig;

/**
 * 歌曲推荐列表
 */
public class SongsRecommendAdapter extends RecyclerView.Adapter {
    public static final String TAG = "SongsRecommendAdapter";
    public Context context;
    /**
     * Backing list, replaced wholesale by setItems; it must be set before the RecyclerView asks
     * for the item count, since getItemCount reads it directly.
     */
    public ArrayList<SongsRecommendInfo.SongsRecommendCardItem> items;
    public ItemClickListener itemClickListener;
    public FavoriteClickListener favoriteClickListener;

    public SongsRecommendAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_songs_recommend_item, parent, false);
        final SongViewHolder viewHolder = new SongViewHolder(itemView);
        // Forces every card to 280dp wide whatever the layout file says, so several cards fit side
        // by side in the horizontal row.
        itemView.getLayoutParams().width = DensityUtils2.dpToPx(context, 280f);
        itemView.requestLayout();
        return viewHolder;
    }

    public void setItems(ArrayList<SongsRecommendInfo.SongsRecommendCardItem> items) {
        this.items = items;
        // Any list change redraws every card; no finer-grained change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SongsRecommendInfo.SongsRecommendCardItem item = items.get(position);
        final SongViewHolder songHolder = (SongViewHolder) holder;

        // Holders are recycled, so the click listener left from a previous item is cleared first;
        // a card only becomes clickable if the checks below add a new listener.
        songHolder.image.setOnClickListener(null);
        if (!TextUtils.isEmpty(item.image)) {
            // The current drawable is used as the placeholder, so a recycled card keeps showing
            // its old picture until the new one loads instead of going blank.
            Glide.with(songHolder.image).load(item.image).placeholder(songHolder.image.getDrawable()).transform(new RectTransform(context, 10, 2)).into(songHolder.image);
            // The image click is wired only when the item has both an image and an autoPlayLink;
            // otherwise tapping the image does nothing.
            if (!TextUtils.isEmpty(item.autoPlayLink)) {
                songHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, item);
                        }
                    }
                });
            }
        } else {
            // With no image URL, any pending Glide load is cancelled before the drawable is
            // cleared, so a late load cannot paint the previous item's picture.
            Glide.with(songHolder.image).clear(songHolder.image);
            songHolder.image.setImageDrawable(null);
        }
        if (item.isVipOnly) {
            songHolder.vipTag.setVisibility(View.VISIBLE);
        } else {
            songHolder.vipTag.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.title)) {
            songHolder.title.setText(item.title);
            songHolder.title.setVisibility(View.VISIBLE);
        }else {
            songHolder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.singer)) {
            // The singer is shown as a suffix to the title, e.g. singer "A" displays as " — A".
            songHolder.singer.setText(" — " + item.singer);
            songHolder.singer.setVisibility(View.VISIBLE);
        } else {
            songHolder.singer.setVisibility(View.GONE);
        }

        // The free-text recommendation wins over tags; only the first tag is used, and only when
        // there is no recommendation text and that tag is non-empty.
        if (!TextUtils.isEmpty(item.recommend)) {
            songHolder.recommendText.setText(item.recommend);
            songHolder.recommendText.setVisibility(View.VISIBLE);
            songHolder.recommendTag.setVisibility(View.GONE);
        } else if (item.tags != null && item.tags.size() > 0 && !TextUtils.isEmpty(item.tags.get(0))) {
            songHolder.recommendTag.setText(item.tags.get(0));
            songHolder.recommendTag.setVisibility(View.VISIBLE);
            songHolder.recommendText.setVisibility(View.GONE);
        } else {
            songHolder.recommendText.setVisibility(View.GONE);
            songHolder.recommendTag.setVisibility(View.GONE);
        }

        // The favorite button appears only when both the favorite and the unfavorite URL are
        // present, because a toggle needs both directions.
        if (item.userData != null
                && !TextUtils.isEmpty(item.userData.favoriteUrl)
                && !TextUtils.isEmpty(item.userData.unfavoriteUrl)
        ) {
            songHolder.collectButton.setVisibility(View.VISIBLE);
            if (item.userData.isFavorited) {
                songHolder.collectButton.setImageResource(R.drawable.icon_collected);
            } else {
                songHolder.collectButton.setImageResource(R.drawable.icon_uncollected);
            }
            songHolder.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target state is captured at click time: if the song is currently
                    // favorited, favorite is false and the unfavorite URL is sent.
                    final boolean favorite = !item.userData.isFavorited;
                    ApiRequest request = new JsonRequest<>(String.class, "/xiaoduapp/v1/http", new ResponseCallback2<String>() {
                        @Override
                        public void onSuccess(@NonNull Response2<String> response) {
                            if (ResponseUtils.isSuccess(response)) {
                                songHolder.collectButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The model flag is updated even when the card has been
                                        // rebound to another song, so the item stays correct when
                                        // it is shown again.
                                        item.userData.isFavorited = favorite;
                                        int pos = songHolder.getAdapterPosition();
                                        // Compares by identity so the icon is only redrawn if this
                                        // holder still displays the same item object that was
                                        // clicked.
                                        if (pos == RecyclerView.NO_POSITION || items.get(pos) != item) {
                                            return;
                                        }
                                        if (item.userData.isFavorited) {
                                            songHolder.collectButton.setImageResource(R.drawable.icon_collected);
                                        } else {
                                            songHolder.collectButton.setImageResource(R.drawable.icon_uncollected);
                                        }
                                    }
                                });
                                AudioPlayerConfig audioPlayerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
                                // Refreshes the player's favorite state only when the song is the
                                // one playing. That is decided by whether autoPlayLink contains
                                // the current audio's non-empty album id or item id.
                                if (!TextUtils.isEmpty(item.autoPlayLink) && (
                                        (!TextUtils.isEmpty(audioPlayerConfig.getCurrentAudio().audioAlbumId) && item.autoPlayLink.contains(audioPlayerConfig.getCurrentAudio().audioAlbumId))
                                                || (!TextUtils.isEmpty(audioPlayerConfig.getCurrentAudio().audioItemId) && item.autoPlayLink.contains(audioPlayerConfig.getCurrentAudio().audioItemId))
                                )) {
                                    audioPlayerConfig.refreshFavoriteState();
                                }
                            } else {
                                Logger2.withTag(TAG).d("Collect Resp::" + response.getData());
                            }
                        }

                        @Override
                        public void onFail(int i, Throwable throwable) {

                        }
                    });
                    // Chosen from the state before the toggle, which matches the direction
                    // computed for favorite above.
                    String url = item.userData.isFavorited ? item.userData.unfavoriteUrl : item.userData.favoriteUrl;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", url);
                        request.setBody(jsonObject.toString());
                    } catch (JSONException e) {

                    }
                    request.addHeader("Content-Type", "application/json; charset=UTF-8");
                    HttpClient.getInstance().enqueue(request);
                    // The listener is told right after the request is queued, without waiting for
                    // the response, and receives the URL that was sent.
                    if (favoriteClickListener != null) {
                        favoriteClickListener.onFavoriteClick(view, item, url);
                    }
                }
            });
        } else {
            songHolder.collectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView image;
        public TextView title;
        public TextView singer;
        public TextView recommendTag;
        public TextView recommendText;
        public ImageView collectButton;
        public ImageView vipTag;
        public ImageView cover;

        public SongViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            title = (TextView) itemView.findViewById(R.id.song_name);
            singer = (TextView) itemView.findViewById(R.id.singer);
            recommendText = (TextView) itemView.findViewById(R.id.recommend_text);
            recommendTag = (TextView) itemView.findViewById(R.id.recommend_tag);
            image = (ImageView) itemView.findViewById(R.id.image);
            collectButton = (ImageView) itemView.findViewById(R.id.collect_button);
            vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View v, SongsRecommendInfo.SongsRecommendCardItem item);
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface FavoriteClickListener {
        void onFavoriteClick(View v, SongsRecommendInfo.SongsRecommendCardItem item, String url);
    }
    public void setFavoriteClickListener(FavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }
}
