package holder;

import com.facebook.react.modules.core.PermissionListener;

/**
 * An activity that asks for runtime permissions itself and hands the answer of the next request
 * to the listener set here (the React web view's camera and album permissions).
 */
public interface PermissionListenerHolder {
    void setPermissionListener(PermissionListener listener);
}
