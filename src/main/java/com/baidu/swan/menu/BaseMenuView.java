/*
 * Provides the shared frame of a bottom menu: it inflates a background, a divider and a cancel
 * button, and lets a subclass place its own content view over them. The constructor computes
 * reservedHeight once from the divider and cancel-button dimensions. addContentView and
 * updateBgHeight both add reservedHeight to a content height, so the background spans the content
 * plus that fixed strip. Subclasses report through hasSecondRow whether a second row of items
 * exists, and applyDayTheme restyles the inherited views.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseMenuView extends FrameLayout {

    /**
     * menu_cancel_btn_height
     * menu_divider_height
     */
    public final int reservedHeight;

    public Context context;

    public View bgView;
    public View contentView;
    public TextView cancelButton;
    public View dividerView;

    public BaseMenuView(@NonNull Context context) {
        this(context, null);
    }

    public BaseMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMenuView(@NonNull Context context, @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View parent = inflate(context, R.layout.aiapp_menu_base_view_layout, this);
        bgView = parent.findViewById(R.id.background);
        cancelButton = parent.findViewById(R.id.cancel);
        dividerView = parent.findViewById(R.id.divider);

        final Resources resources = context.getResources();
        reservedHeight = (int) resources.getDimension(R.dimen.aiapp_menu_divider_height)
                + (int) resources.getDimension(R.dimen.aiapp_menu_cancel_btn_height);
    }

    public void updateBgHeight(int contentHeight) {
        ViewGroup.LayoutParams params = bgView.getLayoutParams();
        // For example, 300 px of content with a reservedHeight of 150 px gives a 450 px
        // background.
        params.height = contentHeight + reservedHeight;
        bgView.requestLayout();
    }

    public void addContentView(View contentView, FrameLayout.LayoutParams params) {
        if (contentView == null) {
            return;
        }
        final int height = contentView.getHeight();
        // A view that has not been laid out reports 0, so the background keeps its current height
        // and is left for updateBgHeight to set.
        if (height != 0) {
            bgView.getLayoutParams().height = height + reservedHeight;
        }
        this.contentView = contentView;
        // Keeps the bottom reservedHeight pixels free of content; the caller's params object is
        // changed in place.
        params.bottomMargin = reservedHeight;
        addView(contentView, params);
    }

    public abstract boolean hasSecondRow();

    public void setClickListener(OnClickListener clickListener) {
        cancelButton.setOnClickListener(clickListener);
    }

    public void applyDayTheme() {
        final Resources resources = getResources();

        bgView.setBackground(resources.getDrawable(R.drawable.swan_common_menu_content_bg));
        dividerView.setBackgroundColor(resources.getColor(R.color.aiapp_menu_split_line_day));
        cancelButton.setBackgroundColor(resources.getColor(R.color.aiapp_menu_cancel_text_color_bg));
        cancelButton.setTextColor(resources.getColorStateList(R.color.aiapp_menu_cancel_text_color_day));
        // Restores full opacity on the divider and the cancel button.
        dividerView.setAlpha(1.0f);
        cancelButton.setAlpha(1.0f);
    }

    public View getBgView() {
        return bgView;
    }

    public View getContentView() {
        return contentView;
    }
}
