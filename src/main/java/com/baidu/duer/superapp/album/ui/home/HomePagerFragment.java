/*
 * Top-level album screen: it waits for the status result from the activity-scoped context view
 * model, showing the loading widget meanwhile, or an empty page with a message on error or missing
 * data. On success it stores the status info in the album context and builds a pager with the APP
 * list tab, adding a SHOW tab only when the status allows it. A child HomeListFragment can later
 * call removeShowTab when its list turns out empty.
 */
package com.baidu.duer.superapp.album.ui.home;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.HomeAlbumStatusInfo;
import com.baidu.duer.superapp.album.api.HomeAlbumStatusResult;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumContextViewModel;
import com.baidu.duer.superapp.album.vo.Resource;
import com.baidu.duer.superapp.album.vo.Status;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.utils.DensityUtils;

public class HomePagerFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private HomePagerSlidingTabStrip tabs;
    private View contentLayout;
    private CommonLoadingWidget loadingView;

    public static HomePagerFragment newInstance() {
        return new HomePagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_home_tab_fragment, container, false);
        // Top padding of the status bar height keeps the content below the status bar.
        view.findViewById(R.id.root).setPadding(0, DensityUtils.getStatusBarHeight(getContext()), 0, 0);
        loadingView = (CommonLoadingWidget) view.findViewById(R.id.loading);
        contentLayout = view.findViewById(R.id.content);
        viewPager = view.findViewById(R.id.viewpager);
        tabs = view.findViewById(R.id.tabs);
        view.findViewById(R.id.back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeAlbumActivity) getActivity()).updateStatusBarColor(true, Color.WHITE);
        HomeAlbumContextViewModel homeAlbumContextViewModel = ViewModelProviders.of(getActivity()).get(HomeAlbumContextViewModel.class);
        // Observed with the fragment as owner; each success builds a new adapter, so a repeated
        // success rebuilds the tabs.
        homeAlbumContextViewModel.getStatusResultLiveData().observe(this, new Observer<Resource<HomeAlbumStatusResult>>() {
            @Override
            public void onChanged(@Nullable Resource<HomeAlbumStatusResult> homeAlbumStatusResultResource) {
                if (homeAlbumStatusResultResource == null) {
                    return;
                }
                if (homeAlbumStatusResultResource.status == Status.LOADING) {
                    contentLayout.setVisibility(View.GONE);
                    loadingView.onLoading();
                } else {
                    // A finished result without data is treated like an error; the result's
                    // message is shown if present, otherwise a default text.
                    if (homeAlbumStatusResultResource.status == Status.ERROR || homeAlbumStatusResultResource.data == null) {
                        contentLayout.setVisibility(View.GONE);
                        String msg = homeAlbumStatusResultResource.message;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.album_home_list_error_empty_tip);
                        }
                        loadingView.setEmptyContent(R.drawable.album_list_empty, msg, null);
                        loadingView.onEmpty();
                    } else {
                        // The status info goes into the shared album context before the tabs are
                        // created, so list fragments that take the context from the same view
                        // model see it.
                        homeAlbumContextViewModel.getAlbumContext().setAlbumStatusInfo(homeAlbumStatusResultResource.data.data);
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingView.onSuccess();
                        setupViewPager(homeAlbumStatusResultResource.data.data, viewPager, tabs);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Forwards to the activity's back handling; skipped when the fragment is detached.
        if (view.getId() == R.id.back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * The APP tab always comes first; the SHOW tab is added second only when hasShow is set, and
     * the tab strip is hidden when there is only one tab.
     */
    private void setupViewPager(HomeAlbumStatusInfo statusInfo, ViewPager viewPager, HomePagerSlidingTabStrip tabStrip) {
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        adapter.addFragment(HomeListFragment.create("APP"), getString(R.string.album_app_album));
        if (statusInfo.hasShow) {
            adapter.addFragment(HomeListFragment.create("SHOW"), getString(R.string.album_show_album));
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        // Give the tab strip the ViewPager
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Called by a non-APP list fragment whose list is empty. It asks the adapter to remove its
     * second fragment, refreshes the strip and hides it, and does nothing before a pager adapter
     * is set.
     */
    public void removeShowTab() {
        if (viewPager.getAdapter() instanceof HomePagerAdapter) {
            ((HomePagerAdapter) viewPager.getAdapter()).removeSecondFragment();
            tabs.notifyDataSetChanged();
            tabs.setVisibility(View.GONE);
        }
    }
}
