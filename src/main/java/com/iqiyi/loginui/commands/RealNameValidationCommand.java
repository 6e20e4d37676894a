/*
 * Runs a phone-number real-name verification flow inside a fragment container: a phone-input
 * screen, an agreement dialog, then a real-name verify request whose newUser/toBind flags pick a
 * direct bind, a verify or bind request, or a dialog offering bind, switch or register. Every path
 * ends on a result screen or by finishing the activity. Step state such as the third-party token,
 * env token, area, account and user name sits in static fields, so it is shared by all instances
 * and outlives any one command. setThirdPartyInfo must run before the agreement is accepted,
 * because every request sends thirdsToken.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.CommonFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.dialog.DialogBuilder;
import com.iqiyi.loginui.customwidgets.dialog.DialogButtonContentView;
import com.iqiyi.loginui.customwidgets.dialog.DialogWebContentView;
import com.iqiyi.loginui.customwidgets.dialog.content.IButton;
import com.iqiyi.loginui.customwidgets.dialog.content.IContent;
import com.iqiyi.loginui.customwidgets.dialog.content.ITitle;
import com.iqiyi.loginui.customwidgets.input.BindResultLayout;
import com.iqiyi.loginui.customwidgets.input.RegisterInputPasswdLayout;
import com.iqiyi.loginui.customwidgets.loadlayout.BindSuccessLayoutLoad;
import com.iqiyi.loginui.customwidgets.loadlayout.InputPhoneLayoutLoad;
import com.iqiyi.loginui.customwidgets.loadlayout.RegisterInputPasswdLayoutLoad;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.passportsdk.api.PManagerVerify;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.config.PThirdParty;
import com.iqiyi.passportsdk.config.PVerifyPhone;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PPostDirectBindPhone;
import com.iqiyi.passportsdk.request.requestbody.PPostRealNameVerify;
import com.iqiyi.passportsdk.request.requestbody.PPostRealVerifyAccount;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswdBySms;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

public class RealNameValidationCommand extends BaseCommand {

    private static final String TAG = "RealNameValidationCommand";

    /**
     * Request type code, fixed in the constructor to the verify-phone value; it is sent in the
     * real-name and direct-bind bodies and passed to their response helpers.
     */
    private final int type;

    /**
     * Set only through setThirdPartyInfo; if it is still empty when the agreement is accepted,
     * realNameVerify returns without sending anything.
     */
    private static String thirdsToken;
    /**
     * Filled by onEnvToken callbacks and sent with later requests; being static, a token from an
     * earlier run is still sent until a new one arrives.
     */
    private static String env_token;
    /**
     * Area code read from preferences on each button click, before the input is checked.
     */
    private static String area;
    /**
     * Phone number as typed; it is stored before the legality check, so a rejected input still
     * replaces the previous value.
     */
    private static String account;
    /**
     * Account name from the verify result, kept only for the newUser 1 / toBind 0 case and shown
     * in the bind-options dialog.
     */
    private static String userAccount;
    /**
     * Most recently created fragment; each load method replaces this reference with a new
     * instance.
     */
    private CommonFragment commonFragment;
    /**
     * Starts at 3, is reset to 3 before each real-name request, and is then replaced by the
     * bind_type in the response.
     */
    private static int bind_type = 3;

    public RealNameValidationCommand(Activity activity, RelativeLayout container) {
        super(activity, container);
        type = PParamRequestType.REQUEST_TYPE_VERIFY_PHONE.getValue();
    }

    @Override
    public void execute() {
        L.debug(TAG, "Go real name validation.");
        loadInputPhoneFragment();
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    public void setThirdPartyInfo(String thirds_token) {
        thirdsToken = thirds_token;
    }


    /**
     * Sends the real-name verify request for the stored account and area; an empty token stops the
     * call silently with no loading dialog.
     */
    public void realNameVerify(String verifyToken){
        if (TextUtils.isEmpty(verifyToken)) {
            return;
        }

        PPostRealNameVerify.PReqBody body = new PPostRealNameVerify.PReqBody(verifyToken, account, area, type);
        // The env token is attached only when one is held, so a first attempt usually goes without
        // it.
        if (!TextUtils.isEmpty(env_token)) {
            body.env_token = env_token;
        }

        DialogUtils.showLoading(activity.get());
        bind_type = 3;
        PHttpResponseUtils<PPostRealNameVerify.PRespBody> helper = new PHttpResponseUtils<>(activity.get(), type, null, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostRealNameVerify.PRespBody>>() {
            @Override
            public void onEnvToken(String token) {
                env_token = token;
                realNameVerify(thirdsToken);
            }

            @Override
            public void onFailed(Throwable e) {
                if (e != null) {
                    DialogUtils.errorDialog(activity.get()
                            , activity.get().getString(R.string.p_err_real_verify)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.get().finish();
                                }
                            });
                } else {
                    activity.get().finish();
                }
            }

            @Override
            public void onResult(PResponse<PPostRealNameVerify.PRespBody> response) {
                bind_type = response.data.verifyPhoneResult.bind_type;
                handlerAccount(response.data.verifyPhoneResult);
            }
        });

        // This request uses the helper's normal callback, while the bind and verify requests below
        // use its login callback.
        Passport.INSTANCE.realNameVerify(body, helper.getNormalCB());
    }

    /**
     * Routes on the two flags, for example newUser 0 and toBind 1 binds at once, newUser 1 and
     * toBind 1 sends a Bind verify, and newUser 1 with toBind 0 asks the user. A pair outside
     * these four cases does nothing.
     */
    public void handlerAccount(PVerifyPhone data){
        L.debug("RealNameValidationCommand:bind_type","NewUser:"+data.newUser+", toBind:"+data.toBind+", BindType:"+data.bind_type);
        if (data.newUser == 0 && data.toBind == 1) {
            bindDirectly();
        }else if(data.newUser == 0 && data.toBind == 0){
            goRealVerify(PManagerVerify.PRealVerifyType.Verify);
        }else if(data.newUser == 1 && data.toBind == 1){
            goRealVerify(PManagerVerify.PRealVerifyType.Bind);
        }else if(data.newUser == 1 && data.toBind == 0){
            // Clears any showing toast before the options dialog opens.
            ToastHelper.cancelToast();
            userAccount = data.name;
            showBindOptions(activity.get());
        }

    }

    /**
     * The parameter shadows the type field, which is why the helper below names
     * RealNameValidationCommand.this.type for the request code.
     */
    private void goRealVerify(PManagerVerify.PRealVerifyType type){
        PPostRealVerifyAccount.PReqBody body = new PPostRealVerifyAccount.PReqBody(thirdsToken, env_token, account, area);
        DialogUtils.showLoading(activity.get());
        PHttpResponseUtils<PPostRealVerifyAccount.PRespBody> helper = new PHttpResponseUtils<>(activity.get(), RealNameValidationCommand.this.type,
                PLoginType.Verify, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostRealVerifyAccount.PRespBody>>() {
            @Override
            public void onEnvToken(String token) {

            }

            @Override
            public void onFailed(Throwable e) {
                loadBindSuccessFragment(activity.get().getString(R.string.p_binding_failed),null,null,false);
            }

            @Override
            public void onResult(PResponse<PPostRealVerifyAccount.PRespBody> response) {
                handleResult(type);
            }
        });
        Passport.INSTANCE.realVerify(type,body, helper.getLoginCB());

    }

    /**
     * Picks the final screen per verify type; Switch skips the result screen and finishes with a
     * toast.
     */
    private void handleResult(PManagerVerify.PRealVerifyType type){
        L.debug("RealNameValidationCommand:verify_type_result",type.name());
        switch (type){
            case Bind:
                // Pops the current screen before pushing the success screen, so the bind result
                // replaces it on the back stack.
                activity.get().onBackPressed();
                loadBindSuccessFragment(activity.get().getString(R.string.p_binding_success),null,null,true);
                break;
            case Switch:
                ToastHelper.showShortToast(activity.get(), R.string.p_title_login_success);
                activity.get().finish();
                break;
            case Verify:
                // Verify and Register show a two-line description, which makes
                // loadBindSuccessFragment take its two-argument setDescribe path.
                loadBindSuccessFragment(activity.get().getString(R.string.p_binding_success)
                        , activity.get().getString(R.string.p_for_verify)
                        , activity.get().getString(R.string.p_not_for_login)
                        ,true);
                break;
            case Register:
                loadBindSuccessFragment(activity.get().getString(R.string.p_register_success)
                        , activity.get().getString(R.string.p_for_verify)
                        , activity.get().getString(R.string.p_not_for_login)
                        ,true);
                break;
        }
    }

    /**
     * Binds the entered phone straight to the third-party account, sending the current env token.
     */
    private void bindDirectly(){
        PPostDirectBindPhone.PReqBody body = new PPostDirectBindPhone.PReqBody(account, area, thirdsToken, env_token, type);
        PHttpResponseUtils<PPostDirectBindPhone.PRespBody> helper = new PHttpResponseUtils<>(activity.get(), type,
                PLoginType.Verify, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostDirectBindPhone.PRespBody>>() {
            @Override
            public void onEnvToken(String token) {
                // On an environment-token request the token is stored and the bind is sent again.
                env_token = token;
                bindDirectly();
            }

            @Override
            public void onFailed(Throwable e) {
                loadBindSuccessFragment(activity.get().getString(R.string.p_binding_failed),null,null,false);

            }

            @Override
            public void onResult(PResponse<PPostDirectBindPhone.PRespBody> response) {
                loadBindSuccessFragment(activity.get().getString(R.string.p_binding_success),null,null,true);
            }
        });
        Passport.INSTANCE.bindPhoneDirectly(body, helper.getLoginCB());
    }

    /**
     * Shows the result screen; a null or empty sub_describe makes describe the only line, which is
     * how the plain bind results pass nulls.
     */
    private void loadBindSuccessFragment(String title, String describe,String sub_describe,boolean isSuccess) {
        BindSuccessLayoutLoad layoutLoad = new BindSuccessLayoutLoad(activity.get());
        layoutLoad.setSuccess(isSuccess);
        layoutLoad.setTitle(title);
        if (TextUtils.isEmpty(sub_describe)) {
            layoutLoad.setDescribe(describe);
        } else {
            layoutLoad.setDescribe(describe, sub_describe);
        }
        // Closing the result screen always finishes the activity.
        layoutLoad.setBindCallback(new BindResultLayout.IBindSuccess() {
            @Override
            public void onResult() {
                activity.get().finish();
            }
        });
        commonFragment = new CommonFragment();
        commonFragment.setLayoutLoad(layoutLoad);
        // Assumes the host activity is a FragmentActivity; the new fragment replaces the container
        // and is added to the back stack, so Back returns to the previous screen.
        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_container, commonFragment);
        transaction.addToBackStack(CommonFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Public so the input screen can receive it; it captures account and area first, and only when
     * isAccountIllegal returns something other than 0 does it open the agreement dialog.
     */
    public InputPhoneLayoutLoad.OnInputListener inputListener = new InputPhoneLayoutLoad.OnInputListener() {
        @Override
        public void onBtnClick(String input) {
            account = input;
            area = PrefUtils.getAreaCode(activity.get());
            if (InputUtils.isAccountIllegal(activity.get(), input) == 0) return;
            showAgreement(activity.get());
        }
    };

    /**
     * Shows the phone-input screen with the verify-phone request type and the listener above.
     */
    private void loadInputPhoneFragment() {
        InputPhoneLayoutLoad layoutLoad = new InputPhoneLayoutLoad(activity.get());
        layoutLoad.setInputListener(inputListener);
        layoutLoad.setRequestType(PParamRequestType.REQUEST_TYPE_VERIFY_PHONE.getValue());
        commonFragment = new CommonFragment();
        commonFragment.setLayoutLoad(layoutLoad);
        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_container, commonFragment);
        transaction.addToBackStack(CommonFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Shows a password-entry screen; skipping finishes the activity, and a typed password is sent
     * through setBindPasswd.
     */
    private void loadRegisterSuccessFragment(){
        RegisterInputPasswdLayoutLoad layoutLoad = new RegisterInputPasswdLayoutLoad(activity.get());
        layoutLoad.setRegisterPasswdCallback(new RegisterInputPasswdLayout.IRegisterPasswdCallback() {
            @Override
            public void jump() {
                activity.get().finish();
            }

            @Override
            public void setPasswd(String psw) {
                setBindPasswd(psw);
            }
        });

        commonFragment = new CommonFragment();
        commonFragment.setLayoutLoad(layoutLoad);
        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_container, commonFragment);
        transaction.addToBackStack(CommonFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Sets a password with the stored auth cookie and thirdsToken under the change-password
     * request type; success finishes the activity.
     */
    private void setBindPasswd(String password){
        Passport passport = Passport.INSTANCE;
        String auth_cookie = passport.loadAuthCookie();
        PHttpResponseUtils<PPostSetPasswdBySms.PRespBody> helper = new PHttpResponseUtils<>(activity.get()
                , PParamRequestType.REQUEST_TYPE_CHANGE_PWD.getValue()
                , null
                , new PHttpResponseUtils.IHttpUICallback<PResponse<PPostSetPasswdBySms.PRespBody>>() {
            @Override
            public void onEnvToken(String token) {
            }

            @Override
            public void onFailed(Throwable e) {
                if (e != null) {
                    L.e("RealNameValidationCommand:setBindPasswd", e.toString());
                    DialogUtils.errorDialog(activity.get(), activity.get().getString(R.string.p_err_setting_pwd));
                }
            }

            @Override
            public void onResult(PResponse<PPostSetPasswdBySms.PRespBody> response) {
                activity.get().finish();
            }
        });
        passport.setPasswdBySms(auth_cookie, password, thirdsToken, helper.getLoginCB());
    }

    /**
     * The activity parameter shadows the inherited activity field, so inside this dialog it is
     * used directly, without get().
     */
    private void showAgreement(Activity activity) {
        DialogWebContentView dialogWebContentView = new DialogWebContentView(activity);
        // Agreement text plus a web page are shown as the dialog body.
        dialogWebContentView.setAgreement(activity.getString(R.string.p_protocol_agreement),
                activity.getString(R.string.p_register_agreement), null);
        dialogWebContentView.setUrl("https://www.videoportal.example/common/popupprivacyh5.html");
        new DialogBuilder(activity).setTitle(new ITitle() {
            @Override
            public String getTitle() {
                return activity.getString(R.string.p_register_agreement_alone);
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public int titleSize() {
                return 18;
            }

            @Override
            public boolean isBold() {
                return true;
            }

            @Override
            public boolean isWarning() {
                return false;
            }

            @Override
            public String getSubTitle() {
                return null;
            }
        }).setContent(new IContent() {
            @Override
            public View getView() {
                return dialogWebContentView;
            }
        }).setButtonOrientation(LinearLayout.HORIZONTAL).addButton(new IButton() {
            @Override
            public String getLabel() {
                return activity.getString(R.string.p_dialog_disagree);
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            // Declining closes the dialog and ends the activity, so no verify request is sent.
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activity.finish();
            }
        }).addButton(new IButton() {
            @Override
            public String getLabel() {
                return activity.getString(R.string.p_dialog_agree);
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            // Accepting starts the real-name request using the stored thirdsToken.
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                realNameVerify(thirdsToken);
            }
        }).build().show();
    }

    /**
     * Offers the existing-account choices for the entered phone and the returned account name; the
     * content view reports which button was pressed.
     */
    private void showBindOptions(Activity activity) {
        DialogButtonContentView view = new DialogButtonContentView(activity);
        view.setAccountName(PThirdParty.qq,account,area,userAccount);

        // The dialog is built before the click handler is set, so the handler can dismiss it.
        Dialog dialog = new DialogBuilder(activity).setContent(new IContent() {
            @Override
            public View getView() {
                return view;
            }
        }).build();

        view.setButtonClick(new DialogButtonContentView.IButtonClick() {
            @Override
            public void onClicked(int btn) {
                dialog.dismiss();
                // Buttons 0, 1 and 2 map to Bind, Switch and Register; any other index only closes
                // the dialog.
                switch (btn) {
                    case 0:
                        goRealVerify(PManagerVerify.PRealVerifyType.Bind);
                        break;
                    case 1:
                        goRealVerify(PManagerVerify.PRealVerifyType.Switch);
                        break;
                    case 2:
                        goRealVerify(PManagerVerify.PRealVerifyType.Register);
                        break;
                }
            }
        });

        dialog.show();
    }
}
