package callback;

import album.model.FamilyAlbumItem;

/** Clicks on the family album's media cells. */
public interface AlbumClickListener {
    void onItemClicked(FamilyAlbumItem item);

    void onItemLongPressed(FamilyAlbumItem item);

    void onItemSelectionChanged(FamilyAlbumItem item);
}
