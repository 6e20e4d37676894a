package com.baidu.android.prometheus.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONObject;

/**
 * A text of a page description: "text", "text_size" (sp), "text_color" ("#RRGGBB") and "max_lines"; a "text" in
 * the bound bundle replaces the described one.
 */
public class TextViewComponent<T extends TextView> extends Component<T> {
    private String mText;
    private float mTextSize;
    private String mTextColor;
    private int mMaxLines;

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public T newView(@NonNull Context context) {
        return (T) new TextView(context);
    }

    @Override
    public String getName() {
        return "TextView";
    }

    @Override
    public boolean onParseFinished(Context context, JSONObject jsonObject, Map<String, Integer> idMapping) {
        mText = jsonObject.optString("text");
        mTextSize = (float) jsonObject.optDouble("text_size", 0);
        mTextColor = jsonObject.optString("text_color", null);
        mMaxLines = jsonObject.optInt("max_lines", 0);
        return super.onParseFinished(context, jsonObject, idMapping);
    }

    @Override
    public void onViewCreated(Context context, T view) {
        super.onViewCreated(context, view);
        if (mTextSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        if (!TextUtils.isEmpty(mTextColor)) {
            try {
                view.setTextColor(Color.parseColor(mTextColor));
            } catch (IllegalArgumentException ignored) {
                // an unreadable colour keeps the default
            }
        }
        if (mMaxLines > 0) {
            view.setMaxLines(mMaxLines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        view.setText(mText);
    }

    @Override
    public void onBindView(Context context, T view, Bundle bundle) {
        super.onBindView(context, view, bundle);
        if (bundle != null && bundle.containsKey("text")) {
            view.setText(bundle.getString("text"));
        }
    }
}
