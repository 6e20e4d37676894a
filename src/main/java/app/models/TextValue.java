/*
 * Holds one public, mutable text string that the constructor sets.
 */
package app.models;

public class TextValue {

    public String text;

    public TextValue(String text) {
        this.text = text;
    }

}
