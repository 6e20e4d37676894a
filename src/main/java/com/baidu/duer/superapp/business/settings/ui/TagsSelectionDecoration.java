/*
 * Gives RecyclerView items fixed spacing by adapter position. One table applies for the "music"
 * tag and another for any other tag, including null, since TextUtils.equals accepts null. Each
 * table checks hard-coded indexes and sets left, right, top or bottom offsets through
 * DensityUtils2.dpToPx with the context given at construction. Sides a table does not set stay
 * zero, as RecyclerView passes in a cleared rect.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtils2;

public class TagsSelectionDecoration extends RecyclerView.ItemDecoration {

    public Context context;
    public String tag;

    public TagsSelectionDecoration(Context context, String tag){
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (TextUtils.equals(tag, "music")) {
            applyMusicOffsets(outRect, view, parent, state);
        } else {
            applyDefaultOffsets(outRect, view, parent, state);
        }
    }

    // fixed per-position offsets for the default tag layout
    public final void applyDefaultOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state){
        // Position 0, positions beyond 11, and a view without an adapter position (-1) get no
        // offsets. Positions 1-4 get left 9, 5 gets left 38 and 9 gets left 67. Positions 6-8, 10
        // and 11 get left 9, with right 38 on 8 and right 67 on 11. Positions 5 to 11 all get top
        // 30.
        int position = parent.getChildAdapterPosition(view);
        if (position == 1
                || position == 2
                || position == 3
                || position == 4
                || position == 6
                || position == 7
                || position == 8
                || position == 10
                || position == 11) {
            outRect.left = DensityUtils2.dpToPx(context, 9);
        }
        if (position == 5 ){
            outRect.left = DensityUtils2.dpToPx(context, 38);
        }
        if (position == 8){
            outRect.right = DensityUtils2.dpToPx(context, 38);
        }
        if (position == 9 ){
            outRect.left = DensityUtils2.dpToPx(context, 67);
        }
        if (position == 11){
            outRect.right = DensityUtils2.dpToPx(context, 67);
        }

        if (position == 5
                || position == 6
                || position == 7
                || position == 8
                || position == 9
                || position == 10
                || position == 11)
        {
            outRect.top = DensityUtils2.dpToPx(context, 30);
        }

    }

    // fixed per-position offsets for the music tag layout
    public final void applyMusicOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions 0 and 1 get left 5; every other position, including -1 and positions past 12,
        // gets left 9.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0 || position == 1) {
            outRect.left = DensityUtils2.dpToPx(context, 5);
        } else {
            outRect.left = DensityUtils2.dpToPx(context, 9);
        }

        // Top offsets run 50, 31, 5, 31, 31, 50 for positions 0 to 5, then 31, 31, 5, 31, 31, 50,
        // 31 for positions 6 to 12. Positions 1 and 12 also get bottom 89, and other positions get
        // no top.
        if (position == 0){
            outRect.top = DensityUtils2.dpToPx(context, 50);
        } else if (position == 1) {
            outRect.top = DensityUtils2.dpToPx(context, 31);
            outRect.bottom = DensityUtils2.dpToPx(context, 89);
        } else if (position == 2){
            outRect.top = DensityUtils2.dpToPx(context, 5);
        } else if (position == 3){
            outRect.top = DensityUtils2.dpToPx(context, 31);
        } else if (position == 4){
            outRect.top = DensityUtils2.dpToPx(context, 31);
        } else if (position == 5){
            outRect.top = DensityUtils2.dpToPx(context, 50);
        } else if (position == 6){
            outRect.top = DensityUtils2.dpToPx(context, 31);
        } else if (position == 7){
            outRect.top = DensityUtils2.dpToPx(context, 31);
        } else if (position == 8){
            outRect.top = DensityUtils2.dpToPx(context, 5);
        } else if (position == 9){
            outRect.top = DensityUtils2.dpToPx(context, 31);
        } else if (position == 10){
            outRect.top = DensityUtils2.dpToPx(context, 31);
        } else if (position == 11){
            outRect.top = DensityUtils2.dpToPx(context, 50);
        } else if (position == 12){
            outRect.top = DensityUtils2.dpToPx(context, 31);
            outRect.bottom = DensityUtils2.dpToPx(context, 89);
        }
    }
}
