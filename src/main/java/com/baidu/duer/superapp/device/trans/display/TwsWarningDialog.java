/*
 * A warning dialog for a left and right earpiece pair that shows each side's battery level for low
 * power, or marks one side as disconnected. Builder fills a WarningInfo, and build() creates the
 * dialog. Its constructor inflates the layout, picks the ear icons for the current device type and
 * renders the info through updateViews(). setWarningInfo can re-render the same views later. Both
 * buttons close the dialog, and exit also notifies exitListener.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.dialog.BottomDialog;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.tws.connect.entity.ChatEarPhoneIconMaterial;

public class TwsWarningDialog extends BottomDialog implements View.OnClickListener {

    private TextView mTitleView;
    private TextView contentView;
    private WarningInfo warningInfo;
    private boolean initialized;
    private BatteryView leftBatteryView;
    private BatteryView rightBatteryView;
    private TextView leftBatteryText;
    private TextView rightBatteryText;
    private TextView exitButton;
    private TextView continueButton;
    public View.OnClickListener exitListener;
    private Context mContext;

    private TwsWarningDialog(@NonNull Context context, WarningInfo warningInfo) {
        super(context, R.style.device_trans_warning_dialog);
        this.warningInfo = warningInfo;
        this.mContext = context;
        initView();
        // Cancellation is disabled, so the back key does not close the dialog; only the two
        // buttons do.
        setCancelable(false);
    }

    private void initView() {
        setContentView(R.layout.device_tws_warning_dialog_layout);
        mTitleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        leftBatteryView = findViewById(R.id.left_battery_view);
        rightBatteryView = findViewById(R.id.right_battery_view);
        leftBatteryText = findViewById(R.id.left_battery);
        rightBatteryText = findViewById(R.id.right_battery);
        exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(this);
        continueButton = findViewById(R.id.continue_use);
        continueButton.setOnClickListener(this);

        // The icons come from the device type at construction time, so setWarningInfo does not
        // refresh them.
        ChatEarPhoneIconMaterial material = ChatEarPhoneIconMaterial.valueOf(
                DeviceManager.getInstance().getCurrentDeviceType());
        findViewById(R.id.left_ear_icon).setBackgroundResource(material.getLeftEarPhoneIcon());
        findViewById(R.id.right_ear_icon).setBackgroundResource(material.getRightEarPhoneIcon());

        updateViews();
        initialized = true;
    }

    /**
     * Renders warningInfo onto the views. A null type matches neither branch, so the battery
     * views, texts and buttons keep their layout or previous state.
     */
    private void updateViews() {
        // Uses show and hide explicitly because a later setWarningInfo may need to bring back a
        // view that was hidden earlier.
        if (TextUtils.isEmpty(warningInfo.title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(warningInfo.title);
            mTitleView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(warningInfo.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(warningInfo.content);
            contentView.setVisibility(View.VISIBLE);
        }
        // Low power: both sides show a gauge and a percentage, and the continue button is offered
        // alongside exit.
        if (warningInfo.type == WarningType.LOW_POWER) {
            leftBatteryView.setVisibility(View.VISIBLE);
            rightBatteryView.setVisibility(View.VISIBLE);
            leftBatteryView.setBattery(warningInfo.leftBattery);
            leftBatteryText.setText(warningInfo.leftBattery + "%");
            rightBatteryView.setBattery(warningInfo.rightBattery);
            rightBatteryText.setText(warningInfo.rightBattery + "%");

            exitButton.setText(R.string.device_exit);
            continueButton.setVisibility(View.VISIBLE);

            // 20 percent or less is drawn red, so 20 is red and 21 is gray. Every branch uses this
            // same threshold.
            if (warningInfo.leftBattery <= 20) {
                leftBatteryText.setTextColor(getContext().getResources()
                        .getColor(R.color.device_trans_dialog_color_red));
            } else {
                leftBatteryText.setTextColor(getContext().getResources()
                        .getColor(R.color.device_trans_dialog_color_gray));
            }
            if (warningInfo.rightBattery <= 20) {
                rightBatteryText.setTextColor(getContext().getResources()
                        .getColor(R.color.device_trans_dialog_color_red));
            } else {
                rightBatteryText.setTextColor(getContext().getResources()
                        .getColor(R.color.device_trans_dialog_color_gray));
            }
        } else if (warningInfo.type == WarningType.DISCONNECT) {
            // Any subType other than LEFT_DISCONNECT, including null, is treated as the right side
            // being disconnected. The disconnected side gets an empty gauge and the red disconnect
            // tip instead of a percentage.
            if (warningInfo.subType == WarningSubType.LEFT_DISCONNECT) {
                leftBatteryView.setBattery(0);
                rightBatteryView.setVisibility(View.VISIBLE);
                leftBatteryText.setTextColor(
                        mContext.getResources().getColor(R.color.device_trans_dialog_color_red));
                leftBatteryText.setText(
                        mContext.getText(R.string.device_trans_dialog_disconnect_tips));
                rightBatteryView.setBattery(warningInfo.rightBattery);
                rightBatteryText.setText(warningInfo.rightBattery + "%");
                if (warningInfo.rightBattery <= 20) {
                    rightBatteryText.setTextColor(getContext().getResources()
                            .getColor(R.color.device_trans_dialog_color_red));
                } else {
                    rightBatteryText.setTextColor(getContext().getResources()
                            .getColor(R.color.device_trans_dialog_color_gray));
                }
            } else {
                leftBatteryView.setVisibility(View.VISIBLE);
                rightBatteryView.setBattery(0);
                rightBatteryText.setTextColor(
                        mContext.getResources().getColor(R.color.device_trans_dialog_color_red));
                rightBatteryText.setText(
                        mContext.getText(R.string.device_trans_dialog_disconnect_tips));
                leftBatteryView.setBattery(warningInfo.leftBattery);
                leftBatteryText.setText(warningInfo.leftBattery + "%");
                if (warningInfo.leftBattery <= 20) {
                    leftBatteryText.setTextColor(getContext().getResources()
                            .getColor(R.color.device_trans_dialog_color_red));
                } else {
                    leftBatteryText.setTextColor(getContext().getResources()
                            .getColor(R.color.device_trans_dialog_color_gray));
                }
            }

            // Only the relabelled exit button remains, so leaving the dialog always goes through
            // exitListener.
            exitButton.setText(R.string.device_trans_later_use);
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored and the previous info stays on screen. initialized is set at the
     * end of construction, before any caller can reach this method.
     */
    public void setWarningInfo(WarningInfo warningInfo) {
        if (!initialized || warningInfo == null) {
            return;
        }
        this.warningInfo = warningInfo;
        updateViews();
    }

    /**
     * The listener is called after the exit button has dismissed the dialog.
     */
    public void setExitListener(View.OnClickListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Continue only dismisses and notifies nobody.
        if (v.getId() == R.id.continue_use) {
            dismiss();
        } else if (v.getId() == R.id.exit) {
            dismiss();
            if (exitListener != null) {
                exitListener.onClick(v);
            }
        }
    }

    public enum WarningType {
        LOW_POWER,
        DISCONNECT
    }

    public enum WarningSubType {
        LEFT_DISCONNECT,
        RIGHT_DISCONNECT
    }

    /**
     * Plain data with public fields. Battery values are shown as-is with a percent sign, so 85
     * displays as "85%".
     */
    public static class WarningInfo {
        public String title;
        public WarningType type;
        public WarningSubType subType;
        public int leftBattery;
        public int rightBattery;
        public CharSequence content;
    }

    public static class Builder {
        private Context context;
        private WarningInfo warningInfo;

        public Builder(Context context) {
            this(context, null);
        }

        /**
         * A WarningInfo passed in is stored by reference, so the setters change the caller's
         * object and the built dialog shares it.
         */
        public Builder(Context context, WarningInfo warningInfo) {
            this.context = context;
            if (warningInfo == null) {
                this.warningInfo = new WarningInfo();
            } else {
                this.warningInfo = warningInfo;
            }
        }

        public Builder setTitle(String title) {
            warningInfo.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            warningInfo.content = content;
            return this;
        }

        public Builder setType(WarningType type) {
            warningInfo.type = type;
            return this;
        }

        public Builder setSubType(WarningSubType subType) {
            warningInfo.subType = subType;
            return this;
        }

        public Builder setLeftBattery(int battery) {
            warningInfo.leftBattery = battery;
            return this;
        }

        public Builder setRightBattery(int battery) {
            warningInfo.rightBattery = battery;
            return this;
        }

        public TwsWarningDialog build() {

            // The owner activity is set only when the context is an Activity.
            TwsWarningDialog dialog = new TwsWarningDialog(context, warningInfo);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }
    }

}
