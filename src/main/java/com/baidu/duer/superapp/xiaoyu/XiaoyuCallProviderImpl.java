/*
 * Implements the call-provider service by handing device navigation to XiaoyuARouter and reading
 * the save-data-flow setting from LocalConfigPreference. A change to that setting is posted as an
 * EventBus event rather than applied here. It also asks the server, through a signed GET, whether
 * the user must set a name and avatar, and reports the outcome as a
 * XiaoyuGoSetUserNameAndAvatarEvent. isSetAvatarAndName puts a login step in front of that check
 * when one is needed, and skips the check entirely when hasCheckedWakupFlag is true.
 */
package com.baidu.duer.superapp.xiaoyu;

import android.app.Activity;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.service.LoginHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuCallProvider;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuGoSetUserNameAndAvatarEvent;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuSaveDataFlowEvent;
import com.baidu.duer.superapp.xiaoyu.model.NameAndAvatarModel;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

@Service(declare = XiaoyuCallProvider.class)
public class XiaoyuCallProviderImpl implements XiaoyuCallProvider {
    /**
     * Instance field, so each provider instance fetches its own logger.
     */
    Logger LOGGER = LoggerFactoryXY.getLogger("XiaoyuCallProviderImpl =");

    @Override
    public void goDeviceHome(Activity activity, String clientId, String entityId) {
        XiaoyuARouter.goDeviceHome(clientId, entityId);
    }

    @Override
    public void goDeviceSetting(Activity activity, String clientId, String entityId) {
        XiaoyuARouter.goDeviceSetting(clientId, entityId);
    }

    @Override
    public boolean changeSaveDataFlowMode(boolean isSaveDataFlowMode) {
        // The mode is not stored here; whatever subscribes to XiaoyuSaveDataFlowEvent must apply
        // it, and the method returns true whether or not any subscriber exists.
        EventBus.getDefault().post(new XiaoyuSaveDataFlowEvent(isSaveDataFlowMode));
        return true;
    }

    @Override
    public boolean isSaveDataFlowMode() {
        // Reads the same preference that NemoCallSettingActivity writes with its traffic switch.
        return LocalConfigPreference.INSTANCE.isSaveNetModeOpen();
    }

    @Override
    public void isSetAvatarAndName(final int statusCode, final boolean hasCheckedWakupFlag, final boolean isCancelable) {
        // When re-login is needed, the check runs only from onLoginSuccess, so no event is posted
        // unless that callback fires.
        boolean neeLogin = LoginHelper.needReLogin();
        if (neeLogin) {
            GlobalDialog.INSTANCE.showLoginDialog(new LoginHelper.LoginListener() {
                @Override
                public void onLoginSuccess(LoginResponse response) {
                    if (!hasCheckedWakupFlag) {
                        checkSetAvatarAndName(statusCode);
                    }
                }
            }, isCancelable);
        } else if (!hasCheckedWakupFlag) {
            checkSetAvatarAndName(statusCode);
        }
    }

    /**
     * Passes false, so every outcome, including failures, posts an event.
     */
    public void checkSetAvatarAndName(final int statusCode) {
        checkSetAvatarAndName(statusCode, false);
    }

    @Override
    public void checkSetAvatarAndName(final int statusCode, final boolean onlySuccessSendEvent) {
        // The avatar/name URL is signed with a null second argument before use.
        java.net.URI uri = HttpConnector.signUri(Uris.getSettingAvatarAndNameUrl(), null);

        // The request is asynchronous: this method returns before either callback runs, which is
        // why the URI log below appears before the response log.
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {
            @Override
            public void onDone(final HttpResponse response) {
                final ByteBuffer buf = response.getData();

                LOGGER.info("isSetAvatarAndName#" + " onDone  buf:" + new String(buf.array()) + " esponse.isSuccess():" + response.isSuccess());

                if (response.isSuccess()) {
                    // The whole response body is parsed as JSON into NameAndAvatarModel; a null
                    // result takes the same path as a failed response.
                    NameAndAvatarModel nameAndAvatarModel = JsonUtil.toObject(new String(buf.array()), NameAndAvatarModel.class);

                    if (null != nameAndAvatarModel) {
                        LOGGER.info("isSetAvatarAndName#" + " onDone  nameAndAvatarModel:" + nameAndAvatarModel.toString());

                        // The event's second argument is true only on this branch. The third
                        // argument is 99 when a model was parsed, 101 for a failed response or
                        // unparsable body, and 100 for an exception. For example, with
                        // onlySuccessSendEvent true and a model saying no setup is needed, nothing
                        // is posted.
                        if (nameAndAvatarModel.isGoSetAvatarAndName()) {
                            //跳转
                            EventBus.getDefault().post(new XiaoyuGoSetUserNameAndAvatarEvent(statusCode, true, 99));
                        } else {
                            if (!onlySuccessSendEvent) {
                                EventBus.getDefault().post(new XiaoyuGoSetUserNameAndAvatarEvent(statusCode, false, 99));
                            }
                        }
                    } else {
                        if (!onlySuccessSendEvent) {
                            EventBus.getDefault().post(new XiaoyuGoSetUserNameAndAvatarEvent(statusCode, false, 101));
                        }
                    }

                } else {
                    if (!onlySuccessSendEvent) {
                        EventBus.getDefault().post(new XiaoyuGoSetUserNameAndAvatarEvent(statusCode, false, 101));
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("isSetAvatarAndName#  Exception :" + e);

                // A transport exception is reported with code 100, which separates it from the 101
                // server-side failures.
                if (!onlySuccessSendEvent) {
                    EventBus.getDefault().post(new XiaoyuGoSetUserNameAndAvatarEvent(statusCode, false, 100));
                }
            }
        });
        LOGGER.info("isSetAvatarAndName# uri => : " + uri.toString());
    }
}
