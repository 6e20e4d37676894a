/*
 * Wraps a browser-engine web view and adds hooks that the hosting screen can plug in. An optional
 * OnCommonEventHandler can consume touch, key and scroll events, and an OnWebViewHookHandler can
 * override back and forward navigation. A three-state pause field pairs each pause call with the
 * matching resume path. JavaScript interface names are tracked so that recycleWebView can strip a
 * view before handing it to NgWebViewCacheManager, and destroy asks that manager to prepare a
 * replacement. Text selections show a lazily inflated BdExplorePopView placed over the selection,
 * and its button actions are forwarded to a listener.
 */
package com.baidu.nadcore.webview.ng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.nadcore.cmd.runtime.CallbackHandler;
import com.baidu.nadcore.safe.CollectionUtils;
import com.baidu.nadcore.utils.ActivityUtils;
import com.baidu.nadcore.utils.DeviceUtils;
import com.baidu.nadcore.webview.R;
import com.baidu.nadcore.webview.R.ViewIds;
import com.baidu.nadcore.widget.SlideInterceptor;
import com.baidu.webkit.sdk.WebView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NgWebView extends BdSailorWebView implements BdExplorePopView.BdExplorePopViewListener, CallbackHandler, SlideInterceptor {
    private static final boolean DEBUG = false;
    /**
     * Background colour of the full-size overlay that updateWebViewNightMode adds, which happens
     * only when the engine is unavailable.
     */
    private static final int DEFAULT_MASK_COLOR = -1728053248;
    public static final String KEY_WEBVIEW_SLIDE_ANIMATION = "key_webview_slide_animation";
    /**
     * Fraction of the display width, computed in init only when the engine is unavailable, that
     * forms the edge zone checked by isSlidable.
     */
    public static final double SLIDE_WIDTH_EDGE = 0.15d;
    /**
     * Extra pixels added to mWidthEdge in isSlidable. For example, a 1080 px display gives
     * mWidthEdge 162, so touches with x below 187 count as an edge slide.
     */
    public static final int SLIDE_WIDTH_PX = 25;
    /**
     * Values held by mPauseStatus: onPause sets 0, onPauseAll sets 1, and every resume path and
     * both destroy paths reset it to -1.
     */
    private static final int STATUS_PAUSE = 0;
    private static final int STATUS_PAUSEALL = 1;
    private static final int STATUS_UNKNOW = -1;
    private static final String TAG = "NgWebView";
    public static final String WORD_REPORT = "word_report";
    /**
     * Stored only through its setter and never refreshed from page loads, unlike
     * getCurrentPageUrl, which reads the live URL on the main thread.
     */
    private String anyThreadUrl;
    /**
     * Always the client registered with the engine; setWebViewClient only installs a caller's
     * client as this client's proxy.
     */
    private NgwebviewClient defaultClient;
    /**
     * Names recorded by addJavascriptInterface so removeAllJavascriptInterface can unregister them
     * before the view is recycled.
     */
    private ArrayList<String> jsInterfaceNameList;
    /**
     * Compared with WORD_REPORT in updateAndShowPopupWindow to pick which popup buttons appear;
     * set through setWebviewClickSource.
     */
    private String mClickSource;
    private OnCommonEventHandler mCommonEventHandler;
    /**
     * Click source of the most recent popup request, rewritten on every initPopupWindowIfNeeded
     * call.
     */
    private String mLastSource;
    private View mMaskView;
    /**
     * Inflated once, on the first selection, and added to the engine view; later selections reuse
     * it and only reposition it.
     */
    private BdExplorePopView mPopupWindow;
    private BdExplorePopView.BdExplorePopViewListener mPopupWindowListener;
    private NgWebViewHolder mWebViewHolder;
    private OnWebViewHookHandler mWebViewHookHandler;
    private WebNgClient mWebNgClient = createDefaultWebNgClient();
    public final NgFeatureHolder mFeatureHolder = new NgFeatureHolder(this);
    /**
     * Stays 0 when the engine is available, because init computes it only in the other case.
     */
    private int mWidthEdge = 0;
    private int mPauseStatus = -1;
    private boolean isSearchUsed = false;

    /**
     * For every method except onKeyDown, a true return consumes the event and the superclass never
     * sees it. onKeyDown is asked only after the superclass declines.
     */
    public interface OnCommonEventHandler {
        boolean dispatchTouchEvent(MotionEvent motionEvent);

        boolean onInterceptTouchEvent(MotionEvent motionEvent);

        boolean onKeyDown(int i, KeyEvent keyEvent);

        void onScrollChanged(int i, int i2, int i3, int i4);

        boolean onTouchEvent(MotionEvent motionEvent);
    }

    /**
     * The can-go hooks receive the engine's own answer and return the final one. hookGoBack is a
     * notification that runs before the real navigation and cannot cancel it.
     */
    public interface OnWebViewHookHandler {
        boolean hookCanGoBack(boolean z);

        boolean hookCanGoForward(boolean z);

        void hookGoBack();
    }

    /**
     * Called from each constructor right after super, so the cookie, scroll bar, zoom and title
     * bar settings apply before any page loads.
     */
    private void init(Context context) {
        this.jsInterfaceNameList = new ArrayList<>(16);
        WebView currentWebView = getCurrentWebView();
        NgWebViewUtils.setAcceptThirdPartyCookies(currentWebView, true);
        NgWebViewUtils.setCustomScrollBar(this);
        // Keeps pinch zoom through the built-in controls while hiding the on-screen zoom buttons.
        disableControls();
        setAutoShowTitlebar(false);
        if (!NgWebViewUtils.isEngineAvailable()) {
            this.mWidthEdge = (int) (DeviceUtils.ScreenInfo.getDisplayWidth(context) * SLIDE_WIDTH_EDGE);
        }
        NgwebviewClient ngwebviewClient = new NgwebviewClient(this);
        this.defaultClient = ngwebviewClient;
        // Calls the superclass directly because this class's override would set defaultClient as
        // its own proxy.
        super.setWebViewClient(ngwebviewClient);
    }

    public void setWebviewClickSource(String str) {
        this.mClickSource = str;
    }

    private void disableControls() {
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    public WebNgClient createDefaultWebNgClient() {
        return new WebNgClient();
    }

    public NgWebViewHolder getNgWebViewHolder() {
        return this.mWebViewHolder;
    }

    public void setNgWebViewHolder(NgWebViewHolder holder) {
        this.mWebViewHolder = holder;
    }

    /**
     * A null argument installs a fresh default client, so clearing the client never leaves the
     * field empty.
     */
    public void setWebNgClient(@Nullable WebNgClient client) {
        if (client == null) {
            client = createDefaultWebNgClient();
        }
        this.mWebNgClient = client;
    }

    @Nullable
    public WebNgClient getWebNgClient() {
        return this.mWebNgClient;
    }

    public String getAnyThreadUrl() {
        return this.anyThreadUrl;
    }

    public void setAnyThreadUrl(String anyThreadUrl) {
        this.anyThreadUrl = anyThreadUrl;
    }

    @Override
    @MainThread
    public String getCurrentPageUrl() {
        return getUrl();
    }

    public NgWebView(Context context) {
        super(context);
        init(context);
    }

    public NgWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NgWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With the engine unavailable, a full-size mask view is added once and then shown or hidden
     * (VISIBLE or GONE) by mode. With the engine available, only an existing mask is hidden.
     */
    public void updateWebViewNightMode(boolean mode) {
        if (!NgWebViewUtils.isEngineAvailable()) {
            if (this.mMaskView == null) {
                this.mMaskView = new View(getContext());
                this.mMaskView.setBackgroundColor(DEFAULT_MASK_COLOR);
                this.mMaskView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                addView(this.mMaskView);
            }
            if (mode) {
                this.mMaskView.setVisibility(0);
            } else {
                this.mMaskView.setVisibility(8);
            }
        } else {
            View maskView = this.mMaskView;
            if (maskView != null) {
                maskView.setVisibility(8);
            }
        }
    }

    /**
     * Only reapplies the custom scroll bar; the mode flag itself is not used.
     */
    public void onNightModeChanged(boolean mode) {
        NgWebViewUtils.setCustomScrollBar(this);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the handler sees the scroll after the view has recorded
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        OnCommonEventHandler onCommonEventHandler = this.mCommonEventHandler;
        if (onCommonEventHandler != null) {
            onCommonEventHandler.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Gives the inner engine view focus on every touch so that later key input reaches it.
        if (!getCurrentWebView().isFocused()) {
            getCurrentWebView().requestFocus();
        }
        OnCommonEventHandler onCommonEventHandler = this.mCommonEventHandler;
        if (onCommonEventHandler == null || !onCommonEventHandler.onTouchEvent(event)) {
            try {
                // Any exception from the superclass is swallowed and reported as unhandled
                // (false).
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public void setOnCommonEventHandler(OnCommonEventHandler handler) {
        this.mCommonEventHandler = handler;
    }

    public void setOnWebViewHookHandler(OnWebViewHookHandler handler) {
        this.mWebViewHookHandler = handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the touch methods, the superclass gets the key first; the handler is consulted
        // only when the superclass returns false.
        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        OnCommonEventHandler onCommonEventHandler = this.mCommonEventHandler;
        if (onCommonEventHandler == null || !onCommonEventHandler.onKeyDown(keyCode, event)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        OnCommonEventHandler onCommonEventHandler = this.mCommonEventHandler;
        if (onCommonEventHandler == null || !onCommonEventHandler.dispatchTouchEvent(event)) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        OnCommonEventHandler onCommonEventHandler = this.mCommonEventHandler;
        if (onCommonEventHandler == null || !onCommonEventHandler.onInterceptTouchEvent(event)) {
            return super.onInterceptTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With the engine available the engine WebView answers; otherwise the underlying
        // AbsoluteLayout does. A missing view answers false.
        if (NgWebViewUtils.isEngineAvailable()) {
            WebView currentWebView = getCurrentWebView();
            if (currentWebView != null) {
                return currentWebView.canScrollVertically(direction);
            }
            return false;
        }
        AbsoluteLayout webViewImpl = getWebViewImpl();
        if (webViewImpl != null) {
            return webViewImpl.canScrollVertically(direction);
        }
        return false;
    }

    @Nullable
    public AbsoluteLayout getWebViewImpl() {
        WebView currentWebView = getCurrentWebView();
        if (currentWebView != null) {
            return currentWebView.getWebView();
        }
        return null;
    }

    @Override
    public boolean canGoForward() {
        boolean canGoForward = super.canGoForward();
        OnWebViewHookHandler onWebViewHookHandler = this.mWebViewHookHandler;
        if (onWebViewHookHandler != null) {
            return onWebViewHookHandler.hookCanGoForward(canGoForward);
        }
        return canGoForward;
    }

    /**
     * The name is recorded after registration so that removeAllJavascriptInterface can undo it
     * later.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        CollectionUtils.add(this.jsInterfaceNameList, name);
    }

    /**
     * Does not drop the name from jsInterfaceNameList. The list is emptied only by
     * removeAllJavascriptInterface and destroy.
     */
    @Override
    public void removeJavascriptInterface(String interfaceName) {
        super.removeJavascriptInterface(interfaceName);
    }

    public void removeAllJavascriptInterface() {
        Iterator<String> it = this.jsInterfaceNameList.iterator();
        while (it.hasNext()) {
            removeJavascriptInterface(it.next());
        }
        // Cleared after the loop, because removing entries while the iterator runs would disturb
        // it.
        this.jsInterfaceNameList.clear();
    }

    @Override
    public boolean canGoBack() {
        boolean canGoBack = super.canGoBack();
        OnWebViewHookHandler onWebViewHookHandler = this.mWebViewHookHandler;
        if (onWebViewHookHandler != null) {
            return onWebViewHookHandler.hookCanGoBack(canGoBack);
        }
        return canGoBack;
    }

    /**
     * The hook is notified first, and super.goBack always runs afterwards, even when a hook is
     * set.
     */
    @Override
    public void goBack() {
        OnWebViewHookHandler onWebViewHookHandler = this.mWebViewHookHandler;
        if (onWebViewHookHandler != null) {
            onWebViewHookHandler.hookGoBack();
        }
        super.goBack();
    }

    public void goBackWithoutAnimation() {
        OnWebViewHookHandler onWebViewHookHandler = this.mWebViewHookHandler;
        if (onWebViewHookHandler != null) {
            onWebViewHookHandler.hookGoBack();
        }
        // Moves one history entry back through goBackOrForward(-1) instead of goBack. The hook is
        // still notified first.
        super.goBackOrForward(-1);
    }

    /**
     * Resumes in the way that matches the last pause. After onPause (0) or no pause (-1) it uses
     * the normal resume. After onPauseAll (1) it calls the engine's onResumeAll. For example,
     * onPauseAll followed by onResume still resumes everything.
     */
    @Override
    public void onResume() {
        int status = this.mPauseStatus;
        if (status == 0 || status == -1) {
            super.onResume();
        } else if (getCurrentWebView() != null) {
            getCurrentWebView().onResumeAll();
        }
        this.mPauseStatus = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mPauseStatus = 0;
    }

    /**
     * Mirror of onResume. After onPauseAll or no pause it resumes everything, and after a plain
     * onPause it uses the normal resume.
     */
    public void onResumeAll() {
        int status = this.mPauseStatus;
        if (status == 1 || status == -1) {
            if (getCurrentWebView() != null) {
                getCurrentWebView().onResumeAll();
            }
        } else {
            super.onResume();
        }
        this.mPauseStatus = -1;
    }

    public void onPauseAll() {
        if (getCurrentWebView() != null) {
            getCurrentWebView().onPauseAll();
        }
        this.mPauseStatus = 1;
    }

    /**
     * True only while a pause (0) or pause-all (1) has not yet been followed by a resume or
     * destroy.
     */
    public boolean isPaused() {
        int status = this.mPauseStatus;
        return status == 0 || status == 1;
    }

    @Override
    public boolean isSlidable(MotionEvent event) {
        // Assumes getCurrentWebView is non-null, unlike the pause and resume methods, which check
        // it.
        int touchMode = getCurrentWebView().getTouchMode();
        boolean checkPopMenuStatus = checkPopMenuStatus();
        if (checkPopMenuStatus) {
            return false;
        }
        // A visible popup or text selection vetoes a slide first. Touch mode 6 then allows it.
        // Failing both, an edge touch counts only when the engine is unavailable.
        if (touchMode == 6) {
            return true;
        }
        return !NgWebViewUtils.isEngineAvailable() && event.getX() < ((float) (this.mWidthEdge + 25));
    }

    public boolean checkPopMenuStatus() {
        BdExplorePopView popupView = this.mPopupWindow;
        boolean textSelecting = false;
        // The popup counts only when it is VISIBLE. The INVISIBLE state it is created in does not
        // block slides.
        boolean popupVisible = popupView != null && popupView.getVisibility() == 0;
        if (getWebViewExt().isTextSelectingModeExt()) {
            textSelecting = true;
        }
        return popupVisible || textSelecting;
    }

    @Override
    public void destroy() {
        // After destroying itself, the view asks the cache manager to prepare a replacement unless
        // the hosting Activity is already destroyed. The Activity is checked directly or as the
        // base of a MutableContextWrapper. Any other context always triggers preparation.
        super.destroy();
        if (getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) getContext();
            if (mutableContextWrapper.getBaseContext() != null && (mutableContextWrapper.getBaseContext() instanceof Activity)) {
                if (!ActivityUtils.isDestroyed((Activity) mutableContextWrapper.getBaseContext())) {
                    NgWebViewCacheManager.getInstance().prepareNewNgWebView();
                }
            } else {
                NgWebViewCacheManager.getInstance().prepareNewNgWebView();
            }
        } else if (getContext() instanceof Activity) {
            if (!ActivityUtils.isDestroyed((Activity) getContext())) {
                NgWebViewCacheManager.getInstance().prepareNewNgWebView();
            }
        } else {
            NgWebViewCacheManager.getInstance().prepareNewNgWebView();
        }
        // Resets the pause state and the name list so a later recycle or lookup does not see stale
        // values.
        this.mPauseStatus = -1;
        if (!this.jsInterfaceNameList.isEmpty()) {
            this.jsInterfaceNameList.clear();
        }
    }

    /**
     * Destroys the view without asking the cache manager for a replacement. Used when recycling is
     * refused.
     */
    public void destroyWithoutCreate() {
        super.destroy();
        this.mPauseStatus = -1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false for the back key (keycode 4) without dispatching it, so onKeyDown never
        // receives back and the host handles it.
        if (event.getKeyCode() == 4) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public void recycleWebView() {
        // Recycles only when the cache stack has room and the context can be swapped. Otherwise
        // the view is destroyed without a replacement.
        if (!NgWebViewCacheManager.getInstance().isRecycledNgWebViewStackFull() && (getContext() instanceof MutableContextWrapper)) {
            // Strips per-page state: JS interfaces, the download listener, title bars and the
            // image-block setting, so the next user starts with defaults.
            removeAllJavascriptInterface();
            setDownloadListener(null);
            setEmbeddedTitleBar(null);
            setDualTitleBars(null, null, 0, 0);
            getSettings().setBlockNetworkImage(false);
            ((MutableContextWrapper) getContext()).setBaseContext(getContext().getApplicationContext());
            NgWebViewCacheManager.getInstance().pushRecycleNgWebView(this);
            return;
        }
        destroyWithoutCreate();
    }

    @Override
    public void setWebViewClient(BdSailorWebViewClient client) {
        // The caller's client becomes the proxy of defaultClient, and defaultClient is
        // re-registered.
        this.defaultClient.setProxyWebViewClient(client);
        super.setWebViewClient(this.defaultClient);
    }

    @Override
    public void handleSchemeDispatchCallback(final String callbackId, final String params) {
        // Posted so the script runs on the view's thread, and skipped if the view was destroyed in
        // the meantime. Non-empty params are passed as one quoted JS string literal, and empty
        // params call the callback with no argument. For example, id cb1 with params {"a":1} runs
        // javascript:cb1("{\"a\":1}").
        post(new Runnable() {
            @Override
            public void run() {
                if (NgWebView.this.isDestroyed()) {
                    return;
                }
                String quote = TextUtils.isEmpty(params) ? "" : JSONObject.quote(params);
                NgWebView.this.evaluateJavascript("javascript:" + callbackId + "(" + quote + ")", null);
            }
        });
    }

    public void setSearchUsed(boolean isSearchUsed) {
        this.isSearchUsed = isSearchUsed;
    }

    public boolean isSearchUsed() {
        return this.isSearchUsed;
    }

    public void hidePopWindow() {
        BdExplorePopView popupView = this.mPopupWindow;
        if (popupView != null) {
            popupView.setVisibility(8);
        }
    }

    public void setPopupWindowListener(BdExplorePopView.BdExplorePopViewListener listener) {
        this.mPopupWindowListener = listener;
    }

    /**
     * Creates the popup only once and adds it INVISIBLE to the engine view, so it can be measured
     * without showing. The isZhidaCardEnable flag applies here only at creation, but
     * updateAndShowPopupWindow reapplies it every time.
     */
    @SuppressLint({"InflateParams"})
    private void initPopupWindowIfNeeded(boolean isZhidaCardEnable, String clickSource) {
        if (this.mPopupWindow == null) {
            this.mPopupWindow = (BdExplorePopView) LayoutInflater.from(getContext()).inflate(R.layout.nad_ngwebview_copy_search_view, (ViewGroup) null);
            if (isZhidaCardEnable) {
                this.mPopupWindow.findViewById(ViewIds.select_separator_one).setVisibility(8);
                this.mPopupWindow.findViewById(ViewIds.btn_wv_search).setVisibility(8);
            }
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2));
            getCurrentWebView().addView(this.mPopupWindow, layoutParams);
            this.mPopupWindow.setEventListener(this);
            this.mPopupWindow.setBackgroundResource(R.drawable.nad_browser_select_menu_down_bg);
            this.mPopupWindow.setVisibility(4);
        }
        this.mLastSource = clickSource;
    }

    public void updateAndShowPopupWindow(int popLeftX, int popRightX, int popTopY, int popBottomY, String selection, String clickSource, boolean isZhidaCardEnable) {
        initPopupWindowIfNeeded(isZhidaCardEnable, clickSource);
        // Picks the buttons from mClickSource, not from the clickSource argument. Word-report mode
        // shows only the report button; otherwise copy is shown, plus search unless the zhida card
        // is enabled.
        if (TextUtils.equals(this.mClickSource, WORD_REPORT)) {
            this.mPopupWindow.findViewById(ViewIds.select_separator_one).setVisibility(8);
            this.mPopupWindow.findViewById(ViewIds.btn_wv_search).setVisibility(8);
            this.mPopupWindow.findViewById(ViewIds.btn_wv_copy).setVisibility(8);
            this.mPopupWindow.findViewById(ViewIds.btn_wv_wrong_word_report).setVisibility(0);
        } else {
            this.mPopupWindow.findViewById(ViewIds.btn_wv_wrong_word_report).setVisibility(8);
            this.mPopupWindow.findViewById(ViewIds.btn_wv_copy).setVisibility(0);
            if (!isZhidaCardEnable) {
                this.mPopupWindow.findViewById(ViewIds.select_separator_one).setVisibility(0);
                this.mPopupWindow.findViewById(ViewIds.btn_wv_search).setVisibility(0);
            } else {
                this.mPopupWindow.findViewById(ViewIds.select_separator_one).setVisibility(8);
                this.mPopupWindow.findViewById(ViewIds.btn_wv_search).setVisibility(8);
            }
        }
        this.mPopupWindow.setPopLeftX(popLeftX);
        this.mPopupWindow.setPopRightX(popRightX);
        this.mPopupWindow.setPopTopY(popTopY);
        this.mPopupWindow.setPopBottomY(popBottomY);
        this.mPopupWindow.setSelection(selection);
        // A zero size means the popup has not been laid out yet, so its measured size is not
        // ready. Positioning is then posted to run after the layout pass, and it is skipped if the
        // view is destroyed by then.
        if (this.mPopupWindow.getWidth() == 0 || this.mPopupWindow.getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (NgWebView.this.isDestroyed()) {
                        return;
                    }
                    NgWebView ngWebView = NgWebView.this;
                    ngWebView.calcPopWindowPos(ngWebView.mPopupWindow);
                    NgWebView.this.showPopWindow();
                }
            });
            return;
        }
        calcPopWindowPos(this.mPopupWindow);
        showPopWindow();
    }

    /**
     * Works in view coordinates. The selection corners may come in either order and are swapped so
     * that left ≤ right and top ≤ bottom. The scroll offset is added at the end because the popup
     * lives in the scrolled content.
     */
    private void calcPopWindowPos(BdExplorePopView popupView) {
        int popLeftX = popupView.getPopLeftX();
        int popRightX = popupView.getPopRightX();
        int popTopY = popupView.getPopTopY();
        int popBottomY = popupView.getPopBottomY();
        int scrollX = getCurrentWebView().getScrollX();
        int scrollY = getCurrentWebView().getScrollY();
        if (popLeftX > popRightX) {
            int tmp = popRightX;
            popRightX = popLeftX;
            popLeftX = tmp;
        }
        if (popTopY > popBottomY) {
            int tmp = popBottomY;
            popBottomY = popTopY;
            popTopY = tmp;
        }
        int measuredWidth = popupView.getMeasuredWidth();
        int width = getCurrentWebView().getWidth();
        // Center horizontally over the selection, clamped to the web view bounds
        int popX = (popLeftX + popRightX - measuredWidth) / 2;
        // Example: left 100, right 500 and width 200 give popX 200. If the view were 350 wide,
        // popX would be clamped to 150, and any negative result is clamped to 0.
        if (popX + measuredWidth > width) {
            popX = width - measuredWidth;
        }
        if (popX < 0) {
            popX = 0;
        }
        int measuredHeight = popupView.getMeasuredHeight();
        int height = getCurrentWebView().getHeight();
        // Room needed above the selection: the popup height plus 22 dp. For example, height 120 at
        // density 3 needs 186 px, so a selection top of 150 gives aboveY -36, and the popup goes
        // below.
        int popupSpace = measuredHeight + DeviceUtils.ScreenInfo.dp2px(getContext(), 22.0f);
        int aboveY = popTopY - popupSpace;
        int popY;
        // Show above the selection if there is room, otherwise below it
        if (aboveY < 0) {
            // Placed 17 dp under the selection bottom, with the upward background variant chosen
            // to match.
            popY = DeviceUtils.ScreenInfo.dp2px(getContext(), 17.0f) + popBottomY;
            popupView.setBackgroundResource(R.drawable.nad_browser_select_menu_up_bg);
        } else {
            // Above the selection the gap to the selection top is 22 dp minus 17 dp, that is 5 dp,
            // with the downward background variant.
            popY = aboveY + DeviceUtils.ScreenInfo.dp2px(getContext(), 17.0f);
            popupView.setBackgroundResource(R.drawable.nad_browser_select_menu_down_bg);
        }
        // Keeps popY plus the reserved space within the view height, which can push a below-placed
        // popup back up over the selection.
        if (popY + popupSpace > height) {
            popY = height - popupSpace;
        }
        popupView.setPopX(popX + scrollX);
        popupView.setPopY(popY + scrollY);
    }

    /**
     * Requires the popup to exist. It sets VISIBLE, stores the position in the absolute layout
     * params and lays the popup out at once, so it moves without waiting for a layout pass.
     */
    public void showPopWindow() {
        this.mPopupWindow.setVisibility(0);
        int popX = this.mPopupWindow.getPopX();
        int popY = this.mPopupWindow.getPopY();
        ViewGroup.LayoutParams layoutParams = this.mPopupWindow.getLayoutParams();
        if (layoutParams instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams absoluteParams = (AbsoluteLayout.LayoutParams) layoutParams;
            absoluteParams.x = popX;
            absoluteParams.y = popY;
        }
        BdExplorePopView popupView = this.mPopupWindow;
        popupView.layout(popX, popY, popupView.getMeasuredWidth() + popX, this.mPopupWindow.getMeasuredHeight() + popY);
    }

    @Override
    public void doSelectionCopy(String selectStr) {
        // Only forwarded; the popup is not hidden here.
        BdExplorePopView.BdExplorePopViewListener bdExplorePopViewListener = this.mPopupWindowListener;
        if (bdExplorePopViewListener != null) {
            bdExplorePopViewListener.doSelectionCopy(selectStr);
        }
    }

    @Override
    public void doSelectionSearch(String selectStr) {
        // An empty or whitespace-only selection just makes the popup INVISIBLE instead of starting
        // a search.
        if (TextUtils.isEmpty(selectStr) || selectStr.matches("^\\s*$")) {
            this.mPopupWindow.setVisibility(4);
            return;
        }
        BdExplorePopView.BdExplorePopViewListener bdExplorePopViewListener = this.mPopupWindowListener;
        if (bdExplorePopViewListener != null) {
            bdExplorePopViewListener.doSelectionSearch(selectStr);
        }
    }

    @Override
    public void doSelectionCancel() {
        // Hides the popup and also ends the engine's text selection, which clears the selecting
        // state that checkPopMenuStatus reads.
        hidePopWindow();
        getWebViewExt().completeSelectionExt();
    }

    @Override
    public void doSelectionWrongWordReport(String selectStr) {
        BdExplorePopView.BdExplorePopViewListener bdExplorePopViewListener = this.mPopupWindowListener;
        if (bdExplorePopViewListener != null) {
            bdExplorePopViewListener.doSelectionWrongWordReport(selectStr);
        }
    }
}
