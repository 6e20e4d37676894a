/*
 * Shows a placeholder area inside a card and, after its first layout, centres it vertically in the
 * space below the card's top within a RecyclerView. The layout listener removes itself on its
 * first call, so the margin is computed once per created view. onBindView does nothing, so the
 * card looks the same at every position.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.log.LoggerFactoryXY;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class XiaoyuPlaceHolderCard extends BaseCardCreator {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(XiaoyuPlaceHolderCard.class.getSimpleName() + " ==>");
    private RelativeLayout mStayTunedArea;
    private ImageView mStayTunedImg;
    private TextView mStayTunedTxt;

    @Override
    public int layout() {
        return R.layout.xiaoyu_placeholder_layout;
    }

    @Override
    public void onCreateView(final View view) {
        mStayTunedArea = view.findViewById(R.id.stay_tuned_area);
        mStayTunedImg = mStayTunedArea.findViewById(R.id.stay_tuned_img);
        mStayTunedTxt = mStayTunedArea.findViewById(R.id.stay_tuned_text);
        // An array is used so the anonymous listener can store the measured size in it. Only the
        // height is read afterwards.
        final int[] stayWH = new int[2];
        mStayTunedArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stayWH[0] = mStayTunedArea.getMeasuredWidth();
                stayWH[1] = mStayTunedArea.getMeasuredHeight();
                // The listener is removed before the margin change, so the requestLayout below
                // does not run this code again.
                mStayTunedArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewParent rvParent = view.getParent();
                // The margin is adjusted only when the card's parent is a RecyclerView. Otherwise
                // the area keeps its existing margin.
                if (rvParent instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) rvParent;
                    if (parent instanceof RecyclerView) {
                        RecyclerView.LayoutParams params =
                                (RecyclerView.LayoutParams) mStayTunedArea.getLayoutParams();
                        // Example: parent height 1600, card top 400, area height 300 gives (1600 -
                        // 400 - 300) / 2 = 450. The cast above needs the area's params to be
                        // RecyclerView.LayoutParams.
                        int topMargin = (parent.getHeight() - view.getTop() - stayWH[1]) / 2;
                        // The margin can be negative when the area is taller than the space left.
                        // With parent 1600, top 1400 and height 300, it is (1600 - 1400 - 300) / 2
                        // = -50, which moves the area up.
                        params.topMargin = topMargin;
                        mStayTunedArea.requestLayout();
                    }
                }
            }
        });
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {

    }

    @Override
    public int typeId() {
        // This is a fixed type id for the placeholder card.
        return 7502;
    }

}
