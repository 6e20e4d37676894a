/*
 * Shows a news list card: a title, an optional "more" link, a play-all button, the first hint and
 * one row per news item. Tapping a row, or play-all for the first row, resets every row to its
 * idle look and colors the chosen title #3388FF. It then starts that row's animated icon and
 * passes the item's autoPlayLink to ClickTracker. playIcons and titleViews are rebuilt on each
 * bind in the order of newsInfo.list, so index j in both lists matches item j.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.NewsListInfo;

import java.util.ArrayList;

import app.card2.CompactCardCreator;
import app.audio2.ClickTracker;
import router.UrlRouter;

public class NewsListCardCreator extends CompactCardCreator {
    /**
     * Created in onCreateView and used by onBindView to inflate the item rows.
     */
    public LayoutInflater inflater;

    public TextView titleView;
    public TextView moreView;
    public TextView playAllView;
    public LinearLayout playListLayout;
    public TextView hintView;

    public NewsListInfo newsInfo;
    public ArrayList<ImageView> playIcons;
    public ArrayList<TextView> titleViews;

    @Override
    public int layout() {
        return R.layout.feed_news_list_card;
    }

    @Override
    public int typeId() {
        return 5310;
    }

    @Override
    public void onCreateView(View view) {
        inflater = LayoutInflater.from(getContext());

        titleView = (TextView) view.findViewById(R.id.title);
        moreView = (TextView) view.findViewById(R.id.more);
        playAllView = (TextView) view.findViewById(R.id.play_all);
        playListLayout = (LinearLayout) view.findViewById(R.id.play_list_layout);
        hintView = (TextView) view.findViewById(R.id.hint);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        super.onBindView(commonItemInfo, i);
        // The item data must be a NewsListInfo with non-null play and list fields; nothing here
        // checks them for null.
        this.newsInfo = (NewsListInfo)commonItemInfo.getItemData();
        titleView.setText(newsInfo.title);

        if (newsInfo.more != null && !TextUtils.isEmpty(newsInfo.more.link)) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.getInstance().open(newsInfo.more.link);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the link's space in the layout.
            moreView.setVisibility(View.INVISIBLE);
        }

        playAllView.setText(newsInfo.play.title);
        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPlayingState();
                // Play-all always targets the first row, so newsInfo.list needs at least one item.
                titleViews.get(0).setTextColor(Color.parseColor("#3388FF"));
                // The cast on the next line relies on this drawable being an AnimationDrawable;
                // the same holds for the row listener below.
                playIcons.get(0).setImageResource(R.drawable.feed_news_list_gray_playing);
                ((AnimationDrawable) playIcons.get(0).getDrawable()).start();
                ClickTracker.getInstance().play(newsInfo.list.get(0).autoPlayLink, true, true);
            }
        });

        if (newsInfo.hints == null || newsInfo.hints.isEmpty()) {
            // Only the first hint is shown; with no hints the view is hidden but keeps its space.
            hintView.setVisibility(View.INVISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(newsInfo.hints.get(0).title);
        }

        // Old rows are removed before new ones are added, so rows never pile up across binds.
        playListLayout.removeAllViews();
        playIcons = new ArrayList<>(newsInfo.list.size());
        titleViews = new ArrayList<>(newsInfo.list.size());
        for (int j = 0; j < newsInfo.list.size(); j++) {
            View view = inflater.inflate(R.layout.feed_news_list_card_item, null, false);
            final ImageView playIcon = (ImageView) view.findViewById(R.id.play_icon);
            final TextView newsTitle = (TextView) view.findViewById(R.id.news_title);
            newsTitle.setText(newsInfo.list.get(j).title);

            // A final copy of j for the listener to capture; the listener reads newsInfo when the
            // click happens.
            final int itemIndex = j;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPlayingState();
                    newsTitle.setTextColor(Color.parseColor("#3388FF"));
                    playIcon.setImageResource(R.drawable.feed_news_list_gray_playing);
                    ((AnimationDrawable) playIcon.getDrawable()).start();
                    ClickTracker.getInstance().play(newsInfo.list.get(itemIndex).autoPlayLink, true, true);
                }
            });

            playIcons.add(playIcon);
            titleViews.add(newsTitle);
            playListLayout.addView(view);
        }
    }

    /**
     * Both click paths call this before highlighting a row. It needs onBindView to have built
     * playIcons and titleViews, which are null before the first bind.
     */
    public final void clearPlayingState() {
        for (ImageView playIcon : playIcons) {
            playIcon.setImageResource(R.drawable.feed_news_list_gray_play_icon);
            if (playIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable)playIcon.getDrawable()).stop();
            }
        }
        for (TextView titleView : titleViews) {
            titleView.setTextColor(Color.parseColor("#000000"));
        }
    }
}
