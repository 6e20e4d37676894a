package app.call3;

/**
 * Posted when the back key is pressed on a screen whose full-screen player has to leave full screen first.
 */
public class BackPressEvent {
}
