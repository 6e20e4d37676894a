/*
 * Sends the library's music-service requests. Each static method checks its arguments, packs them
 * into a HashMap of string keys and string values, and hands that map to DebugHelper2 together
 * with a fixed endpoint. Most methods call DebugHelper2.request with a result class and a typed
 * ResultCallback, so the caller receives the response parsed into that class. Three list lookups
 * instead use requestMigu with a String callback and no result class, and play reporting uses
 * report with no callback at all. No state is kept between calls, and cancelTag cancels requests
 * by tag through the same helper.
 */
package com.rich.czlylibary.sdk;

import android.text.TextUtils;

import com.rich.czlylibary.util.BtStateEvent;
import com.rich.czlylibary.util.BaiduLogoutEvent;
import com.rich.czlylibary.bean.AlbumMusicResult;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.MiguSheetMusicInfo;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.QuerySheetMusicInfo;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchAlbumsNewResult;
import com.rich.czlylibary.bean.SearchRangeNewReq;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;
import com.rich.czlylibary.manager.DebugHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class HttpClientManager {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private HttpClientManager() {
    }

    /**
     * The tag is checked for null before DebugHelper2.cancelTag receives it.
     */
    public static void cancelTag(String tag) {
        BaiduLogoutEvent.checkNotNull(tag, "tag");
        DebugHelper2.cancelTag(tag);
    }

    /**
     * 查询用户的歌单音乐信息（分页）
     *
     * @param startNum    从第几条开始查询（用于分页）
     * @param endNum      查询的最后一条
     * @param sheetId     歌单id
     * @param picSize     图片规格
     * @param resultCallback 回调
     */
    public static void findMusicCollectionPage(int startNum, int endNum, String sheetId, String picSize, ResultCallback<QuerySheetMusicInfo> resultCallback) {
        // Both bounds are checked as a pair before any map is built; startNum 1 and endNum 20 are
        // sent as the strings "1" and "20".
        BaiduLogoutEvent.checkRange(startNum, endNum);
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("startNum", String.valueOf(startNum));
        params.put("endNum", String.valueOf(endNum));
        // picSize is put in even when null or empty, unlike findMusicInfoByid, which leaves an
        // empty picSize out.
        params.put("picSize", picSize);
        // A null or empty sheetId sends no sheetId key at all, rather than an empty value.
        if (!BaiduLogoutEvent.isEmpty(sheetId)) {
            params.put("sheetId", sheetId);
        }
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/2.0/rest/collection/query", QuerySheetMusicInfo.class, params, resultCallback);
    }

    /**
     * 添加收藏音乐
     * 可一次性提交多个歌曲号码
     *
     * @param musicids     音乐id集合
     * @param sheetId      收藏歌单，可为空
     * @param resultCallback 回调
     */
    public static void addMusicCollection(List<String> musicids, String sheetId, ResultCallback<Result> resultCallback) {
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");

        HashMap<String, String> params = new HashMap<String, String>(2);
        // The whole id list is turned into one string value under the single key musicIds.
        params.put("musicIds", BtStateEvent.getInstance().listToString(musicids));
        if (!BaiduLogoutEvent.isEmpty(sheetId)) {
            params.put("sheetId", sheetId);
        }
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/2.0/rest/collection/add", Result.class, params, resultCallback);
    }

    /**
     * 取消收藏音乐
     * 可一次性提交多个歌曲号码
     *
     * @param musicids     音乐id集合
     * @param sheetId      收藏歌单，可为空
     * @param resultCallback 回调
     */
    public static void cancelMusicCollection(List<String> musicids, String sheetId, ResultCallback<Result> resultCallback) {
        BaiduLogoutEvent.checkNotNull(musicids, "musicIds");
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");

        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("musicIds", BtStateEvent.getInstance().listToString(musicids));
        if (!BaiduLogoutEvent.isEmpty(sheetId)) {
            params.put("sheetId", sheetId);
        }

        // The key set is the same as in addMusicCollection; only the endpoint decides between
        // removing and adding.
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/2.0/rest/collection/del", Result.class, params, resultCallback);
    }

    /**
     * 根据音id查询歌曲信息
     *
     * @param musicId      歌曲id
     * @param picSize     图片规格
     * @param resultCallback 回调
     */
    public static void findMusicInfoByid(String musicId, String picSize, ResultCallback<MusicinfoResult> resultCallback) {
        BaiduLogoutEvent.checkNotNull(musicId, "musicId");
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("musicId", musicId);
        // TextUtils.isEmpty is true for both null and "", so either one leaves picSize out of the
        // request.
        if (!TextUtils.isEmpty(picSize)) {
            params.put("picSize", picSize);
        }

        DebugHelper2.request("https://open.migu.cn:98/sportMusic/2.0/rest/music/get", MusicinfoResult.class, params, resultCallback);
    }

    /**
     * 根据音id批量查询歌曲信息
     *
     * @param musicIds      歌曲id集合
     * @param picSize     图片规格
     * @param resultCallback 回调
     */
    public static void batchFindMusicInfoByid(List<String> musicIds, String picSize, ResultCallback<BatchMusicinfoResult> resultCallback) {
        BaiduLogoutEvent.checkNotNull(musicIds, "musicIds");
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");

        HashMap<String, String> params = new HashMap<String, String>();
        StringBuilder ids = new StringBuilder();
        // Each id is followed by a comma, so the list ["a", "b"] first becomes "a,b,".
        for (String musicId : musicIds) {
            ids.append(musicId).append(",");
        }
        // Deleting the final character removes the trailing comma, so "a,b," becomes "a,b".
        ids = ids.delete(ids.length()-1, ids.length());
        if (!TextUtils.isEmpty(picSize)) {
            params.put("picSize", picSize);
        }
        params.put("musicIds", ids.toString());
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/2.0/rest/music/get/batch", BatchMusicinfoResult.class, params, resultCallback);
    }

    /**
     * 搜索歌曲
     *
     * @param text             关键字
     * @param pageIndex        分页页码
     * @param pageSize         每页数量
     * @param searchType       搜索类型
     * @param sort             排序类型
     * @param isSemantic       是否智能转换
     * @param isCorrect        是否启用自动纠错
     * @param isCopyright      是否仅搜索有版权内容
     * @param expire           音乐过期时间
     * @param sortType         排序方式
     * @param contentFilter    内容过滤
     * @param matchType        匹配类型
     * @param searchRange      搜索范围，为空时使用默认范围
     * @param resultCallback   回调
     */
    public static void searchSongsForVoiceBox(String text, int pageIndex, int pageSize, int searchType, int sort,
                                              int isSemantic, int isCorrect, int isCopyright, String expire,
                                              int sortType, String contentFilter, int matchType, SearchRangeNewReq searchRange,
                                              ResultCallback<SearchSongsForVoiceBox> resultCallback) {
        // No argument checks run here. A null text, expire or contentFilter is stored as a null
        // map value, and the callback is passed on unchecked.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("text", text);
        // Each int is sent as its decimal string, so pageIndex 1 becomes "1". The key issemantic
        // is lower-case, as in the singer and album searches.
        params.put("pageIndex", pageIndex+"");
        params.put("pageSize", pageSize+"");
        params.put("searchType", searchType+"");
        params.put("sort", sort+"");
        params.put("issemantic", isSemantic+"");
        params.put("isCorrect", isCorrect+"");
        params.put("isCopyright", isCopyright+"");
        params.put("expire", expire);
        params.put("sortType", sortType+"");
        params.put("contentFilter",contentFilter);
        params.put("matchType", matchType+"");
        // A null range is replaced by a default-constructed SearchRangeNewReq, so the searchRange
        // key is always present as JSON.
        if(searchRange == null){
            searchRange = new SearchRangeNewReq();
        }
        params.put("searchRange", BtStateEvent.toJson(searchRange, null));
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/rest/search/voiceBoxSearchSong", SearchSongsForVoiceBox.class, params, resultCallback);
    }

    /**
     * 搜索歌手
     *
     * @param keyword      关键字
     * @param pageIndex    分页页码
     * @param pageSize     每页数量
     * @param isSemantic   是否智能搜索
     * @param isCorrect    是否自动纠错
     * @param resultCallback 回调
     */
    public static void searchSingerByKey(String keyword, int pageIndex, int pageSize, int isSemantic, int isCorrect, ResultCallback<SearchSingerNewResult> resultCallback) {
        BaiduLogoutEvent.checkNotNull(keyword, "keyword");
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");
        // Both paging values go through checkPageValue; isSemantic and isCorrect are sent
        // unchecked.
        BaiduLogoutEvent.checkPageValue(pageIndex);
        BaiduLogoutEvent.checkPageValue(pageSize);

        HashMap<String, String> params = new HashMap<String, String>(7);
        params.put("text", keyword);
        // Type "3" is what separates this singer search from searchAlbumByKey, which sends "2"
        // with otherwise the same keys and the same endpoint. Apart from that, only the result
        // class differs.
        params.put("type", "3");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("issemantic", isSemantic + "");
        params.put("isCorrect", isCorrect + "");
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/1.0/search/music/new/listbykey", SearchSingerNewResult.class, params, resultCallback);
    }

    /**
     * 搜索专辑
     *
     * @param keyword          关键字
     * @param pageIndex        分页页码
     * @param pageSize         每页数量
     * @param isSemantic       是否智能转换
     * @param isCorrect        是否自动纠错
     * @param resultCallback   回调
     */
    public static void searchAlbumByKey(String keyword, int pageIndex, int pageSize, int isSemantic, int isCorrect, ResultCallback<SearchAlbumsNewResult> resultCallback) {
        BaiduLogoutEvent.checkNotNull(keyword, "keyword");
        BaiduLogoutEvent.checkNotNull(resultCallback, "resultCallback");
        BaiduLogoutEvent.checkPageValue(pageIndex);
        BaiduLogoutEvent.checkPageValue(pageSize);
        HashMap<String, String> params = new HashMap<String, String>(7);
        params.put("text", keyword);
        // "2" selects the album search on the endpoint shared with searchSingerByKey.
        params.put("type", "2");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("issemantic", isSemantic + "");
        params.put("isCorrect", isCorrect + "");
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/1.0/search/music/new/listbykey", SearchAlbumsNewResult.class, params, resultCallback);
    }

    /**
     * 获取专辑歌曲（根据专辑id,获取专辑下歌曲列表）
     *
     * @param albumId          专辑id
     * @param pageIndex        分页页码
     * @param pageSize         每页数量
     * @param picSize         图片规格
     * @param result           回调
     */
    public static void getAlbumMusicByAlbumId(String albumId, int pageIndex, int pageSize, String picSize, ResultCallback<AlbumMusicResult> result) {
        BaiduLogoutEvent.checkNotNull(albumId, "albumId");
        BaiduLogoutEvent.checkPageValue(pageIndex);
        BaiduLogoutEvent.checkPageValue(pageSize);
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("albumId", albumId);
        // pageIndex and pageSize travel under the keys pageNumber and numberPerPage here, not
        // under their own names as in the searches.
        params.put("pageNumber", pageIndex + "");
        params.put("numberPerPage", pageSize + "");
        params.put("picSize", picSize);
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/rest/search/music/listbyalbum.do", AlbumMusicResult.class, params, result);
    }

    /**
     * 获取歌单列表
     */

    public static void getMiguAlbumInfo(MiguResultCallback<String> resultCallback) {
        // The map stays empty because this lookup sends no call-specific parameters. requestMigu
        // gets no result class, so the callback is typed on String.
        HashMap<String, String> params = new HashMap<String, String>(1);
        DebugHelper2.requestMigu("https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/playlist/get", params, resultCallback);
    }

    /**
     * 获取排行榜列表
     */

    public static void getMiguRankInfo(MiguResultCallback<String> resultCallback) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        DebugHelper2.requestMigu("https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/rank/get", params, resultCallback);
    }

    /**
     * 获取电台列表
     */
    public static void getMiguRadioInfo(MiguResultCallback<String> resultCallback) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        DebugHelper2.requestMigu("https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/radio/get", params, resultCallback);
    }

    public static void getMiguSheetMusicInfo(String sheetId, String listType, ResultCallback<MiguSheetMusicInfo> resultCallback) {
        // sheetId is sent under playListId and listType under playListType; neither these values
        // nor the callback are checked.
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("playListId", sheetId);
        params.put("playListType", listType);
        DebugHelper2.request("https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/playlist/queryById", MiguSheetMusicInfo.class, params, resultCallback);
    }

    /**
     * 播放上报，用于统计音乐播放次数
     *
     * @param contentId 歌曲id
     * @param chargeCode 未使用
     * @param mediaCode 未使用
     * @param startTime 播放开始时间戳
     * @param runningTime 播放截止时间戳
     */
    public static void uploadMusicPlayInfo(String contentId, String chargeCode,String mediaCode,long startTime,long runningTime){

        // Nothing is reported, and nothing signals the skip, when contentId is null or empty or
        // when startTime is not before runningTime. Past this guard, the elapsed time is always
        // positive.
        if(!TextUtils.isEmpty(contentId)&&startTime<runningTime){
            // A local formatter per call keeps SimpleDateFormat, which holds mutable state, out of
            // shared use. The quoted '000' adds three literal zeros after the milliseconds, and
            // the device's default time zone applies.
            SimpleDateFormat dateFormat= new SimpleDateFormat( "yyy-MM-dd HH:mm:ss.SSS'000'" );
            HashMap<String, String> params = new HashMap<String, String>(12);
            params.put("contentId",contentId); //歌曲id
            params.put("toneQuality","0");//音质
            params.put("startTime",""+dateFormat.format(new Date(startTime))); //开始时间
            // The runningTime key holds the elapsed milliseconds, not the end time. For example,
            // startTime 1000 and runningTime 4500 send "3500", while the end instant goes under
            // stopTime.
            params.put("runningTime",""+(runningTime-startTime)); //间隔时间
            params.put("stopTime",""+dateFormat.format(new Date(runningTime))); //结束时间
            params.put("deviceType","Android"); //设备类型
            // report takes no callback, so this method gives the caller no outcome.
            DebugHelper2.report("https://open.migu.cn:99/sportUpload/upload/audition/behavior", params);
        }
    }
}
