/*
 * Process-wide singleton that reacts to permission results and to the app returning to the
 * foreground. SuperPermissionCallback posts results to the main thread into
 * handleGrantedPermissions, handleDeniedPermissions or handleRationalePermissions. Grants start
 * recording, upload contacts or post EventBus notices, then fan out to registered
 * PermissionListeners. Denials and rationale cases show a CommonDialog that can re-request the
 * permissions or open the app's settings page. One rationale dialog and one settings dialog are
 * tracked, and each new one first dismisses its predecessor.
 */
package com.baidu.duer.superapp.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl.AudioRecorderType;
import com.baidu.duer.superapp.core.event.UrlEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;

import component.AppComponentHolder;
import com.baidu.duer.superapp.service.phonecall.PhoneCallProvider;

@Keep
public class PermissionManager implements ActivityLifecycleManager.OnAppStateChangeListener {
    private static PermissionManager sInstance;
    private PhoneCallProvider mPhoneCallProvider;
    private CommonDialog mGotoSettingDialog;
    private CommonDialog mRationaleDialog;

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners from inside
     * onPermissionsUpdated without breaking the loop that is notifying it.
     */
    private List<PermissionListener> mPermissionListeners = new CopyOnWriteArrayList<>();

    /**
     * Runs once, on the first getInstance call; from then on the instance stays registered for app
     * state changes, so onForeground fires on every later return to the foreground.
     */
    private PermissionManager() {
        mPhoneCallProvider = com.baidu.android.skeleton.Skeleton.getInstance()
                                                                .generateServiceInstance(PhoneCallProvider.class);

        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(this);
    }

    public static PermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionManager();
                }
            }
        }
        return sInstance;
    }

    public void addPermissionListener(PermissionListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per grant.
        if (listener != null && !mPermissionListeners.contains(listener)) {
            mPermissionListeners.add(listener);
        }
    }

    /**
     * For the PCM recorder type only, starts recording when RECORD_AUDIO is granted and stops it
     * otherwise; other recorder types are left alone.
     */
    private void checkRecordPermission() {
        String[] notGrantedPermissions = PermissionUtils.getNotGrantedPermissions(
                BaseApplication.Companion.getAppContext(), new String[]{Manifest.permission.RECORD_AUDIO});
        boolean recordPermissionEnabled = notGrantedPermissions.length == 0;

        // No record controller yet means there is nothing to start or stop.
        if (AppComponentHolder.getInstance().getManager() == null) {
            return;
        }
        // Assumes the manager's audio recorder is a SuperAudioRecorderImpl; any other type makes
        // this cast throw ClassCastException.
        AudioRecorderType recorderType = ((SuperAudioRecorderImpl)AppComponentHolder.getInstance()
                .getManager().getAudioRecorder()).getRecorderType();

        if (recorderType == AudioRecorderType.PCM) {
            if (recordPermissionEnabled) {
                AppComponentHolder.getInstance().getManager().startRecord();
            } else {
                AppComponentHolder.getInstance().getManager().stopRecord();
            }
        }
    }

    private void gotoPermissionSettings() {
        // Prefers the last Activity so the settings page opens in the current task; the
        // application context is the fallback.
        Context context = ActivityLifecycleManager.getInstance().getLastActivity();
        if (context == null) {
            context = BaseApplication.Companion.getAppContext();
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Android requires NEW_TASK when an Activity is started from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * The settings dialog is shown only when alwaysDeniedAfterRequest is false and at least one
     * denied permission no longer offers a rationale; the dialog then lists every entry of
     * deniedPermissions. Example: RECORD_AUDIO and ACCESS_FINE_LOCATION are denied and only
     * location lacks a rationale, so the dialog names both.
     */
    public void handleDeniedPermissions(Context context, String[] deniedPermissions, boolean alwaysDeniedAfterRequest) {
        if (!alwaysDeniedAfterRequest) {
            Context appContext = BaseApplication.Companion.getAppContext();
            // The application context is not an Activity, so shouldShowRationale takes its
            // reflective PackageManager path here.
            String[] permanentlyDeniedPermissions = PermissionUtils.getPermanentlyDeniedPermissions(appContext, deniedPermissions);
            if (permanentlyDeniedPermissions.length > 0) {
                showSettingDialog(context, deniedPermissions, null);
            }
        }
    }

    /**
     * Shows the settings dialog when a permission is permanently denied; its cancel runs the
     * listener, as the rationale dialog's cancel does.
     */
    public void handleDeniedPermissions(Context context, String[] deniedPermissions, final RationaleClickListener listener) {
        // Unlike the overload above, this one has no flag gate and passes the listener on to the
        // settings dialog's cancel button.
        String[] permanentlyDeniedPermissions = PermissionUtils.getPermanentlyDeniedPermissions(
                BaseApplication.Companion.getAppContext(), deniedPermissions);
        if (permanentlyDeniedPermissions.length > 0) {
            showSettingDialog(context, deniedPermissions, listener);
        }
    }

    /**
     * Runs side effects for each granted permission, then hands the full, unfiltered array to
     * every listener; permissions not matched below still reach the listeners.
     */
    public void handleGrantedPermissions(String[] grantedPermissions) {
        for (String grantedPermission : grantedPermissions) {
            if (TextUtils.equals(grantedPermission, Manifest.permission.RECORD_AUDIO)) {
                if (AppComponentHolder.getInstance().getManager() == null) {
                    // Without a record controller only RECORD_AUDIO is skipped. Later permissions
                    // in the array and the listeners are still handled.
                    continue;
                }
                AudioRecorderType recorderType = ((SuperAudioRecorderImpl)AppComponentHolder.getInstance()
                        .getManager().getAudioRecorder()).getRecorderType();

                // Only the PCM recorder type is started here, as in checkRecordPermission.
                if (recorderType == AudioRecorderType.PCM) {
                    AppComponentHolder.getInstance().getManager().startRecord();
                }
                // The UrlEvent carries the granted permission's name.
                EventBus.getDefault().post(new UrlEvent(grantedPermission));
            } else if (TextUtils.equals(grantedPermission, Manifest.permission.READ_CONTACTS)) {
                // Without a PhoneCallProvider from Skeleton, a contacts grant has no effect beyond
                // the listeners.
                if (mPhoneCallProvider != null) {
                    mPhoneCallProvider.registerContentObserver();
                    mPhoneCallProvider.uploadContacts();
                }
            } else if (TextUtils.equals(grantedPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                EventBus.getDefault().post(new UrlEvent(grantedPermission));
            } else if (TextUtils.equals(grantedPermission, Manifest.permission.BLUETOOTH_CONNECT)) {
                EventBus.getDefault().post(new UrlEvent(grantedPermission));
            }
        }
        for (PermissionListener mPermissionListener : mPermissionListeners) {
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionsUpdated(grantedPermissions);
            }
        }
    }

    public void handleRationalePermissions(Context context, String[] rationalePermissions, PermissionCallback callback) {
        handleRationalePermissions(context, rationalePermissions, callback, null);
    }

    /**
     * Builds and shows a rationale dialog whose positive button re-requests rationalePermissions.
     * With a null callback, a new SuperPermissionCallback receives that result, so a second
     * rationale case loops back here.
     */
    public void handleRationalePermissions(Context context, final String[] rationalePermissions,
                                           final PermissionCallback callback, final RationaleClickListener listener) {
        int titleResId = R.string.core_permission_dialog_title;
        String content;
        int confirmBtnStr = R.string.core_permission_dialog_confirm;

        // A single permission whose registered PermissionInfo has both a description title and a
        // description message (resource ids above 0) gets its own purpose dialog. Any other case,
        // including several permissions, falls back to a generic message naming the app and the
        // permissions' labels joined by "、"; rationalePermissions must then be non-null, since
        // getPermissionLabels reads its length.
        if (rationalePermissions != null && rationalePermissions.length == 1
                && PermissionUtils.getPermissionInfo(rationalePermissions[0]) != null
                && PermissionUtils.getPermissionInfo(rationalePermissions[0]).getDescTitleRes() > 0
                && PermissionUtils.getPermissionInfo(rationalePermissions[0]).getDescMessageRes() > 0) {
            titleResId = PermissionUtils.getPermissionInfo(rationalePermissions[0]).getDescTitleRes();
            content = context.getString(
                    PermissionUtils.getPermissionInfo(rationalePermissions[0]).getDescMessageRes());
            confirmBtnStr = R.string.core_permission_purpose_dialog_confirm;
        } else {
            String[] rationalePermissionLabels = PermissionUtils.getPermissionLabels(rationalePermissions);
            content = context.getString(R.string.core_permission_dialog_rationale_message,
                    context.getString(R.string.core_app_name), TextUtils.join("、", rationalePermissionLabels));
        }

        // Dialogs need an Activity window, so with an application context this method shows
        // nothing.
        if (context instanceof Activity) {
            // The earlier dialog is dismissed only while its owner Activity is alive; one whose
            // Activity is finishing or destroyed is simply replaced.
            if (mRationaleDialog != null && mRationaleDialog.getOwnerActivity() != null
                    && !mRationaleDialog.getOwnerActivity().isDestroyed() && !mRationaleDialog.getOwnerActivity()
                    .isFinishing()) {
                mRationaleDialog.dismiss();
            }
            mRationaleDialog = new CommonDialog.Builder(context)
                    .setTitle(titleResId)
                    .setMessage(content)
                    .setPositiveButton(confirmBtnStr, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // context and rationalePermissions are captured from this call, so the
                            // re-request targets the Activity the dialog was shown in.
                            PermissionUtils.requestPermissions(context, rationalePermissions,
                                    callback == null ? new SuperPermissionCallback(context) : callback);
                        }
                    })
                    .setNegativeButton(R.string.core_permission_purpose_dialog_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onButtonClick(v);
                            }
                        }
                    }).create();
            mRationaleDialog.show();
        }
    }

    public void removePermissionListener(PermissionListener listener) {
        mPermissionListeners.remove(listener);
    }

    /**
     * Offers to open the app's settings page, listing the labels of every permission passed in;
     * like the rationale dialog, it needs an Activity context and replaces any earlier instance
     * whose owner is still alive.
     */
    private void showSettingDialog(Context context, String[] permanentlyDeniedPermissions,
                                   final RationaleClickListener listener) {
        String[] permissionLabels = PermissionUtils.getPermissionLabels(permanentlyDeniedPermissions);
        String content = context.getString(R.string.core_permission_dialog_always_failed_message,
                context.getString(R.string.core_app_name), TextUtils.join("、", permissionLabels));
        if (context instanceof Activity) {

            if (mGotoSettingDialog != null && mGotoSettingDialog.getOwnerActivity() != null
                    && !mGotoSettingDialog.getOwnerActivity().isDestroyed() && !mGotoSettingDialog.getOwnerActivity()
                    .isFinishing()) {
                mGotoSettingDialog.dismiss();
            }
            mGotoSettingDialog = new CommonDialog.Builder(context)
                    .setTitle(R.string.core_permission_dialog_title)
                    .setMessage(content)
                    .setPositiveButton(R.string.core_permission_dialog_goto_settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoPermissionSettings();
                        }
                    })
                    .setNegativeButton(R.string.core_permission_dialog_cancel, listener == null ? null : listener::onButtonClick)
                    .create();
            mGotoSettingDialog.show();
        }
    }

    public interface RationaleClickListener {
        void onButtonClick(View view);
    }

    /**
     * Re-checks the microphone grant on each return to the foreground, since it may have been
     * granted or revoked in system settings meanwhile.
     */
    @Override
    public void onForeground() {
        checkRecordPermission();
    }

    @Override
    public void onBackToLauncher() {

    }

    @Override
    public void onHomeToLauncher() {

    }
}
