/*
 * Numeric keypad popup that edits a given EditText directly. A tap inserts the key label at the
 * cursor and the delete cell removes the character before it, with an optional length cap. The
 * constructor builds a 12-entry key array, inflates the layout and posts a GridClickBinder to wire
 * grid clicks. show and dismiss only place or close the window and notify an optional
 * KeyboardListener.
 */
package com.baidu.swan.apps.input.keyboard;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内部自带键盘
 */
public class KeyboardPopupWindow extends PopupWindow {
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
    public SwanAppActivity activity;
    public EditText editText;
    public String[] keys = new String[12];
    public int keyboardHeight;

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
     * @param activity     activity
     * @param type         类型：空、X 或者 .
     * @param limitPasswordMaxLength 最大长度，小于 0 时不限制
     */
    public KeyboardPopupWindow(@NonNull SwanAppActivity activity,
                               @NonNull EditText editText,
                               @Type int type,
                               int limitPasswordMaxLength) {
        super(activity);

        initKeys(type);
        createView(activity, editText, limitPasswordMaxLength);
    }

    /**
     * Fills indexes 0 to 8 with "1" to "9", so index 0 gets "1"; a type outside the three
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
     * Needs keys filled first, since the adapter and the item listener read that array.
     */
    public final void createView(@NonNull SwanAppActivity activity, @NonNull EditText editText, int limitPasswordMaxLength) {
        this.activity = activity;
        this.editText = editText;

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
                // The cursor is the selection start, so with a selection the edit happens at its
                // left edge and the selected text stays.
                int cursor = KeyboardPopupWindow.this.editText.getSelectionStart();
                Editable editable = KeyboardPopupWindow.this.editText.getText();

                if (position == deleteKeyIndex) {
                    // Removes one character before the cursor and moves the cursor back one; at
                    // cursor 0 or on empty text nothing changes. Example: "123" with the cursor at
                    // 2 becomes "13" with the cursor at 1.
                    if (cursor > 0 && editable != null && editable.length() > 0) {
                        editable.delete(cursor - 1, cursor);
                        KeyboardPopupWindow.this.editText.setText(editable);
                        KeyboardPopupWindow.this.editText.setSelection(cursor-1);
                    }
                } else if (editable.length() < limitPasswordMaxLength || limitPasswordMaxLength < 0) {
                    editable.insert(cursor, keys[position]);
                    KeyboardPopupWindow.this.editText.setText(editable);
                    // The cursor moves past the inserted label; the empty symbol in typeEmpty mode
                    // inserts nothing and leaves the cursor in place.
                    KeyboardPopupWindow.this.editText.setSelection(cursor + keys[position].length());
                }
            }
        };
        UiThreadUtils.postOnUiThread(new GridClickBinder(this, gridView, itemClickListener));

        // 点击关闭
        ImageView ivClose = layout.findViewById(R.id.close_btn);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The close button also clears the EditText's focus after dismissing, which other
                // dismiss paths do not do.
                dismiss();
                KeyboardPopupWindow.this.editText.clearFocus();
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
        super.dismiss();

        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void show() {
        // Returns early if already visible, so onShow is not reported twice.
        if (isShowing()) {
            return;
        }

        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        if (listener != null) {
            listener.onShow(keyboardHeight);
        }
    }

    /**
     * Set after construction; with no listener, show and dismiss still work but report nothing.
     */
    public void setListener(@NonNull KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onShow(int keyboardHeight);
        void onDismiss();
    }
}
