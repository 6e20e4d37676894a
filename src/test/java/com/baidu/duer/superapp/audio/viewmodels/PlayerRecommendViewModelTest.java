package com.baidu.duer.superapp.audio.viewmodels;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;

import app.audio4.RecommendRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the player's recommendations: a track whose render directive carries no content (so no item type) asks
 * for its album's recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRecommendViewModelTest {

    @Test
    public void aTrackWithoutContentAsksByAlbum() {
        PlayerRecommendViewModel recommend =
                new PlayerRecommendViewModel(RuntimeEnvironment.getApplication(), new RecommendRepository());
        RenderPlayerInfoPayload payload = new RenderPlayerInfoPayload();
        payload.setAudioItemId("item-1");
        payload.setAudioAlbumId("album-1");

        recommend.onAudioInfoChanged(new AudioInfo(payload));

        assertEquals(Integer.valueOf(0), recommend.getStatusLiveData().getValue());
    }
}
