/*
 * Holds a bitmap as a list entry tagged with type TYPE_5, alongside its title.
 */
package app.list.items;

import android.graphics.Bitmap;

public class ImageItem extends ListItem {

    public Bitmap image;

    public ImageItem(final String title, final Bitmap image) {
        super(ListItem.TYPE_5, title);
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

}
