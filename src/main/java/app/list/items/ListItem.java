/*
 * Base list row model holding a numeric type tag, an optional title, a timestamp and an enabled
 * flag. Subclasses pick a TYPE_ constant and may add their own data.
 */
package app.list.items;

public class ListItem {
    /**
     * Type tags from 1 to 10 that subclasses pass up; ImageItem and ShowItem both use TYPE_5.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;

    public int type;

    public String title;

    /**
     * Stays 0 unless a three- or four-argument constructor sets it.
     */
    public long timestamp;

    /**
     * Only the four-argument constructor changes this from false.
     */
    public boolean enabled = false;

    public ListItem(final int type) {
        this(type, null);
    }

    public ListItem(final int type, final String title) {
        this.type = type;
        this.title = title;
    }

    public ListItem(final int type, final String title, final long timestamp) {
        this.type = type;
        this.title = title;
        this.timestamp = timestamp;
    }

    public ListItem(final int type, final String title, final long timestamp, final boolean enabled) {
        this.type = type;
        this.title = title;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

}
