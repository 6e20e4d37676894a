/* Stand-in for the app's dialog card area component.CardsContext (package absent from the first commit): the bot's
 * answer cards the voice dialog shows; the contact selection screen clears them when it closes. This build has no
 * card host view, so no card is shown and clearCards has nothing to remove. */
package component;

public final class CardsContext {

    public void clearCards() {
    }
}
