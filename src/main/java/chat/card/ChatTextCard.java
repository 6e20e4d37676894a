/*
 * Binds an outgoing text chat item and shows its send state. State 1 shows and runs a loading
 * animation, state 2 shows a retry button that posts a ResendEvent over EventBus, and state 0
 * hides both. The animating flag remembers whether the last bind was state 1. onPause and onResume
 * use it to stop and restart the frame animation only then.
 */
package chat.card;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.chat.R;

import events.ResendEvent;
import org.greenrobot.eventbus.EventBus;

public class ChatTextCard extends ChatCardBase {
    public ImageView loadingView;
    public ImageView retryView;
    public AnimationDrawable loadingAnimation;
    /**
     * True only after a state-1 bind; read by onPause and onResume.
     */
    public boolean animating;

    /**
     * Posts a ResendEvent for the item bound when tapped, through EventBus.getDefault().post.
     */
    private void onRetryClicked(View view) {
        EventBus.getDefault().post(new ResendEvent(itemInfo));
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        loadingView = (ImageView) view.findViewById(R.id.loading);
        retryView = (ImageView) view.findViewById(R.id.retry);
        // Requires the loading view's drawable to be an AnimationDrawable; any other type makes
        // the cast throw.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        super.onBindView(info, position);

        // Unlisted states hit default and leave visibility and animating as the previous bind set
        // them.
        switch (chatItem.chatInfo.state) {
            case 0:
                // 发送成功
                loadingView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.INVISIBLE);
                animating = false;
                break;

            case 1:
                // 发送中
                loadingView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                animating = true;
                retryView.setVisibility(View.INVISIBLE);
                break;

            case 2:
                // 发送失败
                loadingView.setVisibility(View.INVISIBLE);
                retryView.setVisibility(View.VISIBLE);
                loadingAnimation.stop();
                animating = false;
                break;
            default:
                break;
        }

        retryView.setOnClickListener(this::onRetryClicked);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Guarded by animating so that cards bound in state 0 or 2 never restart the animation on
        // resume.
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
        return 13002;
    }


    @Override
    public int layout() {
        return R.layout.chat_to_text_item_card;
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
