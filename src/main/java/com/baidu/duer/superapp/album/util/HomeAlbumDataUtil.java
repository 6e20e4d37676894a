/*
 * Builds the flat list behind the cloud album view, where a date section header precedes each run
 * of media items sharing the same AlbumDateFormat label. Reset clears and rebuilds, while append
 * continues after the existing last item without repeating its header. Other helpers pull the
 * media back out of that mixed list, delete infos by fs_id and wrap ids for upload.
 */
package com.baidu.duer.superapp.album.util;

import android.text.TextUtils;

import com.baidu.duer.superapp.album.api.HomeAlbumInfo;
import com.baidu.duer.superapp.album.vo.HomeAlbumListItem;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.baidu.duer.superapp.album.vo.HomeAlbumListSection;
import com.baidu.duer.superapp.album.vo.PhoneUploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 云概览数据处理工具
 */
public class HomeAlbumDataUtil {

    /**
     * 数据转换
     */
    public static void resetItemsFromInfoList(List<HomeAlbumListItem> homeAlbumListItems, List<HomeAlbumInfo> homeAlbumInfos) {
        homeAlbumListItems.clear();
        convertInfoListToItems(homeAlbumListItems, homeAlbumInfos, null);
    }

    public static void appendItemsFromInfoList(List<HomeAlbumListItem> homeAlbumListItems, List<HomeAlbumInfo> homeAlbumInfos) {
        // Recomputes the label of the last media item so the first appended item can join its
        // section; e.g. if the list ends with a 昨天 item and the next page starts with 昨天 items, no
        // second 昨天 header is added. An empty list or one ending in a header leaves null, which
        // forces a new header.
        String lastSectionTitle = null;
        if (homeAlbumListItems.size() > 0) {
            HomeAlbumListItem homeAlbumListItem = homeAlbumListItems.get(homeAlbumListItems.size() - 1);
            if (homeAlbumListItem instanceof HomeAlbumListMedia) {
                HomeAlbumListMedia media = (HomeAlbumListMedia) homeAlbumListItem;
                lastSectionTitle = AlbumDateFormat.format(media.homeAlbumInfo.createTime);
            }
        }
        convertInfoListToItems(homeAlbumListItems, homeAlbumInfos, lastSectionTitle);
    }

    private static void convertInfoListToItems(List<HomeAlbumListItem> homeAlbumListItems, List<HomeAlbumInfo> homeAlbumInfos, String lastSectionTitle) {
        // Headers are added only on a label change, so the infos must arrive grouped by day; equal
        // labels separated by a different one get a second header.
        for (HomeAlbumInfo homeAlbumInfo : homeAlbumInfos) {
            String sectionTitle = AlbumDateFormat.format(homeAlbumInfo.createTime);
            if (!TextUtils.equals(lastSectionTitle, sectionTitle)) {
                homeAlbumListItems.add(new HomeAlbumListSection(sectionTitle));
                lastSectionTitle = sectionTitle;
            }
            homeAlbumListItems.add(new HomeAlbumListMedia(homeAlbumInfo));
        }
    }

    /**
     * 过滤List，取出其中Media
     */
    public static List<HomeAlbumListMedia> filterListMedia(List<HomeAlbumListItem> homeAlbumListItems) {
        List<HomeAlbumListMedia> medias = new ArrayList<>();
        for (HomeAlbumListItem item : homeAlbumListItems) {
            if (item instanceof HomeAlbumListMedia) {
                medias.add((HomeAlbumListMedia) item);
            }
        }
        return medias;
    }

    /**
     * 在mediaList中删除deletefsIds元素
     */
    public static void deleteMedia(List<HomeAlbumInfo> mediaList, List<String> deletefsIds) {
        // Walking from the end keeps the indices still to visit valid as elements are removed.
        for (int i = mediaList.size() - 1; i >= 0; i--) {
            HomeAlbumInfo homeAlbumInfo = mediaList.get(i);
            if (deletefsIds.contains(homeAlbumInfo.fs_id)) {
                mediaList.remove(homeAlbumInfo);
            }
        }
    }

    /**
     * One PhoneUploadInfo per id, in the same order; an empty list gives an empty result.
     */
    public static List<PhoneUploadInfo> convertToUploadInfos(List<String> fsIds) {
        List<PhoneUploadInfo> uploadInfos = new ArrayList<>();
        for (String fsId : fsIds) {
            uploadInfos.add(new PhoneUploadInfo(fsId));
        }
        return uploadInfos;
    }
}
