/*
 * A pill-shaped button coloured from the PassportUI button config. Setup builds two
 * StateListDrawables, a filled "regular" one and a white outlined "unregular" one. setOpposite
 * then picks one of them and sets a matching text colour list, and it can be called again at any
 * time to switch.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ButtonConfig;
import com.iqiyi.loginui.utils.UIUtils;

public class PButton extends BaseTextView {


    private StateListDrawable regularStyle;     // 常规型按钮样式
    private StateListDrawable unRegularStyle;   // 非常规型按钮样式

    /**
     * The style last chosen by setOpposite. Setup starts with regular.
     */
    private boolean isOpposite = false;
    private ButtonConfig config;

    public PButton(Context context) {
        super(context);
        initView(context);
    }

    public PButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs after BaseTextView's private setup, so the text colour set there is replaced by
     * setOpposite below. Stroke widths are 2 pixels, and the corner radius is 100dp converted to
     * pixels.
     */
    private void initView(Context context) {
        config = PassportUI.INSTANCE.getButtonConfig();
        setTextSize(config.getBtnTextSize());
        setGravity(Gravity.CENTER);
        GradientDrawable regularNormalStyle = new GradientDrawable();
        regularNormalStyle.setCornerRadius(UIUtils.dp2px(context, 100));
        regularNormalStyle.setStroke(2,config.getPrimaryColor());
        regularNormalStyle.setColor(config.getPrimaryColor());

        GradientDrawable regularPressedStyle = new GradientDrawable();
        regularPressedStyle.setCornerRadius(UIUtils.dp2px(context, 100));
        // This pressed look has no stroke. Both styles reuse it for the pressed state and for the
        // disabled state.
        regularPressedStyle.setColor(config.getSecondaryColor());

        GradientDrawable unRegularNormalStyle = new GradientDrawable();
        unRegularNormalStyle.setCornerRadius(UIUtils.dp2px(context, 100));
        unRegularNormalStyle.setStroke(2,config.getPrimaryColor());
        unRegularNormalStyle.setColor(Color.WHITE);

        regularStyle = addStateDrawable(regularNormalStyle.getCurrent(), regularPressedStyle.getCurrent(), regularPressedStyle.getCurrent());
        unRegularStyle = addStateDrawable(unRegularNormalStyle.getCurrent(), regularPressedStyle.getCurrent(), regularPressedStyle.getCurrent());

        setOpposite(false);
    }

    /**
     * A StateListDrawable uses the first entry whose states match. Pressed therefore wins over
     * disabled, and the empty set must come last as the fallback.
     */
    public StateListDrawable addStateDrawable(Drawable normalStyle, Drawable pressedStyle, Drawable disableStyle) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStyle);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableStyle);
        stateListDrawable.addState(new int[]{}, normalStyle);
        return stateListDrawable;
    }

    /**
     * Despite its name, this applies the list as the text colour and returns nothing. The entries
     * follow the same order as addStateDrawable.
     */
    public void getTextColorStateList(int textColorNormal, int textColorPressed, int disableTextColor) {
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{};
        int[] colors = new int[]{textColorPressed, disableTextColor, textColorNormal};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        this.setTextColor(colorStateList);
    }

    /**
     * 设置按钮类型
     *
     * @param opposite 是否是非常规
     */
    public void setOpposite(boolean opposite) {
        isOpposite = opposite;
        setBackground(isOpposite ? unRegularStyle : regularStyle);
        // Regular buttons use the button text colour in every state. Unregular buttons show
        // primary-coloured text on white, then switch to the button text colour when the
        // background turns to the secondary fill on press or disable.
        getTextColorStateList(!isOpposite ? config.getBtnTextColor() : config.getPrimaryColor()
                , config.getBtnTextColor(), config.getBtnTextColor());
    }
}
