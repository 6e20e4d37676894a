/* Stand-in for the mini-program host's key-down listener keyevent.DbManager (package absent from the first commit;
 * the name is scrambled): told of a key press in SwanAppActivity; answers whether it took the key. */
package keyevent;

import android.view.KeyEvent;

public interface DbManager {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
