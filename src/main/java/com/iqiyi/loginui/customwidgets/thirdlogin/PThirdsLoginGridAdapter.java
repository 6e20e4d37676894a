/*
 * Feeds one page of a shared list of login entries to a grid. Each adapter holds the whole list
 * but shows only a window of pageSize entries starting at curIndex * pageSize. getItem, getItemId
 * and getView map page-local positions to list indexes through that offset.
 */
package com.iqiyi.loginui.customwidgets.thirdlogin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;

import java.util.List;

/**
 * 第三方登录 网格 适配器
 */

public class PThirdsLoginGridAdapter extends BaseAdapter {

    private List<PThirdsLoginModel> mData;
    /**
     * Zero-based page this adapter shows, fixed at construction.
     */
    private int curIndex;
    private int pageSize;
    private LayoutInflater inflater;
    private ThemeConfig config;

    public PThirdsLoginGridAdapter(Context context, List<PThirdsLoginModel> data, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.mData = data;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        config = PassportUI.INSTANCE.getThemeConfig();
    }

    @Override
    public int getCount() {
        // 判断是否为最后一页并跳出该方法
        if (mData.size() <= (curIndex + 1) * pageSize) {
            return mData.size() - curIndex * pageSize;
        }
        return pageSize;
    }

    @Override
    public PThirdsLoginModel getItem(int position) {
        return mData.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.loginui_grid_item_other_way_login, parent, false);
            holer = new ViewHolder();
            holer.tv = (TextView) convertView.findViewById(R.id.textView);
            // Text style from the theme is applied only when a view is inflated, and recycled
            // views keep it.
            holer.tv.setTextSize(config.thirdLevelTextSize());
            holer.tv.setTextColor(config.secondLevelTextColor());
            holer.iv = (ImageView) convertView.findViewById(R.id.imageView);
            holer.recommendImageView = (ImageView) convertView.findViewById(R.id.iv_recommend);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }

        // Uses the same offset as getItem, so position 1 on page 2 with pageSize 4 is index 9.
        int realPosition = position + curIndex * pageSize;

        holer.tv.setText(mData.get(realPosition).getName());
        holer.iv.setImageResource(mData.get(realPosition).getImageRes());
        // Both branches set visibility because a recycled view may still show the badge of the
        // entry it held before.
        if (!mData.get(realPosition).isRecommended()) {
            holer.recommendImageView.setVisibility(View.GONE);
        } else {
            holer.recommendImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView tv;
        public ImageView iv;
        public ImageView recommendImageView;

        private ViewHolder() {}
    }
}
