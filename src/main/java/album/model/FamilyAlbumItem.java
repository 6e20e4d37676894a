/*
 * Wraps one FamilyAlbumListInfo as a non-section album list entry, using its fs_id as the id and
 * formatting its createTime for display, with the formatter chosen by whether spaceItemId is set.
 */
package album.model;

import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;

import app.file.TimeFormatter;

/**
 * 家庭相册媒体数据项
 */
public class FamilyAlbumItem implements AlbumItem {
    public final FamilyAlbumListInfo info;

    public FamilyAlbumItem(FamilyAlbumListInfo info) {
        this.info = info;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public String getId() {
        return info != null ? info.fs_id : null;
    }

    @Override
    public String getTimestamp() {
        // A null info gives a null id and shows the current time instead of a creation time.
        if (info != null) {
            // spaceItemId不为0时使用另一种格式化方法
            if (info.spaceItemId != 0) {
                return TimeFormatter.formatSpaceItemTime(info.createTime);
            } else {
                return TimeFormatter.formatTime(info.createTime);
            }
        }
        return TimeFormatter.formatTime(System.currentTimeMillis());
    }
}
