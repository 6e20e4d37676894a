/*
 * Watches the device contacts once the read-contacts permission is held and calls refreshContacts
 * on start, on each contacts change, on each READ_CONTACTS permission update and on each login
 * success event. start wires the three triggers: a permission listener, a content observer on the
 * contacts table and an EventBus subscription. observerRegistered is the only shared state and
 * keeps the observer from being added more than once.
 */
package app.passport;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionListener;
import com.baidu.duer.superapp.core.permission.PermissionManager;
import com.baidu.duer.superapp.core.permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;

public class ContactsSyncHelper {
    public static final String TAG = "PassportContactHelper";

    /**
     * Set only after the observer is actually registered, never cleared.
     */
    public boolean observerRegistered;

    /**
     * The permission listener goes in first so that a grant arriving later can still register the
     * observer. Call start once per instance, because EventBus throws when the same subscriber is
     * registered twice.
     */
    public void start() {
        listenForPermissions();
        registerContactObserver();
        refreshContacts();

        EventBus.getDefault().register(this);
    }

    public final void registerContactObserver() {
        // Without permission this returns quietly; the permission listener retries when
        // READ_CONTACTS is reported.
        if (observerRegistered || !hasContactsPermission()) {
            return;
        }

        final ContentResolver contentResolver = BaseApplication.Companion.getInstance().getContentResolver();
        // The true flag also reports changes under descendant URIs, and the main-looper Handler
        // runs onChange on the main thread.
        contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                onContactsChanged();
            }
        });
        observerRegistered = true;
    }

    private void onPermissionGranted() {
        registerContactObserver();
    }

    private void onContactsChanged() {
        refreshContacts();
    }

    public final void refreshContacts() {
    }

    public final boolean hasContactsPermission() {
        return PermissionUtils.hasPermissions(BaseApplication.Companion.getInstance(), new String[]{Manifest.permission.READ_CONTACTS});
    }

    public final void listenForPermissions() {
        PermissionManager.getInstance().addPermissionListener(new PermissionListener() {

            @Override
            public void onPermissionsUpdated(String[] permissions) {
                // registerContactObserver rechecks the permission, so an update that did not grant
                // READ_CONTACTS registers nothing and only refreshes.
                for (String permission: permissions) {
                    if (Manifest.permission.READ_CONTACTS.equals(permission)) {
                        onPermissionGranted();
                        onContactsChanged();
                    }
                }
            }
        });
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        refreshContacts();
    }
    
}
