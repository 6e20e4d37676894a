/*
 * Guide screen shown after a device is bound. onCreate reads the client and device ids and asks
 * the app config which pages the device's QR join info lists: NETDISK, H5_SETTING or
 * PASSWORD_INPUT. onClick uses those flags to pick the next screen: password input, album brief, a
 * web settings page for two client ids, or the device home card. The again button reopens the
 * add-device page and refreshes the device list. Any click finishes this activity.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.baidu.duer.superapp.service.config.model.DidpModel;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;
import com.baidu.duer.superapp.utils.MusicLoginUtils;
import com.bumptech.glide.Glide;
import com.obvovik.call.R;

import router.Router2;

import java.util.ArrayList;

import router.UrlRouter;

import log.Logger2;

import config.AppConfService;

import app.config8.UnicomBindApi;

import imageloader.CloudImageLoader;

@Route(path = "/show/XiaoYuBindingGuideActivity")
public class XiaoYuBindingGuideActivity extends BaseMobileActivity implements View.OnClickListener {

    public TextView titleView3;
    public ImageView pictureView;
    public TextView tipsView;

    public static final String EXTRA_CLIENT_ID = "CLIENT_ID";
    public static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    public static final String EXTRA_DEVICE_NAME = "KEY_DEVICE_NAME";
    public static final String EXTRA_SHOW_NETWORK_DISK_AGREEMENT = "SHOW_NETWORK_DISK_AGREEMENT";
    public String deviceName = "";
    public String clientId;
    public String deviceId;

    public boolean hasNetdisk = false;
    public boolean hasH5Setting = false;
    public boolean hasPasswordInput = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so the screen can be left only through
        // its buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * onCreate replaces this with a copy whose percent-encoded devicesId JSON holds this deviceId
     * as cuid and this clientId.
     */
    public String updateDeviceInfoUrl = "https://jalvozo.baidu.com/saiya/smarthome/index.html#/updateSyncDeviceInfo?devicesId=%5B%7B%22cuid%22%3A%22YOUR_DEVICE_CUID%22,%22clientId%22%3A%22YOUR_CLIENT_ID%22%7D%5D&from=_oobe_&isH5=true";

    /**
     * Takes the name and image from the config's supported-device entry. A NullPointerException
     * anywhere in that chain leaves deviceName as it was and no image. A null name falls back to a
     * default string resource, and Glide loads the image only when one is present.
     */
    public final void loadDeviceInfo(String clientId) {
        String clientImage = null;
        try {
            DidpModel didpModel = Skeleton.getInstance().generateServiceInstance(AppConfService.class).getDidpModel(clientId, false).getValue();
            SupportedDeviceItem device = didpModel.getSupportedDevice();
            deviceName = device.clientName;
            clientImage = device.clientImage;
        } catch (NullPointerException ignore) {
        }
        if (deviceName == null) {
            deviceName = getString(R.string.jalvozo_default);
        }
        titleView3.setText(getString(R.string.str_bind_guide_title, deviceName));
        if (clientImage != null) {
            Glide.with(getApplicationContext()).load(clientImage).into(pictureView);
        }
        tipsView.setText(getString(R.string.str_bind_guide_tips1, deviceName));
    }

    @Override
    public void onClick(View view) {
        // The next button checks the flags in a fixed order: password input, then netdisk, then H5
        // setting, else the home card. Example: a device listing both NETDISK and PASSWORD_INPUT
        // goes to password input, and the netdisk flag is passed along as an extra.
        int id = view.getId();
        if (com.baidu.duer.superapp.show.R.id.id_btn_next == id) {
            if (hasPasswordInput) {

                Intent intent = new Intent(this, OOBEPasswordInputActivity.class);
                intent.putExtra(EXTRA_CLIENT_ID, clientId);
                intent.putExtra(EXTRA_DEVICE_ID, deviceId);
                intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
                intent.putExtra(EXTRA_SHOW_NETWORK_DISK_AGREEMENT, hasNetdisk);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (hasNetdisk) {

                Intent intent = new Intent(this, XiaoYuGuideAlbumBriefActivity.class);
                intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The out-of-box state is set to ended only on this path; onCreate set it to in
                // progress.
                MusicLoginUtils.setState(MusicLoginUtils.OOBE.OOBE_END);

            } else if (hasH5Setting) {
                // 只有这两类设备进入 H5 设置页
                if ("pc5zY839Fy980mKnW8QYOHSYb9lqIYbf".equals(clientId) || "DmaG8084ZNQiS3XGpOcwZplYSQqyFhdV".equals(clientId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", updateDeviceInfoUrl);
                    Router2.getInstance().build("/core/CommonWebActivity").withBundle(bundle).navigate();
                } else {
                    ShowDeviceBindManager.getInstance().goXiaoYuDeviceHomeCard();
                    UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
                    if (unicomBindApi != null) {
                        unicomBindApi.setNetworkState(true, true);
                    }
                }

            } else {
                ShowDeviceBindManager.getInstance().goXiaoYuDeviceHomeCard();
                UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
                if (unicomBindApi != null) {
                    unicomBindApi.setNetworkState(true, true);
                }
            }
        } else if (id == com.baidu.duer.superapp.show.R.id.id_btn_again) {
            // Reopens the add-device page and refreshes the device list, so binding can be tried
            // again.
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AddDeviceMainPage");
            ShowDeviceBindManager.getInstance().refreshDeviceListWithFlag(1, true);
        }
        // Runs after every click, including clicks on ids that neither branch handles.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ids are read and the no-title feature requested before super.onCreate;
        // requestWindowFeature has to come before content is set.
        clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        Logger2.log("onCreate =>clientId:" + clientId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.baidu.duer.superapp.show.R.layout.activity_bind_gudie);
        titleView3 = findViewById(com.baidu.duer.superapp.show.R.id.id_title);
        pictureView = findViewById(com.baidu.duer.superapp.show.R.id.id_nemo_pic);
        tipsView = findViewById(com.baidu.duer.superapp.show.R.id.id_txt_tips1);

        // A missing link anywhere in the config chain throws NullPointerException and leaves all
        // three flags false, so the next button goes to the home card.
        try {
            DidpModel didpModel = Skeleton.getInstance().generateServiceInstance(AppConfService.class).getDidpModel(clientId, false).getValue();
            final ArrayList<String> pageList = didpModel.getSupportedDevice().joinInfo.getQrCode().getPageList();
            hasNetdisk = pageList.contains("NETDISK");
            hasH5Setting = pageList.contains("H5_SETTING");
            hasPasswordInput = pageList.contains("PASSWORD_INPUT");
        } catch (NullPointerException ignore) {
        }

        // Without netdisk or H5 setting, the next button gets the enter-home label; in both
        // branches it gets the same click listener.
        boolean flag = hasNetdisk || hasH5Setting;
        if (!flag) {
            TextView btnEnter = findViewById(com.baidu.duer.superapp.show.R.id.id_btn_next);
            btnEnter.setText(R.string.str_enter_home);
            btnEnter.setOnClickListener(this);
        } else {
            findViewById(com.baidu.duer.superapp.show.R.id.id_btn_next).setOnClickListener(this);
        }
        UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        // Hides the again button when the bind service reports this client's binding as ignored;
        // otherwise the button gets the click listener.
        if (unicomBindApi != null && unicomBindApi.isBindIgnored(clientId)) {
            findViewById(com.baidu.duer.superapp.show.R.id.id_btn_again).setVisibility(View.GONE);
        } else {
            findViewById(com.baidu.duer.superapp.show.R.id.id_btn_again).setOnClickListener(this);
        }
        loadDeviceInfo(clientId);
        MusicLoginUtils.setState(MusicLoginUtils.OOBE.OOBE_ING);
        CloudImageLoader.preloadItem(this, "show_oobe");
        // Built only now that the ids are known; they are inserted as they are, with no further
        // encoding.
        updateDeviceInfoUrl = "https://jalvozo.baidu.com/saiya/smarthome/index.html#/updateSyncDeviceInfo?devicesId=%5B%7B%22cuid%22%3A%22" + deviceId + "%22,%22clientId%22%3A%22" + clientId + "%22%7D%5D&from=_oobe_&isH5=true";
    }
}
