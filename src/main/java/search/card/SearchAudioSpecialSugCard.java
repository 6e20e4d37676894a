/*
 * Binds an audio album suggestion card: cover, title, play count, track count and availability
 * dimming, all read from resultInfo.payload.item. onBindView sets every view state it touches
 * again, including alpha, the image and the listeners, so a recycled view carries none of these
 * over from its previous item. Tapping the card routes to the item's h5 detail URL, while the play
 * button hands the play URL to ClickTracker.
 */
package search.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio2.ClickTracker;
import app.card2.DividerCardCreator;
import router.UrlRouter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchAudioSpecialSugInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 音频专辑卡片
 */
public class SearchAudioSpecialSugCard extends DividerCardCreator {

    /**
     * Reset on each bind; the click listeners read it when tapped, not when bound.
     */
    public SearchAudioSpecialSugInfo resultInfo;

    public View container;
    public ImageView icon;
    public TextView title;
    public TextView playInfo;
    public TextView trackInfo;
    public View playButton;

    @Override
    public int layout() {
        return R.layout.search_audio_special_sug_card;
    }

    @Override
    public int typeId() {
        return 14003;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // A gap of 4 between two of these cards; the override below uses the same gap next to any
        // other card type.
        return 4;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 4;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        resultInfo = (SearchAudioSpecialSugInfo) commonItemInfo.getItemData();

        // Without an image, the default icon replaces the previous cover.
        if (SearchAudioSpecialSugCard.this.resultInfo.payload.item.image != null) {
            Glide.with(getActivity())
                    .load(SearchAudioSpecialSugCard.this.resultInfo.payload.item.image.src)
                    .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon))
                    .into(icon);
        } else {
            // Clearing cancels any pending Glide request for this recycled view, so a late load
            // cannot overwrite the default icon set next.
            Glide.with(getActivity()).clear(icon);
            icon.setImageResource(R.drawable.search_default_icon);
        }

        title.setText(SearchAudioSpecialSugCard.this.resultInfo.payload.item.title);

        // Counts of zero or less hide the label; otherwise CountFormatter.format2 formats the
        // count.
        if (SearchAudioSpecialSugCard.this.resultInfo.payload.item.playCount <= 0) {
            playInfo.setVisibility(View.GONE);
        } else {
            playInfo.setVisibility(View.VISIBLE);
            playInfo.setText(CountFormatter.format2(SearchAudioSpecialSugCard.this.resultInfo.payload.item.playCount));
        }

        // Track count followed by a fixed suffix; it is shown even when the count is 0.
        trackInfo.setText(SearchAudioSpecialSugCard.this.resultInfo.payload.item.trackCount + "集");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter
                        .getInstance()
                        .route(resultInfo.payload.item.detailUrlAll.h5);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true as the second argument and the item's availability flag as the
                // third.
                ClickTracker
                        .getInstance()
                        .handleUrl(resultInfo.payload.item.playUrl, true, SearchAudioSpecialSugCard.this.resultInfo.payload.item.isResourceAvailable);
            }
        });
        // Alpha is set in both branches because the container is reused: 0.3 marks an unavailable
        // item, and 1 restores full opacity.
        if (!SearchAudioSpecialSugCard.this.resultInfo.payload.item.isResourceAvailable) {
            container.setAlpha(0.3f);
        } else {
            container.setAlpha(1f);
        }

    }

    @Override
    public void onCreateView(View convertView) {
        // The root view itself is the click target for the detail route.
        container = convertView;
        icon = convertView.findViewById(R.id.search_sug_icon);
        title = convertView.findViewById(R.id.search_sug_title);
        playInfo = convertView.findViewById(R.id.play_info);
        trackInfo = convertView.findViewById(R.id.track_info);
        playButton = convertView.findViewById(R.id.play_btn);

    }
}
