/*
 * Draws a vertical strip of index letters, one equal-height row per letter, and turns touches on
 * it into letter picks. onMeasure splits the measured height into rows. onTouchEvent maps a
 * touch's y to a row, stores it as selectedPosition and reports that row's letter to the listener.
 * onDraw paints every letter, with a grey circle behind the selected one. The letter array is
 * static, so setLetters replaces it for every instance, and each setter calls invalidate so the
 * strip repaints.
 */
package com.iqiyi.loginui.customwidgets.countrycode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.loginui.utils.UIUtils;

import java.util.ArrayList;

public class LetterView extends View {
    private Context context;

    /**
     * Static, so all LetterView instances share it; setLetters swaps the whole array.
     */
    private static String[] letters = {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Index of the highlighted row; -1 means none, which no row index matches, so nothing is
     * circled.
     */
    private int selectedPosition = -1;


    private final  Paint bgPaint;
    private final  Paint wordPaint;

    /**
     * Row width is the full measured width of the view.
     */
    private int itemWidth;
    /**
     * Row height is the measured height divided by the letter count, e.g. 520 px over 26 letters
     * gives 20 px rows.
     */
    private int itemHeight;

    public LetterView(Context context) {
        super(context);
        this.context = context;
        bgPaint = new Paint();
        wordPaint = new Paint();
        init();
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bgPaint = new Paint();
        wordPaint = new Paint();
        init();
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bgPaint = new Paint();
        wordPaint = new Paint();
        init();
    }

    private void init(){
        // The size is in raw pixels, not scaled by screen density.
        wordPaint.setTextSize(24);
        wordPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++){
            // One Paint is reused for every letter, so its colour is reset on each row, white on
            // the selected row and grey elsewhere.
            if (selectedPosition == i){
                bgPaint.setColor(Color.parseColor("#909090"));
                wordPaint.setColor(Color.parseColor("#ffffff"));
                // The circle is centred in the row; 12 / 2 is the integer 6, so the radius is 6 dp
                // converted to pixels.
                canvas.drawCircle(itemWidth / 2, i * itemHeight + itemHeight / 2, UIUtils.dp2px(context, 12 / 2), bgPaint);
            }else{
                wordPaint.setColor(Color.parseColor("#909090"));
            }

            Rect rect = new Rect();
            wordPaint.getTextBounds(letters[i], 0, 1, rect);
            int width = rect.width();
            int height = rect.height();
            // Integer halves centre the glyph bounds horizontally; y adds half the glyph height to
            // the row middle so the baseline puts the glyph roughly in the vertical centre of its
            // row.
            float x = itemWidth / 2 - width / 2;
            float y = (float)(i * itemHeight + itemHeight / 2 + height / 2);
            canvas.drawText(letters[i], x, y, wordPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.itemWidth = getMeasuredWidth();
        this.itemHeight = getMeasuredHeight() / letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: with 20 px rows a touch at y = 45 gives 45 / 20 = 2.25, truncated to 2,
                // row "C". Touches above or below the strip give indexes outside the array, which
                // are stored but not reported.
                int newPosition = (int) (event.getY() / (float) itemHeight);
                if (selectedPosition != newPosition) {
                    selectedPosition = newPosition;
                }
                if (letterClickListener != null && selectedPosition >= 0 && selectedPosition < letters.length){
                    letterClickListener.onLetterClick(letters[selectedPosition]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the highlight and repaints.
                setSelectedPosition(-1);
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture's
        // move and up events coming to this view.
        return true;
    }

    private OnLetterClickListener letterClickListener;

    public interface OnLetterClickListener {
        void onLetterClick(String letter);
    }

    public void setLetterClickListener(OnLetterClickListener letterClickListener) {
        this.letterClickListener = letterClickListener;
    }

    public void setLetters(ArrayList<String> letterArray) {
        letters = letterArray.toArray(new String[letterArray.size()]);
        // Row height is recomputed only for a non-empty list, so an empty list keeps the previous
        // height.
        if (letters.length > 0) {
            this.itemHeight = getMeasuredHeight() / letters.length;
        }
        invalidate();
    }

    public void setSelectedLetter(String selectedLetter) {
        int index = 0;
        // Linear search; selectedLetter must not be null because equals is called on it, and a
        // letter not in the array leaves the selection unchanged.
        for (; index < letters.length; index++) {
            if (selectedLetter.equals(letters[index])) {
                break;
            }
        }
        if (index >= letters.length) {
            return;
        }
        // Redraws only when the selected row actually changes.
        if (selectedPosition != index) {
            selectedPosition = index;
            invalidate();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        invalidate();
    }
}
