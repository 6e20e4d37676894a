package events;

import player.AudioEventListener;

/**
 * The course a mirror device plays, which the home screen's mini control bar shows (a player.AudioEventListener: title,
 * subtitle, play state, the button extra), or, once the device is unbound, that the bar is taken off
 * (tab.HomeHelper.onMirrorControlEvent).
 */
public class MirrorControlEvent extends AudioEventListener {
    private final boolean unbound;

    public MirrorControlEvent(String title, String subtitle, String playState, String buttonExtra, boolean unbound) {
        super(title, subtitle, playState, buttonExtra);
        this.unbound = unbound;
    }

    public boolean isUnbound() {
        return unbound;
    }
}
