/*
 * A TextView that shows an optional leading piece, a clickable piece and a trailing piece of text,
 * and routes taps on the clickable piece to a single listener held by the view.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CustomTextView extends TextView {

    public OnClickSpanListener clickListener;

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface OnClickSpanListener {
        void onClick(View view);
    }

    /**
     * Non-static, so each tap reads the view's listener at tap time, and a listener set after the
     * text still receives taps.
     */
    public class ClickSpan extends ClickableSpan {
        public int color;
        public boolean underline;

        public ClickSpan(int color, boolean underline) {
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(underline);
            paint.setColor(color);
        }
    }


    public final SpannableString createClickableText(String clickableString, int color, boolean underline) {
        SpannableString ss = new SpannableString(clickableString);
        // The span covers the whole clickable string.
        ss.setSpan(new ClickSpan(color, underline), 0, clickableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public final void initView() {
        // LinkMovementMethod delivers taps to the spans, and the transparent highlight hides the
        // pressed background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public void setTextWithClickable(String preString, String clickableString, String endString, int color, boolean underline) {
        // With preString set, the text is pre, then clickable if non-empty, then end. Without it,
        // the text is clickable then end, or only end when clickable is also empty.
        if (!TextUtils.isEmpty(preString)) {
            setText(preString);
            if (!TextUtils.isEmpty(clickableString)) {
                append(createClickableText(clickableString, color, underline));
            }
            append(endString);
        } else {
            if (!TextUtils.isEmpty(clickableString)) {
                setText(createClickableText(clickableString, color, underline));
                append(endString);
            } else {
                setText(endString);
            }
        }
    }

    public void setOnClickSpanListener(OnClickSpanListener listener) {
        this.clickListener = listener;
    }

}
