package com.baidu.nadcore.webview.container;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.nadcore.appframework.BaseActivity;
import com.baidu.nadcore.webview.R;
import com.baidu.nadcore.webview.constant.Materiel;
import com.baidu.nadcore.webview.container.base.AbsContainer;
import com.baidu.nadcore.webview.container.base.IFrameContext;
import com.baidu.nadcore.webview.container.base.IFrameExtHandler;
import com.baidu.nadcore.webview.ioc.IBrowserSuspensionBall;
import com.baidu.nadcore.webview.ioc.ICommonCallback;
import com.baidu.nadcore.webview.presenter.AdLightPresenter;
import com.baidu.nadcore.webview.webview.LightBrowserView;
import com.baidu.webkit.sdk.WebResourceResponse;

/**
 * Light browser container that places an AdLightPresenter on top of BaseLightBrowserContainer.
 * Both constructors create the presenter, and each lifecycle or WebView hook calls the presenter
 * and the base class in a fixed order. The presenter goes first on create, new intent, pause,
 * stop, destroy, errors and page finished, and second on start, resume, title, page start and
 * progress. An optional IFrameExtHandler gets the first say on layout, URL loading, key down,
 * title updates and nid. The suspension ball service runs the enter and exit animations, but only
 * for BaseActivity hosts.
 */
public class LightBrowserContainer extends BaseLightBrowserContainer {
    /**
     * Set in both constructors, before any lifecycle call can reach it.
     */
    private AdLightPresenter mAdPresenter;
    private View containerLayout;
    public static final boolean DEBUG = false;
    public static final String TAG = "LightBrowserContainer";
    /**
     * Nid returned by getNid when the ext handler supplies none.
     */
    public static final String INVALID_CONTEXT_ID = "-1";

    public LightBrowserContainer(IFrameContext context, IFrameExtHandler iFrameExtendHandler) {
        super(context, iFrameExtendHandler);
        initPresenter();
    }

    public LightBrowserContainer(IFrameContext context) {
        super(context);
        initPresenter();
    }

    private void initPresenter() {
        this.mAdPresenter = new AdLightPresenter(this);
    }

    @Override
    public void onCreate() {
        // The presenter is created before the base runs its own onCreate.
        mAdPresenter.onCreate();
        super.onCreate();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Stores the view that was last set, for getContainerLayout.
        containerLayout = view;
    }

    @Override
    public void resetContainer() {
        super.resetContainer();
        // Presenter state is cleared after the base reset.
        mAdPresenter.reset();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * @param event 事件
     * @return 是否可滑屏
     */
    @Override
    public boolean canSlide(MotionEvent event) {
        // Reports not slidable when no valid WebView exists.
        if (isValidWebView()) {
            return mBrowserView.getLightBrowserWebView().isSlidable(event);
        }
        return false;
    }

    public View getContainerLayout() {
        return containerLayout;
    }

    @Override
    public LinearLayout initBrowserLayout() {
        // A non-null layout from the handler wins over the presenter's; initBrowserLayout is
        // called once for the test and again for the result.
        if (mFrameExtHandler != null && mFrameExtHandler.initBrowserLayout() != null) {
            return mFrameExtHandler.initBrowserLayout();
        }
        // Assigns the shared mBrowserView field, which later hooks read.
        mBrowserView = mAdPresenter.initBrowserView(getActivity());
        if (mBrowserView != null) {
            LinearLayout mBrowserLayout = new LinearLayout(getActivity());
            mBrowserLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 with MATCH_PARENT makes the browser view fill the vertical layout.
            linearlp.weight = 1;
            mBrowserLayout.addView(mBrowserView, linearlp);
            return mBrowserLayout;
        }
        // If the presenter builds no view, the base layout is used.
        return super.initBrowserLayout();
    }

    @Override
    public boolean checkInit() {
        // Ready only when the base, the presenter and its sailor check all pass.
        return super.checkInit() && mAdPresenter != null && mAdPresenter.checkSailorInit();
    }

    @Override
    public void loadUrl() {
        // The handler, the presenter and the base try in that order, and the first one that
        // reports it handled the load stops the chain.
        if (mFrameExtHandler != null && mFrameExtHandler.handleLoadUrl()) {
            return;
        }
        // This reads mBrowserView, so initBrowserLayout must already have set it.
        if (mAdPresenter != null && mAdPresenter.handleLoadUrl(getActivity(), mBrowserView.getLightBrowserWebView(), getSlog())) {
            return;
        }
        super.loadUrl();
    }

    @Override
    public String getUrl() {
        // Uses the presenter's URL when it is non-empty; otherwise the base URL.
        return mAdPresenter != null && !TextUtils.isEmpty(mAdPresenter.getUrl()) ? mAdPresenter.getUrl() : super.getUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdPresenter.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The presenter sees the new intent before the base handles it.
        mAdPresenter.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        mAdPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mAdPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mAdPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHideLoading() {
        super.onHideLoading();
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return (mFrameExtHandler != null && mFrameExtHandler.handleKeyDown(keyCode, event))
                || super.handleKeyDown(keyCode, event);
    }

    /**
     * 重新初始化
     *
     * @param model 素材
     */
    public void preInit(Materiel model) {
        // The model argument is ignored; only the presenter is invalidated.
        mAdPresenter.invalidate();
    }

    @Override
    public void notifyReceivedTitle(BdSailorWebView bdSailorWebView, String title) {
        super.notifyReceivedTitle(bdSailorWebView, title);
        mAdPresenter.onReceivedTitle(bdSailorWebView, title);
    }

    @Override
    public void extendSlog() {
        super.extendSlog();
    }

    @Override
    public String getHost() {
        return super.getHost();
    }

    @Override
    public void notifyPageStarted(BdSailorWebView bdSailorWebView, String url, Bitmap bitmap) {
        // The time is taken before super runs, so the presenter gets the moment the callback
        // arrived.
        long pageStartStamp = System.currentTimeMillis();
        super.notifyPageStarted(bdSailorWebView, url, bitmap);
        mAdPresenter.onPageStarted(bdSailorWebView, url, pageStartStamp);

    }

    @Override
    public void notifyReceivedError(BdSailorWebView bdSailorWebView, int errorCode, String error, String failurl) {
        // The numeric code is passed as text, for example -2 becomes "-2", before the base handles
        // the error.
        mAdPresenter.onReceivedError(bdSailorWebView, getSlog(), errorCode + "", failurl);
        super.notifyReceivedError(bdSailorWebView, errorCode, error, failurl);
    }

    @Override
    public void notifyPageFinished(BdSailorWebView bdSailorWebView, String url) {
        // The error code is read from a view tag; with no tag the code is 0, which is sent as "0".
        Object errorCode = bdSailorWebView.getTag(R.id.nad_webcontent_error_code);
        int code = 0;
        if (errorCode != null) {
            code = (Integer) errorCode;
        }
        mAdPresenter.onPageFinished(bdSailorWebView, url, code + "");
        super.notifyPageFinished(bdSailorWebView, url);
    }

    @Override
    public void webViewGoBack() {
        super.webViewGoBack();
        mAdPresenter.goBackEvent();
    }

    @Override
    public WebResourceResponse notifyInterceptRequest(BdSailorWebView bdSailorWebView, String url) {
        // A response from the presenter takes priority; otherwise the base decides.
        WebResourceResponse webResourceResponse = mAdPresenter.shouldInterceptRequest(bdSailorWebView, url);
        return webResourceResponse != null ? webResourceResponse : super.notifyInterceptRequest(bdSailorWebView, url);
    }

    @Override
    public boolean notifyOverrideUrlLoading(BdSailorWebView bdSailorWebView, String url) {
        // The presenter gets the current page URL and the target URL, and the base is asked only
        // if the presenter declines.
        return mAdPresenter.shouldOverrideUrlLoading(bdSailorWebView, getUrl(), url) || super.notifyOverrideUrlLoading(bdSailorWebView, url);
    }

    private String getPageSource() {
        // The page source is looked up by nid and slog.
        return IBrowserSuspensionBall.Impl.get().getPageSource(getNid(), getSlog());
    }

    public String getNid() {
        String nid = INVALID_CONTEXT_ID;
        // Uses the handler's nid when it is non-empty; otherwise "-1".
        if (mFrameExtHandler != null && !TextUtils.isEmpty(mFrameExtHandler.obtainNid())) {
            nid = mFrameExtHandler.obtainNid();
        }
        return nid;
    }

    @Override
    public void notifyWebViewInitFinished() {
        if (isValidWebView()) {
            // The presenter gets the underlying BdSailorWebView, or null when the WebView is not
            // valid.
            mAdPresenter.initialize(getActivity(), mRootView, mBrowserView.getLightBrowserWebView().getWebView());
        } else {
            mAdPresenter.initialize(getActivity(), mRootView, null);
        }
        super.notifyWebViewInitFinished();
    }

    @Override
    public void notifyProgressChanged(BdSailorWebView bdSailorWebView, int percent) {
        super.notifyProgressChanged(bdSailorWebView, percent);
        mAdPresenter.onProgressChanged(bdSailorWebView, percent);
    }

    @Override
    public void initJsAbility(@NonNull LightBrowserView lightBrowserView) {
        super.initJsAbility(lightBrowserView);
        // Registers this container for dynamic schemes before any script is injected.
        IBrowserSuspensionBall.Impl.get().addDynamicSchemeDispatcher(this);
        // The script copies the non-function fields of performance.timing into an object, encodes
        // it as JSON and hands it to NadJsControl.getPerformanceTiming. Errors are caught inside
        // the page.
        lightBrowserView.loadUrl("javascript:" + "(function(){try{if(performance&&performance.timing){var performanceResult={};for(var " +
                "key in performance.timing){if(typeof performance.timing[key]!==\"function\"){performanceResult[key]=performance.timing[key];}}var " +
                "strJson=JSON.stringify(performanceResult);NadJsControl.getPerformanceTiming(strJson);}}catch(e){}})();");
        // The presenter's own scripts are injected after the timing script.
        mAdPresenter.initInjectJs(mBrowserView);
    }

    @Override
    public void notifyFirstScreenPaintFinished(BdSailorWebView bdSailorWebView, String s) {
        super.notifyFirstScreenPaintFinished(bdSailorWebView, s);
        mAdPresenter.onFirstScreenPaintFinishedExt(bdSailorWebView, s);
    }

    public boolean needAddSpeedLogInBase() {
        // Without a handler, the base adds the speed log.
        return mFrameExtHandler != null ? mFrameExtHandler.needAddSpeedLogInBase() : true;
    }

    @Override
    public void updateTitle(String title) {
        // The handler can block title changes by returning false from enableUpdateTitle.
        if (mFrameExtHandler != null && !mFrameExtHandler.enableUpdateTitle()) {
            return;
        }
        super.updateTitle(title);
    }

    @Override
    public String getDesUrl() {
        // Unlike getUrl, this has no fallback to the base URL.
        return mAdPresenter.getUrl();
    }

    public AdLightPresenter getAdPresenter() {
        return mAdPresenter;
    }

    @Override
    public void notifyUpdateVisitedHistory(BdSailorWebView bdSailorWebView, String s, boolean b) {
        super.notifyUpdateVisitedHistory(bdSailorWebView, s, b);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // 在onPostCreate中初始化悬浮球
        if (getActivity() instanceof BaseActivity) {
            // The suspension ball is set up only when the activity is a BaseActivity.
            IBrowserSuspensionBall.Impl.get().initSuspensionBall(getActivity());
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (getActivity() instanceof BaseActivity) {
            IBrowserSuspensionBall.Impl.get().startEnterAnim(getActivity());
        }
    }


    /**
     * Sets the slide-in and slide-out transition animations on BaseActivity hosts.
     */
    private void resetClipAnimStatus() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setPendingTransition(R.anim.nad_slide_in_from_right
                    , R.anim.nad_slide_out_to_left, R.anim.nad_slide_in_from_left
                    , R.anim.nad_slide_out_to_right);
        }
    }


    /**
     * 根据WebView是否处于文本选择模式判断
     */
    public boolean isModalDialogShowing() {
        // This requires mBrowserView to be non-null.
        if (mBrowserView.getLightBrowserWebView() == null) {
            return false;
        }

        BdSailorWebView webView = mBrowserView.getLightBrowserWebView().getWebView();
        if (webView != null) {
            // Text selection mode in the WebView is what counts as a modal dialog.
            return webView.getWebViewExt().isTextSelectingModeExt();
        }

        return false;
    }

    @Override
    public void finish(final AbsContainer.ISuperFinish iSuperFinish) {
        if (getActivity() instanceof BaseActivity) {
            // The real finish runs only when the exit animation reports true; false leaves the
            // page open.
            IBrowserSuspensionBall.Impl.get().startExitAnim(getActivity(), new ICommonCallback<Boolean>() {
                @Override
                public void onResult(Boolean data) {
                    if (data) {
                        if (iSuperFinish != null) {
                            iSuperFinish.callSuperFinish();
                        }
                    }
                }
            });
        } else if (iSuperFinish != null) {
            // Hosts that are not a BaseActivity finish at once, without the animation.
            iSuperFinish.callSuperFinish();
        }
    }
}
