/*
 * An AppNameInfo with a fixed name and a priority of 2.
 */
package app.pkg.model;

public class GameConsoleInfo extends AppNameInfo {

    public GameConsoleInfo(String name) {
        // The caller's string becomes the label, not the name.
        super("swan-game-sconsole", name, 2);
    }

}
