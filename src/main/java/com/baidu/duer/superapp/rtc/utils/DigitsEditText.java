/*
 * An edit field that keeps the soft keyboard closed when it gains focus or is touched, turns off
 * input suggestions, and trims text-change accessibility events so each one reports a single
 * character at the end of the text.
 */
package com.baidu.duer.superapp.rtc.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DigitsEditText extends EditText {
    public DigitsEditText(Context context, AttributeSet attr) {
        super(context, attr);
        // The flag is OR-ed in so the input type set from attributes is kept.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // isActive(this) is true only while this view is the keyboard's target, so fields
        // elsewhere are left alone.
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so the touch still moves the cursor and takes focus; the keyboard it
        // may open is then hidden.
        final boolean result = super.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
        return result;
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            int addedCount = event.getAddedCount();
            int removedCount = event.getRemovedCount();
            // Example: typing into "12" reports 1 added at index 2, and deleting from "12" reports
            // 1 removed at index 1. A paste of "34" is still reported as 1 added. Equal counts, as
            // in a replace, send nothing.
            int fromIndex = event.getBeforeText().length();

            if (addedCount > removedCount) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(fromIndex);
            } else if (removedCount > addedCount) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(fromIndex - 1);
            } else {
                return;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            // Focus events are never announced for this field.
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }
}
