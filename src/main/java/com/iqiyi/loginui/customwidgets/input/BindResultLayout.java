/*
 * A result panel with an icon, a title, two description lines and one confirm button. It inflates
 * p_layout_bind_success into itself, binds the children with ButterKnife and styles them from the
 * PassportUI ThemeConfig. Callers fill in the title and descriptions, pick the success or hint
 * icon with setBindSuccess, and register an IBindSuccess that the button click reports to. The
 * icon shows the success image until setBindSuccess says otherwise.
 */
package com.iqiyi.loginui.customwidgets.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

public class BindResultLayout extends ConstraintLayout {

    @BindView(R.id.p_icon_success)
    public ImageView verifyIcon;
    @BindView(R.id.p_title)
    public PFirstLevelTextView title;
    @BindView(R.id.p_txt_desc)
    public PCenterTextView textView;
    @BindView(R.id.p_txt_desc2)
    public PCenterTextView textView2;
    @BindView(R.id.p_button_up)
    public PButton buttonUp;

    /**
     * Stays null until setBindCallback runs; button clicks before that are ignored.
     */
    private IBindSuccess bindCallback;
    private ThemeConfig themeConfig;

    public BindResultLayout(Context context) {
        super(context);
        initView();
    }

    public BindResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BindResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.p_layout_bind_success, this);
        ButterKnife.bind(this);

        verifyIcon.setImageResource(PassportUI.INSTANCE.getIconConfig().getSuccess());

        buttonUp.setText(R.string.p_sure);
        buttonUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != bindCallback) {
                    bindCallback.onResult();
                }
            }
        });

        // The theme is read once here; later theme changes do not restyle an existing panel.
        themeConfig = PassportUI.INSTANCE.getThemeConfig();

        // The title uses a fixed size of 18 rather than a theme value.
        title.setTextSize(18);
        // Turning single-line off lets a long description wrap onto several lines instead of being
        // cut off.
        textView.setSingleLine(false);
        textView.setTextSize(themeConfig.firstLevelTextSize());
        textView.setTextColor(themeConfig.thirdLevelTextColor());
        textView.setSingleLine(false);

        textView2.setTextSize(themeConfig.firstLevelTextSize());
        textView2.setTextColor(themeConfig.errorTextColor());
    }

    /**
     * 注册返回接口
     */
    public void setBindCallback(IBindSuccess bindCallback) {
        this.bindCallback = bindCallback;
    }

    /**
     * true picks the icon config's success image and false its hint image; repeated calls switch
     * between them.
     */
    public void setBindSuccess(boolean isSuccess) {
        if (isSuccess) {
            verifyIcon.setImageResource(PassportUI.INSTANCE.getIconConfig().getSuccess());
        } else {
            verifyIcon.setImageResource(PassportUI.INSTANCE.getIconConfig().getHint());
        }
    }

    /**
     * A null or empty describe hides the first line with GONE, so it takes no space in the layout.
     */
    public void setDescribe(String describe) {
        if (TextUtils.isEmpty(describe)) {
            textView.setVisibility(GONE);
        }
        textView.setText(describe);
    }

    /**
     * Both texts are set even when empty. The emptiness checks decide the visibility of each line.
     */
    public void setDescribe(String describe, String describe2) {
        if (TextUtils.isEmpty(describe)) {
            textView.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(describe2)) {
            textView2.setVisibility(GONE);
        }
        textView.setText(describe);
        textView2.setText(describe2);
        // The second line's visibility is derived again from describe2: "" gives GONE and "ok"
        // gives VISIBLE, so a later call with text shows it again.
        textView2.setVisibility(TextUtils.isEmpty(describe2) ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Single-method callback, invoked only from the confirm button's click.
     */
    public interface IBindSuccess {

        /**
         * 完成操作
         */
        void onResult();
    }

}
