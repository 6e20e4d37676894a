/*
 * Bottom-sheet dialog that lists devices for interconnected playback and applies the user's pick
 * in one of two modes, fixed at creation by the "switch_play_source" argument. onCreateDialog
 * inflates the layout and calls initViews, which wires the buttons and builds the list through
 * setupDeviceList. The confirm button then runs getSelectedItem, showWarningOrApply and
 * applyDeviceSelection in that order. applyDeviceSelection may ask the server to make the device
 * the default through requestSetDefaultDevice, and in switch mode it also posts a
 * SwitchPlayDeviceEvent. A successful default change posts InterconnectChangedEvent, which the
 * settings page listens for to refresh its label.
 */
package com.baidu.duer.superapp.audio.interconnect;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.DeviceInterconnectContainer;

import app.request.JsonRequest;

import app.util5.DensityUtils2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.bean.InterconnectSetterResp;
import com.baidu.duer.superapp.audio.card.entity.InterconnectCardInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import events.InterconnectChangedEvent;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import org.json.JSONException;
import org.json.JSONObject;

import switching.SwitchPlayDeviceEvent;

public class InterconnectListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    public ImageView closeButton;
    public ViewGroup listContainer;
    public CheckBox selectDefaultCheckBox;
    public TextView confirmButton;
    /**
     * Built in setupDeviceList. getSelectedItem reads its adapter, so confirm clicks rely on
     * onCreateDialog having run first.
     */
    public DeviceInterconnectContainer skeletonContainer;
    /**
     * Read from the arguments in onCreate. True means change-default mode; false means switch
     * playback now.
     */
    public boolean switchPlaySource;

    /**
     * Positive-button handler of the warning dialog. Storing true makes showWarningOrApply skip
     * the dialog on every later confirm; the pick is then applied exactly as when no warning is
     * shown.
     */
    private void onWarningAcknowledged(InterconnectCardInfo info, View view) {
        PrefsUtils.putDefaultPref(getContext(), "interconnect_show_warning_dialog", true);
        applyDeviceSelection(info.mDeviceInfo);
    }

    /**
     * Factory used by the settings page. onCreate reads the flag back through getArguments(), so
     * instances need arguments set this way.
     */
    public static InterconnectListDialogFragment newInstance(boolean switchPlaySource) {
        InterconnectListDialogFragment fragment = new InterconnectListDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("switch_play_source", switchPlaySource);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans every adapter row and keeps the last one whose selected flag is set, so with two
     * flagged rows the later one wins. Returns null when no row is selected or the list is empty.
     * Each row's item data is cast to InterconnectCardInfo.
     */
    public final InterconnectCardInfo getSelectedItem() {
        InterconnectCardInfo selectedItem = null;
        BaseListAdapter adapter = skeletonContainer.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            InterconnectCardInfo itemData = (InterconnectCardInfo) adapter.getData().get(i).getItemData();
            if (itemData.selected) {
                selectedItem = itemData;
            }
        }
        return selectedItem;
    }

    /**
     * The confirmation dialog appears until it is acknowledged, which stores
     * "interconnect_show_warning_dialog" as true. The default is false, so a fresh install shows it.
     */
    public final void showWarningOrApply(InterconnectCardInfo info) {
        Boolean showWarningDialog = PrefsUtils.getDefaultPref(getContext(), "interconnect_show_warning_dialog", false);
        // Not yet acknowledged, so the confirm dialog is shown. The only path that applies the
        // pick from here is the positive-button handler.
        if (!showWarningDialog) {
            new CommonDialog.Builder(getContext())
                    .setTitle(R.string.interconnect_modify_title)
                    .setMessageResWithGravity(R.string.interconnect_modify_content, Gravity.CENTER_HORIZONTAL)
                    .setConfirmTextColor(Color.parseColor("#398BF1"))
                    .setPositiveButton(R.string.interconnect_known, (view) -> onWarningAcknowledged(info, view))
                    .create()
                    .show();
        } else {
            applyDeviceSelection(info.mDeviceInfo);
        }
    }

    /**
     * Two modes. switchPlaySource true means "change default device": only the default request is
     * made, and the dialog closes from its success callback, or at once when the device is already
     * the default or is Bluetooth. Otherwise playback switches at once and the dialog closes without
     * waiting for the default request.
     */
    public final void applyDeviceSelection(BaseDevice device) {
        // A card without device info ends the confirm silently, and the dialog stays open.
        if (device == null) {

            return;
        }
        // Read even when initViews hid the box; a hidden box still reports its checked state.
        boolean isChecked = selectDefaultCheckBox.isChecked();
        if (switchPlaySource) {
            // Change-default mode needs the box ticked. When it is unticked, a toast asks for it
            // and the dialog stays open so the user can tick it and confirm again.
            if (isChecked) {
                // Bluetooth devices and the current default need no request, so the dialog just
                // closes. Otherwise dismissal waits for the request's success callback, and a
                // failure leaves the dialog open with a toast.
                if (!device.isDefaultInterconnectSource() && !device.getType().startsWith("bluetooth")) {//用户点击select_default_cb 后即是选择设为默认设备
                    requestSetDefaultDevice(device);
                } else {
                    dismiss();
                }
            } else {
                SystemUtils.showShortToast(getContext(), "请勾选将所选设备作为默认播放设备");
            }
            return;
        } else {
            // Switch mode does not wait on the default request, so its callbacks can arrive after
            // this dialog has closed.
            if (isChecked) {
                if (!device.isDefaultInterconnectSource()) {//用户点击select_default_cb 后即是选择设为默认设备
                    requestSetDefaultDevice(device);
                }
            }
            // Posted whether or not the default request was sent, so playback switches even if
            // setting the default later fails.
            EventBus.getDefault().post(new SwitchPlayDeviceEvent(device));
            dismiss();
        }
    }

    public final void setupDeviceList() {
        ListInfo listInfo = new ListInfo();
        listInfo.isFooterViewInvisible = true;
        // The container comes from the Skeleton registry under this key; the cast assumes the
        // registered container is a DeviceInterconnectContainer.
        skeletonContainer = (DeviceInterconnectContainer) Skeleton.getInstance().generateContainer("device.device_interconnect", listInfo);
        View contentView = skeletonContainer.onCreateView(getActivity(), null, listContainer, null);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins of 15dp, converted to pixels for the current screen density.
        params.leftMargin = params.rightMargin = DensityUtils2.dpToPx(getContext(), 15);
        listContainer.addView(contentView, params);
        int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.interconnect_item_height);

        // The count only sizes the list; the container's own data request decides which rows
        // appear. With a Bluetooth device selected, owned general devices are counted; otherwise
        // all online devices are counted.
        int deviceCount;
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null && selectedDevice.getType().startsWith("bluetooth")) {
            deviceCount = InterconnectUtil.getOwnedGeneralDevices().size();
        } else {
            deviceCount = InterconnectUtil.getInterconnectCapableDevices().size();
        }
        // Caps the visible rows at three and a half, so a longer list shows a cut-off row. With
        // itemHeight 60px, 5 devices give 60*3.5 = 210px, 2 devices give 120px, and 0 devices give
        // a height of 0.
        float showItemCount = Math.min(deviceCount, 3.5f);
        listContainer.getLayoutParams().height = (int) (itemHeight * showItemCount);
        listContainer.requestLayout();
        skeletonContainer.onCreate();
        skeletonContainer.requestWhenReplaceData();
        // Turning nested scrolling off keeps list scrolls from being passed to the bottom sheet's
        // behavior.
        skeletonContainer.getRecyclerView().setNestedScrollingEnabled(false);
    }

    public final void initViews(View root) {
        closeButton = root.findViewById(R.id.close);
        listContainer = root.findViewById(R.id.container);
        selectDefaultCheckBox = root.findViewById(R.id.select_default_cb);
        confirmButton = root.findViewById(R.id.interconnect_confirm_btn);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // When the current device is a general speaker, clock or show, the set-as-default checkbox
        // is hidden.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null && (selectedDevice.containsType("general_speak") ||
                selectedDevice.containsType("general_clock")
                || selectedDevice.containsType("general_show"))) {
            selectDefaultCheckBox.setVisibility(View.GONE);
        }
        // Runs after listContainer is looked up, because setupDeviceList adds the list into it and
        // resizes it.
        setupDeviceList();
    }

    /**
     * 请求接口，设置将当前选中的设备，设为默认设备
     */
    public final void requestSetDefaultDevice(BaseDevice device) {
        // Bluetooth targets never reach the server. Change-default mode filters them before
        // calling, but switch mode does not, so this check covers that path.
        if (device.getType().startsWith("bluetooth")) {
            return;
        }
        ApiRequest request = new JsonRequest<>(InterconnectSetterResp.class, "/appserver/gateway/app/v1", new ResponseCallback2<InterconnectSetterResp>() {

            @Override
            public void onSuccess(@NonNull Response2<InterconnectSetterResp> response) {
                // Success requires a successful response, at least one resource, and a status of 0
                // on the first resource; only the first resource is read. Every other outcome
                // falls through to the retry toast.
                if (response.isSuccess()) {
                    InterconnectSetterResp respContent = response.getData();
                    List<InterconnectSetterResp.InterconnectSetterData> resources = respContent.data.resources;
                    if (resources != null && resources.size() > 0) {
                        int status = resources.get(0).payload.status;
                        if (status == 0) { // success
                            // The local flag is updated before posting so subscribers already see
                            // the device as default; the settings page uses the event to update
                            // its default-name label.
                            device.setDefaultInterconectSource(true);
                            EventBus.getDefault().post(new InterconnectChangedEvent(device));
                            // Dismiss and the toasts are posted to the main thread so they run on
                            // the UI thread whichever thread delivers the callback.
                            SystemUtils.runOnMainThread(() -> {
                                dismiss();
                            });

                            return;
                        }
                    }
                }
                SystemUtils.runOnMainThread(() -> {
                    showSetFailureRetryToast();
                });
            }

            private void showSetFailureRetryToast() {
                SystemUtils.showShortToast(BaseApplication.Companion.getContext(), "修改默认设备失败，请重试");
            }

            @Override
            public void onFail(int code, Throwable cause) {
                // A transport failure shows the same message as a rejected request; the code is
                // not used.
                SystemUtils.runOnMainThread(() -> {
                    showSetFailureToast();
                });
            }

            private void showSetFailureToast() {
                SystemUtils.showShortToast(BaseApplication.Companion.getContext(), "修改默认设备失败，请重试");
            }
        });

        // The body names the server action and carries the device serial as deviceId; enqueue
        // sends it asynchronously to the gateway path given above.
        JSONObject object = new JSONObject();
        try {
            object.put("url", "evnonex://appserver/SetInterConnDefaultDeviceId");
            JSONObject params = new JSONObject();
            params.put("deviceId", device.getSn());
            object.put("params", params);
        } catch (JSONException e) {
        }
        request.setBody(object.toString());
        HttpClient.getInstance().enqueue(request);
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses. Confirm needs a selected row; otherwise a toast asks the user to
        // pick a device first.
        if (v == closeButton) {
            dismiss();
        } else if (v == confirmButton) {
            InterconnectCardInfo selectedItem = getSelectedItem();
            if (selectedItem != null) {
                showWarningOrApply(selectedItem);
            } else {
                SystemUtils.showShortToast(getContext(), "请先选择设备");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent bottom-sheet theme is set here because setStyle must run before the
        // dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DeviceTranslucentBottomSheetDialogTheme);
        switchPlaySource = getArguments().getBoolean("switch_play_source", false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final View root = View.inflate(getContext(), R.layout.interconnect_device_list_fragment, null);
        initViews(root);
        dialog.setContentView(root);
        // The bottom-sheet container becomes root's parent only after setContentView, so the
        // behavior is looked up here.
        if (root.getParent() != null && root.getParent() instanceof View) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) root.getParent());
            if (behavior != null) {
                // Any drag is answered by setting STATE_COLLAPSED. The peek height set below
                // equals the content height, so the collapsed sheet still shows all of it.
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
                // Posted because root has no height until it is laid out.
                root.post(() -> behavior.setPeekHeight(root.getHeight()));

            }
        }

        return dialog;
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets network callbacks call dismiss after the host has saved its
        // state, without the IllegalStateException a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
