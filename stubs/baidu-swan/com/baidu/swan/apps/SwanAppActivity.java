/* Stand-in for the Baidu swan mini-program host: the activity a mini-program runs in. It hands each key press to the
 * key-down listeners added to it (the number keyboard closes on back), newest first, until one takes it. */
package com.baidu.swan.apps;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import keyevent.DbManager;

public class SwanAppActivity extends FragmentActivity {
    private final List<DbManager> keyDownListeners = new ArrayList<>();

    public void addKeyDownListener(DbManager listener) {
        if (listener != null && !keyDownListeners.contains(listener)) {
            keyDownListeners.add(listener);
        }
    }

    public void removeKeyDownListener(DbManager listener) {
        keyDownListeners.remove(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (int i = keyDownListeners.size() - 1; i >= 0; i--) {
            if (keyDownListeners.get(i).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
