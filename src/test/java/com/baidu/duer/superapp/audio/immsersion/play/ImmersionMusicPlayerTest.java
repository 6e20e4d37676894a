package com.baidu.duer.superapp.audio.immsersion.play;

import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo;

import java.util.ArrayList;
import java.util.Collections;

import immersion.ImmersionPlaylist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Media, the immersion player: moving to a scene whose music list is empty plays nothing, without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmersionMusicPlayerTest {

    @After
    public void tearDown() {
        ImmersionPlaylist.INSTANCE.setMusicList(null, 0);
    }

    @Test
    public void aSceneWithoutMusicPlaysNothing() {
        ImmersionMusicInfo scene = new ImmersionMusicInfo();
        scene.id = "scene-1";
        scene.title = "雨声";
        scene.music_list = new ArrayList<>();
        ImmersionPlaylist.INSTANCE.setMusicList(Collections.singletonList(scene), 0);

        ImmersionMusicPlayer.INSTANCE.updateMusicList();
    }
}
