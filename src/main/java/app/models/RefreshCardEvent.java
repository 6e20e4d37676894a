package app.models;

/**
 * Asks the home cards to refresh their content.
 */
public class RefreshCardEvent {
}
