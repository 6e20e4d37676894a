/*
 * Shows a paired device's battery levels as text rows: left and right earbuds plus the case for a
 * TWS structure, or a single box row for a BoxBatteryStructure. It also shows a tips popup
 * anchored under an info button. Callers push levels through updateBattery and connection changes
 * through setState. updateBattery keeps the structure, so TWS activation events that arrive over
 * EventBus while the view is attached can hide or show an earbud row. fromType and popupType
 * together choose the tips layout, and one PopupWindow is built lazily and reused until setTesType
 * discards it.
 */
package com.baidu.duer.superapp.device.battery;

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
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util5.DensityUtils2;

import org.greenrobot.eventbus.EventBus;

import monitor.MappableValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

public class DmaBatteryView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "DmaBatteryView";
    public TextView leftView;
    public TextView rightView;
    public TextView boxView;
    public TextView unknownView;
    public ImageView tipsButton;

    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;
    public static final int POPUP_TYPE_TWS = 1;
    public static final int POPUP_TYPE_BOX = 2;
    public static final int POPUP_TYPE_HOME = 3;

    public static final int TES_TYPE_PRIMARY = 1;
    public static final int TES_TYPE_SECONDARY = 2;

    /**
     * Shared by every tips layout. The first show*TipsPopup call builds it and it is kept, so
     * later calls with a different type reuse the first content until setTesType sets it to null.
     */
    public PopupWindow popupWindow;

    /**
     * Last structure passed to updateBattery. It is null before any update and after
     * setState(STATE_DISCONNECTED), and in that case activation events are ignored.
     */
    public MappableValue batteryStructure;
    /**
     * Compared with POPUP_TYPE_TWS and POPUP_TYPE_BOX in togglePopup. The default 0 matches
     * neither, so it selects the sound-box layout or the common home layout.
     */
    public int popupType;

    /**
     * Holds a color resource id, not a resolved color; it is resolved with getResources().getColor
     * wherever it is applied.
     */
    public int onlineTextColor = R.color.battery_connect_text_color;

    /**
     * Defaults to 2, which equals POPUP_TYPE_BOX, and togglePopup treats that as the in-device
     * tips set. setFromType(1) switches to the home variants and their colors.
     */
    public int fromType = 2;

    public DmaBatteryView(Context context) {
        this(context, null);
    }

    public DmaBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmaBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child views must be found here because every setter below uses them.
        initView(context);
    }

    public final void showTwsCTipsPopup() {
        // The layout is inflated on every call, but it becomes the popup content only when no
        // popup exists yet.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tws_c_battery_tips, null, false);
        if (popupWindow == null) {
            // Sized 225 by 55 dp, while the TWS variants use 240 by 66 dp. A background drawable
            // together with outside-touchable lets a touch outside the popup dismiss it.
            popupWindow = new PopupWindow(rootView, DensityUtils2.dpToPx(getContext(), 225), DensityUtils2.dpToPx(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    public final void showSoundBoxTipsPopup() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sound_box_battery_tips, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, DensityUtils2.dpToPx(getContext(), 225), DensityUtils2.dpToPx(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    public final void showTwsCHomeTipsPopup() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(com.baidu.duer.superapp.device.R.layout.tws_c_battery_tips_from_home, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, DensityUtils2.dpToPx(getContext(), 225), DensityUtils2.dpToPx(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    public final void showCommonHomeTipsPopup() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(com.baidu.duer.superapp.device.R.layout.common_battery_tips_from_home, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, DensityUtils2.dpToPx(getContext(), 225), DensityUtils2.dpToPx(getContext(), 55));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    public final void showTwsHomeTipsPopup() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(com.baidu.duer.superapp.device.R.layout.tws_battery_tips_from_home, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, DensityUtils2.dpToPx(getContext(), 240), DensityUtils2.dpToPx(getContext(), 66));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    public final void showTwsTipsPopup() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tws_battery_tips, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, DensityUtils2.dpToPx(getContext(), 240), DensityUtils2.dpToPx(getContext(), 66));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    public final void initView(Context context) {
        // Attaches tws_battery_view with this layout as its root, so the findViewById calls below
        // resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.tws_battery_view, this, true);
        leftView = findViewById(R.id.l_state);
        rightView = findViewById(R.id.r_state);
        boxView = findViewById(R.id.box_state);
        unknownView = findViewById(R.id.battery_view_unknown_tv);
        tipsButton = findViewById(R.id.battery_tips);
        tipsButton.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so re-attaching after an earlier
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from holding this view. An open popup is closed
        // because its anchor is leaving the window.
        EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivatedChangedEvent(TwsActivatedChangedEvent event) {
        if (event == null) {
            return;
        }
        Logger2.d(TAG, " onTwsActivatedChangedEvent:: " + event);
        // Only a TWS structure carries per-side percents, so after a box update or a disconnect
        // the event is dropped. Only visibility changes here; the text and icons stay as last set.
        if (batteryStructure != null && batteryStructure instanceof TwsBatteryStructure) {
            if (leftView != null && event.direction == TwsActivatedChangedEvent.Direction.LEFT) {
                int leftPercent = ((TwsBatteryStructure) batteryStructure).getLeft();
                // The view is shown only when event.activated holds and the stored percent is in 1..100.
                leftView.setVisibility(event.activated && isValidPercent(leftPercent) ? VISIBLE : GONE);
            } else if (rightView != null && event.direction == TwsActivatedChangedEvent.Direction.RIGHT) {
                int rightPercent = ((TwsBatteryStructure) batteryStructure).getRight();
                rightView.setVisibility(event.activated && isValidPercent(rightPercent) ? VISIBLE : GONE);
            }
        }
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
        // A value of 1 selects the home style, with its own connected text color and tips icon;
        // any other value restores the default pair. Only the stored color changes here;
        // setState(STATE_CONNECTED) or the unknown hint applies it.
        if (1 == fromType) {
            onlineTextColor = R.color.battery_connect_text_color_home;
            tipsButton.setImageResource(R.drawable.common_device_tws_tips_home);
        } else {
            onlineTextColor = R.color.battery_connect_text_color;
            tipsButton.setImageResource(R.drawable.common_device_tws_tips);
        }
    }

    public void setLPerCent(int percent) {
        // Example: 21 shows the high-state icon and "L:21%", and 20 shows the low icon. A value of
        // 0, a negative value or 101 hides the row.
        if (isValidPercent(percent)) {
            leftView.setVisibility(VISIBLE);
            if (percent > 20) {
                leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_high_state, 0, 0, 0);
            } else {
                leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
            }
            leftView.setText(String.format("L:%d%%", percent));
        } else {
            leftView.setVisibility(GONE);
        }
    }

    public void setRPerCent(int percent) {
        if (isValidPercent(percent)) {
            rightView.setVisibility(VISIBLE);
            if (percent > 20) {
                rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_high_state, 0, 0, 0);
            } else {
                rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
            }
            rightView.setText(String.format("R:%d%%", percent));
        } else {
            rightView.setVisibility(GONE);
        }
    }

    public final boolean isValidPercent(int percent) {
        return percent > 0 && percent <= 100;
    }

    /**
     * Stricter than isValidPercent: a box level of 1..10 counts as insufficient.
     */
    public final boolean isSufficientBattery(int percent) {
        return percent > 10 && percent <= 100;
    }

    public void updateBattery(MappableValue structure) {
        batteryStructure = structure;
        // The structure is stored before the type check. A structure of any other type therefore
        // updates no view, yet it still makes later activation events no-ops.
        if (structure instanceof TwsBatteryStructure) {
            TwsBatteryStructure tws = (TwsBatteryStructure) structure;
            int l = tws.getLeft();
            int r = tws.getRight();
            int box = tws.getBox();
            // The unknown hint appears only when left, right and case are all outside 1..100. One
            // valid value is enough to show the rows, and the three row setters then hide each
            // invalid one.
            if (!isValidPercent(l) && !isValidPercent(r) && !isValidPercent(box)) {
                unknownView.setText(getContext().getString(R.string.common_ui_tws_battery_unknown_hint));
                unknownView.setVisibility(VISIBLE);
                unknownView.setTextColor(getResources().getColor(onlineTextColor));
            } else {
                unknownView.setVisibility(GONE);
                setLPerCent(l);
                setRPerCent(r);
                showBoxPercent(box, "盒子");
                // The popup closes once real levels are shown; in the unknown-hint branch it stays
                // open.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } else if (structure instanceof BoxBatteryStructure) {
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            BoxBatteryStructure box = (BoxBatteryStructure) structure;
            int percent = box.getBox();
            // Any percent outside 11..100, including 0, shows the low-battery string with the low
            // icon instead of a number. For example, 10 gives the warning, while 11 gives the
            // labeled percent with the low icon because it is under 21.
            if (!isSufficientBattery(percent)) {
                unknownView.setVisibility(View.GONE);
                boxView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
                boxView.setVisibility(VISIBLE);
                boxView.setText(com.baidu.duer.superapp.device.R.string.device_low_battery);
            } else {
                unknownView.setVisibility(View.GONE);
                showBoxPercent(percent, "电量");
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public void showBoxPercent(int percent, String name) {
        if (isValidPercent(percent)) {
            boxView.setVisibility(VISIBLE);
            if (percent > 20) {
                boxView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_high_state, 0, 0, 0);
            } else {
                boxView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_device_tws_low_state, 0, 0, 0);
            }
            // The label becomes part of the format pattern, so label X with 55 gives "X:55%".
            boxView.setText(String.format(name + ":%d%%", percent));
        } else {
            boxView.setVisibility(GONE);
        }
    }

    public void setState(int state) {
        if (state == STATE_CONNECTED) {
            // Applies onlineTextColor to the three rows. setFromType or setOnlineTextColor must
            // therefore run before this call for a new color to show.
            setTextColor(onlineTextColor);
            unknownView.setVisibility(View.GONE);
        } else if (state == STATE_DISCONNECTED) {
            // Hides every row and forgets the structure, so no activation event can bring a row
            // back until updateBattery runs again. The disconnected color set on unknownView is
            // overwritten by the hint branch of updateBattery.
            unknownView.setVisibility(View.GONE);
            leftView.setVisibility(GONE);
            rightView.setVisibility(GONE);
            boxView.setVisibility(GONE);
            unknownView.setTextColor(getResources().getColor(R.color.battery_disconnect_text_color));
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            batteryStructure = null;
        }
    }

    /**
     * Takes a color resource id and resolves it separately for each row.
     */
    public void setTextColor(int color) {
        leftView.setTextColor(getResources().getColor(color));
        rightView.setTextColor(getResources().getColor(color));
        boxView.setTextColor(getResources().getColor(color));
    }

    /**
     * Dropping the popup forces the next togglePopup to build it from the layout for the new type.
     */
    public void setTesType(int tesType) {
        this.popupType = tesType;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public void showTips() {
        togglePopup(tipsButton);
    }


    public final void togglePopup(View anchorView) {
        // A fromType equal to POPUP_TYPE_BOX picks the in-device layouts, and any other value
        // picks the home layouts. Within each set, popupType 1 and 2 pick the TWS variants and
        // anything else picks the generic one.
        if (POPUP_TYPE_BOX == fromType) {
            if (POPUP_TYPE_TWS == popupType) {
                showTwsCTipsPopup();
            } else if (POPUP_TYPE_BOX == popupType) {
                showTwsTipsPopup();
            } else {
                showSoundBoxTipsPopup();
            }
        } else {
            if (POPUP_TYPE_TWS == popupType) {
                showTwsCHomeTipsPopup();
            } else if (POPUP_TYPE_BOX == popupType) {
                showTwsHomeTipsPopup();
            } else {
                showCommonHomeTipsPopup();
            }
        }
        // Every show* call above leaves popupWindow non-null, so it is never null here. A tap
        // while the popup is showing closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int[] ints = new int[2];
            anchorView.getLocationOnScreen(ints);
            // Offset from the anchor's screen x to the point (screenWidth - 260dp) / 2. Example
            // with a 1080 px screen, 3 px per dp and the anchor at x 900: (1080 - 780) / 2 - 900 =
            // -750, so the popup's left edge aims at screen x 150.
            int width = (DensityUtils2.getScreenWidth(getContext()) - DensityUtils2.dpToPx(getContext(), 260)) / 2 - ints[0];
            popupWindow.showAsDropDown(anchorView, width, DensityUtils2.dpToPx(getContext(), 2));
            // Each tips layout must hold a view with this id whose parent is a ConstraintLayout,
            // or the cast fails. The margin of minus the offset plus 1dp puts the arrow under the
            // anchor: 750 + 3 = 753 px in the example above.
            ImageView imageView = (ImageView) popupWindow.getContentView().findViewById(R.id.device_tws_tips_arrows);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            params.leftMargin = -width + DensityUtils2.dpToPx(getContext(), 1);
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tips button gets this listener in initView, but the id is still checked before
        // toggling.
        if (v.getId() == R.id.battery_tips) {
            togglePopup(v);
        }
    }

    public void setDeviceName(String deviceName) {
        unknownView.setText(deviceName);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupTye {
    }


    /**
     * Description 设置连接时候的字体颜色
     */
    public void setOnlineTextColor(@ColorRes int onlineTextColor) {
        this.onlineTextColor = onlineTextColor;
    }

    /**
     * Description 控制更多按钮的隐藏显示
     */
    public void setTipsVisibility(int visibility) {
        tipsButton.setVisibility(visibility);
    }
}
