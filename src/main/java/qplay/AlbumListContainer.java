package qplay;

import android.content.Context;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import refresh.RefreshHeader;
import com.baidu.duer.superapp.qplay.container.QplayListLoadingWidget;
import com.baidu.duer.superapp.qplay.container.QplayRefreshHeaderWidget;

import home.list.DividerListContainer;

/**
 * The "qplay.album_list" container (type id 7011) that QPlayContainerFactory makes from a ListInfo, the albums of a QQ
 * Music list: a list container that fetches the ListInfo's pages like the other list containers, with the QPlay loading
 * and refresh views.
 */
public class AlbumListContainer extends DividerListContainer {
    @Override
    public int getContainerType() {
        return 7011;
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new QplayListLoadingWidget(context);
    }

    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return new QplayRefreshHeaderWidget(context);
    }
}
