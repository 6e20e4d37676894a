package listener;

import album.model.FamilyAlbumItem;

/** Clicks on the parenting-assistant album's media cells. */
public interface AlbumClickListener {
    void onAlbumClicked(FamilyAlbumItem item);

    void onAlbumLongClicked(FamilyAlbumItem item);

    void onAlbumSelected(FamilyAlbumItem item);
}
