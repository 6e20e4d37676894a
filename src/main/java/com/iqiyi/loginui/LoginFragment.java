/*
 * Builds the login screen. It binds the title bar, profile photo, agreement text, login-method
 * grid and a content container. It then creates one command for each login mode, each drawing into
 * the container, and hands the map to the PCommand singleton. Switching modes, whether from the
 * grid, the title bar's right button or the first-page choice, goes through
 * PCommand.executeCommand with a Cmd key. onViewCreated must run initList before initView, because
 * the grid is filled from allWays, and initCommand before initPage, because the first page is
 * shown by executing a registered command. A register flag switches the SMS command into register
 * mode and cuts the grid down to the third-party entries.
 */
package com.iqiyi.loginui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.api.PassportModule;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.commands.BaseCommand;
import com.iqiyi.loginui.commands.Cmd;
import com.iqiyi.loginui.commands.EmailCommand;
import com.iqiyi.loginui.commands.LoginPhoneCommand;
import com.iqiyi.loginui.commands.LoginQQCommand;
import com.iqiyi.loginui.commands.LoginQRCodeCommand;
import com.iqiyi.loginui.commands.LoginSmsCommand;
import com.iqiyi.loginui.commands.LoginWechatCommand;
import com.iqiyi.loginui.commands.PCommand;
import com.iqiyi.loginui.commands.UserPageCommand;
import com.iqiyi.loginui.configs.IConConfig;
import com.iqiyi.loginui.configs.IModuleLogin;
import com.iqiyi.loginui.customwidgets.accountlogin.PAgreementLayout;
import com.iqiyi.loginui.customwidgets.images.PProfilePhoto;
import com.iqiyi.loginui.customwidgets.textviews.PAgreementTextView;
import com.iqiyi.loginui.customwidgets.thirdlogin.GridItemClickListener;
import com.iqiyi.loginui.customwidgets.thirdlogin.PThirdsLoginModel;
import com.iqiyi.loginui.customwidgets.thirdlogin.PThirdsLoginView;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PUserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginFragment extends Fragment {

    /**
     * These five views are filled by ButterKnife.bind in onCreateView and are null before that
     * call, which is why the set...Constraints methods check for null.
     */
    @BindView(R2.id.p_titlebar)
    public PTitleBar pTitleBar;

    @BindView(R2.id.p_profile_photo)
    public PProfilePhoto pProfilePhoto;

    @BindView(R2.id.p_agreement_layout)
    public PAgreementLayout pAgreementLayout;

    @BindView(R2.id.p_thirds_login)
    public PThirdsLoginView pThirdsLoginView;

    @BindView(R2.id.p_container)
    public RelativeLayout containerLayout;

    private View rootView;

    /**
     * Owned by this fragment: initCommand creates it and shares it with PCommand, and every entry
     * is destroyed in onDestroy or when initCommand runs again.
     */
    private HashMap<Cmd, BaseCommand> commands;

    /**
     * Set only when the attached context is an Activity; otherwise it stays null, so the commands
     * and the agreement dialog receive null and the back button does nothing.
     */
    private Activity mActivity;

    private Activity getAttachActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.p_fragment_login, container, false);
        // Binding here fills the @BindView fields before onViewCreated and the init methods use
        // them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private final ILoginTypeChanged loginTypeChanged;

    {
        // Built in an instance initializer, so it exists from construction and is ready when
        // initCommand passes it to UserPageCommand.
        loginTypeChanged = new ILoginTypeChanged() {
            @Override
            public void loginTypeChanged(Cmd loginCmd) {
                // Any mode other than the user page replaces the account icon with the primary
                // logo.
                if (!loginCmd.equals(Cmd.UserPage)) {
                    pProfilePhoto.setPrimaryLogo();
                }
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView's initThirds reads allWays from initList, and initPage executes
        // commands that initCommand has just registered with PCommand.
        initList();
        initView();
        initCommand();
        initPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map is null if the view was never created, so there is nothing to destroy.
        if (null == commands) {
            return;
        }

        for (Cmd cmd : commands.keySet()) {
            BaseCommand command = commands.get(cmd);
            if (null != command) {
                command.destroy();
            }
        }
    }

    private void initPage() {
        // With no signed-in user, a default of Phone opens password login, and any other default,
        // SMS included, opens SMS login. With a user, the user page opens instead and the login
        // type is ignored.
        PLoginType defaultLoginType = PassportModule.INSTANCE.getModuleConfig().getLogin().defaultLogin();
        PUserInfo userInfo = Passport.INSTANCE.getUserInfo();
        if (null == userInfo) {
            pProfilePhoto.setPrimaryLogo();

            if (defaultLoginType == PLoginType.Phone) {
                pTitleBar.setTitle(getString(R.string.p_name_phone_passwd));
                PCommand.INSTANCE.executeCommand(Cmd.Phone);
            } else {
                pTitleBar.setTitle(getString(R.string.p_login_phone_title));
                PCommand.INSTANCE.executeCommand(Cmd.Sms);
            }
        } else {
            // A missing icon is passed as an empty string so setImage never receives null.
            pProfilePhoto.setImage(null == userInfo.icon ? "" : userInfo.icon);
            PCommand.INSTANCE.executeCommand(Cmd.UserPage);
        }
    }

    private void initCommand() {
        // If the view is created again while the fragment lives, the earlier commands are
        // destroyed before the map is replaced.
        if (null != commands) {
            for (BaseCommand old : commands.values()) {
                if (null != old) {
                    old.destroy();
                }
            }
        }
        commands = new HashMap<>();

        commands.put(Cmd.Sms, new LoginSmsCommand(getAttachActivity(), containerLayout));
        commands.put(Cmd.QRCode, new LoginQRCodeCommand(getAttachActivity(), containerLayout));
        commands.put(Cmd.Phone, new LoginPhoneCommand(getAttachActivity(), containerLayout));
        commands.put(Cmd.Email, new EmailCommand(getAttachActivity(), containerLayout));
        commands.put(Cmd.Wechat, new LoginWechatCommand(getAttachActivity(), containerLayout));
        commands.put(Cmd.QQ, new LoginQQCommand(getAttachActivity(), containerLayout));
        commands.put(Cmd.UserPage, new UserPageCommand(getAttachActivity(), containerLayout)
                .setLoginTypeChanged(loginTypeChanged));

        // PCommand must hold the map before the create() calls below and before initPage executes
        // anything.
        PCommand.INSTANCE.setCommands(commands);

        for (Cmd cmd : commands.keySet()) {
            BaseCommand command = commands.get(cmd);
            if (null != command) {
                command.create();
            }
        }
    }

    public void initThirds() {
        IModuleLogin login = PassportModule.INSTANCE.getModuleConfig().getLogin();
        boolean qq = login.qq();
        boolean wechat = login.wechat();
        // The default selection is the first entry after the third-party logins
        thirdsSelectedIndex = (qq ? 1 : 0) + (wechat ? 1 : 0);
        thirdsList = new ArrayList<>();
        if (wechat) {
            thirdsList.add(allWays.get(PLoginType.Wechat));
        }
        if (qq) {
            thirdsList.add(allWays.get(PLoginType.QQ));
        }

        // others copies thirdsList so register mode can show thirdsList alone while login mode
        // adds SMS and password entries after it.
        others = new ArrayList<>(thirdsList);
        others.add(allWays.get(PLoginType.SMS));
        others.add(allWays.get(PLoginType.Phone));

        // The same number serves as the count of leading third-party entries and as the selected
        // index of the SMS entry that follows them.
        pThirdsLoginView
                .setPageCapacitySize(4)
                .setGridColumnsNum(4)
                .setThirdsCount(thirdsSelectedIndex)
                .setData(others)
                .setSelected(thirdsSelectedIndex)
                .init();
    }

    public void setThirdsLoginViewConstraints(ConstraintLayout.LayoutParams params) {
        // Layout changes requested before the view is bound are ignored.
        if (null == pThirdsLoginView) {
            return;
        }

        pThirdsLoginView.setLayoutParams(params);
    }

    public void setContainerLayoutConstraint(ConstraintLayout.LayoutParams params) {
        if (null == containerLayout) {
            return;
        }

        containerLayout.setLayoutParams(params);
    }

    public void setAgreementLayoutConstraints(ConstraintLayout.LayoutParams params) {
        if (null == pAgreementLayout) {
            return;
        }

        pAgreementLayout.setLayoutParams(params);
    }

    public void setProfilePhotoConstraints(ConstraintLayout.LayoutParams params) {
        if (null == pProfilePhoto) {
            return;
        }

        pProfilePhoto.setLayoutParams(params);
    }

    /**
     * true while the screen is in register mode; setRegister is its only writer.
     */
    private boolean isRegister = false;
    private ArrayList<PThirdsLoginModel> thirdsList;
    private ArrayList<PThirdsLoginModel> others;

    public void setRegister(boolean isRegister) {
        this.isRegister = isRegister;
        // The right button always offers the other mode: "login" while registering, "register"
        // otherwise.
        pTitleBar.btnRight.setText(isRegister ? R.string.p_title_login : R.string.p_title_register);

        // Creates the SMS command on demand if PCommand has none, so register mode can always be
        // passed on.
        if (PCommand.INSTANCE.getCommand(Cmd.Sms) == null) {
            PCommand.INSTANCE.addCommand(Cmd.Sms, new LoginSmsCommand(getAttachActivity(), containerLayout));
        }

        BaseCommand command = PCommand.INSTANCE.getCommand(Cmd.Sms);
        if (command instanceof LoginSmsCommand) {
            ((LoginSmsCommand) command).setRegister(this.isRegister);
        }

        // Register mode shows only the third-party entries with nothing selected (-1). Login mode
        // restores the full list and the default SMS selection.
        if (isRegister) {
            pThirdsLoginView.setData(thirdsList).setSelected(-1).init();
        } else {
            pThirdsLoginView.setData(others).setSelected(thirdsSelectedIndex).init();
        }
    }

    /**
     * Starts empty and is replaced by initList; initThirds reads it, so initList must run first.
     */
    private HashMap<PLoginType, PThirdsLoginModel> allWays = new HashMap<>();

    /**
     * Static, so the value is shared by every instance; initThirds recomputes it each time it
     * runs.
     */
    private static int thirdsSelectedIndex;

    private void initList() {
        IConConfig conConfig = PassportUI.INSTANCE.getIconConfig();
        // An anonymous HashMap subclass whose initializer runs the puts; it uses getString and
        // conConfig, so it needs the fragment attached.
        allWays = new HashMap<PLoginType, PThirdsLoginModel>() {
            {
                put(PLoginType.Wechat, new PThirdsLoginModel(
                        R.mipmap.icon_wechat,
                        "微信",
                        new GridItemClickListener() {
                            @Override
                            public void click(int schemeIndex, int imageIndex) {
                                PCommand.INSTANCE.executeCommand(Cmd.Wechat);
                            }
                        }
                ));

                put(PLoginType.QQ, new PThirdsLoginModel(
                        R.mipmap.icon_qq,
                        "QQ",
                        new GridItemClickListener() {
                            @Override
                            public void click(int schemeIndex, int imageIndex) {
                                PCommand.INSTANCE.executeCommand(Cmd.QQ);
                            }
                        }
                ));

                put(PLoginType.SMS, new PThirdsLoginModel(
                        conConfig.getPhoneLogin(),
                        getString(R.string.p_name_phone_number),
                        new GridItemClickListener() {
                            @Override
                            public void click(int schemeIndex, int imageIndex) {
                                // goSms also leaves register mode and resets the title and photo.
                                goSms();
                            }
                        }
                ));

                put(PLoginType.Phone, new PThirdsLoginModel(
                        conConfig.getAccountLogin(),
                        getString(R.string.p_name_phone_passwd),
                        new GridItemClickListener() {
                            @Override
                            public void click(int schemeIndex, int imageIndex) {
                                pTitleBar.setTitle(getString(R.string.p_name_phone_passwd));
                                pProfilePhoto.setVisibility(View.VISIBLE);
                                pProfilePhoto.setPrimaryLogo();
                                // Leaves register mode first so the grid and the SMS command
                                // return to login settings before the password page is shown.
                                if (isRegister) {
                                    setRegister(false);
                                }
                                PCommand.INSTANCE.executeCommand(Cmd.Phone);
                            }
                        }
                ));

                put(PLoginType.QRCode, new PThirdsLoginModel(
                        R.mipmap.icon_phone,
                        getString(R.string.p_name_qrcode),
                        new GridItemClickListener() {
                            @Override
                            public void click(int schemeIndex, int imageIndex) {
                                pTitleBar.setTitle(getString(R.string.p_title_qrcode_login));
                                // The QR code page hides the profile photo; the other handlers
                                // make it visible again.
                                pProfilePhoto.setVisibility(View.GONE);
                                if (isRegister) {
                                    setRegister(false);
                                }
                                PCommand.INSTANCE.executeCommand(Cmd.QRCode);
                            }
                        }
                ));
            }
        };
    }

    public void showAgreement() {
        // Shows a one-button dialog with the user protocol link taken from the module's URL
        // config.
        DialogUtils.showAgreementSingleButton(
                getAttachActivity(),
                getString(R.string.p_register_agreement_alone),
                PassportModule.INSTANCE.getUrls().userProtocol()
        );
    }

    private void goSms() {
        pTitleBar.setTitle(getString(R.string.p_login_phone_title));
        pProfilePhoto.setVisibility(View.VISIBLE);
        pProfilePhoto.setPrimaryLogo();
        // Always forces login mode, even when already in it, which re-inits the grid with the full
        // list.
        setRegister(false);
        PCommand.INSTANCE.executeCommand(Cmd.Sms);
    }

    /**
     * Does not change the flag: the caller must already have called setRegister(true), as the
     * right button does, so the SMS command opens in register mode.
     */
    private void goRegister() {
        pProfilePhoto.setVisibility(View.VISIBLE);
        pProfilePhoto.setPrimaryLogo();
        pTitleBar.setTitle(getString(R.string.p_title_register));
        PCommand.INSTANCE.executeCommand(Cmd.Sms);
    }

    private void initView() {
        // Starts with an empty image; initPage later sets the logo or the user's icon.
        pProfilePhoto.setImage("");

        pAgreementLayout.setOnUserAgreementClick(new PAgreementTextView.OnClickSpannableText() {
            @Override
            public void onClick() {
                showAgreement();
            }
        });

        // Needs allWays from initList and the bound grid view.
        initThirds();

        pTitleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is null if the context at attach time was not an Activity.
                Activity activity = getAttachActivity();
                if (null != activity) {
                    activity.onBackPressed();
                }
            }
        });

        pTitleBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From login, setRegister(true) then goRegister. From register, setRegister(false)
                // then goSms, which sets false again.
                setRegister(!isRegister);
                if (isRegister) {
                    goRegister();
                } else {
                    goSms();
                }
            }
        });
    }

    /**
     * Listener handed to UserPageCommand; implementations react to the Cmd passed in.
     */
    public interface ILoginTypeChanged {
        void loginTypeChanged(Cmd t);
    }

}
