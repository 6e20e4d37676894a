package refresh;

/** Told when the user pulls the list to refresh it. */
public interface PullToRefreshListener extends com.baidu.android.skeleton.card.base.recyclerview.OnPullToRefreshListener {
}
