/* Stand-in for the app's runtime-permission library (package permissionlib, minified, absent from the first
 * commit): the listener of one permission request, told the request code with the granted or the denied
 * permissions. */
package permissionlib;

import java.util.List;

public interface AudioRouter {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
