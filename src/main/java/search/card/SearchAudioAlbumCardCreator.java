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

import app.card2.DividerCardCreator;
import app.search.SearchRepository;
import router.UrlRouter;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchAudioAlbumResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Album results of a search ("search.audio_album_result"): one row per album with its cover, title (the query
 * coloured), artist, play and track counts and a favourite toggle; a row opens the album's detail page. Albums
 * that can't be played are dimmed.
 */
public class SearchAudioAlbumCardCreator extends DividerCardCreator {

    public LinearLayout contentLayout;
    public LayoutInflater inflater;

    public SearchAudioAlbumResultInfo resultInfo;

    @Override
    public int layout() {
        return R.layout.search_audio_album_result_card;
    }

    @Override
    public int typeId() {
        return 14005;
    }

    @Override
    public void onCreateView(View convertView) {
        contentLayout = convertView.findViewById(R.id.content_layout);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        resultInfo = (SearchAudioAlbumResultInfo) commonItemInfo.getItemData();
        contentLayout.removeAllViews();
        for (SearchAudioAlbumResultInfo.Item item : resultInfo.list) {
            contentLayout.addView(createItemView(item), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public final View createItemView(final SearchAudioAlbumResultInfo.Item item) {
        View itemView = inflater.inflate(R.layout.search_audio_album_result_card_item, null, false);
        ImageView icon = itemView.findViewById(R.id.icon);
        TextView itemTitle = itemView.findViewById(R.id.title);
        TextView subtitle = itemView.findViewById(R.id.subtitle);
        TextView playInfo = itemView.findViewById(R.id.play_info);
        TextView trackInfo = itemView.findViewById(R.id.track_info);
        final ImageView favoriteIcon = itemView.findViewById(R.id.favoriteIcon);

        if (item.image != null) {
            Glide.with(getActivity())
                    .load(item.image.src)
                    .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon))
                    .into(icon);
        }
        itemTitle.setText(highlight(item.title));
        subtitle.setText(item.artist);
        if (item.playCount <= 0) {
            playInfo.setVisibility(View.GONE);
        } else {
            playInfo.setVisibility(View.VISIBLE);
            playInfo.setText(CountFormatter.format2(item.playCount));
        }
        if (item.trackCount > 0) {
            trackInfo.setVisibility(View.VISIBLE);
            trackInfo.setText(item.trackCount + "集");
        } else {
            trackInfo.setVisibility(View.GONE);
        }

        favoriteIcon.setSelected(item.isFavorited());
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.favoriteUrl == null) {
                    return;
                }
                // The link sent is the one that changes the current state.
                SearchRepository.INSTANCE.collectUrl(item.isFavorited() ? item.getUnfavoriteUrl() : item.getFavoriteUrl());
                item.setIsFavorited(!item.isFavorited());
                favoriteIcon.setSelected(item.isFavorited());
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.getInstance().route(item.detailUrl);
            }
        });
        if (!item.isResourceAvailable) {
            itemView.setAlpha(0.3f);
        }
        return itemView;
    }

    /** The title with the first occurrence of the query coloured, as the other result cards show it. */
    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(resultInfo.currentQuery)) {
            return text;
        }
        int start = text.indexOf(resultInfo.currentQuery);
        if (start < 0) {
            return text;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77FC")), start,
                start + resultInfo.currentQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
