/*
 * Hosts the passport screens. The int extra "page" chooses the mode: Unsubscribe runs an
 * UnSubscribeCommand directly, and anything else shows LoginFragment. Results for request codes
 * 100 and 101 are routed to the WeChat and QQ commands through PCommand, which relies on
 * LoginFragment having registered them. The unsubscribe command is created and executed in
 * onCreate and destroyed in onDestroy.
 */
package com.iqiyi.loginui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.iqiyi.loginui.commands.Cmd;
import com.iqiyi.loginui.commands.LoginQQCommand;
import com.iqiyi.loginui.commands.LoginWechatCommand;
import com.iqiyi.loginui.commands.PCommand;
import com.iqiyi.loginui.commands.UnSubscribeCommand;

public class PassportActivity extends BasePassportActivity {

    public LoginFragment loginFragment;

    public QRCodeFragment qrCodeFragment;

    /**
     * The page value read from the intent: 0 for Login (the default) or 1 for Unsubscribe.
     */
    private int page;

    private UnSubscribeCommand unSubscribeCommand;

    @Override
    public int getLayoutResId() {
        return R.layout.p_activity_passport;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 100 resumes real-name verification in the WeChat command and 101 in the QQ command.
        // Any other code only reaches the superclass.
        if (100 == requestCode) {
            ((LoginWechatCommand) PCommand
                    .INSTANCE.getCommand(Cmd.Wechat))
                    .goRealVerify();
        } else if (101 == requestCode) {
            ((LoginQQCommand) PCommand
                    .INSTANCE.getCommand(Cmd.QQ))
                    .goRealVerify();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // A missing extra falls back to Login, so a plain launch shows the login fragment.
        page = getIntent().getIntExtra("page", Page.Login.getValue());

        if (page == Page.Unsubscribe.getValue()) {
            initUnsubscribe();
        } else if (savedInstanceState == null) {
            loadLoginFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unSubscribeCommand) {
            unSubscribeCommand.destroy();
        }
    }

    private void initUnsubscribe() {
        // No container layout is passed for unsubscribe, since no fragment view hosts it.
        unSubscribeCommand = new UnSubscribeCommand(this, null);
        unSubscribeCommand.create();
        unSubscribeCommand.execute();
    }

    private void loadLoginFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        loginFragment = new LoginFragment();
        transaction.add(R.id.frame_layout_container, loginFragment);
        // Back-stack entries are keyed by the fragment's class name.
        transaction.addToBackStack(LoginFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Maps each mode to the int carried in the intent's "page" extra.
     */
    public enum Page {
        Login(0),
        Unsubscribe(1),
        ;

        public int value;

        Page(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private void loadQRCodeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        qrCodeFragment = new QRCodeFragment();
        // Back on the QR code page finishes the whole activity instead of popping the back stack.
        qrCodeFragment.setOnFragmentListener(new OnFragmentListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        transaction.add(R.id.frame_layout_container, qrCodeFragment);
        transaction.addToBackStack(QRCodeFragment.class.getSimpleName());
        transaction.commit();
    }
}
