/*
 * Shows a titled card with a horizontally scrolling grid of round image items and an optional
 * "more" link. onCreateView builds the RecyclerView with a horizontal GridLayoutManager, the
 * adapter and a spacing decoration. onBindView then fills the header, picks one or two rows from
 * the item count and hands the list to the adapter. Item taps come back through onItemClick, which
 * opens the item's play link or page link. Each open is reported with the card's template, title
 * and report label.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.CircularImageTextListAdapter;
import com.baidu.duer.superapp.feed.card.entity.CircularImageTextListInfo;

import app.card2.CompactCardCreator;

import app.util5.DensityUtils2;

import app.audio2.ClickTracker;

import router.UrlRouter;

public class CircularImageTextListCreator extends CompactCardCreator implements CircularImageTextListAdapter.OnItemClickListener {
    public TextView title;
    public TextView subtitle;
    public ImageView playAllButton;
    public TextView moreButton;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public CircularImageTextListAdapter adapter;
    public CircularImageTextListInfo info;
    /**
     * Module report label for the bound card, reset on every bind so a card without one does not
     * reuse the last card's label.
     */
    public String reportLabel = null;

    @Override
    public int typeId() {
        return 5322;
    }

    @Override
    public int layout() {
        return R.layout.feed_music_tab_recycler_card;
    }

    @Override
    public void onCreateView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.sub_title);
        playAllButton = (ImageView) view.findViewById(R.id.play_all_button);
        moreButton = (TextView) view.findViewById(R.id.more);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_row);
        // Nested scrolling is off so horizontal swipes inside the card are not handed to the outer
        // feed.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CircularImageTextListAdapter(getContext());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Prefetch is turned off for this inner horizontal list.
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Row spacing is 0 and column spacing 15dp; see getItemOffsets for how they are applied.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(
                DensityUtils2.dpToPx(getContext(), 0),
                DensityUtils2.dpToPx(getContext(), 15)));
    }

    @Override
    public void onItemClick(View view, CircularImageTextListInfo.CircularImageTextItem item) {
        if (!TextUtils.isEmpty(item.autoPlayLink)) {
            ClickTracker.getInstance().handleLink(item.autoPlayLink, false, true);
            LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, item.title, item.id, item.autoPlayLink);
        } else if (!TextUtils.isEmpty(item.link)) {
            UrlRouter.getInstance().open(item.link);
            LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, item.title, item.id, item.link);
        }
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        super.onBindView(commonItemInfo, position);
        info = (CircularImageTextListInfo) commonItemInfo.getItemData();
        reportLabel = null;
        if (info.module != null && info.module.attrs != null) {
            reportLabel = info.module.attrs.getReportLaber();
        }
        title.setText(info.title);
        if (!TextUtils.isEmpty(info.subtitle)) {
            subtitle.setText(info.subtitle);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
        if (info.list != null && info.list.size() > 0) {
            // Up to 10 items use a single row and more than 10 use two. An empty or null list
            // leaves the span count from the previous bind.
            if (info.list.size() <= 10) {
                layoutManager.setSpanCount(1);
            } else {
                layoutManager.setSpanCount(2);
            }
        }
        if (info.more != null && !TextUtils.isEmpty(info.more.link)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().open(info.more.link);
                    LinkStatistics.reportMoreClick(reportLabel, info.title, info.more.link);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }
        adapter.setItems(info.list);
    }

    /**
     * Sets the gap around each cell of the horizontal grid; it can also paint vertical bars
     * between columns when a paint is set.
     */
    public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
        public Paint paint;
        public int rowSpacing;
        public int columnSpacing;

        /**
         * @param rowSpacing    上下边距
         * @param columnSpacing 左右边距
         */
        public GridDividerItemDecoration(int rowSpacing, int columnSpacing) {
            this.rowSpacing = rowSpacing;
            this.columnSpacing = columnSpacing;
        }

        public final void drawSpacing(Canvas canvas, RecyclerView parent) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (i < childCount - getSpanCount2(parent)) {
                    int childLeft = child.getLeft();
                    int childRight = child.getRight();
                    int childBottom = child.getBottom();
                    int bottomMargin = layoutParams.bottomMargin;
                }
                //画纵切割线
                int top = child.getTop();
                // Each bar spans the child's height plus rowSpacing and sits in the columnSpacing
                // gap right of the child's right margin.
                int bottom = child.getBottom() + rowSpacing;
                int l = child.getRight() + layoutParams.rightMargin;
                int r = l + columnSpacing;
                if (paint != null) {
                    canvas.drawRect(l, top, r, bottom, paint);
                }
            }
        }

        public final int getSpanCount2(RecyclerView parent) {
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager)
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Returns -1 when the list is not managed by a GridLayoutManager.
            return spanCount;
        }

        /**
         * 设置每一个item view的偏移
         *
         * @param outRect 当前item view的outPadding
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int spanCount = getSpanCount2(parent);
            int childCount = parent.getAdapter().getItemCount();

            // In this horizontal grid the first spanCount positions form the first column and get
            // a left gap. For example, with spanCount 2, position 1 gives (1+2)/2 = 1, so it gets
            // a left gap, while position 2 gives 4/2 = 2, so it gets none.
            int left = (int) Math.floor((position + spanCount) / spanCount) == 1 ? columnSpacing : 0;
            // Every cell gets the column gap on its right, so gaps between columns equal
            // columnSpacing.
            int right = columnSpacing;
            int top = 0;

            // The last cell in each column (position % spanCount == spanCount − 1) gets no bottom
            // gap. With spanCount 1 this holds for every cell, so no bottom gap is ever added.
            int bottom = position % spanCount == spanCount - 1 ? 0 : rowSpacing;
            outRect.set(left, top, right, bottom);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }
}
