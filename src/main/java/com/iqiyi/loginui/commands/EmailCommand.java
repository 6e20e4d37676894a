/*
 * Builds the email version of the account-login screen. execute records whether no stored auth
 * cookie exists, hands the command map to PCommand.INSTANCE, creates every command in it, and then
 * replaces the container's content with a new account-login layout that reports its events back to
 * this object. destroy walks the same map and tears down each command it finds.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.loginui.customwidgets.accountlogin.PAccountLoginLayout;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.api.Passport;

import java.util.HashMap;
import java.util.Map;

public class EmailCommand extends BaseCommand implements PAccountLoginLayout.IAccountLoginEvent {
    private RelativeLayout layoutContainer;
    private PAccountLoginLayout pAccountLoginLayout;
    /**
     * Set on each execute; true when loadAuthCookie returns null or an empty string.
     */
    private boolean isLogin = false;
    /**
     * Given to PCommand.INSTANCE.setCommands in initCommands. create and destroy then loop over
     * whatever entries it holds at that moment.
     */
    private Map<Cmd, BaseCommand> commands = new HashMap<>();

    public EmailCommand(Activity activity, RelativeLayout layoutContainer) {
        super(activity, layoutContainer);
        this.layoutContainer = layoutContainer;
    }

    private void initCommands() {
        PCommand.INSTANCE.setCommands(commands);
        for (Cmd cmd: commands.keySet()) {
            commands.get(cmd).create();
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {
        for (Cmd cmd: commands.keySet()) {
            // Null values are skipped, so one missing entry does not stop the remaining commands
            // from being destroyed.
            if (commands.get(cmd) != null) {
                commands.get(cmd).destroy();
            }
        }
    }

    @Override
    public void showCountry() {

    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void forgetPassword() {

    }

    @Override
    public void login(String url) {
        String account = pAccountLoginLayout.getAccount();
        if (TextUtils.isEmpty(account)) {

        }
    }

    private void loadAccountLogin() {
        if (activity != null && activity.get() != null) {
            pAccountLoginLayout = new PAccountLoginLayout.Builder(activity.get())
                    .setHasLogin(false).setCmd(Cmd.Email).setAccountLoginEvent(this).build();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = UIUtils.dp2px(activity.get(), 30);
            // The container is cleared first, so repeated execute calls leave a single login
            // layout instead of stacking them.
            layoutContainer.removeAllViews();
            layoutContainer.addView(pAccountLoginLayout, lp);
        }
    }

    @Override
    public void execute() {
        isLogin = TextUtils.isEmpty(Passport.INSTANCE.loadAuthCookie());
        initCommands();
        loadAccountLogin();
    }
}
