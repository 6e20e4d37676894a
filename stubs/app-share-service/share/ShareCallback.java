/* Stand-in for the app's share service callback share.ShareCallback (package absent from the first commit; the
 * tree's com.baidu.duer.share.ShareCallback is the share targets' success/failure/cancel listener of another
 * version): told the result of a share the service ran, and each action on its share menu (the item index). */
package share;

import com.baidu.duer.superapp.service.share.ShareResult;

public interface ShareCallback {
    void onShareResult(ShareResult shareResult);

    void onShareAction(int action, int index);
}
