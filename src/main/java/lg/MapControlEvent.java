package lg;

/**
 * A map control request (preview on/off, 2D/3D, main/aux road, zoom, close) by its NLU action
 * name.
 */
public class MapControlEvent {
    public String action;

    public MapControlEvent(String action) {
        this.action = action;
    }
}
