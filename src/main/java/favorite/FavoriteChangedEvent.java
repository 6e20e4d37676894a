package favorite;

/** A page changed an item's favourite state: the item's id, its card name, favourited or not. */
public class FavoriteChangedEvent {
    public final String id;
    public final String cardName;
    public final boolean favorited;

    public FavoriteChangedEvent(String id, String cardName, boolean favorited) {
        this.id = id;
        this.cardName = cardName;
        this.favorited = favorited;
    }
}
