/*
 * Home list container that keeps 50 dp of bottom padding under the list while the mini player
 * shows. The padding is set on resume from ClickTracker's active state and updated on each
 * MiniPlayerEvent from EventBus. The container is registered with EventBus from view creation
 * until view destruction. Data is requested when none is ready, both on create, if the fragment is
 * initialised, and on init. It reports type 4 and has no last-position divider.
 */
package home.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.BaseFragment;

import app.audio2.ClickTracker;
import app.util5.DensityUtils2;

import music.MiniPlayerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniPlayerListContainer extends HomeListContainer {
    @Override
    public void initView() {
        super.initView();
        this.mRecyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    public void onCreate() {
        // super.onCreate is not called here, so the parent create step is skipped. Data is
        // requested only when the fragment has been initialised and no data is ready.
        if (((BaseFragment) getFragment()).isInited() && !this.mIsDataReady) {
            requestWhenEmpty();
        }
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        View rootView = super.onCreateView(savedInstanceState);
        // Guards against a second registration if the view is created again before being
        // destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInit() {
        super.onInit();
        if (!this.mIsDataReady) {
            requestWhenEmpty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leave room at the bottom for the mini player when it is shown
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                // The same 50 dp rule as the event handler, applied from the player's current
                // state when the screen comes back.
                if (ClickTracker.getInstance().isActive()) {
                    MiniPlayerListContainer.this.mRecyclerView.setPadding(0, 0, 0, DensityUtils2.dp2px(MiniPlayerListContainer.this.getContext(), 50.0f));
                } else {
                    MiniPlayerListContainer.this.mRecyclerView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public int getContainerType() {
        return 4;
    }

    @Override
    public RecyclerView.ItemDecoration customLastPositionDivider() {
        // Returning null drops the LastPositionDivider that HomeListContainer would add.
        return null;
    }

    /**
     * Delivered on the main thread, and still posted to the RecyclerView so the padding changes on
     * its queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniPlayerEvent(final MiniPlayerEvent event) {
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (event.visible) {
                    MiniPlayerListContainer.this.mRecyclerView.setPadding(0, 0, 0, DensityUtils2.dp2px(MiniPlayerListContainer.this.getContext(), 50.0f));
                } else {
                    MiniPlayerListContainer.this.mRecyclerView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }
}
