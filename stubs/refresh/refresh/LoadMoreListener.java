/* Stand-in for the app's list contract (package refresh, absent from the first commit): asked for the next page. */
package refresh;

public interface LoadMoreListener extends com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener {
}
