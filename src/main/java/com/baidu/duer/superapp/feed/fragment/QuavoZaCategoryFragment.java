/*
 * Loads one category page over the network and shows it as a card list, with the loading widget
 * reporting progress, errors and parse failures. loadData hands a FetchCallback to the fetcher;
 * DataLoader stores it, runs requestData on a Captain task, and its ResponseCallbackItem forwards
 * the HTTP result back to that callback. A successful body goes through parseData, which posts
 * renderList to mHandler to swap a CommonHomeCardListFragment into root_view. The arguments Bundle
 * captured in onCreate is shared state that requestData reads to add the optional templateId.
 */
package com.baidu.duer.superapp.feed.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.task.Captain;

import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment;
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment;
import com.baidu.duer.superapp.core.skeleton.DataConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

import app.request.JsonRequest;
import app.request.NetworkConstants;

public class QuavoZaCategoryFragment extends CommonDeviceHomeFragment {

    public static final String TAG = "QuavoZaCategoryFragment";
    public static final String TEMPLATE_ID_KEY = "templateId";
    /**
     * Captured in onCreate; stays null when the fragment was created without arguments, in which
     * case requestData sends no templateId.
     */
    public Bundle arguments;
    public Fragment cardListFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NotNull
    @Override
    public CommonDeviceHomeFragment.DataFetcher createFetcher() {
        // DataLoader is an inner class, so each loader reads this fragment's arguments and reports
        // through its loadData callback.
        return new DataLoader();
    }

    public class DataLoader implements DataFetcher {

        /**
         * Both failure details, the int code and the throwable, are dropped; every failure reaches
         * the listener as code 1.
         */
        private class ResponseCallbackItem implements ResponseCallback2<String> {
            @Override
            public void onFail(int i, Throwable throwable) {
                if (listener != null) {
                    // The same code 1 reaches mLoadingWidget.showError through loadData's callback.
                    listener.onError(1);
                }
            }

            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                if (listener != null) {
                    listener.onSuccess(response.getData());
                }
            }
        }

        /**
         * Overwritten by each fetch call, so a response that arrives late reports to whichever
         * listener was stored last.
         */
        public FetchCallback listener;

        @Override
        public void fetch(@NotNull FetchCallback listener) {
            // Stored before the task starts because ResponseCallbackItem reads this field when the
            // response arrives.
            this.listener = listener;
            Captain.getInstance().submitRunnable(DataLoader.this::requestData).start();
        }

        public final void requestData() {

            ApiRequest<String> raw = new JsonRequest<>(String.class,
                NetworkConstants.CATEGORY_DATA_URL,
                new ResponseCallbackItem());

            // Both a missing arguments Bundle and a missing key skip the parameter; the request is
            // still sent.
            if (arguments != null) {
                String templateId = arguments.getString(TEMPLATE_ID_KEY);
                if (templateId != null) {
                    raw.addParam("templateId", templateId);
                }
            }
            HttpClient.getInstance().send(raw);
        }

    }

    /**
     * Returns true only when the body is a JSON object whose "data" value is itself an object, so
     * {"data":{}} passes while {"data":[]} or malformed text returns false, with any exception
     * logged rather than thrown.
     */
    public final boolean parseData(final String result) {
        Logger2.tag(TAG).d("parseData");
        try {
            if (new JSONObject(result).optJSONObject("data") != null) {
                final List list = DataConverter.parseCommonItems(result);
                // Posted so the list is rendered on mHandler's thread, not the thread that
                // delivered the response.
                mHandler.post(() -> renderList(list));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.tag(TAG).e("parseData:" + e.toString());
        }
        return false;
    }

    /**
     * Builds a fresh child fragment on every call and passes the list in its arguments under
     * "info".
     */
    private void renderList(List list) {
        mLoadingWidget.onSuccess();
        ListInfo listInfo = new ListInfo();
        listInfo.setList(list);
        cardListFragment = new CommonHomeCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", listInfo);
        cardListFragment.setArguments(bundle);
        // When the fragment is detached the new child is built but never attached;
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved.
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.root_view, cardListFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {
        mFetcher.fetch(new FetchCallback() {
            @Override
            public void onError(int error) {
                mHandler.post(() -> mLoadingWidget.notifyStateChanged(error));
            }

            @Override
            public boolean onSuccess(@Nullable String result) {

                // On success, renderList is posted before this, so mLoadingWidget.onSuccess runs
                // twice, in that order.
                boolean parseResult = parseData(result);
                mHandler.post(() -> {
                    if (parseResult) {
                        mLoadingWidget.onSuccess();
                    } else {
                        // Code 2 marks a body that arrived but failed parseData, distinct from the
                        // network failure code 1.
                        mLoadingWidget.notifyStateChanged(2);
                    }
                });
                return parseResult;
            }
        });
    }
}
