package qplay;

import android.content.Context;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import refresh.RefreshHeader;
import com.baidu.duer.superapp.qplay.container.QplayListLoadingWidget;
import com.baidu.duer.superapp.qplay.container.QplayRefreshHeaderWidget;

import home.list.DividerListContainer;

/**
 * The "qplay.music_list" container (type id 7010) that QPlayContainerFactory makes from a ListInfo, the songs of a QQ
 * Music list: a list container that fetches the ListInfo's pages like the other list containers, with the QPlay loading
 * and refresh views.
 */
public class MusicListContainer extends DividerListContainer {
    @Override
    public int getContainerType() {
        return 7010;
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
