/*
 * Shows an album tip after binding and records that the tip was seen. On the button, it asks the
 * server whether the user still has to set an avatar and name, then sends them to that settings
 * page. onCreate makes the tip text scrollable and calls updateConfig(null), which only sets the
 * album-tip flag. A click starts an asynchronous GET. Its callback may call updateConfig again
 * with the server's answer. goSettingUserAvatarAndName then routes on and finishes this activity,
 * whether the request succeeded, failed or threw. The back key is swallowed, so the button is the
 * only way out.
 */
package com.valvirex.vulture.activity.business.bindguide;

import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserGuideConfig;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.valvirex.vulture.utils.JsonUtil;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.xiaoyu.model.NameAndAvatarModel;
import com.obvovik.call.R;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

@Route(path = "/xiaoyu/XiaoYuGuideAlbumTipActivity")
public class XiaoYuGuideAlbumTipActivity extends BaseMobileActivity implements View.OnClickListener{

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("XiaoYuGuideAlbumTip");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LOGGER.info("onCreate =>");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gudie_album_tip);

        TextView textView = (TextView) findViewById(R.id.id_tip_content);
        // ScrollingMovementMethod lets the TextView scroll its own text when the tip is longer
        // than the view.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.id_btn_next).setOnClickListener(this);

        // Passing null keeps the stored avatar-and-name flag untouched and only marks the album
        // tip as shown.
        updateConfig(null);

    }

    /**
     * 设置互联引导完成
     */
    private void updateConfig(Boolean isSetAvatarAndName){
        UserGuideConfig userGuideConfig = DeviceHelper.getUserGuideConfig();
        if (userGuideConfig != null) {
            LOGGER.info("updateConfig# userGuideConfig:" + userGuideConfig.toString());
            userGuideConfig.setShowAlbumTips(true);
            // The Boolean has three states: null leaves the stored setAvatarAndName value as it
            // is, while true or false overwrites it.
            if (isSetAvatarAndName != null){
                userGuideConfig.setSetAvatarAndName(isSetAvatarAndName);
            }
            DeviceHelper.updateUserGuideConfig(userGuideConfig);
        } else {
            LOGGER.warning("updateConfig# userGuideConfig is " + userGuideConfig);
        }
    }



    /**
     * check set the avator and user name
     */
    private void checkSetAvatarAndName(){
        LOGGER.info("checkSetAvatarAndName => ");

        // The avatar-and-name URL is signed with no extra parameters before the request is built.
        URI uri = HttpConnector.signUri(Uris.getSettingAvatarAndNameUrl(), null);

        // The result arrives only through onDone or onException below; this method returns right
        // after posting.
        HttpConnector.postExecute(new Get(uri),
            new HttpConnector.Callback() {
                @Override
                public void onDone(HttpResponse response) {
                    ByteBuffer buf = response.getData();

                    // The body is logged before the success check, so failed responses are logged
                    // too.
                    LOGGER.info("checkSetAvatarAndName => onDone  buf:"+
                            new String(buf.array())
                            + " esponse.isSuccess():" + response.isSuccess());

                    if (response.isSuccess()){
                        NameAndAvatarModel model = JsonUtil.toObject(new String(buf.array()), NameAndAvatarModel.class);
                        if (model != null){
                            // The flag is stored inverted: a server answer of true (user should go
                            // set avatar and name) saves false. A null parse result skips the
                            // update.
                            updateConfig(! model.isGoSetAvatarAndName());
                        }
                    }

                    // Routing happens whatever the status or parse result, so every completed
                    // response reaches the settings page.
                    goSettingUserAvatarAndName();

                }

                @Override
                public void onException(Exception e) {
                    LOGGER.warning("checkSetAvatarAndName => exception:" + e);
                    // A request exception also routes on, so a network failure does not leave the
                    // user stuck behind the swallowed back key.
                    goSettingUserAvatarAndName();
                }
            });
    }

    /**
     * Go set the avator and user name
     */
    private void goSettingUserAvatarAndName(){
        LOGGER.info("goSettingUserAvatarAndName =>");
        // The argument 4 is passed to the router as is. finish() then takes this tip off the back
        // stack.
        XiaoyuARouter.goSettingUserAvatarAndName(4);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event so this tip can only be left through the button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button registers this listener, so each of its clicks starts a fresh
        // server check.
        checkSetAvatarAndName();
    }

    @Override
    protected boolean hasIdleWakeupOpt() {
        return true;
    }
}
