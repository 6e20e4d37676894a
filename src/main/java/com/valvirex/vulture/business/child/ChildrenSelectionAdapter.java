/*
 * Binds a list of face records to grid cells, each showing the face picture loaded from a signed
 * URI, its display name and a check mark. The check mark follows each face's enabled flag,
 * inverted when the constructor's flag asks for it. Taps on a picture are handed to the registered
 * ActionClickListener, and the adapter keeps a reference to the caller's list, so the caller calls
 * updateListView after changing it.
 */
package com.valvirex.vulture.business.child;

import android.content.Context;
import android.http.HttpConnector;
import android.log.LoggerFactoryXY;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.FaceMetaData;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.NemoAvatarLoader;
import com.obvovik.call.R;

import java.net.URI;
import java.util.List;
import java.util.logging.Logger;

public class ChildrenSelectionAdapter extends BaseAdapter {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("ChildrenSelectionAdapter");

    /**
     * Null until updateListView is called; getCount then reports 0 so no cell is requested.
     */
    private List<FaceMetaData> list = null;
    private Context mContext;
    private ActionClickListener actionClickListener;
    private long mNemoId;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    /**
     * When true, the check mark is selected for faces that are not enabled.
     */
    private boolean shouldReverseSelection;

    public ChildrenSelectionAdapter(Context mContext, long nemoId, boolean shouldReverseSelection) {
        this.mContext = mContext;
        this.mNemoId = nemoId;
        this.shouldReverseSelection = shouldReverseSelection;
        this.imageLoader = ImageLoader.getInstance();
        this.nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    public void setActionClickListener(ActionClickListener paramActionClickListener) {
        this.actionClickListener = paramActionClickListener;
    }

    /**
     * Stores the given list itself, not a copy, and asks the grid to redraw.
     */
    public void updateListView(List<FaceMetaData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled cell through the ViewHolder kept in its tag, inflating a new one only when
     * none is given.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FaceMetaData face = this.list.get(position);
        View targetView = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            targetView = LayoutInflater.from(this.mContext).inflate(R.layout.children_selection_grid_adapter, null);
            viewHolder.itemLayout = targetView.findViewById(R.id.item_layout);
            viewHolder.ivImg = ((ImageView) targetView.findViewById(R.id.picture));
            viewHolder.tvTitle = ((TextView) targetView.findViewById(R.id.name));
            viewHolder.ivChecked = ((ImageView) targetView.findViewById(R.id.iv_checked));
            targetView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            targetView = convertView;
        }
        // The picture URI is built from the device id and face id, then signed, before loading.
        URI facePictureUri = HttpConnector.signUri(Uris.getFacePictureUri(this.mNemoId, face.getId()), null);
        LOGGER.info("uri=" + facePictureUri.toString() + ", name=" + face.getDisplayName());
        // Loads without cache, showing the default capture drawable as placeholder.
        GlideHelper.setAvatorImageNoCacheResource(viewHolder.ivImg, facePictureUri.toString(), R.drawable.ic_contact_detail_user_capture);
        viewHolder.tvTitle.setText(face.getDisplayName());
        // The listener is set on every bind because each bind captures the face at this position.
        viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ChildrenSelectionAdapter.this.actionClickListener != null) {
                    ChildrenSelectionAdapter.this.actionClickListener.onFaceClick(face);
                }
            }
        });
        // Example: with reverse selection true and enabled false, the mark is selected.
        viewHolder.ivChecked.setSelected(shouldReverseSelection ? !face.isEnabled() : face.isEnabled());
        return targetView;
    }

    public interface ActionClickListener {
        void onFaceClick(FaceMetaData face);
    }

    private static final class ViewHolder {
        View itemLayout;
        TextView tvTitle;
        ImageView ivImg;
        ImageView ivChecked;
    }

}
