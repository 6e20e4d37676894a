package picker;

import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;

/**
 * The screen that hosts the phone album list: told which media item was tapped, to preview it.
 */
public interface PhoneAlbumResultListener {
    void onItemClicked(PhoneAlbumMediaItem item, int position);
}
