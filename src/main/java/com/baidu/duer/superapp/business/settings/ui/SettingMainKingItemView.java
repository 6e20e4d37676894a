/*
 * Builds a settings row with an icon, a label and a count badge from an inflated layout. The
 * attribute constructor reads the label and icon resource before init applies them. setPointCount
 * later shows or hides the badge.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.business.settings.R;

/**
 * setting main page item view with an icon, a label and a point count
 */
public class SettingMainKingItemView extends ConstraintLayout {
    public TextView pointView;

    public String laberText;
    public int iconResId;

    public SettingMainKingItemView(Context context) {
        super(context);
        init();
    }

    public SettingMainKingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.settings_KingItem,
                0, 0);
        try {
            laberText = typedArray
                    .getString(R.styleable.settings_KingItem_settings_kingLaber);
            // Defaults to -1 when no icon is given; init sets the image only for a positive id.
            iconResId = typedArray
                    .getResourceId(R.styleable.settings_KingItem_settings_kingIcon, -1);
        } finally {
            typedArray.recycle();
        }
        init();
    }

    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_main_king_item_view, this);
        ImageView iconView = findViewById(R.id.icon);
        TextView laberView = findViewById(R.id.laber);
        pointView = findViewById(R.id.point);
        if (!TextUtils.isEmpty(laberText)) {
            laberView.setText(laberText);
        }
        if (iconResId > 0) {
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * Counts above 99 show "99+" and counts from 1 to 99 show the number, so 150 gives "99+" and 7
     * gives "7". Zero or a negative count hides the badge with INVISIBLE, which keeps its space.
     */
    public void setPointCount(int count) {
        if (count > 0) {
            if (count > 99) {
                pointView.setText("99+");
            } else {
                pointView.setText(String.valueOf(count));
            }
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.INVISIBLE);
        }
    }
}
