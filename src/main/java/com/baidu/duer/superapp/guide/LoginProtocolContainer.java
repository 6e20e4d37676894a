/*
 * Builds the consent page that must be accepted before login. A checkbox enables the login button,
 * and two spannable texts turn fixed character ranges into links to the agreement, privacy and
 * child-protection pages. Both the login and skip buttons store the agreement flag and run
 * tryInitialize before moving on. requestAppConfig fetches the account config and, on the main
 * thread, either shows the anonymous-login notice or resets the anonymous-login state. The view
 * fields are set in initViews, so onCreateView must run before any click or config result touches
 * them.
 */
package com.baidu.duer.superapp.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bean.AccountConfigResult;
import com.baidu.duer.superapp.core.bean.AnonymousLoginInfo;
import com.baidu.duer.superapp.core.bean.NoticeContent;
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper;
import com.baidu.evnonex.common.utils.AnonymousLoginUtil;
import com.mob.MobSDK;

import app.download2.AnonymousLoginState;

import app.request.JsonRequest;

import app.util5.PrefsUtils;

import permission.PermissionController;

import http.ApiRequest;
import http.ResponseCallback2;
import http.HttpClient;
import http.Response2;

import router.Router2;

import account.AccountService;

import logging.Logger2;

public class LoginProtocolContainer extends BaseContainer implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public static final String TAG = "LoginProtocolContainer";
    public Button loginButton;
    public TextView skipButton;
    public TextView noticeTitleView;
    public TextView noticeContentView;
    public LinearLayout anonymousLoginBody;
    public View contentView;

    @Override
    public int getContainerType() {
        return 8006;
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public View onCreateView(Bundle containerParams) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.app_fragment_login_protocol, null);
        initViews();
        return contentView;
    }

    public final void initViews() {
        ImageView logo = contentView.findViewById(R.id.iv_logo);
        if (BaseApplication.Companion.isSpeakerApp()) {
            logo.setImageResource(R.drawable.app_guide_protocol_logo_speaker);
        }
        loginButton = contentView.findViewById(R.id.btLogin);
        loginButton.setOnClickListener(this);
        // The login button starts disabled and is enabled only by the checkbox listener, so login
        // cannot start before the box is ticked.
        loginButton.setEnabled(false);

        CheckBox checkBox = contentView.findViewById(R.id.rbProtocol);
        checkBox.setOnCheckedChangeListener(this);
        TextView protocolText = contentView.findViewById(R.id.tvProtocol);
        SpannableString userProtocol = new SpannableString(getContext().getString(R.string.app_user_guide_protocol));

        // The two agreement links differ only in the mode passed to PermissionController: 0 here
        // and 1 for the privacy span.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Skeleton.getInstance().generateServiceInstance(PermissionController.class).setMode(0);
            }
        };
        TextPaint tp = checkBox.getPaint();
        tp.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        clickableSpan.updateDrawState(tp);
        // End indices are exclusive, so this span covers characters 4 to 7 and the privacy span
        // covers characters 9 to 12. The string resource must keep its link words at exactly those
        // positions.
        userProtocol.setSpan(clickableSpan, 4, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Skeleton.getInstance().generateServiceInstance(PermissionController.class)
                        .setMode(1);
            }
        };
        TextPaint tp1 = protocolText.getPaint();
        tp1.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        privacySpan.updateDrawState(tp1);
        userProtocol.setSpan(privacySpan, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Added after the link spans and over the whole text to suppress the underline
        // ClickableSpan draws by default.
        userProtocol.setSpan(new NoUnderlineSpan(), 0, userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links would
        // draw but do nothing.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(userProtocol);

        TextView childProtocolText = contentView.findViewById(R.id.tvChildProtocol);
        SpannableString childText = new SpannableString(getContext().getString(R.string.app_user_guide_child_protocol));

        ClickableSpan childProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ChildPrivacyHelper.getInstance().openLawPage();
            }
        };
        TextPaint childTP1 = childProtocolText.getPaint();
        childTP1.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        childProtocolSpan.updateDrawState(childTP1);
        // The child text uses the same scheme: characters 4 to 9 open the law page and characters
        // 11 to 14 open the privacy law page. Both ranges depend on the resource's exact layout.
        childText.setSpan(childProtocolSpan, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan childPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ChildPrivacyHelper.getInstance().openPrivacyLawPage();
            }
        };
        TextPaint childTP2 = childProtocolText.getPaint();
        childTP2.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        childPrivacySpan.updateDrawState(childTP2);
        childText.setSpan(childPrivacySpan, 11, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        childText.setSpan(new NoUnderlineSpan(), 0, childText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        childProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        childProtocolText.setText(childText);
        anonymousLoginBody = contentView.findViewById(R.id.ll_anonymous_login_body);
        skipButton = contentView.findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);
        noticeTitleView = contentView.findViewById(R.id.tv_notice_title);
        noticeContentView = contentView.findViewById(R.id.tv_notice_content);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            loginButton.setAlpha(1.0f);
        } else {
            loginButton.setAlpha(.3f);
        }
        loginButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Clears any earlier anonymous-login state before a real login begins.
            AnonymousLoginState.reset();
            // 已经同意用户协议
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(),
                    "key_user_protocol_agreed", true);
            BaseApplication.onCreateProxy.tryInitialize();

            AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
            if (accountService != null) {
                // A user who is not logged in is sent to the login flow and this page stays open.
                // A logged-in user's host activity is finished and the main activity opens.
                // onProtocolAgreed runs in both cases.
                if (!accountService.isLoggedIn()) {
                    accountService.login();
                } else {
                    getActivity().finish();
                    Router2.getInstance().build("/app/MainActivity").navigation();
                }
                accountService.onProtocolAgreed();
            }

            // The policy grant is submitted and stored even when the account service lookup
            // returned null.
            MobSDK.submitPolicyGrantResult(true);
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(),
                    "key_mobad_policy_grant", true);
        } else if (v == skipButton) {
            // 已经同意用户协议
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(),
                    "key_user_protocol_agreed", true);

            // Skipping also counts as agreement, but it opens the no-login device guide instead of
            // logging in, and it does not finish the host.
            BaseApplication.onCreateProxy.tryInitialize();
            Router2.getInstance().build("/app/DeviceGuideNoLoginActivity").navigation();
        }
    }

    /**
     * Builds a JSON request with its callback, then enqueues it only when the generated body is
     * non-empty. With an empty body no request is sent and the current notice state is left as it
     * was.
     */
    public final void requestAppConfig() {
        ApiRequest request = new JsonRequest<>(
                AccountConfigResult.class,
                "/serverconfig/account/getappconfig",
                new ResponseCallback2<AccountConfigResult>() {
                    @Override
                    public void onSuccess(@NonNull Response2<AccountConfigResult> response) {
                        AccountConfigResult result = response.getBody();
                        // Only status 0 with a complete data, account-config and anonymous-login
                        // chain is used. Any other response is ignored rather than resetting
                        // state.
                        if (result != null && result.getStatus() == 0) {
                            if (result.getData() != null && result.getData().getAccountConfig() != null
                                    && result.getData().getAccountConfig().getAnonymousLogin() != null) {
                                final AnonymousLoginInfo anonymousLoginInfo = result.getData().getAccountConfig().getAnonymousLogin();
                                // The callback thread is not assumed to be the main thread, so the
                                // update is posted to the main looper before it touches any view.
                                new Handler(Looper.getMainLooper()).post(() -> updateAnonymousLoginInfo(anonymousLoginInfo));
                            }
                        }
                    }

                    // 匿名登录未开启或配置不完整时重置状态
                    private void updateAnonymousLoginInfo(AnonymousLoginInfo anonymousLoginInfo) {
                        if (!anonymousLoginInfo.getEnable()
                                || anonymousLoginInfo.getNotice() == null
                                || TextUtils.isEmpty(anonymousLoginInfo.getBindURL())) {
                            AnonymousLoginState.reset();
                            return;
                        }
                        // An enabled config with a notice and a bind URL first reveals the notice
                        // body, then stores the info in AnonymousLoginState.
                        showNotice(anonymousLoginInfo.getNotice().getIndex());
                        AnonymousLoginState.applyLoginInfo(anonymousLoginInfo);
                    }

                    @Override
                    public void onFail(int statusCode, Throwable throwable) {

                    }
                });

        String body = AnonymousLoginUtil.generateRequestBodyJson(
                AnonymousLoginUtil.generateCommonParams(), "D2A57D");
        if (!TextUtils.isEmpty(body)) {
            request.setBody(body);
            HttpClient.getInstance().enqueue(request);
        }
    }

    /**
     * Reveals the anonymous-login body even when noticeContent is null. An empty title or content
     * leaves the layout's existing text in place, and any exception is logged rather than thrown.
     */
    public final void showNotice(NoticeContent noticeContent) {
        try {
            anonymousLoginBody.setVisibility(View.VISIBLE);
            if (noticeContent != null) {
                if (!TextUtils.isEmpty(noticeContent.getTitle())) {
                    noticeTitleView.setText(noticeContent.getTitle());
                }
                if (!TextUtils.isEmpty(noticeContent.getContent())) {
                    noticeContentView.setText(noticeContent.getContent());
                }
            }
        } catch (Exception e) {
            Logger2.tag(TAG).error("showNotice error:" + e.getMessage());
        }
    }

    /**
     * The host activity calls this on each resume; it simply reissues the config request.
     */
    public void reloadConfig() {
         requestAppConfig();
    }

    /**
     * Turning the underline flag off makes this UnderlineSpan remove underlines from the text it
     * covers.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
