package com.baidu.duer.superapp.audio.immsersion.play;

import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo;

import java.util.ArrayList;
import java.util.Collections;

import immersion.ImmersionPlaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Media, the immersion player: moving to a scene whose music list is empty plays nothing, without an error; going
 * back on an empty playlist stays on its first place.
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

    @Test
    public void previousOnAnEmptyPlaylistStaysAtTheStart() {
        ImmersionPlaylist.INSTANCE.setMusicList(Collections.emptyList(), 0);

        ImmersionPlaylist.INSTANCE.moveByState(3);   // 上一个

        assertEquals(0, ImmersionPlaylist.INSTANCE.getCurrentIndex());
        assertNull(ImmersionPlaylist.INSTANCE.getCurrentInfo());
    }
}
