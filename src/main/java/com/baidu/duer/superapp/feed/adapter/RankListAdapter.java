/*
 * Binds ranking cards, each showing a header image, the rank name and the first three songs of its
 * list, and lets songs be played or marked as favourites. onBindViewHolder resets and fills a
 * card, then hands each of the three song rows to bindSongItem. bindSongItem wires the row's
 * click, cover, labels and collect button. Tapping collect sends a favourite or unfavourite URL to
 * the server through HttpClient. Only a successful reply flips the song's isFavorited flag and
 * redraws the icon, and it may ask the audio player to refresh its state.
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
import com.baidu.duer.superapp.feed.card.entity.RankListInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import image.CornerTransform;
import app.request.JsonRequest;
import app.util5.DensityUtils2;
import app.util5.SystemUtils;
import audio.music.AudioPlayerConfig;
import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import http.ResponseUtils;
import logging.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 榜单
 */
public class RankListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "RankListAdapter";

    public Context context;
    /**
     * Null until setData is called. setData keeps the caller's list as it is, without copying it.
     */
    public ArrayList<RankListInfo.RankCardItem> rankItems;
    public OnSongClickListener songClickListener;
    public OnHeaderClickListener headerClickListener;
    public OnCollectClickListener collectClickListener;

    public RankListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RankCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_rank_list_item, parent, false);
        RankCardViewHolder holder = new RankCardViewHolder(itemView);
        return holder;
    }

    public void setData(ArrayList<RankListInfo.RankCardItem> list) {
        this.rankItems = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RankListInfo.RankCardItem card = this.rankItems.get(position);
        RankCardViewHolder viewHolder = (RankCardViewHolder) holder;

        //参数2，角的弧度
        CornerTransform transformation = new CornerTransform(context,
                DensityUtils2.dip2px(context, 10));
        //指定是否上下左右圆角
        transformation.setRoundedCorners(true, true, false, false);

        //封面
        viewHolder.headerImage.setOnClickListener(null);
        // A reused holder keeps the last card's header listener and name, so both are reset before
        // binding. A card with no title text or no link then shows an empty name or an unclickable
        // header.
        viewHolder.rankName.setText(null);
        // With no title or no image URL, any pending load is cancelled and the old cover removed.
        if (card.title == null || TextUtils.isEmpty(card.title.image)) {
            Glide.with(viewHolder.headerImage).clear(viewHolder.headerImage);
            viewHolder.headerImage.setImageDrawable(null);
        }
        if (card.title != null) {
            if (!TextUtils.isEmpty(card.title.image)) {
                // The view's current drawable is used as the placeholder, so the previous picture
                // stays visible until the new one has loaded.
                Glide.with(viewHolder.headerImage)
                        .load(card.title.image)
                        .placeholder(viewHolder.headerImage.getDrawable())
                        .transform(transformation)
                        .into(viewHolder.headerImage);

                // The header becomes clickable only when the card has both an image and a link.
                if (!TextUtils.isEmpty(card.title.link)) {
                    viewHolder.headerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (headerClickListener != null) {
                                headerClickListener.onHeaderClick(v, card);
                            }

                        }
                    });
                }

            }

            if (!TextUtils.isEmpty(card.title.text)) {
                viewHolder.rankName.setText(card.title.text);
            }

        }


        //设置排行的前三个
        if (card.rank != null && card.rank.size() >= 3) {
            // The rows are shown only when the list has at least three songs. With two or fewer,
            // all three rows are hidden rather than showing part of the list. Songs past the third
            // are never shown.
            viewHolder.songItem0.setVisibility(View.VISIBLE);
            viewHolder.songItem1.setVisibility(View.VISIBLE);
            viewHolder.songItem2.setVisibility(View.VISIBLE);
            bindSongItem(viewHolder.songItem0, card.rank.get(0));
            bindSongItem(viewHolder.songItem1, card.rank.get(1));
            bindSongItem(viewHolder.songItem2, card.rank.get(2));
        } else {
            viewHolder.songItem0.setVisibility(View.GONE);
            viewHolder.songItem1.setVisibility(View.GONE);
            viewHolder.songItem2.setVisibility(View.GONE);
        }
    }

    /**
     * Child views are looked up inside the given row on every bind, so the three rows can share
     * one layout with the same child ids.
     */
    public final void bindSongItem(View rankView, final RankListInfo.RankSingItem song) {
        TextView songName = rankView.findViewById(R.id.song_name);
        TextView originalIndex = rankView.findViewById(R.id.rank_index);
        TextView singer = rankView.findViewById(R.id.singer);
        ImageView imageView = rankView.findViewById(R.id.image);
        final ImageView collectButton = rankView.findViewById(R.id.collect_button);
        // Tags the button with the song bound to it now. The collect callback compares this tag
        // before redrawing, to tell whether the row was rebound to another song while the request
        // was running.
        collectButton.setTag(R.id.collect_button, song);
        ImageView vipTag = rankView.findViewById(R.id.vip_tag);

        //可以播放
        if (song.copyright) {
            // Both branches set the alpha and a click listener, so a reused row never keeps the
            // other branch's look or action.
            rankView.setAlpha(1.0f);
            rankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (songClickListener != null) {

                        songClickListener.onSongClick(v, song);
                    }

                }
            });

        } else { //不可以播放
            rankView.setAlpha(0.3f);
            rankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.showShortToast(context, "歌曲版权正在获取中");
                }
            });
        }

        //歌曲图片
        if (!TextUtils.isEmpty(song.image)) {
            // As with the header, the old image stays as the placeholder while the new one loads.
            Glide.with(imageView)
                    .load(song.image)
                    .placeholder(imageView.getDrawable())
                    .transform(new RectTransform(context, 10, 2))
                    .into(imageView);
        } else {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }

        if (song.isVipOnly) {
            vipTag.setVisibility(View.VISIBLE);
        } else {
            vipTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(song.title)) {
            songName.setText(song.title);
            songName.setVisibility(View.VISIBLE);
        } else {
            songName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(song.singer)) {
            // The singer is shown with a leading dash, so a row reads as the title followed by " —
            // singer".
            singer.setText(" — " + song.singer);
            singer.setVisibility(View.VISIBLE);
        } else {
            singer.setVisibility(View.GONE);
        }

        // The rank number is shown as the text received in index, not derived from the row's
        // position.
        if (TextUtils.isEmpty(song.index)) {
            originalIndex.setVisibility(View.GONE);
        } else {
            originalIndex.setText(song.index);
            originalIndex.setVisibility(View.VISIBLE);
        }


        // The button appears only when both URLs are present, because a tap needs one or the other
        // depending on the current state.
        if (song.userData != null && !TextUtils.isEmpty(song.userData.favoriteUrl)
                && !TextUtils.isEmpty(song.userData.unfavoriteUrl)) {

            collectButton.setVisibility(View.VISIBLE);

            if (song.userData.isFavorited) {
                collectButton.setImageResource(R.drawable.icon_collected);
            } else {
                collectButton.setImageResource(R.drawable.icon_uncollected);
            }

            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The target state is read from the flag at tap time. That flag keeps the old
                    // value while a request is still outstanding.
                    final boolean favorite = !song.userData.isFavorited;

                    ApiRequest<String> apiRequest = new JsonRequest<>(String.class, "/xiaoduapp/v1/http", new ResponseCallback2<String>() {
                        @Override
                        public void onSuccess(@NonNull Response2<String> response) {

                            if (ResponseUtils.isSuccess(response)) {
                                // The state takes the value the click asked for only after the
                                // server reports success, posted to the button's UI thread. Until
                                // then, a repeat click sends the same URL again.
                                collectButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is updated even when the row now shows another
                                        // song, so the song object is correct when it is bound
                                        // again. Only the icon redraw is skipped.
                                        song.userData.isFavorited = favorite;
                                        if (collectButton.getTag(R.id.collect_button) != song) {
                                            return;
                                        }
                                        if (song.userData.isFavorited) {
                                            collectButton.setImageResource(R.drawable.icon_collected);
                                        } else {
                                            collectButton.setImageResource(R.drawable.icon_uncollected);
                                        }

                                    }
                                });

                                // After a change, the player refreshes only if autoPlayLink
                                // contains the current album id or item id. For example, with a
                                // current item id "abc" and a link containing "abc",
                                // refreshPlayState is called. Empty ids never match.
                                AudioPlayerConfig playerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
                                if (!TextUtils.isEmpty(song.autoPlayLink) && ((!TextUtils.isEmpty(playerConfig.getCurrentPlayInfo().audioAlbumId) && song.autoPlayLink.contains(playerConfig.getCurrentPlayInfo().audioAlbumId))
                                        || (!TextUtils.isEmpty(playerConfig.getCurrentPlayInfo().audioItemId) && song.autoPlayLink.contains(playerConfig.getCurrentPlayInfo().audioItemId)))) {

                                    playerConfig.refreshPlayState();
                                }

                            } else {

                                // A reply that is not a success is only logged, and the flag and
                                // icon stay as they were.
                                Logger2.tag(TAG).d("Collect Resp::" + response.getData());
                            }

                        }

                        // Network failures do nothing, so the icon keeps its previous state.
                        @Override
                        public void onFail(int i, Throwable throwable) {

                        }
                    });

                    String url = "";
                    // Sends the URL for the opposite of the current state. A favourited song sends
                    // unfavoriteUrl, and any other song sends favoriteUrl.
                    if (song.userData.isFavorited) {
                        url = song.userData.unfavoriteUrl;
                    } else {
                        url = song.userData.favoriteUrl;
                    }

                    try {
                        // The body is a JSON object with the chosen URL under "url". A
                        // JSONException leaves the body unset.
                        JSONObject object = new JSONObject();
                        object.put("url", url);
                        apiRequest.setBody(object.toString());

                    } catch (JSONException e) {

                    }

                    apiRequest.addHeader("Content-Type", "application/json; charset=UTF-8");

                    // The listener hears of the tap and the chosen URL before the request is
                    // queued, whatever the server later replies.
                    if (collectClickListener != null) {

                        collectClickListener.onCollectClick(v, song, url);
                    }

                    HttpClient.getInstance().enqueue(apiRequest);


                }
            });

        } else {
            // Hidden when either URL is missing.
            collectButton.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return this.rankItems.size();
    }

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.collectClickListener = listener;
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        this.songClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View view, RankListInfo.RankCardItem key);
    }

    public interface OnSongClickListener {
        void onSongClick(View view, RankListInfo.RankSingItem key);
    }

    public interface OnCollectClickListener {
        void onCollectClick(View view, RankListInfo.RankSingItem key, String string);
    }

    public static class RankCardViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView rankName;
        public ImageView headerImage;
        public View songItem0;
        public View songItem1;
        public View songItem2;
        public ArrayList<View> songItems;

        /**
         * Finds the name, the header and the three fixed song rows once for each holder.
         */
        public RankCardViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            rankName = itemView.findViewById(R.id.rank_name);
            headerImage = itemView.findViewById(R.id.header_image);
            songItem0 = itemView.findViewById(R.id.feed_songs_item_0);
            songItem1 = itemView.findViewById(R.id.feed_songs_item_1);
            songItem2 = itemView.findViewById(R.id.feed_songs_item_2);
        }
    }
}
