package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.duer.superapp.core.R;

/**
 * A row of a secondary settings page: a title with an optional description below it, an optional content text on
 * the right, and one trailing control chosen by its Type: an arrow (the row opens another page), a switch, a
 * radio button or a square check box. A row that is not available is dimmed and ignores touches.
 * From a layout it reads the attributes that the first commit's core R names for it (app:btnType, app:itemTitleText,
 * app:contentText, app:descText, the text sizes, app:showBottomDivider and its margins, the arrow and background
 * drawables), through the generated R: aapt does not keep the first commit's attr ids, which core R still holds.
 */
public class SettingSecondaryItemView extends LinearLayout {

    /** The trailing control of the row. */
    public enum Type {
        ARROW, SWITCH, RADIO, RECT_CHECK_BOX, NONE
    }

    /** Told when the user changes the row's switch or check box (setChecked tells no one). */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SettingSecondaryItemView view, boolean isChecked);
    }

    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView contentView;
    private final ImageView arrowView;
    private final ImageView warningMarkView;
    private final ImageView newSettingView;
    private final Switch switchView;
    private final RadioButton radioView;
    private final CheckBox checkBoxView;
    private final View dividerView;
    private View tipView;
    /** The row's title and its leading icon (hidden until an icon is set), for subclasses that restyle them. */
    protected final TextView mTitle;
    protected final ImageView mIcon;
    private Type type = Type.ARROW;
    private boolean available = true;
    private boolean warningMarkEnable;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SettingSecondaryItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SettingSecondaryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSecondaryItemView(Context context, Type type) {
        this(context, null, 0);
        setType(type);
    }

    public SettingSecondaryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int pad = dp(16);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, dp(14), pad, dp(14));
        row.setMinimumHeight(dp(56));

        mIcon = new ImageView(context);
        mIcon.setVisibility(GONE);
        row.addView(mIcon, new LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#1F1F1F"));
        descriptionView = new TextView(context);
        descriptionView.setId(R.id.tv_description);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descriptionView.setTextColor(Color.parseColor("#8A8A8A"));
        descriptionView.setVisibility(GONE);
        mTitle = titleView;
        texts.addView(titleView);
        texts.addView(descriptionView);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        warningMarkView = new ImageView(context);
        warningMarkView.setImageResource(android.R.drawable.stat_notify_error);
        warningMarkView.setVisibility(GONE);
        row.addView(warningMarkView, new LayoutParams(dp(16), dp(16)));

        newSettingView = new ImageView(context);
        newSettingView.setImageResource(android.R.drawable.presence_online);
        newSettingView.setVisibility(GONE);
        row.addView(newSettingView, new LayoutParams(dp(8), dp(8)));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#8A8A8A"));
        contentView.setPadding(dp(8), 0, dp(4), 0);
        row.addView(contentView);

        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.ic_media_play);
        row.addView(arrowView, new LayoutParams(dp(16), dp(16)));

        switchView = new Switch(context);
        radioView = new RadioButton(context);
        checkBoxView = new CheckBox(context);
        CompoundButton.OnCheckedChangeListener relay = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(SettingSecondaryItemView.this, isChecked);
                }
            }
        };
        for (CompoundButton button : new CompoundButton[]{switchView, radioView, checkBoxView}) {
            button.setOnCheckedChangeListener(relay);
            row.addView(button);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = pad;
        addView(dividerView, dividerParams);

        setType(Type.ARROW);
        if (attrs != null) {
            readAttributes(context.obtainStyledAttributes(attrs,
                    com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView, defStyleAttr, 0), row, dividerParams);
        }
    }

    private void readAttributes(TypedArray a, View row, LayoutParams dividerParams) {
        setType(Type.values()[a.getInt(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_btnType,
                Type.ARROW.ordinal())]);
        CharSequence title = a.getText(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_itemTitleText);
        if (title != null) {
            setTitle(title);
        }
        CharSequence content = a.getText(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_contentText);
        if (content != null) {
            setContent(content);
        }
        CharSequence description = a.getText(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_descText);
        if (description != null) {
            setDescription(description);
        }
        int titleSize = a.getDimensionPixelSize(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_titleTextSize, -1);
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        int descSize = a.getDimensionPixelSize(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_descTextSize, -1);
        if (descSize > 0) {
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        }
        if (a.hasValue(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_itemArrowDrawable)) {
            arrowView.setImageDrawable(a.getDrawable(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_itemArrowDrawable));
        }
        if (a.hasValue(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_itemBgDrawable)) {
            row.setBackground(a.getDrawable(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_itemBgDrawable));
        }
        setDividerShow(a.getBoolean(com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_showBottomDivider, true));
        dividerParams.leftMargin = a.getDimensionPixelSize(
                com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_bottomDividerMarginLeft, dividerParams.leftMargin);
        dividerParams.rightMargin = a.getDimensionPixelSize(
                com.baidu.duer.superapp.R.styleable.SettingSecondaryItemView_bottomDividerMarginRight, dividerParams.rightMargin);
        a.recycle();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private CompoundButton checkable() {
        switch (type) {
            case SWITCH:
                return switchView;
            case RADIO:
                return radioView;
            case RECT_CHECK_BOX:
                return checkBoxView;
            default:
                return null;
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type == null ? Type.NONE : type;
        arrowView.setVisibility(this.type == Type.ARROW ? VISIBLE : GONE);
        switchView.setVisibility(this.type == Type.SWITCH ? VISIBLE : GONE);
        radioView.setVisibility(this.type == Type.RADIO ? VISIBLE : GONE);
        checkBoxView.setVisibility(this.type == Type.RECT_CHECK_BOX ? VISIBLE : GONE);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    public void setContent(int resId) {
        setContent(getResources().getText(resId));
    }

    /** The content text in the colour of the given colour resource. */
    public void setContent(CharSequence content, int colorResId) {
        setContent(content);
        contentView.setTextColor(getResources().getColor(colorResId));
    }

    /** While loading, the row's value is being fetched and its content is hidden; after, it shows again if set. */
    public void setLoading(boolean loading) {
        contentView.setVisibility(loading ? INVISIBLE : (TextUtils.isEmpty(contentView.getText()) ? GONE : VISIBLE));
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public TextView getContentView() {
        return contentView;
    }

    public CharSequence getDescription() {
        return descriptionView.getText();
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    public void setDescription(int resId) {
        setDescription(getResources().getText(resId));
    }

    public boolean isChecked() {
        CompoundButton button = checkable();
        return button != null && button.isChecked();
    }

    public void setChecked(boolean checked) {
        CompoundButton button = checkable();
        if (button != null) {
            OnCheckedChangeListener listener = onCheckedChangeListener;
            onCheckedChangeListener = null;
            button.setChecked(checked);
            onCheckedChangeListener = listener;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        setEnabled(available);
        setAlpha(available ? 1f : 0.4f);
        switchView.setEnabled(available);
        radioView.setEnabled(available);
        checkBoxView.setEnabled(available);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return !available || super.onInterceptTouchEvent(ev);
    }

    public int getArrowVisibility() {
        return arrowView.getVisibility();
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public void setContentSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Keeps the description this far (px) from the row's right edge. */
    public void setDescriptionRightMargin(int px) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
        params.rightMargin = px;
        descriptionView.setLayoutParams(params);
    }

    public void setRedDotVisible(boolean visible) {
        newSettingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getSwitchVisibility() {
        return switchView.getVisibility();
    }

    public void setSwitchVisibility(int visibility) {
        switchView.setVisibility(visibility);
    }

    public boolean getWarningMarkEnable() {
        return warningMarkEnable;
    }

    public void setWarningMarkEnable(boolean enable) {
        warningMarkEnable = enable;
        warningMarkView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setNewSetting(boolean isNew) {
        newSettingView.setVisibility(isNew ? VISIBLE : GONE);
    }

    public void setDividerShow(boolean show) {
        dividerView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows the given view below the row (a hint for this setting); null removes it. */
    public void setTipView(View view) {
        if (tipView != null) {
            removeView(tipView);
        }
        tipView = view;
        if (view != null) {
            addView(view, getChildCount() - 1);
        }
    }
}
