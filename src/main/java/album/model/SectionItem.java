/*
 * Group header in the album list whose title is also its display text, with an id made by
 * prefixing "section_" to the title, e.g. "Today" gives "section_Today".
 */
package album.model;

/**
 * 分组标题项
 */
public class SectionItem implements AlbumItem {
    public final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    @Override
    public String getId() {
        return "section_" + title;
    }

    @Override
    public String getTimestamp() {
        return title;
    }
}
