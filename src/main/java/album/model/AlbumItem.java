package album.model;

/**
 * 相册列表项
 */
public interface AlbumItem {
    /**
     * 判断是否为分组标题
     */
    boolean isSection();

    /**
     * 获取ID（分组标题返回 "section_" 加标题）
     */
    String getId();

    /**
     * 获取用于显示的时间文本
     */
    String getTimestamp();
}
