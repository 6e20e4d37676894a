/*
 * Converts search payloads into card data and card creators for twelve search card kinds, with
 * type ids 14001 through 14012. findItemData parses the payload's JSON with fastjson into a
 * kind-specific data class and stamps it with an id; createCreator later turns that id into the
 * matching card creator. onRegister limits the shared recycled-view pool to one view per id. Each
 * id appears in all three methods, so adding a kind means a new pool entry, a new createCreator
 * case and a new findItemData case with the same number.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.search.card.entity.SearchAudioAlbumResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchAudioListResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchAudioSpecialSugInfo;
import com.baidu.duer.superapp.search.card.entity.SearchAudioUnicastResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchFunctionResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchMusicAlbumResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchMusicSingerResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchMusicSongResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchMusicSpecialSugInfo;
import com.baidu.duer.superapp.search.card.entity.SearchNormalSugInfo;
import com.baidu.duer.superapp.search.card.entity.SearchRadioResultInfo;
import com.baidu.duer.superapp.search.card.entity.SearchWrapSugInfo;
import search.card.SearchAudioAlbumCardCreator;
import search.card.SearchAudioListResultCard;
import search.card.SearchAudioSpecialSugCard;
import search.card.SearchAudioUnicastResultCard;
import search.card.SearchEmptyCard;
import search.card.SearchFunctionResultCard;
import search.card.SearchMusicAlbumResultCard;
import search.card.SearchMusicSingerCard;
import search.card.SearchMusicSongCard;
import search.card.SearchMusicSpecialSugCard;
import search.card.SearchNormalSugCard;
import search.card.SearchRadioResultCard;

public class SearchCardFactory implements CardProvider {
    /**
     * The pool comes from GlobalRecycledViewPool.getInstance(), which the other card factories
     * here also configure, so these ids must not clash with theirs, such as 7501 to 7511, 4104,
     * 4109 and 19001. A limit of 1 keeps at most one spare view of each search card kind.
     */
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14002, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14003, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14004, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14005, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14006, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14007, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14008, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14009, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14010, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14011, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(14012, 1);
    }

    /**
     * Maps a type id stamped by findItemData to a fresh creator; each call builds a new instance,
     * and any id outside 14001 to 14012 gives null.
     */
    @Override
    public BaseCardCreator createCreator(int typeId) {
        // Starts as null so the default branch falls through to returning null.
        BaseCardCreator creator = null;
        switch (typeId) {
            // For example, findItemData tags a "ai.evnonex.resource.appserver_search.SearchSug"
            // payload with 14001, and this case then yields a SearchNormalSugCard to render it.
            case 14001:
                creator = new SearchNormalSugCard();
                break;
            case 14002:
                creator = new SearchMusicSpecialSugCard();
                break;
            case 14003:
                creator = new SearchAudioSpecialSugCard();
                break;
            case 14004:
                creator = new SearchAudioUnicastResultCard();
                break;
            case 14005:
                creator = new SearchAudioAlbumCardCreator();
                break;
            case 14006:
                creator = new SearchAudioListResultCard();
                break;
            case 14007:
                creator = new SearchMusicSongCard();
                break;
            case 14008:
                creator = new SearchMusicSingerCard();
                break;
            case 14009:
                creator = new SearchMusicAlbumResultCard();
                break;
            // Paired with the "ai.evnonex.resource.appserver_search.SearchNonstopSug" payload,
            // whose SearchWrapSugInfo data is tagged 14010.
            case 14010:
                creator = new SearchEmptyCard();
                break;
            case 14011:
                creator = new SearchRadioResultCard();
                break;
            case 14012:
                creator = new SearchFunctionResultCard();
                break;
            // Unknown ids leave creator null.
            default:
                break;
        }
        return creator;
    }

    /**
     * Every case follows the same steps: parse data into the case's class, drop the item if
     * isInvalid() reports it unusable, run postProcess, then write the case's type id. Any type
     * string not listed gives null, as does an item that fails validation, so callers must handle
     * a null result.
     */
    @Override
    public BaseItemData findItemData(String type, String data) {
        switch (type) {
            // The type string chooses both the data class and the id; a typo in either literal
            // silently routes the payload to the default branch.
            case "ai.evnonex.resource.appserver_search.SearchSug":
                SearchNormalSugInfo normalSugInfo = JSON.parseObject(data, SearchNormalSugInfo.class);
                // When parsing yields null, a default-constructed instance takes its place and
                // survives only if isInvalid() is false for empty fields; exceptions thrown by
                // fastjson on malformed text are not caught here.
                if (normalSugInfo == null) {
                    normalSugInfo = new SearchNormalSugInfo();
                    if (normalSugInfo.isInvalid()) return null;
                }
                // Checked again for the parsed case, which skips the branch above; on a null parse
                // the default instance is checked twice with the same result.
                if (normalSugInfo.isInvalid()) return null;
                // Runs only on items that passed validation, before the id is stamped, so any
                // mTypeId value postProcess might set is overwritten next.
                normalSugInfo.postProcess();
                // This id must equal a createCreator case and an onRegister entry, or the item
                // parses but gets no creator.
                normalSugInfo.mTypeId = 14001;
                return normalSugInfo;
            case "search.sug_music_special":
                SearchMusicSpecialSugInfo musicSpecialSugInfo = JSON.parseObject(data, SearchMusicSpecialSugInfo.class);
                if (musicSpecialSugInfo == null) {
                    musicSpecialSugInfo = new SearchMusicSpecialSugInfo();
                    if (musicSpecialSugInfo.isInvalid()) return null;
                }
                if (musicSpecialSugInfo.isInvalid()) return null;
                musicSpecialSugInfo.postProcess();
                musicSpecialSugInfo.mTypeId = 14002;
                return musicSpecialSugInfo;
            case "search.sug_audio_special":
                SearchAudioSpecialSugInfo audioSpecialSugInfo = JSON.parseObject(data, SearchAudioSpecialSugInfo.class);
                if (audioSpecialSugInfo == null) {
                    audioSpecialSugInfo = new SearchAudioSpecialSugInfo();
                    if (audioSpecialSugInfo.isInvalid()) return null;
                }
                if (audioSpecialSugInfo.isInvalid()) return null;
                audioSpecialSugInfo.postProcess();
                audioSpecialSugInfo.mTypeId = 14003;
                return audioSpecialSugInfo;
            case "search.audio_unicast_result":
                SearchAudioUnicastResultInfo audioUnicastResultInfo = JSON.parseObject(data, SearchAudioUnicastResultInfo.class);
                if (audioUnicastResultInfo == null) {
                    audioUnicastResultInfo = new SearchAudioUnicastResultInfo();
                    if (audioUnicastResultInfo.isInvalid()) return null;
                }
                if (audioUnicastResultInfo.isInvalid()) return null;
                audioUnicastResultInfo.postProcess();
                audioUnicastResultInfo.mTypeId = 14004;
                return audioUnicastResultInfo;
            case "search.audio_album_result":
                SearchAudioAlbumResultInfo audioAlbumResultInfo = JSON.parseObject(data, SearchAudioAlbumResultInfo.class);
                if (audioAlbumResultInfo == null) {
                    audioAlbumResultInfo = new SearchAudioAlbumResultInfo();
                    if (audioAlbumResultInfo.isInvalid()) return null;
                }
                if (audioAlbumResultInfo.isInvalid()) return null;
                audioAlbumResultInfo.postProcess();
                audioAlbumResultInfo.mTypeId = 14005;
                return audioAlbumResultInfo;
            case "search.audio_list_result":
                SearchAudioListResultInfo audioListResultInfo = JSON.parseObject(data, SearchAudioListResultInfo.class);
                if (audioListResultInfo == null) {
                    audioListResultInfo = new SearchAudioListResultInfo();
                    if (audioListResultInfo.isInvalid()) return null;
                }
                if (audioListResultInfo.isInvalid()) return null;
                audioListResultInfo.postProcess();
                audioListResultInfo.mTypeId = 14006;
                return audioListResultInfo;
            case "search.music_song_result":
                SearchMusicSongResultInfo musicSongResultInfo = JSON.parseObject(data, SearchMusicSongResultInfo.class);
                if (musicSongResultInfo == null) {
                    musicSongResultInfo = new SearchMusicSongResultInfo();
                    if (musicSongResultInfo.isInvalid()) return null;
                }
                if (musicSongResultInfo.isInvalid()) return null;
                musicSongResultInfo.postProcess();
                musicSongResultInfo.mTypeId = 14007;
                return musicSongResultInfo;
            case "search.music_singer_result":
                SearchMusicSingerResultInfo singerResultInfo = JSON.parseObject(data, SearchMusicSingerResultInfo.class);
                if (singerResultInfo == null) {
                    singerResultInfo = new SearchMusicSingerResultInfo();
                    if (singerResultInfo.isInvalid()) return null;
                }
                if (singerResultInfo.isInvalid()) return null;
                singerResultInfo.postProcess();
                singerResultInfo.mTypeId = 14008;
                return singerResultInfo;
            case "search.music_album_result":
                SearchMusicAlbumResultInfo musicAlbumResultInfo = JSON.parseObject(data, SearchMusicAlbumResultInfo.class);
                if (musicAlbumResultInfo == null) {
                    musicAlbumResultInfo = new SearchMusicAlbumResultInfo();
                    if (musicAlbumResultInfo.isInvalid()) return null;
                }
                if (musicAlbumResultInfo.isInvalid()) return null;
                musicAlbumResultInfo.postProcess();
                musicAlbumResultInfo.mTypeId = 14009;
                return musicAlbumResultInfo;
            // The class name here differs from the type string: a "SearchNonstopSug" payload
            // becomes a SearchWrapSugInfo tagged 14010, which createCreator renders with
            // SearchEmptyCard.
            case "ai.evnonex.resource.appserver_search.SearchNonstopSug":
                SearchWrapSugInfo wrapSugInfo = JSON.parseObject(data, SearchWrapSugInfo.class);
                if (wrapSugInfo == null) {
                    wrapSugInfo = new SearchWrapSugInfo();
                    if (wrapSugInfo.isInvalid()) return null;
                }
                if (wrapSugInfo.isInvalid()) return null;
                wrapSugInfo.postProcess();
                wrapSugInfo.mTypeId = 14010;
                return wrapSugInfo;
            // Worked path: a "search.radio_result" payload becomes a SearchRadioResultInfo with
            // mTypeId 14011, and createCreator(14011) returns a SearchRadioResultCard.
            case "search.radio_result":
                SearchRadioResultInfo radioResultInfo = JSON.parseObject(data, SearchRadioResultInfo.class);
                if (radioResultInfo == null) {
                    radioResultInfo = new SearchRadioResultInfo();
                    if (radioResultInfo.isInvalid()) return null;
                }
                if (radioResultInfo.isInvalid()) return null;
                radioResultInfo.postProcess();
                radioResultInfo.mTypeId = 14011;
                return radioResultInfo;
            case "search.function_result":
                SearchFunctionResultInfo functionResultInfo = JSON.parseObject(data, SearchFunctionResultInfo.class);
                if (functionResultInfo == null) {
                    functionResultInfo = new SearchFunctionResultInfo();
                    if (functionResultInfo.isInvalid()) return null;
                }
                if (functionResultInfo.isInvalid()) return null;
                functionResultInfo.postProcess();
                functionResultInfo.mTypeId = 14012;
                return functionResultInfo;
            // Payload types that no search card handles yield null.
            default:
                return null;
        }

    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
