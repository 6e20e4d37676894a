/*
 * Builds a settings row from an inflated layout holding a label, a text or image description, and
 * a divider. The attribute constructor reads the label, description, description color, divider
 * flag and background before calling init, because init applies those fields to the views it looks
 * up. Later setters change the views directly. The text and image description setters each show
 * their own view and hide the other.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.business.settings.R;
import com.bumptech.glide.Glide;

/**
 * setting main page item view with a label and a text or image description
 */
public class SettingMainGeneralItemView extends ConstraintLayout {
    public TextView laberView;
    public TextView descView;
    public ImageView descImageView;
    public View dividerView;

    /**
     * -1 marks no color, leaving the layout's own text color; the attribute constructor defaults
     * it to a resource color instead.
     */
    public int descTextColor = -1;

    public String laberText;
    public String descText;
    public boolean showDivider;

    /**
     * Without attributes, the label and description stay empty and showDivider is false, so the
     * divider ends up invisible.
     */
    public SettingMainGeneralItemView(Context context) {
        super(context);
        init();
    }

    public SettingMainGeneralItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.settings_GeneralItem,
                0, 0);
        try {
            laberText = typedArray
                    .getString(R.styleable.settings_GeneralItem_settings_generalLaber);
            descText = typedArray
                    .getString(R.styleable.settings_GeneralItem_settings_generalDesc);
            descTextColor = typedArray.getColor(R.styleable.settings_GeneralItem_settings_descTextColor, getResources().getColor
                    (com.baidu.duer.superapp.core.R.color.core_settings_secondary_item_content_color));

            showDivider = typedArray.getBoolean(R.styleable.settings_GeneralItem_settings_generalShowDivider,
                    true);

            Drawable background = typedArray.getDrawable(R.styleable.settings_GeneralItem_settings_generalBg);

            if (background != null) {
                setBackground(background);
            }
        } finally {
            // Recycled even if a read throws, before init uses the fields read.
            typedArray.recycle();
        }
        init();
    }

    /**
     * Changes visibility only when it differs from the current value.
     */
    public final void updateVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * An empty label or description leaves the layout's own text. A hidden divider uses INVISIBLE,
     * so the row keeps its space.
     */
    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_main_general_item_view, this);
        laberView = findViewById(R.id.laber);
        descView = findViewById(R.id.desc);
        descImageView = findViewById(R.id.descImage);
        dividerView = findViewById(R.id.divider);
        if (!TextUtils.isEmpty(laberText)) {
            laberView.setText(laberText);
        }
        if (!TextUtils.isEmpty(descText)) {
            descView.setText(descText);
        }
        if (descTextColor != -1) {
            descView.setTextColor(descTextColor);
        }
        dividerView
                .setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    public String getLaberText() {
        return laberText;
    }

    /**
     * Only the view changes; laberText, which getLaberText returns, is left as read from
     * attributes.
     */
    public void setLaberText(String laberText) {
        this.laberView.setText(laberText);
    }

    public void setDescTxtColor(int color) {
        descView.setTextColor(color);
    }

    public void setDescText(String descText) {
        this.descView.setText(descText);
        updateVisibility(descView, View.VISIBLE);
        updateVisibility(descImageView, View.GONE);
    }

    /**
     * An empty or null url changes nothing. Otherwise Glide loads the url into the image view,
     * which then replaces the text description.
     */
    public void setDescImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url)
                    .into(descImageView);
            updateVisibility(descView, View.GONE);
            updateVisibility(descImageView, View.VISIBLE);
        }
    }

    public void setDescImageWithResourceId(int resId) {
        descImageView.setImageResource(resId);
        updateVisibility(descView, View.GONE);
        updateVisibility(descImageView, View.VISIBLE);
    }

    /**
     * Applies to both description views at once; hiding uses GONE, so neither takes up space.
     */
    public void setDescVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        updateVisibility(descView, visibility);
        updateVisibility(descImageView, visibility);
    }
}
