/*
 * A list adapter in which each row is a circle: a title plus a grid of that circle's members. The
 * grid's model list is rebuilt on every getView call in a fixed order: the circle's own nemo
 * device, the manager, the other users, then the other devices. Each member is flagged as in a
 * call if its id appears among the remote ids in layoutInfos, and takes its add-other flag from a
 * matching entry in addModels. Taps in a row's grid come back through onItemClick and are passed
 * to the outer ActionClickListener.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.log.L;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.view.ExpandGridView;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;

public class AddOtherListViewAdapter extends BaseAdapter implements AddOtherMemeberAdapter.ActionClickListener{

    private Context mContext;
    private List<NemoCircle> list = null;
    private List<SDKLayoutInfo> layoutInfos = null;
    private List<NemoCircleCollModel> modelColls = new ArrayList<>();
    /**
     * Entries whose add-other flag is copied onto members with the same type and id when rows are
     * built.
     */
    private List<NemoCircleCollModel> addModels;
    private AddOtherMemeberAdapter adapter;
    private ActionClickListener actionClickListener;
    /**
     * The current user's id; a member profile with this id is always marked as in a call.
     */
    private Long myUserId;

    public List<NemoCircleCollModel> getAddModels() {
        return addModels;
    }

    public void setAddModels(List<NemoCircleCollModel> addModels) {
        this.addModels = addModels;
        notifyDataSetChanged();
    }

    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public void updateListView(List<NemoCircle> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public Long getMyUserId() {
        return myUserId;
    }

    /**
     * Unlike the other setters, this does not trigger a redraw; it applies the next time rows are
     * built.
     */
    public void setMyUserId(Long userId) {
        this.myUserId = userId;
    }

    public AddOtherListViewAdapter(
            Context context,
            List<NemoCircle> list
            ) {
        mContext = context;
        this.list = list;
    }

    public void updateLayoutInfos(List<SDKLayoutInfo> layoutInfos){
        this.layoutInfos = layoutInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        NemoCircle nemoCircle = list.get(position);
        // A recycled row reuses its holder, including the holder's member list, which is why that
        // list is cleared before refilling.
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.add_other_listview_adapter, parent, false);
            viewHolder.circleNameTextView = (TextView) convertView
                     .findViewById(R.id.nemocircle_name);
            viewHolder.gridview = (ExpandGridView)convertView
                    .findViewById(R.id.gridview);
            viewHolder.modelColls = new ArrayList<>();
            convertView.setTag(viewHolder);
        }
        //构造NemoCircleCollModel列表数据
        List<NemoCircleCollModel> viewHolderModelColls = viewHolder.modelColls;
        // Without this clear, members from the previous circle shown in this recycled row would
        // remain in the grid.
        viewHolderModelColls.clear();
        //连线入圈成员
        NemoCircleCollModel nemocirclemodel1 = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO,
                                                                        nemoCircle.getNemo(), false);
        // Ids are compared as strings, ignoring case, with the URI value of each layout's remote
        // id; the first match ends the search.
        if(layoutInfos!= null) {
            for (SDKLayoutInfo info : layoutInfos) {
                if(String.valueOf(nemoCircle.getNemo().getId()).equalsIgnoreCase(RemoteUri.getUriValue(info.getRemoteID()))) {
                    nemocirclemodel1.setIncalling(true);
                    break;
                }
            }
        }
        // The flag comes from the first NEMO entry with the same device id.
        if(addModels != null) {
            for (NemoCircleCollModel model : addModels) {
                if (model.getType() == NemoCircleCollModel.Type.NEMO
                        && nemoCircle.getNemo().getId() == model.getUserDevice().getId()) {
                    nemocirclemodel1.setActionAddOtherMode(model.isActionAddOtherMode());
                    break;
                }
            }
        }
        viewHolderModelColls.add(nemocirclemodel1);
        //连线圈子manage
        NemoCircleCollModel nemocirclemodel2 = new NemoCircleCollModel(NemoCircleCollModel.Type.USER   ,
                                                                        nemoCircle.getManager(),true,
                                                                        false);
        if(layoutInfos != null) {
            for (SDKLayoutInfo info : layoutInfos) {
                if(String.valueOf(nemoCircle.getManager().getId()).equalsIgnoreCase(RemoteUri.getUriValue(info.getRemoteID()))) {
                    nemocirclemodel2.setIncalling(true);
                    break;
                }
            }
        }

        // This loop has no break, so when several USER entries share the manager's id, the last
        // one wins; for example, flags true then false leave false.
        if(addModels != null) {
            for (NemoCircleCollModel model : addModels) {
                if (model.getType() == NemoCircleCollModel.Type.USER
                        && nemoCircle.getManager().getId() == model.getUserProfile().getId()) {
                    nemocirclemodel2.setActionAddOtherMode(model.isActionAddOtherMode());
                }
            }
        }
        viewHolderModelColls.add(nemocirclemodel2);
        //圈子成员
        for (UserNemoCircle up : nemoCircle.getUsers()) {
            if(up.getUser() == null){
                L.e("up.getUser() is null !, up:" + up);
                continue;
            }
            if (up.getUser().getId() != nemoCircle.getManager().getId()) {
                NemoCircleCollModel nemocirclemodel = new NemoCircleCollModel(NemoCircleCollModel.Type.USER        ,
                                                                                up.getUser(),  false);
                if(layoutInfos != null) {
                    for (SDKLayoutInfo info : layoutInfos) {
                        if(String.valueOf(up.getUser().getId()).equalsIgnoreCase(RemoteUri.getUriValue(info.getRemoteID()))) {
                            nemocirclemodel.setIncalling(true);
                            break;
                        }
                    }
                }

                if(addModels != null) {
                    for (NemoCircleCollModel model : addModels) {
                        if (model.getType() == NemoCircleCollModel.Type.USER
                                && up.getUser().getId() == model.getUserProfile().getId()) {
                            nemocirclemodel.setActionAddOtherMode(model.isActionAddOtherMode());
                            break;
                        }
                    }
                }
                viewHolderModelColls.add(nemocirclemodel);
            }
        }
        // This runs before device entries are appended, so only the nemo, manager and user entries
        // are checked against myUserId.
        for(NemoCircleCollModel coll : viewHolderModelColls){

            if(coll.getUserProfile() != null && coll.getUserProfile().getId() == myUserId){
                coll.setIncalling(true);
            }

        }
        //连线nemo
        for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
            if(dp.getDevice() == null){
                L.e("dp is null !, dp:" + dp.toString());
                continue;
            }
            if (dp.getDevice().getId() != nemoCircle.getNemo().getId()) {
                NemoCircleCollModel nemocirclemodel = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO        ,
                                                                                dp.getDevice(), false);
                // The nemo number from the circle link and the device's display name are written
                // onto the model's device object.
                nemocirclemodel.getUserDevice().setNemoNumber(dp.getNemoNumber());
                nemocirclemodel.getUserDevice().setDisplayName(dp.getDevice().getDisplayName());

                if(layoutInfos != null) {
                    for (SDKLayoutInfo info : layoutInfos) {
                        if(String.valueOf(dp.getDevice().getId()).equalsIgnoreCase(RemoteUri.getUriValue(info.getRemoteID()))) {
                            nemocirclemodel.setIncalling(true);
                            break;
                        }
                    }
                }

                if(addModels != null) {
                    for (NemoCircleCollModel model : addModels) {
                        if (model.getType() == NemoCircleCollModel.Type.NEMO
                                && dp.getDevice().getId() == model.getUserDevice().getId()) {
                            nemocirclemodel.setActionAddOtherMode(model.isActionAddOtherMode());
                            break;
                        }
                    }
                }
                viewHolderModelColls.add(nemocirclemodel);
            }
        }
        //初始化ExpandGridView
        adapter = new AddOtherMemeberAdapter(mContext,viewHolderModelColls);
        adapter.setActionClickListener(this);
        viewHolder.circleNameTextView.setText(nemoCircle.getNemo().getDisplayName());
        viewHolder.gridview.setAdapter(adapter);
        return convertView;
    }

    public interface ActionClickListener{

        void onItemClick(NemoCircleCollModel model);

    }

    @Override
    public void onItemClick(NemoCircleCollModel model) {
        // actionClickListener must be set before the first tap reaches here.
        if(modelColls != null){
            actionClickListener.onItemClick(model);
        }
    }

    private final  static  class ViewHolder{

        TextView circleNameTextView;
        ExpandGridView gridview;
        List<NemoCircleCollModel> modelColls;

    }
}
