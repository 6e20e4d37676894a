/*
 * Shows one suggestion row built from the first entry of info.payload.audioItems, with its cover,
 * title and subtitle; a tap plays that entry through ClickTracker. Each bind reads get(0), so the
 * payload list must hold at least one item. Alpha is set on both branches, so rebinding the same
 * root view to an available item undoes the dimming.
 */
package search.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio2.ClickTracker;
import app.card2.DividerCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchMusicSpecialSugInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchMusicSpecialSugCard extends DividerCardCreator {
    public SearchMusicSpecialSugInfo info;
    public View rootView;
    public ImageView coverView;
    public TextView titleView;
    public TextView subtitleView;

    @Override
    public int layout() {
        return R.layout.search_music_special_sug_card;
    }

    @Override
    public void onCreateView(View parentView) {
        this.rootView = parentView;
        coverView = parentView.findViewById(R.id.search_sug_icon);
        titleView = parentView.findViewById(R.id.search_sug_title);
        subtitleView = parentView.findViewById(R.id.search_sug_subtitle);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        info = (SearchMusicSpecialSugInfo) commonItemInfo.getItemData();
        // When the item has no image, the default icon replaces the previous cover.
        if (null != info.payload.audioItems.get(0).image) {
            // With an image present, Glide loads image.src and shows the default icon until the
            // load completes.
            Glide.with(getActivity())
                    .load(info.payload.audioItems.get(0).image.src)
                    .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon)).into(coverView);
        } else {
            Glide.with(getActivity()).clear(coverView);
            coverView.setImageResource(R.drawable.search_default_icon);
        }
        titleView.setText(info.payload.audioItems.get(0).title);
        subtitleView.setText(info.payload.audioItems.get(0).titleSubtext1);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The availability flag goes to ClickTracker together with the url, so taps on
                // unavailable entries still reach it.
                ClickTracker.getInstance().play(info.payload.audioItems.get(0).url, true, info.payload.audioItems.get(0).isResourceAvailable);
            }
        });

        // Unavailable entries are dimmed to 0.3 but stay clickable.
        if (!info.payload.audioItems.get(0).isResourceAvailable) {
            rootView.setAlpha(0.3f);
        } else {
            rootView.setAlpha(1f);
        }
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // Returns 4 from both divider methods, the same values SearchNormalSugCard returns.
        return 4;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 4;
    }

    @Override
    public int typeId() {
        return 14002;
    }
}
