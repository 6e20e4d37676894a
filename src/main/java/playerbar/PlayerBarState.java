package playerbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import music.MiniPlayerEvent;

/** Whether the bottom player bar shows, kept from the mini-player visibility events (music.MiniPlayerEvent). */
public final class PlayerBarState {
    private static volatile PlayerBarState instance;

    private volatile boolean showing = false;

    private PlayerBarState() {
    }

    public static PlayerBarState getInstance() {
        if (instance == null) {
            synchronized (PlayerBarState.class) {
                if (instance == null) {
                    instance = new PlayerBarState();
                    EventBus.getDefault().register(instance);
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    @Subscribe
    public void onMiniPlayerEvent(MiniPlayerEvent event) {
        showing = event.visible;
    }
}
