/*
 * Content view with a title and four buttons whose clicks go to one IButtonClick callback. init
 * inflates its layout into this view, binds the button and title fields through ButterKnife, and
 * wires each button to report a fixed index. setAccountName then fills the button labels and the
 * title from a third-party name, a phone number and an email.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.passportsdk.config.PThirdParty;

public class DialogButtonContentView extends LinearLayout {
    @BindView(R.id.btn_bind_to)
    public
    PButton buttonBindTo;
    @BindView(R.id.btn_login)
    public
    PButton buttonLoginTo;
    @BindView(R.id.btn_create)
    public
    PButton buttonCreate;
    @BindView(R.id.btn_cancel)
    public
    PButton buttonCancel;
    @BindView(R.id.title)
    public
    PCenterTextView titleView;

    private String account;
    private String phone;
    private String thirds;
    private ThemeConfig themeConfig;
    private IButtonClick buttonClick;

    public DialogButtonContentView(Context context) {
        super(context);
        init();
    }

    public DialogButtonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialogButtonContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.p_layout_button_content, this);
        // Binding must follow inflate, because the bound views come from the inflated layout, and
        // all the click wiring below needs the bound fields.
        ButterKnife.bind(this);
        // Indexes reported: 0 bind, 1 login, 2 create, 3 cancel; clicks before setButtonClick are
        // ignored.
        buttonBindTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    buttonClick.onClicked(0);
                }
            }
        });
        buttonLoginTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    buttonClick.onClicked(1);
                }
            }
        });
        buttonCreate.setText(R.string.p_btn_create_account);
        buttonCreate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    buttonClick.onClicked(2);
                }
            }
        });
        buttonCancel.setText(R.string.p_btn_cancel);
        buttonCancel.setOpposite(true);
        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    buttonClick.onClicked(3);
                }
            }
        });
        // Title colour and size come from the theme config held by the PassportUI singleton.
        themeConfig = PassportUI.INSTANCE.getThemeConfig();
        titleView.setTextColor(themeConfig.firstLevelTextColor());
        titleView.setTextSize(themeConfig.firstLevelTextSize());
        // Multi-line, so the line breaks inserted by setAccountName are shown.
        titleView.setSingleLine(false);
    }

    /**
     * thirdParty must be non-null because getName is called on it; InputUtils builds the phone and
     * email strings before they are formatted into the resource texts.
     */
    public void setAccountName(PThirdParty thirdParty, String areaCode, String phoneNumber, String email) {
        this.phone = InputUtils.getPhone(areaCode, phoneNumber);
        this.thirds = thirdParty.getName();
        this.account = InputUtils.getEmail(email);

        String title = String.format(getContext().getString(R.string.p_btn_bind_to), thirds, phone);
        buttonBindTo.setText(title);

        String login = String.format(getContext().getString(R.string.p_btn_login_to), phone);
        buttonLoginTo.setText(login);

        String titleStr = String.format(getContext().getString(R.string.p_phone_has_bind_to), account);
        // Turns each two-character backslash-n sequence in the formatted text into a real line
        // break.
        titleStr = titleStr.replace("\\n", "\n");
        titleView.setText(titleStr);
    }

    public void setButtonClick(IButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    public interface IButtonClick {
        void onClicked(int position);
    }
}
