/*
 * Shows a prompt card asking the user to set an avatar and name. It hides the prompt when the
 * locally stored guide config says this was already set or ignored, or when UnicomDeviceHelper
 * flags the selected device. Otherwise it asks the server with a signed GET, shows or hides the
 * prompt from the reply, and stores the answer in the guide config so later binds need no request.
 * The left button opens the settings route, and the ignore button opens a dialog whose "no more"
 * choice hides the prompt and marks it ignored locally. The card registers on the default EventBus
 * when its view is created and hides the prompt when a successful name-and-avatar change event
 * arrives.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.graphics.Color;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.valvirex.android.rest.model.UserGuideConfig;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuChangeUserNameAndAvatarSuccessEvent;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.xiaoyu.model.NameAndAvatarModel;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomDeviceHelper;
import com.obvovik.call.R;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiaoyuSetAvatarNameNameCard extends BaseCardCreator implements View.OnClickListener {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("SetAvatarNameNameCard");
    private ConstraintLayout mSetAvatarNameRoot;
    /**
     * The dialog is built on the first ignore tap and the same instance is reused afterwards.
     */
    private CommonDialog mIgnoreDialog;

    @Override
    public int layout() {
        return R.layout.card_set_avatar_and_name;
    }

    @Override
    public void onCreateView(View view) {
        LOGGER.info(" onCreateView => ");
        FrameLayout rootView = view.findViewById(R.id.id_set_avatar_and_name_root);
        mSetAvatarNameRoot = rootView.findViewById(R.id.id_set_avatar_and_name);
        View leftBtn = rootView.findViewById(R.id.id_left_btn);
        leftBtn.setOnClickListener(this);
        View ignoreBtn = rootView.findViewById(R.id.id_ignore_btn);
        ignoreBtn.setOnClickListener(this);

        // This registration is paired with the unregister in onDestroy, so events reach this card
        // only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        LOGGER.info(" onDestroy => ");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        // With no stored config nothing is changed, and the prompt keeps whatever visibility it
        // already had.
        UserGuideConfig userGuideConfig = DeviceHelper.getUserGuideConfig();
        if (userGuideConfig != null) {
            LOGGER.info("onBindView#userGuideConfig: " + userGuideConfig.toString());
            // If either flag is true, the prompt is hidden without any network request.
            if (userGuideConfig.isIgnoreSetAvatarAndName() || userGuideConfig.isSetAvatarAndName()) {
                mSetAvatarNameRoot.setVisibility(View.GONE);
            } else {
                // isCurrentUnicomDevice returns a boxed Boolean, but it is always true or false,
                // so unboxing here cannot fail.
                if (isCurrentUnicomDevice()) {
                    mSetAvatarNameRoot.setVisibility(View.GONE);
                } else {
                    checkSetAvatarAndName();
                }
            }
        } else {
            LOGGER.warning("onBindView#userGuideConfig is " + userGuideConfig);
        }
    }

    /**
     * Returns true only when the selected device is a ShowDevice whose client id the helper flags.
     * A null device or any other device type gives false.
     */
    private Boolean isCurrentUnicomDevice() {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice instanceof ShowDevice) {
            ShowDevice showDevice = (ShowDevice) (baseDevice);
            String clientId = showDevice.getDlpDevice().getClientId();
            boolean isUnicom = UnicomDeviceHelper.getInstance().isPuffer1cUnicom(clientId);
            if (isUnicom) {
                return true;
            }
        }
        return false;
    }


    /***************  check avatar and name start ***************************/
    private void checkSetAvatarAndName() {
        LOGGER.info("checkSetAvatarAndName => ");
        // The settings URL is signed with no extra parameters before the GET is sent.
        URI uri = HttpConnector.signUri(Uris.getSettingAvatarAndNameUrl(), null);

        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = response.getData();
                // The body is decoded with new String, which uses the platform default charset.
                LOGGER.info("checkSetAvatarAndName => onDone  buf:" + new String(buf.array()) + " esponse.isSuccess():" + response.isSuccess());
                // 成功回调
                if (response.isSuccess()) {
                    NameAndAvatarModel avatarModel = JsonUtil.toObject(new String(buf.array()), NameAndAvatarModel.class);
                    // View changes are posted with runOnUiThread so they run on the UI thread.
                    getActivity().runOnUiThread(() -> {
                        if (avatarModel != null) {
                            // The set flag is stored as the inverse of the server's go-set flag,
                            // and the ignore flag is left alone. For example, a reply with go-set
                            // false stores set=true, so later binds hide the prompt without asking
                            // again.
                            updateGuideConfig(null, !avatarModel.isGoSetAvatarAndName());
                            if (avatarModel.isGoSetAvatarAndName()) {
                                mSetAvatarNameRoot.setVisibility(View.VISIBLE);
                            } else {
                                mSetAvatarNameRoot.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(Exception e) {
                LOGGER.warning("checkSetAvatarAndName => exception:" + e);
                // 错误回调
            }
        });

    }

    /**
     * 更新引导配置标记，参数为null时不修改对应项
     */
    private void updateGuideConfig(Boolean isIgnore, Boolean isSet) {
        LOGGER.info(" updateGuideConfig => " + "isIgnore:" + isIgnore + "  isSet:" + isSet);
        UserGuideConfig userGuideConfig = DeviceHelper.getUserGuideConfig();
        if (userGuideConfig != null) {
            LOGGER.info(" updateGuideConfig => userGuideConfig:" + userGuideConfig.toString());
            if (isIgnore != null) {
                userGuideConfig.setIgnoreSetAvatarAndName(isIgnore);
            }
            if (isSet != null) {
                userGuideConfig.setSetAvatarAndName(isSet);
            }
            DeviceHelper.updateUserGuideConfig(userGuideConfig);
        } else {
            LOGGER.warning(" updateGuideConfig => userGuideConfig is " + userGuideConfig);
        }

    }

    /**
     * EventBus delivers this on the main thread, so touching the view is allowed. Only a
     * successful change hides the prompt, and the guide config is not updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoyuChangeUserNameAndAvatarSuccessEvent(XiaoyuChangeUserNameAndAvatarSuccessEvent event) {
        LOGGER.info("onXiaoyuChangeUserNameAndAvatarSuccessEvent #event: " + event.toString());
        if (event.isChangeSuccess) {
            mSetAvatarNameRoot.setVisibility(View.GONE);
        }
    }
    /*************  check avatar and name end  *****************************/


    @Override
    public int typeId() {
        return 7503;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        int vId = v.getId();
        if (R.id.id_left_btn == vId) {
            LOGGER.info("onClick#goSettingUserAvatarAndName");
            XiaoyuARouter.goSettingUserAvatarAndName(5);
        } else if (R.id.id_ignore_btn == vId) {
            LOGGER.info("onClick#ignore");
            showIgnoreDialog();
        }
    }

    private void showIgnoreDialog() {
        if (mIgnoreDialog == null) {
            // The negative button hides the prompt and records the ignore. The positive button
            // only opens settings and leaves the config unchanged, so the prompt can come back on
            // the next bind unless the change succeeds.
            mIgnoreDialog = new CommonDialog.Builder(getActivity())
                    .setMessageRes(R.string.str_avatar_and_name_ignore_msg)
                    .setNegativeButton(R.string.str_no_more, view -> {
                        mSetAvatarNameRoot.setVisibility(View.GONE);
                        // 点击忽略：本地标记
                        updateGuideConfig(true, null);
                    })
                    .setPositiveButton(R.string.str_go_set_avatar_and_name, view -> XiaoyuARouter.goSettingUserAvatarAndName(5))

                    .setConfirmTextColor(Color.BLACK)
                    .create();

        }
        mIgnoreDialog.show();
    }
}
