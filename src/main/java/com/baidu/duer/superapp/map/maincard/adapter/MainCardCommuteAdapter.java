/*
 * RecyclerView adapter for commute cards that picks a view holder from each card's type number.
 * Types 1 and 2 get the map holder bound to the card. Type 3 gets a settings holder filled with
 * values read fresh from CommuteSettings. Any other type gets a plain map holder whose bottom bar
 * is swapped for a link to the commute settings screen. getItemViewType returns the card type, so
 * the holder created in onCreateViewHolder always matches the cast in onBindViewHolder.
 * setCardList must be called before the list is shown.
 */
package com.baidu.duer.superapp.map.maincard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.MainCardInfo;
import com.baidu.duer.superapp.map.card.entity.MainCardSettingsInfo;

import router.Router2;

import java.util.List;

import commute.CommuteSettings;

public class MainCardCommuteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MainCardInfo> cardList;

    public Context context;

    public MainCardCommuteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passes a pause to holders that extend BaseViewHolder and ignores any other holder; resume
     * and destroy below use the same check.
     */
    public void pauseHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).onPause();
        }
    }

    public void resumeHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).onResume();
        }
    }

    public void destroyHolder(RecyclerView.ViewHolder viewHolder) {
        // Destroy calls the holder's release method, not onDestroy.
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).release();
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Types 1 and 2 fall through to the same map holder; since each position's view type is
        // its card type, every cast below matches the holder created for it.
        switch (cardList.get(position).getCardType()) {
            case 2:
            case 1:
                MainCardCommuteMapViewHolder mapViewHolder =
                        (MainCardCommuteMapViewHolder) viewHolder;
                mapViewHolder.bind(position, cardList.get(position));
                break;
            case 3:
                MainCardCommuteSettingsViewHolder settingsViewHolder
                        = (MainCardCommuteSettingsViewHolder) viewHolder;
                // The settings data is rebuilt from CommuteSettings on every bind, so the card
                // shows current settings rather than anything held in the card list.
                MainCardSettingsInfo info = new MainCardSettingsInfo();
                CommuteSettings commuteSettings = CommuteSettings.getInstance();
                info.homeAddress = commuteSettings.getHomeName();
                info.companyAddress = commuteSettings.getCompanyName();
                info.getOffWorkTime = commuteSettings.getOffDutyTime();
                info.goToWorkTime = commuteSettings.getArrivalTime();
                settingsViewHolder.bind(position, info);
                break;
            default:
                BaseMapViewHolder emptyMapViewHolder = (BaseMapViewHolder) viewHolder;
                // The settings link is shown and the bottom bar hidden. A holder is only reused
                // for its own view type, so these changes never reach a type 1, 2 or 3 card and
                // never need undoing.
                emptyMapViewHolder.settingsLayout.setVisibility(View.VISIBLE);
                emptyMapViewHolder.bottomContainer.setVisibility(View.GONE);
                emptyMapViewHolder.settingsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.onEvent("a0000100010");
                        Router2.getInstance().build("/settings/CommuteSettingActivity").navigation();
                    }
                });
                // bind runs after the listener is set and only stores the card.
                emptyMapViewHolder.bind(position, cardList.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        switch (viewType) {
            case 2:
            case 1:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.map_location_card_map_item, viewGroup, false);
                viewHolder = new MainCardCommuteMapViewHolder(itemView, context);
                break;
            case 3:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.map_location_card_settings_item, viewGroup, false);
                viewHolder = new MainCardCommuteSettingsViewHolder(itemView, context);
                break;
            default:
                // Same layout as types 1 and 2, but a BaseMapViewHolder, which is what the default
                // bind branch casts to.
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.map_location_card_map_item, viewGroup, false);
                viewHolder = new BaseMapViewHolder(itemView, context);
                break;
        }
        return viewHolder;
    }

    public void setCardList(List<MainCardInfo> cardList) {
        this.cardList = cardList;
    }

    @Override
    public int getItemCount() {
        // Throws if setCardList has not been called with a non-null list.
        return cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cardList.get(position).getCardType();
    }

}
