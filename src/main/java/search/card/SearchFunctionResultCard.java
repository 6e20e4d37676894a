/*
 * Binds a function result card: a title with the search query highlighted, an image, a subtitle
 * and a tap action. Tapping reports a "FUNCTION" click and then routes every string in
 * resultInfo.event in list order. onCreateView hands view lookup to bindViews, which must run
 * before onBindView.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.card2.DividerCardCreator;
import router.UrlRouter;
import app.search.SearchRepository;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchFunctionResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 功能卡片
 */
public class SearchFunctionResultCard extends DividerCardCreator {

    public ConstraintLayout card;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public FrameLayout playButton;

    /**
     * Replaced on each bind; the click listener reads it when tapped.
     */
    public SearchFunctionResultInfo resultInfo;

    @Override
    public int layout() {
        return R.layout.search_function_result_card;
    }

    @Override
    public int typeId() {
        return 14012;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // No vertical gap is added between two of these cards, and the next override adds none
        // beside any other card either.
        return 0;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        resultInfo = (SearchFunctionResultInfo) commonItemInfo.getItemData();

        // First match only: title "Moon River" with query "River" gives start 5 and end 10; with
        // no match the plain title is shown.
        int start = resultInfo.title.indexOf(resultInfo.currentQuery);
        if (start >= 0) {
            int searchLength = resultInfo.currentQuery.length();
            int end = start + searchLength;
            SpannableString spannableString = new SpannableString(resultInfo.title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(spannableString);
        } else {
            title.setText(resultInfo.title);
        }

        // Loads the image address as given; the core module's rectangle background shows while it
        // loads.
        Glide.with(getActivity())
                .load(resultInfo.img)
                .apply(RequestOptions.placeholderOf(com.baidu.duer.superapp.core.R.drawable.common_image_rectangle_bg))
                .into(icon);
        subtitle.setText(resultInfo.subtitle);

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchRepository.INSTANCE.reportClick("FUNCTION");
                // Routes each event in order; with an empty list, the tap only reports the click.
                for (int i = 0; i < SearchFunctionResultCard.this.resultInfo.event.size(); i++) {
                    String event = SearchFunctionResultCard.this.resultInfo.event.get(i);
                    UrlRouter.getInstance().route(event);
                }
            }
        });

    }

    @Override
    public void onCreateView(View convertView) {
        bindViews(convertView);
    }

    public final void bindViews(View convertView) {
        card = convertView.findViewById(R.id.card);
        title = convertView.findViewById(R.id.title);
        subtitle = convertView.findViewById(R.id.subtitle);
        icon = convertView.findViewById(R.id.icon);
        playButton = convertView.findViewById(R.id.play_btn);
    }
}
