package app.protocol;

import android.app.Activity;

/**
 * The vendor-permission service (Skeleton service): fetches the vendors' permission guides and, on the phones
 * that need it, shows the dialog that leads to the vendor's background-permission settings.
 */
public interface ProtocolService {

    void showPermissionsDialogIfNeeded(Activity activity);

    void fetchPermissionList(Activity activity);
}
