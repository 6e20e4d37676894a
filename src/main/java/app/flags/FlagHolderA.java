/*
 * Mutable holder for one boolean that anyone can read or overwrite.
 */
package app.flags;

public class FlagHolderA {
    public boolean value;

    public FlagHolderA(boolean value) {
        this.value = value;
    }
}
