package com.baidu.duer.superapp.album.util;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.album.api.HomeAlbumInfo;
import com.baidu.duer.superapp.album.vo.HomeAlbumListItem;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.baidu.duer.superapp.album.vo.HomeAlbumListSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * Family, device album: the album list (HomeAlbumListViewModel) shows the device's photos under day headers
 * (today, yesterday, "M月d日" this year, with the year before); a next page that starts on the same day adds no
 * second header, and deleting photos rebuilds the list without the emptied day.
 */
public class HomeAlbumDataUtilTest {

    private static HomeAlbumInfo photo(String fsId, int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        HomeAlbumInfo info = new HomeAlbumInfo();
        info.fs_id = fsId;
        info.createTime = c.getTimeInMillis();
        return info;
    }

    private static String rows(List<HomeAlbumListItem> items) {
        StringBuilder rows = new StringBuilder();
        for (HomeAlbumListItem item : items) {
            rows.append(item instanceof HomeAlbumListSection ? "[" + ((HomeAlbumListSection) item).title + "]"
                    : ((HomeAlbumListMedia) item).homeAlbumInfo.fs_id).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void photosGoUnderDayHeadersAcrossPages() {
        List<HomeAlbumListItem> items = new ArrayList<>();
        HomeAlbumDataUtil.resetItemsFromInfoList(items, Arrays.asList(photo("a", 0, 10), photo("b", 0, 8), photo("c", 1, 23)));
        assertEquals("[今天] a b [昨天] c", rows(items));

        HomeAlbumInfo older = photo("e", 400, 12);
        HomeAlbumDataUtil.appendItemsFromInfoList(items, Arrays.asList(photo("d", 1, 6), older));
        String olderDay = new java.text.SimpleDateFormat("yyyy年M月d日").format(older.createTime);
        assertEquals("[今天] a b [昨天] c d [" + olderDay + "] e", rows(items));
        assertEquals(5, HomeAlbumDataUtil.filterListMedia(items).size());
    }

    @Test
    public void deletingADaysPhotosDropsItsHeader() {
        List<HomeAlbumInfo> infos = new ArrayList<>(Arrays.asList(photo("a", 0, 10), photo("c", 1, 23), photo("d", 1, 6)));
        List<HomeAlbumListItem> items = new ArrayList<>();

        HomeAlbumDataUtil.deleteMedia(infos, Arrays.asList("c", "d"));
        HomeAlbumDataUtil.resetItemsFromInfoList(items, infos);

        assertEquals("[今天] a", rows(items));
    }
}
