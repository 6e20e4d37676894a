/*
 * An AppCompatEditText that adds setCursorColor, which tints the text cursor by rewriting private
 * fields of the platform TextView and its editor through reflection.
 */
package com.iqiyi.loginui.customwidgets.edittexts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class BaseEditText extends AppCompatEditText {
    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the cursor drawable resource from TextView, loads that drawable and tints it with
     * SRC_IN, so only the drawable's shape keeps the new color. It then stores the drawable in
     * both slots of the editor's cursor array. Any exception, such as a field missing on the
     * running platform or a null drawable, is printed, and the cursor is left unchanged.
     */
    public void setCursorColor(@ColorInt int color) {
        try {
            // 获取TextView的mCursorDrawableRes字段
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableResId = mCursorDrawableRes.getInt(this);
            // 获取TextView的mEditor字段
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object mEditor = mEditorField.get(this);
            // 获取光标图标
            Drawable drawable = ContextCompat.getDrawable(getContext(), mCursorDrawableResId);
            //修改光标图片颜色
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // 修改mCursorDrawable字段为我们自己的光标图标
            Drawable[] drawables = {drawable, drawable};
            // 获取mEditor的mCursorDrawable字段
            Field mCursorDrawableField = mEditor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawableField.setAccessible(true);
            mCursorDrawableField.set(mEditor, drawables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
