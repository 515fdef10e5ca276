/*
 * Forwards each ListAdapter call to the wrapped adapter except getView, which reuses a recycled
 * SwipeMenuRow (giving its content view back to the wrapped adapter) or makes a new row whose menu
 * the list's creator fills once.
 */
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Part of the SwipeMenuListView stand-in: wraps the adapter given to the list, putting each of its
 * views in a row that carries the menu made by the list's SwipeMenuCreator. Data changes of the
 * wrapped adapter reach the list.
 */
class SwipeMenuAdapter implements ListAdapter {
    final SwipeMenuListView list;
    final ListAdapter adapter;

    SwipeMenuAdapter(SwipeMenuListView list, ListAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuRow row = convertView instanceof SwipeMenuRow ? (SwipeMenuRow) convertView : null;
        View content = adapter.getView(position, row == null ? null : row.content, parent);
        if (row == null) {
            SwipeMenu menu = new SwipeMenu();
            if (list.menuCreator != null) {
                list.menuCreator.create(menu);
            }
            row = new SwipeMenuRow(list, menu);
        }
        row.bind(content, position);
        return row;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
