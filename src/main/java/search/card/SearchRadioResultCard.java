/*
 * Binds one radio result into the song row layout. The cover is loaded through Glide, the title
 * has the matched query colored, and the program title serves as the subtitle. A tap plays playUrl
 * through ClickTracker. The layout and view ids come from the search module's R, while the
 * placeholder drawable comes from the imported core R.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.audio2.ClickTracker;
import app.card2.DividerCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.RoundedImageView;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.search.card.entity.SearchRadioResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchRadioResultCard extends DividerCardCreator {
    public SearchRadioResultInfo info;

    public View rootView;
    public RoundedImageView coverView;
    public TextView titleView;
    public TextView subtitleView;

    @Override
    public int layout() {
        // Reuses the song row layout, so the icon, title and subtitle ids looked up in
        // onCreateView must exist in it.
        return com.baidu.duer.superapp.search.R.layout.search_music_song_result_card_item;
    }

    @Override
    public void onCreateView(View parentView) {
        this.rootView = parentView;

        coverView = parentView.findViewById(com.baidu.duer.superapp.search.R.id.icon);
        titleView = parentView.findViewById(com.baidu.duer.superapp.search.R.id.title);
        subtitleView = parentView.findViewById(com.baidu.duer.superapp.search.R.id.subtitle);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        info = (SearchRadioResultInfo) commonItemInfo.getItemData();
        // The rectangle background drawable is shown while info.image.src loads.
        Glide.with(getActivity())
                .load(info.image.src)
                .apply(RequestOptions.placeholderOf(R.drawable.common_image_rectangle_bg))
                .into(coverView);
        // Same highlighting as the other cards: title "Morning News" with query "News" gives start
        // 8 and end 12, so characters 8 to 11 are colored.
        int start = info.title.indexOf(info.currentQuery);
        if (start >= 0) {
            int end = start + info.currentQuery.length();
            SpannableString ss = new SpannableString(info.title);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
            ss.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ss);
        } else {
            titleView.setText(info.title);
        }
        subtitleView.setText(info.programTitle);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.getInstance().play(info.playUrl, true, info.isResourceAvailable);
            }
        });

        // Alpha is set on both branches so a view rebound from an unavailable item to an available
        // one returns to full opacity.
        if (!info.isResourceAvailable) {
            rootView.setAlpha(0.3f);
        } else {
            rootView.setAlpha(1f);
        }
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // Returns 0 from both divider methods, where the suggestion cards return 4.
        return 0;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    @Override
    public int typeId() {
        return 14011;
    }
}
