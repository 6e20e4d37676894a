/*
 * Builds a card with a title, an optional subtitle, an optional "more" link and a two-column grid
 * of content tiles. onCreateView looks up the views and sets up the grid once, and must run before
 * onBindView. onBindView reads the card data, fills the header and hands the item list to the
 * inner grid adapter. Tapping the "more" view or a tile opens its link through the URL router and,
 * when the card's module attributes are present, reports the click to link statistics. The spacing
 * decoration both offsets grid cells and paints the gaps in a fixed color.
 */
package com.baidu.duer.superapp.show.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.card.data.ChildDoubleSquareCardInfo;
import com.bumptech.glide.Glide;

import java.util.List;

import app.util5.DensityUtils2;

import router.UrlRouter;

import app.card2.CompactCardCreator;

public class ChildDoubleSquareCardCreator extends CompactCardCreator {
    public TextView titleView;
    public TextView subtitleView;
    public View moreView;
    public RecyclerView contentGrid;
    public RecyclerViewGridAdapter gridAdapter;
    public ChildDoubleSquareCardInfo cardInfo;

    @Override
    public int typeId() {
        return 7510;
    }

    @Override
    public int layout() {
        return R.layout.show_child_double_square_card;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        super.onBindView(commonItemInfo, i);
        // Card data arrives as the generic item payload, and this cast throws if the payload is
        // any other type.
        this.cardInfo = (ChildDoubleSquareCardInfo) commonItemInfo.getItemData();
        titleView.setText(cardInfo.title);

        // Only the first hint is shown; a null or empty hint list hides the subtitle with GONE so
        // it takes no space.
        if (cardInfo.hints != null && !cardInfo.hints.isEmpty()) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(cardInfo.hints.get(0).title);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // The "more" view is shown and clickable only when a non-empty link exists; otherwise it
        // is removed from the layout.
        if (cardInfo.more != null && !TextUtils.isEmpty(cardInfo.more.link)) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads the cardInfo field at click time, so it follows whichever
                    // card was bound to this creator most recently.
                    UrlRouter.getInstance().openLink(cardInfo.more.link);

                    if (cardInfo.module != null && cardInfo.module.attrs != null) {
                        LinkStatistics.reportMoreClick(cardInfo.module.attrs.getReportLaber(),
                                cardInfo.title, cardInfo.more.link);
                    }
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }

        gridAdapter.setData(cardInfo.list);
    }

    @Override
    public void onCreateView(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        moreView = view.findViewById(R.id.more);
        contentGrid = (RecyclerView) view.findViewById(R.id.content_grid);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        // Disabling nested scrolling stops the grid from scrolling on its own, so the surrounding
        // list handles scroll gestures.
        contentGrid.setNestedScrollingEnabled(false);
        contentGrid.setLayoutManager(layoutManager);

        gridAdapter = new RecyclerViewGridAdapter(getContext());
        contentGrid.setAdapter(gridAdapter);

        // Values are converted from dp to pixels: 20 dp between rows and 8 dp between columns,
        // with the gaps painted white.
        contentGrid.addItemDecoration(new GridDividerItemDecoration(DensityUtils2.dp2px(getContext(), 20.0F),
                DensityUtils2.dp2px(getContext(), 8.0F), Color.WHITE));
    }

    public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> {
        public Context context;

        public List<ChildDoubleSquareCardInfo.Item> items;

        public RecyclerViewGridAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerViewGridAdapter.GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.show_child_double_square_card_item, null);
            GridViewHolder viewHolder = new GridViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewGridAdapter.GridViewHolder viewHolder, int i) {
            viewHolder.bind(items.get(i));
        }

        public void setData(List<ChildDoubleSquareCardInfo.Item> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setData, counts as empty.
            return items != null ? items.size() : 0;
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView imageView;
            public TextView titleView;
            public TextView recommendView;
            public ImageView playIcon;
            public TextView playCountView;
            public ImageView cornerIcon;

            public GridViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                imageView = itemView.findViewById(R.id.img);
                titleView = itemView.findViewById(R.id.title);
                recommendView = itemView.findViewById(R.id.recommend);
                playIcon = itemView.findViewById(R.id.play_icon);
                playCountView = itemView.findViewById(R.id.play_count);
                cornerIcon = itemView.findViewById(R.id.right_corner);
            }

            public void bind(ChildDoubleSquareCardInfo.Item data) {
                Glide.with(getActivity()).load(data.img).into(imageView);
                titleView.setText(data.title);
                recommendView.setText(data.recommendQuery);

                // The tile listener is replaced on every bind so it opens the link of the item now
                // shown, and reporting combines the outer card's module, template and title with
                // this item's fields.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openLink(data.link);

                        if (cardInfo.module != null && cardInfo.module.attrs != null) {
                            LinkStatistics.reportResourceDetailClick(cardInfo.module.attrs.getReportLaber(),
                                    cardInfo.templateId, cardInfo.title, data.title, data.id, data.link);
                        }
                    }
                });

                if (TextUtils.isEmpty(data.playCount)) {
                    // INVISIBLE rather than GONE keeps the space of the play icon and count in the
                    // layout.
                    playIcon.setVisibility(View.INVISIBLE);
                    playCountView.setVisibility(View.INVISIBLE);
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                    playCountView.setVisibility(View.VISIBLE);
                    playCountView.setText(data.playCount);
                }

                // Only whether a corner label exists is used: it toggles the icon, and the label
                // text itself is never shown.
                if (TextUtils.isEmpty(data.rightCorner)) {
                    cornerIcon.setVisibility(View.INVISIBLE);
                } else {
                    cornerIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
        public int verticalSpacing = 0;
        public int horizontalSpacing = 0;

        public Paint dividerPaint;

        public GridDividerItemDecoration(int verticalSpacing, int horizontalSpacing, @ColorInt int color) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;

            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(color);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Layout position is used rather than adapter position, so offsets follow the cell's
            // place in the laid-out grid.
            int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int spanCount = getSpanCount(parent);
            int childCount = parent.getAdapter().getItemCount();
            // Splits each column gap so every cell gets the same total horizontal offset. With
            // spanCount 2 and horizontalSpacing 16 px, newHorizontalSpace = 16/2 = 8, so position
            // 0 gets left 0 and right 8, and position 1 gets left 8 and right 0, leaving a 16 px
            // gap. With 3 spans and 12 px each share is 8, the lefts are 0, 4, 8 and the rights 8,
            // 4, 0, so both gaps are 12 px.
            int newHorizontalSpace = ((spanCount - 1) * horizontalSpacing) / spanCount;
            int left = pos % spanCount * (horizontalSpacing - newHorizontalSpace);
            int right = newHorizontalSpace - left;

            // The last spanCount adapter positions get no bottom space; with 4 items in 2 columns,
            // positions 0 and 1 get verticalSpacing below them and positions 2 and 3 get none.
            if (pos < childCount - spanCount) {
                outRect.set(left, 0, right, verticalSpacing);
            } else {
                outRect.set(left, 0, right, 0);
            }

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Painting in onDraw puts the divider rectangles beneath the item views, filling the
            // gaps that getItemOffsets leaves.
            drawDividers(c, parent);
        }

        public final void drawDividers(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();

            // Iterates only the children currently attached, so i is a child index, not an adapter
            // position.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left;
                int right;
                int top;
                int bottom;

                bottom = child.getBottom() + params.bottomMargin;

                if (i < childCount - getSpanCount(parent)) { // draw the divider under the item unless it is in the last row
                    left = child.getLeft();
                    top = bottom;
                    right = child.getRight();
                    bottom = bottom + this.verticalSpacing;
                    if (this.dividerPaint != null) {
                        c.drawRect(left, top, right, bottom, dividerPaint);
                    }
                }

                // A strip horizontalSpacing wide is drawn to the right of every child, including
                // the last column, and extends verticalSpacing below the child's bottom so it
                // meets the row divider.
                top = child.getTop();
                bottom = child.getBottom() + this.verticalSpacing;
                left = child.getRight() + params.rightMargin;
                right = left + this.horizontalSpacing;
                if (this.dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }

        public final int getSpanCount(RecyclerView parent) {
            // Any layout manager other than a grid or staggered grid leaves the result at -1.
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager)
                        .getSpanCount();
            }

            return spanCount;
        }


    }
}
