/*
 * Builds and drives a horizontally paged commute card. It loads the home and company addresses and
 * the current location, turns them into a list of MainCardInfo entries, and shows them through
 * MainCardCommuteAdapter with a row of dot indicators. The list is rebuilt whenever
 * CommuteLocationManager reports new points through dataListener, and each rebuild refreshes the
 * adapter and the dots. A PagerSnapHelper tracks the page the user settles on: it moves the
 * selected dot, resumes the incoming page's holder and pauses the outgoing one. Host lifecycle
 * calls are forwarded to every visible holder, and EventBus login, logout and settings events
 * restart or clear the location manager.
 */
package com.baidu.duer.superapp.map.card.creator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.MainCardInfo;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.map.maincard.adapter.BaseViewHolder;
import com.baidu.duer.superapp.map.maincard.adapter.MainCardCommuteAdapter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import util.DensityUtils;
import app.card2.CompactCardCreator;
import app.map.RouteMapHelper;
import commute.CommuteLocationManager;
import commute.CommuteSettings;
import route.CommuteSettingsChangeEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommuteCardCreator extends CompactCardCreator {
    /**
     * Handed to the adapter once in setupRecyclerView and then cleared and refilled in place by
     * rebuildCards.
     */
    public ArrayList<MainCardInfo> cardInfos = new ArrayList<>();
    public PoiData homeAddress;
    public PoiData companyAddress;
    /**
     * Stays null when no location was available at creation, and cards built from it then keep 0,0
     * coordinates.
     */
    public LatLng currentLocation;
    public RecyclerView recyclerView;
    public MainCardCommuteAdapter adapter;
    public LinearLayout indicatorContainer;
    /**
     * The dot currently marked selected. It is null when one or no card shows, which also lets
     * updateIndicators rebuild the dots.
     */
    public TextView selectedIndicator;
    /**
     * Adapter position of the page last snapped to, used to pause the holder being left; it starts
     * at 0.
     */
    public int currentPosition;
    /**
     * Read once in onCreateView from the workday setting; when true, rebuildCards uses the
     * distance-based ordering.
     */
    public boolean preferNear;

    public static final int NEAR_DISTANCE = 1000;
    public static final int ROUTE_MIN_DISTANCE = 500;
    public static final int ROUTE_MAX_DISTANCE = 50000;

    @Override
    public int layout() {
        return R.layout.map_location_card_commute;
    }

    @Override
    public int typeId() {
        return 1001;
    }

    @Override
    public void onCreateView(View rootView) {
        // The SDK is set up before the location request below and before any card computes
        // distances.
        MapManager.getInstance().initSdk(getContext());
        recyclerView = rootView.findViewById(R.id.recycler_view);
        indicatorContainer = rootView.findViewById(R.id.indicator_container);
        preferNear = CommuteSettings.getInstance().isWorkday();
        // Must run before rebuildCards, since refreshAdapter uses the adapter created there; it
        // also registers dataListener with the manager.
        setupRecyclerView();
        homeAddress = RouteMapHelper.getHomeAddress(BaseApplication.Companion.getAppContext());
        companyAddress = RouteMapHelper.getCompanyAddress(BaseApplication.Companion.getAppContext());
        // No listener is passed, and the returned location may be null, in which case
        // currentLocation keeps its previous value.
        BDLocation bdLocation = MapManager.getInstance().requestLocationWithListener(null);
        if (bdLocation != null) {
            currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
        // Builds the first card list from what was just loaded; this already updates the dots
        // through refreshAdapter.
        rebuildCards();
        updateIndicators();
        // Hands the initial points to the manager, whose later changes come back through
        // dataListener.
        CommuteLocationManager.getInstance().setPoints(homeAddress, companyAddress, currentLocation);
    }

    public final void setupRecyclerView() {
        CommuteLocationManager.getInstance().addListener(dataListener);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        adapter = new MainCardCommuteAdapter(getActivity());
        adapter.setCardList(cardInfos);
        recyclerView.setAdapter(adapter);


        // Subclassed so that the page chosen by a fling or drag also drives the dots and the
        // holders' pause and resume calls.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The result may be RecyclerView.NO_POSITION (-1). The range check below skips
                // that value, but it is still returned.
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                int lastItem = targetPos;
                if (lastItem < recyclerView.getAdapter().getItemCount() && lastItem >= 0) {
                    if (selectedIndicator != null) {
                        selectedIndicator.setSelected(false);
                    }
                    // Dots are added in adapter order, so the child index equals the page
                    // position. getChildAt returns null when there are fewer dots, for example
                    // with a single card.
                    selectedIndicator = (TextView) indicatorContainer.getChildAt(lastItem);
                    if (selectedIndicator != null) {
                        selectedIndicator.setSelected(true);
                    }

                    // Only holders currently laid out are found; a page with no view is left
                    // alone.
                    View commingView = layoutManager.findViewByPosition(lastItem);
                    if (commingView != null) {
                        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(commingView);
                        holder.onResume();
                    }
                    View leavingView = layoutManager.findViewByPosition(currentPosition);
                    if (leavingView != null) {
                        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(leavingView);
                        holder.onPause();
                    }
                    // Recorded last, so that the next snap pauses this page.
                    currentPosition = lastItem;
                }

                return targetPos;
            }
        };
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Replaces all three inputs with the manager's values, including nulls, and rebuilds; the
     * workday flag is not re-read here.
     */
    public CommuteLocationManager.CommuteChangeListener dataListener = new CommuteLocationManager.CommuteChangeListener() {
        @Override
        public void onCommuteChanged(PoiData homeData, PoiData companyData, LatLng latLng) {
            homeAddress = homeData;
            companyAddress = companyData;
            currentLocation = latLng;
            rebuildCards();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child's holder is cast to BaseViewHolder, so the adapter must create only that
            // type.
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.release();
        }
        // Unhooked here so the singleton manager stops calling back into this destroyed card.
        CommuteLocationManager.getInstance().removeListener(dataListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Login restarts the location manager; this card only takes in new points through
        // dataListener.
        CommuteLocationManager.getInstance().start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Clears the manager's points as well as the local addresses.
        CommuteLocationManager.getInstance().clearPoints();
        companyAddress = null;
        homeAddress = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommuteSettingsChangeEvent(CommuteSettingsChangeEvent event) {
        CommuteLocationManager.getInstance().start();
    }

    @Override
    public void onPause() {
        super.onPause();

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.release();
        }
        // Besides releasing the visible holders, stopping also unregisters location updates in the
        // manager.
        CommuteLocationManager.getInstance().unregisterLocation();
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Guards against registering twice when the view is attached again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Unregistered on each detach, so events are only handled while the card is on screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing is bound per item; the content comes from the inner adapter.
     */
    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
    }

    /**
     * Skips the rebuild when the dot count already matches the page count and a dot is selected,
     * so a rebuild with the same number of cards keeps the current dot.
     */
    public final void updateIndicators() {
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (indicatorContainer.getChildCount() == itemCount && selectedIndicator != null) {
            return;
        }
        // Dots only appear for two or more pages. For example, three cards give three 5dp dots
        // with 5dp right margins, and the first dot is selected.
        if (itemCount > 1) {
            indicatorContainer.removeAllViews();
            indicatorContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < itemCount; i++) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.map_location_card_indicator_sel);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 5.0F), DensityUtils.dipToPx(getContext(), 5.0F));
                params.setMargins(0, 0, DensityUtils.dipToPx(getContext(), 5.0F), 0);
                textView.setLayoutParams(params);
                indicatorContainer.addView(textView);
                if (i == 0) {
                    textView.setSelected(true);
                    selectedIndicator = textView;
                }
            }

        } else {
            // With zero or one page, the row is emptied and hidden, and the selection is cleared
            // so that a later multi-page list recreates the dots.
            indicatorContainer.removeAllViews();
            selectedIndicator = null;
            indicatorContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Produces either one DEFAULT card, when either address is missing, or three cards (COMPANY,
     * HOME and SETTINGS), with SETTINGS always last.
     */
    public final void rebuildCards() {
        cardInfos.clear();
        if (homeAddress == null || companyAddress == null) {
            MainCardInfo cardInfo = createCardInfo(MainCardInfo.DEFAULT, homeAddress, companyAddress, currentLocation);
            cardInfos.add(cardInfo);
            refreshAdapter();
            return;
        }

        // The COMPANY card goes in first, and the HOME card is then placed before or after it.
        MainCardInfo commuteCard = createCardInfo(MainCardInfo.COMPANY, homeAddress, companyAddress, currentLocation);
        cardInfos.add(commuteCard);
        MainCardInfo goToCompanyCard = createCardInfo(MainCardInfo.HOME, homeAddress, companyAddress, currentLocation);
        // Decide whether the home card goes before or after the company card
        if (preferNear && commuteCard.isNear()) {
            // Example: with preferNear true and the COMPANY card 800 m away, which counts as near,
            // the order is HOME, COMPANY, SETTINGS.
            cardInfos.add(0, goToCompanyCard);
        } else if (!preferNear) {
            // Without preferNear, HOME always comes first.
            cardInfos.add(0, goToCompanyCard);
        } else {
            if (commuteCard.isNear() || goToCompanyCard.isNear()) {
                // With preferNear, COMPANY beyond 1000 m and HOME near, the order is COMPANY,
                // HOME, SETTINGS.
                cardInfos.add(goToCompanyCard);
            } else {
                // When neither card is near, HOME goes first.
                cardInfos.add(0, goToCompanyCard);
            }
        }

        MainCardInfo settingsCard = createCardInfo(MainCardInfo.SETTINGS, homeAddress, companyAddress, currentLocation);
        cardInfos.add(settingsCard);

        refreshAdapter();
    }

    public final void refreshAdapter() {
        // The whole list is redrawn, then the dots are matched to the new count.
        adapter.notifyDataSetChanged();
        updateIndicators();
    }

    /**
     * Null addresses are not set and a null location leaves the card at 0,0, so cards can be built
     * before any data exists. The parameters shadow the fields of the same names.
     */
    public final MainCardInfo createCardInfo(@MainCardInfo.CardType int type, PoiData homeAddress, PoiData companyAddress, LatLng currentLocation) {
        MainCardInfo cardInfo = new MainCardInfo();
        cardInfo.setCardType(type);
        if (homeAddress != null) {
            cardInfo.setHomeAddress(homeAddress);
        }
        if (companyAddress != null) {
            cardInfo.setCompanyAddress(companyAddress);
        }
        cardInfo.setCurrentLocation(currentLocation);
        return cardInfo;
    }
}
