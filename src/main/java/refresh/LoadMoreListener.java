package refresh;

/** Asked for the next page of a list. */
public interface LoadMoreListener extends com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener {
}
