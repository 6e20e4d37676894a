/*
 * Binds one PoiCardInfo row of a map results list, showing a 1-based serial number, the name, the
 * address and the preformatted distance text. Clicking the row records a statistics event and
 * posts a MapItemSelectEvent on the default EventBus carrying the row's index, so subscribers can
 * react to the selection.
 */
package com.baidu.duer.superapp.map.card.creator;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.PoiCardInfo;

import app.card2.DividerCardCreator;
import lg.MapItemSelectEvent;
import org.greenrobot.eventbus.EventBus;

public class PoiCardCreator extends DividerCardCreator {
    public TextView serialNumberView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView distanceView;
    public View rootView;

    @Override
    public int layout() {
        return R.layout.map_poi_card;
    }

    @Override
    public int typeId() {
        return 1002;
    }

    @Override
    public void onCreateView(View rootView) {
        MapManager.getInstance().initSdk(getContext());
        this.rootView = rootView;
        serialNumberView = rootView.findViewById(R.id.serial_number);
        titleView = rootView.findViewById(R.id.title);
        subtitleView = rootView.findViewById(R.id.subtitle);
        distanceView = rootView.findViewById(R.id.distance);
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // Vertical spacing between consecutive cards of this type.
        return 6;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, final int i) {
        PoiCardInfo itemData = (PoiCardInfo) commonItemInfo.getItemData();
        // The index comes from the item's place in the adapter data rather than the bound position
        // i. An item that is not found gives -1 and a serial number of 0.
        final int index = getAdapter().getData().indexOf(commonItemInfo);
        serialNumberView.setText(String.valueOf(index + 1));
        titleView.setText(itemData.name);
        subtitleView.setText(itemData.address);
        distanceView.setText(itemData.distance);

        // A new listener is set on each bind and captures that bind's index, so a reused view
        // reports its current item.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 地图列表卡片-POI卡片
                 *
                 * 事件 id: a0000100005
                 * 触发事件: POI卡片被点击
                 */
                StatisticsUtil.onEvent("a0000100005");
                EventBus.getDefault().post(new MapItemSelectEvent(index));
            }
        });
    }
}
