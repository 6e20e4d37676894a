/*
 * Concrete binding for one music list row. It finds three views (the root, the cover image and the
 * title text) and tracks changes with a bit mask: 0x1 marks new music info and 0x2 a full
 * invalidation. setMusicInfo stores the item, sets its bit and requests a rebind. On the next pass
 * executeBindings takes and clears the mask under a lock, then loads the cover image from the
 * item's icon URL and shows its title. A null item clears both the image and the text.
 */
package com.baidu.duer.superapp.audio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.device.eventbus.BindingIds;

public class AudioImmersionMusicListItemBindingImpl extends AudioImmersionMusicListItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view here is located by resource id; all three are located by tag, and the
        // constructor clears those tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView titleView;

    public AudioImmersionMusicListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: 0 the row root, 1 the cover image and 2 the title text, as
        // the casts in the next constructor show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AudioImmersionMusicListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.baidu.duer.superapp.commonui.RoundedImageView) bindings[1]
            );
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        // Stores this binding on the root so that a later bind on the same row view returns it
        // instead of mapping again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask that executeBindings checks, so a full
                // invalidation rewrites both the image and the title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the info id is accepted; this row binding reports false for any other variable,
        // including adapter.
        if (BindingIds.info == variableId) {
            setMusicInfo((com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMusicInfo(@Nullable com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo MusicInfo) {
        this.mMusicInfo = MusicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The music info setter uses the info id, the same id the card binding uses for its card
        // info.
        notifyPropertyChanged(BindingIds.info);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask under the setters' lock means an item set during this pass sets a
            // new bit and is bound on the following pass.
            mDirtyFlags = 0;
        }
        com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo musicInfo = mMusicInfo;
        java.lang.String musicInfoTitle = null;
        java.lang.String musicInfoIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When musicInfo is null, both values stay null and are still written below; this
                // matters for reused rows, which would otherwise keep another item's cover and
                // title.
                if (musicInfo != null) {
                    // read musicInfo.title
                    musicInfoTitle = musicInfo.title;
                    // read musicInfo.icon
                    musicInfoIcon = musicInfo.icon;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written together under the 0x3 mask, since the one variable bit
            // covers both title and icon; for example, flags 0x1 give 0x1 & 0x3 = 1, so both are
            // set.
            com.baidu.duer.superapp.device.util.BindingAdaptersKt.bindImageFromUrl(this.coverImage, musicInfoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, musicInfoTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
