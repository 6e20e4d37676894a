/*
 * Environment verification page that shows an EnvironmentVerifyLayout under a title bar, reusing
 * the forget-password fragment layout. The verify layout is created in onViewCreated, so
 * setEnvCallback and setVerifyState reach it only after the view exists. Calls made earlier are
 * dropped, not stored. Back on the title bar goes through the host activity's onBackPressed rather
 * than finishing the activity directly.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.customwidgets.forgetpwd.EnvironmentVerifyLayout;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

/**
 * 环境检验页面
 */
public class EnvironmentVerifyFragment extends BaseFragment {

    @BindView(R2.id.p_validate_titlebar)
    public PTitleBar titleBar;
    @BindView(R2.id.p_forget_container)
    public RelativeLayout relativeLayout;

    private View rootView;
    private EnvironmentVerifyLayout verifyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Uses the same layout file as ForgetPwdFragment, so both fragments bind the same two ids.
        rootView = inflater.inflate(R.layout.p_fragment_forgetpasswd, parent, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        titleBar.setTitle(getString(R.string.p_title_verify));
        titleBar.showRightBtn(false);
        titleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View v) {
                // Hands off to the activity's own back handling, so the host's back rules apply.
                // ForgetPwdFragment's title-bar back finishes the activity instead.
                getActivity().onBackPressed();
            }
        });
        goVerify();
    }

    private void goVerify() {
        // Clearing the container first means repeated calls still leave exactly one verify layout
        // in it.
        relativeLayout.removeAllViews();
        verifyLayout = new EnvironmentVerifyLayout(getActivity());
        verifyLayout.setState(EnvironmentVerifyLayout.VerifyState.verify);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(verifyLayout, layoutParams);
    }

    public void setEnvCallback(EnvironmentVerifyLayout.IEnvCallback envCallback) {
        if(verifyLayout!=null){
            verifyLayout.setEnvCallback(envCallback);
        }

    }

    public void setVerifyState(EnvironmentVerifyLayout.VerifyState state){
        if(verifyLayout!= null){
            verifyLayout.setState(state);
            // Requests a redraw so the new state gets drawn.
            verifyLayout.invalidate();
        }
    }
}
