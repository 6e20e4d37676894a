/*
 * Declares the identifiers of the audio and device-interconnect containers; each constant's
 * ContainerDeclare annotation binds the id to a container class, the info class describing it, and
 * a type string.
 */
package app.audio;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.audio.container.AudioMultiTabContainer;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;

@Container
public class ContainerIds {

    /**
     * These ids must equal what each container returns from getContainerType: 2002 here matches
     * AudioPlayerContainer, 2004 matches AlbumListContainer and 2007 matches
     * SearchResultContainer.
     */
    @ContainerDeclare(
            container = AudioPlayerContainer.class,
            info = DialogInfo.class,
            type = "audio.player"
    )
    public static final int PLAYER_CONTAINER_ID = 2002;

    @ContainerDeclare(
            container = AudioListContainer.class,
            info = ListInfo.class,
            type = "audio.music_list"
    )
    public static final int MUSIC_LIST_ID = 2003;

    @ContainerDeclare(
            container = AlbumListContainer.class,
            info = ListInfo.class,
            type = "audio.album_list"
    )
    public static final int ALBUM_LIST_ID = 2004;




    /**
     * Pairs a multi-tab container with MultiTabInfo instead of ListInfo or DialogInfo.
     */
    @ContainerDeclare(
            container = AudioMultiTabContainer.class,
            info = MultiTabInfo.class,
            type = "audio.favorite_audio"

    )
    public static final int FAVORITE_ID = 2006;


    @ContainerDeclare(
            container = SearchResultContainer.class,
            info = ListInfo.class,
            type = "audio.audio_search_result_list"

    )
    public static final int SEARCH_RESULT_ID = 2007;


    @ContainerDeclare(
            container = DeviceInterconnectContainer.class,
            info = ListInfo.class,
            type = "device.device_interconnect"
    )
    public static final int DEVICE_INTERCONNECT_ID = 8009;

}
