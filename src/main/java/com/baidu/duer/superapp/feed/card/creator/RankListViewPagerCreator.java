/*
 * Builds a card that pages through rank lists in a SmoothScrollViewPager, one inflated page per
 * RankCardItem, each page showing a header image with rounded corners, the rank name and its top
 * three songs. onCreateView only looks up the views. Each onBindView rebuilds every page view,
 * wraps the pages in a new RankListViewPagerAdapter, fixes the pager size and fills the title,
 * hint and more link. The collect button of each song row sends a JSON request naming the
 * favourite or unfavourite URL, and on a successful response it flips the item's favourite flag on
 * the UI thread and swaps the icon.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.RankListViewPagerAdapter;
import com.baidu.duer.superapp.feed.card.entity.RankListInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.card2.DividerCardCreator;
import image.CornerTransform;
import app.request.JsonRequest;
import router.UrlRouter;
import app.util5.DensityUtils2;
import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import http.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views come from onCreateView, while info and adapter are replaced on every bind.
 */
public class RankListViewPagerCreator extends DividerCardCreator {
    public View rootView;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView playAllButton;
    public TextView moreView;
    public RecyclerView recyclerView;
    public SmoothScrollViewPager viewPager;
    public LinearLayoutManager layoutManager;
    public RankListViewPagerAdapter adapter;
    public RankListInfo info;

    public void onRankCardClick(View view, RankListInfo.RankCardItem item) {
        // A rank card without a link is ignored, and any other is routed with no statistics
        // reported.
        if(TextUtils.isEmpty(item.title.link)) {
            return;
        }
        UrlRouter.getInstance().route(item.title.link);
    }

    /**
     * The index is shown one-based; buildPageViews passes 0, 1 and 2, shown as ranks 1, 2 and 3.
     */
    public final void bindSongItem(int index, View itemView, RankListInfo.RankSingItem songItem) {
        // The ids are looked up inside the given row, so the three song rows of a page can share
        // the same ids.
        TextView songName = itemView.findViewById(R.id.song_name);
        TextView songIndex = itemView.findViewById(R.id.rank_index);
        TextView singer = itemView.findViewById(R.id.singer);
        ImageView image = itemView.findViewById(R.id.image);
        ImageView collectButton = itemView.findViewById(R.id.collect_button);

        // The cover is only loaded when a URL is present, so otherwise the freshly inflated image
        // view stays as the layout defines it.
        if(!TextUtils.isEmpty(songItem.image)) {
            Glide.with(getContext()).load(songItem.image).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (!TextUtils.isEmpty(songItem.title)) {
            songName.setText(songItem.title);
            songName.setVisibility(View.VISIBLE);
        } else {
            songName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(songItem.singer)) {
            // The singer is prefixed with a dash separator so that it reads as a continuation of
            // the song name.
            singer.setText(" — " + songItem.singer);
            singer.setVisibility(View.VISIBLE);
        } else {
            singer.setVisibility(View.GONE);
        }
        songIndex.setText(String.valueOf(index + 1));

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback captures songItem and collectButton from this bind, so the result
                // is applied to the row that was tapped.
                ApiRequest apiRequest = new JsonRequest<>(String.class, "/xiaoduapp/v1/http", new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> response) {
                        if (ResponseUtils.isSuccess(response)) {
                            // The update is posted to the button, so the flag and icon change on
                            // the UI thread whatever thread delivers the response.
                            collectButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag flips only after the server reports success, so a
                                    // failed or rejected request leaves both the state and the
                                    // icon unchanged.
                                    songItem.userData.isFavorited = !songItem.userData.isFavorited;
                                    if (songItem.userData.isFavorited) {
                                        collectButton.setImageResource(R.drawable.icon_collected);
                                    } else {
                                        collectButton.setImageResource(R.drawable.icon_uncollected);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int i, Throwable throwable) {
                    }
                });
                // The URL choice follows the current flag. If the song is not favourited,
                // favoriteUrl is sent, and on success the flag becomes true and icon_collected is
                // shown. The next tap then sends unfavoriteUrl.
                String url = songItem.userData.isFavorited ? songItem.userData.unfavoriteUrl : songItem.userData.favoriteUrl;
                try {
                    // The body is a JSON object whose single "url" key holds the chosen URL. If
                    // building it throws, the request is still sent without a body.
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("url", url);
                    apiRequest.setBody(msgJO.toString());
                } catch (JSONException e) {
                }
                apiRequest.addHeader("Content-Type","application/json; charset=UTF-8");
                HttpClient.getInstance().send(apiRequest);
            }
        });

    }

    /**
     * One page is produced per list entry, and the pages are returned in list order for the
     * adapter.
     */
    public ArrayList<View> buildPageViews(ArrayList<RankListInfo.RankCardItem> list) {
        ArrayList<View> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RankListInfo.RankCardItem viewpageItemBean = list.get(i);
            // Inflating with the pager as parent gives the page correct layout params without
            // attaching it, since the adapter attaches it later.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.feed_rank_list_item, viewPager, false);
            TextView rankName = itemView.findViewById(R.id.rank_name);
            ImageView headerImage = itemView.findViewById(R.id.header_image);
            View item0 = itemView.findViewById(R.id.feed_songs_item_0);
            View item1 = itemView.findViewById(R.id.feed_songs_item_1);
            View item2 = itemView.findViewById(R.id.feed_songs_item_2);
            // The corner radius is 10dp, converted to pixels for the current screen density.
            CornerTransform transformation = new CornerTransform(getContext(), DensityUtils2.dp2px(getContext(), 10f)); //圆角
            transformation.setRoundedCorners(true, true, false, false);

            // When a card has no title, its header image and rank name keep the inflated defaults.
            if (viewpageItemBean.title != null) {
                if (!TextUtils.isEmpty(viewpageItemBean.title.image)) {
                    Glide.with(getContext()).load(viewpageItemBean.title.image).transform(transformation).into(headerImage);
                    if(!TextUtils.isEmpty(viewpageItemBean.title.link)) {
                        headerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }

                if (!TextUtils.isEmpty(viewpageItemBean.title.text)) {
                    rankName.setText(viewpageItemBean.title.text);
                }
            }

            // Songs are bound only when there are at least three. Extra songs are ignored, and
            // with fewer than three none of the rows is filled.
            if (viewpageItemBean.rank != null && viewpageItemBean.rank.size() >= 3) {
                bindSongItem(0, item0, viewpageItemBean.rank.get(0));
                bindSongItem(1, item1, viewpageItemBean.rank.get(1));
                bindSongItem(2, item2, viewpageItemBean.rank.get(2));
            }

            result.add(itemView);
        }
        return result;
    }

    @Override
    public void onBindView(CommonItemInfo item, int position) {
        super.onBindView(item, position);
        info = (RankListInfo)item.getItemData();

        // A new adapter and a new set of pages are created on every bind, so pages from an earlier
        // bind are not reused.
        adapter = new RankListViewPagerAdapter(buildPageViews(info.list));

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager is fixed at 338 by 284 dp, converted to pixels, whatever size the layout
        // declares.
        layoutParams.height = DensityUtils2.dp2px(getContext(), 284);
        layoutParams.width = DensityUtils2.dp2px(getContext(), 338);
        viewPager.setLayoutParams(layoutParams);

        // Two pages on each side of the current page stay alive, so nearby pages keep their loaded
        // images while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        titleView.setText(this.info.title);
        // Unlike in RankListCreator, the hint title is shown as it is, without a formatting
        // resource.
        if(info.hints != null && info.hints.size() > 0 && !TextUtils.isEmpty(info.hints.get(0).title)) {
            subTitleView.setText(info.hints.get(0).title);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if(info.more != null && !TextUtils.isEmpty(info.more.link)) {
            moreView.setVisibility(View.VISIBLE);
            // The listener reads the info field at click time, so it always routes the more link
            // of the card bound last.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().route(info.more.link);
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public int layout() {
        return R.layout.feed_music_tab_viewpager_card;
    }

    @Override
    public int typeId() {
        return 5321;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;
        titleView = view.findViewById(R.id.title);
        subTitleView = view.findViewById(R.id.sub_title);
        playAllButton = view.findViewById(R.id.play_all_button);
        moreView = view.findViewById(R.id.more);
        viewPager = view.findViewById(R.id.viewpager_row);
    }

    /**
     * The start offset goes on the outer edges of a row and the end offset on every inner side.
     */
    public class LinearDividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

        public int startOffset = 0;
        public int endOffset = 0;

        public LinearDividerItemDecoration(int startOffset, int endOffset) {
            this.endOffset = endOffset;
            this.startOffset = startOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view without an adapter position gives -1 and takes the middle branch. A single
            // item takes the first branch.
            int position = parent.getChildAdapterPosition(view);
            int lastItemPos = parent.getAdapter().getItemCount() - 1;
            if (position == 0) {
                outRect.left = startOffset;
                outRect.right = endOffset;
            } else if (position == lastItemPos) {
                outRect.left = endOffset;
                outRect.right = startOffset;
            } else {
                outRect.left = endOffset;
                outRect.right = endOffset;
            }
        }
    }
}
