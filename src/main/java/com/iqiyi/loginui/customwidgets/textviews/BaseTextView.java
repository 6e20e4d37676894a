/*
 * Base for the login widgets' text views. Every constructor runs the same setup: text stays on one
 * line, is cut with an ellipsis at the end, and is coloured from a resource. Subclasses restyle
 * the view afterwards, because their own setup runs only once this constructor has returned.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.loginui.R;

public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context) {
        super(context);
        initView(context);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(getResources().getColor(R.color.p_first_level_text_black));
    }
}
