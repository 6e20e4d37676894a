/* Stand-in for a runtime-permission library (minified, as package permissionlib): the listener of one permission
 * request, told the request code with the granted or the denied permissions. */
package permissionlib;

import java.util.List;

public interface AudioRouter {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
