/*
 * Holds one public, mutable label string that the constructor sets.
 */
package app.models;

public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }

}
