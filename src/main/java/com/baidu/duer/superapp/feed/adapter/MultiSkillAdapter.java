/*
 * Binds the entries of a multi-skill card into RecyclerView cells, each with a rounded skill
 * image, a name, a hint and a try button. Every cell is styled from one of six background, logo
 * and hint-color slots, chosen from its position plus a fixed offset. setItems swaps the list,
 * setListener sets who receives try-button taps, and setCardInfo supplies the card data used when
 * a cell first appears. The first attachment of each entry reports its clickUrl and index through
 * CardStatistics with the card's id, template name, position and token.
 */
package com.baidu.duer.superapp.feed.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.baidu.duer.superapp.feed.card.entity.MultiSkillInfo;
import com.bumptech.glide.Glide;

import image.CornerTransform;

import java.util.ArrayList;

import app.util5.DensityUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSkillAdapter extends RecyclerView.Adapter {

    public static final int ITEM_VIEW_TYPE = 0;
    public ArrayList<MultiSkillInfo.SubEntities> items;
    public Context context;
    public LayoutInflater inflater;
    public OnTryClickListener listener;
    public MultiSkillInfo cardInfo;

    /**
     * Shifts where the six-slot style cycle starts, so cards built with different offsets begin on
     * different slots. It is set once in the constructor.
     */
    public int offset;
    /**
     * cardBackgrounds, logoBackgrounds and tagColors are read with the same index and each holds
     * six entries, which the % 6 in onBindViewHolder relies on.
     */
    public int[] cardBackgrounds = {R.drawable.skill_card_1, R.drawable.skill_card_2,
            R.drawable.skill_card_3, R.drawable.skill_card_4, R.drawable.skill_card_5, R.drawable.skill_card_6};
    public int[] logoBackgrounds = {R.drawable.skill_logo_bg_1, R.drawable.skill_logo_bg_2, R.drawable
            .skill_logo_bg_3, R.drawable.skill_logo_bg_4, R.drawable.skill_logo_bg_5, R.drawable.skill_logo_bg_6};
    public String tagColor1 = "#5574E9";
    public String tagColor2 = "#1FBECE";
    public String tagColor3 = "#C377FE";
    public String tagColor4 = "#EB812A";
    public String tagColor5 = "#7B63FF";
    public String tagColor6 = "#E65E82";
    public String[] tagColors = {tagColor1, tagColor2, tagColor3, tagColor4, tagColor5, tagColor6};

    public MultiSkillAdapter(Context context, int offset) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.offset = offset;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE;
    }

    public void setItems(ArrayList<MultiSkillInfo.SubEntities> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With offset 2, position 5 gives (5 + 2) % 6 = 1, the second slot of each style array.
        // Positions past five wrap around the cycle.
        int realPosition = (position + offset) % 6;
        final MultiSkillInfo.SubEntities item = items.get(position);
        MultiSkillItemHolder targetHolder = (MultiSkillItemHolder) holder;
        // A new transform is built on every bind, using a radius of 23 passed through dip2px. The
        // third flag of setRoundedCorners is off and the other three are on.
        CornerTransform cardTransform = new CornerTransform(context, DensityUtils2.dip2px(context, 23));
        cardTransform.setRoundedCorners(true, true, false, true);
        // Only a present first image with a non-empty src is loaded. Otherwise the pending load on
        // the recycled cell is cleared.
        if (item.images != null && item.images.size() > 0 && item.images.get(0)
                != null && !TextUtils.isEmpty(item.images.get(0).src)) {
            Glide.with(targetHolder.skillImage)
                    .load(item.images.get(0).src)
                    .transform(cardTransform)
                    .into(targetHolder.skillImage);
        } else {
            Glide.with(targetHolder.skillImage).clear(targetHolder.skillImage);
        }
        // The holder stores the entry and position so onViewAttachedToWindow can build the display
        // report.
        targetHolder.item = item;
        targetHolder.position = position;
        //设置卡片背景
        targetHolder.backgroundView.setBackgroundResource(cardBackgrounds[realPosition]);
        //设置角标背景
        targetHolder.coverView.setImageResource(logoBackgrounds[realPosition]);
        //设置提示语文字颜色
        targetHolder.hintText.setTextColor(Color.parseColor(tagColors[realPosition]));

        MultiSkillItemHolder.getItemView(targetHolder).setTag(item);
        targetHolder.nameText.setText(item.title);
        targetHolder.hintText.setText(item.brief);
        // The listener is read at tap time. In this bind only the try button gets a handler; the
        // cell itself gets none.
        targetHolder.tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTryClick(v, item);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try{
            MultiSkillItemHolder target = (MultiSkillItemHolder) holder;
            MultiSkillInfo.SubEntities item = target.item;
            // As with the other cards, isFirstShow is set before the report, and any failure in
            // building or sending it, including a null cardInfo, is printed and swallowed.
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiSkillItemHolder(inflater.inflate(R.layout.feed_multi_skill_item, parent, false));
    }

    public void setCardInfo(MultiSkillInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * 设置尝试说点击事件监听
     *
     * @param listener 尝试说点击事件监听
     */
    public void setListener(OnTryClickListener listener) {
        this.listener = listener;
    }

    /**
     * 尝试说点击事件监听
     */
    public interface OnTryClickListener {

        void onTryClick(View view, MultiSkillInfo.SubEntities cardItem);
    }

    public interface OnSkillItemClickListener {

        void onSkillItemClick(View view, MultiSkillInfo.SubEntities item);
    }

    public static class MultiSkillItemHolder extends RecyclerView.ViewHolder {

        public MultiSkillInfo.SubEntities item;
        public int position;
        public View itemView;
        public ImageView backgroundView;
        public ImageView coverView;
        public ImageView skillImage;
        public TextView nameText;
        public TextView hintText;
        public TextView tryButton;

        public MultiSkillItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            backgroundView = itemView.findViewById(R.id.image_background);
            coverView = itemView.findViewById(R.id.image_cover);
            skillImage = itemView.findViewById(R.id.skill_image);
            nameText = itemView.findViewById(R.id.name);
            hintText = itemView.findViewById(R.id.hint_bubble);
            tryButton = itemView.findViewById(R.id.try_btn);
        }

        public static View getItemView(MultiSkillItemHolder holder) {
            return holder.itemView;
        }
    }
}
