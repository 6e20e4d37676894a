package com.baidu.duer.superapp.rtc.view.call;

import android.view.View;

/**
 * What the conference view tells the call screen of its cells: a cell was laid out, the full-screen cell was tapped,
 * a thumb (the whiteboard) was tapped to fill the screen, a dragged thumb was let go.
 */
public interface CellClickListener {

    void onCellLayout(CellView cell);

    void onFullScreenTap(View cell);

    void onThumbSwitch(View cell);

    void onCellDragEnd(View cell);
}
