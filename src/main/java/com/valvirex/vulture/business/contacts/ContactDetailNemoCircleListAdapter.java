/*
 * Adapter that shows one row per nemo circle, each with a caption and a slip switch, and tracks
 * which rows are switched on. Each switch writes its state into the row's
 * ContactDetailNemoCircleModel, so getCheckedId and getUnCheckedId read the selection straight
 * from the shared model list. updateListView swaps that list and redraws. InNemoCircle also
 * searches the circles' member users for a given id.
 */
package com.valvirex.vulture.business.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.model.ContactDetailNemoCircleModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactDetailNemoCircleListAdapter extends BaseAdapter {
    public ImageLoader imageLoader;
    private Context mContext;
    private List<ContactDetailNemoCircleModel> list = null;

    private String promptSeenString = null;

    public ContactDetailNemoCircleListAdapter(Context mContext, List<ContactDetailNemoCircleModel> vector) {
        this.mContext = mContext;
        // The list is kept by reference, so flags set through the switches land in the caller's
        // own model objects.
        this.list = vector;
        this.imageLoader = ImageLoader.getInstance();

        this.promptSeenString = mContext.getString(R.string.prompt_nemo_seen);
    }

    public void updateListView(List<ContactDetailNemoCircleModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount and getItem use the list without a null check, so a non-null list must be set
        // before the adapter is attached; the id collectors treat null as empty.
        return list.size();
    }

    /**
     * Scans every circle's users for one whose user id equals uid and keeps going after a match. A
     * user entry with no user object ends the scan of that circle only. Example: circle A with
     * users [5, null, 7] and uid 7 gives false, because the scan of A stops at the null entry
     * before reaching 7.
     */
    public boolean InNemoCircle(long uid) {

        boolean IsContain = false;

        if (list != null ) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                List<UserNemoCircle> nemoCircleUserList = ((ContactDetailNemoCircleModel) it.next()).getCircle().getUsers();

                for (UserNemoCircle nemoCircleUser : nemoCircleUserList) {
                    if (null == nemoCircleUser.getUser())
                        break;
                    else if (nemoCircleUser.getUser().getId() == uid)
                        IsContain = true;
                }

            }
        }
        return IsContain;
    }

    /**
     * Collects the nemo id of each checked model in list order, then unboxes them into a primitive
     * array. Example: models checked, unchecked, checked with nemo ids 10, 20, 30 give [10, 30]. A
     * null or empty list gives an empty array.
     */
    public long[] getCheckedId() {
        List<Long> onlineIds = new ArrayList<>();
        if (list != null) {
            for (ContactDetailNemoCircleModel model : list) {
                if (model.isChecked()) {
                    onlineIds.add(model.getCircle().getNemo().getId());
                }
            }
        }
        long[] unOnlineIds = new long[onlineIds.size()];
        for (int i = 0; i < onlineIds.size(); i++) {
            unOnlineIds[i] = onlineIds.get(i);
        }
        return unOnlineIds;
    }

    /**
     * Mirror of getCheckedId for unchecked models; with the example above it returns [20].
     */
    public long[] getUnCheckedId() {
        List<Long> onlineIds = new ArrayList<>();
        if (list != null) {
            for (ContactDetailNemoCircleModel model : list) {
                if (!model.isChecked()) {
                    onlineIds.add(model.getCircle().getNemo().getId());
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_detail_nemo_circle_list_adapter, null);
            holder.tvNemoText = (TextView) convertView.findViewById(R.id.nemo_check_text);
            holder.sbNemoSlip = (SettingSlipButton) convertView.findViewById(R.id.nemo_check_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final  ContactDetailNemoCircleModel model = list.get(position);

        // The listener is replaced on every bind and captures this position's model, so a recycled
        // row writes to the item it now shows rather than to the one it showed before.
        holder.sbNemoSlip.setOnChangedListener(new SettingSlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean checkState) {
                model.setChecked(checkState);
                // After each change, a toast warns once no circle is left checked.
                if (getCheckedId().length == 0) {
                    AlertUtil.toastText(R.string.invit_with_no_nemo);
                }
            }

        });
        holder.sbNemoSlip.setChecked(model.isChecked());

         // The caption is the localized prefix joined directly to the nemo's display name, with no
         // separator added.
         holder.tvNemoText.setText(promptSeenString+ model.getCircle().getNemo().getDisplayName());


        return convertView;
    }

    private static final class ViewHolder {

        TextView tvNemoText;
        SettingSlipButton sbNemoSlip;
    }

    private Button button;
}
