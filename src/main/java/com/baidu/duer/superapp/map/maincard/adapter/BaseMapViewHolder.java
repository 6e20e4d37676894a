/*
 * Card view holder that builds a map with scrolling turned off and places it at the back of the
 * card's root layout. It exposes the card's text views and containers as public fields so the
 * adapter can set them up. Taps on the search text and on the map only record statistics events.
 * bind stores the current card, and pause, resume and destroy are passed straight to the map view,
 * so the owner must forward these lifecycle calls for the map to work correctly.
 */
package com.baidu.duer.superapp.map.maincard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.MainCardInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import app.util5.DensityUtils2;

public class BaseMapViewHolder extends BaseViewHolder {

    public Context context;

    public TextView searchTextView;

    public TextView hintTextView;

    public LinearLayout settingsLayout;

    public TextView bottomButton;

    public TextureMapView mapView;

    public BaiduMap baiduMap;

    public FrameLayout rootLayout;

    public MainCardInfo cardInfo;

    public View bottomContainer;

    public BaseMapViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.searchTextView = (TextView) itemView.findViewById(R.id.main_location_card_search_tv);
        this.hintTextView = (TextView) itemView.findViewById(R.id.map_location_card_bottom_hint_tv);
        this.bottomButton = (TextView) itemView.findViewById(R.id.map_location_card_bottom_btn);
        this.rootLayout = (FrameLayout) itemView.findViewById(R.id.root);
        this.settingsLayout = (LinearLayout) itemView.findViewById(R.id.layout_goto_settings);
        this.bottomContainer = itemView.findViewById(R.id.map_location_card_bottom_container);

        // 初始化地图参数及地图视图
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        // Scrolling and the zoom buttons are turned off, so the card shows a fixed map view; the
        // options apply only because they are passed to the constructor below.
        baiduMapOptions.scrollGesturesEnabled(false);
        baiduMapOptions.zoomControlsEnabled(false);
        mapView = new TextureMapView(this.context, baiduMapOptions);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils2.dp2px(this.context, 243.0F));
        // Index 0 puts the map first in the FrameLayout, so the root's other children draw over
        // it. Its height is fixed at 243 dp, converted to pixels for the screen density.
        rootLayout.addView(mapView, 0, frameLayoutParams);
        baiduMap = mapView.getMap();
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("a0000100017");
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                StatisticsUtil.onEvent("a0000100001");
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
    }

    @Override
    public void bind(int position, BaseItemData item) {
        super.bind(position, item);
        // The cast assumes the adapter only binds MainCardInfo items to this holder.
        cardInfo = (MainCardInfo) item;
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

}
