/*
 * Lists restorable circles in a RecyclerView with a single-choice checkbox and tracks the chosen
 * circle id. setData replaces the backing list and rebinds every row. onBindViewHolder fills each
 * row and hides rows whose count data is null. When nothing is chosen and a row for an in-use
 * circle is bound, that circle becomes both the selected and the initial id. A row tap goes
 * through toggleSelection, which rebinds all rows so only the one matching selectedCircleId shows
 * as checked; callers read the result through getSelectedCircle and getInitialCircleId.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.utils.ImageLoader2;
import com.baidu.duer.superapp.rtc.bean.payload.CircleInfoPayload;
import com.baidu.duer.superapp.rtc.bean.payload.RestoreCircleInfoPayload;
import com.baidu.duer.superapp.show.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 显示恢复的众多圈子
 */
public class NewRestoreNemoRecyclerViewAdapter extends RecyclerView.Adapter<NewRestoreNemoRecyclerViewAdapter.ViewHolder> {
    public Context context;
    public Logger logger = Logger.getLogger("NewRestoreNemoRecyclerViewAdapter");
    public List<RestoreCircleInfoPayload> circles = new ArrayList<>(0);
    /**
     * Any value of 0 or below counts as no choice, so the next bind of an in-use circle adopts it.
     */
    public long selectedCircleId = -1;

    /**
     * Set only together with selectedCircleId when an in-use circle is adopted during binding;
     * stays 0 until that happens.
     */
    public long initialCircleId;

    public NewRestoreNemoRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Scans in list order and returns the first circle whose id equals selectedCircleId, or null
     * when none matches, for example on an empty list or with nothing chosen.
     */
    public CircleInfoPayload getSelectedCircle() {
        for (int i = 0; i < circles.size(); i++) {
            CircleInfoPayload circle = circles.get(i);
            if (circle.getCircleId() == selectedCircleId) {
                return circle;
            }
        }
        return null;
    }

    /**
     * Reads the two tags written in onBindViewHolder: check_pos holds whether the row is checked,
     * and the plain tag holds its circle id. A checked row clears the choice to 0, and since 0
     * means no choice, the rebind that follows readopts the in-use circle if its row is rebound.
     */
    private void toggleSelection(ViewHolder holder, View view) {
        boolean pos = (boolean) holder.checkBox.getTag(R.id.check_pos);

        if (pos == false) {
            holder.checkBox.setImageResource(R.drawable.checkbox_selected);
            selectedCircleId = (long) holder.checkBox.getTag();
        } else {
            holder.checkBox.setImageResource(R.drawable.checkbox_unselect);
            selectedCircleId = 0;
        }
        // Rebinds every row so the previously checked row is redrawn unchecked; changing this
        // row's image alone would leave two rows checked.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RestoreCircleInfoPayload circleInfoPayload = circles.get(position);
        // Collapsed rows also lose their click listener, so a recycled holder keeps no listener
        // from its previous position.
        if (circleInfoPayload.getCircleCount() == null) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(circleInfoPayload.getNickName());
        holder.duerNumberText.setText(context.getString(R.string.restore_nemo_number, circleInfoPayload.getCircleNumber()));

        RestoreCircleInfoPayload.CircleCount circleCount = circleInfoPayload.getCircleCount();
        if (circleCount != null) {
            int countUser = circleCount.getCountUser();
            int countDevice = circleCount.getCountDevice();
            int countPhoto = circleCount.getCountPhoto();
            int countVideo = circleCount.getCountVideo();

            String number = context.getString(R.string.restore_nemo_detail, countUser, countDevice, countPhoto, countVideo);
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(number);
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        ImageLoader2.loadUrl(context, circleInfoPayload.getAvatar(), holder.iconView);
        // Both tags must be set on every bind, because toggleSelection casts them and a recycled
        // holder still carries the tags of its previous row.
        holder.checkBox.setTag(circleInfoPayload.getCircleId());

        // 尚未选中时，默认选中正在使用的圈子
        if (selectedCircleId <= 0 && circleInfoPayload.isInUse()) {
            selectedCircleId = circleInfoPayload.getCircleId();
            initialCircleId = circleInfoPayload.getCircleId();
        }
        if (selectedCircleId == circleInfoPayload.getCircleId()) {
            holder.checkBox.setImageResource(R.drawable.checkbox_selected);
            holder.checkBox.setTag(R.id.check_pos, true);
        } else {
            holder.checkBox.setImageResource(R.drawable.checkbox_unselect);
            holder.checkBox.setTag(R.id.check_pos, false);
        }

        holder.itemView.setOnClickListener(view -> toggleSelection(holder, view));

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_restore_nemo_view, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The adapter keeps the caller's list object rather than a copy, and selectedCircleId is not
     * reset.
     */
    public void setData(List<RestoreCircleInfoPayload> circls) {
        // A null list empties the data and refreshes the view.
        if (circls == null) {
            circles = new ArrayList<>(0);
            notifyDataSetChanged();
        } else {
            this.circles = circls;
            logger.info("data:" + circls.size());
            notifyDataSetChanged();
        }
    }

    public long getInitialCircleId() {
        return initialCircleId;
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView iconView;
        public TextView nameText;
        public TextView duerNumberText;
        public TextView descText;
        public ImageView checkBox;


        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            checkBox = itemView.findViewById(R.id.checkbox);
            duerNumberText = itemView.findViewById(R.id.tv_duer_number);
        }

    }
}
