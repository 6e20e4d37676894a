/*
 * Binds an album search result: card title, cover, highlighted title, artist, play and track
 * counts, a favorite toggle and up to two episode rows. onCreateView must run first, resolving the
 * views and the HomeService. onBindView then fills them from resultInfo.cardItem and attaches
 * listeners that read resultInfo at click time. The play button and both episode rows all go
 * through playUrls, which picks between a mini-program launch and a plain command based on the
 * card's provider. Tapping the card or "more" routes to the card's detail URL.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio2.ClickTracker;
import app.card2.DividerCardCreator;
import miniprogram.HomeService;
import router.UrlRouter;
import app.search.SearchRepository;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchAudioUnicastResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 搜索专辑结果，可以展示 子音频列表
 */
public class SearchAudioUnicastResultCard extends DividerCardCreator {

    public TextView cardTitle;
    public ImageView icon;
    public ImageView favoriteIcon;
    public TextView title;
    public View playIcon;
    public TextView artist;
    public TextView playInfo;
    public TextView trackInfo;
    public View divider;
    public View playButton;
    public View more;
    public View container;

    public View subTrackLayout;
    public View track1Layout;
    public TextView track1;
    public TextView title1;
    public View track2Layout;
    public TextView track2;
    public TextView title2;

    /**
     * Replaced on each bind; every listener reads this field when clicked.
     */
    public SearchAudioUnicastResultInfo resultInfo;

    /**
     * Used only in playUrls to ask whether the card's provider is a mini-program provider.
     */
    public HomeService searchService;

    @Override
    public int layout() {
        return R.layout.search_audio_unicast_result_card;
    }

    @Override
    public int typeId() {
        return 14004;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        resultInfo = (SearchAudioUnicastResultInfo) commonItemInfo.getItemData();

        cardTitle.setText(resultInfo.title);

        // Without an image, the pending load is cleared before the default icon is set, so a late
        // response cannot replace it.
        if (resultInfo.cardItem.image != null) {
            Glide.with(getActivity())
                    .load(resultInfo.cardItem.image.src)
                    .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon))
                    .into(icon);
        } else {
            Glide.with(getActivity()).clear(icon);
            icon.setImageResource(R.drawable.search_default_icon);
        }

        if (!TextUtils.isEmpty(resultInfo.cardItem.title)) {
            // Colors the first match of the query. For example, title "Moon River" with query
            // "River" gives start 5 and end 10; with no match the plain title is shown.
            int start = resultInfo.cardItem.title.indexOf(resultInfo.currentQuery);
            if (start >= 0) {
                int searchLength = resultInfo.currentQuery.length();
                int end = start + searchLength;
                SpannableString spannableString = new SpannableString(resultInfo.cardItem.title);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableString);
            } else {
                title.setText(resultInfo.cardItem.title);
            }
        }

        // The artist label is hidden rather than left blank when the artist is empty.
        if (TextUtils.isEmpty(resultInfo.cardItem.artist)) {
            artist.setVisibility(View.GONE);
        } else {
            artist.setVisibility(View.VISIBLE);
            artist.setText(resultInfo.cardItem.artist);
        }
        // Play count, its icon and the divider appear together; counts of zero or less hide all
        // three.
        if (resultInfo.cardItem.playCount <= 0) {
            playInfo.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            playInfo.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            playInfo.setText(CountFormatter.format2(resultInfo.cardItem.playCount));
        }

        // This branch can hide the divider again, so it shows only when both counts are positive.
        // Example: playCount 10 and trackCount 0 first show the divider, then hide it here.
        if (resultInfo.cardItem.trackCount > 0) {
            trackInfo.setText(resultInfo.cardItem.trackCount + "集");
            trackInfo.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            trackInfo.setVisibility(View.GONE);
        }
        // The icon's selected state mirrors the stored favorite flag on every bind.
        favoriteIcon.setSelected(resultInfo.cardItem.isFavorited());
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless a favorite URL exists. The old state is read before anything
                // changes: a favorited item sends its unfavorite URL, otherwise its favorite URL
                // is sent. The flag is flipped last, so the icon, the request and the stored state
                // agree.
                if (resultInfo.cardItem.favoriteUrl != null) {
                    boolean selected = resultInfo.cardItem.isFavorited();
                    favoriteIcon.setSelected(!selected);

                    if (resultInfo.cardItem.isFavorited()) {
                        SearchRepository.INSTANCE.collectUrl(resultInfo.cardItem.getUnfavoriteUrl());
                    } else {
                        SearchRepository.INSTANCE.collectUrl(resultInfo.cardItem.getFavoriteUrl());
                    }
                    resultInfo.cardItem.setIsFavorited(!selected);
                }
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter
                        .getInstance()
                        .route(resultInfo.cardItem.detailUrl);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the same destination as tapping the card, but also reports a "MORE"
                // click.
                SearchRepository.INSTANCE.reportClick("MORE");
                UrlRouter
                        .getInstance()
                        .route(resultInfo.cardItem.detailUrl);

            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayButtonClick(view);
            }
        });

        // Episode rows appear only with at least two tracks; with one track or none the whole
        // block is hidden.
        if (resultInfo != null
                && resultInfo.cardItem != null
                && resultInfo.cardItem.trackList != null
                && resultInfo.cardItem.trackList.size() >= 2) {
            subTrackLayout.setVisibility(View.VISIBLE);
            bindTrackList();
        } else {
            subTrackLayout.setVisibility(View.GONE);
        }

        // Alpha is set both ways because the view is reused: 0.3 for an unavailable resource, 1
        // otherwise.
        if (resultInfo != null
                && resultInfo.cardItem != null
                && !resultInfo.cardItem.isResourceAvailable) {
            container.setAlpha(0.3f);
        } else {
            container.setAlpha(1f);
        }
    }

    /**
     * Fills the two fixed episode slots from the first two tracks; any later tracks are not shown.
     * Each label wraps the track's numeration in fixed literals, and each slot's listener captures
     * its own track.
     */
    public final void bindTrackList() {
        for (int i = 0; i < resultInfo.cardItem.trackList.size(); i++) {
            final SearchAudioUnicastResultInfo.TrackList item = resultInfo.cardItem.trackList.get(i);
            if (i == 0) {
                track1.setText("第" + item.numeration + "集");
                title1.setText(item.title);
                track1Layout.setOnClickListener(view -> onTrack1Click(item, view));
            } else if (i == 1) {
                track2.setText("第" + item.numeration + "集");
                title2.setText(item.title);
                track2Layout.setOnClickListener(view -> onTrack2Click(item, view));
            }
        }
    }

    /**
     * Starts playback for either the card or one episode. With a provider the service recognizes
     * and a non-empty mini-program URL, an authorized service first gets the command through
     * handleUrl, and the mini-program URL follows; both calls pass false. Otherwise the command
     * goes to handleCommand with true. Provider and availability always come from the card item,
     * not from the track.
     */
    public final void playUrls(String miniProgramUrl, String cmd) {
        if (resultInfo.cardItem.provider != null
                && !TextUtils.isEmpty(miniProgramUrl)
                && searchService.isMiniProgramProvider(resultInfo.cardItem.provider.name)) {
            HomeService service = Skeleton.getInstance().generateServiceInstance(HomeService.class);
            if (service != null && service.isAuthorized()) {
                ClickTracker.getInstance().handleUrl(cmd, false, resultInfo.cardItem.isResourceAvailable);
            }
            ClickTracker.getInstance().handleUrl(miniProgramUrl, false, resultInfo.cardItem.isResourceAvailable);
        } else {
            ClickTracker.getInstance().handleCommand(cmd, true);
        }
    }

    @Override
    public void onCreateView(View convertView) {
        // The whole root is the card's click target.
        container = convertView;
        cardTitle = convertView.findViewById(R.id.card_title);
        icon = convertView.findViewById(R.id.icon);
        title = convertView.findViewById(R.id.title);
        playIcon = convertView.findViewById(R.id.play_icon);
        artist = convertView.findViewById(R.id.artist);
        playInfo = convertView.findViewById(R.id.play_info);
        trackInfo = convertView.findViewById(R.id.track_info);
        divider = convertView.findViewById(R.id.divider);
        playButton = convertView.findViewById(R.id.play_btn);
        more = convertView.findViewById(R.id.more);
        favoriteIcon = convertView.findViewById(R.id.favoriteIcon);

        subTrackLayout = convertView.findViewById(R.id.sub_track_layout);
        track1Layout = convertView.findViewById(R.id.track1_layout);
        track1 = convertView.findViewById(R.id.track1);
        title1 = convertView.findViewById(R.id.title1);

        track2Layout = convertView.findViewById(R.id.track2_layout);
        track2 = convertView.findViewById(R.id.track2);
        title2 = convertView.findViewById(R.id.title2);

        searchService = Skeleton.getInstance().generateServiceInstance(HomeService.class);
    }

    /**
     * Plays the card-level mini-program and play URLs when bound data is present.
     */
    private void onPlayButtonClick(View view) {
        if (resultInfo != null && resultInfo.cardItem != null) {
            playUrls(resultInfo.cardItem.miniProgramUrl, resultInfo.cardItem.playUrl);
        }
    }

    /**
     * Passes the second track's own mini-program and play URLs.
     */
    private void onTrack2Click(SearchAudioUnicastResultInfo.TrackList track, View view) {
        playUrls(track.miniProgramUrl, track.playUrl);
    }

    private void onTrack1Click(SearchAudioUnicastResultInfo.TrackList track, View view) {
        playUrls(track.miniProgramUrl, track.playUrl);
    }
}
