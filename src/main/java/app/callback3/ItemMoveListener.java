package app.callback3;

/**
 * Interface for item moving callback
 */
public interface ItemMoveListener {
    /**
     * Both arguments are int positions: where the item was and where it goes.
     */
    void onMove(int sourcePos, int targetPos);
}
