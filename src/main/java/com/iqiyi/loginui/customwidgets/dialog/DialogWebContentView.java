/*
 * Shows a web page with an agreement line as a dialog body, and falls back to an error layout when
 * the page fails to load. Every constructor inflates the layout into this view and binds its
 * children at once, so the fields are ready right after construction. initView also configures the
 * WebView and installs the client whose error callbacks call showErrorPage. setUrl starts a load,
 * and setAgreement passes three text pieces to the agreement view.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.R2;
import com.iqiyi.loginui.customwidgets.textviews.PAgreementTextView;
import com.iqiyi.passportsdk.utils.L;

public class DialogWebContentView extends RelativeLayout {

    private final static String TAG = "DialogWebContentView";
    @BindView(R2.id.p_agreement)
    public RelativeLayout agreementLayout;
    @BindView(R2.id.p_webview)
    public WebView webView;
    @BindView(R2.id.p_error)
    public View errorLayout;
    @BindView(R2.id.p_agreement_text)
    public PAgreementTextView agreementTextView;

    public DialogWebContentView(Context context) {
        super(context);
        initView();
    }

    public DialogWebContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DialogWebContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating into this view must come before bind, which looks the children up by id.
        inflate(getContext(), R.layout.p_layout_web_dialog, this);
        ButterKnife.bind(this);

        WebSettings settings = webView.getSettings();
        // Single-column layout, a wide viewport and overview mode together fit pages to the view's
        // width, and zoom stays allowed.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }

        // Both onReceivedError overloads are overridden. Older platforms call the four-argument
        // one and newer ones call the request-based one, which also fires for failed subresources.
        // Only a failed main page replaces the web view with the error page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This overload has no request to check, so any error it reports shows the error
                // page.
                L.i(TAG, "onReceivedError: ------->errorCode" + errorCode + ":" + description);
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.i(TAG, "onReceivedError: ");
                // Failures of subresources are only logged.
                if (request.isForMainFrame()) {
                    showErrorPage();
                }

            }
        });
    }

    public void setAgreement(String agreementPrefix, String agreement, String agreementSub) {
        agreementTextView.setText(agreementPrefix,agreement,agreementSub);
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Hides the web view and shows the error layout; nothing in this class switches them back.
     */
    public void showErrorPage() {
        errorLayout.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
    }
}
