package com.baidu.duer.superapp.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.duer.superapp.mall.R;

/**
 * A product name with its tag (mall_layout_textview_tags) drawn in front of the text, as one
 * image span.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagText(String tag, String text) {
        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.mall_layout_textview_tags, null);
        TextView tagTv = tagView.findViewById(R.id.tv_tags);
        tagTv.setText(tag);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tagView.measure(spec, spec);
        int width = Math.max(tagView.getMeasuredWidth(), 1);
        int height = Math.max(tagView.getMeasuredHeight(), 1);
        tagView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tagView.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);

        SpannableString spannable = new SpannableString(" " + (text == null ? "" : text));
        spannable.setSpan(new android.text.style.ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
