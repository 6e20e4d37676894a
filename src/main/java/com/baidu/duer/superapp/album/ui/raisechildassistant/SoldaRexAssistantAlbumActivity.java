/*
 * Hosts the baby album flow in a single container. onCreate adds a list fragment built from the
 * baby id and name extras. showPreviewFragment stacks a preview on top, and play replaces the
 * content with a video fragment; both go on the back stack. Back presses pop that stack first and
 * only finish when it is empty, returning needRefresh as a result extra.
 */
package com.baidu.duer.superapp.album.ui.raisechildassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.core.dialog.DialogActivity;

import l6.AlbumHostListener;
import l6.AlbumPlayListener;

import app.config7.RaiseStatistics;

@Route(path = "/album/SoldaRexAssistantAlbumActivity")
public class SoldaRexAssistantAlbumActivity extends DialogActivity implements AlbumHostListener, AlbumPlayListener {

    /**
     * Intent extra keys read in onCreate; a missing extra yields null.
     */
    public static final String KEY_BABY_ID = "babyId";
    public static final String KEY_BABY_NAME = "babyName";

    /**
     * Set through setNeedRefresh and returned to the caller under "needRefresh" when the activity
     * finishes.
     */
    public boolean needRefresh;

    /**
     * Read once in onCreate and reused for every preview fragment.
     */
    public String babyId;

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null stops the base class from restoring saved fragments, so the list fragment
        // added below is the only one.
        super.onCreate(null);
        setContentView(R.layout.album_family_activity);
        RaiseStatistics.EntranceBabyAlbum.INSTANCE.recordView();
        babyId = getIntent().getStringExtra(KEY_BABY_ID);
        String babyName = getIntent().getStringExtra(KEY_BABY_NAME);
        SoldaRexAssistantAlbumListFragment fragment = SoldaRexAssistantAlbumListFragment.newInstance(babyId, babyName);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void showPreviewFragment() {
        SoldaRexAssistantAlbumPreviewFragment fragment = SoldaRexAssistantAlbumPreviewFragment.newInstance(babyId);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack("preview").commit();
    }

    public void setStatusBarStyle(boolean darkFont, int color) {
        setFontSystemBar(darkFont);
        Window window = getWindow();
        // The status bar color is applied only while the window draws system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Preview and video screens are closed one at a time before the activity itself finishes.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            Intent intent = new Intent();
            intent.putExtra("needRefresh", needRefresh);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void play(String url) {
        SoldaRexAssistantAlbumVideoFragment fragment = SoldaRexAssistantAlbumVideoFragment.newInstance(url);
        // Replace removes the current content, and popping the "video_play" entry restores it.
        getSupportFragmentManager().beginTransaction().addToBackStack("video_play").replace(R.id.container, fragment).commit();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
