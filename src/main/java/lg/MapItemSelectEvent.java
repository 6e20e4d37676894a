package lg;

/**
 * The user picked the entry at mapIndex of the POI or route list shown on the map.
 */
public class MapItemSelectEvent {
    public int mapIndex;

    public MapItemSelectEvent(int mapIndex) {
        this.mapIndex = mapIndex;
    }
}
