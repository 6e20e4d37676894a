package com.baidu.duer.superapp.map.setting.citypicker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.map.setting.citypicker.adapter.CityListAdapter;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The city picker's list: the located city first, then the cities whose names match the typed text
 * (the cities of the map search's suggestions for it).
 */
public class CityListContainer extends BaseContainer implements TextWatcher, OnGetSuggestionResultListener {
    public RecyclerView recyclerView;
    public CityListAdapter adapter;
    public List<CityItem> cities = new ArrayList<>();
    public SuggestionSearch suggestionSearch;
    public OnCityPickListener listener;

    @Override
    public View onCreateView(Bundle args) {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Row 0 is the located city, "locating" (mode 1) until a location arrives.
        cities.add(new LocationCity("", "", ""));
        adapter = new CityListAdapter(getActivity(), cities, 1);
        adapter.setLayoutManager(layoutManager);
        adapter.setItemClickListener(new CityPickListener() {
            @Override
            public void onCityPicked(int position, CityItem item) {
                if (listener != null) {
                    listener.onPick(position, item);
                }
            }

            @Override
            public void onRelocate() {
                if (listener != null) {
                    listener.onLocate();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (suggestionSearch == null) {
                    suggestionSearch = SuggestionSearch.newInstance();
                    suggestionSearch.setOnGetSuggestionResultListener(CityListContainer.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (suggestionSearch != null) {
                    suggestionSearch.destroy();
                    suggestionSearch = null;
                }
            }
        });
        return recyclerView;
    }

    public void setOnPickListener(OnCityPickListener listener) {
        this.listener = listener;
    }

    public void updateLocation(LocationCity locationCity, int status) {
        adapter.updateLocation(locationCity, status);
    }

    public void setLocatedCity(LocationCity locationCity) {
        adapter.updateLocation(locationCity, 2);
    }

    @Override
    public View getRootView() {
        return recyclerView;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        Set<String> names = new LinkedHashSet<>();
        if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                if (info != null && !TextUtils.isEmpty(info.city)) {
                    names.add(info.city);
                }
            }
        }
        showCities(names);
    }

    private void showCities(Set<String> names) {
        List<CityItem> list = new ArrayList<>();
        list.add(cities.get(0));
        for (String name : names) {
            list.add(new CityItem(name, ""));
        }
        cities = list;
        adapter.setCities(cities);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            showCities(new LinkedHashSet<String>());
        } else if (suggestionSearch != null) {
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
