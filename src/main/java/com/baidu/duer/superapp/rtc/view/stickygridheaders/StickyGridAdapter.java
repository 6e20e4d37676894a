/*
 * Groups the items of a StickyHeaderIdAdapter into header sections and exposes them through the
 * sticky-header contract. buildSections walks every position once and assigns each item to a
 * section keyed by its header id. Sections are indexed in the order their id first appears. Item
 * calls are forwarded unchanged to the delegate. Whenever the delegate reports a change, the
 * sections are rebuilt before this adapter notifies its own observers.
 */
package com.baidu.duer.superapp.rtc.view.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyGridAdapter extends BaseAdapter implements StickyHeaderAdapter {

    public class Section {
        public int firstPosition;
        public int itemCount;

        public Section(int firstPosition) {
            this.firstPosition = firstPosition;
            this.itemCount = 0;
        }

        public int getItemCount() {
            return itemCount;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        public void incrementItemCount() {
            ++itemCount;
        }
    }

    public final class DataSetChangeObserver extends DataSetObserver {

        public DataSetChangeObserver() {
        }

        @Override
        public void onChanged() {
            // Sections are rebuilt before notifying, so observers that re-query header counts
            // during the callback see the new grouping.
            sections = buildSections(delegate);
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            sections = buildSections(delegate);
            notifyDataSetInvalidated();
        }

    }

    public StickyHeaderIdAdapter delegate;
    public Section[] sections;


    /**
     * The delegate must be non-null, because it is dereferenced at once to register the observer.
     */
    public StickyGridAdapter(StickyHeaderIdAdapter delegate) {
        this.delegate = delegate;
        delegate.registerDataSetObserver(new DataSetChangeObserver());
        sections = buildSections(delegate);
    }

    public Section[] buildSections(StickyHeaderIdAdapter delegate) {
        Map<Long, Section> sectionsMap = new HashMap<Long, Section>();
        List<Section> sections = new ArrayList<Section>();
        // Items that share an id join the same section even if they are not adjacent. For ids [A,
        // A, B, A], section A has first position 0 and count 3, and section B has first position 2
        // and count 1.
        for (int i = 0; i < delegate.getCount(); i++) {
            long headerId = delegate.getHeaderId(i);
            Section section = sectionsMap.get(headerId);
            if (section == null) {
                section = new Section(i);
                sections.add(section);
            }

            section.incrementItemCount(); // 增加对应headerId的itemCount
            sectionsMap.put(headerId, section);
        }
        return sections.toArray(new Section[sections.size()]);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // position is a section index, not an item position. The header view is built by the
        // delegate from the section's first item.
        return delegate.getHeaderView(sections[position].getFirstPosition(), convertView, parent);
    }

    @Override
    public int getHeaderItemCount(int position) {
        return sections[position].getItemCount();
    }

    @Override
    public int getHeaderCount() {
        return sections.length;
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

}
