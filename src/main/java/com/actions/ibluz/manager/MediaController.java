/*
 * Media player contract. It covers transport controls, seeking, repeat mode and equalizer bands,
 * reading position, duration and state, and supplying playlists and track metadata or selections
 * over a start and count range. Play state, playlist and error changes go to their registered
 * listeners.
 */
package com.actions.ibluz.manager;

public interface MediaController {
    int getCurrentPosition();

    int getDuration();

    int getState();

    void next();

    void pause();

    void play();

    void previous();

    void seek(int position);

    void setEqualizerBands(short[] bands);

    void setErrorListener(BluzManagerData.ErrorListener errorListener);

    void setMetadata(int start, int count, BluzManagerData.TrackMetadata trackMetadata);

    void setPlaylist(BluzManagerData.Playlist playlist);

    void setRepeat(int mode);

    void setPlayStateListener(BluzManagerData.PlayStateListener playStateListener);

    void selectTrack(int start, int count, BluzManagerData.TrackInfo trackInfo);

    void setPlaylistListener(BluzManagerData.PlaylistListener playlistListener);
}
