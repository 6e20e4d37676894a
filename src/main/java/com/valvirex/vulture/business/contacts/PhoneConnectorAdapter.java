/*
 * Binds a list of UserPhoneContactModel entries to RecyclerView rows that show a name, a phone
 * number and an add button. It can narrow that list by phone-number prefix through a Filter.
 * mDatas is static, so ViewHolder click handlers read the same list the adapter binds, and every
 * adapter instance writes to that one reference. The filter copies the list into mUnfilteredData
 * on its first run. It publishes each result by swapping mDatas and calling notifyDataSetChanged.
 * Row clicks go to MyItemClickListener with type 0 for the add button and type 1 for the whole
 * row.
 */
package com.valvirex.vulture.business.contacts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.vulture.business.contacts.model.UserPhoneContactModel;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneConnectorAdapter extends RecyclerView.Adapter<PhoneConnectorAdapter.ViewHolder> implements Filterable {
    private Context mContext;
    /**
     * Static so the static ViewHolder can look up the clicked model; the constructor, setDatas and
     * publishResults all replace this single shared reference.
     */
    private static List<UserPhoneContactModel> mDatas;
    private LayoutInflater mInflater;
    /**
     * Each ViewHolder copies this reference when it is created, so it must be set before rows are
     * built; a later change reaches only holders created afterwards.
     */
    MyItemClickListener myItemClickListener;

    private ArrayFilter mFilter;
    /**
     * Copy of the list taken on the first filter run; later setDatas calls do not refresh it, so
     * every later query filters that first copy.
     */
    private ArrayList<UserPhoneContactModel> mUnfilteredData;
    private String prefixString;

    public PhoneConnectorAdapter(Context context, List<UserPhoneContactModel> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list and returns this for chaining; the caller must notify the RecyclerView
     * itself.
     */
    public PhoneConnectorAdapter setDatas(List<UserPhoneContactModel> datas) {
        mDatas = datas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_phone_connector, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, myItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserPhoneContactModel model = mDatas.get(position);
        holder.mName.setText(model.getTarget());

        holder.number.setText(model.getPhone());
        // An added contact gets a grey, non-clickable "has added" label and its own avatar when
        // one exists.
        if (model.isNemoAdd()) {
            holder.mAddBtn.setClickable(false);
            holder.mAddBtn.setText(holder.mAddBtn.getResources().getString(R.string.has_add));
            holder.mAddBtn.setTextColor(ContextCompat.getColor(holder.mAddBtn.getContext(), R.color.color_999999));
            // A null or empty URL falls back to the default avatar; otherwise GlideHelper loads
            // the URL as a circle, with the default drawable passed as the fallback.
            if (model.getIconUrl() == null || model.getIconUrl().isEmpty()) {
                holder.mIconImg.setImageResource(R.drawable.nemo_default_avatar);
                holder.mIconImg.setVisibility(View.VISIBLE);
            } else {
                holder.mIconImg.setVisibility(View.VISIBLE);
                GlideHelper.setCircleImageResource(holder.mIconImg, model.getIconUrl(),
                        R.drawable.nemo_default_avatar);
            }
        } else {
            // A contact not yet added gets a clickable add button whose colour depends on
            // ShowDeviceFilter.isSpeakerType().
            holder.mAddBtn.setClickable(true);
            holder.mAddBtn.setText(holder.mAddBtn.getResources().getString(R.string.add_));
            if (ShowDeviceFilter.isSpeakerType()) {
                holder.mAddBtn.setTextColor(ContextCompat.getColor(holder.mAddBtn.getContext(), R.color.color_3080ff));
            } else {
                holder.mAddBtn.setTextColor(ContextCompat.getColor(holder.mAddBtn.getContext(), R.color.color_ff4300));
            }
            // The icon is reset explicitly because holders are recycled and could still show a
            // loaded avatar from an added contact.
            holder.mIconImg.setImageResource(R.drawable.nemo_default_avatar);
            holder.mIconImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mName;
        ImageView mIconImg;
        TextView number;
        TextView mAddBtn;
        MyItemClickListener myItemClickListener;
        RelativeLayout item_layout;

        public ViewHolder(View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.phone_number);
            mAddBtn = (TextView) itemView.findViewById(R.id.btn_add_number);
            mIconImg = (ImageView) itemView.findViewById(R.id.img_header);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            this.myItemClickListener = myItemClickListener;
            mAddBtn.setOnClickListener(this);
            item_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) occurs while a row is being removed or before layout catches up
            // with a data change; indexing mDatas with it would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Type 0 means the add button was tapped and type 1 means the row body; both pass the
            // model at the current adapter position in mDatas.
            if (v.getId() == R.id.btn_add_number) {
                myItemClickListener.onItemClick(v, mDatas.get(getAdapterPosition()), 0);
            } else if (v.getId() == R.id.item_layout) {
                myItemClickListener.onItemClick(v, mDatas.get(getAdapterPosition()), 1);
            }
        }
    }

    /**
     * Finds the model by equals in the current, possibly filtered, list; if it is absent, for
     * example because it is filtered out, the whole list is refreshed instead of a single row.
     */
    public void notifyItemChanged(UserPhoneContactModel model) {
        int index = mDatas.indexOf(model);
        if (index >= 0) {
            notifyItemChanged(index);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public interface MyItemClickListener {
        // 第一个参数：根据不同的视图ID区分被点击对象
        // 第二个参数：实体类信息
        // 第三个参数：根据提供的类型
        void onItemClick(View view, UserPhoneContactModel contactModel, int type);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so the mUnfilteredData copy survives across queries.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mUnfilteredData == null) {
                // Only the first query copies mDatas, so the copy holds the list as it was before
                // any filtering.
                mUnfilteredData = new ArrayList<>(mDatas);
            }

            // A null or empty prefix publishes the stored copy itself, not a fresh copy, so mDatas
            // then references mUnfilteredData.
            if (prefix == null || prefix.length() <= 0) {
                ArrayList<UserPhoneContactModel> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Lowercasing leaves digits unchanged, so the prefix "138" keeps matching a phone
                // such as "13812345678".
                prefixString = prefix.toString().toLowerCase(Locale.US);

                // search item start with prefix
                final ArrayList<UserPhoneContactModel> unfilteredValues = mUnfilteredData; // 未过滤的list
                int count = unfilteredValues.size();
                final ArrayList<UserPhoneContactModel> newValues = new ArrayList<>(count);    // 初始化了filter后的数据list
                for (int i = 0; i < count; i++) {
                    final UserPhoneContactModel value = unfilteredValues.get(i);
                    // Null entries are skipped so getPhone is never called on them.
                    if (value == null) {
                        continue;
                    }

                    // A match is a plain startsWith on the stored phone string; a contact with a
                    // null phone never matches a non-empty prefix.
                    if (value.getPhone() != null
                            && value.getPhone().startsWith(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering has run on the filter's worker thread;
            // the unchecked cast holds because both branches store an ArrayList of models.
            mDatas = (List<UserPhoneContactModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
