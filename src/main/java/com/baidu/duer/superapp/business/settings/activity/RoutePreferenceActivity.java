/*
 * Lets the user pick one route preference from a radio list built from a string array. The chosen
 * index is kept in default preferences and broadcast over EventBus. onCreate must run initView
 * first, because initListener and loadRoutePreference both use the radioRecyclerView it creates.
 * Each check stores the position and posts a RouteChangedEvent carrying that index and its name.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.RadioRecyclerView;

import event.RouteChangedEvent;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

import app.util5.PrefsUtils;

@Route(path = "/settings/RoutePreferenceActivity")
public class RoutePreferenceActivity extends CommonTitleActivity implements RadioRecyclerView.OnCheckedListener{

    public String[] names;
    public RadioRecyclerView radioRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();
        loadRoutePreference();
    }

    public final void loadRoutePreference() {
        // The default 0 selects the first item when nothing has been saved. A saved index is
        // passed on unchecked.
        int route = PrefsUtils.getDefaultPref(this, "key_settings_route_preference", 0);
        radioRecyclerView.setChecked(route);
    }

    @Override
    public void onItemChecked(int position) {
        // The preference is written before the event is posted, so a subscriber that reads the
        // preference sees the new value.
        PrefsUtils.putDefaultPref(this, "key_settings_route_preference", position);
        notifyRouteChanged(position);
    }

    public final void notifyRouteChanged(int position) {
        // The position indexes the array the items were built from, so it matches list order. An
        // index past the array throws ArrayIndexOutOfBoundsException.
        String name = names[position];
        EventBus.getDefault().post(new RouteChangedEvent(position, name));
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_route_preference_title);
    }

    public final void initListener() {
        radioRecyclerView.setOnCheckedListener(this);
    }

    public final void initView() {
        names = getResources().getStringArray(R.array.settings_route_preference_name);

        List<RadioRecyclerView.RadioItem> radioItems = new ArrayList<>();
        for (String name : names) {
            RadioRecyclerView.RadioItem item = new RadioRecyclerView.RadioItem();
            item.title = name;
            radioItems.add(item);
        }
        radioRecyclerView = new RadioRecyclerView(this, radioItems);
        radioRecyclerView.setBackgroundColor(getResources().getColor(R.color.settings_list_bg_color));

        // The list itself becomes the content view, and no layout resource is inflated.
        setContentView(radioRecyclerView);
    }
}
