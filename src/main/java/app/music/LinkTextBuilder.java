/*
 * Turns plain text into a SpannableStringBuilder in which each match of linkPattern is replaced by
 * its group 1 text, carrying a LinkSpan that holds the group 2 URL. LinkSpan draws that text
 * itself in a fixed colour and, when clicked, routes to the common web activity with the URL.
 * Links react only after setLinkTouchListener installs LinkTouchListener on the TextView, which
 * maps a touch to a character offset and clicks the span found there.
 */
package app.music;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import router.Router2;

public class LinkTextBuilder {

    /**
     * LinkTouchListener looks spans up by this type, so any span implementing it becomes
     * clickable, not only LinkSpan.
     */
    public interface LinkClickListener {
        void onClick(View view);
    }

    public static final String emptyText = "";
    public static final String emptyLabel = "";
    public static final Pattern linkPattern = Pattern.compile(emptyLabel);

    /**
     * A null or empty piece becomes a single tab instead of being dropped.
     */
    public static void appendOrTab(SpannableStringBuilder sb, String content) {
        if (TextUtils.isEmpty(content)) {
            sb.append("\t");
        } else {
            sb.append(content);
        }
    }

    /**
     * Copies the plain text between the previous match end and this match start, then appends
     * linkText and spans exactly it; for lastEnd 4 and a match over 10..18 it copies characters
     * 4..9 and returns 18 as the next lastEnd. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
     * edge out of the link.
     */
    public static int appendLinkSpan(String content, Matcher matcher, SpannableStringBuilder builder,
                                      int lastEnd, String linkText, String linkUrl) {
        String before = content.substring(lastEnd, matcher.start());
        builder.append(before);
        int start = builder.length();
        builder.append(linkText);
        builder.setSpan(new LinkSpan(linkText, linkUrl), start, start + linkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return matcher.end();
    }

    /**
     * 将回复文本中的链接提取出来，转变成SpannableStringBuilder
     *
     * @param content 文本
     * @return 带链接的SpannableStringBuilder
     */
    public static final SpannableStringBuilder buildLinkText(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            Matcher matcher = linkPattern.matcher(content);
            int lastEnd = 0;
            while (matcher.find()) {
                // A missing group 1 falls back to emptyText; group 2 may stay null and is passed
                // on as the URL.
                String linkText = matcher.group(1);
                String linkUrl = matcher.group(2);
                if (linkText == null) {
                    linkText = emptyText;
                }
                lastEnd = appendLinkSpan(content, matcher, sb, lastEnd, linkText, linkUrl);
            }
            // If no match moved lastEnd off 0 the whole content is appended; otherwise any tail
            // goes through appendOrTab, and content that ends with a match gets a trailing tab.
            if (lastEnd == 0) {
                sb.append(content);
            } else if (content.length() > lastEnd) {
                String end = content.substring(lastEnd, content.length());
                appendOrTab(sb, end);
            } else {
                sb.append("\t");
            }
        }
        return sb;
    }

    public static void setLinkTouchListener(@NonNull TextView textView) {
        textView.setOnTouchListener(new LinkTouchListener());
    }

    /**
     * getSize and draw both use the stored text, not the start..end range of the buffer;
     * NoCopySpan keeps the span from being carried into copies of the text.
     */
    public static class LinkSpan extends ReplacementSpan implements LinkClickListener, NoCopySpan {
        public String text;
        public String url;

        public LinkSpan(String text, String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float
                x, int top, int y, int bottom, @NonNull Paint paint) {
            // The Paint is shared with the rest of the line, so its colour is restored after
            // drawing.
            int oldColor = paint.getColor();
            paint.setColor(0xFF3C77FC);
            canvas.drawText(this.text, x, y, paint);
            paint.setColor(oldColor);
        }

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);

            Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // Width is rounded to the nearest pixel, e.g. 41.6 becomes 42; fm is left untouched,
            // so line height follows the paint's normal metrics.
            return (int) (paint.measureText(this.text) + 0.5f);
        }
    }

    /**
     * Both DOWN and UP over a link return true, so the view keeps the gesture and the click fires
     * only on UP; every other case returns false and leaves the touch to the TextView.
     */
    public static class LinkTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    final CharSequence text = textView.getText();
                    if (text instanceof Spanned) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Converts view coordinates to layout coordinates by removing padding and
                        // adding scroll, so offsets stay right in padded or scrolled text.
                        x = x - textView.getTotalPaddingLeft();
                        y = y - textView.getTotalPaddingTop();
                        x = x + textView.getScrollX();
                        y = y + textView.getScrollY();

                        Layout layout = textView.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        LinkClickListener[] links = ((Spanned) text).getSpans(off, off,
                                LinkClickListener.class);
                        if (links != null && links.length > 0) {
                            if (links[0] != null) {
                                if (action == MotionEvent.ACTION_UP) {
                                    links[0].onClick(textView);
                                }
                                return true;
                            }
                        }
                    }
                }
            }
            return false;

        }
    }
}
