/*
 * Shows a login dialog whose title, description and tip come from fragment arguments, and whose
 * login buttons come either from the login config held by QPlayManager or, when that config has no
 * buttons, from a fixed layout with QQ and QQ Music entries. newInstance packs the arguments,
 * onCreateView binds them and then calls buildLoginButtons, which needs buttonContainer and
 * tipView already set. Every click goes through onClick, which turns the button into a numeric
 * login type. loginByType maps that type to a LoginHelper call and then dismisses the dialog.
 */
package com.baidu.duer.superapp.qplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.bean.QQLoginConfigInfo;
import com.baidu.duer.superapp.qplay.helper.LoginHelper;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;

import java.util.List;

import app.util5.DensityUtils2;

public class MusicLoginDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreateView; the login source uses the literal key
     * "source" in both places, so the two must stay in step.
     */
    public final static String TITLE_KEY = "title";

    public final static String DESC_KEY = "desc";

    public final static String TIP_KEY = "tip";

    /**
     * Holds either the fallback layout or the generated buttons; buildLoginButtons clears it
     * before each fill.
     */
    public LinearLayout buttonContainer;

    /**
     * Every generated button gets this same id, so onClick recognises the whole group by it and
     * tells buttons apart by their tag.
     */
    public static int buttonIdBase = 2000;

    public static MusicLoginDialogFragment newInstance(String title, String desc,
            String tip, LoginStatusEvent.LoginSourceEnum loginSourceEnum) {

        // Values go into the arguments Bundle rather than fields, so the framework can restore
        // them if it recreates the fragment.
        MusicLoginDialogFragment dialogFragment = new MusicLoginDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(DESC_KEY, desc);
        bundle.putString(TIP_KEY, tip);
        bundle.putSerializable("source", loginSourceEnum);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View contentView = inflater.inflate(R.layout.qplay_login_dialog_fragment, container);
        buttonContainer = contentView.findViewById(R.id.login_layout);
        TextView titleTV = contentView.findViewById(R.id.title);
        TextView descTV = contentView.findViewById(R.id.desc);
        // tipView must be assigned before buildLoginButtons runs, because a bottomHint from the
        // config is written into it.
        tipView = contentView.findViewById(R.id.tip);
        if (getArguments() != null) {
            String title = getArguments().getString(TITLE_KEY);
            String desc = getArguments().getString(DESC_KEY);
            String tip = getArguments().getString(TIP_KEY);
            // May be null when no source was passed; loginByType falls back to OTHERS in that
            // case.
            loginSource = (LoginStatusEvent.LoginSourceEnum) getArguments().getSerializable("source");
            if (!TextUtils.isEmpty(title)) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }
            // Unlike the title and tip, the description is set unconditionally, so an empty one
            // just leaves an empty view.
            descTV.setText(desc);
            if (!TextUtils.isEmpty(tip)) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(tip);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
        contentView.findViewById(R.id.close).setOnClickListener(this);
        buildLoginButtons();
        return contentView;
    }

    public LoginStatusEvent.LoginSourceEnum loginSource;

    /**
     * Type 1 or 4 logs in via WeChat, 2 via Music, 3 via QQ Music and 7 via QQ. Any other value
     * starts no login, but the dialog is still dismissed. For example, the fallback QQ Music
     * button passes 3, which calls loginByQQMusic.
     */
    public final void loginByType(int type) {
        if (loginSource == null) {
            loginSource = LoginStatusEvent.LoginSourceEnum.OTHERS;
        }
        if (type == 4 || type == 1) {
            LoginHelper.loginByWeChat(getActivity(), 0, loginSource);
        } else if (type == 2) {
            LoginHelper.loginByMusic(getActivity(), 0, loginSource);
        } else if (type == 3) {
            LoginHelper.loginByQQMusic(getActivity(), 0, loginSource);
        } else if (type == 7) {
            LoginHelper.loginByQQ(0, loginSource);
        }
        dismiss();
    }

    public TextView tipView;

    public final void buildLoginButtons() {
        QQLoginConfigInfo qqLoginConfig = QPlayManager.getInstance().getQQLoginConfigInfo();
        // Clearing first keeps a repeated call from stacking a second set of buttons.
        buttonContainer.removeAllViews();
        Context context = getContext();
        // 后端未下发配置或者后端下发的button是空,走老逻辑
        if (qqLoginConfig == null || qqLoginConfig.data == null
                || qqLoginConfig.data.loginBtn == null || qqLoginConfig.data.loginBtn.size() <= 0) {

            // Fallback path: a missing config, missing data, or a null or empty button list all
            // land here.
            View loginContent = LayoutInflater.from(getActivity()).inflate(R.layout.qplay_login_dialog_layout, null);
            buttonContainer.addView(loginContent);
            loginContent.findViewById(R.id.qq_login).setOnClickListener(this);
            loginContent.findViewById(R.id.qmusic_login).setOnClickListener(this);
            return;
        }

        List<QQLoginConfigInfo.LoginBtn> buttons = qqLoginConfig.data.loginBtn;

        for (QQLoginConfigInfo.LoginBtn socialInfo : buttons) {
            if (socialInfo == null) {
                // Null entries are skipped, so the number of buttons shown can be smaller than the
                // list size.
                continue;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(context, 40.0F));
            layoutParams.topMargin = DensityUtils2.dp2px(context, 8.0F);

            TextView loginButton = new TextView(getActivity());
            loginButton.setId(buttonIdBase);
            loginButton.setText(socialInfo.text);
            loginButton.setGravity(Gravity.CENTER);
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            loginButton.setTextColor(Color.WHITE);
            // A disabled button is still shown but does not report clicks.
            loginButton.setEnabled(socialInfo.enable);
            // The tag carries the config entry; onClick reads its type from it.
            loginButton.setTag(socialInfo);
            loginButton.setOnClickListener(this);
            loginButton.setMinWidth(DensityUtils2.dp2px(context, 230.0F));

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setCornerRadius(DensityUtils2.dp2px(getActivity(), 20.0F));
            try {
                // If the colour string cannot be parsed, the error is only logged and the drawable
                // keeps no fill colour.
                backgroundDrawable.setColor(Color.parseColor(socialInfo.background));
            } catch (Exception e) {
                AudioLog.d("MusicLog", "e" + e.toString());
            }
            loginButton.setBackground(backgroundDrawable);
            buttonContainer.addView(loginButton, layoutParams);
        }

        if (!TextUtils.isEmpty(qqLoginConfig.data.bottomHint)) {
            // This replaces only the tip text; the visibility chosen in onCreateView is left
            // unchanged.
            tipView.setText(qqLoginConfig.data.bottomHint);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.qq_login) {
            loginByType(7);
        } else if (id == R.id.qmusic_login) {
            loginByType(3);
        } else if (id == R.id.close) {
            dismiss();
        } else if (id == buttonIdBase) {
            Object o = view.getTag();
            if (o != null && o instanceof QQLoginConfigInfo.LoginBtn) {
                QQLoginConfigInfo.LoginBtn loginBtn = (QQLoginConfigInfo.LoginBtn) view.getTag();
                if (loginBtn == null) {
                    return;
                }
                loginByType(loginBtn.type);
            }
        }
    }
}
