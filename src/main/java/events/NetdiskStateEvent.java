package events;

/**
 * Whether the user's netdisk is now open to the selected device (hasAccess); the netdisk guide
 * card goes away once it is.
 */
public class NetdiskStateEvent {
    public final boolean hasAccess;

    public NetdiskStateEvent(boolean hasAccess) {
        this.hasAccess = hasAccess;
    }
}
