package component;

/**
 * The voice dialog's answer-card area, which the contact selection screen clears when it closes. No card view is shown
 * in it, so clearCards has nothing to remove.
 */
public final class CardsContext {

    public void clearCards() {
    }
}
