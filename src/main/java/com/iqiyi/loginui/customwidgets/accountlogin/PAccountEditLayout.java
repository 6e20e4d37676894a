/*
 * An account entry row that inflates its child views from a layout resource into itself and binds
 * them into its public fields through ButterKnife. It then styles the underline and icons from the
 * PassportUI theme and icon configs. A clear icon follows the input's content: a text watcher
 * shows it while the input holds text and hides it when the input is empty. Tapping the icon
 * empties the input, which fires that watcher and hides the icon again. getEditContent reads the
 * current input back as a String.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.customwidgets.edittexts.PAccountInput;
import com.iqiyi.loginui.customwidgets.textviews.BaseTextView;

public class PAccountEditLayout extends RelativeLayout {
    @BindView(R.id.p_txt_account_name)
    public BaseTextView accountName;
    @BindView(R.id.p_img_code_btn)
    public ImageView btnCode;
    @BindView(R.id.p_edit_account)
    public PAccountInput accountEdit;
    @BindView(R.id.p_view_underline)
    public View underLine;
    @BindView(R.id.p_img_close)
    public ImageView imgClose;

    public PAccountEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public PAccountEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PAccountEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. The inflate must come before ButterKnife.bind, because
     * binding looks each child up by id inside this layout and fails if it is absent. The field
     * uses after it depend on the bind having run.
     */
    private void initView(Context context) {
        inflate(context, R.layout.p_view_account_edit, this);
        ButterKnife.bind(this);
        underLine.setBackgroundColor(PassportUI.INSTANCE.getThemeConfig().underLineColor());
        btnCode.setImageResource(PassportUI.INSTANCE.getIconConfig().getArrowDown());
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with a zero-length Editable, so the
                // watcher below hides this icon.
                accountEdit.setText("");

            }
        });
        imgClose.setImageResource(PassportUI.INSTANCE.getIconConfig().getInputDelete());
        // Hidden at start; from the first text change on, the watcher below keeps visibility in
        // step with the input.
        imgClose.setVisibility(GONE);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness matters: one character or more shows the icon, zero hides it.
                if (s.length() != 0) {
                    imgClose.setVisibility(VISIBLE);
                } else {
                    imgClose.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Returns the text as typed, untrimmed, so an empty input gives an empty string.
     */
    public String getEditContent() {
        return accountEdit.getText().toString();
    }
}
