package picker;

import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;

/**
 * A phone album media cell's owner: told when the cell is selected, unselected or tapped.
 */
public interface PhoneAlbumItemListener {
    void onMediaSelected(PhoneAlbumMediaItem item);

    void onMediaUnselected(PhoneAlbumMediaItem item);

    void onMediaClick(PhoneAlbumMediaItem item, int position);
}
