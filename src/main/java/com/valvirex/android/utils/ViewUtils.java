package com.valvirex.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.obvovik.call.R;

/**
 * Text helpers for the call record list: a row's plain text, or its text with the searched keywords picked out.
 */
public class ViewUtils {

    public static void showText(TextView view, String text) {
        view.setText(text);
    }

    /** Shows text with the first match of keyword (case ignored) in the highlight colour; no match shows it plain. */
    public static void showTextHighlight(TextView view, String text, String keyword) {
        if (text == null || keyword == null || keyword.isEmpty()) {
            showText(view, text);
            return;
        }
        int start = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (start < 0) {
            showText(view, text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.highlight_orange_color)),
                start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
