/*
 * Shows a guide card of tappable query chips under a title and subtitle. Binding turns the card's
 * queries into a circular list, and fillQueryViews lays out up to five chips starting at
 * currentQuery, advancing it past each chip added, so every tap on the change view shows the next
 * queries in the ring. Chip widths are estimated with a Paint against the screen width to cap the
 * chips at two rows, and tapping a chip opens an encoded query URL through UrlRouter.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.card2.CompactCardCreator;

import component.AppComponentHolder;
import router.UrlRouter;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.device.card.entity.QueryGuideCardInfo;
import com.baidu.duer.superapp.device.view.GuideQueryCardLayout;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GuideQueryCardCreator extends CompactCardCreator implements View.OnClickListener {

    public TextView titleView;
    public TextView subtitleView;

    public View changeView;
    public GuideQueryCardLayout queryLayout;


    public QueryWrap currentQuery;

    /**
     * Upper bound on chips per fill, even when the ring is shorter and queries repeat.
     */
    public static final int MAX_QUERY_COUNT = 5;

    /**
     * Overflow limit; the second overflow stops the fill, giving at most two rows of chips.
     */
    public static final int MAX_LINE_COUNT = 2;

    public int horizontalSpace;

    public int horizontalPadding;

    public int startX;

    public int screenWidth;

    public Paint measurePaint;

    public QueryGuideCardInfo cardInfo;

    @Override
    public int layout() {
        return com.baidu.duer.superapp.device.R.layout.device_trans_guide_query_card;
    }

    @Override
    public int typeId() {
        return 4106;
    }

    @Override
    public void onCreateView(View view) {
        titleView = view.findViewById(com.baidu.duer.superapp.device.R.id.title);
        subtitleView = view.findViewById(com.baidu.duer.superapp.device.R.id.subtitle);

        changeView = view.findViewById(com.baidu.duer.superapp.device.R.id.change);
        changeView.setOnClickListener(this);
        queryLayout = view.findViewById(com.baidu.duer.superapp.device.R.id.query_layout);

        // 8dp serves as the gap between chips and between rows and is also added to each chip's
        // width estimate; 10dp is each chip's left and right padding.
        horizontalSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.common_8dp);
        horizontalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_10dp);
        queryLayout.setHorizontalSpace(horizontalSpace);
        queryLayout.setVerticalSpace(horizontalSpace);
        startX = queryLayout.getPaddingLeft();
        // The full display width, not the card's width, is the wrap limit in fillQueryViews.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int itemRawPosition) {
        super.onBindView(itemInfo, itemRawPosition);
        cardInfo = (QueryGuideCardInfo) itemInfo.getItemData();
        // Title and subtitle are separated by '#'. With no '#' or with more than one, the subtitle
        // view is cleared.
        String[] titles = cardInfo.title.split("#");
        if (titles != null && titles.length > 0) {
            titleView.setText(titles[0]);
            if (titles.length == 2) {
                subtitleView.setText(titles[1]);
            } else {
                subtitleView.setText("");
            }
        }
        // The ring must be rebuilt before filling, since fillQueryViews starts from and moves
        // currentQuery.
        buildQueryRing(cardInfo.querys);
        fillQueryViews();
    }

    /**
     * Links the queries into a circular singly linked list, with currentQuery on the first one.
     * For A, B, C the ring is A→B→C→A. An empty list leaves currentQuery null, so fillQueryViews
     * then only removes the old chips.
     */
    public final void buildQueryRing(List<QueryGuideCardInfo.Query> querys) {
        QueryWrap current = null;
        currentQuery = null;
        for (QueryGuideCardInfo.Query query : querys) {
            QueryWrap queryWrap = new QueryWrap();
            queryWrap.text = query.text;
            if (currentQuery == null) {
                currentQuery = queryWrap;
            }
            if (current != null) {
                current.next = queryWrap;
            }
            current = queryWrap;
        }
        if (current != null) {
            current.next = currentQuery;
        }
    }

    /**
     * Each call removes the old chips and adds chips from currentQuery, moving it one node per
     * chip added. With queries A, B, C and room for all, five chips A, B, C, A, B are shown and
     * currentQuery ends on C, so the next change starts at C. When the row limit stops the loop,
     * currentQuery stays on the chip not shown, which then leads the next fill.
     */
    public void fillQueryViews() {
        queryLayout.removeAllViews();
        if (currentQuery == null) {
            return;
        }
        float startPos = startX;
        // Created once; its 15dp text size matches the chips' 15dip text so measured widths track
        // the real ones.
        if (measurePaint == null) {
            measurePaint = new Paint();
            measurePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.common_15dp));
        }
        int lineCount = 0;
        for (int i = 0; i < MAX_QUERY_COUNT; i++) {

            // Estimated chip width is padding on both sides plus text width plus the gap: with
            // 10px padding, an 8px gap and 60px of text this is 88px.
            float itemWidth = horizontalPadding * 2 + measurePaint.measureText(currentQuery.text) + horizontalSpace;
            startPos += itemWidth;
            // startPos accumulates widths from startX. With a 1080px screen, startX 0 and 300px
            // chips it reads 300, 600, 900, then 1200 counts one overflow and restarts at 300 on
            // the second row; a second overflow ends the loop.
            if (startPos >= screenWidth) {
                lineCount++;
                if (lineCount >= MAX_LINE_COUNT) {
                    break;
                } else {
                    startPos = startX + itemWidth;
                }
            }

            TextView textView = new TextView(getContext());
            textView.setText(currentQuery.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setBackgroundResource(com.baidu.duer.superapp.device.R.drawable.device_guide_query_blue_bg);
            textView.setTextColor(getContext().getResources()
                    .getColor(com.baidu.duer.superapp.device.R.color.device_trans_guide_text_blue));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query is the tapped chip's own text; empty text is ignored, otherwise it
                    // is UTF-8 URL-encoded and sent as the q parameter through UrlRouter.
                    String query = ((TextView) v).getText().toString();
                    if (TextUtils.isEmpty(query)) {
                        return;
                    }

                    try {
                        //对query文本进行编码
                        query = URLEncoder.encode(query, "UTF-8");
                        //发起一个query请求
                        String url = "assistant://server.example/query?q=" + query;
                        UrlRouter.getInstance().open(url, null);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Chips wrap their text horizontally but have a fixed 45dp height.
            ViewGroup.LayoutParams itemParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            getContext().getResources().getDimensionPixelOffset(R.dimen.common_45dp));
            textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            textView.setGravity(Gravity.CENTER);
            queryLayout.addView(textView, itemParams);
            currentQuery = currentQuery.next;
        }
    }


    @Override
    public void onClick(View v) {
        // Refilling continues from wherever the last fill stopped in the ring.
        if (v == changeView) {
            fillQueryViews();
        }
    }

    /**
     * Ring node holding one query's text and a link to the next node.
     */
    public static class QueryWrap implements Serializable {
        public String text;
        public QueryWrap next;
    }
}
