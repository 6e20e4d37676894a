/*
 * Shows a bottom dialog warning about the earbuds: either a low battery, with both earbuds'
 * levels, or one earbud disconnected, with the other earbud's level. The constructor calls
 * initViews, which binds the views, picks the earbud icons for the current device type, fills
 * everything from the WarningInfo through updateViews and then sets initialized. After that,
 * setWarningInfo can swap in new info and redraw. Builder fills a WarningInfo and creates the
 * dialog. Both buttons dismiss it, and the exit button also notifies the exit listener.
 */
package com.baidu.duer.superapp.trans.display;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.dialog.BottomDialog;
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView;
import com.baidu.duer.superapp.device.tws.connect.entity.ChatEarPhoneIconMaterial;
import com.baidu.duer.superapp.trans.R;

import app.device.dma.DmaDeviceUtilsKt;

/**
 * 客户端显示的Dialog
 */
public class TwsWarningDialog extends BottomDialog implements View.OnClickListener {
    /**
     * The type picks the branch in updateViews: LOW_POWER shows both levels and the continue
     * button, while DISCONNECT marks one side as disconnected and hides the continue button.
     */
    public enum WarningType {
        /**
         * 低功耗
         */
        LOW_POWER,

        /**
         * 断开连接
         */
        DISCONNECT
    }

    /**
     * Read only when the type is DISCONNECT, and any value other than LEFT_DISCONNECT, including
     * null, takes the right-disconnected branch.
     */
    public enum WarningSubType {
        /**
         * 左耳弹出
         */
        LEFT_DISCONNECT,

        /**
         * 右耳弹出
         */
        RIGHT_DISCONNECT
    }

    /**
     * Kept separately from getContext(); the DISCONNECT branch reads the red color and the
     * disconnect tip text through it.
     */
    public Context context;

    /**
     * Set to true only at the end of initViews, after the first updateViews, and setWarningInfo
     * refreshes only once it is set.
     */
    public boolean initialized;

    /**
     * Must be non-null when the dialog is built, since updateViews reads its fields directly; the
     * Builder always supplies one.
     */
    public WarningInfo warningInfo;

    /**
     * May stay null, and then the exit button only dismisses.
     */
    public View.OnClickListener exitListener;

    public TextView titleView;

    public TextView contentView;

    public ShapedRemainingBatteryView leftBatteryView;

    public ShapedRemainingBatteryView rightBatteryView;

    public TextView leftBatteryText;

    public TextView rightBatteryText;

    public TextView exitButton;

    public TextView continueButton;

    /**
     * A plain holder read by updateViews. The battery values are shown as percentages and compared
     * against 20, and both default to 0 when unset.
     */
    public static class WarningInfo {
        public String title;

        public CharSequence content;

        public int leftBattery;

        public int rightBattery;

        public WarningType type;

        public WarningSubType subType;
    }

    public void setExitListener(View.OnClickListener exitListener) {
        this.exitListener = exitListener;
    }

    public TwsWarningDialog(@NonNull Context context, WarningInfo warningInfo) {
        super(context, com.baidu.duer.superapp.device.R.style.device_trans_warning_dialog);
        this.warningInfo = warningInfo;
        this.context = context;
        initViews();
        // With this off, the back key and outside touches leave the dialog open, so only the two
        // buttons close it.
        setCancelable(false);
    }

    public final void initViews() {
        setContentView(R.layout.trans_warning_dialog_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftBatteryView = (ShapedRemainingBatteryView) findViewById(R.id.left_battery_view);
        rightBatteryView = (ShapedRemainingBatteryView) findViewById(R.id.right_battery_view);
        leftBatteryText = (TextView) findViewById(R.id.left_battery);
        rightBatteryText = (TextView) findViewById(R.id.right_battery);
        exitButton = (TextView) findViewById(R.id.exit);
        exitButton.setOnClickListener(this);
        continueButton = (TextView) findViewById(R.id.continue_use);
        continueButton.setOnClickListener(this);

        // Looks up the earbud icon set for the current device type, so both ear icons match the
        // connected model.
        ChatEarPhoneIconMaterial material =
                ChatEarPhoneIconMaterial.valueOf(DmaDeviceUtilsKt.getCurrentDeviceType());
        findViewById(R.id.left_ear_icon).setBackgroundResource(material.getLeftEarPhoneIcon());
        findViewById(R.id.right_ear_icon).setBackgroundResource(material.getRightEarPhoneIcon());

        // Runs before initialized is set, so the first fill never goes through setWarningInfo.
        updateViews();
        initialized = true;
    }

    public final void updateViews() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title or content hides
        // its view instead of showing a blank line.
        if (TextUtils.isEmpty(warningInfo.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(warningInfo.title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(warningInfo.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(warningInfo.content);
            contentView.setVisibility(View.VISIBLE);
        }

        // If the type is null, neither branch runs, and the battery views and button texts keep
        // whatever the layout gave them.
        if (warningInfo.type == WarningType.LOW_POWER) {
            leftBatteryView.setVisibility(View.VISIBLE);
            rightBatteryView.setVisibility(View.VISIBLE);
            leftBatteryView.setBattery(warningInfo.leftBattery);
            // A level of 15 becomes the label "15%".
            leftBatteryText.setText(warningInfo.leftBattery + "%");
            rightBatteryView.setBattery(warningInfo.rightBattery);
            rightBatteryText.setText(warningInfo.rightBattery + "%");
            exitButton.setText(com.baidu.duer.superapp.device.R.string.device_exit);

            continueButton.setVisibility(View.VISIBLE);
            // The threshold is inclusive: a level of 20 turns the label red, and 21 keeps it gray.
            if (warningInfo.leftBattery <= 20) {
                leftBatteryText.setTextColor(getContext().getResources()
                        .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_red));
            } else {
                leftBatteryText.setTextColor(getContext().getResources()
                        .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_gray));
            }
            if (warningInfo.rightBattery <= 20) {
                rightBatteryText.setTextColor(getContext().getResources()
                        .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_red));
            } else {
                rightBatteryText.setTextColor(getContext().getResources()
                        .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_gray));
            }
        } else if (warningInfo.type == WarningType.DISCONNECT) {

            // Left earbud out: its bar is set to 0 and its label shows the disconnect tip in red,
            // while the right side shows its real level with the same 20% color rule.
            if (warningInfo.subType == WarningSubType.LEFT_DISCONNECT) {
                leftBatteryView.setBattery(0);
                rightBatteryView.setVisibility(View.VISIBLE);
                leftBatteryText.setTextColor(context.getResources()
                        .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_red));
                leftBatteryText.setText(context.getText(
                        com.baidu.duer.superapp.device.R.string.device_trans_dialog_disconnect_tips));
                rightBatteryView.setBattery(warningInfo.rightBattery);
                rightBatteryText.setText(warningInfo.rightBattery + "%");
                if (warningInfo.rightBattery <= 20) {
                    rightBatteryText.setTextColor(getContext().getResources()
                            .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_red));
                } else {
                    rightBatteryText.setTextColor(getContext().getResources()
                            .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_gray));
                }
            } else {
                // Covers RIGHT_DISCONNECT and a null sub type: the right side is marked
                // disconnected and the left shows its level.
                leftBatteryView.setVisibility(View.VISIBLE);
                rightBatteryView.setBattery(0);
                rightBatteryText.setTextColor(context.getResources()
                        .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_red));
                rightBatteryText.setText(context.getText(
                        com.baidu.duer.superapp.device.R.string.device_trans_dialog_disconnect_tips));
                leftBatteryView.setBattery(warningInfo.leftBattery);
                leftBatteryText.setText(warningInfo.leftBattery + "%");
                if (warningInfo.leftBattery <= 20) {
                    leftBatteryText.setTextColor(getContext().getResources()
                            .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_red));
                } else {
                    leftBatteryText.setTextColor(getContext().getResources()
                            .getColor(com.baidu.duer.superapp.device.R.color.device_dialog_color_gray));
                }
            }
            // In the disconnect case the exit button gets the later-use text, and since continue
            // is hidden it is the only button left.
            exitButton.setText(com.baidu.duer.superapp.device.R.string.device_trans_later_use);
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored and the previous info stays on screen; otherwise the info is
     * replaced and every view is redrawn.
     */
    public void setWarningInfo(WarningInfo warningInfo) {
        if (initialized && warningInfo != null) {
            this.warningInfo = warningInfo;
            updateViews();
        }
    }

    @Override
    public void onClick(View view) {
        // Continue only dismisses. Exit dismisses first and then hands the clicked view to the
        // exit listener, if one is set.
        if (view.getId() == R.id.continue_use) {
            dismiss();
        } else if (view.getId() == R.id.exit) {
            dismiss();
            if (exitListener != null) {
                exitListener.onClick(view);
            }
        }
    }

    /**
     * Each setter writes into one WarningInfo. When one is passed in, that same object is changed,
     * not a copy.
     */
    public static class Builder {
        public Context context;

        public WarningInfo info;

        public Builder(Context context) {
            this(context, null);
        }

        /**
         * A null info is replaced by a fresh WarningInfo, so the setters never dereference null.
         */
        public Builder(Context context, WarningInfo info) {
            this.context = context;
            if (info == null) {
                this.info = new WarningInfo();
            } else {
                this.info = info;
            }
        }

        public Builder setContent(CharSequence content) {
            info.content = content;
            return this;
        }

        public Builder setLeftBattery(int leftBattery) {
            info.leftBattery = leftBattery;
            return this;
        }

        public Builder setRightBattery(int rightBattery) {
            info.rightBattery = rightBattery;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setSubType(WarningSubType subType) {
            info.subType = subType;
            return this;
        }

        public Builder setType(WarningType type) {
            info.type = type;
            return this;
        }

        public TwsWarningDialog build() {
            TwsWarningDialog dialog = new TwsWarningDialog(context, info);
            // An owner activity is attached only when the context is an Activity; other contexts
            // leave it unset.
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }
    }
}
