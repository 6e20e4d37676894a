/*
 * Requests camera and microphone permissions for calls, or the microphone alone, and passes the
 * outcome to registered listeners. A static AtomicBoolean stops a second request from starting
 * while one is pending. The flag is cleared after listeners hear of a grant or a cancel, or when
 * the bound lifecycle owner is destroyed. requestPermissions first binds the caller's lifecycle,
 * then finds which permissions are missing. It skips the request while the call screen is in front
 * unless forced, and otherwise posts the system request to the main thread after a delay.
 */
package com.baidu.duer.superapp.rtc.service;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;

import app.rtc.IncomingCallHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CallPermissionHelper {
    public static final String TAG = "CallPermissionHelper";
    /**
     * Static, so the pending-request guard is shared by every caller in the process.
     */
    public static AtomicBoolean requesting = new AtomicBoolean();
    public static CallPermissionHelper instance;

    // 需要申请的权限媒体权限
    public static final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    // 只申请RECORD_AUDIO权限
    public static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Copy-on-write lets the notify loops iterate while other threads add or remove listeners,
     * without a ConcurrentModificationException.
     */
    public List<PermissionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared helper lazily and checks for null again inside the class lock, so two
     * first calls at the same time create only one instance.
     */
    public static CallPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (CallPermissionHelper.class) {
                if (instance == null) {
                    instance = new CallPermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The cast fails for a context that is not a LifecycleOwner; the exception is caught and no
     * observer is added. Each call adds a new observer. On ON_DESTROY it removes itself and clears
     * the flag, so a destroyed screen cannot leave requesting stuck at true.
     */
    public final void bindLifecycle(Context context) {
        try {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                        lifecycle.removeObserver(this);
                        clearRequesting();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("Permission request bind lifecycle cancel listener failed:")
                    .append(e.getMessage());
        }
    }

    /**
     * Returns the shared static arrays themselves, so callers must not modify them.
     */
    public final String[] getPermissionsFor(boolean isAudioOnly) {
        return isAudioOnly ? audioPermissions : permissions;
    }

    public void requestPermission(Context context, boolean isAudioOnly) {
        requestPermissions(context, isAudioOnly, false);
    }

    /**
     * The lifecycle is bound before any early return, so even skipped calls register a destroy
     * observer.
     */
    public void requestPermissions(Context context, boolean isAudioOnly, boolean force) {
        bindLifecycle(context);
        if (requesting.get()) {
            return;
        }
        final String[] permissions = getPermissionsFor(isAudioOnly);
        String[] notGrantedList = PermissionUtils.getDeniedPermissions(context, permissions);
        // If nothing is missing, the method returns without setting the flag. For example, an
        // audio-only request when RECORD_AUDIO is already granted.
        if (notGrantedList.length == 0) {
            return;
        }
        // While the call activity is in the foreground, only a forced request goes on.
        if (IncomingCallHelper.isCallActivityForeground() && !force) {
            return;
        }
        // The flag is set before posting, so calls made during the 500 ms delay are dropped by the
        // check above.
        requesting.set(true);
        final String[] permissionsToRequest = notGrantedList;
        final Context activity = context;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.requestPermissions(activity, permissionsToRequest, new SuperPermissionCallback(activity) {
                    @Override
                    public void onGranted(String[] permissionsResult) {
                        notifyGrantedFrom(CallPermissionHelper.this, permissionsResult);
                    }

                    @Override
                    public void onDenied(String[] permissionsResult, boolean result1, boolean result2) {
                        // Cancelling clears the flag through notifyCanceled, so the user can be
                        // asked again later.
                        super.onDenied(permissionsResult, result1, result2);
                        notifyCanceledFrom(CallPermissionHelper.this);
                    }

                    @Override
                    public void showRationale(String[] permissionsResult) {
                        // On rationale, the same permissions are requested again with this same
                        // callback, and no explanation is shown first.
                        PermissionUtils.requestPermissions(activity, permissionsResult, this);
                    }
                });
            }
        }, 500);
    }

    public static void notifyGrantedFrom(CallPermissionHelper instance, String[] grantedList) {
        instance.notifyGranted(grantedList);
    }

    public static void notifyCanceledFrom(CallPermissionHelper instance) {
        instance.notifyCanceled();
    }

    public static void clearRequestingFrom(CallPermissionHelper instance) {
        instance.clearRequesting();
    }

    /**
     * The contains check keeps one listener from being registered twice and notified twice.
     */
    public void addListener(PermissionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PermissionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Only checks the grant state; it neither reads nor changes the requesting flag.
     */
    public boolean hasPermissions(Context context, boolean isAudioOnly) {
        final String[] permissions = getPermissionsFor(isAudioOnly);
        String[] notGrantedList = PermissionUtils.getDeniedPermissions(context, permissions);
        return notGrantedList.length == 0;
    }

    public final void clearRequesting() {
        requesting.set(false);
    }

    /**
     * The flag is cleared only after every listener has run.
     */
    public final void notifyGranted(String[] grantedPermissions) {
        for (PermissionListener listener : listeners) {
            new StringBuilder().append("AudioHandler:::::onGranted:::").append(listener);
            listener.onGranted(grantedPermissions);
        }
        clearRequesting();
    }

    public final void notifyCanceled() {
        for (PermissionListener listener : listeners) {
            listener.onCanceled();
        }
        clearRequesting();
    }

    public interface PermissionListener {
        void onGranted(String[] permissions);

        void onCanceled();
    }
}
