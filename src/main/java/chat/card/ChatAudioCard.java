/*
 * Binds an outgoing audio chat item to a card that reflects its send state. In state 1 it shows
 * and runs a loading animation, in state 2 it shows a retry button, and it allows playback only in
 * state 0. Tapping retry posts a ResendEvent over EventBus. The card also stops itself on an
 * AudioStateEvent with state 3, or with state 1 for a different message. The animating flag
 * carries the last bind's result into onPause and onResume, so the frame animation is paused and
 * restarted only for a card still in state 1.
 */
package chat.card;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.chat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AudioStateEvent;
import events.ResendEvent;

public class ChatAudioCard extends ChatCardBase {
    public ImageView loadingView;
    public ImageView retryView;
    /**
     * Taken from the loading ImageView's drawable in onCreateView, so that view must hold an
     * AnimationDrawable or the cast throws.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * True only after a bind in state 1; onPause and onResume read it to stop and restart the
     * animation.
     */
    public boolean animating;

    /**
     * Posts a ResendEvent for whichever item is bound at click time, through
     * EventBus.getDefault().post.
     */
    private void onRetryClicked(View view) {
        EventBus.getDefault().post(new ResendEvent(itemInfo));
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        loadingView = (ImageView) view.findViewById(R.id.loading);
        retryView = (ImageView) view.findViewById(R.id.retry);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        super.onBindView(info, position);

        // Any state other than 0, 1 or 2 falls to default and changes nothing, so visibility,
        // animating and playability stay as an earlier bind left them.
        switch (chatItem.chatInfo.state) {
            case 0:
                // 发送成功
                loadingView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.INVISIBLE);
                animating = false;
                setPlayable(true);
                break;

            case 1:
                // 发送中
                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                animating = true;
                retryView.setVisibility(View.INVISIBLE);
                setPlayable(false);
                break;

            case 2:
                // 发送失败
                loadingView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.VISIBLE);
                loadingAnimation.stop();
                animating = false;
                setPlayable(false);
                break;
            default:
                break;
        }

        retryView.setOnClickListener(this::onRetryClicked);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (animating) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animating) {
            loadingAnimation.start();
        }

    }


    @Override
    public int typeId() {
        return 13006;
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, where onStop can touch the
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayEvent(final AudioStateEvent event) {
        // Stops for any event in state 3, but for a state-1 event only when its msgId differs from
        // this card's; a state-1 event carrying this card's own msgId leaves it playing.
        if (event.state == 3
                || (event.state == 1 && !event.item.chatInfo.msgId.equals(chatItem.chatInfo.msgId))) {
            onStop();
        }
    }


    @Override
    public int layout() {
        return R.layout.chat_to_audio_item_card;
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
