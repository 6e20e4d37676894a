package com.baidu.duer.superapp.audio.provider;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.audio.helper.MiniPlayerView;

import app.audio5.AudioManager2;
import playback.StatusBarUtil2;

import audio.music.FloatingPlayerService;

/**
 * Holds one StatusBarUtil2 per provider, created on the first show. Every other method does
 * nothing to it until then. The screen's orders to show or hide the mini player (and its letting
 * them go as its view goes) reach the main screen's mini player too, through AudioManager2.
 */
@Service(declare = FloatingPlayerService.class)
public class MiniPlayerProviderImpl implements FloatingPlayerService {
    public StatusBarUtil2 miniPlayer;

    @Override
    public void showMiniPlayer(FragmentActivity activity, ViewGroup parentView) {
        if (miniPlayer == null) {
            miniPlayer = new StatusBarUtil2();
        }
        // The parameter is already typed FragmentActivity, so this check only rejects null.
        if (activity instanceof FragmentActivity) {
            miniPlayer.attach(activity, parentView);
        }
    }

    @Override
    public boolean dismissMiniPlayer(boolean value) {
        AudioManager2.getInstance().notifyVisibilityChanged(!value);
        if (miniPlayer != null) {
            return miniPlayer.dismiss(value);
        }
        return false;
    }

    @Override
    public void setMiniPlayerVisible(boolean visible) {
        if (miniPlayer != null) {
            miniPlayer.setVisible(visible);
        }
        AudioManager2.getInstance().notifyVisibilityChanged(visible);
    }

    @Override
    public void onPause() {
        if (miniPlayer != null) {
            miniPlayer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (miniPlayer != null) {
            miniPlayer.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the mini player view from any parent before releasing it. miniPlayer itself is
        // kept for a later show.
        if (miniPlayer != null && miniPlayer.getMiniPlayerView() != null) {
            MiniPlayerView view = miniPlayer.getMiniPlayerView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.release();
        }
        AudioManager2.getInstance().notifyVisibilityChanged(true);
    }
}
