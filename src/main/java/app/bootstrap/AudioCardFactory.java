/*
 * Turns card payloads into typed item data and builds the card creator for each item. findItemData
 * picks a bean class from the card's type string, parses the JSON into it with fastjson, drops
 * data whose isInvalid is true, runs postProcess and stamps a numeric type ID. createCreator turns
 * that same ID into a new creator instance, and onRegister sets a shared recycled-view pool limit
 * for each ID. Every ID findItemData assigns has a case in createCreator and an entry in
 * onRegister, so a new card type has to be added in all three places.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.audio.bean.AlbumItemInfo;
import com.baidu.duer.superapp.audio.bean.MusicItemInfo;
import com.baidu.duer.superapp.audio.card.creator.AlbumItemCardCreator;
import com.baidu.duer.superapp.audio.card.entity.AudioSearchResultInfo;
import com.baidu.duer.superapp.audio.card.entity.AudioSpecialSearchResultInfo;
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo;
import com.baidu.duer.superapp.audio.card.entity.InterconnectCardInfo;
import com.baidu.duer.superapp.audio.card.entity.MusicSquareTagCardInfo;
import com.baidu.duer.superapp.audio.card.entity.NewSongCardInfo;
import com.baidu.duer.superapp.audio.card.entity.NewsCardInfo;
import com.baidu.duer.superapp.audio.card.entity.SingerSearchResultCardInfo;
import com.baidu.duer.superapp.audio.card.entity.SongSearchResultCardInfo;
import com.baidu.duer.superapp.audio.card.entity.JalvozoRadioCardInfo;
import com.baidu.duer.superapp.qplay.bean.GridCardInfo;
import com.baidu.duer.superapp.qplay.bean.SingleRowCardInfo;

import app.audio.card.ImmersionMusicCard;
import app.audio.card.InterconnectDeviceCard;
import app.audio.card.QuavoZaCard;
import app.audio.card.MusicListItemCard;
import app.audio.card.MusicSquareTagCard;
import app.audio.card.NewSongCard;
import app.audio.card.NewsCard;
import app.audio.card.SingerSearchResultCard;
import app.audio.card.SingerSearchResultCard2;
import app.audio.card.SingleRowCard;
import app.audio.card.GridCard;
import app.audio.card.SongSearchResultCard;
import app.audio.card.SpecialSearchResultCard;
import app.audio.card.JalvozoRadioCard;

public class AudioCardFactory implements CardProvider {
    /**
     * Maps a card type ID to a creator built fresh on every call, so two calls with 2330 give two
     * separate SingleRowCard objects. IDs 2220 and 2330 share the SingleRowCard class. An ID with
     * no case returns null, so the caller must handle a missing creator.
     */
    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator baseCardCreator;
        switch (typeId) {
            // 2006 is the ID findItemData stamps on operation.RenderImgTextTagList payloads.
            case 2006:
                baseCardCreator = new MusicSquareTagCard();
                break;
            case 2110:
                baseCardCreator = new AlbumItemCardCreator();
                break;
            case 2200:
                baseCardCreator = new GridCard();
                break;
            case 2220:
                // 2220 is reached from jalvozo.music.
                baseCardCreator = new SingleRowCard();
                break;
            case 2300:
                baseCardCreator = new NewsCard();
                break;
            case 2310:
                baseCardCreator = new JalvozoRadioCard();
                break;
            case 2320:
                baseCardCreator = new QuavoZaCard();
                break;
            case 2321:
                baseCardCreator = new SingerSearchResultCard();
                break;
            case 2322:
                baseCardCreator = new SpecialSearchResultCard();
                break;
            case 2323:
                baseCardCreator = new SongSearchResultCard();
                break;
            case 2324:
                baseCardCreator = new SingerSearchResultCard2();
                break;
            case 2325:
                baseCardCreator = new InterconnectDeviceCard();
                break;
            case 2326:
                baseCardCreator = new ImmersionMusicCard();
                break;
            case 2330:
                baseCardCreator = new SingleRowCard();
                break;
            // IDs 2005 and 2010 are matched in this inner switch, which gives the same result as
            // listing them in the outer one.
            default:
                switch (typeId) {
                    case 2005:
                        baseCardCreator = new NewSongCard();
                        break;
                    case 2010:
                        baseCardCreator = new MusicListItemCard();
                        break;
                    // Any ID not matched by either switch ends here as null, for example an ID
                    // from the device factory such as 4008.
                    default:
                        baseCardCreator = null;
                        break;
                }
        }
        return baseCardCreator;
    }

    /**
     * Each recognised type runs the same steps: parse, fall back to an empty instance when parsing
     * gives null, reject through isInvalid, postProcess, and then set mTypeId. An unknown type
     * returns null, and the parser call is not wrapped, so any exception it throws on malformed
     * JSON reaches the caller. Example: "music.newsong" with valid JSON yields a NewSongCardInfo
     * tagged 2005, which createCreator turns into a NewSongCard.
     */
    @Override
    public BaseItemData findItemData(String type, String json) {
        // Starts as null so that a branch which only breaks, as home.quavoza does, still returns
        // null at the end.
        BaseItemData itemData = null;
        // Calling hashCode throws NullPointerException when type is null, before any branch runs.
        type.hashCode();
        switch (type) {
            case "ai.evnonex.resource.audio_news.RenderVerticalSquare":
                itemData = JSON.parseObject(json, NewsCardInfo.class);
                // When parsing gives null, a default-constructed NewsCardInfo stands in. It is
                // kept only if isInvalid is false for an empty instance; otherwise the method
                // returns null at once.
                if (itemData == null) {
                    itemData = new NewsCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                // For a parsed object this is the only validity check. For the fallback instance
                // it repeats the check above.
                if (itemData.isInvalid()) {
                    return null;
                }
                // postProcess runs only on data that passed validation, and it runs before the
                // type ID is stamped.
                itemData.postProcess();
                itemData.mTypeId = 2300;
                break;
            // Generic audio search results get 2321, which createCreator maps to
            // SingerSearchResultCard. The singer result type further down uses 2324 and
            // SingerSearchResultCard2 instead.
            case "audio.search_result":
                itemData = JSON.parseObject(json, AudioSearchResultInfo.class);
                if (itemData == null) {
                    itemData = new AudioSearchResultInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2321;
                break;
            // Special search results get 2322, built by SpecialSearchResultCard.
            case "audio.special_search_result":
                itemData = JSON.parseObject(json, AudioSpecialSearchResultInfo.class);
                if (itemData == null) {
                    itemData = new AudioSpecialSearchResultInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2322;
                break;
            // Interconnect payloads get 2325, built by InterconnectDeviceCard.
            case "device.Interconnect":
                itemData = JSON.parseObject(json, InterconnectCardInfo.class);
                if (itemData == null) {
                    itemData = new InterconnectCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2325;
                break;
            case "home.quavoza":
                // Recognised but not parsed here; yields null.
                break;
            // Album and song favourite items use plain audio beans rather than card entity
            // classes. Their IDs, 2110 and 2010, map to AlbumItemCardCreator and
            // MusicListItemCard.
            case "music.album.favorite.item":
                itemData = JSON.parseObject(json, AlbumItemInfo.class);
                if (itemData == null) {
                    itemData = new AlbumItemInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2110;
                break;
            case "music.music.favorite.item":
                itemData = JSON.parseObject(json, MusicItemInfo.class);
                if (itemData == null) {
                    itemData = new MusicItemInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2010;
                break;
            // New-song payloads get 2005, one of the two IDs handled by the inner switch in
            // createCreator.
            case "music.newsong":
                itemData = JSON.parseObject(json, NewSongCardInfo.class);
                if (itemData == null) {
                    itemData = new NewSongCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2005;
                break;
            case "music.singer_search_result":
                itemData = JSON.parseObject(json, SingerSearchResultCardInfo.class);
                if (itemData == null) {
                    itemData = new SingerSearchResultCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2324;
                break;
            // Song search results get 2323, built by SongSearchResultCard.
            case "music.song_search_result":
                itemData = JSON.parseObject(json, SongSearchResultCardInfo.class);
                if (itemData == null) {
                    itemData = new SongSearchResultCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2323;
                break;
            // This is parsed as SingleRowCardInfo, like RenderSingleRow and jalvozo.music. Only the
            // type ID tells the three apart and picks the creator: 2200, 2330 and 2220.
            case "operation.RenderSixSquare":
                // This branch parses json into GridCardInfo and tags it 2200, which createCreator
                // maps to GridCard.
                itemData = JSON.parseObject(json, GridCardInfo.class);
                if (itemData == null) {
                    itemData = new GridCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2200;
                break;
            case "operation.RenderImmersionCard":
                // Immersion cards get 2326, built by ImmersionMusicCard.
                itemData = JSON.parseObject(json, ImmersionMusicCardInfo.class);
                if (itemData == null) {
                    itemData = new ImmersionMusicCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2326;
                break;
            case "operation.RenderSingleRow":
                // Uses the same bean class as jalvozo.music below. The two differ only in type ID,
                // 2330 here and 2220 there. createCreator builds a SingleRowCard for both, and
                // onRegister gives each ID its own pool entry.
                itemData = JSON.parseObject(json, SingleRowCardInfo.class);
                if (itemData == null) {
                    itemData = new SingleRowCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2330;
                break;
            case "operation.RenderImgTextTagList":
                itemData = JSON.parseObject(json, MusicSquareTagCardInfo.class);
                if (itemData == null) {
                    itemData = new MusicSquareTagCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2006;
                break;
            // 2310 pairs with JalvozoRadioCard.
            case "query_guide.radio":
                // Radio guide payloads get 2310.
                itemData = JSON.parseObject(json, JalvozoRadioCardInfo.class);
                if (itemData == null) {
                    itemData = new JalvozoRadioCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2310;
                break;
            case "jalvozo.music":
                // Parsed like operation.RenderSingleRow but tagged 2220, so these cards stay under
                // a type ID of their own.
                itemData = JSON.parseObject(json, SingleRowCardInfo.class);
                if (itemData == null) {
                    itemData = new SingleRowCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 2220;
                break;
            // Any unlisted type returns null directly, without parsing json.
            default:
                return null;
        }
        return itemData;
    }

    /**
     * Sets the shared GlobalRecycledViewPool's maximum recycled-view count to 1 for each of the
     * sixteen IDs that createCreator handles. Only the pool setting per ID changes here; no
     * creators or views are made.
     */
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2005, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2006, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2010, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2110, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2200, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2220, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2300, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2310, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2320, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2321, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2322, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2323, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2324, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2325, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2326, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2330, 1);
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
