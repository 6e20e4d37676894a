/*
 * RecyclerView adapter that lists photo display modes and tracks one checked model. setPhotos
 * keeps the given list by reference and remembers its first checked entry. Binding shows each
 * mode's icon, type, description and a check mark. Clicking a row moves the check to that model,
 * refreshes the old and new rows, and reports the type string to the listener. Selection works by
 * changing the models' isChecked flags in place.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.PhotoDisplayModel;

import java.util.ArrayList;

public class FamilyAlbumPhotoDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<PhotoDisplayModel> photoList;
    /**
     * Stays null until setPhotos finds a model with isChecked set.
     */
    public PhotoDisplayModel checkedModel;

    public OnTypeSelectListener listener;


    public void setPhotos(ArrayList<PhotoDisplayModel> photos) {
        photoList = photos;
        // If several models are flagged, only the first becomes checkedModel; the loop stops
        // there.
        for (PhotoDisplayModel model : photos) {
            if (model.isChecked) {
                checkedModel = model;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_photo_display_item, parent, false);

        return new PhotoDisplayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoDisplayModel model = photoList.get(position);
        PhotoDisplayViewHolder pHolder = (PhotoDisplayViewHolder) holder;

        pHolder.icon.setImageResource(model.displayIconRes);
        // The row shows showType.getType(), while the listener receives showType.toString(), and
        // the two strings may differ.
        pHolder.typeText.setText(model.showType.getType());
        pHolder.descText.setText(model.showDesc);

        if (model.isChecked) {
            pHolder.checkView.setImageResource(R.drawable.album_photo_show_type_checked);
        } else {
            // Resource id 0 clears the image, so rebound unchecked rows show no stale check mark.
            pHolder.checkView.setImageResource(0);
        }

        // The listener captures this position's model, and each rebind replaces it.
        pHolder.itemView.setOnClickListener(view -> onItemClick(model, view));
    }

    @SuppressWarnings("UnusedParameters")
    private void onItemClick(PhotoDisplayModel model, View view) {
        selectModel(model);
    }


    /**
     * The old row is cleared and refreshed before the new one is set. Picking the already checked
     * model clears and sets the same flag, refreshes that row twice, and still notifies the
     * listener.
     */
    public final void selectModel(PhotoDisplayModel model) {
        checkedModel.isChecked = false;
        notifyItemChanged(photoList.indexOf(checkedModel));

        model.isChecked = true;
        notifyItemChanged(photoList.indexOf(model));

        checkedModel = model;

        if (listener != null) {
            listener.onTypeSelected(model.showType.toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no row is bound before setPhotos.
        if (photoList == null || photoList.size() == 0) {
            return 0;
        }

        return photoList.size();
    }


    /**
     * Holds the row's subviews so binding does not look them up again.
     */
    public static class PhotoDisplayViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView typeText;
        public TextView descText;
        public ImageView checkView;

        public PhotoDisplayViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.display_icon);
            typeText = itemView.findViewById(R.id.display_mode);
            descText = itemView.findViewById(R.id.display_desc);
            checkView = itemView.findViewById(R.id.check);
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(String typeStr);
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }
}
