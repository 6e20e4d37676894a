/*
 * Shows a list card that promotes voice wake-up for the connected earbuds, and removes the card
 * once it is no longer needed. onCreateView binds the views, registers a router listener and
 * builds a drop-down popup. onBindView then fills the title, subtitle, background and button from
 * the bound card info, or drops the card at once if the runtime device already reports wake-up as
 * enabled. Enabling goes through a confirm dialog that turns wake-up on at the device provider,
 * posts a close request and shows a tips dialog. Closing goes from the popup to a confirm dialog
 * to the same close request, and a successful response ends in removeCard.
 */
package com.baidu.duer.superapp.device.card.creator;

import org.greenrobot.eventbus.EventBus;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;

import app.card2.DividerCardCreator;
import app.request.JsonRequest;
import app.statistics2.StatisticsEvents;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.utils.ImageLoader2;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.card.entity.TwsWakeupSwitchCardInfo;
import com.baidu.duer.superapp.device.event.BooleanEvent;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

import router.Router2;

import java.util.HashMap;

import app.util5.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import router.EventListener;
import router.UrlRouter;
import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;
import http.ResponseUtils;
import http.Response2;

public class TwsWakeupSwitchCardView extends DividerCardCreator implements View.OnClickListener {
    /**
     * Created in onCreateView, and removeCard posts through it, so removeCard relies on the view
     * having been created first.
     */
    public Handler handler;

    /**
     * Router key used both to register switchListener and to select the only acting branch of
     * handleWakeupSwitch.
     */
    public static final String WAKE_UP_SWITCH_KEY =  "wakeUpSwitch";
    /**
     * Sent as the "url" field in the body of every close request this card posts.
     */
    public static final String CLOSE_CARD_URL = "evnonex://YOUR_EVNONEX_BOT_ID/duerpods/closeWakeupSwitchCard";
    public Button enableButton;
    public ImageView moreButton;

    public TextView titleView;
    public TextView subtitleView;
    public ImageView backgroundImage;
    public PopupWindow popupWindow;
    public View popupView;
    /**
     * Replaced on every bind; removeCard removes this exact object from the adapter, so it has to
     * be the item the adapter holds.
     */
    public TwsWakeupSwitchCardInfo cardInfo;
    public Resources resources;

    /**
     * Passes only the key on to handleWakeupSwitch; the action and params are ignored.
     */
    public EventListener switchListener = new EventListener() {
        @Override
        public void onEvent(String key, String action, HashMap<String, String> params) {
            handleWakeupSwitch(key);
        }
    };

    public void registerSwitchListener() {
        UrlRouter.getInstance().registerListener(WAKE_UP_SWITCH_KEY, switchListener);
    }

    /**
     * Opens the DMA settings screen for the selected device when the router fires the wake-up key;
     * any other key does nothing.
     */
    public final void handleWakeupSwitch(String key) {
        switch (key) {
            case WAKE_UP_SWITCH_KEY:
                BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
                // Both a live DMA link and a selected device are required, since the device object
                // is handed to the settings screen; otherwise a connection-failed toast is shown
                // and no navigation happens.
                if(DeviceUtils2.isSelectedDmaConnected() == false || device == null) {
                    SystemUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.core_connection_bar_fail));
                    return;
                }
                // The selected BaseDevice travels to the settings activity under the extra key
                // "key_device_info".
                Router2.getInstance()
                        .build("/dmasetting/DmaSettingActivity")
                        .withObject("key_device_info", device)
                        .navigation(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.device.R.layout.device_tws_wakeup_switch_layout;
    }

    @Override
    public int typeId() {
        return 4113;
    }

    @Override
    public void onCreateView(final View view) {
        // Order matters here: resources is assigned before initPopupWindow, which reads the popup
        // width and height from that field.
        registerSwitchListener();
        resources = getContext().getResources();
        enableButton = (Button) view.findViewById(com.baidu.duer.superapp.device.R.id.enable_button);
        moreButton = view.findViewById(com.baidu.duer.superapp.device.R.id.more);
        titleView = view.findViewById(com.baidu.duer.superapp.device.R.id.title);
        subtitleView = view.findViewById(com.baidu.duer.superapp.device.R.id.sub_title);
        backgroundImage = (ImageView) view.findViewById(com.baidu.duer.superapp.device.R.id.background);

        // Both controls share onClick, which tells them apart by view identity.
        enableButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // The handler is bound to the thread that runs onCreateView, and removeCard later posts
        // the adapter change through it.
        handler = new Handler();
        initPopupWindow();
    }

    public final void initPopupWindow() {
        // Inflated with no parent; the whole popup view acts as one clickable close entry, handled
        // in onClick.
        popupView = LayoutInflater.from(getContext()).inflate(com.baidu.duer.superapp.device.R.layout.device_tws_wakeup_switch_pop_view, null);
        popupWindow = new PopupWindow(
                resources.getDimensionPixelOffset(com.baidu.duer.superapp.device.R.dimen.device_tws_enable_wakeup_pop_width),
                resources.getDimensionPixelOffset(com.baidu.duer.superapp.device.R.dimen.device_tws_enable_wakeup_pop_height));
        popupWindow.setContentView(popupView);
        // Focusable and outside-touchable let a tap outside dismiss the popup; the background
        // drawable set below is what lets older Android versions honour that outside dismissal.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getContext().getDrawable(com.baidu.duer.superapp.device.R.drawable.device_tws_wakeup_switch_card_pop));
        popupView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The statistics event is reported as soon as the enable button is tapped, before any
        // dialog is confirmed or any check passes.
        if (v == enableButton) {
            enableWakeupSwitch();
            StatisticsEvents.reportHomeWakeupOpened();
        } else if (v == moreButton) {
            if (popupWindow != null) {
                // Drops down from the more icon, shifted right by common_20dp and up by
                // common_10dp because the y offset is negated, with gravity 0.
                PopupWindowCompat.showAsDropDown(popupWindow, moreButton,
                        getContext().getResources().getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_20dp),
                        -getContext().getResources().getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_10dp),
                        0);
            }
        } else if (v == popupView) {
            // The popup is closed first so it and the confirm dialog are never on screen together.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            showCloseConfirmDialog();
        }
    }

    /**
     * The negative button only closes the dialog. The positive button checks the network, showing
     * an error toast and stopping if offline, before posting the close request.
     */
    public final void showCloseConfirmDialog() {
        new CommonDialog.Builder(getActivity())
                .setMessageRes(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_switch_dialog_msg)
                .setTitle(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_title)
                .setNegativeButton(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!SystemUtils.isNetworkConnected(getContext())) {
                            SystemUtils.showShortToast(getContext(), com.baidu.duer.superapp.device.R.string.device_tws_wakeup_switch_error_tips);
                            return;
                        }
                        postCloseRequest(CLOSE_CARD_URL);
                    }
                })
                .create()
                .show();
    }

    /**
     * An offline check comes first and ends in a toast. A runtime device with a provider is then
     * required: a TWS runtime device gets the confirm dialog, and any other type gets the
     * connection-failed toast. With no runtime device or no provider, nothing is shown at all.
     */
    public final void enableWakeupSwitch() {
        if (!SystemUtils.isNetworkConnected(getContext())) {
            SystemUtils.showShortToast(getContext(), R.string.core_network_disconnect);
            return;
        }
        if(DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
            if(DeviceManager.getInstance().getRuntimeDevice() instanceof TwsRuntimeDeviceImp) {

                new CommonDialog.Builder(getActivity())
                        .setMessageRes(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_msg)
                        .setTitle(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_title)
                        .setNegativeButton(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_negative, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_dialog_positive, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The device is checked again inside the click because it can
                                // change while the dialog is open. Even if it is gone, the close
                                // request and tips dialog still run, so the card can close without
                                // wake-up having been set.
                                if(DeviceManager.getInstance().getRuntimeDevice() != null
                                        && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                                    DeviceManager.getInstance().getRuntimeDevice().getProvider().setWakeupEnabled(true);
                                }
                                postCloseRequest(CLOSE_CARD_URL);
                                showSettingsTipsDialog();
                            }
                        }).create().show();
            }else{
                SystemUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.core_connection_bar_fail));
            }
        }
    }

    /**
     * Cannot be cancelled by an outside touch or by back, so only its single button closes it.
     */
    public final void showSettingsTipsDialog() {
        new CommonDialog.Builder(getActivity())
                .setTitle(com.baidu.duer.superapp.device.R.string.device_knock_setting_dialog_title)
                .setMessageRes(com.baidu.duer.superapp.device.R.string.device_tws_wakeup_setting_tips)
                .setCanceledOnTouchOutside(false)
                .setCancelable2(false)
                .setPositiveButton(com.baidu.duer.superapp.device.R.string.device_assistant_start_exp_dialog_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onBindView(@Nullable CommonItemInfo data, int position) {
        super.onBindView(data, position);
        // Stored before the early-removal check, because removeCard removes this object from the
        // adapter.
        cardInfo = (TwsWakeupSwitchCardInfo) data.getItemData();
        // Wake-up is already enabled on the connected earbuds, so the card is no longer needed
        if(DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice() instanceof TwsRuntimeDeviceImp
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider().isWakeupEnabled()) {
            removeCard();
            return;
        }
        // Without a card payload the views keep whatever an earlier bind put in them.
        if (cardInfo.card == null) {
            return;
        }
        ImageLoader2.loadUrl(getActivity(), cardInfo.card.bgImage, backgroundImage);
        titleView.setText(cardInfo.card.title);
        // Only the exact string "BETA" adds the tag. Bounds of 35dp by 17dp are set explicitly
        // because setCompoundDrawables draws with the drawable's own bounds. The else branch
        // clears the tag so one from an earlier bind does not linger.
        if (TextUtils.equals(cardInfo.card.superscript, "BETA")) {
            Drawable tag = ContextCompat.getDrawable(getContext(),com.baidu.duer.superapp.device.R.drawable.device_tws_wakeup_switch_card_beta);
            tag.setBounds(0,0, getContext().getResources().getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_35dp),getContext().getResources().getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_17dp));
            titleView.setCompoundDrawables(null,null,tag,null);
        } else {
            titleView.setCompoundDrawables(null,null,null,null);
        }
        subtitleView.setText(cardInfo.card.subtitle);
        // Without button info the button keeps its current text.
        if (cardInfo.card.button != null) {
            enableButton.setText(cardInfo.card.button.text);
        }
    }

    /**
     * Posts {"url": actionUrl} as JSON to /xiaoduapp/v1/http. If offline, it shows a toast and
     * sends nothing. A response accepted by ResponseUtils.isSuccess removes the card. An
     * unsuccessful response or a transport failure shows the error toast, and the card stays.
     */
    public final void postCloseRequest(final String actionUrl) {
        if (!SystemUtils.isNetworkConnected(getContext())) {
            SystemUtils.showShortToast(getContext(), R.string.core_network_disconnect);
            return;
        }
        ApiRequest request = new JsonRequest<>(String.class, "/xiaoduapp/v1/http",
                new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> result) {
                        if (ResponseUtils.isSuccess(result)) {
                            removeCard();
                        } else {
                            SystemUtils.showShortToast(getContext(), com.baidu.duer.superapp.device.R.string.device_tws_wakeup_switch_error_tips);
                        }
                    }

                    @Override
                    public void onFail(int errCode, Throwable e) {
                        SystemUtils.showShortToast(getContext(), com.baidu.duer.superapp.device.R.string.device_tws_wakeup_switch_error_tips);
                    }
                });
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", actionUrl);
            request.setBody(jsonObject.toString());
        } catch (JSONException e) {
        }

        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * The removal is posted through the handler instead of running in the caller, such as the HTTP
     * callback. cardInfo is read when the runnable runs, not when it is posted.
     */
    public void removeCard() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAdapter().remove(cardInfo);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Guarded because attach can happen more than once for the same object, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Any popup still open is dismissed here so it does not outlive the detached view.
        EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Delivered on the main thread; only an event with enabled set to true posts the close
     * request, and false events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupSwitchEvent(BooleanEvent event) {
        if (event.enabled) {
            postCloseRequest(CLOSE_CARD_URL);
        }
    }
}
