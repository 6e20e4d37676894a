package com.valvirex.vulture.business.call.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

/**
 * The call's debug statistics panel: the engine's statistics (name and value a line, by name) over the video,
 * with a close button.
 */
public class CallStatisticsView extends FrameLayout {
    private final TextView textView;
    private final TextView closeButton;

    public CallStatisticsView(Context context) {
        this(context, null);
    }

    public CallStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xB0000000);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(24, 24, 24, 24);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void updateStatistics(Map<String, ?> statistics) {
        textView.setText(format(statistics));
    }

    public void clearData() {
        textView.setText("");
    }

    static String format(Map<String, ?> values) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            for (Map.Entry<String, ?> entry : new TreeMap<>(values).entrySet()) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        return text.toString();
    }
}
