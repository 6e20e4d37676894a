/*
 * Shows a binding-guide screen for the device whose client id arrives in the intent extra, marks
 * the user guide as shown and pauses default wakeup while the screen is open. onCreate reads the
 * id and inflates the layout. setDeviceMsg then picks a title, an optional tab label and a picture
 * from the supported-device list, and updateConfig saves the guide flag through DeviceHelper. Both
 * buttons finish the activity: one moves on to the album-tip screen, the other restarts wakeup and
 * reopens the add-device page. The back key is swallowed, so the buttons are the only way out.
 */
package com.valvirex.vulture.activity.business.bindguide;

import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserGuideConfig;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.service.DeviceHelper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.dcs.WakeupCenter;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.xiaoyu.ShowManager;
import com.bumptech.glide.Glide;
import router.UrlRouter;
import com.obvovik.call.R;

import java.util.logging.Logger;

@Route(path = "/xiaoyu/XiaoYuBindingGuideActivity")
public class XiaoYuBindingGuideActivity extends BaseMobileActivity implements View.OnClickListener{

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("XiaoYuBindingGuide");

    private static final String KEY_CLIENT_ID = "CLIENT_ID";


    private TextView mTitle;
    private TextView mTab;
    private ImageView mDevicePic;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate. A missing extra leaves clientId null, and that
        // null is passed on unchanged to setDeviceMsg.
        String clientId = getIntent().getStringExtra(KEY_CLIENT_ID);
        LOGGER.info("onCreate =>clientId:" + clientId);

        // requestWindowFeature must run before setContentView or Android throws; here it also
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_gudie);

        mTitle = (TextView) findViewById(R.id.id_title);
        mDevicePic = (ImageView) findViewById(R.id.id_nemo_pic);
        mTab = (TextView) findViewById(R.id.id_tab);

        findViewById(R.id.id_btn_next).setOnClickListener(this);
        findViewById(R.id.id_btn_again).setOnClickListener(this);

        // Runs only after the three views are looked up, since setDeviceMsg writes to mTitle, mTab
        // and mDevicePic.
        setDeviceMsg(clientId);
        updateConfig();

        // Default wakeup stays stopped while this guide is open. Only the "again" button restarts
        // it; the "next" path leaves it stopped.
        WakeupCenter.getInstance().stopWakeupByDefault();

    }

    /**
     * 设置互联引导完成
     */
    private void updateConfig(){
        // When no config is stored, nothing is written and only a warning is logged.
        UserGuideConfig userGuideConfig = DeviceHelper.getUserGuideConfig();
        if (userGuideConfig != null) {
            LOGGER.info("updateConfig# userGuideConfig:" + userGuideConfig.toString());
            userGuideConfig.setShowGudie(true);
            DeviceHelper.updateUserGuideConfig(userGuideConfig);
        } else {
            LOGGER.warning("updateConfig# userGuideConfig is " + userGuideConfig);
        }
    }

    private void setDeviceMsg(String clientId){
        String clientName = "";
        String clientImage = "";

        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().findSupportedItem(clientId);
        // The tab starts hidden and is made visible only by the three branches that set a tab
        // label.
        mTab.setVisibility(View.INVISIBLE);
        // Without a matching supported item, the default name is used and clientImage stays empty,
        // so a picture is set only by the two fixed-drawable branches below.
        if (deviceItem != null){

            // A fixed set of client ids maps to name resources. Three of them also show a tab
            // label, the fourth only renames, and any other id keeps the item's own clientName.
            // The image URL is taken from the item in every case.
            if ("Co1GenzZs7F44IrGO1nvLwN3Cu2NYpMl".equals(clientId)){
                clientName = getString(R.string.jalvozo_1c);
                mTab.setText(getString(R.string.str_cucc));
                mTab.setVisibility(View.VISIBLE);
            }else if ("KeNi6LYlCOHI9D5KtynfaBV3qREMdOo3".equals(clientId)){
                clientName = getString(R.string.jalvozo_1c);
                mTab.setText(getString(R.string.str_cmcc));
                mTab.setVisibility(View.VISIBLE);
            }else if ("xQn6ApUcZZ77pP9gMLZwuHB0uujFXHst".equals(clientId)){
                clientName = getString(R.string.jalvozo_1c);
                mTab.setText(getString(R.string.str_ctcc));
                mTab.setVisibility(View.VISIBLE);
            }else if ("lNwEAEASbln5FhNTs7A8oDGW3TlQ2khy".equals(clientId)){
                clientName = getString(R.string.jalvozo_1s);
            }else {
                clientName = deviceItem.clientName;
            }
           clientImage = deviceItem.clientImage;
        }else {
            clientName = getString(R.string.jalvozo_default);
        }

        mTitle.setText(getString(R.string.str_bind_guide_title) + clientName);
        // Picture choice runs in order. A name containing "1c" in any case, e.g. "Model 1C"
        // lowered to "model 1c", gets the bundled 1c drawable. Otherwise the one fixed id gets the
        // 1s drawable. Otherwise a non-empty image URL is loaded with Glide. If none applies, the
        // view is left as it is.
        if(clientName.toLowerCase().contains(("1C").toLowerCase())){
            mDevicePic.setImageResource(R.drawable.device_1c_guide);
        }else if ("lNwEAEASbln5FhNTs7A8oDGW3TlQ2khy".equals(clientId)){
            mDevicePic.setImageResource(R.drawable.device_1s_guide);
        }else if (!TextUtils.isEmpty(clientImage)){
            Glide.with(getApplicationContext()).load(clientImage).into(mDevicePic);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Whichever view was clicked, finish() below closes this screen afterwards.
        if (R.id.id_btn_next == id){
            startActivity(new Intent(this, XiaoYuGuideAlbumTipActivity.class));
        }else if (R.id.id_btn_again == id){
            // Undoes the wakeup stop from onCreate before the add-device page reopens and a fresh
            // device scan is requested.
            WakeupCenter.getInstance().startWakeupByDefault();
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AddDeviceMainPage");
            ShowManager.getInstance().scanAndUpdateDeviceList(true);
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, down and up, so back cannot leave the guide.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected boolean hasIdleWakeupOpt() {
        return true;
    }
}
