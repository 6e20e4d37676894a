/*
 * List adapter that shows invites as one row per UserProfile. Each row has an avatar, an invite
 * message built around the display name, the name, the phone number and a checked or unchecked
 * marker taken from the profile state. Rows are recycled through a ViewHolder stored as the view
 * tag, and updateListView swaps in a whole new list and refreshes the view.
 */
package com.valvirex.vulture.business.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.util.List;

public class NewInvitesAdapter extends BaseAdapter {
    /**
     * Placeholder image used when a profile has no picture path.
     */
    final int stubId = R.drawable.ic_contact_detail_user_capture;
    final int radioCheckedResource = R.drawable.icon_nemo_circle_select_mem_check;
    final int radioUnCheckedResource = R.drawable.icon_nemo_circle_select_mem_uncheck;
    private Context mContext;

    /**
     * Must be non-null, because getCount and getView read it directly.
     */
    private List<UserProfile> list = null;
    public ImageLoader imageLoader;

    private final static class ViewHolder {
        TextView CircleName;
        ImageView HeadImage;
        TextView Name;
        TextView Phone;
        ImageView ActionButton;
    }

    public NewInvitesAdapter(Context mContext, List<UserProfile> list) {
        this.mContext = mContext;
        // The caller's list object is kept as given, so later changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
        imageLoader = ImageLoader.getInstance();
    }

    public void updateListView(List<UserProfile> list) {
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
        // The position doubles as the row id, so ids are not stable across list updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder saved in the tag.
        if (convertView == null) {

            holder = new NewInvitesAdapter.ViewHolder();
            // Inflated with no parent, so the root view's XML layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.new_invites_adapter, null);

            holder.CircleName = (TextView) convertView
                    .findViewById(R.id.join_nemo_circle);
            holder.HeadImage = (ImageView) convertView
                    .findViewById(R.id.head_img);
            holder.Name = (TextView) convertView.findViewById(R.id.user_name);
            holder.Phone = (TextView) convertView.findViewById(R.id.user_phone);
            holder.ActionButton = (ImageView) convertView
                    .findViewById(R.id.action_button);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserProfile userProfile = list.get(position);
        // HeadImage.
        if (!TextUtils.isEmpty(userProfile.getProfilePicture())) {
            // A non-empty picture path becomes an image URL loaded through the shared ImageLoader;
            // an empty or null path shows the stub.
            imageLoader.loadImage(
                    CommonUtils.getImageHttpUri(userProfile.getProfilePicture()),
                    holder.HeadImage, 0);
        } else {
            holder.HeadImage.setImageResource(stubId);
        }
        // Speaker-type devices get a different invite text, and both texts take the display name
        // as the format argument.
        String msg = mContext.getResources().getString(ShowDeviceFilter.isSpeakerType() ? R.string.new_invite_msg_speaker : R.string.new_invite_msg ,userProfile.getDisplayName());

        holder.CircleName.setText(msg);

        holder.Name.setText(userProfile.getDisplayName());
        holder.Phone.setText(mContext.getResources().getString(
                R.string.new_invite_phone, userProfile.getCellPhone()));
        // State 4 shows the checked marker and state 1 the unchecked one; any other state leaves
        // whatever image a recycled row already had.
        if (userProfile.getState() == 4) {
            holder.ActionButton.setImageResource(radioCheckedResource);
        } else if (userProfile.getState() == 1) {
            holder.ActionButton.setImageResource(radioUnCheckedResource);
        }
        return convertView;
    }
}
