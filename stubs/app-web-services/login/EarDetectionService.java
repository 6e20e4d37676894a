/* Stand-in for the app's video-account login service interface login.EarDetectionService (renamed; package absent
 * from the first commit): the Skeleton service a page starts the video-service (iQIYI) login through. Its
 * implementation is not in the tree, so pages get no service here. */
package login;

import android.content.Context;

public interface EarDetectionService {
    void login(Context context, AudioRouter callback);
}
