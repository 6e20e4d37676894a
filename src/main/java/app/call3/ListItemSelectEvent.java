package app.call3;

/**
 * Asks a multi-tab page to select a tab, named by the web page that posts it.
 */
public class ListItemSelectEvent {
    public String tabIndex;
    public String name;
}
