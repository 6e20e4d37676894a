package account;

import com.baidu.duer.superapp.service.user.LoginFailedEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follows the login events (its handlers are listed in app.eventbus.EventBusIndex) and keeps
 * whether the user is logged in and the last failure.
 */
public class LoginStateSubscriber {
    public boolean loggedIn;
    public LoginFailedEvent lastFailure;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        loggedIn = true;
        lastFailure = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailedEvent(LoginFailedEvent event) {
        loggedIn = false;
        lastFailure = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        loggedIn = false;
    }
}
