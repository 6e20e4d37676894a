/*
 * Address search screen whose typed text drives a result list. onCreate starts the map SDK before
 * inflating the layout, builds an AddressListContainer view and places it under the title bar,
 * limits the search to the current city, and registers the container as the input's text watcher
 * so every edit reaches it. The action and back buttons both just close the screen.
 */
package com.baidu.duer.superapp.map.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.setting.AddressListContainer;

public class PoiSearchActivity extends DialogActivity {

    public ViewGroup rootLayout;
    public ImageView backButton;
    public EditText addressInput;
    public TextView actionButton;

    public AddressListContainer addressList;
    public View listView;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and the list container, so the map SDK is ready before any of
        // this screen's views are created.
        MapManager.getInstance().initSdk(this);
        setContentView(R.layout.map_poi_search_activity);
        rootLayout = (ViewGroup) findViewById(R.id.root);
        backButton = (ImageView) findViewById(R.id.back_btn);
        addressInput = (EditText) findViewById(R.id.addr_et);
        actionButton = (TextView) findViewById(R.id.action_btn);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        addressList = new AddressListContainer();
        listView = addressList.onCreateView(this, null, rootLayout, savedInstanceState);
        // Full width and content height, anchored below the title layout by the constraint set
        // next.
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topToBottom = R.id.title_layout;
        // Fixed fallback when there is no current location or its city is empty.
        String city = "北京市";
        if (MapManager.getInstance().getCurrentLocation() != null && !TextUtils
                .isEmpty(MapManager.getInstance().getCurrentLocation().getCity())) {
            city = MapManager.getInstance().getCurrentLocation().getCity();
        }
        addressList.setCity(city, false);
        rootLayout.addView(listView, layoutParams);
        // The container serves as the text watcher, so typing in the field feeds it directly.
        addressInput.addTextChangedListener(addressList);
        addressInput.setFocusable(true);
    }
}
