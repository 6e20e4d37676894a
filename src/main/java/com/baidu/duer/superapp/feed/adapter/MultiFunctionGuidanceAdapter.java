/*
 * Binds the entries of a multi-function guidance card into RecyclerView rows, each with a circular
 * icon, a title, a brief and an action label. setItems swaps the list, setListener sets who
 * receives taps on a whole row, and setCardInfo supplies the card data used when a row first
 * appears. On the first attachment for each entry, onViewAttachedToWindow sends the entry's
 * clickUrl and row index to CardStatistics, along with the card's id, template name, position and
 * token.
 */
package com.baidu.duer.superapp.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.MultiFunctionGuidanceInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiFunctionGuidanceAdapter extends RecyclerView.Adapter {

    public static final int ITEM_VIEW_TYPE = 0;
    public ArrayList<MultiFunctionGuidanceInfo.SubEntities> items;
    public Context context;
    public LayoutInflater inflater;
    public OnGuidanceClickListener listener;
    public MultiFunctionGuidanceInfo cardInfo;

    public MultiFunctionGuidanceAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE;
    }

    public void setItems(ArrayList<MultiFunctionGuidanceInfo.SubEntities> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MultiFunctionGuidanceInfo.SubEntities item = items.get(position);
        MultiSkillItemHolder targetHolder = (MultiSkillItemHolder) holder;
        // A null entry returns before any view or holder field is touched, so the holder keeps
        // whatever it showed and stored from its previous bind.
        if (item == null) {
            return;
        }
        targetHolder.item = item;
        targetHolder.position = position;
        targetHolder.itemView.setTag(item);

        // src is not tested for emptiness here. Any non-null first image is passed to Glide and
        // cropped to a circle, and a missing image clears the view so no recycled icon remains.
        if (item.images != null && item.images.size() > 0 && item.images.get(0) != null) {
            Glide.with(targetHolder.iconView)
                    .load(item.images.get(0).src)
                    .circleCrop()
                    .into(targetHolder.iconView);
        } else {
            Glide.with(targetHolder.iconView).clear(targetHolder.iconView);
            targetHolder.iconView.setImageDrawable(null);
        }
        targetHolder.titleText.setText(item.title);
        targetHolder.subtitleText.setText(item.brief);
        // The label falls back to defaultActionText, which is the text the layout gave it when the
        // holder was built. This restores a recycled row that earlier showed a featureTip.
        if (item.entityMeta != null && !TextUtils.isEmpty(item.entityMeta.featureTip)) {
            targetHolder.actionText.setText(item.entityMeta.featureTip);
        } else {
            targetHolder.actionText.setText(targetHolder.defaultActionText);
        }
        // The lambda captures this bind's item, and dispatchClick reads listener at tap time, so a
        // listener set after binding still applies.
        targetHolder.itemView.setOnClickListener(view -> dispatchClick(item, view));
    }

    private void dispatchClick(MultiFunctionGuidanceInfo.SubEntities item, View v) {
        if (listener != null) {
            listener.onGuidanceClick(v, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiSkillItemHolder(inflater.inflate(R.layout.feed_multi_function_guidance_item, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try{
            MultiSkillItemHolder target = (MultiSkillItemHolder) holder;
            MultiFunctionGuidanceInfo.SubEntities item = target.item;
            // The flag on the entry limits the report to one per entry object, even across detach
            // and rebind. It is set before reporting, and any failure, such as cardInfo not yet
            // being set, is printed and dropped by the catch.
            if (!item.isFirstShow) {
                item.isFirstShow = true;
                JSONArray reportArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("url", target.item.clickUrl);
                json.put("index", target.position);
                reportArray.put(json);
                CardStatistics.reportDisplayedCardsWithMeta(cardInfo.cardId, cardInfo.cardItem.templateName,
                        cardInfo.positionInResponse, cardInfo.token, reportArray);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCardInfo(MultiFunctionGuidanceInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setListener(OnGuidanceClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuidanceClickListener {
        void onGuidanceClick(View view, MultiFunctionGuidanceInfo.SubEntities item);
    }

    public static class MultiSkillItemHolder extends RecyclerView.ViewHolder {
        public MultiFunctionGuidanceInfo.SubEntities item;
        public int position;
        public View itemView;
        public ImageView iconView;
        public TextView titleText;
        public TextView subtitleText;
        public TextView actionText;
        public CharSequence defaultActionText;

        public MultiSkillItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv_top_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            actionText = itemView.findViewById(R.id.tv_sure);
            // Captured once from the freshly inflated layout, before any bind changes the label,
            // so it can serve as the fallback action text.
            defaultActionText = actionText.getText();
        }

    }
}
