package events;

/**
 * Posted when the observe (home-see) privacy tip is shown, so the home-see card checks again whether it may go on.
 */
public class HomeSeeShowDialogEvent {
}
