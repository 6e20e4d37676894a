/*
 * Abstract base box that only passes its type to TypedBox.
 */
package app.media.box;

import boxsupport.TypedBox;

public abstract class BaseBox extends TypedBox {

    public BaseBox(String type) {
        super(type);
    }
}
