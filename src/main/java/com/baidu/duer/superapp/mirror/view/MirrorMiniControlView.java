/*
 * Shows a mini control bar of fixed height with the title, subtitle and play state of a bound
 * player, and turns taps into actions. A tap on the bar itself opens a controller page through the
 * router. A tap on the state button sends a ButtonClicked event to the current device over DLP,
 * asking for the player's target state. Only when the device reports success is that state written
 * back into the player and shown on the button, on the UI thread. Clicks on the state button are
 * ignored until bindPlayer has set a player.
 */
package com.baidu.duer.superapp.mirror.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.mirror.dlp.ButtonClickPayload;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import app.socket.client.ResultCallback2;

import player.AudioEventListener;

import java.util.Objects;

import router.UrlRouter;

public class MirrorMiniControlView extends FrameLayout implements View.OnClickListener {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView stateButton;
    /**
     * Height in pixels forced on every measure pass, read once from the common mini-play
     * dimension.
     */
    public int playHeight;
    public AudioEventListener player;

    public MirrorMiniControlView(@NonNull final Context context) {
        super(context);
        playHeight = getResources().getDimensionPixelSize(R.dimen.common_mini_play_height);
        // The layout must be inflated into this frame before the findViewById calls below, or they
        // find nothing.
        inflate(getContext(), com.baidu.duer.superapp.mirror.R.layout.mirror_mini_control_view, this);
        titleView = findViewById(com.baidu.duer.superapp.mirror.R.id.mirror_control_title);
        subtitleView = findViewById(com.baidu.duer.superapp.mirror.R.id.mirror_control_subtitle);
        stateButton = findViewById(com.baidu.duer.superapp.mirror.R.id.mirror_control_state_btn);
        stateButton.setOnClickListener(this);
        // The button and the whole bar share one listener; onClick tells them apart by identity.
        setOnClickListener(this);
    }

    public void bindPlayer(final AudioEventListener player) {
        // Binding the same or an equal player does nothing, so the text and button are refreshed
        // only when the player changes.
        if (!Objects.equals(this.player, player)) {
            this.player = player;
            titleView.setText(player.getTitle());
            subtitleView.setText(this.player.getSubtitle());
            updatePlayingState(this.player.getPlayState());
        }
    }

    @Override
    public void onClick(final View v) {
        // A tap on the bar opens the controller page; taps on the state button come through the
        // second branch.
        if (this == v) {
            UrlRouter.getInstance().openUrl("exampleapp://open_flutter_page?page=SmartMirrorController");
        } else if (stateButton == v && player != null) {
            final Header header = new Header("dlp.fitness_control", "ButtonClicked");
            // The requested state is captured now and carried through the callback, so the state
            // applied on success is the one asked for, even if the player reports a different
            // target later.
            final String state = player.getTargetPlayState();
            // The button name sent depends on the target state; the button is not changed here,
            // only in PlayCallback after success.
            DlpClientManager.getInstance().sendEventToCurrentDevice(new ToServer(header,
                            new ButtonClickPayload(player.getButtonName(state),
                                    player.getButtonExtra())),
                    new PlayCallback(this, state));
        }
    }

    public final void updatePlayingState(final String state) {
        // Selected means playing; any other value, including null, shows the not-playing look.
        this.stateButton.setSelected("PLAYING".equals(state));
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width follows the parent's spec, while height is always exactly playHeight, whatever the
        // parent asks.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(playHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Applies the requested state on the UI thread once the device accepted the click.
     */
    private static class PlayCallback implements ResultCallback2 {
        private final String state;
        private final MirrorMiniControlView view;

        public PlayCallback(final MirrorMiniControlView view, final String state) {
            this.view = view;
            this.state = state;
        }

        @Override
        public void onSuccess() {
            // Posting through the button's message queue runs the update on the UI thread,
            // whatever thread delivers the result.
            view.stateButton.post(new StateUpdateTask(this));
        }

        /**
         * A failed request leaves both the player and the button in their previous state.
         */
        @Override
        public void onFail(final String code, final String msg) {
        }

        private static class StateUpdateTask implements Runnable {
            private final PlayCallback playCallback;

            public StateUpdateTask(final PlayCallback playCallback) {
                this.playCallback = playCallback;
            }

            @Override
            public void run() {
                // The player is updated before the button, so later reads of getPlayState agree
                // with what is shown.
                playCallback.view.player.setPlayState(playCallback.state);
                playCallback.view.updatePlayingState(playCallback.state);
            }
        }
    }
}
