/*
 * Serves the items of a list that the owner holds and reorders, and gives each item object a
 * lasting id. getItemId hands out ids lazily from a counter and keys them by object identity. An
 * item therefore keeps its id wherever it moves, which is what lets hasStableIds return true.
 */
package com.dorsalia.inputgallary.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a DynamicGridView over a list that its owner reorders. Each item keeps its id while
 * it moves.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<?> mItems;
    /**
     * Keyed by identity, not equals: two equal items at different positions still get two ids. No
     * entry is ever removed here.
     */
    private final Map<Object, Long> mIds = new IdentityHashMap<>();
    private long mNextId;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        Long id = mIds.get(item);
        if (id == null) {
            // Ids start at 0 and follow first-request order. For example, asking for positions 2
            // then 0 gives them 0 and 1.
            id = mNextId++;
            mIds.put(item, id);
        }
        return id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }
}
