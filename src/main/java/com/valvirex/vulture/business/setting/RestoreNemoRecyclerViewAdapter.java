/*
 * Binds a list of UserDevice records into restore rows in a RecyclerView. Each row shows the
 * number and display name, a line of contact, photo and video counts, an avatar, how long until
 * the device binding expires, and a restore button. The list comes in through setData. One click
 * listener, set through setOnClickListener, is attached to every restore button, and the row's
 * UserDevice is stored as the button's tag so that listener can tell which device was tapped.
 */
package com.valvirex.vulture.business.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class RestoreNemoRecyclerViewAdapter extends RecyclerView.Adapter<RestoreNemoRecyclerViewAdapter.ViewHolder> {
    private Logger LOGGER = Logger.getLogger("RestoreNemoRecyclerViewAdapter");

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 until setData is called.
     */
    private List<UserDevice> mData = new ArrayList<>(0);
    /**
     * Read only when a row is bound, so a listener set after rows are bound reaches only rows
     * bound later.
     */
    private View.OnClickListener mOnClickListener;

    public RestoreNemoRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restore_nemo_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserDevice userDevice = mData.get(position);
        holder.tv_name.setText(userDevice.getNemoNumber() + "-" + userDevice.getDisplayName());

        Map<String, String> statistic = userDevice.getStatistic();
        // With no statistics map, all three counts show "0". With a map that lacks a key, Map.get
        // gives null, and that null is what gets passed to the format string.
        String contactCount = statistic == null ? "0" : statistic.get("contactCount");
        String photoCount = statistic == null ? "0" : statistic.get("photoCount");
        String videoCount = statistic == null ? "0" : statistic.get("videoCount");
        String detail = mContext.getString(R.string.restore_nemo_detail, contactCount, photoCount, videoCount);

        holder.tv_desc.setText(detail);
        holder.iv_icon.setAvatarUrl(userDevice.getAvatar(), userDevice.getDeviceType());
        holder.tv_bind_time.setText(getInValidTime(userDevice));
        // The tag carries the device to the shared listener, which receives only the clicked view.
        holder.tv_restore_now.setTag(userDevice);
        holder.tv_restore_now.setOnClickListener(mOnClickListener);
    }

    /**
     * Remaining time is the bind time plus keepDays in milliseconds, minus the server's current
     * time. Example: keepDays 7 and bound 2.5 days before server time leaves 4.5 days, and integer
     * division shows 4. A remainder from 0 up to just under one day picks the today text, and a
     * negative one picks the expired text.
     */
    private String getInValidTime(UserDevice userDevice) {
        long bindTime = userDevice.getBindTimestamp();
        long serverTime = userDevice.getCurrServerTime();
        long time = bindTime + userDevice.getKeepDays() * 24 * 60 * 60 * 1000L - serverTime;//过期时间
        String result;
        if (time < 0) {//已过期
            result = mContext.getString(R.string.text_invalid);
        } else if (time < 24 * 60 * 60 * 1000L) {//今天过期
            result = mContext.getString(R.string.text_invalid_today);
        } else {
            long day = time / (24 * 60 * 60 * 1000L);
            result = mContext.getString(R.string.text_invalid_time, String.valueOf(day));
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list empties the data and calls notifyDataSetChanged. A non-null list is kept
     * by reference, not copied, so later changes to it show up on the next bind.
     */
    public void setData(List<UserDevice> data) {
        if (data == null) {
            mData = new ArrayList<>(0);
            notifyDataSetChanged();
        } else {
            mData = data;
            LOGGER.info("data:" + data.size());
            notifyDataSetChanged();
        }

    }

    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }


    /**
     * Holds the row's child views, looked up once when the holder is created so binding does not
     * search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_desc;
        public TextView tv_bind_time;
        public DeviceAvatarView iv_icon;
        public TextView tv_restore_now;

        public ViewHolder(View view) {
            super(view);
            iv_icon = (DeviceAvatarView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_bind_time = (TextView) view.findViewById(R.id.tv_bind_time);
            tv_restore_now = (TextView) view.findViewById(R.id.tv_restore_now);
        }
    }

}
