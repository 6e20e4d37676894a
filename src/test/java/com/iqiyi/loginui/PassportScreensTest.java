package com.iqiyi.loginui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.smartspeaker.xiaoduspeaker.helper.IqiyiPassportManager;
import com.iqiyi.loginui.commands.LoginQQCommand;
import com.iqiyi.loginui.commands.PCommand;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountLoginLayout;
import com.iqiyi.loginui.customwidgets.accountlogin.PPasswordEdit;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.wxapi.QQAuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tv.landerel.androidphone.tvgloginlib.TvgPassportActivity;

/**
 * The video-service account login the speaker pages open: with no signed-in user the login screen starts on the SMS
 * login (its title, the "get code" button) and offers the password login below, whose 忘记密码 opens the forget-password
 * page; a recreated screen keeps one login page. The QQ login screen that the QQ way opens closes without a sign-in when QQ gives no
 * authorisation.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportScreensTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void loginStartsOnSmsAndOffersPassword() {
        HostApplication.install();
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        IqiyiPassportManager.getInstance().openLoginPage(speakerPage);   // the "openiqiyi_login" link
        Intent opened = shadowOf(speakerPage).getNextStartedActivity();
        assertEquals(TvgPassportActivity.class.getName(), opened.getComponent().getClassName());
        PassportActivity screen = Robolectric.buildActivity(TvgPassportActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.loginFragment.isAdded());
        List<String> shown = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        String smsTitle = screen.getString(R.string.p_login_phone_title);
        String password = screen.getString(R.string.p_name_phone_passwd);
        assertEquals(smsTitle, screen.loginFragment.pTitleBar.textView.getText().toString());
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.obtain_sms)));
        assertTrue(shown.toString(), shown.contains(password));

    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void passwordWaySwitchesToPasswordLogin() {
        HostApplication.install();
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        IqiyiPassportManager.getInstance().openLoginPage(speakerPage);
        Intent opened = shadowOf(speakerPage).getNextStartedActivity();
        PassportActivity screen = Robolectric.buildActivity(TvgPassportActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String password = screen.getString(R.string.p_name_phone_passwd);
        View item = find(screen.getWindow().getDecorView(), password);
        assertTrue(item != null);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);   // the user taps the password way
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(password, screen.loginFragment.pTitleBar.textView.getText().toString());
        View form = screen.loginFragment.containerLayout.getChildAt(0);
        assertTrue(String.valueOf(form), form instanceof PAccountLoginLayout);
        assertTrue(hasPasswordEdit(form));
    }

    @Test
    public void forgetPasswordOpensFromPasswordLogin() {
        HostApplication.install();
        PCommand.INSTANCE.clean();   // as the earlier tests' login screens would on destroy
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        IqiyiPassportManager.getInstance().openLoginPage(speakerPage);
        Intent opened = shadowOf(speakerPage).getNextStartedActivity();
        PassportActivity screen = Robolectric.buildActivity(TvgPassportActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View item = find(screen.getWindow().getDecorView(), screen.getString(R.string.p_name_phone_passwd));
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);   // the password way
        shadowOf(Looper.getMainLooper()).idle();

        TextView forget = find(screen.getWindow().getDecorView(), screen.getString(R.string.p_login_forget_password));
        assertTrue(forget != null);
        forget.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container) instanceof CommonFragment);
    }

    @Test
    public void recreatedLoginScreenHoldsOneLoginPage() {
        HostApplication.install();
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        IqiyiPassportManager.getInstance().openLoginPage(speakerPage);
        Intent opened = shadowOf(speakerPage).getNextStartedActivity();
        ActivityController<TvgPassportActivity> controller = Robolectric.buildActivity(TvgPassportActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();   // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof LoginFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void errorDialogShowsTheMessage() {
        HostApplication.install();
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        IqiyiPassportManager.getInstance().openLoginPage(speakerPage);
        Intent opened = shadowOf(speakerPage).getNextStartedActivity();
        PassportActivity screen = Robolectric.buildActivity(TvgPassportActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialogUtils.errorDialog(screen, "wrong password");   // as a failed login reports the server's message
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), "wrong password") != null);
    }

    private static boolean hasPasswordEdit(View view) {
        if (view instanceof PPasswordEdit) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasPasswordEdit(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void qqLoginWithoutAuthorisationCloses() {
        HostApplication.install();
        IqiyiPassportManager.getInstance().initAndLogin(RuntimeEnvironment.getApplication());   // the speaker module's start
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        LoginQQCommand.token = "earlier-token";
        new LoginQQCommand(login, null).execute();   // the QQ way of the login screen
        assertNull(LoginQQCommand.token);
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(QQAuthActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(LoginQQCommand.QQ_REQUEST, opened.requestCode);

        QQAuthActivity qq = Robolectric.buildActivity(QQAuthActivity.class, opened.intent).create().get();
        assertTrue(qq.isFinishing());
        assertNull(LoginQQCommand.token);
    }
}
