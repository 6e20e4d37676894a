/*
 * Mutable holder for one boolean, set at construction and changeable later through the public
 * field.
 */
package app.flags;

public class FlagHolderB {
    public boolean value;

    public FlagHolderB(boolean value) {
        this.value = value;
    }

}
