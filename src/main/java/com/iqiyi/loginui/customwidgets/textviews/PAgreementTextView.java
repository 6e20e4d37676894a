/*
 * Shows the agreement line: a grey lead-in followed by one or two protocol names in the theme's
 * primary colour, built in a SpannableStringBuilder. One shared ClickableSpan covers everything
 * after the lead-in and passes taps to the listener given through setClickableSpan. Each setText
 * overload replaces the whole text and reads colours and size from the PassportUI theme on every
 * call.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * 显示协议的控件
 */
public class PAgreementTextView extends BaseTextView {


    private SpannableStringBuilder spannableString;
    private OnClickSpannableText clickableSpan;
    /**
     * Each setText call reattaches this single instance to the new text. Taps are dropped while no
     * listener is set.
     */
    private ClickableSpan clickEvent = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (clickableSpan != null) {
                clickableSpan.onClick();
            }
        }

        // Drops the underline and the shadow. Because the superclass is not called, no link colour
        // is applied, so the ForegroundColorSpans keep their colours.
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setUnderlineText(false);
            paint.clearShadowLayer();
        }
    };

    public void setClickableSpan(OnClickSpannableText clickableSpan) {
        this.clickableSpan = clickableSpan;
    }

    /**
     * 解决复制粘贴在点击时出现的文字背景框
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public PAgreementTextView(Context context) {
        super(context);
    }

    public PAgreementTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PAgreementTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 默认只显示文字
     */
    public void setDefault() {
        // Fills all three parts from string resources, so the two-protocol layout with the
        // connector is used.
        setText(getResources().getString(R.string.p_agreement_login),
                getResources().getString(R.string.p_agreement_protocol_1),
                getResources().getString(R.string.p_agreement_protocol_2));
    }

    /**
     * Example with lengths 5 (lead-in), 4 (protocol1), 1 (connector) and 6 (protocol2): end is 16,
     * grey covers 0..5, primary 5..9, grey 9..10 and primary 10..16. The click span covers 5..16,
     * so the connector is clickable too.
     */
    public void setText(String agreeWith, String protocol1, String protocol2) {
        String and = getResources().getString(R.string.p_agreement_and);
        spannableString = new SpannableStringBuilder();
        int start = 0;
        int end;

        spannableString.append(agreeWith);
        start = agreeWith.length();
        // Without protocol2 the connector is left out and end stops right after protocol1.
        if (PsdkUtils.isEmpty(protocol2)) {
            spannableString.append(protocol1);
            end = start + protocol1.length();
        } else {
            spannableString.append(protocol1 + and + protocol2);
            end = start + protocol1.length() + and.length() + protocol2.length();
        }
        ThemeConfig theme = PassportUI.INSTANCE.getThemeConfig();
        ForegroundColorSpan colorLightGrey = new ForegroundColorSpan(theme.thirdLevelTextColor());
        spannableString.setSpan(colorLightGrey, 0, agreeWith.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorBlue = new ForegroundColorSpan(theme.primaryColor());
        spannableString.setSpan(colorBlue, agreeWith.length(), agreeWith.length() + protocol1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (!PsdkUtils.isEmpty(protocol2)) {
            ForegroundColorSpan colorLightGrey2 = new ForegroundColorSpan(theme.thirdLevelTextColor());
            spannableString.setSpan(colorLightGrey2, agreeWith.length() + protocol1.length(), end - protocol2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorBlue2 = new ForegroundColorSpan(theme.primaryColor());
            spannableString.setSpan(colorBlue2, end - protocol2.length(), end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        spannableString.setSpan(clickEvent, agreeWith.length(), end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(spannableString);
        setTextSize(theme.secondLevelTextSize());
        // Turns off BaseTextView's single-line mode so a long agreement wraps. The 1.1 multiplier
        // adds a tenth to each line's height.
        setSingleLine(false);
        setLineSpacing(0, 1.1f);
        // ClickableSpans only receive taps when LinkMovementMethod is set.
        setMovementMethod(LinkMovementMethod.getInstance());
        avoidHintColor(this);
    }

    /**
     * Only the lead-in gets a colour span, so protocolMsg keeps the view's current text colour.
     * Unlike the other overload, this one leaves the single-line mode as it is.
     */
    public void setText(String agreeWith, String protocolMsg, boolean isNotify) {
        spannableString = new SpannableStringBuilder();
        int start = 0;
        int end;

        spannableString.append(agreeWith);
        spannableString.append(protocolMsg);
        start = agreeWith.length();
        end = start + protocolMsg.length();
        ThemeConfig theme = PassportUI.INSTANCE.getThemeConfig();
        ForegroundColorSpan colorLightGrey = new ForegroundColorSpan(theme.thirdLevelTextColor());
        spannableString.setSpan(colorLightGrey, 0, agreeWith.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Inserting the icon space at 0 shifts the existing text by one, so start and end are
        // moved before the click span is set. For example, lengths 3 and 5 give a click range of
        // 3..8, or 4..9 with the icon.
        if (isNotify) {
            ImageSpan span = new ImageSpan(getContext(), R.drawable.cb_agreement);
            spannableString.insert(0, " ");
            start++;
            end++;
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(clickEvent, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(spannableString);
        setTextSize(theme.secondLevelTextSize());
        setMovementMethod(LinkMovementMethod.getInstance());
        avoidHintColor(this);
    }

    public interface OnClickSpannableText {
        void onClick();
    }
}
