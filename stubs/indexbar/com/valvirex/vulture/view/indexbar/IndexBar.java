/*
 * Stand-in for the letter index bar library (IndexBar, renamed into com.valvirex.vulture.view.indexbar, a package
 * absent from the first commit): a column of index letters beside a list; touching a letter shows it in the
 * pressed-letter view and scrolls the list to the first entry under it. An entry's letter is the first letter of
 * its target text's pinyin (pinyin4j), "#" when that is no letter A to Z.
 */
package com.valvirex.vulture.view.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IndexBar extends View {
    private static final String ALL_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private List<?> sourceDatas = new ArrayList<>();
    private TextView pressedShowTextView;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        updateLetters();
    }

    /** The letter of an entry: the first letter of the pinyin of its getTarget() text (its toString() without one). */
    public static String indexOf(Object entry) {
        String text = String.valueOf(entry);
        try {
            Method getTarget = entry.getClass().getMethod("getTarget");
            text = String.valueOf(getTarget.invoke(entry));
        } catch (ReflectiveOperationException ignored) {
            // An entry without getTarget is indexed by its text.
        }
        if (text.isEmpty()) {
            return "#";
        }
        char first = text.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            first = pinyin[0].charAt(0);
        }
        char upper = Character.toUpperCase(first);
        return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
    }

    public IndexBar setmPressedShowTextView(TextView view) {
        this.pressedShowTextView = view;
        return this;
    }

    /** With true, only the letters the entries use are shown. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateLetters();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<?> sourceDatas) {
        this.sourceDatas = sourceDatas == null ? new ArrayList<>() : sourceDatas;
        updateLetters();
        return this;
    }

    private void updateLetters() {
        letters.clear();
        for (int i = 0; i < ALL_LETTERS.length(); i++) {
            String letter = String.valueOf(ALL_LETTERS.charAt(i));
            if (!needRealIndex || positionOf(letter) >= 0) {
                letters.add(letter);
            }
        }
        postInvalidate();
    }

    private int positionOf(String letter) {
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (letter.equals(indexOf(sourceDatas.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float cell = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2f - (paint.ascent() + paint.descent()) / 2f,
                    paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedShowTextView != null) {
                pressedShowTextView.setVisibility(GONE);
            }
            return true;
        }
        int index = (int) (event.getY() / getHeight() * letters.size());
        String letter = letters.get(Math.max(0, Math.min(letters.size() - 1, index)));
        if (pressedShowTextView != null) {
            pressedShowTextView.setText(letter);
            pressedShowTextView.setVisibility(VISIBLE);
        }
        int position = positionOf(letter);
        if (position >= 0 && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        return true;
    }
}
