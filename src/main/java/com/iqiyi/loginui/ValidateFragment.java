/*
 * Collects an SMS verification code and runs a 60-second countdown before a resend is allowed.
 * Once the view is bound, initView shows the masked phone number and wires the back button, code
 * input and resend view to an IValidateInput callback. It also optionally shows a help link that
 * moves above the soft keyboard, then starts the countdown. The phone number and area code are
 * static fields shared by all instances and must be set through setPhoneInfo before the view is
 * created. The countdown's Disposable is kept so that a running countdown is not duplicated, and
 * it is disposed in onDestroy.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.api.PassportModule;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.customwidgets.edittexts.PValidateInputView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.loginui.handler.SoftKeyBoardListener;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 短信认证的Fragment
 *
 */

public class ValidateFragment extends BaseFragment implements View.OnTouchListener {

    @BindView(R2.id.p_validate_titlebar)
    public PTitleBar titleBar;

    @BindView(R2.id.p_validate_input)
    public PValidateInputView validateInputView;

    @BindView(R2.id.p_send_validate_txt)
    public PFirstLevelTextView sendTxt;

    @BindView(R2.id.p_resend_txt)
    public PFirstLevelTextView resendTxt;

    @BindView(R2.id.p_problem_txt)
    public PSecondLevelTextView problemTxt;

    /**
     * Static, so the last setPhoneInfo call on any instance decides what every instance displays.
     */
    private static String phoneNumber;

    private static String areaCode;

    /**
     * Subscription of the running countdown; set in onSubscribe and checked by startTimer and
     * cancelTimer.
     */
    private Disposable disposable;

    private IValidateInput validateInput;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p_fragment_validate, container, false);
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
        cancelTimer();
    }

    @Override
    public void onPause() {
        // The typed code is cleared whenever the fragment is paused, so it is not shown again on
        // return.
        validateInputView.cleanInput();
        super.onPause();
    }

    /**
     * 设置短信认证的回调
     *
     * @param validateInput
     */
    public void setValidateInput(IValidateInput validateInput) {
        this.validateInput = validateInput;
    }


    /**
     * 短信管理类
     */
    public interface IValidateInput {

        /**
         * 短信验证完成
         *
         * @param code 输入的验证码
         */
        void finishInput(String code);

        /**
         * 点击返回事件
         */
        void onBack();

        /**
         * 重新发送验证码
         */
        void resend();
    }

    /**
     * 初始化 view
     */
    private void initView() {
        titleBar.setTitle(getString(R.string.p_input_validate));
        titleBar.showRightBtn(false);
        titleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInputView.cleanInput();
                if (validateInput != null) {
                    validateInput.onBack();
                }
            }
        });


        // Needs setPhoneInfo to have been called with a number of at least 11 characters; see
        // getSendTxt.
        sendTxt.setText(getSendTxt());

        validateInputView.setOnFocusListener(new PValidateInputView.OnFocusListener() {
            @Override
            public void onFinishInput(String validateStr) {
                // The keyboard is hidden before the callback receives the finished code.
                hideSoftInput();
                if (validateInput != null) {
                    validateInput.finishInput(validateStr);
                }
            }
        });

        resendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInputView.cleanInput();
                if (validateInput != null) {
                    validateInput.resend();
                }
                // Restarts the countdown. startTimer starts no new countdown while the previous one
                // is still running.
                startTimer();
            }
        });
        // The help link and its keyboard tracking exist only when the module config enables help.
        if (PassportModule.INSTANCE.getModuleConfig().getHelp().showHelp()) {
            problemTxt.setVisibility(View.VISIBLE);
            problemTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassportModule.INSTANCE.getModuleConfig().getHelp().goHelp();
                }
            });
            setSoftInputBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // softInputHeight is inherited, not declared here, and holds the current
                    // keyboard height.
                    softInputHeight = height;
                    if (getActivity() != null) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) problemTxt.getLayoutParams();
                        // Lifts the help link above the keyboard: with a 700-pixel keyboard, its
                        // bottom margin becomes 700 pixels plus 20 dp converted to pixels.
                        params.bottomMargin = softInputHeight + UIUtils.dp2px(getActivity(), 20);
                        problemTxt.setLayoutParams(params);
                    }
                }

                @Override
                public void keyBoardHide(int height) {
                    // With the keyboard hidden, the margin falls back to just the 20 dp.
                    softInputHeight = 0;
                    if (getActivity() != null) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) problemTxt.getLayoutParams();
                        params.bottomMargin = softInputHeight + UIUtils.dp2px(getActivity(), 20);
                        problemTxt.setLayoutParams(params);

                    }

                }
            });
        } else {
            problemTxt.setVisibility(View.GONE);
        }
        startTimer();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }


    /**
     * 设置手机号
     *
     * @param phoneNumber 手机号
     * @param areaCode    区号
     */
    public void setPhoneInfo(String phoneNumber, String areaCode) {
        ValidateFragment.phoneNumber = phoneNumber;
        ValidateFragment.areaCode = areaCode;
    }

    /**
     * 开启倒计时
     */
    private void startTimer() {
        // Allows only one countdown at a time. A running countdown keeps the current resend view
        // disabled.
        if (disposable != null && !disposable.isDisposed()) {
            resendTxt.setEnabled(false);
            resendTxt.setTextColor(PassportUI.INSTANCE.getThemeConfig().secondLevelTextColor());
            return;
        }

        // interval emits 0, 1, 2 and so on, once per second, starting immediately. take(61) stops
        // after 60, and map turns these into 60 down to 0, so the label counts from 60 to 0 over
        // 60 seconds before onComplete re-enables resending. observeOn delivers the ticks on the
        // Android main thread for the view updates.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return 60 - aLong;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The resend view is disabled and greyed out as soon as the countdown is
                // subscribed, before the first tick.
                resendTxt.setEnabled(false);
                resendTxt.setTextColor(PassportUI.INSTANCE.getThemeConfig().secondLevelTextColor());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that a later startTimer sees the countdown still running and cancelTimer
                // can stop it.
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                resendTxt.setText(String.format(getString(R.string.p_receive_need_time), aLong));
            }

            @Override
            public void onError(Throwable e) {
                // Only logs; the resend view is re-enabled only in onComplete.
                L.e(e.toString());
            }

            @Override
            public void onComplete() {
                // Restores the resend label and the primary colour once the 0 tick has been shown.
                resendTxt.setText(R.string.p_resend_txt);
                resendTxt.setEnabled(true);
                resendTxt.setTextColor(PassportUI.INSTANCE.getThemeConfig().primaryColor());
            }
        });
    }

    /**
     * 初始化发送验证码的文案
     *
     * @return 文案
     */
    private String getSendTxt() {
        // Masks the middle digits. With area code +86 and number 12345678901, the send text is
        // followed by +86 123 **** 8901. Characters 3 to 6 are dropped, and a number shorter than
        // 11 characters makes substring throw StringIndexOutOfBoundsException.
        return new StringBuilder(getString(R.string.p_send_validate_txt))
                .append(areaCode)
                .append(" ")
                .append(phoneNumber.substring(0, 3))
                .append(" **** ")
                .append(phoneNumber.substring(7, 11))
                .toString();
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Does nothing when no countdown was ever started; disposing stops any further ticks.
        if (disposable != null) {
            disposable.dispose();
        }
    }


}
