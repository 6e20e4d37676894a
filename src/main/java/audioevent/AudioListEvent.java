package audioevent;

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;

/**
 * A page of the album list for the album and search-result lists: type 0 carries the page payload, type 1 only
 * asks the list to recount what it holds.
 */
public class AudioListEvent {
    private final int type;
    private final RenderAlbumListPayload payload;

    public AudioListEvent(int type, RenderAlbumListPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public RenderAlbumListPayload getPayload() {
        return payload;
    }
}
