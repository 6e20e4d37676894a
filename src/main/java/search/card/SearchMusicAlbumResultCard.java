/*
 * Binds a music album list card: a list title followed by one inflated row per album, each with a
 * cover, highlighted title, subtitle, detail link and favorite toggle. onCreateView resolves the
 * title, the container and the inflater. onBindView then clears the container and rebuilds every
 * row through addAlbumItems. Favorite state lives on each Item object, so toggles made here stay
 * in the bound data and show again when the card is rebound.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card2.DividerCardCreator;
import router.UrlRouter;
import app.search.SearchRepository;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.RoundedImageView;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchMusicAlbumResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchMusicAlbumResultCard extends DividerCardCreator {

    public TextView title;
    public LinearLayout contentLayout;

    public LayoutInflater inflater;

    /**
     * Replaced on each bind and read by addAlbumItems; row listeners capture their own item
     * instead.
     */
    public SearchMusicAlbumResultInfo resultInfo;

    @Override
    public int layout() {
        return R.layout.search_music_album_result_card;
    }

    @Override
    public int typeId() {
        return 14009;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        resultInfo = (SearchMusicAlbumResultInfo) commonItemInfo.getItemData();
        title.setText(resultInfo.listTitle);
        // Clearing first stops a rebind from appending rows after the previous result's rows.
        contentLayout.removeAllViews();
        addAlbumItems();
    }

    @Override
    public void onCreateView(View convertView) {
        title = convertView.findViewById(R.id.title);
        contentLayout = convertView.findViewById(R.id.content_layout);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Adds a row for every album, with no limit or expand control.
     */
    public final void addAlbumItems() {
        for (int i = 0; i < resultInfo.listItems.size(); i++) {
            final SearchMusicAlbumResultInfo.Item item = resultInfo.listItems.get(i);
            // Inflated with no parent, so the addView call at the end of the loop supplies width
            // and height.
            final View view = inflater.inflate(R.layout.search_music_list_card_item, null, false);
            final RoundedImageView icon = view.findViewById(R.id.icon);
            // This local shadows the card's title field; inside the loop, title means the row's
            // label.
            final TextView title = view.findViewById(R.id.title);
            final TextView subtitle = view.findViewById(R.id.subtitle);
            final ImageView favoriteIcon = view.findViewById(R.id.favoriteIcon);

            Glide.with(getActivity())
                    .load(item.imageUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon))
                    .into(icon);
            // The row title comes from titleSubtext2 and the subtitle from titleSubtext1.
            // Highlight example: "Moon River" with query "River" colors characters 5 to 9.
            int start = item.titleSubtext2.indexOf(resultInfo.currentQuery);
            if (start >= 0) {
                int searchLength = resultInfo.currentQuery.length();
                int end = start + searchLength;
                SpannableString spannableString = new SpannableString(item.titleSubtext2);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spannableString);
            } else {
                title.setText(item.titleSubtext2);
            }

            subtitle.setText(item.titleSubtext1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter
                            .getInstance()
                            .route(item.url);
                }
            });

            favoriteIcon.setSelected(item.isFavorited());
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires a favorite URL. The branch uses the state before the toggle: a
                    // favorited item sends its unfavorite URL, otherwise its favorite URL is sent;
                    // the item's flag is flipped last.
                    if (item.favoriteUrl != null) {
                        boolean selected = item.isFavorited();
                        favoriteIcon.setSelected(!selected);

                        if (item.isFavorited()) {
                            SearchRepository.INSTANCE.collectUrl(item.getUnfavoriteUrl());
                        } else {
                            SearchRepository.INSTANCE.collectUrl(item.getFavoriteUrl());
                        }
                        item.setIsFavorited(!selected);
                    }
                }
            });
            contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
