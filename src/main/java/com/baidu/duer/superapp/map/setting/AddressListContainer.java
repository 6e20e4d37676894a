/*
 * Shows address suggestions as the user types, limited to one city. The container is a
 * TextWatcher, so it is attached to an EditText. Each non-empty text change sends a suggestion
 * request for the configured city. Results without coordinates are dropped and the rest are shown
 * by AddressListAdapter. Tapping an item either calls the SelectListener or, if none is set,
 * finishes the hosting activity with the chosen suggestion as its result. The SuggestionSearch
 * instance is destroyed when the list leaves the window and recreated when it is attached again.
 */
package com.baidu.duer.superapp.map.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.R;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class AddressListContainer extends BaseContainer implements TextWatcher, OnGetSuggestionResultListener {

    /**
     * This is the Intent extra key under which the tapped SuggestionInfo is returned when no
     * SelectListener is set.
     */
    public static final String KEY_POI = "key_poi";
    public static final int RESULT_POI_SELECTED = 1;
    public RecyclerView recyclerView;
    public String city;
    public LinearLayoutManager layoutManager;
    public AddressListAdapter adapter;
    public SuggestionSearch suggestionSearch;
    /**
     * When cityLimit is true, suggestions are restricted to the given city rather than only biased
     * toward it.
     */
    public boolean cityLimit;
    public SelectListener listener;

    /**
     * Must be called with a non-empty city before typing produces any requests, because
     * onTextChanged skips the search while city is empty.
     */
    public void setCity(String city, boolean cityLimit) {
        this.city = city;
        this.cityLimit = cityLimit;
    }

    @Override
    public View onCreateView(Bundle args) {

        // The inflated layout's root is the RecyclerView itself, which is also returned from
        // getRootView.
        recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.map_suggestion_layout, null, false);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AddressListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // 初始化建议搜索模块，注册建议搜索事件监听
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        // Ties the search object to the window: it is destroyed and set to null on detach and
        // recreated on reattach. While the view is detached, onTextChanged sends nothing because
        // suggestionSearch is null.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (suggestionSearch == null) {
                    suggestionSearch = SuggestionSearch.newInstance();
                    suggestionSearch.setOnGetSuggestionResultListener(AddressListContainer.this);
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

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

        // A null result leaves the current list and listener state unchanged.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }

        List<SuggestionInfo> list = new ArrayList<>(suggestionResult.getAllSuggestions().size());

        // Only suggestions that have a point are kept. For example, if 5 suggestions arrive and 2
        // lack pt, the adapter shows 3, and onListChanged(true) is still sent.
        for (SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            if (info.pt != null) {
                list.add(info);
            }
        }

        adapter.setData(list);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clearing the text empties the list right away and sends onListChanged(false), without
        // querying.
        if (TextUtils.isEmpty(s.toString())) {
            adapter.clear();
        } else {
            // Results arrive asynchronously in onGetSuggestionResult. A slower response can
            // therefore replace the results of a later keystroke.
            if (!TextUtils.isEmpty(city) && suggestionSearch != null) {
                SuggestionSearchOption option = new SuggestionSearchOption().keyword(s.toString()).city(city).citylimit(cityLimit);
                suggestionSearch.requestSuggestion(option);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * The adapter is created in onCreateView, so this must be called after the view has been
     * created.
     */
    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
        adapter.setSelectListener(listener);
    }

    public int getRequestCode() {
        // Always returns 0.
        return 0;
    }

    @Override
    public View getRootView() {
        return recyclerView;
    }

    public void clearData() {
        adapter.clear();
    }

    public List<SuggestionInfo> getData() {
        // Returns the adapter's live list, so it reflects later setData and clear calls.
        return adapter.getData();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView addrView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.addr_name);
            addrView = itemView.findViewById(R.id.addr);
        }

        public static TextView getNameView(AddressViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getAddrView(AddressViewHolder holder) {
            return holder.addrView;
        }
    }

    /**
     * onListChanged(true) fires when setData leaves at least one item. onListChanged(false) fires
     * on an empty setData and on every clear.
     */
    public interface SelectListener {
        void onItemSelected(SuggestionInfo info);

        void onListChanged(boolean show);
    }

    public static class AddressListAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        public Activity activity;
        public List<SuggestionInfo> items = new ArrayList<>();
        public SelectListener listener;

        public AddressListAdapter(Activity context) {
            activity = context;
        }

        /**
         * Clears the list, then tells the listener the list is hidden, then redraws.
         */
        public void clear() {
            items.clear();

            if (listener != null) {
                listener.onListChanged(false);
            }

            notifyDataSetChanged();
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.map_suggestion_item_layout, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            final SuggestionInfo info = items.get(position);
            AddressViewHolder.getNameView(holder).setText(info.key);
            // The three parts are joined with no separator. For example, "CityA" + "DistrictB" +
            // "Road 1" is shown as "CityADistrictBRoad 1".
            AddressViewHolder.getAddrView(holder).setText(info.city + info.district + info.address);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap as a statistics event before either path runs.
                    StatisticsUtil.onEvent("a0000100024");
                    if (listener != null) {
                        // The list is cleared first, so the listener gets onListChanged(false)
                        // before onItemSelected.
                        clear();
                        listener.onItemSelected(info);
                    } else {
                        // With no listener, the hosting activity closes with RESULT_POI_SELECTED
                        // and the SuggestionInfo stored under KEY_POI.
                        Intent intent = new Intent();
                        intent.putExtra(KEY_POI, info);
                        activity.setResult(RESULT_POI_SELECTED, intent);
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given entries into the adapter's own list, replacing the previous items.
         */
        public void setData(List<SuggestionInfo> dataSet) {
            items.clear();
            items.addAll(dataSet);

            if (listener != null) {
                listener.onListChanged(items.size() > 0);
            }

            notifyDataSetChanged();
        }

        public void setSelectListener(SelectListener listener) {
            this.listener = listener;
        }

        public List<SuggestionInfo> getData() {
            return items;
        }
    }


}
