/*
 * An EditText that turns off input suggestions and hides the soft keyboard after every focus
 * change and every handled touch. It also rewrites text-change accessibility events so that each
 * one reports a single character added or removed at the end of the text. Focus events, and text
 * changes with equal added and removed counts, are not sent.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * <p>
 * 支持添加监听
 * 解决数字密码框，选中问题
 * 解决焦点改变键盘未消失问题
 * </p>
 *
 */
public class DigitsEditText extends EditText {


    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The OR keeps whatever input type the layout set and only adds the no-suggestions flag.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    /**
     * 监听焦点改变
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // This runs both when focus is gained and when it is lost. The keyboard is hidden only if
        // the input method manager has this view active.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        //判断输入法的隐藏状态
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(DigitsEditText.this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base touch handling runs first, so the keyboard is hidden after it, and its result
        // is still returned.
        boolean result = super.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this))
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        return result;
    }

    @Override
    public void sendAccessibilityEventUnchecked(
            AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            int addcount = event.getAddedCount();
            int removecount = event.getRemovedCount();
            // fromIndex is the length of the old text. With "1234" before, an addition is reported
            // at index 4 with one character added, and a deletion at index 3 with one removed,
            // whatever the real position and count.
            int fromIndex = event.getBeforeText().length();
            if (addcount > removecount) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(fromIndex);
            } else if (removecount > addcount) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(fromIndex - 1);
            } else {
                return;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }
}
