/*
 * Shows a device's battery levels as left, right and box labels, each with a high or low icon,
 * plus a fallback text view and a tips icon that opens or closes a popup. updateBattery stores the
 * latest battery value and chooses the earbud or box display by its runtime type, while setState
 * and setFromType set colors and visibility around it. While attached to a window the view listens
 * on the default EventBus, and earbud activation events show or hide the left and right labels
 * using the stored value. The popup is built on first use from fromType and testType and is reused
 * until setTesType drops it.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import monitor.MappableValue;
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;
import com.baidu.duer.superapp.utils.DensityUtils;
import com.baidu.duer.dma.utils.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DmaBatteryView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "DmaBatteryView";

    /**
     * Color resource for connected labels and the fallback hint; setFromType overwrites it, so a
     * setOnlineTextColor call made before setFromType is lost.
     */
    private int onlineTextColor = R.color.battery_connect_text_color;

    private TextView leftStateView;
    private TextView rightStateView;
    private TextView boxStateView;
    private TextView unknownView;
    private ImageView tipsView;

    /**
     * Built on the first showPopup from the current fromType and testType and kept afterwards;
     * only setTesType clears it, so a later fromType change keeps the old popup.
     */
    private PopupWindow popupWindow;

    /**
     * Chooses the popup layout in showPopup: 1 and 2 pick the two earbud layouts, and any other
     * value, including the default 0, picks the box layout.
     */
    private int testType;

    /**
     * Starts as FROM_SOUND; showPopup tests against FROM_SOUND, while setFromType tests against
     * FROM_HOME.
     */
    private int fromType = 2;
    public static final int FROM_HOME = 1;
    public static final int FROM_SOUND = 2;

    /**
     * Last value passed to updateBattery, read again by activation events; setState(DISCONNECTED)
     * clears it so those events stop changing the labels.
     */
    private MappableValue batteryState;

    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{}

    public static final int TYPE_LEFT = 1;
    public static final int TYPE_BOX = 2;
    public static final int TYPE_RIGHT = 3;
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupTye{}

    public DmaBatteryView(Context context) {
        this(context, null);
    }

    public DmaBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views exist as soon as any constructor returns.
     */
    public DmaBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public void setOnlineTextColor(@ColorRes int onlineTextColor) {
        this.onlineTextColor = onlineTextColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a reattached view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that is off screen, and an
        // open popup is closed so it does not outlive its anchor.
        EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * For an earbud value, the fallback hint appears only when left, right and box are all outside
     * 1..100; otherwise each label is shown or hidden on its own. For example, left 80, right 0
     * and box 15 show L:80% with the high icon, hide the right label, and show the box label at
     * 15% with the low icon. A box-only value hides the earbud labels. Any other type, including
     * null, is stored but leaves the views unchanged.
     */
    public void updateBattery(final MappableValue batteryState) {
        this.batteryState = batteryState;
        if (this.batteryState instanceof TwsBatteryStructure) {
            TwsBatteryStructure twsBatteryStructure = (TwsBatteryStructure) batteryState;
            int lBattery = twsBatteryStructure.getLeft();
            int rBattery = twsBatteryStructure.getRight();
            int boxBattery = twsBatteryStructure.getBox();

            if (!isValidPercent(lBattery) && !isValidPercent(rBattery) && !isValidPercent(boxBattery)) {
                unknownView.setText(getContext().getString(R.string.common_ui_tws_battery_unknown_hint));
                unknownView.setVisibility(VISIBLE);
                unknownView.setTextColor(getResources().getColor(onlineTextColor));
            } else {
                unknownView.setVisibility(GONE);
                setLPerCent(lBattery);
                setRPerCent(rBattery);
                showBoxPercent(boxBattery, "盒子");
                // New levels close any open tips popup; the all-unknown branch above leaves it
                // open.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }

        } else if (batteryState instanceof BoxBatteryStructure) {
            leftStateView.setVisibility(GONE);
            rightStateView.setVisibility(GONE);

            BoxBatteryStructure batteryStructure = (BoxBatteryStructure) batteryState;
            int battery = batteryStructure.getBox();
            // A box level of 8 fails this check and shows the low icon with the low battery text.
            // A level of 15 passes and goes to showBoxPercent, where 15 is at most 20, so it still
            // gets the low icon, shown as 15%.
            if (!isValidBoxPercent(battery)) {
                unknownView.setVisibility(GONE);
                boxStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
                boxStateView.setVisibility(VISIBLE);
                boxStateView.setText(com.baidu.duer.superapp.device.R.string.device_low_battery);
            } else {
                unknownView.setVisibility(GONE);
                showBoxPercent(battery, "电量");
            }

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * CONNECTED recolors the three level labels and hides the fallback text. DISCONNECTED hides
     * every label, closes the popup and forgets the stored battery value. Any other value changes
     * nothing.
     */
    public void setState(int state) {
        if (state == CONNECTED) {
            setTextColor(onlineTextColor);
            unknownView.setVisibility(GONE);
        } else if (state == DISCONNECTED) {
            unknownView.setVisibility(GONE);
            leftStateView.setVisibility(GONE);
            rightStateView.setVisibility(GONE);
            boxStateView.setVisibility(GONE);
            unknownView.setTextColor(getResources().getColor(R.color.battery_disconnect_text_color));
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            batteryState = null;
        }
    }

    /**
     * Only sets the text; visibility stays as updateBattery or setState last left it.
     */
    public void setDeviceName(String deviceName) {
        unknownView.setText(deviceName);
    }

    private void init(Context context){
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.tws_battery_view, this);
        leftStateView = findViewById(R.id.l_state);
        rightStateView = findViewById(R.id.r_state);
        boxStateView = findViewById(R.id.box_state);
        unknownView = findViewById(R.id.battery_view_unknown_tv);
        tipsView = findViewById(R.id.battery_tips);
        tipsView.setOnClickListener(this);
    }

    /**
     * Takes a color resource id, resolved through getResources, and applies it to the left, right
     * and box labels but not to the fallback text.
     */
    public void setTextColor(int viewId) {
        leftStateView.setTextColor(getResources().getColor(viewId));
        rightStateView.setTextColor(getResources().getColor(viewId));
        boxStateView.setTextColor(getResources().getColor(viewId));
    }

    /**
     * Shows the label only for 1..100. Values above 20 use the high icon and 20 or below the low
     * icon, so 21 shows L:21% with the high icon and 20 shows L:20% with the low one; 0 hides the
     * label.
     */
    public void setLPerCent(int number){
        if (isValidPercent(number)) {
            leftStateView.setVisibility(VISIBLE);
            if (number > 20) {
                leftStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_high_state, 0, 0, 0);
            } else {
                leftStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
            }
            leftStateView.setText(String.format("L:%d%%", number));
        } else {
            leftStateView.setVisibility(GONE);
        }
    }

    public void setTipsVisibility(int visibility) {
        tipsView.setVisibility(visibility);
    }

    /**
     * Dropping the popup makes the next showPopup build it again for the new type.
     */
    public void setTesType(int testType) {
        this.testType = testType;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * FROM_HOME switches to the home text color and tips icon, and every other value restores the
     * defaults. Labels already on screen keep their color until setState(CONNECTED) recolors them.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
        if (FROM_HOME == this.fromType) {
            onlineTextColor = R.color.battery_connect_text_color_home;
            tipsView.setImageResource(com.baidu.duer.superapp.device.R.drawable.common_device_tws_tips_home);
        } else {
            onlineTextColor = R.color.battery_connect_text_color;
            tipsView.setImageResource(com.baidu.duer.superapp.device.R.drawable.common_device_tws_tips);
        }
    }

    /**
     * Same range and 20% threshold as setLPerCent, with an R: prefix.
     */
    public void setRPerCent(int number){
        if (isValidPercent(number)) {
            rightStateView.setVisibility(VISIBLE);
            if (number > 20) {
                rightStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_high_state, 0, 0, 0);
            } else {
                rightStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
            }
            rightStateView.setText(String.format("R:%d%%", number));
        } else {
            rightStateView.setVisibility(GONE);
        }
    }

    /**
     * Uses the same 1..100 range and 20% threshold as the earbud labels, with the caller's label
     * in front, for example label:45%; values outside the range hide the box label.
     */
    public void showBoxPercent(int number, String name) {
        if (isValidPercent(number)) {
            boxStateView.setVisibility(VISIBLE);
            if (number > 20) {
                boxStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_high_state, 0, 0, 0);
            } else {
                boxStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
            }
            boxStateView.setText(String.format(name + ":%d%%", number));
        } else {
            boxStateView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // init registers this listener only on the tips icon, so only a tap on that icon passes
        // this check.
        if (v.getId() == R.id.battery_tips) {
            showPopup(v);
        }
    }

    private void createSoundBoxTipsPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.sound_box_battery_tips, null);
        // The view inflated above is used only when no popup exists yet; an existing popup keeps
        // the content it was first built with.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.dip2px(getContext(), 225), DensityUtils.dip2px(getContext(), 55));
            // A background drawable together with outside touch lets a touch outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void createTwsCTipsPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tws_c_battery_tips, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.dip2px(getContext(), 225), DensityUtils.dip2px(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void createTwsTipsPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tws_battery_tips, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.dip2px(getContext(), 240), DensityUtils.dip2px(getContext(), 66));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void createHomeBoxTipsPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(com.baidu.duer.superapp.device.R.layout.common_battery_tips_from_home, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.dip2px(getContext(), 225), DensityUtils.dip2px(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void createHomeTwsTipsPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(com.baidu.duer.superapp.device.R.layout.tws_battery_tips_from_home, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.dip2px(getContext(), 240), DensityUtils.dip2px(getContext(), 66));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void createHomeTwsCTipsPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(com.baidu.duer.superapp.device.R.layout.tws_c_battery_tips_from_home, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.dip2px(getContext(), 225), DensityUtils.dip2px(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    /**
     * Opens or closes the tips popup as a tap on the tips icon would, anchored to that icon.
     */
    public void showTips() {
        showPopup(tipsView);
    }

    /**
     * Picks the popup builder from fromType and then testType; since the builders act only when no
     * popup exists, the first choice sticks. A call while the popup is showing closes it instead
     * of reopening it.
     */
    private void showPopup(View v) {
        if (FROM_SOUND == fromType) {
            if (1 == testType) {
                createTwsCTipsPopup();
            } else if (2 == testType) {
                createTwsTipsPopup();
            } else {
                createSoundBoxTipsPopup();
            }
        } else {
            if (1 == testType) {
                createHomeTwsCTipsPopup();
            } else if (2 == testType) {
                createHomeTwsTipsPopup();
            } else {
                createHomeBoxTipsPopup();
            }
        }

        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        } else{
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // horizontal offset that centers the popup on screen; the arrow is shifted back to point at the anchor
            int margin = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 260)) / 2 - location[0];;
            popupWindow.showAsDropDown(v, margin, DensityUtils.dip2px(getContext(), 2));
            // Every tips layout must hold this arrow view inside a ConstraintLayout, or the lookup
            // or the cast below fails.
            ImageView arrows = popupWindow.getContentView().findViewById(R.id.device_tws_tips_arrows);
            ConstraintLayout.LayoutParams layoutParams
                    = (ConstraintLayout.LayoutParams) arrows.getLayoutParams();
            // Undoing the offset puts the arrow back over the anchor: with margin -750 the left
            // margin becomes 750 px plus 1 dp (3 px), which is 753 px from the popup's left edge.
            layoutParams.leftMargin = -margin + DensityUtils.dip2px(getContext(), 1);
            arrows.setLayoutParams(layoutParams);
        }

    }

    /**
     * Runs on the main thread, so it can change view visibility. Only a stored earbud value
     * reacts: the label for the event's side shows when that side is active and its stored level
     * is in 1..100, and hides otherwise. The box label is never touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivatedChangedEvent(TwsActivatedChangedEvent event) {
        if (event == null) {
            return;
        }
        Logger.d(TAG, " onTwsActivatedChangedEvent:: " + event);

        if (batteryState != null && batteryState instanceof TwsBatteryStructure) {
            if (leftStateView != null
                    && event.direction == TwsActivatedChangedEvent.Direction.LEFT) {
                int left = ((TwsBatteryStructure) batteryState).getLeft();
                leftStateView.setVisibility(event.activated && isValidPercent(left) ? VISIBLE : GONE);
            } else if (rightStateView != null
                    && event.direction == TwsActivatedChangedEvent.Direction.RIGHT) {
                int right = ((TwsBatteryStructure) batteryState).getRight();
                rightStateView.setVisibility(event.activated && isValidPercent(right) ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Accepts 1..100. Zero, negative values and values over 100 count as unknown and hide the
     * matching label.
     */
    private boolean isValidPercent(int percent) {
        return percent > 0 && percent <= 100;
    }

    // a box level of 10% or less is shown as low battery
    private boolean isValidBoxPercent(int percent) {
        return percent > 10 && percent <= 100;
    }

}
