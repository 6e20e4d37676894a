/* Stand-in for the image pipeline's decoded image base (Fresco's CloseableImage, renamed app.trans.item.TransItem;
 * package absent from the first commit): the image that app.trans.icon.IconProvider tells whether it can draw and
 * turns into a Drawable. Nothing of it is called, so it declares nothing. */
package app.trans.item;

public abstract class TransItem {
}
