/*
 * Fragment that lists every translation record of one mode and reloads the list when a
 * TimedTextEvent for that mode arrives. newInstance puts the mode and card info into the
 * arguments. onCreateView inflates the layout, registers with EventBus and creates a main-thread
 * Handler, and onActivityCreated reads the mode and builds the list container with a ListFetcher
 * that queries by mode. The fragment's visibility callbacks are forwarded to the container.
 * onDestroyView destroys the container view, unregisters and drops pending posts.
 */
package com.baidu.duer.superapp.trans;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.BaseFragment;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.device.event.TimedTextEvent;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.data.db.TransHistoryDatabase;

import app.trans.TransHistoryContainer;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import model.FetchResult;
import app.task.Captain;
import app.task.Task;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransHistoryFragment extends BaseFragment {
    public TransHistoryContainer historyContainer;

    /**
     * A second fetcher used only for event-driven reloads, created on the first matching event. It
     * is a separate instance from the container's fetcher.
     */
    public Fetcher fetcher;

    public FrameLayout container;

    public String transMode;

    public List<TransData> transDataList;

    /**
     * Created in onCreateView; reload results are posted through it so they touch the container on
     * the main looper.
     */
    public Handler mainHandler;

    public static TransHistoryFragment newInstance(String transMode,
                                                   IntelligenceTransCardInfo cardInfo) {
        TransHistoryFragment f = new TransHistoryFragment();
        Bundle args = new Bundle();
        // The mode stored under "trans_mode" is read back in onActivityCreated.
        args.putString("trans_mode", transMode);
        args.putSerializable("card_info", cardInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the container field is already set when
        // initContainer uses it.
        transMode = getArguments().getString("trans_mode");
        initContainer(savedInstanceState);
    }

    public final void initContainer(Bundle savedInstanceState) {
        ListInfo listInfo = new ListInfo();
        listInfo.isFooterViewInvisible = true;
        historyContainer = (TransHistoryContainer) Skeleton.getInstance().generateContainer
                ("trans.history.list", listInfo);
        historyContainer.setFetcher(new ListFetcher());
        // Uses the FrameLayout field found in onCreateView, not the parent passed to onCreateView.
        View view = historyContainer.onCreateView(getActivity(), null, container, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, layoutParams);

        historyContainer.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.baidu.duer.superapp.device.R.layout.device_fragment_trans_history,
                container, false);

        this.container = root.findViewById(com.baidu.duer.superapp.device.R.id.trans_history_root);

        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        mainHandler = new Handler(Looper.getMainLooper());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container's view is torn down before unsubscribing and clearing the handler.
        historyContainer.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes any reload results still queued, so they cannot reach the container after its
        // view is gone.
        mainHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        this.historyContainer.onPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        this.historyContainer.onResume();
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        this.historyContainer.onStart();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        this.historyContainer.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransRecordActionEvent(TimedTextEvent event) {
        // Only events whose text equals this fragment's mode trigger a reload; all others are
        // ignored.
        if (transMode.equals(event.text)) {
            if (null == fetcher) {
                fetcher = new ListFetcher();
            }
            fetcher.fetch(new FetchCallback() {
                @Override
                public void onFail(int status) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure status 2 is handed to the loading widget, the same value
                            // ListFetcher passes to onFail.
                            historyContainer.getLoadingAndFailWidget().setState(2);
                        }
                    });
                }

                @Override
                public void onSuccess(final List<CommonItemInfo> commonItemInfoList) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the whole adapter contents with the freshly queried rows.
                            historyContainer.getAdapter().replaceAll(commonItemInfoList);
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads every record whose mode matches the fragment's transMode field, which is read when
     * each query runs.
     */
    public class ListFetcher extends Fetcher {

        @Override
        public void fetch(FetchCallback callback) {
            setIsFetching(true);

            loadFromDatabase(callback);
        }

        public final void loadFromDatabase(final FetchCallback callback) {
            final FetchResult result = new FetchResult();

            Captain.getInstance().submitFunction(new Task<Void, List<TransData>>() {
                @Override
                public List<TransData> apply(Void data) {
                    // The query runs in the first Captain stage, and its list goes to the second.
                    return TransHistoryDatabase.getInstance(TransHistoryFragment.this.getActivity()).transHistoryDao()
                            .queryByMode(transMode);

                }
            }).then(new Task<List<TransData>, Void>() {
                @Override
                public Void apply(List<TransData> transData) {
                    // This path never reaches buildItems, so it clears the fetching flag itself
                    // before reporting failure.
                    if (null == transData || transData.isEmpty()) {
                        setIsFetching(false);
                        callback.onFail(2);
                    } else {
                        result.data = transData;
                        buildItems(callback, result);
                    }
                    return null;
                }
            }).execute();
        }

        public final void buildItems(FetchCallback callback, FetchResult result) {
            List<TransData> list = result.data;

            List<CommonItemInfo> commonItemInfoList = new ArrayList<>();
            for (TransData data : list) {
                CommonItemInfo commonItemInfo = new CommonItemInfo();
                // Rows use the list-style "trans.history_item" type with id 4104. They are wrapped
                // in the same TransHistoryDetailInfo the detail screen uses.
                commonItemInfo.setType("trans.history_item");
                commonItemInfo.setTypeId(4104);
                TransHistoryDetailInfo itemData = new TransHistoryDetailInfo();
                itemData.mTransData = data;
                commonItemInfo.setItemData(itemData);
                commonItemInfoList.add(commonItemInfo);

            }
            setIsFetching(false);
            callback.onSuccess(commonItemInfoList);
        }
    }


}
