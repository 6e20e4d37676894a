/*
 * Builds audio tab list view holders from a view-type code. Each code from 100 to 105 maps to one
 * holder class and one layout, which is inflated against the parent so it gets that parent's
 * layout params, without being attached to it yet.
 */
package app.tabs;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.card.creator.PlayListCardViewHolder;
import com.baidu.duer.superapp.audio.factory.viewholders.AlbumViewHolder;
import com.baidu.duer.superapp.audio.factory.viewholders.BaseHolderView;
import com.baidu.duer.superapp.audio.factory.viewholders.RecommendFooterViewHolder;
import com.baidu.duer.superapp.audio.factory.viewholders.RecommendHeaderViewHolder;
import com.baidu.duer.superapp.audio.factory.viewholders.SingleViewHolder;
import com.baidu.duer.superapp.audio.factory.viewholders.SongListViewHolder;

public class TabViewHolderFactory {

    /**
     * Codes start at 100; a list adapter returning these from its view-type lookup must pass the
     * same values back here.
     */
    public static final int TYPE_HEADER = 100;
    public static final int TYPE_FOOTER = 101;
    public static final int TYPE_SINGLE = 102;
    public static final int TYPE_SONGLIST = 103;
    public static final int TYPE_ALBUM = 104;
    public static final int TYPE_PLAYLIST = 105;

    /**
     * Created lazily on first call, without a lock, so it is meant for use from a single thread.
     */
    public static TabViewHolderFactory instance;

    public static TabViewHolderFactory getInstance() {
        if (instance == null)
            instance = new TabViewHolderFactory();
        return instance;
    }

    /**
     * Inflates a fresh view on every call; codes outside 100 to 105 return null, which the caller
     * has to handle.
     */
    public BaseHolderView createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseHolderView baseHolderView = null;
        switch (viewType) {
            case TYPE_HEADER:
                // The false attach flag leaves attaching the view to the list itself, which adds
                // holder views on its own.
                baseHolderView = new RecommendHeaderViewHolder(inflater
                        .inflate(R.layout.audio_tab_list_header, parent, false));
                break;
            case TYPE_FOOTER:
                baseHolderView = new RecommendFooterViewHolder(inflater
                        .inflate(R.layout.audio_tab_list_footer, parent, false));
                break;
            case TYPE_SINGLE:
                baseHolderView = new SingleViewHolder(inflater
                        .inflate(R.layout.audio_list_single_item, parent, false));
                break;
            case TYPE_SONGLIST:
                baseHolderView = new SongListViewHolder(inflater
                        .inflate(R.layout.audio_list_songlist_item, parent, false));
                break;
            case TYPE_ALBUM:
                baseHolderView = new AlbumViewHolder(inflater
                        .inflate(R.layout.audio_list_album_item, parent, false));
                break;
            case TYPE_PLAYLIST:
                baseHolderView = new PlayListCardViewHolder(inflater
                        .inflate(R.layout.audio_play_list_item_layout, parent, false));
                break;
            default:
                break;
        }
        return baseHolderView;
    }
}
