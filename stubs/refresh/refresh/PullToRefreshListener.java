/* Stand-in for the app's list contract (package refresh, absent from the first commit): told when the user pulls
 * the list to refresh it. */
package refresh;

public interface PullToRefreshListener extends com.baidu.android.skeleton.card.base.recyclerview.OnPullToRefreshListener {
}
