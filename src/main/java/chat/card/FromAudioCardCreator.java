package chat.card;

import com.baidu.duer.superapp.chat.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AudioStateEvent;

/** A received voice message; a red dot marks it until it is played. */
public class FromAudioCardCreator extends ChatCardBase {

    @Override
    public int typeId() {
        return 13007;
    }

    /** Stops this bubble when all playback stops or another message starts playing. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayEvent(final AudioStateEvent event) {
        if (chatItem == null) {
            return;
        }
        if (event.state == 3
                || (event.state == 1 && !event.item.chatInfo.msgId.equals(chatItem.chatInfo.msgId))) {
            onStop();
        }
    }

    @Override
    public int layout() {
        return R.layout.chat_from_audio_item_card;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return Integer.MAX_VALUE;
    }
}
