/* Stand-in for the image pipeline's image of known size (package image, renamed; absent from the first commit): a
 * decoded image's width and height in pixels, which drawable.DrawableWrapper gives as its intrinsic size. */
package image;

public interface SizedImage {

    int getWidth();

    int getHeight();
}
