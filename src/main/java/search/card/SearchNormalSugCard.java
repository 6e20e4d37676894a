/*
 * Shows one plain text suggestion, coloring the part that matches the current query. A tap reruns
 * the search with the full suggestion text, but only when the host activity is a SearchActivity.
 */
package search.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.card2.DividerCardCreator;
import app.search.SearchRepository;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.SearchActivity;
import com.baidu.duer.superapp.search.card.entity.SearchNormalSugInfo;

public class SearchNormalSugCard extends DividerCardCreator {
    public SearchNormalSugInfo info;
    public View rootView;
    public TextView queryView;

    @Override
    public int layout() {
        return R.layout.search_normal_sug_card;
    }

    @Override
    public void onCreateView(View parentView) {
        rootView = parentView;
        queryView = parentView.findViewById(R.id.search_normal_sug_text);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        info = (SearchNormalSugInfo) commonItemInfo.getItemData();
        // Example: query "blue sky" with currentQuery "sky" gives start 5 and end 8, so characters
        // 5 to 7 are colored; with no match start is -1 and end goes unused.
        final int start = info.query.indexOf(info.currentQuery);
        final int end = start + info.currentQuery.length();
        if (start >= 0) {
            SpannableString ss = new SpannableString(info.query);

            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3C77FC"));
            ss.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            queryView.setText(ss);
        } else {
            queryView.setText(info.query);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "SUG" click is reported only after search is called, and in any other
                // activity the tap does nothing.
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).search(info.query);
                    SearchRepository.INSTANCE.reportClick("SUG");
                }
            }
        });
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // Both divider methods return 4, matching SearchMusicSpecialSugCard.
        return 4;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 4;
    }

    @Override
    public int typeId() {
        return 14001;
    }
}
