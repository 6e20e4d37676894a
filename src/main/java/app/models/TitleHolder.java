/*
 * Holds one public, mutable title string that the constructor sets.
 */
package app.models;

public class TitleHolder {

    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }

}
