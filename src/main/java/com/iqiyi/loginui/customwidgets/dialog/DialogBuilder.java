/*
 * Assembles a CustomDialog from a title view, a content view and a row or column of buttons, using
 * chained setters that only record state. build creates the dialog and inflates a DialogView, then
 * hands it the recorded title, content, cancel section and shared button container. It then sizes
 * and places the window, optionally full width at the bottom of the screen. show calls build and
 * shows the result. mDialog stays null until build runs, so the orientation and system UI
 * forwarders do nothing before then, and button clicks pass whichever dialog the latest build
 * created.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.dialog.content.IButton;
import com.iqiyi.loginui.customwidgets.dialog.content.IContent;
import com.iqiyi.loginui.customwidgets.dialog.content.ITitle;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.utils.UIUtils;

public class DialogBuilder {
    private Activity activity;
    private CustomDialog mDialog;
    private DialogView mDialogView;
    private View mTitleView;
    private View mContentView;
    private LinearLayout mButtonContainer;
    /**
     * Buttons added so far; every button after the first gets a divider in front of it.
     */
    private int mButtonCount;
    /**
     * Defaults to 0, which equals LinearLayout.HORIZONTAL, so buttons share the width unless
     * setButtonOrientation picks vertical.
     */
    private int mButtonOrientation;
    private int mLogoRes;
    private int mMarginAround;
    /**
     * Left, top and right padding of the dialog view in bottom mode; starts at 0.
     */
    private int mMarginAroundBottomMode = 0;
    private boolean mSetContentViewPadding;
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * The cancel section is shown by default.
     */
    private boolean mShowCancelSection = true;
    private String mCancelButtonText;
    private boolean mShowAtBottom;

    public DialogBuilder(Activity context) {
        this.activity = context;
        mButtonContainer = new LinearLayout(activity);
        mButtonContainer.setGravity(Gravity.CENTER);
        mMarginAround = activity.getResources().getDimensionPixelSize(R.dimen.dialog_margin);
    }

    /**
     * Horizontal button rows use the horizon divider layout and vertical columns use the vertical
     * one.
     */
    private View getDividerView(final int orientation) {
        int layoutId = R.layout.view_dialog_button_divider_horizon;
        if (orientation == LinearLayout.VERTICAL) {
            layoutId = R.layout.view_dialog_button_divider_vertical;
        }
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    private int getDividierSize() {
        return activity.getResources().getDimensionPixelSize(R.dimen.dialog_divider_size);
    }

    private TextView inflateButton(final IButton button) {
        TextView label = new PFirstLevelTextView(activity);
        label.setGravity(Gravity.CENTER);
        // Every label starts with the shared button colour state list.
        ColorStateList clr = activity.getResources().getColorStateList(R.color.color_dialog_button);
        label.setTextColor(clr);
        label.setText(button.getLabel());
        // The default colour state list is replaced only when getTextColor() returns a non-zero
        // value.
        if (button.getTextColor() != 0) {
            label.setTextColor(button.getTextColor());
        }
        // The listener reads mDialog at click time, so it passes the dialog built last, or null if
        // build has not run.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.onClick(mDialog);
            }
        });
        // The selected state mirrors isDefault(); the colour state list set above can resolve
        // differently for selected views.
        label.setSelected(button.isDefault());
        return label;
    }

    private View inflateView(int resId) {
        return LayoutInflater.from(activity).inflate(resId, null);
    }

    public DialogBuilder addButton(IButton button) {
        TextView label = inflateButton(button);
        // Buttons are 50 dp tall; a vertical column stretches each one to full width, while a
        // horizontal row gives width 0 and weight 1, so two buttons split the row in halves.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(activity, 50));
        buttonParam.gravity = Gravity.CENTER;

        if (mButtonOrientation == LinearLayout.VERTICAL) {
            buttonParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            buttonParam.width = 0;
            buttonParam.weight = 1.0f;
        }

        if (mButtonCount > 0) {
            // The divider is taken out of its inflated wrapper by removeAllViews, since a view
            // that still has a parent cannot be added elsewhere. Three buttons give five children:
            // button, divider, button, divider, button.
            ViewGroup divider = (ViewGroup)getDividerView(mButtonOrientation);
            View dividerView = divider.findViewById(R.id.divider);
            divider.removeAllViews();
            mButtonContainer.addView(dividerView);
        }
        mButtonContainer.addView(label, buttonParam);
        mButtonCount++;
        return this;
    }

    public CustomDialog build() {
        // Each build makes a new dialog and dialog view, but it reuses the button container, title
        // and content views recorded earlier.
        mDialog = new CustomDialog(activity, R.style.dialog);
        mDialogView = (DialogView) LayoutInflater.from(activity).inflate(R.layout.view_dialog, null);
        mDialogView.setTitleView(mTitleView);
        mDialogView.setContentView(mContentView);
        mDialogView.showCancelSection(mShowCancelSection);
        mDialogView.setCancelButtonText(mCancelButtonText);
        // Tapping the cancel section only dismisses the dialog.
        mDialogView.getCancelContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialogView.setButtons(mButtonContainer);
        mDialogView.setMinimumHeight(activity.getResources().getDimensionPixelSize(R.dimen.dialog_min_height));
        // Content padding is applied only if setContentViewPadding was called.
        if (mSetContentViewPadding) {
            mDialogView.setContentViewPadding(left, top, right, bottom);
        }
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mDialogView, param);
        Window window = mDialog.getWindow();
        if (mShowAtBottom) {
            // Bottom mode: no bottom padding, gravity at the screen bottom, decor padding cleared
            // and window width set to match parent, so the dialog spans the full width.
            mDialogView.setPadding(mMarginAroundBottomMode, mMarginAroundBottomMode, mMarginAroundBottomMode, 0);

            window.setGravity(Gravity.BOTTOM);

            final View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams windowParam = window.getAttributes();
            windowParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParam);
        }
        if (mShowAtBottom) {
            mDialogView.setBottomStyle(true);
        }
        return mDialog;
    }

    public DialogBuilder setButtonOrientation(final int orientation) {
        mButtonOrientation = orientation;
        // Call this before addButton, since the layout params and the divider that addButton picks
        // depend on the orientation at that moment.
        mButtonContainer.setOrientation(orientation);
        return this;
    }

    /**
     * Each setContent overload and setContentView replaces the content view, so the last call
     * wins; this one shows a full-width, button-styled label as the content.
     */
    public DialogBuilder setContent(IButton button) {
        TextView btn = inflateButton(button);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        btn.setLayoutParams(param);
        mContentView = btn;
        return this;
    }

    public DialogBuilder setContent(IContent content) {
        mContentView = content.getView();
        return this;
    }

    public DialogBuilder setContent(String content) {
        mContentView = inflateView(R.layout.view_dialog_default_content);
        TextView view = (TextView) mContentView;
        view.setText(content);
        return this;
    }

    public DialogBuilder setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * The values are stored here and applied only in build.
     */
    public DialogBuilder setContentViewPadding(int left, int top, int right, int bottom) {
        mSetContentViewPadding = true;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public DialogBuilder setLogo(final int logo) {
        mLogoRes = logo;
        return this;
    }

    public DialogBuilder setMarginAround(final int marginAround) {
        mMarginAround = marginAround;
        return this;
    }

    public void setScreenOrientationChanged(int orientation) {
        if (mDialog != null) {
            mDialog.onOrientationChanged(orientation);
        }
    }

    public void setSystemUIChanged(int visibility) {
        if (mDialog != null) {
            mDialog.onSystemUIChanged(visibility);
        }
    }

    public DialogBuilder setTitle(final ITitle title) {
        if (title == null) {
            return this;
        }
        ViewGroup titleLayout = (ViewGroup)inflateView(R.layout.view_dialog_title);
        ViewGroup tltleView = (ViewGroup)titleLayout.findViewById(R.id.titleView);

        TextView titleTxt = (TextView)titleLayout.findViewById(R.id.title);
        TextView titleSubTxt = (TextView)titleLayout.findViewById(R.id.subTitle);
        // Emptying titleLayout detaches its children, so the views kept from it can be given to
        // DialogView without a parent.
        titleLayout.removeAllViews();
        titleTxt.setText(title.getTitle());
        // The subtitle line shows only for a non-null, non-empty subtitle.
        if (!TextUtils.isEmpty(title.getSubTitle())) {
            titleSubTxt.setVisibility(View.VISIBLE);
            titleSubTxt.setText(title.getSubTitle());
        } else {
            titleSubTxt.setVisibility(View.GONE);
        }
        if (title.isWarning()) {
            titleTxt.setSelected(true);
        }
        // Colour and size are applied only when positive; opaque ARGB colours have the top bit set
        // and are negative ints, so they are skipped too. setTextSize reads the size as sp.
        if (title.getColor() > 0) {
            titleTxt.setTextColor(title.getColor());
        }
        if (title.titleSize() > 0) {
            titleTxt.setTextSize(title.titleSize());
        }
        if (title.isBold()) {
            titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
        }
        mTitleView = tltleView;
        return this;
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    public DialogBuilder setTitle(final String title) {
        ITitle t = new ITitle() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public int getColor() {
                // 0xffffffff is -1 as an int, so setTitle(ITitle) skips it and the layout's own
                // title colour stays.
                return 0xffffffff;
            }

            @Override
            public int titleSize() {
                return 0;
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public boolean isWarning() {
                return false;
            }

            @Override
            public boolean isBold() {
                return false;
            }

        };
        return setTitle(t);
    }

    public Dialog show() {
        // Builds a fresh dialog on every call before showing it.
        build();
        mDialog.show();
        return mDialog;
    }

    public DialogBuilder showAtBottom(boolean showAtBottom) {
        mShowAtBottom = showAtBottom;
        return this;
    }

    public DialogBuilder showCancelButtonSection(final String buttonText) {
        // Turns the cancel section on and records its label for build.
        mShowCancelSection = true;
        mCancelButtonText = buttonText;
        return this;
    }

}
