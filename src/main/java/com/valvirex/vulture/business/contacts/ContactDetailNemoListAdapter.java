/*
 * Adapter that lists devices, each with a caption and a slip switch, and records each switch's
 * state on its ContactDetailDeviceModel. getCheckedId reads the selection back from those same
 * model objects, and updateListView replaces the backing list and refreshes the rows. It follows
 * the same row binding as the circle adapter, but the ids come from the device itself.
 */
package com.valvirex.vulture.business.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailNemoListAdapter extends BaseAdapter {
    public ImageLoader imageLoader;
    private Context mContext;
    private List<ContactDetailDeviceModel> list = null;

    private String promptSeenString = null;

    public ContactDetailNemoListAdapter(Context mContext, List<ContactDetailDeviceModel> vector) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so the checked flags set here are visible to
        // whoever owns it.
        this.list = vector;
        this.imageLoader = ImageLoader.getInstance();

        this.promptSeenString = mContext.getString(R.string.prompt_nemo_seen);
    }

    public void updateListView(List<ContactDetailDeviceModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This assumes the list is non-null; getCheckedId treats null as empty.
        return list.size();
    }

    /**
     * Returns the device ids of the checked models in list order. Example: devices with ids 3, 8,
     * 9 where only 8 is on give [8]. A null list gives an empty array.
     */
    public long[] getCheckedId() {
        List<Long> onlineIds = new ArrayList<>();
        if (list != null) {
            for (ContactDetailDeviceModel model : list) {
                if (model.isChecked()) {
                    onlineIds.add(model.getDevice().getId());
                }
            }
        }
        long[] unOnlineIds = new long[onlineIds.size()];
        for (int i = 0; i < onlineIds.size(); i++) {
            unOnlineIds[i] = onlineIds.get(i);
        }
        return unOnlineIds;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_detail_nemo_list_adapter, null);
            holder.tvNemoText = (TextView) convertView.findViewById(R.id.nemo_check_text);
            holder.sbNemoSlip = (SettingSlipButton) convertView.findViewById(R.id.nemo_check_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContactDetailDeviceModel model = list.get(position);

        // The listener is rebound on each getView, capturing the current position's model, so a
        // recycled view never updates a stale item.
        holder.sbNemoSlip.setOnChangedListener(new SettingSlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean checkState) {
                model.setChecked(checkState);
                // Unchecking the last checked device triggers a toast, but the switch is not
                // forced back on.
                if (getCheckedId().length == 0) {
                    AlertUtil.toastText(R.string.invit_with_no_nemo);
                }
            }

        });
        holder.sbNemoSlip.setChecked(model.isChecked());

         // The caption is the prompt prefix concatenated with the device's display name.
         holder.tvNemoText.setText(promptSeenString+ model.getDevice().getDisplayName());


        return convertView;
    }

    private static final class ViewHolder {

        TextView tvNemoText;
        SettingSlipButton sbNemoSlip;
    }
}
