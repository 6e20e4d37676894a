/*
 * Backs a list of circle members, each row showing the user's display name, the avatar and a check
 * mark when that entry is selected. Callers replace the whole data set through updateListView,
 * which triggers a redraw. getView reuses recycled rows: the child views are looked up once per
 * inflated row and kept in a holder stored as the row's tag.
 */
package com.valvirex.vulture.business.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.model.WrappedUserNemoCircle;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.util.List;

public class ChangeManagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<WrappedUserNemoCircle> list;

    public ImageLoader imageLoader;

    public ChangeManagerAdapter(Context context, List<WrappedUserNemoCircle> list) {
        this.mContext = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * The new list is kept by reference, not copied, so later changes the caller makes to it show
     * up on the next redraw.
     */
    public void updateListView(List<WrappedUserNemoCircle> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same member gets a different id after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached; otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.change_manager_adapter, parent, false);
            holder.tvHead = (DeviceAvatarView) convertView.findViewById(R.id.head_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.name);
            holder.tvSelection = (ImageView) convertView.findViewById(R.id.selection_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WrappedUserNemoCircle wrappedUserNemoCircle = list.get(position);
        // Both states are set on every bind because a recycled row keeps whatever visibility its
        // previous item left behind.
        holder.tvSelection.setVisibility(wrappedUserNemoCircle.isSelected()?View.VISIBLE: View.GONE);
        holder.tvTitle.setText(wrappedUserNemoCircle.getUserNemoCircle().getUser().getDisplayName());
        // Every row rebinds its avatar, so a reused row never keeps the previous member's picture
        // URL.
        holder.tvHead.setAvatarUrl(CommonUtils.getImageHttpUri(wrappedUserNemoCircle.getUserNemoCircle().getUser().getProfilePicture()));
        return convertView;
    }

    private static final class ViewHolder {
        DeviceAvatarView tvHead;
        TextView tvTitle;
        ImageView tvSelection;
    }
}
