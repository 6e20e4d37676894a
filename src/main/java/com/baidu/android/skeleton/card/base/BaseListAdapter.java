/*
 * Adapts a list of CommonItemInfo to a RecyclerView by asking CardCreatorRegistry for a
 * BaseCardCreator per view type, falling back to EmptyCardCreator, and wrapping that creator in a
 * BaseViewHolder. Attach, detach and recycle callbacks pass through the holder into the creator's
 * resume, pause, stop and detach hooks. Resume is held back while the hosting fragment is not
 * user-visible. Each mutator edits mData and then notifies; most also invalidate item decorations
 * so they are recomputed for the new neighbours. replaceDiff computes a DiffUtil result in a
 * Captain task before swapping lists.
 */
package com.baidu.android.skeleton.card.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.task.Captain;
import app.task.Task;

import com.baidu.android.skeleton.card.creator.EmptyCardCreator;
import com.baidu.android.skeleton.container.container.ListContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that creates and binds card views through {@link BaseCardCreator}.
 */
@Keep
public class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Backing list; replaceDiff swaps in the caller's list itself, and getData exposes it as-is.
     */
    private List<CommonItemInfo> mData = new ArrayList<>();

    private Context mContext;
    private Fragment mFragment;

    private LayoutInflater mLayoutInflater;
    /**
     * Only set in onAttachedToRecyclerView, so the mutators that invalidate decorations need the
     * adapter attached first.
     */
    private RecyclerView mRecyclerView;

    private ListContainer mContainer;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type here is the item's type id from getItemViewType; an unknown id gets an
        // EmptyCardCreator so the holder still has a view.
        BaseCardCreator baseCardCreator = CardCreatorRegistry.getInstance().createCreator(type);
        if (null == baseCardCreator) {
            baseCardCreator = new EmptyCardCreator();
        }
        // The creator gets the application context only when it has none; createView then stores
        // that same context again.
        if (baseCardCreator.getContext() == null) {
            baseCardCreator.setContext(mContext.getApplicationContext());
        }
        // The cast requires the adapter's context to be an Activity.
        baseCardCreator.setActivity((Activity)mContext);
        baseCardCreator.setFragment(mFragment);
        return new BaseViewHolder(baseCardCreator.getContext(), mLayoutInflater, baseCardCreator,
                viewGroup, mRecyclerView, this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // The RecyclerView and adapter are handed over on every bind because holders and their
        // creators are reused across items.
        viewHolder.bindItem(mContext, mData.get(position), position, mRecyclerView, this);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        holder.attachCard(mContext, mRecyclerView, this);
        // The container's fragment takes precedence over the adapter's; with neither, the card is
        // always resumed on attach.
        if (getContainer() != null && getContainer().getFragment() != null) {
            if (getContainer().getFragment().getUserVisibleHint()) {
                holder.resumeCard();
            }
        } else if (getFragment() != null) {
            if (getFragment().getUserVisibleHint()) {
                holder.resumeCard();
            }
        } else {
            holder.resumeCard();
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // The creator's guards skip only a repeat of its current state, so pausing, then stopping,
        // then detaching runs each hook once per detach.
        holder.pauseCard();
        holder.stopCard();
        holder.detachCard();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        holder.recycleCard();
    }

    /**
     * Detaches before calling the deprecated onDestroy hook; the card is not paused or stopped
     * here.
     */
    public void onDestroy(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder)holder).detachCard();
            ((BaseViewHolder)holder).destroyCard();
        }
    }

    public final void onRecyclerViewOnStop(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder)holder).stopCard();
        }
    }

    public final void onRecyclerViewOnPause(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder)holder).pauseCard();
        }
    }

    public final void onRecyclerViewOnResume(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder)holder).resumeCard();
        }
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView reuses a holder only for items with the same view type, so each type id
        // keeps its own creator instances.
        return mData.get(position).getTypeId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void append(CommonItemInfo itemData) {
        mData.add(itemData);
        // After the add, size minus one is the new index; for example, three items become four and
        // index 3 is reported.
        notifyItemInserted(getItemCount() - 1);
    }

    public void appendAll(List<CommonItemInfo> data) {
        int startPosition = mData.size();
        int itemSize = data.size();
        mData.addAll(data);
        // A range insert is reported only for new items added to a non-empty list; for example, 5
        // items plus 2 reports (5, 2), while an empty list or empty input forces a full refresh.
        if (startPosition > 0 && itemSize > 0) {
            notifyItemRangeInserted(startPosition, itemSize);
        } else {
            notifyDataSetChanged();
        }
        mRecyclerView.invalidateItemDecorations();
    }

    public void insert(CommonItemInfo itemData) {
        insert(0, itemData);
    }

    public void insert(int position, CommonItemInfo itemData) {
        mData.add(position, itemData);
        notifyItemInserted(position);
        mRecyclerView.invalidateItemDecorations();
    }

    public void insert(int position, List<CommonItemInfo> data) {
        mData.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
        mRecyclerView.invalidateItemDecorations();
    }

    public void insertAll(List<CommonItemInfo> data) {
        insertAll(0, data);
    }

    public void insertAll(int position, List<CommonItemInfo> data) {
        mData.addAll(position, data);
        // Reports a full change rather than a range, even when the insert is mid-list.
        notifyDataSetChanged();
        mRecyclerView.invalidateItemDecorations();
    }

    public void replaceAll(List<CommonItemInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Computes the diff in a task, then swaps in the new data and dispatches the updates.
     *
     * @param data new data
     */
    public void replaceDiff(final List<CommonItemInfo> data) {
        // The old list is snapshotted so later edits to mData do not change what the diff compares
        // against.
        final DiffCallback diffCallback = new DiffCallback(new ArrayList<>(mData), data);
        Captain.getInstance()
                .submitFunction(new Task<Void, DiffUtil.DiffResult>() {
                    @Override
                    public DiffUtil.DiffResult apply(Void input) {
                        // Passing true asks DiffUtil to detect moved items as well.
                        return DiffUtil.calculateDiff(diffCallback, true);
                    }
                })
                .then(new Task<DiffUtil.DiffResult, Void>() {
                    @Override
                    public Void apply(DiffUtil.DiffResult result) {
                        // The swap happens right before dispatch, so the adapter already reports
                        // the new sizes when the updates arrive.
                        mData = data;
                        result.dispatchUpdatesTo(BaseListAdapter.this);
                        return null;
                    }
                })
                .execute();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        mRecyclerView.invalidateItemDecorations();
    }

    public void remove(Object itemData) {
        for (int i = 0; i < mData.size(); i++) {
            // Matches by reference and removes only the first match; with no match, only the
            // decorations are invalidated.
            if (mData.get(i).getItemData() == itemData) {
                remove(i);
                break;
            }
        }
        mRecyclerView.invalidateItemDecorations();
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<CommonItemInfo> getData() {
        // Returns the live list, so edits made through it bypass any notification.
        return mData;
    }

    public final Fragment getFragment() {
        return mFragment;
    }

    public final ListContainer getContainer() {
        return mContainer;
    }

    @Deprecated
    public final void setContainer(ListContainer listContainer) {
        mContainer = listContainer;
    }

    public class DiffCallback extends DiffUtil.Callback {
        public final List<CommonItemInfo> oldList;
        public final List<CommonItemInfo> newList;

        public DiffCallback(List<CommonItemInfo> oldList, List<CommonItemInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items match by type id alone, so any two cards of the same type count as the same
            // item; out-of-range positions give false.
            return oldItemPosition < oldList.size() && newItemPosition < newList.size()
                    && oldList.get(oldItemPosition).getTypeId() == newList.get(newItemPosition).getTypeId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents match only when both entries wrap the very same item data object.
            return oldItemPosition < oldList.size() && newItemPosition < newList.size() && oldList
                    .get(oldItemPosition).getItemData() == newList.get(newItemPosition).getItemData();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so changed items get a full rebind rather than a
            // partial one.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
