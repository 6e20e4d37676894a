/*
 * A login form container that rebuilds its children for one of four Cmd modes. Sms shows the
 * account input; Phone and Email add a password input under it; UserPage shows a name line instead
 * of any input. showModel stores the mode and calls a show method. That method clears all children
 * and re-adds each widget with parameters from the default* methods, then refilters itemArr into
 * the help row. The widgets are created lazily and kept in fields, so the same instances, with
 * their text and listeners, come back after a mode switch. User actions go to an
 * IAccountLoginEvent. Builder sets that listener, hasLogin and the mode before the first layout.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportModule;
import com.iqiyi.loginui.commands.Cmd;
import com.iqiyi.loginui.customwidgets.countrycode.CountryCodeItem;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.HashMap;

public class PAccountLoginLayout extends ConstraintLayout {
    /**
     * May stay null; every place that calls it checks for null first.
     */
    private IAccountLoginEvent accountLogin;
    /**
     * Keys into itemArr. Because itemArr is a HashMap, the on-screen order of the links follows
     * its iteration order, not the order of the put calls.
     */
    private static final int KEY_FORGET_PASSWD = 0;
    private static final int KEY_SWITCH_ACCOUNT = 2;
    private static final int KEY_HELP = 1;

    /**
     * Filled at construction and refilled by setHelpLayoutConstraints before it removes the entries
     * the current mode does not show.
     */
    private HashMap<Integer, PHelpLayout.HelpItem> itemArr = new HashMap<>();
    /**
     * Set only by Builder.build. When false, Switch account is offered only in UserPage.
     */
    private boolean hasLogin;

    /**
     * Each widget is null until a mode that shows it has run once; after that it is reused across
     * modes.
     */
    private PAccountEditLayout pAccountEditLayout;
    private PPasswordEdit pPasswordEdit;
    private PFirstLevelTextView pAccountName;
    private PButton pLoginButton;
    private PHelpLayout pHelpLayout;
    // 通过cmd判断使用哪个控件
    private Cmd cmd = Cmd.Sms;

    public PAccountLoginLayout(Context context) {
        super(context);
        initView(context);
    }

    public PAccountLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PAccountLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Closes the soft keyboard attached to the window that holds view.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Puts all three entries back as fresh HelpItem objects, replacing any under the same key, so
     * each filtering pass starts from the full set. Help goes straight to the module help config;
     * the other two go through accountLogin.
     */
    private void initItemArray() {
        itemArr.put(KEY_FORGET_PASSWD, new PHelpLayout.HelpItem()
                .setName(getResources().getString(R.string.p_login_forget_password))
                .setListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (accountLogin != null)
                            accountLogin.forgetPassword();
                    }
                }));

        itemArr.put(KEY_HELP, new PHelpLayout.HelpItem()
                .setName(getResources().getString(R.string.p_login_help))
                .setListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportModule.INSTANCE.getModuleConfig().getHelp().goHelp();
                    }
                }));

        itemArr.put(KEY_SWITCH_ACCOUNT, new PHelpLayout.HelpItem()
                .setName(getResources().getString(R.string.p_login_switch_account))
                .setListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (accountLogin != null)
                            accountLogin.switchAccount();
                    }
                }));
    }

    /**
     * Only fills itemArr. No child views exist until showModel runs.
     */
    private void initView(Context cxt) {
        initItemArray();
    }

    /**
     * Rewired after each re-add in the modes that show the account input. Setting the listener
     * again replaces the previous one rather than adding a second.
     */
    private void registerViewEvent() {
        pAccountEditLayout.btnCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountLogin != null) accountLogin.showCountry();
            }
        });
    }

    /**
     * Needs pLoginButton, which exists once any mode has been shown.
     */
    private void setButton(String text){
        pLoginButton.setText(text);
    }

    /**
     * UserPage has no input, so no country-code listener is registered here.
     */
    private void showAccount() {
        removeAllViews();
        setAccountConstraints(defaultAccount());
        setLoginButtonConstraints(defaultLoginBtn());
        setHelpLayoutConstraints(defaultHelpLayout());
    }

    /**
     * Phone builds exactly the same tree. The two modes differ only in this.cmd, and the button
     * and help filtering treat them alike.
     */
    private void showEmail() {
        removeAllViews();
        setAccountEditConstraints(defaultAccountEdit());
        setPasswordEditConstraints(defaultPasswdEdit());
        setLoginButtonConstraints(defaultLoginBtn());
        setHelpLayoutConstraints(defaultHelpLayout());
        registerViewEvent();
    }

    private void showPhone() {
        removeAllViews();
        setAccountEditConstraints(defaultAccountEdit());
        setPasswordEditConstraints(defaultPasswdEdit());
        setLoginButtonConstraints(defaultLoginBtn());
        setHelpLayoutConstraints(defaultHelpLayout());
        registerViewEvent();
    }

    /**
     * With no password input, defaultLoginBtn anchors the button to the account input instead.
     */
    private void showSms() {
        removeAllViews();
        setAccountEditConstraints(defaultAccountEdit());
        setLoginButtonConstraints(defaultLoginBtn());
        setHelpLayoutConstraints(defaultHelpLayout());
        registerViewEvent();
    }

    /**
     * Full width and pinned to the parent's top; unlike the input rows, it has no side margins.
     */
    public LayoutParams defaultAccount() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;

        return lp;
    }

    public LayoutParams defaultAccountEdit() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 36dp on each side, converted to pixels for the screen density.
        lp.leftMargin = lp.rightMargin = UIUtils.dp2px(getContext(), 36);
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        return lp;
    }

    public LayoutParams defaultHelpLayout() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Reads pLoginButton, so the button must be added first; every show method does that.
        lp.topToBottom = pLoginButton.getId();
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.topMargin = UIUtils.dp2px(getContext(), 20);
        return lp;
    }

    /**
     * Anchors the button below the widget that ends the current form. In UserPage marginTop
     * becomes 10, so topMargin is dp2px(40); in the other modes it is dp2px(30). The anchor must
     * already exist, which holds because each show method adds it before this runs. Phone and
     * Email fall to the last branch and anchor to the password input.
     */
    public LayoutParams defaultLoginBtn() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(getContext(), 45));
        int marginTop = 0;
        if (cmd.equals(Cmd.Sms)) {
            lp.topToBottom = pAccountEditLayout.getId();
        } else if (cmd.equals(Cmd.UserPage)) {
            lp.topToBottom = pAccountName.getId();
            marginTop += 10;
        } else
            lp.topToBottom = pPasswordEdit.getId();

        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.topMargin = UIUtils.dp2px(getContext(), marginTop + 30);
        lp.leftMargin = UIUtils.dp2px(getContext(), 36);
        lp.rightMargin = UIUtils.dp2px(getContext(), 36);
        return lp;
    }

    public LayoutParams defaultPasswdEdit() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topToBottom = pAccountEditLayout.getId();
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.topMargin = UIUtils.dp2px(getContext(), 5);
        lp.leftMargin = UIUtils.dp2px(getContext(), 36);
        lp.rightMargin = UIUtils.dp2px(getContext(), 36);
        return lp;
    }

    /**
     * UserPage has no input, so the value comes from PrefUtils.getPhone. Other modes read the
     * account input, which must already have been created.
     */
    public String getAccount() {
        String content;
        if (cmd.equals(Cmd.UserPage)) {
            content = PrefUtils.getPhone(getContext());
        } else {
            content = pAccountEditLayout.accountEdit.getText().toString();
        }
        return content;
    }

    /**
     * Works only after Phone or Email mode has created the password input.
     */
    public String getPasswd() {
        return pPasswordEdit.passwdContent();
    }

    /**
     * Creates the name line once with a fixed id so the button can anchor to it. Later calls
     * remove it before re-adding it, because addView throws for a view that still has a parent.
     */
    public void setAccountConstraints(LayoutParams lp) {
        if (pAccountName == null) {
            pAccountName = new PFirstLevelTextView(getContext());
            pAccountName.setId(R.id.p_login_account);
        } else {
            removeView(pAccountName);
        }
        pAccountName.setGravity(Gravity.CENTER);
        addView(pAccountName, lp);
    }

    public void setAccountEditConstraints(LayoutParams lp) {
        if (pAccountEditLayout == null) {
            pAccountEditLayout = new PAccountEditLayout(getContext());
            pAccountEditLayout.setId(R.id.p_login_account_edit);
        } else {
            removeView(pAccountEditLayout);
        }
        addView(pAccountEditLayout, lp);
    }

    public void setAccountLogin(IAccountLoginEvent accountLogin) {
        this.accountLogin = accountLogin;
    }

    /**
     * Dropped unless UserPage has created the name line. Builder calls this after showModel, so in
     * UserPage the text lands.
     */
    public void setAccountName(String account) {
        if(pAccountName != null) {
            pAccountName.setText(account);
        }
    }

    /**
     * A null item or an empty country_name_cn leaves the label unchanged. Otherwise the account
     * input must already exist.
     */
    public void setCountryItem(CountryCodeItem item) {
        if (item == null || PsdkUtils.isEmpty(item.country_name_cn)) return;
        pAccountEditLayout.accountName.setText(item.country_name_cn);
    }

    /**
     * Refills itemArr before filtering, so entries dropped for an earlier mode come back when the
     * mode changes.
     */
    public void setHelpLayoutConstraints(LayoutParams lp) {
        removeView(pHelpLayout);
        if (pHelpLayout == null)
            pHelpLayout = new PHelpLayout(getContext());
        initItemArray();

        // Forget-password is dropped in Sms and UserPage, which ask no password, and Help outside
        // Sms. For example, Sms with hasLogin false and help enabled leaves only Help.
        if (cmd.equals(Cmd.Sms)) {
            itemArr.remove(KEY_FORGET_PASSWD);
        } else {
            if (cmd.equals(Cmd.UserPage))
                itemArr.remove(KEY_FORGET_PASSWD);
            itemArr.remove(KEY_HELP);
        }

        // Switch account stays when hasLogin is set, and in UserPage it stays even when hasLogin
        // is false.
        if (!hasLogin && !cmd.equals(Cmd.UserPage)) {
            itemArr.remove(KEY_SWITCH_ACCOUNT);
        }

        // Help is also dropped in any mode whenever the module help config hides it.
        if (!PassportModule.INSTANCE.getModuleConfig().getHelp().showHelp()) {
            itemArr.remove(KEY_HELP);
        }

        // The HashMap's iteration order becomes the left-to-right order of the links.
        pHelpLayout.setHelpList(itemArr.values().toArray(new PHelpLayout.HelpItem[0]));
        addView(pHelpLayout, lp);
    }

    /**
     * The click listener is set only once, at creation. It closes the keyboard through the account
     * input when that widget exists, then calls login with null; no input values go with the call.
     */
    public void setLoginButtonConstraints(LayoutParams lp) {
        if (pLoginButton == null) {
            pLoginButton = new PButton(getContext());
            pLoginButton.setId(R.id.p_login_button);
            pLoginButton.setText(R.string.p_login_txt);
            pLoginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != pAccountEditLayout)
                        hideSoftInput(pAccountEditLayout.accountEdit);
                    if (accountLogin != null)
                        accountLogin.login(null);
                }
            });
        } else {
            removeView(pLoginButton);
        }
        addView(pLoginButton, lp);
    }

    /**
     * Configured only at creation, so a later mode switch keeps these display settings.
     */
    public void setPasswordEditConstraints(LayoutParams lp) {
        if (pPasswordEdit == null) {
            pPasswordEdit = new PPasswordEdit(getContext());
            pPasswordEdit.showError(false);
            pPasswordEdit.showEye(true);
            pPasswordEdit.showLabel(false);
            pPasswordEdit.setId(R.id.p_login_password_edit);
        } else {
            removeView(pPasswordEdit);
        }

        addView(pPasswordEdit, lp);
    }

    /**
     * Stores cmd first, because the show methods and the default* builders branch on this.cmd. Any
     * value other than Phone, Email or UserPage falls back to Sms. A null cmd throws
     * NullPointerException at the switch.
     */
    public void showModel(Cmd cmd) {
        this.cmd = cmd;
        switch (cmd) {
            case Phone:
                showPhone();
                break;
            case Email:
                showEmail();
                break;
            case UserPage:
                showAccount();
                break;
            case Sms:
            default:
                showSms();
                break;
        }
    }

    /**
     * Outgoing user actions; login receives the checkUrl argument, which this layout always passes
     * as null.
     */
    public interface IAccountLoginEvent {
        void login(String checkUrl);

        void forgetPassword();

        void switchAccount();

        void showCountry();
    }

    public static class Builder{
        private Context context;
        private boolean hasLogin;
        private IAccountLoginEvent accountLoginEvent;

        private Cmd cmd;
        private String account;
        private String buttonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAccountLoginEvent(IAccountLoginEvent accountLoginEvent) {
            this.accountLoginEvent = accountLoginEvent;
            return this;
        }

        public Builder setCmd(Cmd cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setButtonText(String btnText) {
            this.buttonText = btnText;
            return this;
        }

        public Builder setHasLogin(boolean hasLogin) {
            this.hasLogin = hasLogin;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Order matters. The listener and hasLogin are set before showModel, because the help
         * filtering reads hasLogin. setAccountName and setButton run after it, because they need
         * the views showModel creates. A Builder without setCmd passes null to showModel, which
         * then throws.
         */
        public PAccountLoginLayout build(){
            PAccountLoginLayout layout = new PAccountLoginLayout(context);
            layout.setAccountLogin(accountLoginEvent);
            layout.hasLogin = hasLogin;
            layout.showModel(cmd);
            layout.setAccountName(account);
            if (buttonText != null)
                layout.setButton(buttonText);
            return layout;
        }
    }
}
