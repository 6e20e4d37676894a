/*
 * Stand-in for the index bar library's section header decoration (SuspensionDecoration, renamed into
 * com.valvirex.vulture.view.indexbar, a package absent from the first commit): above the first entry of each index
 * letter (IndexBar.indexOf) the list shows a header strip with the letter, and the current letter's strip stays
 * pinned at the top while its entries scroll under it.
 */
package com.valvirex.vulture.view.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int padding;
    private List<?> mDatas;

    public SuspensionDecoration(Context context, List<?> datas) {
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (30 * density);
        padding = (int) (16 * density);
        background.setColor(Color.parseColor("#FFF2F2F2"));
        text.setColor(Color.DKGRAY);
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public SuspensionDecoration setmDatas(List<?> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        return this;
    }

    private boolean startsSection(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return false;
        }
        return position == 0
                || !IndexBar.indexOf(mDatas.get(position)).equals(IndexBar.indexOf(mDatas.get(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                drawHeader(c, parent, child.getTop() - headerHeight, IndexBar.indexOf(mDatas.get(position)));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position >= 0 && position < mDatas.size()) {
            drawHeader(c, parent, parent.getPaddingTop(), IndexBar.indexOf(mDatas.get(position)));
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String letter) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight,
                background);
        c.drawText(letter, parent.getPaddingLeft() + padding,
                top + headerHeight / 2f - (text.ascent() + text.descent()) / 2f, text);
    }
}
