package events;

import com.baidu.android.skeleton.card.base.CommonItemInfo;

/** The retry icon of a chat message that failed to send was tapped: the chat screen sends that item again. */
public class ResendEvent {
    public final CommonItemInfo item;

    public ResendEvent(CommonItemInfo item) {
        this.item = item;
    }
}
