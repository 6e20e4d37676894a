/*
 * Binds a list of circle members to grid cells, where each record is either a user or a device and
 * gets its own layout and holder type. A recycled cell is reused only when its tag holds the
 * matching holder type. Tapping a cell flips the record's add-other flag on the shared model
 * object, unless the record is marked in-call, and then passes the record to the registered
 * listener. For a device with no model and no version, the version is queried through the service
 * getter while the cell is bound and stored on the device object. updateListView swaps the backing
 * list and redraws.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoVersion;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.imagecache.NemoAvatarLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.util.List;
import java.util.logging.Logger;

public class AddOtherMemeberAdapter extends BaseAdapter {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("AddOtherMemeberAdapter");
    private Context mContext;
    /**
     * Holds the caller's list reference as given, and click handling changes the records in place,
     * so the caller sees each selection change. The list must be non-null before counts or items
     * are requested.
     */
    private List<NemoCircleCollModel> list = null;

    /**
     * Called after the record's flag has already been flipped, so isActionAddOtherMode() on the
     * passed record returns the new state.
     */
    public interface ActionClickListener{
        void onItemClick(NemoCircleCollModel record);
    }

    private ActionClickListener actionClickListener;
    private NemoAvatarLoader nemoAvatarLoader;

    public AddOtherMemeberAdapter(Context mContext, List<NemoCircleCollModel> list) {
        this.mContext = mContext;
        this.list = list;
        this.nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    /**
     * May stay null: clicks still toggle the selection flag, and only the callback is skipped.
     */
    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<NemoCircleCollModel> list) {
        // The new list replaces the old reference before the notify call, so the redraw reads the
        // new contents.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The record type picks the branch; USER and NEMO each have their own layout and holder
        // class.
        final NemoCircleCollModel record = list.get(position);
        NemoCircleCollModel.Type recordType = record.getType();
        if(recordType == NemoCircleCollModel.Type.USER){
            final UserViewHolder holder;
            // The instanceof check also rejects a recycled device cell, so a fresh user layout is
            // inflated instead of casting the wrong holder.
            if (convertView == null || !(convertView.getTag() instanceof UserViewHolder)) {
                holder = new UserViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_other_circle_grid_user_item, parent, false);
                holder.avatar = (DeviceAvatarView)convertView.findViewById(R.id.avatar);
                // User cells set device type 0 once, at inflation; device cells set type 1 on
                // every bind.
                holder.avatar.setDeviceType(0);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.selected = (ImageView) convertView.findViewById(R.id.selected) ;
                holder.in_calling = (TextView) convertView.findViewById(R.id.in_calling) ;
                holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            }
            else {
                holder = (UserViewHolder) convertView.getTag();
            }
            //显示头像处理
            if (record.getUserProfile() != null) {
                holder.avatar.setAvatarUrl(record.getUserProfile().getProfilePicture(), 0);
            } else {
                holder.avatar.setAvatarUrl(null, 0);
            }
            if (record.getUserProfile() != null)
                holder.name.setText(record.getUserProfile().getDisplayName());
            else
                holder.name.setText("");

            // Both visibility states are set explicitly because recycled cells carry over the last
            // record's state.
            if (record.isActionAddOtherMode()){
                holder.selected.setVisibility(View.VISIBLE);
            } else {
                holder.selected.setVisibility(View.GONE);
            }

            if (record.isIncalling()){
                holder.in_calling.setVisibility(View.VISIBLE);
            } else {
                holder.in_calling.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, capturing this position's record. Taps on
            // an in-call record are ignored. Example: flag false, tap gives true and notifies; tap
            // again gives false.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!record.isIncalling()) {
                        record.setActionAddOtherMode(!record.isActionAddOtherMode());
                        if (actionClickListener != null) {
                            actionClickListener.onItemClick(record);
                        }
                    }
                }
            });
        }
        else if(recordType == NemoCircleCollModel.Type.NEMO){
            final DeviceViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof DeviceViewHolder)) {
                holder = new DeviceViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_other_circle_grid_device_item, parent, false);
                holder.avatar = (DeviceAvatarView)convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.selected = (ImageView) convertView.findViewById(R.id.selected) ;
                holder.in_calling = (TextView) convertView.findViewById(R.id.in_calling) ;
                holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            }
            else {
                holder = (DeviceViewHolder) convertView.getTag();
            }
            // Set on every bind, not only at inflation, unlike the user branch.
            holder.avatar.setDeviceType(1);
            try {
                if (record.getUserDevice() != null){
                    UserDevice userDevice = record.getUserDevice();
                    LOGGER.info("UserDevice="+userDevice);
                    // The lookup runs only when the model is empty and no version is cached. After
                    // a non-null result the version is stored, so later binds skip the call. A
                    // null result leaves the condition true, so the lookup repeats on the next
                    // bind.
                    if (TextUtils.isEmpty(userDevice.getDeviceModel()) && userDevice.getNemoVersion()==null) {
                        NemoVersion nemoVersion = ServiceGetter.get().queryNemoVersionById(userDevice.getId());
                        if (nemoVersion!=null){
                            userDevice.setNemoVersion(nemoVersion);
                            userDevice.setVersionId(nemoVersion.getId());
                        }
                    }
                    // Runs after the possible version update, and before it when no update is
                    // needed. A RemoteException from the lookup skips this call; the avatar is then
                    // set in the catch block. The name and state below are still bound.
                    holder.avatar.setAvatarUrl(userDevice.getAvatar(), userDevice.getDeviceType());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                holder.avatar.setAvatarUrl(record.getUserDevice().getAvatar(), record.getUserDevice().getDeviceType());
            }
            // The name is updated only when a device object is present.
            if (record.getUserDevice() != null)
                holder.name.setText(record.getUserDevice().getDisplayName());

            if (record.isActionAddOtherMode()){
                holder.selected.setVisibility(View.VISIBLE);
            } else {
                holder.selected.setVisibility(View.GONE);
            }

            if (record.isIncalling()){
                holder.in_calling.setVisibility(View.VISIBLE);
            } else {
                holder.in_calling.setVisibility(View.GONE);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!record.isIncalling()) {
                        record.setActionAddOtherMode(!record.isActionAddOtherMode());
                        if (actionClickListener != null) {
                            actionClickListener.onItemClick(record);
                        }
                    }
                }
            });
        }

        // The row view returned is either the recycled view or the one inflated for this record
        // type.
        return convertView;
    }

    /**
     * Both holders have the same fields, but they are distinct types so the instanceof tag check
     * can tell the two layouts apart.
     */
    private static final class UserViewHolder {
        RelativeLayout item_layout;
        DeviceAvatarView avatar;
        TextView name;
        TextView in_calling;
        ImageView selected;
    }

    private static final class DeviceViewHolder {
        RelativeLayout item_layout;
        DeviceAvatarView avatar;
        TextView name;
        TextView in_calling;
        ImageView selected;
    }

    /**
     * Ids equal positions, so they are not stable when the list is replaced.
     */
    public long getItemId(int position) {
        return position;
    }
}
