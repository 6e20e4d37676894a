/*
 * Shows and changes which optional wake word a device uses. onCreate builds the selectable list
 * from the intent's wakeupWords extra, or from the app config's auxiliary wake words if the extra
 * gave none. It then sends a dlp.settings GetStatus request and listens to DLP messages from all
 * devices. A GetStatusAck for this client and device id goes to applyWakeWords, which marks the
 * device's current word. The switch and list taps go through selectWakeWord, which runs on the
 * Handler, updates the shared wakeWordItems and, when asked, sends a SetWakeWords URL to the
 * device, so the handler must exist before any selection.
 */
package com.baidu.duer.superapp.show.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.adapter.WakeupWordListAdapter;
import com.baidu.duer.superapp.show.card.data.WakeUpWordItemCardInfo;
import com.baidu.duer.superapp.show.dlp.GetScreenSaverModePayload;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.settings.SettingsGetStatusAckPayload;
import com.bumptech.glide.Glide;

import app.device2.DeviceDlpKt;
import config.AppConfService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;

import log.Logger2;

import app.socket.client.ResultCallback2;

import app.audio2.ClickTracker;

@Route(path = "/show/WakeWordSettingActivity")
public class WakeWordSettingActivity extends CommonTitleActivity implements WakeupWordListAdapter.OnWakeupWordCheckedListener, IOnReadListener {

    public static final String TAG = "WakeWordSettingActivity";

    public TextView introView;
    public TextView introContentView;
    public TextView chooseWakeupView;
    public RecyclerView wakeupWordList;
    public LinearLayout wakeupSettingLayout;
    public WakeupWordListAdapter wakeupWordAdapter;
    public LinearLayoutManager layoutManager;
    public SettingSecondaryItemView wakeupWordSwitch;
    public WakeUpWordItemCardInfo cardInfo;
    public ImageView deviceImage;
    public BaseDevice device;
    public Handler handler;
    /**
     * Base of the set command; selectWakeWord appends the URL-encoded chosen word to it.
     */
    public String setWakeWordsUrl = "evnonex://speaker_hardware/SetWakeWords?words=";
    public TextView hintWordView;
    /**
     * Word last marked selected, empty when none of the listed words is chosen; selectWakeWord
     * compares against it so an unchanged choice is not sent again.
     */
    public String selectedWakeWord = "";
    /**
     * First entry of wakeWordItems, set by loadWakeWords; the switch selects it when turned on,
     * and it is shown as the hint when nothing matches.
     */
    public String firstWakeWord = "";
    public String clientId;
    public String deviceId;
    public ArrayList<String> wakeupWords;
    /**
     * Selectable words without the default word; filled by onCreate or loadWakeWords, flags
     * changed by selectWakeWord, and handed to the adapter as its items.
     */
    public ArrayList<WakeUpWordItemCardInfo.ItemList> wakeWordItems = new ArrayList<>();


    /**
     * Ignored unless device is known and its connection state is 2. Turning on selects
     * firstWakeWord; turning off passes an empty word, which, unless an item holds an empty word,
     * makes selectWakeWord clear the selection and send the default word.
     */
    private void onSwitchChanged(SettingSecondaryItemView view, boolean isChecked) {
        if (device == null || device.getConnectionState() != 2) {
            return;
        }
        wakeupWordSwitch.setChecked(isChecked);
        setListVisible(isChecked);
        selectWakeWord(isChecked ? firstWakeWord : "", true);
    }

    /**
     * The answer is not returned here: it arrives later through onRead as a GetStatusAck. The
     * callback only logs whether writing succeeded. Nothing is sent when the device found for
     * clientId and deviceId is not a GeneralDevice, which includes null.
     */
    public final void requestWakeupWordMode() {
        Header header = new Header("dlp.settings", "GetStatus");
        GetScreenSaverModePayload getScreenSaverModePayload = new GetScreenSaverModePayload();
        ToServer toServer = new ToServer(header, getScreenSaverModePayload);
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId);
        if (baseDevice instanceof GeneralDevice) {
            DeviceDlpKt.sendMessage((GeneralDevice) baseDevice, toServer, new ResultCallback2() {
                @Override
                public void onSuccess() {
                    Logger2.tag(TAG).d("getCurrentWakeupWordMode writeToServer onSuccess");
                }

                @Override
                public void onFail(String errorCode, String message) {
                    Logger2.tag(TAG).d("getCurrentWakeupWordMode writeToServer onFail");
                }
            });
        }
    }

    /**
     * Fills wakeWordItems from the config only when it is still empty, so words from the intent
     * take precedence. Any exception along the lookup chain, such as a null device, leaves the
     * list unchanged. It then clears selectedWakeWord when the device is missing or its state is
     * not 2, and takes firstWakeWord from the first item.
     */
    public void loadWakeWords() {
        try {
            List<String> wakeWords = Skeleton.getInstance().generateServiceInstance(AppConfService.class)
                    .getDidpModel(device.getClientId(), device.getSn()).getClientFeature().getAuxiliaryWake().getWakeWords();
            if (wakeWordItems.isEmpty()) {
                for (int i = 0; i < wakeWords.size(); i++) {
                    String wakeWord = wakeWords.get(i);
                    // 默认唤醒词不放入可选列表
                    if (!TextUtils.equals(wakeWord, "小度小度")) {
                        WakeUpWordItemCardInfo.ItemList wakeUpWordItem = new WakeUpWordItemCardInfo.ItemList();
                        wakeUpWordItem.wakeupWord = wakeWord;
                        wakeUpWordItem.isSelected = false;
                        wakeWordItems.add(wakeUpWordItem);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        if (device == null || device.getConnectionState() != 2) {
            selectedWakeWord = "";
        }
        if (!wakeWordItems.isEmpty() && wakeWordItems.get(0) != null) {
            firstWakeWord = wakeWordItems.get(0).wakeupWord;
        }
    }


    /**
     * Hides or shows the list together with its heading; GONE also removes them from the layout.
     */
    public void setListVisible(Boolean visible) {
        if (visible) {
            wakeupWordList.setVisibility(View.VISIBLE);
            chooseWakeupView.setVisibility(View.VISIBLE);
        } else {
            wakeupWordList.setVisibility(View.GONE);
            chooseWakeupView.setVisibility(View.GONE);
        }
    }

    /**
     * The reported list is trimmed in place to words the config also lists; if that lookup throws,
     * the reported list is used as is. Each remaining non-default word is selected without
     * sending, and since every selectWakeWord run marks only its own word, the last one wins.
     * Example: reported [default, A, B] selects A, then B, so B stays selected and the switch is
     * on; reported [default] turns the switch and list off. A list that ends up empty changes
     * nothing.
     */
    public final void applyWakeWords(ArrayList<String> wakeWords) {
        try {
            wakeWords.retainAll(Skeleton.getInstance().generateServiceInstance(AppConfService.class)
                    .getDidpModel(device.getClientId(), device.getSn()).getClientFeature().getAuxiliaryWake().getWakeWords());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wakeWords.size() > 0) {
            boolean hasSelected = false;
            for (int i = 0; i < wakeWords.size(); i++) {
                String wakeWord = wakeWords.get(i);
                if (!TextUtils.equals("小度小度", wakeWord)) {
                    selectWakeWord(wakeWord, false);
                    hasSelected = true;
                }
            }
            setListVisible(hasSelected);
            wakeupWordSwitch.setChecked(hasSelected);
            wakeupWordAdapter.setItems(wakeWordItems);
        }
    }

    /**
     * Order matters: wakeWordItems is filled from the extra before loadWakeWords runs, and the
     * GetStatus request goes out only after the handler, adapter and views exist, because its
     * answer leads to selectWakeWord and adapter updates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientId = getIntent().getStringExtra("clientId");
            deviceId = getIntent().getStringExtra("deviceId");
            device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId);
            // Receives messages from every device; onRead filters by clientId and deviceId, and
            // onDestroy removes the listener.
            DlpClientManager.getInstance().addMultiDeviceReadListener(this);
            wakeupWords = getIntent().getExtras().getStringArrayList("wakeupWords");
            if (wakeupWords != null) {
                for (int i = 0; i < wakeupWords.size(); i++) {
                    String wakeWord = wakeupWords.get(i);
                    if (!TextUtils.equals(wakeWord, "小度小度")) {
                        WakeUpWordItemCardInfo.ItemList wakeUpWordItem = new WakeUpWordItemCardInfo.ItemList();
                        wakeUpWordItem.wakeupWord = wakeWord;
                        wakeUpWordItem.isSelected = false;
                        wakeWordItems.add(wakeUpWordItem);
                    }
                }
            }
        }

        // Created on the thread running onCreate, so the work selectWakeWord posts runs on the UI
        // thread, where views may be touched.
        handler = new Handler();

        setContentView(R.layout.activity_wake_word_setting);
        wakeupWordSwitch = (SettingSecondaryItemView) findViewById(R.id.wakeup_word_switch);
        wakeupWordAdapter = new WakeupWordListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        wakeupSettingLayout = findViewById(R.id.wakeup_setting);
        introView = findViewById(R.id.item_intro);
        chooseWakeupView = findViewById(R.id.item_choose_wakeup);
        hintWordView = findViewById(R.id.tv_hint_word);
        introContentView = findViewById(R.id.item_intro_content);
        wakeupWordSwitch.setOnCheckedChangeListener((view, isChecked) -> onSwitchChanged(view, isChecked));
        wakeupWordList = (RecyclerView) findViewById(R.id.wakeup_word_list);

        deviceImage = findViewById(R.id.device_img);
        if (device != null) {
            // general_mirror devices get a different placement: the image fills the parent height,
            // the device-word label is re-anchored to the image's top and end, and both labels are
            // shifted right.
            if (device.containsType("general_mirror")) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) deviceImage.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.bottomMargin = DensityUtils2.dp2px(this, 30F);
                layoutParams.topMargin = DensityUtils2.dp2px(this, 37F);
                View tv_device_word = findViewById(R.id.tv_device_word);
                ConstraintLayout.LayoutParams deviceWordLayoutParams = (ConstraintLayout.LayoutParams) tv_device_word.getLayoutParams();
                int imageId = deviceImage.getId();
                deviceWordLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                deviceWordLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                deviceWordLayoutParams.topToTop = imageId;
                deviceWordLayoutParams.endToEnd = imageId;
                deviceWordLayoutParams.topMargin = DensityUtils2.dp2px(this, 42F);
                deviceWordLayoutParams.leftMargin = 0;
                tv_device_word.setLayoutParams(deviceWordLayoutParams);
                deviceImage.setLayoutParams(layoutParams);


                hintWordView.setTranslationX(DensityUtils2.dp2px(this, 22F));
                tv_device_word.setTranslationX(DensityUtils2.dp2px(this, 12F));
            }

            // With a connection state other than 2, a toast is shown, the switch is forced off and
            // disabled, and the settings area is dimmed to 70% opacity.
            if (device.getConnectionState() != 2) {
                SystemUtils.showShortToast(this, "当前设备不在线，请联网后操作");
                wakeupWordSwitch.setChecked(false);
                wakeupWordSwitch.setAvailable(false);
                wakeupSettingLayout.setAlpha(0.7f);
                introView.setAlpha(0.7f);
                introContentView.setAlpha(0.7f);
            } else {
                wakeupSettingLayout.setAlpha(1f);
                introView.setAlpha(1f);
                introContentView.setAlpha(1f);
            }

            Glide.with(getApplicationContext()).load(device.getImage()).into(deviceImage);
        } else {
            SystemUtils.showShortToast(this, "当前设备不在线，请联网后操作");
        }

        wakeupWordList.setNestedScrollingEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wakeupWordList.setLayoutManager(layoutManager);
        wakeupWordList.setAdapter(wakeupWordAdapter);
        wakeupWordAdapter.setCardInfo(cardInfo);
        wakeupWordAdapter.setListener(this);
        requestWakeupWordMode();
        loadWakeWords();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DlpClientManager.getInstance().removeMultiDeviceReadListener(this);
    }

    /**
     * Handles only GetStatusAck events addressed to this clientId and deviceId; other and
     * malformed events are dropped. The raw payload is parsed with fastjson; parse errors are
     * printed and ignored, and a missing or empty wakeWords list leaves the screen unchanged.
     */
    @Override
    public void onRead(DlpMessageModel message) {
        if (message == null || message.getEvent() == null || message.getEvent().getHeader() == null) {
            return;
        }
        if (!TextUtils.equals(clientId, message.getClientId()) || !TextUtils.equals(deviceId, message.getDeviceId())) {
            return;
        }
        if ("GetStatusAck".equals(message.getEvent().getHeader().getName())) {
            try {
                SettingsGetStatusAckPayload wholePayload = JSON.parseObject(message.getEvent().getPayload().getRawMessage(), SettingsGetStatusAckPayload.class);
                if (wholePayload == null) {
                    return;
                }

                if (wholePayload.wakeWords != null && !wholePayload.wakeWords.isEmpty()) {
                    applyWakeWords(wholePayload.wakeWords);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择唤醒词
     *
     * @param wakeWord     要选中的唤醒词
     * @param sendToDevice true 时把选择发送给设备，false 只更新列表
     */
    public final void selectWakeWord(final String wakeWord, final Boolean sendToDevice) {
        // Work is posted, so the selection changes only after the caller has returned. If the list
        // is empty the run does nothing, and no command is sent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wakeWordItems.size() > 0) {
                    boolean contain = false;
                    // Only the item equal to wakeWord is marked selected. The command is sent only
                    // when sendToDevice is true and the word differs from selectedWakeWord, so
                    // tapping the current word again sends nothing.
                    for (int i = 0; i < wakeWordItems.size(); i++) {
                        String wakeupWord = wakeWordItems.get(i).wakeupWord;
                        if (TextUtils.equals(wakeWord, wakeupWord)) {
                            wakeWordItems.get(i).isSelected = true;
                            contain = true;
                            if (!TextUtils.equals(wakeWord, selectedWakeWord) && sendToDevice)
                                ClickTracker.getInstance().sendUrl(clientId, deviceId, setWakeWordsUrl + URLEncoder.encode(wakeWord));
                            selectedWakeWord = wakeWord;
                            hintWordView.setText(wakeWord);
                        } else {
                            wakeWordItems.get(i).isSelected = false;
                        }
                    }
                    // No item matched, as with the empty word from the switch: the selection is
                    // cleared, the hint falls back to firstWakeWord, and with sendToDevice the
                    // default word is sent instead.
                    if (!contain) {
                        selectedWakeWord = "";
                        hintWordView.setText(firstWakeWord);
                        if (sendToDevice)
                            ClickTracker.getInstance().sendUrl(clientId, deviceId, setWakeWordsUrl + URLEncoder.encode("小度小度"));
                    }
                    wakeupWordAdapter.setItems(wakeWordItems);
                }
            }
        });
    }

    @Override
    public void onWakeupWordChecked(View view, String wakeWord) {
        selectWakeWord(wakeWord, true);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.show_wake_word_setting_activity_title);
    }

}
