/*
 * Concrete binding for the music card. It finds the card's five views in one pass, keeps a bit
 * mask of the variables that changed, and writes them to the views when executeBindings runs. Bit
 * 0x1 stands for the adapter, 0x2 for the card info, and 0x4 for a full invalidation. Each setter
 * sets its bit and requests a rebind; executeBindings copies and clears the mask under a lock. It
 * then applies only the parts whose bits are set: the adapter goes to the RecyclerView, and the
 * card's hint and title go to their text views.
 */
package com.baidu.duer.superapp.audio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.device.util.BindingAdaptersKt;

import app.device.eventbus.BindingIds;

public class AudioImmersionMusicCardBindingImpl extends AudioImmersionMusicCardBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the "more" view is located by its resource id, into slot 4; the other views are
        // located by tag, which is why the constructor clears their tags afterwards.
        sViewsWithIds.put(R.id.more, 4);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView mboundView0;

    public AudioImmersionMusicCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 slots; the casts below show the slots are 0 card root, 1
        // title, 2 hint, 3 recycler list and 4 more.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AudioImmersionMusicCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Tags used only to locate views during mapping are cleared now that the views are held in
        // fields; moreView was found by id, so it has no tag to clear.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.hintView.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // Marks everything dirty, so the first pass writes all views even if no variable has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both the 0x5 adapter mask and the 0x6 card-info mask in
                // executeBindings, so the next pass runs both branches.
                mDirtyFlags = 0x4L;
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
        // Returns false for any id other than adapter or info, so a caller setting variables on
        // many bindings can tell which ones took it; a wrong object type for a matched id fails at
        // the cast.
        if (BindingIds.adapter == variableId) {
            setAdapter((androidx.recyclerview.widget.ListAdapter) variable);
        }
        else if (BindingIds.info == variableId) {
            setCardInfo((com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.ListAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding before the rebind is scheduled, so observers
        // see the change with the new field value in place.
        notifyPropertyChanged(BindingIds.adapter);
        super.requestRebind();
    }
    @Override
    public void setCardInfo(@Nullable com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo CardInfo) {
        this.mCardInfo = CardInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.info);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Always false, because this binding observes no fields (the local field count is 0).
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the same lock the setters use means a setter that runs
            // during this pass sets a fresh bit and triggers another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.ListAdapter adapter = mAdapter;
        com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo cardInfo = mCardInfo;
        java.lang.String stringHint = null;
        java.lang.String stringTitle = null;

        // 0x5 is the adapter bit 0x1 plus the invalidate bit 0x4; for example, after setCardInfo
        // alone the flags are 0x2, and 0x2 & 0x5 = 0, so the adapter is not pushed again.
        if ((dirtyFlags & 0x5L) != 0) {
                BindingAdaptersKt.bindAdapter(this.recyclerView, adapter);
        }

        // If cardInfo is null, hint and title stay null, so the block below clears both text views
        // rather than keeping stale text.
        if (((dirtyFlags & 0x6L) != 0) && (cardInfo != null)) {
                    // read cardInfo.hint
                    stringHint = cardInfo.hint;
                    // read cardInfo.title
                    stringTitle = cardInfo.title;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, stringHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, stringTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
