/*
 * Lists the translation records of one mode, passed as an argument, inside a Skeleton list
 * container. onCreateView inflates the root and registers with EventBus. onActivityCreated, which
 * runs after it, reads the mode and builds the list with a HistoryFetcher that queries the local
 * database by mode. The fragment's start, resume, pause and stop callbacks are forwarded to the
 * container, and onDestroyView unregisters and drops pending handler posts. When a
 * TransRecordActionEvent for the same mode arrives, a separate fetcher reloads the data and the
 * adapter contents are replaced on the main thread.
 */
package com.baidu.duer.superapp.device.trans;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.captain.Task;
import com.baidu.android.captain.TaskFlow;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.BaseFragment;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.device.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.device.card.entity.TransHistoryResult;
import com.baidu.duer.superapp.device.container.TransHistoryContainer;
import com.baidu.duer.superapp.device.event.TransRecordActionEvent;
import com.baidu.duer.superapp.device.trans.data.TransData;
import com.baidu.duer.superapp.device.trans.data.db.TransHistoryDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransHistoryFragment extends BaseFragment {

    private TransHistoryContainer listContainer;

    private Handler mMainHandler;
    private String transMode;

    private List<TransData> transDataList;
    private Fetcher fetcher;

    private FrameLayout mRootView;

    /**
     * Puts the mode and card info into the arguments; onActivityCreated reads trans_mode back, so
     * it has to be present.
     */
    public static TransHistoryFragment newInstance(String mode, IntelligenceTransCardInfo cardInfo) {
        TransHistoryFragment fragment = new TransHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trans_mode", mode);
        bundle.putSerializable("card_info", cardInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so mRootView is already set when setupList adds the
        // container to it.
        transMode = getArguments().getString("trans_mode");
        setupList(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.device_fragment_trans_history, container, false);
        mRootView = (FrameLayout) view.findViewById(R.id.trans_history_root);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        // Handler on the main looper, used to move fetch results onto the main thread before the
        // adapter is touched.
        mMainHandler = new Handler(Looper.getMainLooper());
        return view;
    }

    private void setupList(Bundle savedInstanceState) {
        ListInfo info = new ListInfo();
        info.isFooterViewInvisible = true;
        listContainer = (TransHistoryContainer) Skeleton.getInstance()
                .generateContainer("trans.history.list", info);
        listContainer.setFetcher(new HistoryFetcher());
        View containerView = listContainer.onCreateView(getActivity(), null, mRootView, savedInstanceState);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(containerView, params);
        listContainer.onCreate();
    }


    /**
     * Each of these lifecycle callbacks is forwarded to the container one to one.
     */
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        listContainer.onStart();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        listContainer.onResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        listContainer.onPause();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        listContainer.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listContainer.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes any adapter updates still waiting in the queue so they do not run after the view
        // is gone.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransRecordActionEvent(TransRecordActionEvent event) {
        // Reload the list only when the changed record belongs to this mode
        if(transMode.equals(event.transMode)){
            // Reloads use their own fetcher, created once and then reused, not the one given to
            // the container.
            if (fetcher == null) {
                fetcher = new HistoryFetcher();
            }
            fetcher.fetch(new FetchCallback() {
                @Override
                public void onSuccess(final List<CommonItemInfo> items) {
                    // Results are posted to the main handler so the adapter is updated on the main
                    // thread, whatever thread the callback runs on.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listContainer.getAdapter().replaceAll(items);
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A reload that finds no records shows the container's failure state
                            // with code 2 instead of emptying the adapter.
                            listContainer.getLoadingAndFailWidget().onFailed(2);
                        }
                    });
                }
            });
        }

    }

    /**
     * Loads all records of the fragment's current mode and turns each one into a
     * trans.history_item row.
     */
    private class HistoryFetcher extends Fetcher {
        @Override
        public void fetch(final FetchCallback callback) {
            setIsFetching(true);
            loadTransData(callback);
        }

        private void loadTransData(final FetchCallback callback) {
            final TransHistoryResult result = new TransHistoryResult();
            TaskFlow.create().submit(new Task<Void, List<TransData>>() {
                @Override
                public List<TransData> run(Void input) {
                    TransHistoryDatabase database = TransHistoryDatabase.getInstance(TransHistoryFragment.this.getActivity());
                    return database.transHistoryDao().queryByTransMode(transMode);
                }
            }).then(new Task<List<TransData>, Void>() {
                @Override
                public Void run(List<TransData> input) {
                    // Clears the fetching flag before reporting failure code 2 for a null or empty
                    // result.
                    if (input == null || input.isEmpty()) {
                        setIsFetching(false);
                        callback.onFailed(2);
                    } else {
                        result.list = input;
                        deliverItems(callback, result);
                    }
                    return null;
                }
            }).execute();
        }

        private void deliverItems(final FetchCallback callback, TransHistoryResult result) {
            List<TransData> list = result.list;
            List<CommonItemInfo> itemInfos = new ArrayList<>();
            for (TransData transData : list) {
                CommonItemInfo info = new CommonItemInfo();
                info.setType("trans.history_item");
                // Uses its own type name and id pair, distinct from the pair used on the detail
                // screen.
                info.setTypeId(4104);
                TransHistoryDetailInfo transItem = new TransHistoryDetailInfo();
                transItem.mTransData = transData;
                info.setItemData(transItem);
                itemInfos.add(info);
            }
            setIsFetching(false);
            callback.onSuccess(itemInfos);
        }
    }


}
