/*
 * Vertical index bar that draws LETTERS (A to Z, then #) in equal bands and maps a touch's Y
 * position to one band. dispatchTouchEvent picks the band, tells the listener, shows the letter in
 * the optional TextView and stores selectedIndex, which onDraw highlights. Lifting or cancelling
 * the touch clears the selection and hides the TextView.
 */
package com.baidu.duer.superapp.watch.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.watch.R;

public class SideBar extends View {

    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Left inset in pixels; onDraw applies it only when the view is wider than this.
     */
    public static final int LEFT_OFFSET = 3;

    public TextView textView;

    /**
     * Index into LETTERS that is drawn highlighted; -1 means none.
     */
    public int selectedIndex = -1;

    public Paint paint = new Paint();

    public OnTouchingLetterChangedListener listener;


    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps Y to a band index. With height 270 and 27 letters, y = 55 gives 55 / 270 * 27 =
        // 5.5, which is cut to 5, the letter F. A y at or past the bottom edge gives 27 or more,
        // which the range check below skips.
        final int selectedIndex = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                this.selectedIndex = -1;
                invalidate();
                if (null != textView) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Callbacks fire only when the band changes, so moving within one letter sends no
                // repeats.
                if (oldSelectedIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < LETTERS.length) {
                        if (null != listener) {
                            listener.onTouchingLetterChanged(LETTERS[selectedIndex]);
                        }
                        if (null != textView) {
                            textView.setText(LETTERS[selectedIndex]);
                            textView.setVisibility(VISIBLE);
                        }
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returns true for every event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / LETTERS.length;
        int textSizePixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.watch_contacts_side_bar_text_size);
        int left = width > LEFT_OFFSET ? LEFT_OFFSET : 0;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(R.color.watch_contacts_side_bar_text));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(textSizePixelSize);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.watch_contacts_sice_bar_selected));
                paint.setFakeBoldText(true);
            }
            // Centres each letter in the part of the view to the right of left. A width of 40
            // gives 3 + 37 / 2 = 21 in integer math, minus half the measured text width.
            float xPos = left + (width - left) / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of band i, so letter 0 is drawn on y = singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears color, size and fake bold, which is why every attribute is set again at
            // the top of each pass.
            paint.reset();

        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }


    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
