/*
 * Lists song results under a title, colors the query inside each song title, and lets each row
 * play the song or toggle its favorite state. onBindView clears contentLayout and shows at most
 * the first three rows. With more songs it reveals a divider and a more view whose click reports
 * "MORE" and appends the rest through bindRange. onCreateView must run first because it caches the
 * views and the inflater that the other methods use.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio2.ClickTracker;
import app.card2.DividerCardCreator;
import app.search.SearchRepository;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchMusicSongResultInfo;

public class SearchMusicSongCard extends DividerCardCreator {
    public SearchMusicSongResultInfo resultInfo;
    public TextView titleView;
    public LinearLayout contentLayout;
    public View dividerView;
    public View moreView;
    public LayoutInflater inflater;

    /**
     * Appends rows for indices start (inclusive) to end (exclusive) after any rows contentLayout
     * already holds; clearing is left to onBindView.
     */
    public final void bindItems(int start, int end) {
        for (int i = start; i < end; ++i) {
            final SearchMusicSongResultInfo.Item song = resultInfo.listItems.get(i);
            // Inflated with no parent, so the row's root layout params from XML are not applied;
            // the explicit MATCH_PARENT/WRAP_CONTENT params passed to addView supply them instead.
            View view = inflater.inflate(R.layout.search_music_song_result_card_item, null, false);

            TextView titleText = view.findViewById(R.id.title);
            TextView subtitleText = view.findViewById(R.id.subtitle);
            final ImageView starIcon = view.findViewById(R.id.favoriteIcon);
            // Highlight the part of the title that matches the current query
            int start1 = song.title.indexOf(resultInfo.currentQuery);
            if (start1 >= 0) {
                int end1 = start1 + resultInfo.currentQuery.length();
                SpannableString ss = new SpannableString(song.title);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
                ss.setSpan(blueSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(ss);
            } else {
                titleText.setText(song.title);
            }

            subtitleText.setText(song.titleSubtext1);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.getInstance().play(song.url,true, song.isResourceAvailable);
                }
            });

            starIcon.setSelected(song.isFavorited());

            starIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == song.favoriteUrl) {
                        return;
                    }
                    // The old state is read first and the flag is flipped only after the request,
                    // so while song.isFavorited() still returns the old value a favorited song
                    // sends its unfavorite URL and an unfavorited one its favorite URL; the icon
                    // changes before the request is made.
                    boolean isFav = song.isFavorited();
                    starIcon.setSelected(!isFav);
                    if (song.isFavorited()) {
                        SearchRepository.INSTANCE.collectUrl(song.getUnfavoriteUrl());
                    } else {
                        SearchRepository.INSTANCE.collectUrl(song.getFavoriteUrl());
                    }
                    song.setIsFavorited(!isFav);
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            contentLayout.addView(view, layoutParams);

            // Dimmed rows keep their click handler and pass isResourceAvailable on to
            // ClickTracker; each row is freshly inflated, so no alpha reset is needed.
            if (!song.isResourceAvailable) {
                view.setAlpha(0.3f);
            }
        }
    }

    /**
     * Hides the divider and more view, then appends; called with 3 and the list size, it adds
     * items 3 onward below the three rows already shown.
     */
    public final void bindRange(int start, int end) {
        dividerView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        bindItems(start, end);
    }

    @Override
    public int layout() {
        return R.layout.search_music_song_result_card;
    }

    @Override
    public void onCreateView(View parentView) {
        titleView = parentView.findViewById(R.id.title);
        contentLayout = parentView.findViewById(R.id.content_layout);
        dividerView = parentView.findViewById(R.id.divider);
        moreView = parentView.findViewById(R.id.more);

        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        resultInfo = (SearchMusicSongResultInfo) commonItemInfo.getItemData();
        titleView.setText(resultInfo.listTitle);

        contentLayout.removeAllViews();

        // Example: 5 songs show rows 0 to 2 with the more view, and a tap appends rows 3 and 4;
        // with 3 or fewer songs every row appears and both controls stay hidden, and an empty list
        // leaves the layout empty.
        if (resultInfo.listItems.size() <= 3) {
            dividerView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            bindItems(0, resultInfo.listItems.size());
        } else {
            dividerView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRepository.INSTANCE.reportClick("MORE");
                    bindRange(3, resultInfo.listItems.size());
                }
            });

            bindItems(0, 3);
        }
    }

    @Override
    public int typeId() {
        return 14007;
    }
}
