package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that draws its picture through {@link RoundedDrawable}: rounded corners of cornerRadius (square
 * while it is 0), or an oval, with an optional border, in the view's scale type.
 */
public class RoundedImageView extends AppCompatImageView {
    public float cornerRadius = RoundedDrawable.DEFAULT_VALUE;
    public float borderWidth = RoundedDrawable.DEFAULT_VALUE;
    public int borderColor = 0;
    public boolean oval = false;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(round(RoundedDrawable.roundDrawable(drawable)));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageDrawable(bm == null ? null : round(RoundedDrawable.fromBitmap(bm)));
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        if (getDrawable() instanceof RoundedDrawable) {
            ((RoundedDrawable) getDrawable()).setScaleType(scaleType);
        }
    }

    private Drawable round(Drawable drawable) {
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable)
                    .setScaleType(getScaleType())
                    .setCornerRadius(cornerRadius)
                    .setBorderWidth((int) borderWidth)
                    .setBorderColorInt(borderColor)
                    .setOval(oval);
        }
        return drawable;
    }
}
