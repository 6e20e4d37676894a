/*
 * Shows a numeric keypad popup at the bottom of the activity and reports taps, deletes, show and
 * dismiss to a KeyboardListener rather than editing any text. The constructor fills a 12-entry key
 * array, inflates the layout and posts a GridClickBinder so grid clicks reach the item listener.
 * While the popup is shown inside a SwanAppActivity, a registered key-down handler lets the back
 * key dismiss it. dismiss removes that handler and calls onDismiss.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.util.UiThreadUtils;

import app.keyboard.KeyboardAdapter;
import keyevent.DbManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内部自带键盘（inline-keyboard）
 */
public class InlineKeyboardPopupWindow extends PopupWindow {
    public static final String symbolEmpty = "";
    public static final String symbolX = "X";
    public static final String symbolDot = ".";

    public static final int typeEmpty = 0;
    public static final int typeX = 1;
    public static final int typeDot = 2;

    /**
     * Grid positions: 9 holds the type symbol, 10 the zero key and 11 the delete key, whose label
     * in keys stays null.
     */
    public static final int deleteKeyIndex = 11;
    public static final int symbolKeyIndex = 9;
    public static final int zeroKeyIndex = 10;

    public KeyboardListener listener;
    public Activity activity;
    public String[] keys = new String[12];
    /**
     * Pixel height from a dimension resource, used as the popup height and passed to onShow.
     */
    public int keyboardHeight;

    /**
     * Added to a SwanAppActivity only while the popup is shown; it consumes the back key by
     * dismissing the popup and lets other keys through.
     */
    public DbManager keyDownListener = new DbManager() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }

            return false;
        }
    };

    /**
     * 可选模式
     */
    @IntDef({typeEmpty, typeX, typeDot})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 键盘构造函数
     *
     * @param activity activity
     * @param type     类型：空、X 或者 .
     * @param listener 回调事件
     */
    public InlineKeyboardPopupWindow(@NonNull Activity activity,
                               @Type int type,
                               @NonNull KeyboardListener listener) {
        super(activity);

        this.listener = listener;
        initKeys(type);
        createView(activity);
    }

    /**
     * Fills indexes 0 to 8 with "1" to "9", so index 4 gets "5"; a type outside the three
     * constants leaves index 9 null.
     */
    public final void initKeys(@Type int type) {
        for (int index = 0; index < symbolKeyIndex; index++) {
            keys[index] = String.valueOf(index + 1);
        }

        if (type == typeX) {
            keys[symbolKeyIndex] = symbolX;
        } else if (type == typeEmpty) {
            keys[symbolKeyIndex] = symbolEmpty;
        } else if (type == typeDot) {
            keys[symbolKeyIndex] = symbolDot;
        }

        keys[zeroKeyIndex] = "0";
    }

    /**
     * Needs keys filled first, since the adapter and the item listener read that array. Click
     * wiring is posted to the UI thread as a GridClickBinder, which puts the listener on the grid
     * itself if no cells exist yet.
     */
    public final void createView(@NonNull Activity activity) {
        this.activity = activity;

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.aiapps_keyboard_layout, null);

        keyboardHeight = activity.getResources().getDimensionPixelOffset(R.dimen.aiapps_keyboard_total_height);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final GridView gridView = layout.findViewById(R.id.keyboard_grid_view);
        KeyboardAdapter adapter = new KeyboardAdapter(activity, keys);
        gridView.setAdapter(adapter);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > keys.length) {
                    return;
                }

                // Any position but 11 sends its label, so tapping the symbol cell in typeEmpty
                // mode sends an empty string to onKeyClick.
                if (position == deleteKeyIndex) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyClick(keys[position]);
                    }
                }
            }
        };
        UiThreadUtils.postOnUiThread(new GridClickBinder(this, gridView, itemClickListener));

        // 点击关闭
        ImageView ivClose = layout.findViewById(R.id.close_btn);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismiss();
            }
        });
        ivClose.setClickable(true);

        this.setContentView(layout);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(keyboardHeight);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from the close button, the back key or a caller, removes the
        // back-key handler and then calls onDismiss.
        super.dismiss();

        if (activity instanceof SwanAppActivity) {
            ((SwanAppActivity) activity).removeKeyDownListener(keyDownListener);
        }

        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void show() {
        // Returns early if already visible, so the back-key handler is not added twice and onShow
        // is not repeated.
        if (isShowing()) {
            return;
        }

        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        if (activity instanceof SwanAppActivity) {
            ((SwanAppActivity) activity).addKeyDownListener(keyDownListener);
        }

        if (listener != null) {
            listener.onShow(keyboardHeight);
        }
    }

    public interface KeyboardListener {
        void onShow(int keyboardHeight);
        void onDismiss();
        void onKeyClick(String key);
        void onDelete();
    }
}
