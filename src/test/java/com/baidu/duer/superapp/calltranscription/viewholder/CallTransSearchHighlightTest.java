package com.baidu.duer.superapp.calltranscription.viewholder;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.calltranscription.model.CallTransSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A call-transcript search hit as the search list shows it: every occurrence of the searched words is coloured,
 * whatever their case; a preview whose first hit lies far into the text starts five characters before it, and a
 * title without the words is shown as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTransSearchHighlightTest {

    private static CallTransSearchItemViewHolder bind(String title, String preview, String key) {
        CallTransSearchItemViewHolder row = new CallTransSearchItemViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        row.bindTo(new CallTransSearchResult("s1", title, preview, 1700000000L, 0, 65, key, "u1"));
        return row;
    }

    private static String coloured(CharSequence text) {
        StringBuilder words = new StringBuilder();
        if (!(text instanceof Spanned)) {
            return "";
        }
        Spanned spanned = (Spanned) text;
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            words.append('[').append(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))).append(']');
        }
        return words.toString();
    }

    @Test
    public void everyHitIsColouredWhateverItsCase() {
        CallTransSearchItemViewHolder row = bind("Wifi call", "wifi is down, WIFI again", "WiFi");
        assertEquals("[Wifi]", coloured(row.getTitle().getText()));
        assertEquals("wifi is down, WIFI again", row.getContent().getText().toString());
        assertEquals("[wifi][WIFI]", coloured(row.getContent().getText()));
    }

    @Test
    public void aPreviewWithALateHitStartsFiveCharactersBeforeIt() {
        String preview = "0123456789012345678901234567890123 parcel arrives"; // the hit at index 35
        CallTransSearchItemViewHolder row = bind("Courier", preview, "parcel");
        assertEquals("0123 parcel arrives", row.getContent().getText().toString());
        assertEquals("[parcel]", coloured(row.getContent().getText()));
        assertEquals("Courier", row.getTitle().getText().toString());
        assertEquals("", coloured(row.getTitle().getText()));
    }
}
