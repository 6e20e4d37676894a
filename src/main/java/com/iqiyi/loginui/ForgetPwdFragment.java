/*
 * Forget-password page that puts a ForgetPwdInputLayout under a title bar. Callers configure it
 * through setRequestType and setPwdInputCallback. Both values are read only in initView, when the
 * view is created, so they must be set before that. Later calls do not reach an input layout that
 * already exists. Back on the title bar finishes the host activity.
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

import com.iqiyi.loginui.customwidgets.forgetpwd.ForgetPwdInputLayout;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.passportsdk.config.PParamRequestType;

/**
 * 忘记密码页面
 */
public class ForgetPwdFragment extends BaseFragment {
    @BindView(R2.id.p_validate_titlebar)
    public PTitleBar titleBar;
    @BindView(R2.id.p_forget_container)
    public RelativeLayout relativeLayout;

    private View rootView;
    private ForgetPwdInputLayout inputLayout;
    private ForgetPwdInputLayout.IForgetPwdInputCallback forgetPwdInputCallback;
    /**
     * Starts at 0. It is compared with the value of PParamRequestType.REQUEST_TYPE_PWD to choose
     * the title.
     */
    private int requestType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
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
        // For example, setRequestType(PParamRequestType.REQUEST_TYPE_PWD.getValue()) gives the
        // forget-password title, and any other value gives the verification title.
        if(requestType == PParamRequestType.REQUEST_TYPE_PWD.getValue()){
            titleBar.setTitle(getString(R.string.p_login_forget_password));
        }else{
            titleBar.setTitle(getString(R.string.p_title_verify));
        }

        titleBar.showRightBtn(false);
        titleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        goInput();
    }

    private void goInput() {
        // Emptying the container first keeps a single input layout even if goInput runs again.
        relativeLayout.removeAllViews();
        inputLayout = new ForgetPwdInputLayout(getActivity());
        // Passes the stored callback, which is still null if setPwdInputCallback was never called.
        inputLayout.setPwdInputCallback(forgetPwdInputCallback);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(inputLayout, layoutParams);
    }

    public void setPwdInputCallback(ForgetPwdInputLayout.IForgetPwdInputCallback forgetPwdInputCallback) {
        this.forgetPwdInputCallback = forgetPwdInputCallback;
    }

    public void setRequestType(int requestType){
        this.requestType=requestType;
    }
}
