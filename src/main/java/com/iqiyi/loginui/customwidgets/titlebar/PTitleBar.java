/*
 * Title bar that inflates its layout into itself, binds its child views, and styles them from the
 * shared title bar and theme configuration when it is constructed. It can override its measured
 * height from configuration. It also offers setters for the title, the right-hand text and the
 * right button's visibility.
 */
package com.iqiyi.loginui.customwidgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.TitleBarConfig;
import com.iqiyi.loginui.customwidgets.textviews.BaseTextView;
import com.iqiyi.loginui.customwidgets.textviews.PTitleTextView;
import com.iqiyi.loginui.utils.UIUtils;

public class PTitleBar extends RelativeLayout{
    @BindView(R.id.btn_title_back)
    public ImageView btnTitleBack;

    @BindView(R.id.txt_title_login)
    public PTitleTextView textView;

    @BindView(R.id.txt_right_btn)
    public BaseTextView btnRight;

    @BindView(R.id.view_separator_line_up)
    public View upSeparatorLine;

    @BindView(R.id.view_separator_line_down)
    public View downSeparatorLine;

    private TitleBarConfig config;
    private Context context;

    public PTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public PTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.p_view_titlebar, this);
        // Must follow the inflate call, since binding looks up the children that inflate adds. The
        // fields used below stay null until this runs.
        ButterKnife.bind(this);
        PassportUI instance = PassportUI.INSTANCE;
        // Configuration values are copied onto the views only here, once per bar.
        config = instance.getTitleBarConfig();
        this.setBackgroundColor(config.titleBarBackground());
        // The upper line's visibility comes from the theme configuration, while its color comes
        // from the title bar configuration.
        upSeparatorLine.setVisibility(instance.getThemeConfig().hasStatusBarSeparatorLine() ? VISIBLE : GONE);
        upSeparatorLine.setBackgroundColor(instance.getTitleBarConfig().titleSeparatorLineColor());
        downSeparatorLine.setVisibility(config.hasSeparatorLine() ? VISIBLE : GONE);
        downSeparatorLine.setBackgroundColor(instance.getTitleBarConfig().titleSeparatorLineColor());
        textView.setTextColor(config.titleTextColor());
        textView.setTextSize(config.titleTextSize());
        btnTitleBack.setImageResource(config.titleLeftBackResource());
        btnRight.setTextColor(config.titleRightTextColor());
        btnRight.setTextSize(config.titleRightTextSize());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = PassportUI.INSTANCE.getTitleBarConfig().titleBarHeight();
        // A configured height of 44 keeps the height measured from the layout. Any other value is
        // read as dp, converted to pixels, and replaces the measured height regardless of the
        // parent's constraints.
        if (height != 44) {
            setMeasuredDimension(getMeasuredWidth(), UIUtils.dp2px(getContext(), height));
        }
    }

    public void setTitle(String title){
        textView.setText(title);
    }

    public void setRightText(String text){
        btnRight.setText(text);
    }

    public void showRightBtn(boolean show){
        btnRight.setVisibility(show?VISIBLE:GONE);
    }
}
