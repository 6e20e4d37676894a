/*
 * RecyclerView pool that caps holders per view type and in total, and evicts by least recent use
 * of a type. lruOrder holds each cached type once, with the type most recently put or taken at the
 * front. cachedCount is the running total kept by this class. putRecycledView moves the type to
 * the front and then trims to MAX_CACHED_VIEWS, and trimTo drops holders of the type at the back.
 */
package com.baidu.android.skeleton.card.base;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public final class LruRecycledViewPool extends RecyclerView.RecycledViewPool {

    /**
     * Cache中的默认大小
     */
    public static final int MAX_CACHED_VIEWS = 10;

    /**
     * 默认 每种ViewType缓存个数为{@value DEFAULT_MAX_SCRAP}
     */
    public static final int DEFAULT_MAX_SCRAP = 2;

    public LinkedList<Integer> lruOrder = new LinkedList<>();

    /** 每种viewType对应的缓存个数*/
    public SparseIntArray maxScraps = new SparseIntArray();

    /** 当前已缓存的个数*/
    public int cachedCount;

    public LruRecycledViewPool() {
        super();
    }

    public void setMaxScraps(SparseIntArray maxScraps) {
        this.maxScraps = maxScraps;
        for (int i = 0; i < this.maxScraps.size(); i++) {
            setMaxRecycledViews(this.maxScraps.keyAt(i), this.maxScraps.valueAt(i));
        }
    }

    /**
     * 按lru顺序丢弃缓存，直到缓存个数不超过max
     */
    public final void trimTo(int max) {
        // Example with max 10 and cachedCount 11: the last type in lruOrder loses one holder and
        // stays at the back if it still has any, so the count drops to 10. A type that yields no
        // holder is only removed from the order. An empty order with a positive count resets the
        // count to 0.
        while (cachedCount > max) {
            Integer type = lruOrder.peekLast();
            if (type == null) {
                cachedCount = 0;
                break;
            }
            final RecyclerView.ViewHolder data = super.getRecycledView(type);
            lruOrder.pollLast();
            if (data != null) {
                if (getRecycledViewCount(type) > 0) {
                    lruOrder.addLast(type);
                }
                cachedCount--;
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        lruOrder.clear();
        cachedCount = 0;
    }

    /**
     * 获取对应viewType的缓存支持lru
     */
    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        RecyclerView.ViewHolder result = null;
        if (isCacheable(viewType)) {
            result = super.getRecycledView(viewType);
            if (result != null) {
                cachedCount--;
                lruOrder.remove(lruOrder.indexOf(viewType));
                if (getRecycledViewCount(viewType) > 0) { // still cached , reset lru order
                    lruOrder.addFirst(viewType);
                }
            }
        }
        return result;
    }

    /**
     * 复用注册  lru
     */
    @Override
    public void putRecycledView(RecyclerView.ViewHolder holder) {
        final int type = holder.getItemViewType();
        if (!isCacheable(type)) {
            return;
        }
        int count = maxScraps.get(type);
        // SparseIntArray returns 0 for a missing key, so an unset type and an explicit limit of 0
        // both get DEFAULT_MAX_SCRAP. Once the type holds that many, the holder is not stored.
        if (count == 0) {
            count = DEFAULT_MAX_SCRAP;
        }

        if (count > getRecycledViewCount(type)) {
            if (lruOrder.contains(type)) {
                lruOrder.remove(lruOrder.indexOf(type));
                lruOrder.addFirst(type);
            } else {
                lruOrder.addFirst(type);
            }
            super.putRecycledView(holder);
            cachedCount++;
            trimTo(MAX_CACHED_VIEWS);
        }
    }

    /**
     * 判断是否为可缓存的viewType
     */
    public final boolean isCacheable(int viewType) {
        // Rejects zero, negative types and the two largest int values, which equal
        // WrapperAdapter's TYPE_LOAD_MORE and TYPE_FOOTER. Its header types are negative, so no
        // container holder is pooled or handed out here.
        return viewType > 0 && viewType != Integer.MAX_VALUE
                && viewType != Integer.MAX_VALUE - 1;
    }

}
