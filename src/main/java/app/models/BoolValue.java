/*
 * Mutable holder for one public boolean, which the constructor sets.
 */
package app.models;

/**
 * 同样是包装而已
 */
public class BoolValue {

    public boolean flag;

    public BoolValue(boolean flag) {
        this.flag = flag;
    }

}
