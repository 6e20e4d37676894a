/*
 * Guides the user to turn on a connected voice device's voice-command switch and to make the app
 * the phone's default voice assistant. A caller builds the checker with a Context, calls initCheck
 * to set whether the first check should wait, then calls startCheck. startCheck either posts
 * checkRunnable on the given Handler after POPUP_DELAY_MS or runs startCheckGuidPopup at once.
 * That method reads the runtime device's VoiceCommandState and, depending on whether the app is
 * already the default assistant, switches the device on, switches it off, or shows one of several
 * popups and dialogs. Static flags (firstGuid, guidCancelFailed, launchedByVoiceCommand) are
 * shared by all instances and changed from popup callbacks; release and dismiss cancel the pending
 * check and close views.
 */
package com.baidu.duer.superapp.device.voicecmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.event.ScanStoppedEvent;
import com.baidu.duer.superapp.device.event.DeviceListRefreshEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceConfigPrefs;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.BrandUtil;
import com.baidu.duer.superapp.device.util.BootUtils;
import com.baidu.duer.superapp.device.voicecmd.guid.VoiceAssisCancelDefaultGuidPopup;
import com.baidu.duer.superapp.device.voicecmd.guid.VoiceAssisSelectMiGuidPopup;
import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopup;

import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopupCallback;
import popup.VoiceAssisOpenGuidPopup;
import popup.NewFunGuidPopup;

import voice.assistant.DeviceCapability;
import voice.assistant.VoiceAssistantUtil;
import voice.assistant.VoiceStatistics;

import app.util5.SystemUtils;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

public class VoiceCmdGuidCheck {

    public static final String LOG_TAG = "voice-assistant";
    /**
     * Delay in milliseconds for the first check when startCheck posts it: 5000 means the guidance
     * appears five seconds later.
     */
    public static final int POPUP_DELAY_MS = 5000;

    /**
     * When false, isGuidEnabled returns false and startCheck returns before storing anything.
     */
    public static boolean voiceCmdEnabled = true;

    /**
     * Set true when a cancel-default popup fails or the user presses cancel in a dialog. Only
     * setFirstGuid(true) clears it; while true, a voice-command intent skips the first-guidance
     * branch of startCheckGuidPopup.
     */
    public static boolean guidCancelFailed;
    /**
     * Set once by checkVoiceCommandIntent when the hosting activity was started with
     * ACTION_VOICE_COMMAND; nothing here clears it.
     */
    public static boolean launchedByVoiceCommand;
    /**
     * True while a guided setup is in progress. It is cleared after a switch-on request is sent,
     * on cancel or failure, and by showGuidPopup on Xiaomi.
     */
    public static boolean firstGuid;

    public Context context;

    /**
     * Kept from startCheck so that release and dismiss can remove a still-pending checkRunnable.
     */
    public Handler handler;

    /**
     * Holds at most one assistant popup; showDefaultAssistantGuid and showCancelDefaultGuid
     * replace it when it is the other kind.
     */
    public GuidPopup guidPopup;
    public NewFunGuidPopup newFunGuidPopup;
    public CommonDialog selectDialog;
    public CommonDialog soundModeDialog = null;

    /**
     * Starts true, so only the first startCheck after construction or initCheck(true) is delayed;
     * startCheck sets it false every time.
     */
    public boolean checkPending = true;
    public Intent pendingIntent;
    /**
     * Reads pendingIntent when it runs, not when it is posted, so it uses the intent from the
     * latest startCheck call.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            startCheckGuidPopup(pendingIntent);
        }
    };

    public VoiceCmdGuidCheck(Context context) {
        this.context = context;
    }

    /**
     * Both the enabled flag and the device-capability check must pass before any guidance starts.
     */
    public static boolean isGuidEnabled() {
        if (!voiceCmdEnabled) {
            return false;
        }

        return DeviceCapability.needsWorkaround();
    }

    /**
     * Passing true means that if the app is already the default assistant, the device switch is
     * also turned on.
     */
    public void markFirstGuid() {
        firstGuid = true;
        checkDefaultAssistant(true);
    }

    /**
     * If the app is already default, it shows a toast and switches the device on only when
     * involved is true. startCheckGuidPopup passes false, so only the toast appears there.
     * Otherwise it prepares the assistant popup and then shows it.
     */
    public final void checkDefaultAssistant(boolean involved) {

        if (VoiceAssistantUtil.isSelfAssistantDefault(context)) {

            SystemUtils.showShortToast(context,VoiceAssistantUtil.getAlreadyEnabledToastResId());

            if (involved) {
                switchOnVoiceCmd();
            }
        } else {
            // Must run before showGuidPopup, because it fills guidPopup, which showGuidPopup
            // shows; on Xiaomi it leaves guidPopup unchanged and showGuidPopup opens an activity
            // instead.
            checkAssistantGuid();
            showGuidPopup();
        }
    }

    /**
     * Returns early when there is no runtime device or provider, no state, or NOT_SUPPORT. After
     * that the path splits on whether the app is the default assistant.
     */
    public final void startCheckGuidPopup(final Intent intent) {
        Logger2.tag(LOG_TAG).info("startCheckGuidPopup::" + intent);

        if (DeviceManager.getInstance().getRuntimeDevice() == null
                || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
            return;
        }
        final VoiceCommandState state = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();

        if (state == null) {
            Logger2.tag(LOG_TAG).info("VoiceCommandState == null !");
            return;
        }

        Logger2.tag(LOG_TAG).d("isFirstGuid =" + firstGuid + ", voicecmd state = " + state.getNumber());

        if (state == VoiceCommandState.NOT_SUPPORT) {
            return;
        }


        // App already default: on first guidance with the switch not on, it sends SWITCH_ON.
        // Otherwise, if the switch is off, it offers the new-function popup. Example: SWITCH_ON
        // with firstGuid true matches neither branch and returns without doing anything.
        if (VoiceAssistantUtil.isSelfAssistantDefault(context)) {
            Logger2.tag(LOG_TAG).d("isAlreadySetJalvozoAsDefaultVocieAssistant:");

            if (state != VoiceCommandState.SWITCH_ON && firstGuid) {

                SystemUtils.showToast(context,VoiceAssistantUtil.getAlreadyEnabledToastResId(),1);

                // getRuntimeDevice is read again before use, so it is null-checked again before
                // the request is sent.
                if (DeviceManager.getInstance().getRuntimeDevice() == null
                        || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
                    return;
                }

                DeviceManager.getInstance().getRuntimeDevice().getProvider().setVoiceCommandState(VoiceCommandState.SWITCH_ON, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload basePayload) {
                        // The cast assumes the provider answers a set-state request with a
                        // SetStatePayload.
                        SetStatePayload payload = (SetStatePayload) basePayload;
                        boolean boolVal = payload.getState().getBoolean();
                        int intVal = payload.getState().getInteger();
                        Logger2.tag(LOG_TAG).d("[check]set voiceCmd boolVal =" + boolVal + ", intVal = " + intVal);

                        // Tells event subscribers to refresh the device list and that scanning
                        // stopped, then stores the integer state the device reported.
                        EventBus.getDefault().post(new DeviceListRefreshEvent());
                        EventBus.getDefault().post(new ScanStoppedEvent());

                        saveLocalSwitchState(intVal);
                        VoiceStatistics.reportEventTwo();
                    }
                });
                // Cleared as soon as the request is sent, not when the device answers.
                firstGuid = false;
            } else if (state == VoiceCommandState.SWITCH_OFF) {
                Logger2.tag(LOG_TAG).d("APP已被设置过默认语音助手，现在直接引导打开开关");
                showNewFunFirstGuid();
            }
            return;
        }

        // App not default: since NOT_SUPPORT already returned, any remaining state other than
        // SWITCH_OFF is forced off. The exception is Huawei models needing the fix whose system
        // and another assistant are set, where the method returns at once.
        if (state != VoiceCommandState.SWITCH_OFF) {
            if (BrandUtil.isHuaweiModelNeedingFix() &&
                    VoiceAssistantUtil.isSystemAndOtherAssistant(context)) {
                return;
            }

            if (DeviceManager.getInstance().getRuntimeDevice() != null
                    && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider()
                        .setVoiceCommandState(VoiceCommandState.SWITCH_OFF, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload basePayload) {
                                SetStatePayload payload = (SetStatePayload) basePayload;
                                boolean boolVal = payload.getState().getBoolean();
                                int intVal = payload.getState().getInteger();

                                Logger.d(LOG_TAG, "voiceCmdState 被动关闭 :boolVal =" + boolVal + ", intVal = " + intVal);
                                saveLocalSwitchState(intVal);
                            }
                        });
            }
        }

        // For a voice-command launch during a first guidance that has not yet failed, a
        // whitelisted assistant gets the select dialog and any other gets the cancel-default
        // popup; this path then returns.
        if (intent != null && Intent.ACTION_VOICE_COMMAND.equals(intent.getAction())) {

            Logger2.tag(LOG_TAG).d("isFirstGuid =" + firstGuid + ",isGuidCancelFailed  = " + guidCancelFailed);

            boolean isCleanAllAssis = VoiceAssistantUtil.isWhitelistedAssistant(context);

            Logger2.tag(LOG_TAG).d("startCheckGuidPopup## isCleanAllAssis = " + isCleanAllAssis);

            if (!guidCancelFailed && firstGuid) {
                if (isCleanAllAssis) {
                    showSelectOnceDialog();
                } else {
                    showCancelDefaultGuid();
                    showGuidPopup();
                }
                return;
            }
        }

        // This line is reached when the intent is not a voice command or the first-guidance branch
        // was skipped. showNewFunFirstGuid applies its own one-time and state checks.
        // checkDefaultAssistant then shows the assistant popups if firstGuid is still set.
        showNewFunFirstGuid();

        if (firstGuid) {
            checkDefaultAssistant(false);
        }
    }

    /**
     * Cancels the delayed check and closes guidPopup and selectDialog; dismiss closes the other
     * dialogs.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }

        if (guidPopup != null) {
            guidPopup.dismiss();
            guidPopup = null;
        }

        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    /**
     * Does nothing when the device is missing or already SWITCH_ON. firstGuid is cleared only when
     * a switch-on request is actually sent.
     */
    public final void switchOnVoiceCmd() {

        if (DeviceManager.getInstance().getRuntimeDevice() == null
                || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
            return;
        }

        VoiceCommandState voiceCommandState = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();

        if (voiceCommandState != VoiceCommandState.SWITCH_ON) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().setVoiceCommandState(VoiceCommandState.SWITCH_ON, new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload basePayload) {
                    SetStatePayload payload = (SetStatePayload) basePayload;
                    boolean boolVal = payload.getState().getBoolean();
                    int intVal = payload.getState().getInteger();
                    Logger2.tag(LOG_TAG).d("[check_set] voiceCmd boolVal =" + boolVal + ", intVal = " + intVal);

                    EventBus.getDefault().post(new DeviceListRefreshEvent());
                    EventBus.getDefault().post(new ScanStoppedEvent());

                    saveLocalSwitchState(intVal);
                    VoiceStatistics.reportEventTwo();
                }
            });
            firstGuid = false;
        }
    }


    /**
     * Xiaomi returns without changing guidPopup. A whitelisted assistant gets the open-default
     * popup; any other assistant gets the popup asking the user to cancel the current default.
     */
    public final void checkAssistantGuid() {
        if (BrandUtil.isXiaomi()){
            return;
        }
        if (VoiceAssistantUtil.isWhitelistedAssistant(context)) {
            showDefaultAssistantGuid();
        } else {
            showCancelDefaultGuid();
        }
    }

    /**
     * Reuses an existing VoiceAssisOpenGuidPopup; a popup of another type is dismissed and
     * replaced. A newly created popup's click shows a toast and switches on for Huawei models
     * needing the fix, and otherwise opens the assistant change. A replacement popup's click
     * always opens the assistant change.
     */
    public final void showDefaultAssistantGuid() {
        if (guidPopup == null) {
            guidPopup = new VoiceAssisOpenGuidPopup(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BrandUtil.isHuaweiModelNeedingFix() &&
                            VoiceAssistantUtil.isSystemAndOtherAssistant(context)) {
                        SystemUtils.showShortToast(context,VoiceAssistantUtil.getAlreadyEnabledToastResId());
                        switchOnVoiceCmd();
                    } else {
                        VoiceAssistantUtil.changeVoiceAssistant(context);
                    }
                }
            });
        } else {
            if (!(guidPopup instanceof VoiceAssisOpenGuidPopup)) {
                guidPopup.dismiss();
                guidPopup = new VoiceAssisOpenGuidPopup(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoiceAssistantUtil.changeVoiceAssistant(context);
                    }
                });
            }
        }

    }


    /**
     * onFailed clears firstGuid and sets guidCancelFailed, so the next voice-command intent no
     * longer takes the first-guidance branch; onSuccess does nothing.
     */
    public final void showCancelDefaultGuid() {
        if (guidPopup == null) {
            guidPopup = new VoiceAssisCancelDefaultGuidPopup(context, new GuidPopupCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {
                    firstGuid = false;
                    guidCancelFailed = true;
                }
            });
        } else {
            if (!(guidPopup instanceof VoiceAssisCancelDefaultGuidPopup)) {
                guidPopup.dismiss();
                guidPopup = new VoiceAssisCancelDefaultGuidPopup(context, new GuidPopupCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed() {
                        firstGuid = false;
                        guidCancelFailed = true;
                    }
                });
            }
        }
    }

    /**
     * Unlike release, this dismisses the new-function popup and the sound-mode dialog, and leaves
     * guidPopup in place.
     */
    public void dismiss() {
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }

        if (newFunGuidPopup != null) {
            newFunGuidPopup.dismiss();
            newFunGuidPopup = null;
        }

        if (soundModeDialog != null) {
            soundModeDialog.dismiss();
            soundModeDialog = null;
        }

        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    /**
     * Returns null when nothing is selected or the selected device's type is not "bluetooth_dma";
     * the cast relies on that type string.
     */
    public static DmaDevice getSelectedDmaDevice() {
        final BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            Logger2.tag(LOG_TAG).d("getSelectedDmaDevice, no selected dma device!");
            return null;
        }
        final String deviceType = device.getType();
        if (!"bluetooth_dma".equals(deviceType)) {
            Logger2.tag(LOG_TAG).d("getSelectedDmaDevice, selected device is not a dma device!");
            return null;
        }
        return (DmaDevice) device;
    }

    /**
     * The select-dialog title depends on the ROM check in DeviceCapability.
     */
    public final int getSelectGuidTextRes() {
        if (DeviceCapability.isRomTwo()) {
            return R.string.device_assistant_guid_select_2;
        } else {
            return R.string.device_assistant_guid_select;
        }
    }

    /**
     * Stores the delay flag for the next startCheck and records whether the activity came from a
     * voice command.
     */
    public void initCheck(boolean checkPending) {

        Logger2.tag(LOG_TAG).d("initCheck#" + checkPending);

        this.checkPending = checkPending;

        checkVoiceCommandIntent();
    }

    public final boolean isFirstColdBoot() {

        boolean isFirstColdBoot = BootUtils.isFirstColdBoot();
        Logger2.tag(LOG_TAG).d("isFirstColdBoot::" + isFirstColdBoot);

        return isFirstColdBoot;
    }


    /**
     * Built once and reused on later calls. Cancel marks the guidance as failed. Confirm on a
     * Huawei phone whose selected device supports voice commands either opens the sound-mode
     * dialog (sound mode 1) or starts a voice command on the device. In every other case it opens
     * the assistant change.
     */
    public final void showSelectOnceDialog() {
        Logger2.tag(LOG_TAG).d("onlySelectOnce::");

        if (selectDialog == null) {
            selectDialog = new CommonDialog.Builder(context)
                    .setTitle(getSelectGuidTextRes())
                    .setNegativeButton(R.string.device_assistant_cancel_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firstGuid = false;
                            guidCancelFailed = true;
                        }
                    })
                    .setPositiveButton(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BrandUtil.isHuaweiBrand() &&
                                    DeviceManager.getInstance().getRuntimeDevice() != null &&
                                    DeviceUtils2.getSelectedDmaDevice() != null && DeviceUtils2.getSelectedDmaDevice().isSupportVoiceCmd()){
                                Logger2.tag(LOG_TAG).d("huawei && VoiceCommand Support");
                                final DmaDevice device = DeviceUtils2.getSelectedDmaDevice();
                                if (device != null) {
                                    // Example: Huawei phone with sound mode 1 shows the sound-mode
                                    // dialog and returns without changing the assistant.
                                    if (device.getSoundMode() == 1) {
                                        showSoundModeDialog();
                                    } else {
                                        if (DeviceManager.getInstance().getRuntimeDevice() == null
                                                || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
                                            return;
                                        }
                                        Logger2.tag(LOG_TAG).d("huawei && VoiceCommand Support: sendVoiceCommand");
                                        DeviceManager.getInstance().getRuntimeDevice().getProvider().startVoiceCommand();
                                    }
                                    return;
                                }
                            }
                            VoiceAssistantUtil.changeVoiceAssistant(context);
                        }
                    })
                    .create();
        }
        selectDialog.show();
    }

    /**
     * Only an Activity context has a launch intent to inspect; other contexts leave the flag
     * untouched.
     */
    public final void checkVoiceCommandIntent() {
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null && Intent.ACTION_VOICE_COMMAND.equals(intent.getAction())
                    && !launchedByVoiceCommand) {
                launchedByVoiceCommand = true;
            }
        }
    }

    /**
     * Writes the static flag shared by every instance; passing true also clears guidCancelFailed,
     * so the first-guidance branch can run again.
     */
    public void setFirstGuid(boolean firstGuid) {
        this.firstGuid = firstGuid;
        if (this.firstGuid) {
            guidCancelFailed = false;
        }
    }

    /**
     * On Xiaomi it clears firstGuid and starts VoiceAssisSelectMiGuidPopup as an activity;
     * elsewhere it shows guidPopup only if one was prepared.
     */
    public final void showGuidPopup() {
        Logger2.tag(LOG_TAG).d("showGuidPopup::");
        if (BrandUtil.isXiaomi()){
            firstGuid = false;
            Intent intent = new Intent(context, VoiceAssisSelectMiGuidPopup.class);
            context.startActivity(intent);
        } else {
            if (guidPopup != null) {
                guidPopup.show();
            }
        }

    }


    /**
     * The preference defaults to true and is set false once the preference and cold-boot checks
     * pass, even if the popup is not then shown. Example: preference true, not first cold boot,
     * firstGuid true stores false and shows nothing, so the popup never appears later.
     */
    public final void showNewFunFirstGuid() {
        boolean isShow = (Boolean) DeviceConfigPrefs.getPref(context, "voice_cmd_boot_first_guid_show", Boolean.TRUE);
        Logger2.tag(LOG_TAG).d("showNewFunFirstGuid::isShow#" + isShow + ",isFirstColdBoot:" + isFirstColdBoot());
        if (isShow && !isFirstColdBoot()) {
            if (newFunGuidPopup == null) {
                newFunGuidPopup = new NewFunGuidPopup(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same effect as markFirstGuid: starts guidance and switches the device on
                        // if the app is already default.
                        firstGuid = true;
                        checkDefaultAssistant(true);
                    }
                });
            }
            DeviceConfigPrefs.setPref(context, "voice_cmd_boot_first_guid_show", Boolean.FALSE);
            // Defaults to NOT_SUPPORT when no device or provider is present, so the popup stays
            // hidden.
            VoiceCommandState voiceCommandState = VoiceCommandState.NOT_SUPPORT;
            if (DeviceManager.getInstance().getRuntimeDevice() != null
                    && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                voiceCommandState = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
            }
            if (!firstGuid && voiceCommandState == VoiceCommandState.SWITCH_OFF) {
                newFunGuidPopup.show();
            }
        } else {
            Logger2.tag(LOG_TAG).d("showNewFunFirstGuid return :: isShow = " + isShow);
        }
    }

    /**
     * Built once and reused. Cancel marks the guidance as failed the same way the select dialog
     * does; confirm opens the sound-mode settings screen through ARouter.
     */
    public final void showSoundModeDialog() {
        if (soundModeDialog == null) {
            soundModeDialog = new CommonDialog.Builder(context)
                    .setTitle(R.string.device_assistant_change_soundmode)
                    .setNegativeButton(R.string.device_assistant_cancel_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firstGuid = false;
                            guidCancelFailed = true;
                        }
                    })
                    .setPositiveButton(R.string.device_assistant_change_mode_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/device/SoundModeSettingActivity").navigation();
                        }
                    })
                    .create();
        }
        soundModeDialog.show();
    }

    /**
     * Example: initCheck(true) then startCheck(intent, h) posts the check for 5000 ms. A second
     * startCheck runs it at once, because checkPending is now false. With a null handler the first
     * call also runs at once.
     */
    public void startCheck(Intent voiceCommandIntent, Handler handler) {
        Logger2.tag(LOG_TAG).d("startCheck#");

        if (!isGuidEnabled()) {
            return;
        }

        this.handler = handler;
        this.pendingIntent = voiceCommandIntent;

        // The first check after initCheck(true) is posted with a delay when a handler is given
        if (checkPending && handler != null) {
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, POPUP_DELAY_MS);
        } else {
            startCheckGuidPopup(voiceCommandIntent);
        }
        checkPending = false;
    }

    /**
     * Synchronized so concurrent device callbacks write the preference one at a time; it uses the
     * application context rather than this instance's context.
     */
    public static synchronized void saveLocalSwitchState(int state) {
        DeviceConfigPrefs.setPref(BaseApplication.Companion.getAppContext(), "voice_cmd_switch_state", state);
        Logger2.tag(LOG_TAG).d("setLocalVoiceCmdSwitchState state  : " + state);
    }

}
