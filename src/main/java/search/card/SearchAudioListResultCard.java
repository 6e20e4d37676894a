/*
 * Renders a search result card holding a vertical list of audio items, a title and an expandable
 * tail. onCreateView must run before onBindView, because it looks up the views and fetches the
 * inflater and HomeService that binding and the click handlers use. onBindView stores the bound
 * data in resultInfo and rebuilds every row from scratch. addItemViews inflates one row per list
 * entry in a half-open index range, so binding shows entries 0 to 2 and the "more" control appends
 * the rest. A row click sends either a mini-program URL or the play URL to ClickTracker, depending
 * on the item's provider and the service's authorization.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.audio2.ClickTracker;
import app.card2.DividerCardCreator;
import miniprogram.HomeService;
import app.search.SearchRepository;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.RoundedImageView;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchAudioListResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 长条音频列表
 */
public class SearchAudioListResultCard extends DividerCardCreator {

    public TextView title;
    public View divider;
    public View more;
    public LinearLayout contentLayout;

    public LayoutInflater inflater;

    /**
     * Replaced on every bind. The "more" listener reads this field when it is tapped, so it
     * expands whatever data was bound last.
     */
    public SearchAudioListResultInfo resultInfo;

    /**
     * Fetched once in onCreateView and used only to ask whether an item's provider is a
     * mini-program provider.
     */
    public HomeService searchService;

    @Override
    public int layout() {
        return R.layout.search_audio_list_result_card;
    }

    @Override
    public int typeId() {
        return 14006;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // No vertical gap between adjacent cards of this type, so consecutive list cards sit
        // together; the title rule in onBindView goes with this.
        return 0;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        // Unchecked cast: the item data must be a SearchAudioListResultInfo, or a
        // ClassCastException is thrown.
        resultInfo = (SearchAudioListResultInfo) commonItemInfo.getItemData();

        // the title is shown only on the first of consecutive list cards
        if (i > 0 &&
                getAdapter().getData().get(i - 1)
                        .getType().equals("search.audio_list_result")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(resultInfo.title);
        }

        // Rows are added as child views, so clearing first stops a rebound view from stacking the
        // previous result's rows.
        contentLayout.removeAllViews();
        // Three rows are shown up front. With three or fewer there is nothing to expand, so the
        // divider and "more" are hidden; for example, 2 items show rows 0 and 1.
        if (resultInfo.list.size() <= 3) {
            divider.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            addItemViews(0, resultInfo.list.size());
        } else {
            divider.setVisibility(View.VISIBLE);
            more.setVisibility(View.VISIBLE);
            // Example with 5 items: binding shows rows 0 to 2, and a tap appends rows 3 and 4 and
            // hides the control, so the tail is added only once.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchRepository.INSTANCE.reportClick("MORE");
                    resetAndAddItems(3, resultInfo.list.size());
                }
            });
            addItemViews(0, Math.min(3, resultInfo.list.size()));
        }
    }

    @Override
    public void onCreateView(View convertView) {
        title = convertView.findViewById(R.id.title);
        contentLayout = convertView.findViewById(R.id.content_layout);
        more = convertView.findViewById(R.id.more);
        divider = convertView.findViewById(R.id.divider);
        inflater = LayoutInflater.from(getContext());
        searchService = Skeleton.getInstance().generateServiceInstance(HomeService.class);
    }

    /**
     * Hides the divider and "more" before appending, so the gone control cannot trigger a second
     * append. It does not clear contentLayout; rows already shown stay above the new ones.
     */
    public final void resetAndAddItems(int startIndex, int endIndex) {
        divider.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        addItemViews(startIndex, endIndex);
    }

    /**
     * Appends one row per entry from startIndex inclusive to endIndex exclusive. endIndex must not
     * exceed the list size, or get throws.
     */
    public final void addItemViews(int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            final SearchAudioListResultInfo.Item item = resultInfo.list.get(i);

            // Inflated with no parent, so the row root's own layout params are not applied; the
            // addView call below supplies width and height instead.
            final View itemView = inflater
                    .inflate(R.layout.search_audio_list_result_card_item, null, false);

            final RoundedImageView icon = itemView.findViewById(R.id.icon);
            final ImageView playIcon = itemView.findViewById(R.id.play_icon);
            final TextView itemTitle = itemView.findViewById(R.id.title);
            TextView subtitle = itemView.findViewById(R.id.subtitle);
            final TextView playInfo = itemView.findViewById(R.id.play_info);

            // Without an image, the icon keeps what the layout defines and the play overlay keeps
            // its inflated visibility.
            if (item.image != null) {
                Glide.with(getActivity())
                        .load(item.image.src)
                        .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon))
                        .addListener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide's normal path.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The play overlay appears only once a cover has actually loaded.
                                // Returning false still lets Glide put the image into the icon.
                                playIcon.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(icon);
            }


            // Colors the first occurrence of the query in the title. Example: title "Moon River"
            // with query "River" gives start 5 and end 10, coloring characters 5 to 9; with no
            // match the plain title is shown.
            int start = item.title.indexOf(resultInfo.currentQuery);
            if (start >= 0) {
                int searchLength = resultInfo.currentQuery.length();
                int end = start + searchLength;
                SpannableString spannableString = new SpannableString(item.title);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemTitle.setText(spannableString);
            } else {
                itemTitle.setText(item.title);
            }


            subtitle.setText(item.artist);

            // Counts of zero or less hide the play-count label.
            if (item.playCount <= 0) {
                playInfo.setVisibility(View.GONE);
            } else {
                playInfo.setVisibility(View.VISIBLE);
                playInfo.setText(CountFormatter.format2(item.playCount));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mini-program route needs a provider, a non-empty mini-program URL and a
                    // provider the service recognizes. If the service reports authorization, the
                    // play URL is passed first with false; the mini-program URL then follows with
                    // true. Otherwise only the play URL is passed, with true.
                    if (item.provider != null
                            && !TextUtils.isEmpty(item.miniProgramUrl)
                            && searchService.isMiniProgramProvider(item.provider.name)) {
                        HomeService service = Skeleton.getInstance().generateServiceInstance(HomeService.class);
                        if (service != null && service.isAuthorized()) {
                            ClickTracker.getInstance().handleUrl(item.playUrl, false, item.isResourceAvailable);
                        }
                        ClickTracker.getInstance().handleUrl(item.miniProgramUrl, true, item.isResourceAvailable);
                    } else {
                        ClickTracker.getInstance().handleUrl(item.playUrl, true, item.isResourceAvailable);
                    }
                }
            });
            contentLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Unavailable items stay clickable but are dimmed. Each row is freshly inflated, so no
            // alpha reset is needed.
            if (!item.isResourceAvailable) {
                itemView.setAlpha(0.3f);
            }
        }
    }
}
