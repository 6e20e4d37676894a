package com.baidu.duer.superapp.message;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public View touchedView;
    public RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context,
                                     final LongPressListener listener) {
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return super.onSingleTapUp(e);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (touchedView != null && listener != null) {
                            int position = recyclerView.getChildAdapterPosition(touchedView);
                            listener.onItemLongPress(touchedView, position);
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        gestureDetector.onTouchEvent(e);
        touchedView = rv.findChildViewUnder(e.getX(), e.getY());
        recyclerView = rv;
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull @NotNull RecyclerView rv, @NonNull @NotNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * longClick item Listener定义
     */
    public interface LongPressListener {
        void onItemLongPress(View view, int position);
    }

}
