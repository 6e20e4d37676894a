package chat.card;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.chat.R;
import com.baidu.duer.superapp.chat.card.entity.ChatAudioItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatItem;
import com.baidu.duer.superapp.chat.card.entity.ChatPicItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatTextItemInfo;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import audio.AudioPlayer;
import audio.IPlayCallback;
import events.AudioStateEvent;
import events.ChatMessagePicClickEvent;

/**
 * One chat message row, sent (ChatTextCard, ChatPicCard, ChatAudioCard) or received (the From*
 * creators): the sender's portrait and name, then the message itself: text, a picture (tapped, the
 * picture preview opens) or a voice bubble as wide as the clip is long (tapped, it plays: its
 * AudioStateEvent 1 stops every other voice card, its end, 2, lets the chat screen play the next unread one). Each layout holds the views its kind needs.
 */
public abstract class ChatCardBase extends BaseCardCreator {
    /** Voice bubbles grow by this many pixels a second, between the min and max widths. */
    private static final int AUDIO_WIDTH_STEP_SECONDS = 60;

    public CommonItemInfo itemInfo;
    public ChatItem chatItem;

    public ImageView portraitView;
    public TextView nameView;
    public TextView textView;
    public ImageView imageView;
    public View voiceLayout;
    public ImageView playerView;
    public TextView timerView;
    public View unreadView;
    public TextView readStatusView;
    /** A voice message plays only once it is sent (or when it was received). */
    public boolean playable = true;

    @Override
    public void onCreateView(View view) {
        portraitView = view.findViewById(R.id.portrait);
        nameView = view.findViewById(R.id.name);
        textView = view.findViewById(R.id.text);
        imageView = view.findViewById(R.id.img);
        voiceLayout = view.findViewById(R.id.voice_layout);
        playerView = view.findViewById(R.id.player);
        timerView = view.findViewById(R.id.audio_timer);
        unreadView = view.findViewById(R.id.unread);
        readStatusView = view.findViewById(R.id.read_status);
        if (imageView != null) {
            imageView.setOnClickListener(v -> onPicClicked());
        }
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(v -> onVoiceClicked());
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        itemInfo = info;
        chatItem = (ChatItem) info.getItemData();
        if (chatItem == null || chatItem.chatInfo == null) {
            return;
        }
        if (portraitView != null) {
            String avatar = chatItem.chatInfo.user != null ? chatItem.chatInfo.user.thumbnailUrl : null;
            Glide.with(getContext()).load(avatar).into(portraitView);
        }
        if (nameView != null) {
            nameView.setText(chatItem.chatInfo.user != null ? chatItem.chatInfo.user.name : "");
        }
        if (readStatusView != null) {
            readStatusView.setText(chatItem.chatInfo.isRead
                    ? R.string.chat_message_status_read : R.string.chat_message_status_unread);
            readStatusView.setTextColor(getContext().getResources().getColor(chatItem.chatInfo.isRead
                    ? R.color.chat_message_status_read : R.color.chat_message_status_unread));
        }
        if (chatItem instanceof ChatTextItemInfo && textView != null) {
            textView.setText(((ChatTextItemInfo) chatItem).text);
        } else if (chatItem instanceof ChatPicItemInfo && imageView != null) {
            ChatPicItemInfo pic = (ChatPicItemInfo) chatItem;
            // A picture being sent shows its local file until the server has it.
            Object source = !TextUtils.isEmpty(pic.path) ? pic.path : pic.imgThumbnailUrl;
            Glide.with(getContext()).load(source).into(imageView);
        } else if (chatItem instanceof ChatAudioItemInfo) {
            bindAudio((ChatAudioItemInfo) chatItem);
        }
    }

    private void bindAudio(ChatAudioItemInfo audio) {
        if (timerView != null) {
            timerView.setText(audio.duration + "\"");
        }
        if (unreadView != null) {
            unreadView.setVisibility(audio.chatInfo.isRead || audio.chatInfo.isCurrentUser ? View.GONE : View.VISIBLE);
        }
        if (voiceLayout != null) {
            int min = getContext().getResources().getDimensionPixelSize(R.dimen.chat_audio_layout_min_width);
            int max = getContext().getResources().getDimensionPixelSize(R.dimen.chat_audio_layout_max_width);
            ViewGroup.LayoutParams params = voiceLayout.getLayoutParams();
            if (params != null) {
                params.width = min + (max - min) * Math.min(audio.duration, AUDIO_WIDTH_STEP_SECONDS) / AUDIO_WIDTH_STEP_SECONDS;
                voiceLayout.setLayoutParams(params);
            }
        }
        stopVoiceAnimation();
    }

    /** Sent voice messages are not playable while they are being sent or after sending failed. */
    public void setPlayable(boolean playable) {
        this.playable = playable;
        if (voiceLayout != null) {
            voiceLayout.setEnabled(playable);
        }
    }

    private void onPicClicked() {
        if (chatItem != null && chatItem.chatInfo != null) {
            EventBus.getDefault().post(new ChatMessagePicClickEvent(chatItem.chatInfo.msgId));
        }
    }

    private void onVoiceClicked() {
        if (!playable || !(chatItem instanceof ChatAudioItemInfo)) {
            return;
        }
        ChatAudioItemInfo audio = (ChatAudioItemInfo) chatItem;
        audio.chatInfo.isRead = true;
        if (unreadView != null) {
            unreadView.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new AudioStateEvent(audio, 1));
        if (playerView != null && playerView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) playerView.getDrawable()).start();
        }
        AudioPlayer.getInstance().play(getContext(), Uri.parse(audio.msgUrl), new IPlayCallback() {
            @Override
            public void onPlayStart(Uri uri) {
            }

            @Override
            public void onPlayComplete(Uri uri) {
                stopVoiceAnimation();
                // The chat screen goes on to the next unread voice message.
                EventBus.getDefault().post(new AudioStateEvent(audio, 2));
            }

            @Override
            public void onPlayError(Uri uri) {
                stopVoiceAnimation();
            }
        });
    }

    private void stopVoiceAnimation() {
        if (playerView == null) {
            return;
        }
        Drawable drawable = playerView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ((AnimationDrawable) drawable).selectDrawable(0);
        }
    }

    /** Another voice message started, or all playback stopped: this bubble stops moving. */
    @Override
    public void onStop() {
        super.onStop();
        stopVoiceAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceLayout != null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
