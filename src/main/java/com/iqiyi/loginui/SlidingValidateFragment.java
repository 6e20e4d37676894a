/*
 * Shows a web-page sliding verification inside a fragment and reports its outcome through a
 * listener. onCreateView inflates the layout, makes the root swallow touches and binds the title
 * bar and container. onViewCreated then sets the title and back button and, when a verification
 * type is set, loads the page into a PassVerifyWebView added to the container. The verification
 * type and the listener live in static fields shared by every instance, so setType and
 * setOnFragmentListener must run before the view is created to take effect for it. Page results,
 * title changes and back presses all flow back through those shared fields.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.passportsdk.config.PVerifyType;
import com.iqiyi.passportsdk.widgets.webverify.IPassVerify;
import com.iqiyi.passportsdk.widgets.webverify.PassVerifyWebView;

import org.json.JSONObject;

/**
 * 滑行认证的Fragment
 *
 */

public class SlidingValidateFragment extends Fragment implements View.OnTouchListener {

    @BindView(R2.id.p_titlebar)
    public PTitleBar pTitleBar;


    /**
     * Shared by all instances. initView builds the web view only when this is non-null, and the
     * type's name and parameters form the page address.
     */
    private static PVerifyType type;

    /**
     * Static, so the last setOnFragmentListener call on any instance decides which listener
     * receives results and back presses.
     */
    private static OnFragmentListener onFragmentListener;

    /**
     * The listener this instance set, so onDestroy only clears the shared field if it still holds
     * it.
     */
    private OnFragmentListener ownFragmentListener;

    /**
     * Format template whose %s is replaced with the type name in initSlidingValidate.
     */
    private String url = "https://security.passport.example/static/verifycenter/page/native-%s.html";

    @BindView(R2.id.p_container)
    public RelativeLayout containerLayout;

    private View rootView;

    private PassVerifyWebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p_fragment_webview, container, false);
        // onTouch always returns true, so touches that reach the root are consumed instead of
        // passing to views beneath the fragment.
        rootView.setOnTouchListener(this);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reference comparison: if another instance has since installed its own listener, that one
        // stays in place.
        if (onFragmentListener == ownFragmentListener) {
            onFragmentListener = null;
        }
        ownFragmentListener = null;
    }

    /**
     * 设置监听
     */
    public void setOnFragmentListener(OnFragmentListener fragmentListener) {
        onFragmentListener = fragmentListener;
        ownFragmentListener = fragmentListener;
    }


    /**
     * 设置认证项类型
     *
     * @param type type
     */
    public void setType(PVerifyType type) {
        SlidingValidateFragment.type = type;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;

    }

    public interface OnFragmentListener {
        /**
         * 滑行验证Fragment的回调事件
         *
         * @param response
         */
        void onJsCallbeck(String response);

        /**
         * 滑行验证Fragment返回的事件
         */
        void onBack();
    }

    /**
     * 初始化滑行验证界面
     */
    private void initSlidingValidate() {

        // For a type named A, the page path ends in native-A.html, followed by ? and the type's
        // URL parameters.
        String url = String.format(this.url, type.name()) + "?" + type.getParams().getUrlParams();
        webView = new PassVerifyWebView(getActivity());

        webView.loadUrl(url);
        webView.setIPassVerify(new IPassVerify() {
            @Override
            public void onClosePage(JSONObject obj) {
                // The page's JSON result reaches the listener as a string; with no listener set,
                // it is dropped.
                if (onFragmentListener != null) {
                    onFragmentListener.onJsCallbeck(obj.toString());
                }
            }

            @Override
            public void setTitle(String str) {
                pTitleBar.setTitle(str);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        containerLayout.addView(webView, lp);

    }


    /**
     * 初始化 view
     */
    private void initView() {
        pTitleBar.setTitle(getString(R.string.p_title_center));
        pTitleBar.showRightBtn(false);
        pTitleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFragmentListener != null) {
                    onFragmentListener.onBack();
                }
            }
        });

        // Without a type, only the title bar is set up and the container stays empty.
        if (type != null) {
            initSlidingValidate();
        }


    }

}
