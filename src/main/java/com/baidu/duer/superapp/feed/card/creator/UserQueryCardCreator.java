/*
 * Renders the user's queries as one text block. It starts with a title line from resources, then
 * puts each query's text in double quotes on its own line. The title is drawn smaller than the
 * rest.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.card2.CompactCardCreator;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.UserQueryCardInfo;

/**
 * 用户查询内容卡片
 *
 */
public class UserQueryCardCreator extends CompactCardCreator {
    public TextView queriesText;

    public UserQueryCardInfo cardInfo;

    @Override
    public int typeId() {
        return 5202;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int pos) {
        cardInfo = (UserQueryCardInfo) itemInfo.getItemData();
        updateQueriesText();
    }

    @Override
    public void onCreateView(View convertView) {
        queriesText = convertView.findViewById(R.id.tvQueries);
    }

    @Override
    public int layout() {
        return R.layout.feed_user_query_card_layout;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return Integer.MAX_VALUE;
    }

    public final void updateQueriesText() {
        String title = getContext().getResources().getString(R.string.feed_user_queries_title);
        // Lines are joined with \r\n and no break follows the last query: title T with queries a
        // and b gives T, "a", "b" on three lines. An empty list leaves only the title and its
        // trailing break.
        int size = cardInfo.querys.size();
        StringBuilder sb = new StringBuilder();
        sb.append(title).append("\r\n");
        for (int i = 0; i < size; ++i) {
            sb.append("\"")
                    .append(cardInfo.querys.get(i).text).append("\"");
            if (i < size -1) {
                sb.append("\r\n");
            }
        }
        SpannableString spannableString = new SpannableString(sb.toString());
        // The span covers characters 0 up to title.length only, scaling the title to 0.824 of the
        // view's text size while the quoted queries keep full size.
        spannableString.setSpan(new RelativeSizeSpan(0.824f), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        queriesText.setText(spannableString);
    }
}
