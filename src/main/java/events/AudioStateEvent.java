package events;

import com.baidu.duer.superapp.chat.card.entity.ChatAudioItemInfo;

/**
 * A chat voice message's playback changed: state 1 it starts (every other voice card stops), 2 it played to
 * the end (the chat screen goes on to the next unread one), 3 all playback stopped.
 */
public class AudioStateEvent {
    public final ChatAudioItemInfo item;
    public final int state;

    public AudioStateEvent(ChatAudioItemInfo item, int state) {
        this.item = item;
        this.state = state;
    }
}
