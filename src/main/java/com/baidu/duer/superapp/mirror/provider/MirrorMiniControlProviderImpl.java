/*
 * Holds one process-wide audio player in a static field so the service registered for
 * MirrorMiniControlProvider can return it; setPlayer replaces it, possibly with null, and
 * getPlayer returns whatever was set last.
 */
package com.baidu.duer.superapp.mirror.provider;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.annotation.service.Service;

import player.AudioEventListener;

import provider.MirrorMiniControlProvider;

@Service(declare = MirrorMiniControlProvider.class)
public class MirrorMiniControlProviderImpl implements MirrorMiniControlProvider {
    public static AudioEventListener player;

    public static void setPlayer(@Nullable AudioEventListener player) {
        MirrorMiniControlProviderImpl.player = player;
    }

    @Nullable
    @Override
    public AudioEventListener getPlayer() {
        return player;
    }
}
