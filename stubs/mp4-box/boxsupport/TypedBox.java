/* Stand-in for the MP4 box library's base box (package boxsupport, renamed; absent from the first commit): a box of
 * an ISO media file, known by its four-letter type (app.media.box.BaseBox). */
package boxsupport;

public abstract class TypedBox {
    protected final String type;

    protected TypedBox(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
